// Stand-in for Cloth Config's entry builder: starts each kind of entry the mod's screen uses.
package me.shedaniel.clothconfig2.api;

import com.mojang.blaze3d.platform.InputConstants;

import me.shedaniel.clothconfig2.gui.entries.IntegerSliderEntry;
import me.shedaniel.clothconfig2.gui.entries.KeyCodeEntry;

import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {

    public FieldBuilder<Component, AbstractConfigListEntry<Component>> startTextDescription(Component text) {
        return new FieldBuilder<>(new AbstractConfigListEntry<>(text, text));
    }

    public FieldBuilder<Boolean, AbstractConfigListEntry<Boolean>> startBooleanToggle(Component name, boolean value) {
        return new FieldBuilder<>(new AbstractConfigListEntry<>(name, value));
    }

    public FieldBuilder<Integer, IntegerSliderEntry> startIntSlider(Component name, int value, int min, int max) {
        return new FieldBuilder<>(new IntegerSliderEntry(name, value, min, max));
    }

    /**
     * Keeps the colour as a plain integer entry, without the colour preview and hex-text check of
     * Cloth Config's colour field.
     */
    public FieldBuilder<Integer, AbstractConfigListEntry<Integer>> startColorField(Component name, int value) {
        return new FieldBuilder<>(new AbstractConfigListEntry<>(name, value));
    }

    public FieldBuilder<InputConstants.Key, KeyCodeEntry> startKeyCodeField(Component name, InputConstants.Key value) {
        return new FieldBuilder<>(new KeyCodeEntry(name, value));
    }
}
