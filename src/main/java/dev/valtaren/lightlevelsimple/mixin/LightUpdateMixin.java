/*
 * Keeps the light-level overlay in step with client chunk data: each light update refreshes its
 * section, and a view-radius change clears all overlay data.
 */
package dev.valtaren.lightlevelsimple.mixin;

import dev.valtaren.lightlevelsimple.client.overlay.OverlayManager;

import net.minecraft.client.multiplayer.ClientChunkCache;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.LightLayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientChunkCache.class)
public class LightUpdateMixin {

    /**
     * Runs after the vanilla handler, so the section is refreshed from already updated light.
     */
    @Inject(method = "onLightUpdate", at = @At("TAIL"))
    private void llss$onLightUpdate(LightLayer type, SectionPos pos, CallbackInfo ci) {
        OverlayManager.updateSection(pos);
    }

    @Inject(method = "updateViewRadius", at = @At("TAIL"))
    private void llss$onUpdateViewRadius(int viewDistance, CallbackInfo ci) {
        OverlayManager.clear();
    }
}
