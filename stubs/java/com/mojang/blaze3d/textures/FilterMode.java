// Stand-in for the game's renderer: texture filtering.
package com.mojang.blaze3d.textures;

public enum FilterMode {
    NEAREST,
    LINEAR
}
