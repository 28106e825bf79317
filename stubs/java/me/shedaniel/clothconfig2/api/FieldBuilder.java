// Stand-in for Cloth Config's entry builders: settings for one entry, which build() hands back.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public final class FieldBuilder<T, E extends AbstractConfigListEntry<T>> {

    private final E entry;

    FieldBuilder(E entry) {
        this.entry = entry;
    }

    public FieldBuilder<T, E> setDefaultValue(T value) {
        entry.defaultValue = value;
        return this;
    }

    public FieldBuilder<T, E> setTooltip(Component... tooltip) {
        entry.tooltip = tooltip;
        return this;
    }

    public FieldBuilder<T, E> setSaveConsumer(Consumer<T> consumer) {
        entry.saveConsumer = consumer;
        return this;
    }

    public FieldBuilder<T, E> setKeySaveConsumer(Consumer<T> consumer) {
        return setSaveConsumer(consumer);
    }

    /**
     * Returns the same entry, made at start, on every call; Cloth Config's builders create the
     * entry in build.
     */
    public E build() {
        return entry;
    }
}
