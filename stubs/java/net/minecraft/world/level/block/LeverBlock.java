// Stand-in for the game's LeverBlock, a block kind the overlay's spawn check names.
package net.minecraft.world.level.block;

public class LeverBlock extends Block {
    public LeverBlock(Properties properties) {
        super(properties);
    }
}
