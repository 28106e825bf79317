/*
 * Checks how labels are built: their text and colour against each dimension's threshold, the
 * safe-spot and daylight settings, exact glyph vertices and atlas texels, the per-frame rebuild
 * budget and its nearest-first order, and eviction and revisiting of sections. Most tests set
 * blocks and light through TestWorld, run frames, and read back the labels that frame reports per
 * floor position; emit instead drives LightLevelDrawer on a single label and reads its raw vertex
 * bytes.
 */
package dev.valtaren.lightlevelsimple;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;

import dev.valtaren.lightlevelsimple.client.config.ConfigPersistence;
import dev.valtaren.lightlevelsimple.client.label.LightLevelLabel;
import dev.valtaren.lightlevelsimple.client.overlay.OverlayGpuBuffers;
import dev.valtaren.lightlevelsimple.client.overlay.OverlayManager;
import dev.valtaren.lightlevelsimple.client.render.LightLevelDrawer;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InHost.class)
class OverlayBuildTest {

    /**
     * The ARGB colours expected on safe and unsafe labels under the default colour settings.
     */
    private static final int SAFE = 0xFF00FF00;
    private static final int UNSAFE = 0xFFFF0000;
    /**
     * Three floors in the same section, two blocks apart along x.
     */
    private static final BlockPos DARK = new BlockPos(1, 63, 1);
    private static final BlockPos DIM = new BlockPos(3, 63, 1);
    private static final BlockPos LIT = new BlockPos(5, 63, 1);

    /** Floors with block light 0, 5 and 8 in the given dimension. */
    private static Map<BlockPos, Main.Label> litFloors(ResourceKey<Level> dimension, int endThreshold) throws Exception {
        ClientLevel level = TestWorld.create(dimension);
        ConfigPersistence.get().thresholds.end = endThreshold;
        TestWorld.floor(level, DARK, Blocks.STONE, 0);
        TestWorld.floor(level, DIM, Blocks.STONE, 5);
        TestWorld.floor(level, LIT, Blocks.STONE, 8);
        // The end threshold is set after the world is created and before the floors are lit, so it
        // applies to the frame that builds the labels.
        return TestWorld.frame();
    }

    private static List<Object> textAndColour(Main.Label label) {
        // Null passes through, so a floor without a label fails with a readable mismatch instead
        // of a NullPointerException.
        return label == null ? null : List.of(label.text(), label.argb());
    }

    @Test
    void floorsAreLabelledWithTheBlockValueInTheDimensionsColour() throws Exception {
        // Thresholds: overworld 1, nether 12, end 6.
        Map<BlockPos, Main.Label> overworld = litFloors(Level.OVERWORLD, 6);
        // With overworld threshold 1, value 0 is below it and unsafe while 5 and 8 are safe; size
        // 3 shows that no other block got a label.
        assertEquals(List.of("0", UNSAFE), textAndColour(overworld.get(DARK)));
        assertEquals(List.of("5", SAFE), textAndColour(overworld.get(DIM)));
        assertEquals(List.of("8", SAFE), textAndColour(overworld.get(LIT)));
        assertEquals(3, overworld.size());

        Map<BlockPos, Main.Label> nether = litFloors(Level.NETHER, 6);
        // The nether threshold 12 is above both 5 and 8, so both floors are unsafe.
        assertEquals(UNSAFE, nether.get(DIM).argb());
        assertEquals(UNSAFE, nether.get(LIT).argb());

        Map<BlockPos, Main.Label> end = litFloors(Level.END, 6);
        // With end threshold 6, value 5 falls below it and 8 lies above it.
        assertEquals(UNSAFE, end.get(DIM).argb());
        assertEquals(SAFE, end.get(LIT).argb());
    }

    @Test
    void hiddenSafeSpotsLeaveOnlyUnsafeLabels() throws Exception {
        ClientLevel level = TestWorld.create(Level.OVERWORLD);
        ConfigPersistence.get().marker.showSafeSpots = false;
        TestWorld.floor(level, DARK, Blocks.STONE, 0);
        TestWorld.floor(level, LIT, Blocks.STONE, 8);
        // Hiding safe spots removes the label at value 8 and keeps only the unsafe one at 0.
        assertEquals(Set.of(DARK), TestWorld.frame().keySet());
    }

    @Test
    void daylightValueFollowsItsColourSettingAndTheSkyDarkening() throws Exception {
        ClientLevel level = TestWorld.create(Level.OVERWORLD);
        ConfigPersistence.get().marker.showDaylightValue = true;
        TestWorld.floor(level, DIM, Blocks.STONE, 5);
        // Sky light 15 above the floor, minus sky darkening 4, gives the daylight value 11, which
        // is drawn before the block light label.
        level.setLight(LightLayer.SKY, DIM.above(), 15);
        level.setSkyDarken(4);
        List<Main.Label> labels = labelsInDrawOrder();
        assertEquals(List.of("sun 11", SAFE), textAndColour(labels.get(0)));
        assertEquals(List.of("5", SAFE), textAndColour(labels.get(1)));

        // Both changes reach the cached mesh without any block or light update.
        ConfigPersistence.get().marker.daylightOwnColor = true;
        level.setSkyDarken(11);
        labels = labelsInDrawOrder();
        // Darkening 11 leaves 15 - 11 = 4, and its own colour setting now replaces the safe colour
        // on the daylight label only.
        assertEquals(List.of("sun 4", 0xFFFFF01F), textAndColour(labels.get(0)));
        assertEquals(List.of("5", SAFE), textAndColour(labels.get(1)));
    }

    private static List<Main.Label> labelsInDrawOrder() {
        // Labels of the first render pass, ordered as drawn from the camera's position.
        return Main.drawnLabels(TestWorld.framePasses().getFirst(), Minecraft.getInstance().camera.position());
    }

    /** x, y, z, u and v of each vertex, as the buffer holds them. */
    private static float[][] emit(int value, float heightBump) {
        // The buffer uses the drawer's own topology and vertex format, so the offsets read below
        // match what it writes.
        BufferBuilder builder = new BufferBuilder(ByteBufferBuilder.exactlySized(4096),
                LightLevelDrawer.INSTANCE.primitiveTopology(), LightLevelDrawer.INSTANCE.vertexFormat());
        LightLevelLabel label = new LightLevelLabel(new BlockPos(0, 64, 0), new Vec3i(0, 0, 0), SAFE, 0, value, heightBump);
        LightLevelDrawer.INSTANCE.emit(label, builder, 0, new LightLevelDrawer.MeshStyle(1, 1, false, false));
        ByteBuffer vertices = builder.build().vertexBuffer();
        // Each vertex takes 32 bytes, with position floats at offsets 0, 4 and 8 and texture
        // coordinates at 16 and 20; multiplying those by 32 turns them into texel indices of the
        // 32-texel-wide atlas.
        float[][] read = new float[vertices.limit() / 32][];
        for (int i = 0; i < read.length; i++) {
            int at = i * 32;
            read[i] = new float[] {vertices.getFloat(at), vertices.getFloat(at + 4), vertices.getFloat(at + 8),
                    vertices.getFloat(at + 16) * 32, vertices.getFloat(at + 20) * 32};
        }
        return read;
    }

    @Test
    void glyphQuadsSampleTheirDigitsAndSitCentredOnTheBlockTop() {
        // Digit 7 is atlas slot 6 (texels 6..11, 8..15), centred in the two-digit slot; one snow layer lifts it.
        float y = 1.005f + 0.125f;
        // The quad spans 5/32 of a block in x and 7/32 in z around the block centre 0.5, for
        // example 0.421875 to 0.578125.
        assertArrayEquals(new float[][] {
                {0.421875f, y, 0.390625f, 6, 8}, {0.421875f, y, 0.609375f, 6, 15},
                {0.578125f, y, 0.609375f, 11, 15}, {0.578125f, y, 0.390625f, 11, 8}}, emit(7, 0.125f));
        // 10 fills the slot: 1 from slot 0 (texels 0..5, 0..7), then 0 from slot 9 (texels 24..29, 8..15).
        float[][] ten = emit(10, 0);
        // Two digits give two quads of four vertices each, so indices 0 and 2 are opposite corners
        // of the first glyph and 4 and 6 of the second.
        assertEquals(8, ten.length);
        assertArrayEquals(new float[] {0.328125f, 1.005f, 0.390625f, 0, 0}, ten[0]);
        assertArrayEquals(new float[] {0.484375f, 1.005f, 0.609375f, 5, 7}, ten[2]);
        assertArrayEquals(new float[] {0.515625f, 1.005f, 0.390625f, 24, 8}, ten[4]);
        assertArrayEquals(new float[] {0.671875f, 1.005f, 0.609375f, 29, 15}, ten[6]);
    }

    @Test
    void sectionsAreBuiltNearestFirstWithinTheBudgetPerFrame() throws Exception {
        ClientLevel level = TestWorld.create(Level.OVERWORLD);
        // Range 1: the camera's chunk and its 8 neighbours, 8 rebuilds a frame.
        ConfigPersistence.get().render.overlayRange = 1;
        for (int chunkX = -1; chunkX <= 1; chunkX++) {
            for (int chunkZ = -1; chunkZ <= 1; chunkZ++) {
                // Lit inside section y 3, so each light update queues only the section that is built.
                TestWorld.floor(level, new BlockPos(chunkX * 16 + 4, 60, chunkZ * 16 + 4), Blocks.STONE, 3);
            }
        }
        // The first frame builds 8 of the 9 sections because of the per-frame budget.
        TestWorld.frame();
        Set<SectionPos> built = OverlayManager.viewCache().keySet();
        assertEquals(8, built.size());
        // Nearest first means the camera's section and its four edge neighbours are always among
        // those 8, while one corner section waits.
        for (SectionPos near : List.of(SectionPos.of(0, 3, 0), SectionPos.of(1, 3, 0), SectionPos.of(-1, 3, 0),
                SectionPos.of(0, 3, 1), SectionPos.of(0, 3, -1))) {
            assertTrue(built.contains(near), near.toString());
        }
        // The second frame builds the remaining section, so all 9 floors are labelled.
        assertEquals(9, TestWorld.frame().size());
    }

    @Test
    void sectionsOutOfRangeAreEvictedAndKnownEmptyOnesWaitForABlockUpdateOrTheirReturn() throws Exception {
        ClientLevel level = TestWorld.create(Level.OVERWORLD);
        TestWorld.floor(level, DIM, Blocks.STONE, 5);
        // Glass takes no spawns: its section is built once, found empty and then skipped.
        TestWorld.floor(level, new BlockPos(40, 63, 1), Blocks.GLASS, 5);
        assertEquals(Set.of(DIM), TestWorld.frame().keySet());
        // A reference to the section's mesh is kept so its buffer can still be checked after the
        // section is evicted.
        OverlayGpuBuffers mesh = OverlayManager.viewCache().get(SectionPos.of(DIM)).getGpuBuffers().values().iterator().next();

        // Writing straight into the chunk sends no block update, so the section found empty is not
        // rebuilt, as the 25 frames confirm.
        level.getChunkAt(new BlockPos(40, 63, 1)).setBlockState(new BlockPos(40, 63, 1), Blocks.STONE.defaultBlockState());
        for (int frame = 0; frame < 25; frame++) {
            assertFalse(TestWorld.frame().containsKey(new BlockPos(40, 63, 1)));
        }
        // A block update anywhere in that section, here at y 50 inside the same section, queues
        // the rebuild that finds the new floor.
        level.setBlock(new BlockPos(40, 50, 1), Blocks.STONE.defaultBlockState());
        assertTrue(TestWorld.frame().containsKey(new BlockPos(40, 63, 1)));

        level.setBlock(new BlockPos(1, 63, 40), Blocks.GLASS.defaultBlockState());
        TestWorld.frame();
        Minecraft.getInstance().camera.setPosition(200, 70, 8);
        // Moving the camera far away puts the section out of range, so it is dropped from the
        // cache and its vertex buffer is closed.
        TestWorld.frame();
        assertFalse(OverlayManager.viewCache().containsKey(SectionPos.of(DIM)));
        assertTrue(mesh.getVertexBuffer().isClosed());

        // A change made out of range is found again once the camera comes back.
        level.setBlock(new BlockPos(1, 63, 40), Blocks.STONE.defaultBlockState());
        Minecraft.getInstance().camera.setPosition(8, 70, 8);
        assertTrue(TestWorld.frame().containsKey(new BlockPos(1, 63, 40)));
    }
}
