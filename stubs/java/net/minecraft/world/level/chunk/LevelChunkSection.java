// Stand-in for the game's chunk sections: the 16x16x16 block states of one section.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {

    private final BlockState[] states = new BlockState[4096];
    /**
     * Unlike the game's section, this keeps no ticking-block or fluid counts.
     */
    private int nonAirCount;

    public LevelChunkSection() {
        java.util.Arrays.fill(states, Blocks.AIR.defaultBlockState());
    }

    public boolean hasOnlyAir() {
        return nonAirCount == 0;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return states[(y << 8) | (z << 4) | x];
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        int index = (y << 8) | (z << 4) | x;
        BlockState old = states[index];
        nonAirCount += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
        states[index] = state;
        return old;
    }
}
