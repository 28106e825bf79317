/*
 * Checks that the overlay's labels follow changes to the world. A block placed on a floor removes
 * its label, even across a section border. A light change shows its new number without holding
 * extra vertex memory. A view radius change or a new level empties the view cache.
 */
package dev.valtaren.lightlevelsimple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;

import dev.valtaren.lightlevelsimple.client.overlay.OverlayManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InHost.class)
class WorldReactionsTest {

    /**
     * With 16-block sections, y 56 and the space above it at y 57 both lie in the section covering
     * y 48 to 63.
     */
    private static final BlockPos MIDDLE = new BlockPos(1, 56, 1);
    /**
     * y 63 is the top row of that same section, so the space above it lies in the next section up.
     */
    private static final BlockPos TOP = new BlockPos(3, 63, 1);

    @Test
    void blockChangesRequeueTheirSectionAndTheOneBelowFromTheBottomRow() throws Exception {
        ClientLevel level = TestWorld.create(Level.OVERWORLD);
        TestWorld.floor(level, MIDDLE, Blocks.STONE, 5);
        TestWorld.floor(level, TOP, Blocks.STONE, 5);
        // Both labels must be shown first, so their later absence can only come from the block
        // changes.
        assertTrue(TestWorld.frame().keySet().containsAll(java.util.List.of(MIDDLE, TOP)));

        level.setBlock(MIDDLE.above(), Blocks.STONE.defaultBlockState());
        assertFalse(TestWorld.frame().containsKey(MIDDLE));
        // y 64 is the bottom row of the section above the floor at y 63.
        level.setBlock(TOP.above(), Blocks.STONE.defaultBlockState());
        assertFalse(TestWorld.frame().containsKey(TOP));
    }

    @Test
    void lightUpdatesRequeueTheirSection() throws Exception {
        ClientLevel level = TestWorld.create(Level.OVERWORLD);
        // Read before any mesh is built, so the count after the rebuilds must come back to this
        // value.
        long heldBytes = ByteBufferBuilder.heldBytes();
        TestWorld.floor(level, MIDDLE, Blocks.STONE, 5);
        assertEquals("5", TestWorld.frame().get(MIDDLE).text());
        level.setLight(LightLayer.BLOCK, MIDDLE.above(), 13);
        assertEquals("13", TestWorld.frame().get(MIDDLE).text());
        // Each rebuild frees its vertex memory once the mesh is on the GPU.
        assertEquals(heldBytes, ByteBufferBuilder.heldBytes());
    }

    @Test
    void viewRadiusChangesAndLevelLoadsClearTheOverlay() throws Exception {
        ClientLevel level = TestWorld.create(Level.OVERWORLD);
        TestWorld.floor(level, MIDDLE, Blocks.STONE, 5);
        TestWorld.frame();
        assertFalse(OverlayManager.viewCache().isEmpty());
        // Only the radius change happens between these two checks, so it alone must empty the
        // cache.
        level.getChunkSource().updateViewRadius(8);
        assertTrue(OverlayManager.viewCache().isEmpty());

        TestWorld.frame();
        assertFalse(OverlayManager.viewCache().isEmpty());
        // The old level's cache was refilled by the frame just before, so this check shows that
        // setting a new level clears it.
        Minecraft.getInstance().setLevel(new ClientLevel(Level.NETHER));
        assertTrue(OverlayManager.viewCache().isEmpty());
    }
}
