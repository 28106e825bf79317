// Stand-in for the game's RedStoneWireBlock, a block kind the overlay's spawn check names.
package net.minecraft.world.level.block;

public class RedStoneWireBlock extends Block {
    public RedStoneWireBlock(Properties properties) {
        super(properties);
    }
}
