/*
 * Checks the drawing of built labels: one render pass with the numbers pipeline, one draw for each
 * visible section, the 32-texel numbers atlas in Sampler0 and the game's lightmap in Sampler2,
 * drawn into the main colour target. It also checks that frustum culling and a disabled overlay
 * remove draws.
 */
package dev.valtaren.lightlevelsimple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderPass;

import dev.valtaren.lightlevelsimple.client.config.ConfigPersistence;
import dev.valtaren.lightlevelsimple.client.render.LightLevelPipeline;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InHost.class)
class OverlayDrawTest {

    private static final BlockPos NEAR = new BlockPos(1, 63, 1);
    /**
     * At x 20 this floor lies in the next section along x from NEAR, so the frame has two sections
     * to draw.
     */
    private static final BlockPos EAST = new BlockPos(20, 63, 1);

    @Test
    void visibleSectionsAreDrawnWithTheNumbersPipelineAtlasAndLightmap() throws Exception {
        ClientLevel level = TestWorld.create(Level.OVERWORLD);
        TestWorld.floor(level, NEAR, Blocks.STONE, 5);
        TestWorld.floor(level, EAST, Blocks.STONE, 9);
        // Each draw's own transform puts its labels on their floors.
        assertEquals(Set.of(NEAR, EAST), TestWorld.frame().keySet());

        List<RenderPass> passes = TestWorld.framePasses();
        assertEquals(1, passes.size());
        RenderPass pass = passes.getFirst();
        assertSame(LightLevelPipeline.NUMBERS, pass.pipeline);
        // Two draws, one for each of the two sections.
        assertEquals(2, pass.draws.size());
        assertEquals("light_level_simple:textures/numbers.png", pass.textures.get("Sampler0").label());
        assertEquals(32, pass.textures.get("Sampler0").width());
        assertSame(Minecraft.getInstance().gameRenderer.lightmap(), pass.textures.get("Sampler2"));
        assertSame(Minecraft.getInstance().gameRenderer.mainRenderTarget().getColorTextureView(), pass.colorTexture);
    }

    @Test
    void sectionsOutsideTheFrustumAndAnOverlayThatIsOffAreNotDrawn() throws Exception {
        ClientLevel level = TestWorld.create(Level.OVERWORLD);
        TestWorld.floor(level, NEAR, Blocks.STONE, 5);
        TestWorld.floor(level, EAST, Blocks.STONE, 9);
        // A frustum box covering only x 0 to 16 keeps NEAR's section and culls EAST's.
        Minecraft.getInstance().frustum = new Frustum(new AABB(0, 0, 0, 16, 256, 16));
        assertEquals(Set.of(NEAR), TestWorld.frame().keySet());

        ConfigPersistence.get().enabled = false;
        // Turning the overlay off leaves the frame without any pass at all.
        assertTrue(TestWorld.framePasses().isEmpty());
    }
}
