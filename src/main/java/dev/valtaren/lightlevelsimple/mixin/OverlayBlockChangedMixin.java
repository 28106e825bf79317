/*
 * Passes each block position the client level marks dirty on to the overlay manager, so the
 * overlay around changed blocks gets updated.
 */
package dev.valtaren.lightlevelsimple.mixin;

import dev.valtaren.lightlevelsimple.client.overlay.OverlayManager;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientLevel.class)
public class OverlayBlockChangedMixin {
    /**
     * Injected at HEAD; only the position is used, and both block states are ignored.
     */
    @Inject(method = "setBlocksDirty", at = @At("HEAD"))
    private void llss$onBlockChanged(BlockPos pos, BlockState oldState, BlockState newState, CallbackInfo ci) {
        OverlayManager.updateBlockPos(pos);
    }

}
