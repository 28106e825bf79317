// Stand-in for the game's MagmaBlock, a block kind the overlay's spawn check names.
package net.minecraft.world.level.block;

public class MagmaBlock extends Block {
    public MagmaBlock(Properties properties) {
        super(properties);
    }
}
