// Stand-in for the game's block tags the mod names.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {

    public static final TagKey<Block> PREVENT_MOB_SPAWNING_INSIDE =
            new TagKey<>(Identifier.fromNamespaceAndPath("minecraft", "prevent_mob_spawning_inside"));
}
