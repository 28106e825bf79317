/*
 * Immutable value that holds everything needed to draw one label: the floor block's world
 * position, its offset inside its section, the ARGB color, the sky and block light, and how far to
 * lift the label above the floor top.
 */
package dev.valtaren.lightlevelsimple.client.label;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

public final class LightLevelLabel {

    private final BlockPos worldPos;
    /**
     * Offset from the section origin. OverlayManager fills each axis with a value from 0 to 15.
     */
    private final Vec3i sectionPos;
    private final int argb;
    /**
     * Sky light after sky darkening has been subtracted, never below zero.
     */
    private final int skyLevel;
    private final int blockLevel;
    /**
     * Fraction of a block to raise the label. One snow layer gives 0.125.
     */
    private final float heightBump;

    public LightLevelLabel(
            BlockPos worldPos,
            Vec3i sectionPos,
            int argb,
            int skyLevel,
            int blockLevel,
            float heightBump) {
        this.worldPos = worldPos;
        this.sectionPos = sectionPos;
        this.argb = argb;
        this.skyLevel = skyLevel;
        this.blockLevel = blockLevel;
        this.heightBump = heightBump;
    }

    public BlockPos worldPos() {
        return worldPos;
    }

    public Vec3i sectionPos() {
        return sectionPos;
    }

    public int argb() {
        return argb;
    }

    public int skyLevel() {
        return skyLevel;
    }

    public int blockLevel() {
        return blockLevel;
    }

    public float heightBump() {
        return heightBump;
    }
}
