// Stand-in for the game's blocks: each holds the few shape and spawn traits the overlay asks about.
package net.minecraft.world.level.block;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;

public class Block {

    public final Properties properties;
    private BlockState defaultState;

    public Block(Properties properties) {
        this.properties = properties;
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    protected void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    public boolean isPossibleToRespawnInThis(BlockState state) {
        return properties.respawnable;
    }

    /** A full, sturdy cube that mobs may spawn on, unless a method here says otherwise. */
    public static final class Properties {

        public boolean air;
        public boolean fullShape = true;
        public boolean sturdyTop = true;
        public boolean fluid;
        public boolean respawnable;
        public Predicate<EntityType<?>> validSpawn = type -> true;
        public Set<TagKey<Block>> tags = Set.of();

        public static Properties of() {
            return new Properties();
        }

        /** Its shape is less than a full cube. */
        public Properties partial() {
            fullShape = false;
            return this;
        }

        /** Its top face cannot hold a mob. */
        public Properties noSupport() {
            sturdyTop = false;
            return this;
        }

        /** A mob can stand inside it: no full shape and no support. */
        public Properties passable() {
            respawnable = true;
            return partial().noSupport();
        }

        public Properties air() {
            air = true;
            return passable();
        }

        public Properties fluid() {
            fluid = true;
            return partial().noSupport();
        }

        public Properties spawnIf(Predicate<EntityType<?>> validSpawn) {
            this.validSpawn = validSpawn;
            return this;
        }

        public Properties tag(TagKey<Block> tag) {
            tags = Set.of(tag);
            return this;
        }
    }
}
