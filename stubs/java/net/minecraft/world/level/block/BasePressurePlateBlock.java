// Stand-in for the game's BasePressurePlateBlock, a block kind the overlay's spawn check names.
package net.minecraft.world.level.block;

public class BasePressurePlateBlock extends Block {
    public BasePressurePlateBlock(Properties properties) {
        super(properties);
    }
}
