// Stand-in for Cloth Config's integer slider: its value stays within its bounds.
package me.shedaniel.clothconfig2.gui.entries;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.network.chat.Component;

public class IntegerSliderEntry extends AbstractConfigListEntry<Integer> {

    private final int min;
    private final int max;

    public IntegerSliderEntry(Component fieldName, int value, int min, int max) {
        super(fieldName, Math.clamp(value, min, max));
        this.min = min;
        this.max = max;
    }

    @Override
    public void setValue(Integer value) {
        super.setValue(Math.clamp(value, min, max));
    }
}
