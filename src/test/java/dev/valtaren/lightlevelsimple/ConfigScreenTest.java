/*
 * Checks the Cloth Config screen: that the NeoForge mods list opens it over itself, that saving
 * the first category converts, clamps and stores every field both in memory and on disk and
 * empties the overlay cache, and that each title, entry name and tooltip has a translation.
 * Entries are found by their translation key and changed through setValue, then committed with
 * saveAll, as a player's edits would be.
 */
package dev.valtaren.lightlevelsimple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import dev.valtaren.lightlevelsimple.client.config.ConfigPersistence;
import dev.valtaren.lightlevelsimple.client.config.LightLevelConfig;
import dev.valtaren.lightlevelsimple.client.config.screen.LightLevelConfigScreen;
import dev.valtaren.lightlevelsimple.client.overlay.OverlayManager;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.ModListScreen;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InHost.class)
class ConfigScreenTest {

    @Test
    void modsListOpensTheConfigScreenOverItself() throws Exception {
        TestWorld.create(Level.OVERWORLD);
        ModListScreen modList = new ModListScreen();
        modList.openConfig(ModLoader.getContainer(LightLevelSimple.MOD_ID));
        // The mods list must leave the new screen showing and record itself as its parent, so
        // closing it returns there.
        ClothConfigScreen screen = assertInstanceOf(ClothConfigScreen.class, Minecraft.getInstance().gui.screen());
        assertSame(modList, screen.getParent());
        assertEquals("Light Level Simple", screen.getTitle().getString());
    }

    /**
     * Entries are looked up under the shared key prefix; the unchecked cast means a value of the
     * wrong type is not caught here but only when the entry uses it.
     */
    @SuppressWarnings("unchecked")
    private static <T> void set(Map<String, AbstractConfigListEntry<?>> entries, String key, T value) {
        ((AbstractConfigListEntry<T>) entries.get("config.light_level_simple." + key)).setValue(value);
    }

    @Test
    void savingTheGeneralCategoryWritesEachFieldAndClearsTheOverlay() throws Exception {
        ClientLevel level = TestWorld.create(Level.OVERWORLD);
        ConfigPersistence.get().enabled = true;
        // A lit floor and one frame fill the overlay cache first, so the final isEmpty check shows
        // that saving cleared it.
        TestWorld.floor(level, new BlockPos(1, 63, 1), Blocks.STONE, 5);
        TestWorld.frame();
        ClothConfigScreen screen = (ClothConfigScreen) LightLevelConfigScreen.create(null);
        Map<String, AbstractConfigListEntry<?>> entries = new HashMap<>();
        // The first category holds the general settings; keying by field name lets each set call
        // name its entry without relying on entry order.
        screen.getCategories().getFirst().getEntries().forEach(entry -> entries.put(entry.getFieldName().key(), entry));
        set(entries, "mod.enabled", false);
        set(entries, "render.overlay_brightness", 3);
        set(entries, "render.daylight_level_scale", 50);
        set(entries, "render.light_level_scale", 200);
        set(entries, "threshold.overworld", 99);
        set(entries, "threshold.nether", 0);
        set(entries, "threshold.end", 7);
        set(entries, "render.overlay_range", 4);
        set(entries, "overlay.show_safe_spots", false);
        set(entries, "overlay.show_daylight_value", true);
        set(entries, "overlay.daylight_own_color", true);
        set(entries, "color.safe", 0xFF123456);
        set(entries, "color.unsafe", 0x654321);
        set(entries, "color.sun", 0xABCDEF);
        screen.saveAll();

        // The expected values trace the screen's conversions: scales given as percent become
        // factors (50 to 0.5, 200 to 2.0), overworld 99 clamps to 15, and the alpha byte of
        // 0xFF123456 is dropped.
        LightLevelConfig expected = new LightLevelConfig();
        expected.render.overlayBrightness = 3;
        expected.render.daylightTextScale = 0.5f;
        expected.render.blockLightTextScale = 2.0f;
        expected.thresholds.overworld = 15;
        expected.thresholds.nether = 0;
        expected.thresholds.end = 7;
        expected.render.overlayRange = 4;
        expected.marker.showSafeSpots = false;
        expected.marker.showDaylightValue = true;
        expected.marker.daylightOwnColor = true;
        expected.colors.safeColor = 0x123456;
        expected.colors.unsafeColor = 0x654321;
        expected.colors.sunColor = 0xABCDEF;
        Gson gson = new Gson();
        assertEquals(gson.toJson(expected), gson.toJson(ConfigPersistence.get()));
        // The file is parsed back before comparing, so this shows that saving also persisted the
        // same values, not only changed memory.
        assertEquals(gson.toJson(expected),
                gson.toJson(gson.fromJson(Files.readString(TestWorld.CONFIG_FILE), LightLevelConfig.class)));
        assertTrue(OverlayManager.viewCache().isEmpty());
    }

    @Test
    void everyTextOnTheScreenIsTranslated() throws Exception {
        TestWorld.create(Level.OVERWORLD);
        ClothConfigScreen screen = (ClothConfigScreen) LightLevelConfigScreen.create(null);
        assertTranslated(screen.getTitle());
        // The keybind category label is not part of any screen entry, so it is checked on its own.
        assertTranslated(Component.translatable("key.category.light_level_simple.keys"));
        for (ConfigCategory category : screen.getCategories()) {
            assertTranslated(category.getName());
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                assertTranslated(entry.getFieldName());
                for (Component tooltip : entry.getTooltip()) {
                    assertTranslated(tooltip);
                }
            }
        }
    }

    /**
     * A missing translation renders as its own key, so text equal to its key means no translation
     * was found.
     */
    private static void assertTranslated(Component text) {
        assertNotEquals(text.key(), text.getString());
    }
}
