/*
 * Checks SpawnCheck.evaluate on a bare chunk holding one floor block and one block above it. A
 * present result is the label's height offset and an empty result means the floor gets no label.
 * It runs without InHost, on the test's own class loader.
 */
package dev.valtaren.lightlevelsimple;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.valtaren.lightlevelsimple.client.label.SpawnCheck;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.Test;

class SpawnCheckTest {

    private static final BlockPos FLOOR = new BlockPos(3, 63, 3);

    private static Optional<Float> check(BlockState floor, BlockState head) {
        LevelChunk chunk = new LevelChunk(-4, 24);
        chunk.setBlockState(FLOOR, floor);
        chunk.setBlockState(FLOOR.above(), head);
        // Only the height offset of an accepted spot is compared, so each case is either empty or
        // a single number.
        return SpawnCheck.evaluate(chunk, FLOOR).map(SpawnCheck.Accepted::heightOffset);
    }

    private static Optional<Float> onFloor(Block floor) {
        return check(floor.defaultBlockState(), Blocks.AIR.defaultBlockState());
    }

    private static Optional<Float> underHead(Block head) {
        return check(Blocks.STONE.defaultBlockState(), head.defaultBlockState());
    }

    @Test
    void floorRules() {
        assertEquals(Optional.of(0f), onFloor(Blocks.STONE));
        // Air, farmland, slabs, blocks without support and glass all give no label on their own.
        assertEquals(Optional.empty(), onFloor(Blocks.AIR));
        assertEquals(Optional.empty(), onFloor(Blocks.FARMLAND));
        assertEquals(Optional.empty(), onFloor(Blocks.OAK_SLAB));
        assertEquals(Optional.empty(), onFloor(new Block(Block.Properties.of().noSupport())));
        assertEquals(Optional.empty(), onFloor(Blocks.GLASS));
        // Soul sand is not a full block and magma refuses most mobs; both skip those tests.
        assertEquals(Optional.of(0f), onFloor(Blocks.SOUL_SAND));
        assertEquals(Optional.of(0f), onFloor(Blocks.MAGMA_BLOCK));
        // A spawn test that throws on the null entity type counts as allowing spawns.
        assertEquals(Optional.of(0f), onFloor(new Block(Block.Properties.of().spawnIf(EntityType::fireImmune))));
    }

    @Test
    void headSpaceRules() {
        // A full block, water, a slab or a rail above the floor blocks the spot.
        assertEquals(Optional.empty(), underHead(Blocks.STONE));
        assertEquals(Optional.empty(), underHead(Blocks.WATER));
        assertEquals(Optional.empty(), underHead(Blocks.OAK_SLAB));
        assertEquals(Optional.empty(), underHead(Blocks.RAIL));
        for (Block blocker : new Block[] {Blocks.REDSTONE_WIRE, Blocks.STONE_BUTTON, Blocks.REPEATER,
                Blocks.STONE_PRESSURE_PLATE, Blocks.LEVER, Blocks.WHITE_CARPET, Blocks.PALE_MOSS_CARPET}) {
            // The class name in the message shows which blocker failed.
            assertEquals(Optional.empty(), underHead(blocker), blocker.getClass().getSimpleName());
        }
        // One snow layer lifts the label by 1/8 block; two or more leave no room.
        assertEquals(Optional.of(0.125f), underHead(Blocks.SNOW));
        // Two snow layers already leave no room, so only a single layer is accepted.
        assertEquals(Optional.empty(), check(Blocks.STONE.defaultBlockState(),
                Blocks.SNOW.defaultBlockState().setValue(SnowLayerBlock.LAYERS, 2)));
    }
}
