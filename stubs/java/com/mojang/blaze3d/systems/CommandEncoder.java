// Stand-in for the game's renderer: opens render passes and keeps each one so what was drawn can be read back.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

public class CommandEncoder {

    public final List<RenderPass> renderPasses = new ArrayList<>();

    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView colorTexture, Optional<Integer> clearColor,
                                       GpuTextureView depthTexture, OptionalDouble clearDepth) {
        RenderPass pass = new RenderPass(label.get(), colorTexture);
        renderPasses.add(pass);
        return pass;
    }
}
