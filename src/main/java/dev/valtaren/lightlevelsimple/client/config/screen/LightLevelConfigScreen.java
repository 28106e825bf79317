/*
 * Builds the Cloth Config screen, with the general tab made from the live config followed by the
 * keybinds tab, and sets the parent screen to return to. On save, the settings are normalized and
 * written, and then the key bindings are reloaded.
 */
package dev.valtaren.lightlevelsimple.client.config.screen;

import dev.valtaren.lightlevelsimple.client.config.ConfigPersistence;
import dev.valtaren.lightlevelsimple.client.config.LightLevelConfig;
import dev.valtaren.lightlevelsimple.client.keybind.LightLevelKeybinds;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class LightLevelConfigScreen {

    public static Screen create(Screen parent) {
        // This is the live shared object, not a copy, so entries edit it directly and save only
        // has to write it out.
        LightLevelConfig config = ConfigPersistence.get();

        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.translatable("config.light_level_simple.title"));

        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        GeneralCategory.buildGeneral(builder, entryBuilder, config);
        KeybindsCategory.buildKeybinds(builder, entryBuilder);

        // save persists the config and clears the overlay, and reloadBindings then runs after the
        // setKey calls made by the keybind entries.
        builder.setSavingRunnable(() -> {
            ConfigPersistence.save();
            LightLevelKeybinds.reloadBindings();
        });

        return builder.build();
    }
}
