// Stand-in for the game's FarmlandBlock, a block kind the overlay's spawn check names.
package net.minecraft.world.level.block;

public class FarmlandBlock extends Block {
    public FarmlandBlock(Properties properties) {
        super(properties);
    }
}
