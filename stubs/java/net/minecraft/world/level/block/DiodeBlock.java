// Stand-in for the game's DiodeBlock, a block kind the overlay's spawn check names.
package net.minecraft.world.level.block;

public class DiodeBlock extends Block {
    public DiodeBlock(Properties properties) {
        super(properties);
    }
}
