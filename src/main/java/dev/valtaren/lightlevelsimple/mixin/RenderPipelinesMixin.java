/*
 * Builds the overlay's number pipeline right after vanilla's render pipelines are initialized,
 * storing it and the block snippet it extends in LightLevelPipeline's static fields.
 */
package dev.valtaren.lightlevelsimple.mixin;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.valtaren.lightlevelsimple.client.render.LightLevelPipeline;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RenderPipelines.class)
public class RenderPipelinesMixin {

    /**
     * Hooks the TAIL of the static initializer, so BLOCK_SNIPPET is already set when it is read.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void llss$initRenderPipelines(CallbackInfo ci) {
        LightLevelPipeline.NUMBERS_SNIPPET = RenderPipelines.BLOCK_SNIPPET;

        LightLevelPipeline.NUMBERS = RenderPipeline.builder(RenderPipelines.BLOCK_SNIPPET)
                .withLocation(Identifier.fromNamespaceAndPath("light_level_simple", "pipeline/numbers"))
                .withShaderDefine("ALPHA_CUTOUT", 0.1f)
                .build();
    }

}
