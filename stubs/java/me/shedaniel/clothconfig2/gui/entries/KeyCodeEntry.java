// Stand-in for Cloth Config's key entry.
package me.shedaniel.clothconfig2.gui.entries;

import com.mojang.blaze3d.platform.InputConstants;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.network.chat.Component;

public class KeyCodeEntry extends AbstractConfigListEntry<InputConstants.Key> {
    public KeyCodeEntry(Component fieldName, InputConstants.Key value) {
        super(fieldName, value);
    }
}
