// Stand-in for the game's renderer: the byte layout of one vertex, as offsets of its elements.
package com.mojang.blaze3d.vertex;

public record VertexFormat(int position, int color, int uv0, int uv2, int normal, int vertexSize) {
}
