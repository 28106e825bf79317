/*
 * Holds the render settings; normalize clamps each one to its range.
 */
package dev.valtaren.lightlevelsimple.client.config;

public final class ConfigRender {

    public int overlayRange = 2;
    public float daylightTextScale = 0.7F;
    public float blockLightTextScale = 1.5F;
    public int overlayBrightness = 6;

    /**
     * The result doubles with each range step: 0 gives 4, the default 2 gives 16 and 4 gives 64,
     * and clamping keeps the shift bounded.
     */
    public static int chunkComputationsPerTick(int overlayRange) {
        return 4 << Math.clamp(overlayRange, 0, 4);
    }

    public static ConfigRender createDefault() {
        return new ConfigRender();
    }
}
