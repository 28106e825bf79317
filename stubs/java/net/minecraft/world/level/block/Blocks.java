// Stand-in for the game's block list: the kinds the overlay's spawn check names and a few plain ones.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block.Properties;

public final class Blocks {

    public static final Block AIR = new Block(Properties.of().air());
    public static final Block STONE = new Block(Properties.of());
    public static final Block GLASS = new Block(Properties.of().spawnIf(type -> false));
    public static final Block WATER = new Block(Properties.of().fluid());
    public static final Block OAK_SLAB = new Block(Properties.of().partial().noSupport());
    public static final Block RAIL = new Block(Properties.of().passable().tag(BlockTags.PREVENT_MOB_SPAWNING_INSIDE));
    /**
     * Unlike the game's farmland, which stands 15/16 of a block high, this one has a full
     * collision shape and a sturdy top.
     */
    public static final Block FARMLAND = new FarmlandBlock(Properties.of());
    public static final Block SOUL_SAND = new SoulSandBlock(Properties.of().partial().spawnIf(type -> false));
    public static final Block MAGMA_BLOCK = new MagmaBlock(Properties.of().spawnIf(EntityType::fireImmune));
    public static final Block SNOW = new SnowLayerBlock(Properties.of().passable());
    public static final Block WHITE_CARPET = new CarpetBlock(Properties.of().passable());
    public static final Block PALE_MOSS_CARPET = new MossyCarpetBlock(Properties.of().passable());
    public static final Block STONE_BUTTON = new ButtonBlock(Properties.of().passable());
    public static final Block LEVER = new LeverBlock(Properties.of().passable());
    public static final Block STONE_PRESSURE_PLATE = new BasePressurePlateBlock(Properties.of().passable());
    public static final Block REDSTONE_WIRE = new RedStoneWireBlock(Properties.of().passable());
    public static final Block REPEATER = new DiodeBlock(Properties.of().passable());
}
