/*
 * Holds three integer thresholds, clamped to 0-15 by normalize and edited by sliders with the same
 * bounds.
 */
package dev.valtaren.lightlevelsimple.client.config;

public final class ConfigThreshold {

    public int overworld = 1;
    public int nether = 12;
    public int end = 1;

    public static ConfigThreshold createDefault() {
        return new ConfigThreshold();
    }
}
