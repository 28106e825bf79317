/*
 * Gives each test a fresh state and a way to read back what one frame drew. create resets the
 * config to defaults with the overlay on, stops culling, places the camera and makes a new level
 * current. floor then sets blocks and light in that level, and frame renders one frame and
 * collects the labels its passes drew.
 */
package dev.valtaren.lightlevelsimple;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.architectury.platform.Platform;
import dev.valtaren.lightlevelsimple.client.config.ConfigPersistence;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;

/** A fresh config and level for one test, and frames whose drawn labels are read back. */
final class TestWorld {

    static final Path CONFIG_FILE = Platform.getConfigFolder().resolve("light_level_simple.json");

    /** Default config with the overlay on, and a new level joined with the camera above chunk (0, 0). */
    static ClientLevel create(ResourceKey<Level> dimension) throws IOException {
        // Removing the file first makes load start from defaults instead of whatever an earlier
        // test saved.
        Files.deleteIfExists(CONFIG_FILE);
        ConfigPersistence.load();
        ConfigPersistence.get().enabled = true;
        Minecraft minecraft = Minecraft.getInstance();
        // A box reaching 1e9 blocks in every direction, so frustum culling hides none of the test
        // blocks.
        minecraft.frustum = new Frustum(new AABB(-1e9, -1e9, -1e9, 1e9, 1e9, 1e9));
        // x and z of 8 sit in the middle of chunk (0, 0), which spans 0 to 15, and y 70 is above
        // the floors at y 56 and 63 that the tests build.
        minecraft.camera.setPosition(8, 70, 8);
        ClientLevel level = new ClientLevel(dimension);
        minecraft.setLevel(level);
        return level;
    }

    static void floor(ClientLevel level, BlockPos pos, Block block, int blockLight) {
        level.setBlock(pos, block.defaultBlockState());
        // Light goes on the space above the block, and that is the number its label shows: light 5
        // here gives the text "5" in frame().
        level.setLight(LightLayer.BLOCK, pos.above(), blockLight);
    }

    /** The render passes one frame made. */
    static List<RenderPass> framePasses() {
        List<RenderPass> passes = RenderSystem.getDevice().createCommandEncoder().renderPasses;
        // The encoder's list also keeps every pass from earlier frames, so its size now marks
        // where this frame's passes begin.
        int before = passes.size();
        Minecraft.getInstance().renderFrame();
        return List.copyOf(passes.subList(before, passes.size()));
    }

    /** The labels one frame drew, by floor block. */
    static Map<BlockPos, Main.Label> frame() {
        Map<BlockPos, Main.Label> labels = new HashMap<>();
        for (RenderPass pass : framePasses()) {
            for (Main.Label label : Main.drawnLabels(pass, Minecraft.getInstance().camera.position())) {
                // Keyed by floor block, so a later label for the same floor replaces an earlier
                // one.
                labels.put(label.floor(), label);
            }
        }
        return labels;
    }
}
