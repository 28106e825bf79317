package dev.valtaren.lightlevelsimple.client.overlay;

import com.mojang.blaze3d.IndexType;
import com.mojang.blaze3d.buffers.GpuBuffer;

/**
 * One uploaded label mesh. The index buffer is null when the mesh brings none, and the renderer
 * then draws it through the shared quad index buffer.
 */
public final class OverlayGpuBuffers {

    private final GpuBuffer vertexBuffer;
    private final GpuBuffer indexBuffer;
    private final IndexType indexType;
    private final int indexCount;

    public OverlayGpuBuffers(GpuBuffer vertexBuffer, GpuBuffer indexBuffer, IndexType indexType, int indexCount) {
        this.vertexBuffer = vertexBuffer;
        this.indexBuffer = indexBuffer;
        this.indexType = indexType;
        this.indexCount = indexCount;
    }

    public GpuBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public GpuBuffer getIndexBuffer() {
        return indexBuffer;
    }

    public IndexType getIndexType() {
        return indexType;
    }

    public int getIndexCount() {
        return indexCount;
    }

    public void close() {
        vertexBuffer.close();
        if (indexBuffer != null) {
            indexBuffer.close();
        }
    }
}
