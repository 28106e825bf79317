/*
 * Holds three display switches, edited by the general tab's toggles and stored in the JSON under
 * their field names.
 */
package dev.valtaren.lightlevelsimple.client.config;

public final class ConfigMarker {

    public boolean showSafeSpots = true;
    public boolean showDaylightValue = false;
    public boolean daylightOwnColor = false;

    public static ConfigMarker createDefault() {
        return new ConfigMarker();
    }
}
