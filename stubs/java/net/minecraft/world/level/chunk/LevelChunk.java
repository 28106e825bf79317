// Stand-in for the game's chunks: a column of sections from the level's lowest section up.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk implements BlockGetter {

    private final LevelChunkSection[] sections;
    private final int minSectionY;

    public LevelChunk(int minSectionY, int sectionCount) {
        this.minSectionY = minSectionY;
        this.sections = new LevelChunkSection[sectionCount];
        for (int i = 0; i < sectionCount; i++) {
            sections[i] = new LevelChunkSection();
        }
    }

    /** Above or below the level, every block is air. */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        int index = (pos.getY() >> 4) - minSectionY;
        if (index < 0 || index >= sections.length) {
            return Blocks.AIR.defaultBlockState();
        }
        return sections[index].getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }

    /**
     * Returns the old state even when it is unchanged, where the game gives null, and runs no
     * placement or light updates.
     */
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        return sections[(pos.getY() >> 4) - minSectionY].setBlockState(pos.getX() & 15, pos.getY() & 15,
                pos.getZ() & 15, state);
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public int getMinSectionY() {
        return minSectionY;
    }
}
