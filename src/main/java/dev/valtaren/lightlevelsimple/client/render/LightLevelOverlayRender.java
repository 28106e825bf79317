/*
 * Static entry points for the overlay. extractCache hands the camera block, level and frustum to
 * OverlayManager to rebuild its section cache. renderOverlay draws from whatever cache and frustum
 * OverlayManager currently holds: it builds a draw list with LightLevelRenderer, then renders it.
 */
package dev.valtaren.lightlevelsimple.client.render;

import dev.valtaren.lightlevelsimple.client.overlay.OverlayManager;
import dev.valtaren.lightlevelsimple.client.overlay.SectionMeshBuffers;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Vstupní bod overlaye: přepočet cache a předání viditelných sekcí do {@link LightLevelRenderer}.
 */
public final class LightLevelOverlayRender {

    private LightLevelOverlayRender() {}

    public static void extractCache(
            BlockPos cameraBlockPos,
            Level level,
            Frustum frustum) {
        OverlayManager.computeCache(cameraBlockPos, level, frustum);
    }

    public static void renderOverlay(Vec3 cameraPos) {
        // Returning early here means no draw list is built and no transforms are written.
        if (!OverlayManager.isEnabled()) {
            return;
        }

        Object2ObjectOpenHashMap<SectionPos, SectionMeshBuffers> cache = OverlayManager.viewCache();
        if (cache.isEmpty()) {
            return;
        }

        LightLevelRenderer.DrawListData drawData = LightLevelRenderer.buildDrawList(cache, cameraPos, OverlayManager.lastFrustum());
        // Empty when every section was culled or had no valid buffer.
        if (drawData.drawList().isEmpty()) {
            return;
        }
        LightLevelRenderer.render(drawData);
    }
}
