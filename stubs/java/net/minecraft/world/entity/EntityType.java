// Stand-in for the game's entity types; the mod only passes null for one.
package net.minecraft.world.entity;

public final class EntityType<T> {

    public boolean fireImmune() {
        return false;
    }
}
