// Stand-in for the game's part in a short example run: a small world, frames, key presses and the config screen,
// printed as plain lines. The labels are read back from the vertices the overlay uploaded and drew.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public final class Main {

    public static void main(String[] args) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        // A stone floor at y 63, 8 by 2 blocks; a torch's light of 14 at its west end falls off by two a block,
        // so the east end stays dark.
        for (int x = 0; x < 8; x++) {
            for (int z = 0; z < 2; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
                level.setLight(LightLayer.BLOCK, new BlockPos(x, 64, z), Math.max(0, 14 - 2 * x));
            }
        }
        minecraft.setLevel(level);
        minecraft.camera.setPosition(4, 66, 1);
        System.out.println("Frame before F4: " + frame().size() + " render pass(es)");

        press(293);
        for (RenderPass pass : frame()) {
            System.out.println("Frame after F4: " + pass.draws.size() + " section draw(s) with pipeline "
                    + pass.pipeline.getLocation() + ", atlas " + pass.textures.get("Sampler0").label()
                    + ", lightmap " + pass.textures.get("Sampler2").label());
            for (Label label : drawnLabels(pass, minecraft.camera.position())) {
                System.out.printf("  label on %s: %s in #%06X%n", label.floor(), label.text(), label.argb() & 0xFFFFFF);
            }
        }

        press(296);
        ClothConfigScreen screen = (ClothConfigScreen) minecraft.gui.screen();
        System.out.println("After F7: " + screen.getTitle().getString());
        for (ConfigCategory category : screen.getCategories()) {
            System.out.println("  [" + category.getName().getString() + "]");
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                Object value = entry.getValue();
                System.out.println("    " + entry.getFieldName().getString()
                        + (value == entry.getFieldName() ? "" : ": " + value));
            }
        }
        // Leaves the overlay off, as the run found it.
        press(293);
    }

    private static void press(int keyCode) {
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(keyCode));
        Minecraft.getInstance().tick();
    }

    /** The render passes one frame made. */
    private static List<RenderPass> frame() {
        List<RenderPass> passes = RenderSystem.getDevice().createCommandEncoder().renderPasses;
        int before = passes.size();
        Minecraft.getInstance().renderFrame();
        return passes.subList(before, passes.size());
    }

    /** One label as drawn: the floor block it stands on, its glyphs ("sun" for the sun) and its colour. */
    public record Label(BlockPos floor, String text, int argb) {
    }

    /**
     * Each quad is four BLOCK-format vertices. Its first vertex gives the glyph's corner, inside the floor's column
     * of the section, and the atlas cell its UV starts at; the section origin is the camera plus the draw's translation.
     */
    public static List<Label> drawnLabels(RenderPass pass, Vec3 camera) {
        List<Label> labels = new ArrayList<>();
        for (RenderPass.Drawn draw : pass.draws) {
            var transform = draw.uniforms().get("DynamicTransforms");
            ByteBuffer matrix = transform.buffer().data();
            double originX = camera.x + matrix.getFloat(transform.offset() + 48);
            double originY = camera.y + matrix.getFloat(transform.offset() + 52);
            double originZ = camera.z + matrix.getFloat(transform.offset() + 56);
            ByteBuffer vertices = draw.vertexBuffer().data();
            StringBuilder text = null;
            BlockPos floor = null;
            int argb = 0;
            float rowZ = Float.NaN;
            for (int quad = 0; quad < vertices.limit() / 128; quad++) {
                int at = quad * 128;
                float x = vertices.getFloat(at);
                float y = vertices.getFloat(at + 4);
                float z = vertices.getFloat(at + 8);
                int color = (vertices.get(at + 15) & 0xFF) << 24 | (vertices.get(at + 12) & 0xFF) << 16
                        | (vertices.get(at + 13) & 0xFF) << 8 | vertices.get(at + 14) & 0xFF;
                int texX = Math.round(vertices.getFloat(at + 16) * 32);
                int texY = Math.round(vertices.getFloat(at + 20) * 32);
                BlockPos cell = BlockPos.containing(originX + x, originY + y - 1, originZ + z);
                boolean sun = texY == 16;
                boolean sameRow = text != null && cell.equals(floor) && (Float.isNaN(rowZ) || rowZ == z);
                if (sun || !sameRow) {
                    if (text != null) {
                        labels.add(new Label(floor, text.toString(), argb));
                    }
                    text = new StringBuilder();
                    floor = cell;
                    argb = color;
                    rowZ = Float.NaN;
                }
                if (sun) {
                    text.append("sun ");
                } else {
                    int slot = texX / 6 + (texY == 8 ? 5 : 0);
                    text.append(slot == 9 ? 0 : slot + 1);
                    rowZ = z;
                }
            }
            if (text != null) {
                labels.add(new Label(floor, text.toString(), argb));
            }
        }
        return labels;
    }
}
