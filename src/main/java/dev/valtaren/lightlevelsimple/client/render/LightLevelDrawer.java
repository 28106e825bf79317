/*
 * Builds the flat, textured quads that show one label's light values on top of a block. emit
 * derives a Placement from the label. It then optionally draws a daylight row (a sun glyph plus
 * the sky level), followed by the block-light value in a row centered on the block's top face; the
 * daylight row sits on the negative-Z side of the block row. GlyphRow fixes each row's left edge,
 * height, starting Z and scale. Atlas turns each glyph into four vertices whose size and UVs come
 * from pixel positions in the 32×32 atlas. The remaining accessors give the pipeline, texture,
 * vertex format and topology for those vertices.
 */
package dev.valtaren.lightlevelsimple.client.render;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.valtaren.lightlevelsimple.client.config.ConfigMarker;
import dev.valtaren.lightlevelsimple.client.config.ConfigPersistence;
import dev.valtaren.lightlevelsimple.client.config.ConfigRender;
import dev.valtaren.lightlevelsimple.client.label.LightLevelColors;
import dev.valtaren.lightlevelsimple.client.label.LightLevelLabel;

import net.minecraft.resources.Identifier;

/**
 * Layout texturovaného atlasu (32×32 px {@code numbers.png}):
 * <ul>
 *   <li><b>Číslice</b> {@code 0..9} – 5×7 glyphy v gridu 5×2,
 *       krok 6 px, řádky podle {@code Atlas.DIGIT_ROWS}.</li>
 *   <li><b>Sluneční glyph</b> – 5×5 px od {@code y = 16}.</li>
 * </ul>
 * Každý glyph je jeden vlastní texturovaný obdélník ({@code v=0} na předním okraji). Číslice
 * mají barvu labelu; slunce a hodnota denního světla mohou mít vlastní barvu.
 */
public final class LightLevelDrawer {

    /**
     * Shared instance; the class has no instance fields, so callers share it without any state
     * carried between calls.
     */
    public static final LightLevelDrawer INSTANCE = new LightLevelDrawer();

    /** Nastavení z configu zploštěná pro stavbu meshe. */
    public record MeshStyle(float blockScale, float daylightScale,
                            boolean showDaylightValue, boolean daylightOwnColor) {

        /**
         * Reads the render and marker config sections at call time and copies their primitive
         * values, so a style built once keeps those values even if the config changes later.
         */
        public static MeshStyle fromConfig() {
            ConfigRender r = ConfigPersistence.get().render;
            ConfigMarker m = ConfigPersistence.get().marker;
            return new MeshStyle(r.blockLightTextScale, r.daylightTextScale, m.showDaylightValue,
                    m.daylightOwnColor);
        }
    }

    // --- Geometry constants ---
    /** Výška bloku ve světových jednotkách. */
    private static final float BLOCK_UNIT = 1.0F;

    /** Nejmenší posun nad povrch — zabraňuje z-fightingu. */
    private static final float ABOVE_BLOCK_EPSILON = 0.005F;

    /**
     * Appends four vertices per glyph, so the consumer must group them as quads. The daylight row
     * (when enabled) is drawn before the block value, and each value is shown as one or two
     * digits. Example: block level 7 with daylight shown and sky level 15 gives 3 quads for the
     * daylight row (sun, 1, 5) plus 1 quad for the block row, 16 vertices in all.
     */
    public void emit(LightLevelLabel label, VertexConsumer consumer, int packedLight, MeshStyle style) {
        Placement place = Placement.forLabel(label);
        if (style.showDaylightValue()) {
            // With daylightOwnColor the sun and the sky value use the shared sun tint; otherwise
            // they take the label's color like the block value.
            int sunColor = style.daylightOwnColor() ? LightLevelColors.sunTint() : label.argb();
            // The daylight row is positioned from the block row, so it ends one scaled row spacing
            // before the block row begins along Z.
            GlyphRow daylight = GlyphRow.daylightRow(place, style.daylightScale(), style.blockScale());
            daylight.drawSunWithValue(consumer, label.skyLevel(), packedLight, sunColor);
        }
        GlyphRow block = GlyphRow.onBlock(place, style.blockScale());
        // true centers a single digit within the two-digit slot, so a value of 7 and a value of 14
        // share the same center.
        block.drawValue(consumer, label.blockLevel(), packedLight, label.argb(), true);
    }

    /** Pipeline pro vykreslení číslic. */
    public RenderPipeline getPipeline() {
        // LightLevelRenderer.render checks this for null and draws nothing in that case.
        return LightLevelPipeline.NUMBERS;
    }

    /** Numerický atlas {@code numbers.png}. */
    public Identifier texture() {
        // Atlas whose layout the Atlas constants describe; the renderer binds it as Sampler0.
        return Identifier.fromNamespaceAndPath(
                "light_level_simple",
                "textures/numbers.png"
        );
    }

    public VertexFormat vertexFormat() {
        // Atlas.quad writes position, color, UV, light and normal for each vertex, matching what
        // this format carries.
        return LightLevelPipeline.BLOCK_VERTEX_FORMAT;
    }

    public PrimitiveTopology primitiveTopology() {
        // Each glyph is emitted as its four corners in order, which this topology groups into one
        // quad.
        return PrimitiveTopology.QUADS;
    }

    /** Střed horní plochy bloku, nad kterou se label kreslí. */
    private record Placement(float centerX, float topY, float centerZ, float heightBump) {
        /**
         * Treats the coordinates of label.sectionPos as a block position. X and Z move to the
         * middle of the block, and Y moves just above its top, raised further by heightBump.
         * Example: (10, 64, -3) with heightBump 0 gives centerX 10.5, topY 65.005, centerZ -2.5.
         */
        static Placement forLabel(LightLevelLabel label) {
            float cx = label.sectionPos().getX() + 0.5F;
            float cz = label.sectionPos().getZ() + 0.5F;
            float topY = label.sectionPos().getY() + BLOCK_UNIT + ABOVE_BLOCK_EPSILON + label.heightBump();
            return new Placement(cx, topY, cz, label.heightBump());
        }
    }

    /** Rozložení atlasu číslic a slunce. */
    private static final class Atlas {
        private static final int SIZE = 32;
        private static final int GRID_COLUMNS = 5;
        private static final int GLYPH_W = 5;
        private static final int GLYPH_H = 7;
        /**
         * A 5-pixel glyph plus a 1-pixel gap; used both as the atlas column pitch and as the world
         * distance between the tens and ones digits.
         */
        private static final int GLYPH_STEP = 6;
        /** Které řádky atlasu číslice vzorkuje – první řádek pro {@code 1..5}, druhý pro {@code 6..0}. */
        private static final int[] DIGIT_ROWS = {0, 8};

        /**
         * The sun glyph occupies atlas pixels x 0..4, y 16..20, below the two digit rows that
         * start at y 0 and y 8.
         */
        private static final int SUN_Y = 16;
        private static final int SUN_W = 5;
        private static final int SUN_H = 5;

        /** Velikost pixelu atlasu ve světových jednotkách. */
        private static final float PIXEL = 1.0F / 32.0F;
        /** Šířka/výška glyphu číslice ve světových jednotkách. */
        private static final float GLYPH_WORLD_W = GLYPH_W * PIXEL;
        /**
         * At scale 1 a digit is 5/32 = 0.15625 blocks wide and 7/32 = 0.21875 deep.
         */
        private static final float GLYPH_WORLD_H = GLYPH_H * PIXEL;
        /**
         * The step is 6/32 = 0.1875, so PAIR_SLOT_W is 6/32 + 5/32 = 11/32 = 0.34375, exactly the
         * width of a two-digit value; ROW_SPACING equals 1.5 atlas pixels.
         */
        private static final float GLYPH_STEP_WORLD = GLYPH_STEP * PIXEL;
        /** Šířka slotu pro dvoumístnou hodnotu. */
        private static final float PAIR_SLOT_W = GLYPH_STEP_WORLD + GLYPH_WORLD_W;
        /** Svislá mezera mezi řádkem denního světla a řádkem hodnoty bloku. */
        private static final float ROW_SPACING = 0.046875F;
        /** Mezera mezi sluncem a číselnou částí hodnoty (před škálováním). */
        private static final float SUN_GAP = 1 * PIXEL;

        /**
         * Mapuje číslici na její slot v gridu atlasu – {@code 0} žije ve slotu 9,
         * {@code 1..9} ve slotech 0..8.
         */
        private static int digitSlot(int digit) {
            // Example: digit 3 maps to slot 2, and digit 0 maps to slot 9.
            return digit == 0 ? 9 : digit - 1;
        }

        /**
         * Draws a rectangle lying flat in the XZ plane at height y, with (x, z) as its minimum
         * corner, sized by the chosen atlas region times the scale.
         */
        private static void quad(
                VertexConsumer consumer,
                float x,
                float y,
                float z,
                int texX,
                int texY,
                int texW,
                int texH,
                float scale,
                int argb,
                int packedLight) {
            // UVs are pixel coordinates divided by the 32-pixel atlas size; e.g. texX 6 with texW
            // 5 gives u from 0.1875 to 0.34375.
            float u0 = texX / (float) SIZE;
            float v0 = texY / (float) SIZE;
            float u1 = (texX + texW) / (float) SIZE;
            float v1 = (texY + texH) / (float) SIZE;
            // World size follows the texel count, so one atlas pixel covers scale/32 of a block.
            float w = texW * PIXEL * scale;
            float h = texH * PIXEL * scale;

            // Vodorovný obdélník v rovině XZ s normálou nahoru.
            consumer.addVertex(x, y, z)
                    .setColor(argb).setUv(u0, v0).setLight(packedLight).setNormal(0.0F, 1.0F, 0.0F);
            // Texture v grows with world Z, so the top of the glyph image lies on the smaller-Z
            // edge. The four corners go around the rectangle in order, as quad topology needs.
            consumer.addVertex(x, y, z + h)
                    .setColor(argb).setUv(u0, v1).setLight(packedLight).setNormal(0.0F, 1.0F, 0.0F);
            consumer.addVertex(x + w, y, z + h)
                    .setColor(argb).setUv(u1, v1).setLight(packedLight).setNormal(0.0F, 1.0F, 0.0F);
            consumer.addVertex(x + w, y, z)
                    .setColor(argb).setUv(u1, v0).setLight(packedLight).setNormal(0.0F, 1.0F, 0.0F);
        }

        private static void digit(
                VertexConsumer consumer,
                int digit,
                float minX,
                float y,
                float minZ,
                float scale,
                int argb,
                int packedLight) {
            // Example: digit 7 goes to slot 6, then column 1, row 1, giving texX 6, texY 8. Digit
            // 0 goes to slot 9, then column 4, row 1, giving texX 24, texY 8.
            int slot = digitSlot(digit);
            int column = slot % GRID_COLUMNS;
            int row = slot / GRID_COLUMNS;
            quad(consumer, minX, y, minZ, column * GLYPH_STEP, DIGIT_ROWS[row], GLYPH_W, GLYPH_H, scale, argb,
                    packedLight);
        }

        /**
         * Width the value actually covers: one glyph for 0..9, and step plus glyph from 10 up. At
         * scale 1 that is 5/32 for 7 and 11/32 for 42; the latter fills PAIR_SLOT_W exactly.
         */
        private static float valueWidth(int value, float scale) {
            float glyphW = GLYPH_WORLD_W * scale;
            return value >= 10 ? (GLYPH_STEP_WORLD * scale) + glyphW : glyphW;
        }

    }

    /**
     * Immutable description of one row. anchorX is the left edge of a two-digit-wide slot, y is
     * the height of the quads, rowTopZ is the row's smaller-Z edge, and scale multiplies every
     * glyph size.
     */
    private static final class GlyphRow {
        private final float anchorX;
        private final float y;
        private final float rowTopZ;
        private final float scale;

        private GlyphRow(float anchorX, float y, float rowTopZ, float scale) {
            this.anchorX = anchorX;
            this.y = y;
            this.rowTopZ = rowTopZ;
            this.scale = scale;
        }

        /** Řádek hodnoty bloku, vystředěný na horní ploše bloku. */
        static GlyphRow onBlock(Placement place, float scale) {
            // Centers a two-digit slot on the block in both X and Z. Example: center 0.5 and scale
            // 1 give leftX 0.5 − 11/64 = 0.328125 and topZ 0.5 − 7/64 = 0.390625.
            float slotRow = Atlas.GLYPH_WORLD_H * scale;
            float leftX = place.centerX() - (Atlas.PAIR_SLOT_W * scale) / 2F;
            float topZ = place.centerZ() - slotRow / 2F;
            return new GlyphRow(leftX, place.topY(), topZ, scale);
        }

        static GlyphRow daylightRow(Placement place, float daylightScale, float blockScale) {
            // The block row is rebuilt here only for its rowTopZ, which ties the daylight row to
            // the block row's scale.
            GlyphRow blockRow = onBlock(place, blockScale);
            float daylightSlotH = Atlas.GLYPH_WORLD_H * daylightScale;
            // With both scales at 1: 0.390625 − 0.046875 − 0.21875 = 0.125, so the daylight row
            // ends exactly one spacing before the block row.
            float topZ = blockRow.rowTopZ
                    - (Atlas.ROW_SPACING * blockScale)
                    - daylightSlotH;
            // Uses its own scale for centering, so both rows share one horizontal center even when
            // the scales differ.
            float leftX = place.centerX() - (Atlas.PAIR_SLOT_W * daylightScale) / 2F;
            return new GlyphRow(leftX, place.topY(), topZ, daylightScale);
        }

        /**
         * Centers sun, gap and value together over the slot. The group can be wider than the slot,
         * so startX may fall left of anchorX. Example: at scale 1 with value 12, 5/32 + 1/32 +
         * 11/32 = 17/32 against a slot of 11/32, giving startX = anchorX − 3/32.
         */
        void drawSunWithValue(VertexConsumer consumer, int value, int packedLight, int sunColor) {
            float rowHeight = Atlas.GLYPH_WORLD_H * scale;
            float sunHScaled = Atlas.SUN_H * Atlas.PIXEL * scale;
            float sunW = Atlas.SUN_W * Atlas.PIXEL * scale;
            float gapW = Atlas.SUN_GAP * scale;
            float slotW = Atlas.PAIR_SLOT_W * scale;

            float valW = Atlas.valueWidth(value, scale);
            float totalPairW = sunW + gapW + valW;
            float startX = anchorX + (slotW - totalPairW) / 2F;
            // At scale 1 the 5-pixel sun sits one pixel in from each Z edge of the 7-pixel row.
            // digitZ works out to rowTopZ because digits are as deep as the row.
            float sunZ = rowTopZ + (rowHeight - sunHScaled) / 2F;
            float digitZ = rowTopZ + (rowHeight - Atlas.GLYPH_WORLD_H * scale) / 2F;

            Atlas.quad(
                    consumer,
                    startX,
                    y,
                    sunZ,
                    0, Atlas.SUN_Y, Atlas.SUN_W, Atlas.SUN_H,
                    scale, sunColor, packedLight
            );

            // The value starts right after the sun and gap and is drawn in the sun's color.
            drawValueAt(consumer, value, startX + sunW + gapW, digitZ, packedLight, sunColor);
        }

        /**
         * With centerInSlot, a lone digit is shifted by half the unused slot width, 3/32 at scale
         * 1; without it the value starts at anchorX.
         */
        void drawValue(VertexConsumer consumer, int value, int packedLight, int argb, boolean centerInSlot) {
            float slotW = Atlas.PAIR_SLOT_W * scale;
            float contentW = Atlas.valueWidth(value, scale);
            float drawX = centerInSlot ? anchorX + (slotW - contentW) / 2F : anchorX;
            drawValueAt(consumer, value, drawX, rowTopZ, packedLight, argb);
        }

        /**
         * Splits the value into tens and ones and draws tens only when nonzero, so 5 shows one
         * glyph and 0 shows a single 0. Example: 14 puts 1 at drawX and 4 one step (6/32·scale) to
         * the right.
         */
        private void drawValueAt(
                VertexConsumer consumer,
                int value,
                float drawX,
                float z,
                int packedLight,
                int argb) {
            float stepW = Atlas.GLYPH_STEP_WORLD * scale;
            int ones = value % 10;
            int tens = value / 10;
            if (tens > 0) {
                Atlas.digit(consumer, tens, drawX, y, z, scale, argb, packedLight);
                Atlas.digit(consumer, ones, drawX + stepW, y, z, scale, argb, packedLight);
            } else {
                Atlas.digit(consumer, ones, drawX, y, z, scale, argb, packedLight);
            }
        }
    }

}
