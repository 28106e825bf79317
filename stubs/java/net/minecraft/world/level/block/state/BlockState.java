// Stand-in for the game's block states: a block and its property values, answering from the block's traits.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;

public class BlockState {

    private final Block block;
    private final Map<IntegerProperty, Integer> values;

    public BlockState(Block block) {
        this(block, Map.of());
    }

    private BlockState(Block block, Map<IntegerProperty, Integer> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return block.properties.air;
    }

    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        return block.properties.fullShape;
    }

    /**
     * Every face but the top follows the full-shape flag, so a bottom slab's lower face is not
     * sturdy here, unlike in the game.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        return face == Direction.UP ? block.properties.sturdyTop : block.properties.fullShape;
    }

    public FluidState getFluidState() {
        return new FluidState(!block.properties.fluid);
    }

    public boolean is(TagKey<Block> tag) {
        return block.properties.tags.contains(tag);
    }

    public boolean isValidSpawn(BlockGetter level, BlockPos pos, EntityType<?> type) {
        return block.properties.validSpawn.test(type);
    }

    public Integer getValue(IntegerProperty property) {
        Integer value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("No property " + property.name() + " on this block");
        }
        return value;
    }

    /**
     * A property the block lacks is added here, where the game throws.
     */
    public BlockState setValue(IntegerProperty property, int value) {
        if (value < property.min() || value > property.max()) {
            throw new IllegalArgumentException(property.name() + " out of range: " + value);
        }
        Map<IntegerProperty, Integer> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }
}
