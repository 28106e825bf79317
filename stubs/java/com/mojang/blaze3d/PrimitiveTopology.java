// Stand-in for the game's renderer: how vertices join into primitives.
package com.mojang.blaze3d;

public enum PrimitiveTopology {
    QUADS
}
