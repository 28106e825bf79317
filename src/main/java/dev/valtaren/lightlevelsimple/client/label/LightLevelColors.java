/*
 * Works out label colors and spawn safety from the config. A light value counts as safe only when
 * it is above zero and at or above the threshold for the level's dimension. An OR with 0xFF000000
 * forces full alpha onto the configured RGB color.
 */
package dev.valtaren.lightlevelsimple.client.label;

import dev.valtaren.lightlevelsimple.client.config.ConfigPersistence;
import dev.valtaren.lightlevelsimple.client.config.ConfigThreshold;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

public final class LightLevelColors {

    public static int forBlockLight(ClientLevel level, int blockLight) {
        int threshold = thresholdForDimension(level);
        // Zero light is always unsafe, even when the threshold is 0. With a threshold of 1, a
        // light of 1 is safe and a light of 0 is not.
        int rgb = (blockLight > 0 && blockLight >= threshold)
                ? ConfigPersistence.get().colors.safeColor
                : ConfigPersistence.get().colors.unsafeColor;
        return rgb | 0xFF000000;
    }

    public static int sunTint() {
        return ConfigPersistence.get().colors.sunColor | 0xFF000000;
    }

    public static boolean isSpawnSafe(ClientLevel level, int spawnLight) {
        return spawnLight > 0 && spawnLight >= thresholdForDimension(level);
    }

    /**
     * Dimensions are compared by key identity. Any dimension other than the Nether or the End uses
     * the overworld threshold.
     */
    private static int thresholdForDimension(ClientLevel level) {
        ConfigThreshold thresholds = ConfigPersistence.get().thresholds;
        if (level.dimension() == Level.NETHER) {
            return thresholds.nether;
        }
        if (level.dimension() == Level.END) {
            return thresholds.end;
        }
        return thresholds.overworld;
    }
}
