// Stand-in for the game's renderer: a colour and a depth texture drawn into together.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.textures.GpuTextureView;

public class RenderTarget {

    private final GpuTextureView colorTextureView;
    private final GpuTextureView depthTextureView;

    public RenderTarget(String label, int width, int height) {
        this.colorTextureView = new GpuTextureView(label + " colour", width, height);
        this.depthTextureView = new GpuTextureView(label + " depth", width, height);
    }

    public GpuTextureView getColorTextureView() {
        return colorTextureView;
    }

    public GpuTextureView getDepthTextureView() {
        return depthTextureView;
    }
}
