package dev.valtaren.lightlevelsimple.client.overlay;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.MeshData;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import net.minecraft.resources.Identifier;

/**
 * The GPU copies of one section's label meshes, one per mesh source. OverlayManager reuses the
 * object across rebuilds, so an upload frees the buffers it replaces.
 */
public final class SectionMeshBuffers {

    private final Object2ObjectOpenHashMap<Identifier, OverlayGpuBuffers> gpuBuffers = new Object2ObjectOpenHashMap<>();

    /**
     * The mesh's CPU memory is released once its bytes are on the GPU.
     */
    public void upload(MeshData mesh, Identifier source) {
        try (mesh) {
            GpuDevice device = RenderSystem.getDevice();
            MeshData.DrawState state = mesh.drawState();
            GpuBuffer vertices = device.createBuffer(() -> "Light overlay vertices " + source,
                    GpuBuffer.USAGE_VERTEX, mesh.vertexBuffer());
            GpuBuffer indices = mesh.indexBuffer() == null ? null
                    : device.createBuffer(() -> "Light overlay indices " + source, GpuBuffer.USAGE_INDEX,
                            mesh.indexBuffer());
            OverlayGpuBuffers previous = gpuBuffers.put(source,
                    new OverlayGpuBuffers(vertices, indices, state.indexType(), state.indexCount()));
            if (previous != null) {
                previous.close();
            }
        }
    }

    /**
     * Returns the live map, so callers see later uploads.
     */
    public Object2ObjectOpenHashMap<Identifier, OverlayGpuBuffers> getGpuBuffers() {
        return gpuBuffers;
    }

    /**
     * A source never uploaded, or uploaded with no indices, has nothing to draw.
     */
    public boolean isValid(Identifier source) {
        OverlayGpuBuffers buffers = gpuBuffers.get(source);
        return buffers != null && buffers.getIndexCount() > 0;
    }

    public void close() {
        gpuBuffers.values().forEach(OverlayGpuBuffers::close);
        gpuBuffers.clear();
    }
}
