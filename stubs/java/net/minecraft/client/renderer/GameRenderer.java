// Stand-in for the game's renderer front: the main render target and the lightmap.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.textures.GpuTextureView;

public class GameRenderer {

    private final RenderTarget mainRenderTarget = new RenderTarget("Main", 854, 480);
    private final GpuTextureView lightmap = new GpuTextureView("Lightmap", 16, 16);

    public RenderTarget mainRenderTarget() {
        return mainRenderTarget;
    }

    public GpuTextureView lightmap() {
        return lightmap;
    }
}
