// Stand-in for the game's MossyCarpetBlock, a block kind the overlay's spawn check names.
package net.minecraft.world.level.block;

public class MossyCarpetBlock extends Block {
    public MossyCarpetBlock(Properties properties) {
        super(properties);
    }
}
