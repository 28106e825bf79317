/*
 * Holds the mod id, which is reused as the logger name and the config file name.
 */
package dev.valtaren.lightlevelsimple;

public final class LightLevelSimple {

    public static final String MOD_ID = "light_level_simple";
}
