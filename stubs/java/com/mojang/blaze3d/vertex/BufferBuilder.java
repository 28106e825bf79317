// Stand-in for the game's renderer: writes each vertex's elements into a byte buffer in the format's layout.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.IndexType;
import com.mojang.blaze3d.PrimitiveTopology;

import java.nio.ByteBuffer;

public class BufferBuilder implements VertexConsumer {

    private final ByteBuffer buffer;
    private final PrimitiveTopology topology;
    private final VertexFormat format;
    private int vertexCount;
    private int vertexStart = -1;

    public BufferBuilder(ByteBufferBuilder memory, PrimitiveTopology topology, VertexFormat format) {
        this.buffer = memory.buffer;
        this.topology = topology;
        this.format = format;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        // There is no check that the previous vertex got every element, which the game's builder
        // enforces, so unset bytes keep their old values.
        vertexStart = vertexCount++ * format.vertexSize();
        buffer.putFloat(vertexStart + format.position(), x)
                .putFloat(vertexStart + format.position() + 4, y)
                .putFloat(vertexStart + format.position() + 8, z);
        return this;
    }

    @Override
    public VertexConsumer setColor(int argb) {
        int at = element(format.color());
        buffer.put(at, (byte) (argb >> 16)).put(at + 1, (byte) (argb >> 8)).put(at + 2, (byte) argb)
                .put(at + 3, (byte) (argb >>> 24));
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        int at = element(format.uv0());
        buffer.putFloat(at, u).putFloat(at + 4, v);
        return this;
    }

    @Override
    public VertexConsumer setLight(int packedLight) {
        int at = element(format.uv2());
        buffer.putShort(at, (short) (packedLight & 0xFFFF)).putShort(at + 2, (short) (packedLight >>> 16));
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        int at = element(format.normal());
        buffer.put(at, (byte) (x * 127)).put(at + 1, (byte) (y * 127)).put(at + 2, (byte) (z * 127));
        return this;
    }

    private int element(int offset) {
        if (vertexStart < 0) {
            throw new IllegalStateException("Not building a vertex");
        }
        return vertexStart + offset;
    }

    /** Null when no vertex was written, as there is nothing to draw. */
    public MeshData build() {
        if (vertexCount == 0) {
            return null;
        }
        ByteBuffer vertices = buffer.slice(0, vertexCount * format.vertexSize()).order(buffer.order());
        // Quads are drawn as two triangles each, through the shared sequential index buffer.
        int indexCount = vertexCount / 4 * 6;
        // The index count is six per four vertices whatever the topology, where the game derives
        // it from the mode.
        return new MeshData(vertices, new MeshData.DrawState(format, vertexCount, indexCount, topology,
                IndexType.least(vertexCount)));
    }
}
