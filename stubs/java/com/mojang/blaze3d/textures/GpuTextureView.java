// Stand-in for the game's renderer: a texture as a draw sees it.
package com.mojang.blaze3d.textures;

public record GpuTextureView(String label, int width, int height) {
}
