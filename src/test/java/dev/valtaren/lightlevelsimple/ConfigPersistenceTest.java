/*
 * Checks how ConfigPersistence.load reads, repairs and replaces the JSON config file, with each
 * test run through InHost on the hosted copy of the class. Results are compared as compact Gson
 * output, so the pretty-printed file and the in-memory config match by field values and not by
 * layout.
 */
package dev.valtaren.lightlevelsimple;

import static dev.valtaren.lightlevelsimple.TestWorld.CONFIG_FILE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import dev.valtaren.lightlevelsimple.client.config.ConfigPersistence;
import dev.valtaren.lightlevelsimple.client.config.LightLevelConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InHost.class)
class ConfigPersistenceTest {

    /**
     * Load moves a rejected config file here, next to the config, and each later rejection
     * overwrites it, as the second and third checks of the last test show.
     */
    private static final Path BACKUP = CONFIG_FILE.resolveSibling("light_level_simple.json.bak");

    private static String defaults() {
        return new Gson().toJson(LightLevelConfig.createDefault());
    }

    /**
     * Parsing into LightLevelConfig and printing again drops the file's layout and any keys the
     * class lacks, so the result compares directly with defaults().
     */
    private static String fileAsCompactJson() throws Exception {
        return new Gson().toJson(new Gson().fromJson(Files.readString(CONFIG_FILE), LightLevelConfig.class));
    }

    @Test
    void firstRunWritesDefaultsAndTheNextLoadReadsTheFile() throws Exception {
        Files.deleteIfExists(CONFIG_FILE);
        ConfigPersistence.load();
        assertEquals(defaults(), fileAsCompactJson());

        // The replace only matches if the saved file is pretty-printed with a space after the
        // colon and holds the default overworld threshold 1; otherwise the text is unchanged and
        // the assertion fails.
        Files.writeString(CONFIG_FILE, Files.readString(CONFIG_FILE).replace("\"overworld\": 1", "\"overworld\": 7"));
        ConfigPersistence.load();
        assertEquals(7, ConfigPersistence.get().thresholds.overworld);
    }

    @Test
    void missingFieldsKeepDefaultsNullSectionsAreRepairedAndValuesClamped() throws Exception {
        // Per the assertions, the null marker section comes back as defaults, the full-alpha safe
        // colour keeps only its low 24 bits, absent fields keep defaults, and out-of-range values
        // clamp, for example overworld 40 to 15 and overlayRange 9 to 4.
        Files.writeString(CONFIG_FILE, """
                {"enabled": true, "marker": null, "colors": {"safeColor": -16711936},
                 "thresholds": {"overworld": 40, "nether": -3},
                 "render": {"overlayRange": 9, "daylightTextScale": 0.1, "blockLightTextScale": 5, "overlayBrightness": -1}}""");
        ConfigPersistence.load();
        LightLevelConfig config = ConfigPersistence.get();
        assertTrue(config.enabled);
        assertTrue(config.marker.showSafeSpots);
        assertEquals(0x00FF00, config.colors.safeColor);
        assertEquals(0xFF0000, config.colors.unsafeColor);
        assertEquals(15, config.thresholds.overworld);
        assertEquals(0, config.thresholds.nether);
        assertEquals(1, config.thresholds.end);
        assertEquals(4, config.render.overlayRange);
        assertEquals(0.4f, config.render.daylightTextScale);
        assertEquals(2.0f, config.render.blockLightTextScale);
        assertEquals(0, config.render.overlayBrightness);
    }

    @Test
    void legacyAndUnreadableFilesAreMovedAsideForDefaults() throws Exception {
        String legacy = "{\"overlayVisible\": true, \"enabled\": true}";
        Files.writeString(CONFIG_FILE, legacy);
        ConfigPersistence.load();
        assertEquals(legacy, Files.readString(BACKUP));
        assertEquals(defaults(), new Gson().toJson(ConfigPersistence.get()));
        assertEquals(defaults(), fileAsCompactJson());

        Files.writeString(CONFIG_FILE, "{not json");
        // Setting enabled first proves that load replaced the in-memory config; unlike the legacy
        // case, no default file is written back.
        ConfigPersistence.get().enabled = true;
        ConfigPersistence.load();
        assertEquals("{not json", Files.readString(BACKUP));
        assertFalse(ConfigPersistence.get().enabled);
        assertFalse(Files.exists(CONFIG_FILE));

        // An interrupted write can leave an empty file, which parses as no JSON object at all.
        Files.writeString(CONFIG_FILE, "");
        ConfigPersistence.get().enabled = true;
        ConfigPersistence.load();
        assertEquals("", Files.readString(BACKUP));
        assertFalse(ConfigPersistence.get().enabled);
        // With the file moved aside, this last load takes the first-run path and passes only if it
        // throws nothing.
        ConfigPersistence.load();
    }
}
