/*
 * Turns one floor block into an optional label. SpawnCheck first decides whether a mob could stand
 * there. Light is then read one block above the floor. Spots that count as safe are dropped when
 * the config hides them. Otherwise the color comes from LightLevelColors. MESH_SOURCE is the
 * identifier that OverlayManager passes along with each uploaded section mesh.
 */
package dev.valtaren.lightlevelsimple.client.label;

import dev.valtaren.lightlevelsimple.client.config.ConfigPersistence;

import java.util.Optional;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public final class LightLevelEvaluator {

    public static final Identifier MESH_SOURCE = Identifier.fromNamespaceAndPath(
            "light_level_simple", "block_overlay_digits");

    /**
     * Holds the light values read at head height. sky is already reduced by the current sky
     * darkening.
     */
    public record Brightness(int block, int sky, int spawn) {}

    public static Optional<LightLevelLabel> evaluate(
            ClientLevel level,
            LevelChunk chunk,
            BlockPos worldPos,
            Vec3i sectionPos,
            BlockState floor) {
        return SpawnCheck.evaluate(chunk, worldPos, floor)
                .flatMap(placement -> buildLabel(level, worldPos, sectionPos, placement));
    }

    /**
     * Reads the floor state from the chunk itself. The other overload lets a caller that already
     * holds the state skip this second lookup.
     */
    public static Optional<LightLevelLabel> evaluate(
            ClientLevel level,
            LevelChunk chunk,
            BlockPos worldPos,
            Vec3i sectionPos) {
        return evaluate(level, chunk, worldPos, sectionPos, chunk.getBlockState(worldPos));
    }

    private static Optional<LightLevelLabel> buildLabel(
            ClientLevel level,
            BlockPos worldPos,
            Vec3i sectionPos,
            SpawnCheck.Accepted placement) {
        Brightness brightness = readBrightness(level, worldPos);
        // Safety is judged on block light alone, so a spot lit only by the sun is still labelled
        // when safe spots are hidden.
        if (!ConfigPersistence.get().marker.showSafeSpots && LightLevelColors.isSpawnSafe(level, brightness.block())) {
            return Optional.empty();
        }

        // The label keeps the darkened sky value and the raw block value, which OverlayManager
        // later turns into lightmap coordinates.
        int argb = LightLevelColors.forBlockLight(level, brightness.block());
        return Optional.of(new LightLevelLabel(
                worldPos,
                sectionPos,
                argb,
                brightness.sky(),
                brightness.block(),
                placement.heightOffset()));
    }

    private static Brightness readBrightness(ClientLevel level, BlockPos floorPos) {
        BlockPos headPos = floorPos.above();
        int block = level.getBrightness(LightLayer.BLOCK, headPos);
        // Sky light is reduced by the level's current sky darkening and clamped at zero. Sky 15
        // with darkening 11 gives 4. Sky 3 with darkening 11 gives 0, not -8.
        int sky = Math.max(0, level.getBrightness(LightLayer.SKY, headPos) - level.getSkyDarken());
        int spawn = level.getMaxLocalRawBrightness(headPos);
        return new Brightness(block, sky, spawn);
    }
}
