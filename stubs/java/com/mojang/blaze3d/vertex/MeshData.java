// Stand-in for the game's renderer: the vertices a BufferBuilder built, ready for upload.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.IndexType;
import com.mojang.blaze3d.PrimitiveTopology;

import java.nio.ByteBuffer;

public class MeshData implements AutoCloseable {

    private final ByteBuffer vertexBuffer;
    private final DrawState drawState;

    public MeshData(ByteBuffer vertexBuffer, DrawState drawState) {
        this.vertexBuffer = vertexBuffer;
        this.drawState = drawState;
    }

    public ByteBuffer vertexBuffer() {
        return vertexBuffer;
    }

    /** Meshes built here never carry their own indices. */
    public ByteBuffer indexBuffer() {
        return null;
    }

    public DrawState drawState() {
        return drawState;
    }

    @Override
    public void close() {
    }

    public record DrawState(VertexFormat format, int vertexCount, int indexCount, PrimitiveTopology mode,
                            IndexType indexType) {
    }
}
