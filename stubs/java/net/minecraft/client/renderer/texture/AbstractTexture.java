// Stand-in for the game's textures.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuTextureView;

public class AbstractTexture {

    private final GpuTextureView textureView;

    public AbstractTexture(GpuTextureView textureView) {
        this.textureView = textureView;
    }

    /**
     * Returns null where the game throws.
     */
    public GpuTextureView getTextureView() {
        return textureView;
    }
}
