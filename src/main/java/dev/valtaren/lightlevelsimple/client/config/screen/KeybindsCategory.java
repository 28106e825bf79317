/*
 * Adds a keybinds tab listing the open-config key first and then the overlay-toggle key. Each row
 * is built by ClothHelper, so editing a row rebinds the live KeyMapping.
 */
package dev.valtaren.lightlevelsimple.client.config.screen;

import dev.valtaren.lightlevelsimple.client.keybind.LightLevelKeybinds;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.network.chat.Component;

public final class KeybindsCategory {

    public static void buildKeybinds(ConfigBuilder builder, ConfigEntryBuilder entryBuilder) {
        // LightLevelConfigScreen builds this tab after the general tab.
        ConfigCategory keybinds = builder.getOrCreateCategory(Component.translatable("config.light_level_simple.category.keybinds"));
        ClothHelper.addKeybindEntry(keybinds, entryBuilder, LightLevelKeybinds.OPEN_CONFIG);
        ClothHelper.addKeybindEntry(keybinds, entryBuilder, LightLevelKeybinds.TOGGLE_OVERLAY);
    }
}
