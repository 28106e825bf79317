// Stand-in for the game's CarpetBlock, a block kind the overlay's spawn check names.
package net.minecraft.world.level.block;

public class CarpetBlock extends Block {
    public CarpetBlock(Properties properties) {
        super(properties);
    }
}
