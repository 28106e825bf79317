// Stand-in for the game's client level: chunks of block states, block and sky light per position, and sky darkening.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientLevel extends Level {

    private static final int MIN_SECTION_Y = -4;
    private static final int SECTION_COUNT = 24;

    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<BlockPos, Integer> blockLight = new HashMap<>();
    private final Map<BlockPos, Integer> skyLight = new HashMap<>();
    private final ClientChunkCache chunkSource = new ClientChunkCache();
    private int skyDarken;

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return chunks.containsKey(chunkKey(chunkX, chunkZ));
    }

    /** A chunk not yet loaded is loaded empty. */
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(chunkKey(chunkX, chunkZ), key -> new LevelChunk(MIN_SECTION_Y, SECTION_COUNT));
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public BlockState getBlockState(BlockPos pos) {
        return getChunkAt(pos).getBlockState(pos);
    }

    /** As a block update from the server does: the state changes, then the game marks it dirty. */
    public void setBlock(BlockPos pos, BlockState state) {
        BlockState old = getChunkAt(pos).setBlockState(pos, state);
        setBlocksDirty(pos, old, state);
    }

    public void setBlocksDirty(BlockPos pos, BlockState oldState, BlockState newState) {
    }

    /** As a light update from the server does: the value is stored, then the chunk cache hears of it. */
    public void setLight(LightLayer layer, BlockPos pos, int value) {
        (layer == LightLayer.BLOCK ? blockLight : skyLight).put(pos, value);
        chunkSource.onLightUpdate(layer, SectionPos.of(pos));
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        return (layer == LightLayer.BLOCK ? blockLight : skyLight).getOrDefault(pos, 0);
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        return Math.max(getBrightness(LightLayer.SKY, pos) - skyDarken, getBrightness(LightLayer.BLOCK, pos));
    }

    public int getSkyDarken() {
        return skyDarken;
    }

    public void setSkyDarken(int skyDarken) {
        this.skyDarken = skyDarken;
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        return (long) chunkX << 32 | (chunkZ & 0xFFFFFFFFL);
    }
}
