/*
 * Builds shared pieces for Cloth Config screens: translatable labels, section headers made as text
 * descriptions, and key-binding entries tied to a KeyMapping. sectionTitle and whiteLabel give the
 * same white styling, while tooltips keep the default style.
 */
package dev.valtaren.lightlevelsimple.client.config.screen;

import dev.valtaren.lightlevelsimple.mixin.KeyMappingMixin;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.gui.entries.KeyCodeEntry;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;

public final class ClothHelper {

    public static Component sectionTitle(String key) {
        return Component.translatable(key).withStyle(ChatFormatting.WHITE);
    }

    public static Component whiteLabel(String key) {
        return Component.translatable(key).withStyle(ChatFormatting.WHITE);
    }

    public static Component tooltip(String key) {
        return Component.translatable(key);
    }

    public static void addSectionTitle(ConfigCategory category, ConfigEntryBuilder entryBuilder, String key) {
        // A text description entry has no value to save, so headers add nothing to the config.
        category.addEntry(entryBuilder.startTextDescription(sectionTitle(key))
                .build());
    }

    public static void addKeybindEntry(ConfigCategory category, ConfigEntryBuilder entryBuilder, KeyMapping mapping) {
        category.addEntry(buildKeybindEntry(entryBuilder, mapping));
    }

    private static KeyCodeEntry buildKeybindEntry(ConfigEntryBuilder entryBuilder, KeyMapping mapping) {
        // The current key is read through the mixin accessor, so the cast needs the mixin applied
        // to KeyMapping. Saving calls setKey, and LightLevelConfigScreen reloads the bindings
        // afterwards.
        return entryBuilder.startKeyCodeField(
                        Component.translatable(mapping.getName()),
                        ((KeyMappingMixin) mapping).lightLevelSimple$getBoundKey())
                .setDefaultValue(mapping.getDefaultKey())
                .setKeySaveConsumer(mapping::setKey)
                .build();
    }
}
