/*
 * Keeps one shared LightLevelConfig in a static field and moves it between memory and a
 * pretty-printed JSON file in the platform config folder, named after the mod id. Until load runs,
 * get returns built-in defaults. Screens edit the object that get returns and then call save.
 * Every load and write goes through normalize, so readers see non-null sections and clamped
 * values, and a successful save also calls OverlayManager.clear.
 */
package dev.valtaren.lightlevelsimple.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import dev.architectury.platform.Platform;
import dev.valtaren.lightlevelsimple.LightLevelSimple;
import dev.valtaren.lightlevelsimple.client.LightLevelSimpleClient;
import dev.valtaren.lightlevelsimple.client.overlay.OverlayManager;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public final class ConfigPersistence {

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();
    private static final Path CONFIG_FILE = Platform.getConfigFolder()
            .resolve(LightLevelSimple.MOD_ID + ".json");

    /**
     * load replaces this object as a whole, so code that kept an earlier reference goes on editing
     * the old object.
     */
    private static LightLevelConfig config = LightLevelConfig.createDefault();

    public static LightLevelConfig get() {
        return config;
    }

    public static void load() {
        // When no file exists yet, save writes the defaults and clears the overlay, and normalize
        // has already run inside persistToDisk.
        if (!Files.exists(CONFIG_FILE)) {
            config = LightLevelConfig.createDefault();
            save();
            return;
        }

        try {
            String content = Files.readString(CONFIG_FILE);
            JsonObject json = JsonParser.parseString(content).getAsJsonObject();
            // A top-level overlayVisible key marks the legacy layout: the file is moved to .bak
            // and the defaults are written with persistToDisk, which does not clear the overlay.
            if (json.has("overlayVisible")) {
                LightLevelSimpleClient.LOGGER.info("Legacy config detected, resetting to defaults");
                backupCorruptConfig();
                config = LightLevelConfig.createDefault();
                persistToDisk();
                return;
            }

            // Gson builds the object through the no-arg constructor, so keys missing from the file
            // keep their field defaults, while an explicit null leaves a section null for
            // normalize to replace.
            LightLevelConfig loaded = GSON.fromJson(content, LightLevelConfig.class);
            config = loaded != null ? loaded : LightLevelConfig.createDefault();
        } catch (IOException | JsonSyntaxException | IllegalStateException e) {
            // IllegalStateException comes from a file that is empty or holds JSON but not an object.
            LightLevelSimpleClient.LOGGER.error("Failed to load config, using defaults", e);
            // The bad file is moved aside but no defaults are written here, so the next load finds
            // no file and writes them then.
            backupCorruptConfig();
            config = LightLevelConfig.createDefault();
        }

        normalize(config);
    }

    public static void save() {
        // If writing fails, the overlay is left as it was.
        if (!persistToDisk()) {
            return;
        }

        applyRuntimeState();
    }

    public static boolean persistToDisk() {
        // Normalizing first keeps out-of-range values off disk, and it also changes the shared
        // config in place.
        normalize(config);

        try {
            Files.createDirectories(CONFIG_FILE.getParent());
        } catch (IOException e) {
            LightLevelSimpleClient.LOGGER.error("Failed to create config directory", e);
            return false;
        }

        try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
            GSON.toJson(config, writer);
            return true;
        } catch (IOException e) {
            LightLevelSimpleClient.LOGGER.error("Failed to save config", e);
            return false;
        }
    }

    private static void applyRuntimeState() {
        OverlayManager.clear();
    }

    private static void backupCorruptConfig() {
        if (!Files.exists(CONFIG_FILE)) {
            return;
        }
        try {
            // For light_level_simple.json the backup is light_level_simple.json.bak;
            // REPLACE_EXISTING keeps only the latest backup, and a failed move is only logged.
            Path backup = CONFIG_FILE.resolveSibling(CONFIG_FILE.getFileName() + ".bak");
            Files.move(CONFIG_FILE, backup, StandardCopyOption.REPLACE_EXISTING);
            LightLevelSimpleClient.LOGGER.warn("Backed up corrupt config to {}", backup);
        } catch (IOException e) {
            LightLevelSimpleClient.LOGGER.warn("Could not back up corrupt config file", e);
        }
    }

    private static void normalize(LightLevelConfig value) {
        if (value.thresholds == null) {
            value.thresholds = ConfigThreshold.createDefault();
        }
        if (value.marker == null) {
            value.marker = ConfigMarker.createDefault();
        }
        if (value.colors == null) {
            value.colors = ConfigColor.createDefault();
        }
        if (value.render == null) {
            value.render = ConfigRender.createDefault();
        }

        // Out-of-range values move to the nearest bound: for example, overworld 20 becomes 15 and
        // daylightTextScale 1.0 becomes 0.8.
        value.thresholds.overworld = Math.clamp(value.thresholds.overworld, 0, 15);
        value.thresholds.nether = Math.clamp(value.thresholds.nether, 0, 15);
        value.thresholds.end = Math.clamp(value.thresholds.end, 0, 15);
        value.render.overlayRange = Math.clamp(value.render.overlayRange, 0, 4);
        value.render.daylightTextScale = Math.clamp(value.render.daylightTextScale, 0.4F, 0.8F);
        value.render.blockLightTextScale = Math.clamp(value.render.blockLightTextScale, 0.5F, 2.0F);
        value.render.overlayBrightness = Math.clamp(value.render.overlayBrightness, 0, 10);
        // Masking keeps 0xRRGGBB and clears the top byte, so 0xFF00FF00 becomes 0x0000FF00.
        value.colors.safeColor &= 0x00FFFFFF;
        value.colors.unsafeColor &= 0x00FFFFFF;
        value.colors.sunColor &= 0x00FFFFFF;
    }
}
