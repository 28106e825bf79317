// Stand-in for the game's SoulSandBlock, a block kind the overlay's spawn check names.
package net.minecraft.world.level.block;

public class SoulSandBlock extends Block {
    public SoulSandBlock(Properties properties) {
        super(properties);
    }
}
