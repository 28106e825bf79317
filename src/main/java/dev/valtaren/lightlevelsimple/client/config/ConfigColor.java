/*
 * Holds three colors as 0xRRGGBB ints; normalize and the screen's color fields both strip any top
 * byte.
 */
package dev.valtaren.lightlevelsimple.client.config;

public final class ConfigColor {

    public int safeColor = 0x00FF00;
    public int unsafeColor = 0xFF0000;
    public int sunColor = 0xFFF01F;

    public static ConfigColor createDefault() {
        return new ConfigColor();
    }
}
