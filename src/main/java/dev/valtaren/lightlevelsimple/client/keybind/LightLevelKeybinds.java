/*
 * Registers two key mappings in one shared category and polls them on each client tick. The toggle
 * key flips the overlay on or off, and the config key opens the settings screen, but only while a
 * player exists. register has to run before the mappings can take presses. reloadBindings rebuilds
 * the key lookup and then saves the options.
 */
package dev.valtaren.lightlevelsimple.client.keybind;

import com.mojang.blaze3d.platform.InputConstants;

import dev.architectury.registry.client.keymappings.KeyMappingRegistry;
import dev.valtaren.lightlevelsimple.client.config.screen.LightLevelConfigScreen;
import dev.valtaren.lightlevelsimple.client.overlay.OverlayManager;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class LightLevelKeybinds {

    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("light_level_simple", "keys"));

    // Default key: F7
    public static final KeyMapping OPEN_CONFIG = new KeyMapping(
            "key.light_level_simple.open_config",
            InputConstants.Type.KEYSYM,
            296,
            CATEGORY);

    // Default key: F4
    public static final KeyMapping TOGGLE_OVERLAY = new KeyMapping(
            "key.light_level_simple.toggle_overlay",
            InputConstants.Type.KEYSYM,
            293,
            CATEGORY);

    public static void register() {
        KeyMappingRegistry.register(OPEN_CONFIG);
        KeyMappingRegistry.register(TOGGLE_OVERLAY);
    }

    public static void onClientTick(Minecraft client) {
        // The loop runs until no clicks are queued, so each press since the last tick is handled
        // on its own. Two presses in one tick toggle the overlay twice and leave it as it was.
        while (TOGGLE_OVERLAY.consumeClick()) {
            OverlayManager.toggleEnabled();
        }
        while (OPEN_CONFIG.consumeClick()) {
            // A press made without a player in the world is still consumed, so it is dropped and
            // not kept for later.
            if (client.player != null) {
                // The screen returned by client.gui.screen() is handed to the config screen as an
                // argument.
                client.setScreenAndShow(LightLevelConfigScreen.create(
                        client.gui.screen()));
            }
        }
    }

    public static void reloadBindings() {
        // Rebuilds the table that maps keys to mappings, so changed bindings take effect. The
        // options are then saved so the bindings persist.
        KeyMapping.resetMapping();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.options != null) {
            minecraft.options.save();
        }
    }
}
