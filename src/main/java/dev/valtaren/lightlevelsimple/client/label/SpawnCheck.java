/*
 * Decides whether a mob could spawn standing on a floor block, and how high the label has to be
 * lifted. The checks on the floor and on the head block above run in a fixed order, and the first
 * failing check returns empty. The floor must have a sturdy top and a full collision shape, except
 * soul sand. The head space must be non-solid, free of fluid and free of listed blockers. Snow in
 * the head space is accepted only as a single layer.
 */
package dev.valtaren.lightlevelsimple.client.label;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.BasePressurePlateBlock;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.MagmaBlock;
import net.minecraft.world.level.block.MossyCarpetBlock;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.SoulSandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public final class SpawnCheck {

    /**
     * Matched with isInstance, so subclasses count as well. BasePressurePlateBlock covers every
     * pressure plate type.
     */
    private static final Set<Class<?>> FLOOR_SPAWN_BLOCKERS = Set.of(
            RedStoneWireBlock.class,
            ButtonBlock.class,
            DiodeBlock.class,
            BasePressurePlateBlock.class,
            LeverBlock.class,
            CarpetBlock.class,
            MossyCarpetBlock.class);

    public record Accepted(float heightOffset) {}

    public static Optional<Accepted> evaluate(LevelChunk chunk, BlockPos floorPos) {
        return evaluate(chunk, floorPos, chunk.getBlockState(floorPos));
    }

    public static Optional<Accepted> evaluate(LevelChunk chunk, BlockPos floorPos, BlockState floor) {
        // Air and farmland are rejected before any shape test.
        if (floor.isAir() || floor.getBlock() instanceof FarmlandBlock) {
            return Optional.empty();
        }

        // Soul sand is exempt because its collision shape is lower than a full block.
        if (!floor.isCollisionShapeFullBlock(chunk, floorPos) && !(floor.getBlock() instanceof SoulSandBlock)) {
            return Optional.empty();
        }

        BlockPos headPos = floorPos.above();
        BlockState head = chunk.getBlockState(headPos);

        // A head block with a full collision shape leaves no room to stand.
        if (head.isCollisionShapeFullBlock(chunk, headPos)) {
            return Optional.empty();
        }

        // Any fluid in the head space rejects the spot, including waterlogged blocks.
        if (!head.getFluidState().isEmpty()) {
            return Optional.empty();
        }

        if (!floor.isFaceSturdy(chunk, floorPos, Direction.UP)) {
            return Optional.empty();
        }

        if (isInstanceOfAny(head.getBlock(), FLOOR_SPAWN_BLOCKERS)) {
            return Optional.empty();
        }

        if (!floorAllowsStanding(chunk, floorPos, floor)) {
            return Optional.empty();
        }

        // The respawn test acts as a check that the head block does not obstruct a body.
        if (!head.getBlock().isPossibleToRespawnInThis(head)) {
            return Optional.empty();
        }

        if (head.is(BlockTags.PREVENT_MOB_SPAWNING_INSIDE)) {
            return Optional.empty();
        }

        // The lift applies only to snow. One layer gives 1 / 8.0 = 0.125 of a block, and two or
        // more layers reject the spot.
        float heightOffset = 0.0f;
        if (head.getBlock() instanceof SnowLayerBlock) {
            int layers = head.getValue(SnowLayerBlock.LAYERS);
            if (layers != 1) {
                return Optional.empty();
            }
            heightOffset = layers / 8.0f;
        }

        return Optional.of(new Accepted(heightOffset));
    }

    /**
     * Linear scan over the set, returning on the first type that matches.
     */
    private static boolean isInstanceOfAny(Object value, Set<Class<?>> types) {
        for (Class<?> type : types) {
            if (type.isInstance(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Magma and soul sand are accepted without asking the block. Other floors are asked through
     * isValidSpawn with a null entity type. A RuntimeException from that call counts as allowed.
     */
    private static boolean floorAllowsStanding(LevelChunk chunk, BlockPos floorPos, BlockState floor) {
        if (floor.getBlock() instanceof MagmaBlock || floor.getBlock() instanceof SoulSandBlock) {
            return true;
        }
        try {
            return floor.isValidSpawn(chunk, floorPos, null);
        } catch (RuntimeException ignored) {
            return true;
        }
    }
}
