// Stand-in for Cloth Config's entries: a labelled value that saving hands to its save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class AbstractConfigListEntry<T> {

    private final Component fieldName;
    private T value;
    T defaultValue;
    Component[] tooltip = new Component[0];
    Consumer<T> saveConsumer = value -> { };

    public AbstractConfigListEntry(Component fieldName, T value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    public Component getFieldName() {
        return fieldName;
    }

    public T getValue() {
        return value;
    }

    /** As the user edits the entry. */
    public void setValue(T value) {
        this.value = value;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public Component[] getTooltip() {
        return tooltip;
    }

    public void save() {
        saveConsumer.accept(value);
    }
}
