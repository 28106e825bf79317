// Stand-in for the game's ButtonBlock, a block kind the overlay's spawn check names.
package net.minecraft.world.level.block;

public class ButtonBlock extends Block {
    public ButtonBlock(Properties properties) {
        super(properties);
    }
}
