// Stand-in for the game's renderer: the width of one index in an index buffer.
package com.mojang.blaze3d;

public enum IndexType {
    SHORT(2),
    INT(4);

    public final int bytes;

    IndexType(int bytes) {
        this.bytes = bytes;
    }

    public static IndexType least(int vertexCount) {
        return vertexCount < 65536 ? SHORT : INT;
    }
}
