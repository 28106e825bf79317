// Stand-in for the game's snow layers, 1 to 8 of them in one block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SnowLayerBlock extends Block {

    public static final IntegerProperty LAYERS = new IntegerProperty("layers", 1, 8);

    public SnowLayerBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(LAYERS, 1));
    }
}
