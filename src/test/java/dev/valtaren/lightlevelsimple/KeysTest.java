/*
 * Checks the two keybinds by queueing clicks with KeyMapping.click and running one client tick.
 * The toggle key flips and saves the enabled flag and clears the overlay cache, the open key shows
 * the config screen only while a player exists, and rebinding through the screen's second category
 * takes effect and is written to options.txt.
 */
package dev.valtaren.lightlevelsimple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import dev.architectury.platform.Platform;
import dev.valtaren.lightlevelsimple.client.config.ConfigPersistence;
import dev.valtaren.lightlevelsimple.client.config.screen.LightLevelConfigScreen;
import dev.valtaren.lightlevelsimple.client.keybind.LightLevelKeybinds;
import dev.valtaren.lightlevelsimple.client.overlay.OverlayManager;

import java.nio.file.Files;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InHost.class)
class KeysTest {

    /**
     * GLFW key codes, which the keysym key type uses directly.
     */
    private static final int F1 = 290;
    private static final int F4 = 293;
    private static final int F7 = 296;

    /**
     * Clicks only queue presses; the single tick afterwards handles them all at once, and a call
     * with no keys just runs a tick.
     */
    private static void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(keyCode));
        }
        Minecraft.getInstance().tick();
    }

    private static boolean savedEnabled() throws Exception {
        // Reads the raw text, so it depends on the file's pretty-printed spacing after the colon.
        return Files.readString(TestWorld.CONFIG_FILE).contains("\"enabled\": true");
    }

    @Test
    void f4TogglesTheOverlayClearsItAndSavesTheConfig() throws Exception {
        ClientLevel level = TestWorld.create(Level.OVERWORLD);
        TestWorld.floor(level, new BlockPos(1, 63, 1), Blocks.STONE, 5);
        TestWorld.frame();
        // The press turns the overlay off, so both memory and the saved file must show false and
        // the label cache must be empty.
        press(F4);
        assertEquals(false, ConfigPersistence.get().enabled);
        assertEquals(false, savedEnabled());
        assertTrue(OverlayManager.viewCache().isEmpty());
        press(F4);
        assertEquals(true, savedEnabled());
        // Two presses in one tick cancel out.
        press(F4, F4);
        assertEquals(true, ConfigPersistence.get().enabled);
    }

    @Test
    void f7OpensTheConfigScreenOverTheCurrentOneOnlyWithAPlayer() throws Exception {
        TestWorld.create(Level.OVERWORLD);
        Minecraft minecraft = Minecraft.getInstance();
        Screen current = new Screen(Component.translatable("menu.game"));
        minecraft.setScreenAndShow(current);
        // Without a player the open key must do nothing and leave the current screen showing.
        minecraft.player = null;
        press(F7);
        assertSame(current, minecraft.gui.screen());

        // After the world is set again, an empty tick checks that the F7 press made without a
        // player was not held over and replayed.
        minecraft.setLevel(minecraft.level);
        press();
        assertSame(current, minecraft.gui.screen());
        press(F7);
        // With a player the config screen opens, and its parent is the screen that was showing.
        assertSame(current, assertInstanceOf(ClothConfigScreen.class, minecraft.gui.screen()).getParent());
    }

    @Test
    void keybindEntriesShowTheBoundKeyAndSavingRebinds() throws Exception {
        TestWorld.create(Level.OVERWORLD);
        ClothConfigScreen screen = (ClothConfigScreen) LightLevelConfigScreen.create(null);
        // Category 1 lists the open-config key first and the toggle key second, both showing their
        // default bindings.
        var entries = screen.getCategories().get(1).getEntries();
        assertEquals(InputConstants.Type.KEYSYM.getOrCreate(F7), entries.get(0).getValue());
        @SuppressWarnings("unchecked")
        var toggle = (AbstractConfigListEntry<InputConstants.Key>) entries.get(1);
        assertEquals(InputConstants.Type.KEYSYM.getOrCreate(F4), toggle.getValue());
        try {
            toggle.setValue(InputConstants.Type.KEYSYM.getOrCreate(F1));
            screen.saveAll();
            // After rebinding, F4 must no longer toggle, while F1 turns the overlay off.
            press(F4);
            assertEquals(true, ConfigPersistence.get().enabled);
            press(F1);
            assertEquals(false, ConfigPersistence.get().enabled);
            assertTrue(Files.readAllLines(Platform.getGameFolder().resolve("options.txt"))
                    .contains("key_key.light_level_simple.toggle_overlay:key.keysym.290"));
        } finally {
            // Restoring the default binding and rebuilding the key table keeps F4 as the toggle
            // key for later tests in the same host.
            LightLevelKeybinds.TOGGLE_OVERLAY.setKey(LightLevelKeybinds.TOGGLE_OVERLAY.getDefaultKey());
            KeyMapping.resetMapping();
        }
    }
}
