/*
 * Gson writes this root object as the config file, with field names as the JSON keys, so renaming
 * a field loses its stored value on the next load. The mod starts disabled.
 */
package dev.valtaren.lightlevelsimple.client.config;

public final class LightLevelConfig {

    public boolean enabled = false;

    public ConfigThreshold thresholds = ConfigThreshold.createDefault();
    public ConfigMarker marker = ConfigMarker.createDefault();
    public ConfigColor colors = ConfigColor.createDefault();
    public ConfigRender render = ConfigRender.createDefault();

    public static LightLevelConfig createDefault() {
        return new LightLevelConfig();
    }
}
