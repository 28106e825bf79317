// Stand-in for the game's renderer: how a texture is sampled.
package com.mojang.blaze3d.textures;

public record GpuSampler(FilterMode filter) {
}
