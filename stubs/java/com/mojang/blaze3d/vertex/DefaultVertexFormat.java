// Stand-in for the game's renderer: the vertex formats the mod names.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {

    /** Position (3 floats), colour (4 bytes), UV (2 floats), light (2 shorts), normal (3 bytes + pad). */
    public static final VertexFormat BLOCK = new VertexFormat(0, 12, 16, 24, 28, 32);
}
