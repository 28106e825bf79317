// Stand-in for the game's renderer: a render pass that records its bindings and each draw it is given.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.IndexType;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class RenderPass implements AutoCloseable {

    public final String label;
    public final GpuTextureView colorTexture;
    public final Map<String, GpuTextureView> textures = new HashMap<>();
    public final List<Drawn> draws = new ArrayList<>();
    public RenderPipeline pipeline;
    private boolean closed;

    RenderPass(String label, GpuTextureView colorTexture) {
        this.label = label;
        this.colorTexture = colorTexture;
    }

    /**
     * The sampler is ignored and only the texture is kept, by name.
     */
    public void bindTexture(String name, GpuTextureView texture, GpuSampler sampler) {
        textures.put(name, texture);
    }

    public void setPipeline(RenderPipeline pipeline) {
        this.pipeline = pipeline;
    }

    /** Each draw uses its own index buffer, or the default one when it has none. */
    public <T> void drawMultipleIndexed(Collection<Draw<T>> draws, GpuBuffer defaultIndexBuffer, IndexType defaultIndexType,
                                        Collection<String> dynamicUniforms, T uniformArgument) {
        if (closed || pipeline == null) {
            throw new IllegalStateException("Draw outside an open pass or without a pipeline");
        }
        for (Draw<T> draw : draws) {
            GpuBuffer indexBuffer = draw.indexBuffer() != null ? draw.indexBuffer() : defaultIndexBuffer;
            IndexType indexType = draw.indexBuffer() != null ? draw.indexType() : defaultIndexType;
            if (draw.vertexBuffer().isClosed() || indexBuffer == null || indexBuffer.isClosed()
                    || indexBuffer.data().remaining() < (draw.firstIndex() + draw.indexCount()) * indexType.bytes) {
                throw new IllegalStateException("Draw with a closed or missing buffer");
            }
            Map<String, GpuBufferSlice> uniforms = new HashMap<>();
            draw.uniformUploaderConsumer().accept(uniformArgument, uniforms::put);
            if (!uniforms.keySet().containsAll(dynamicUniforms)) {
                throw new IllegalStateException("Draw without its dynamic uniforms " + dynamicUniforms);
            }
            // Records the draw for reading back rather than issuing it, and slot and baseVertex
            // are not kept.
            this.draws.add(new Drawn(pipeline, draw.vertexBuffer(), indexBuffer, draw.indexCount(), uniforms));
        }
    }

    @Override
    public void close() {
        closed = true;
    }

    public interface UniformUploader {
        void upload(String name, GpuBufferSlice slice);
    }

    public record Draw<T>(int slot, GpuBuffer vertexBuffer, GpuBuffer indexBuffer, IndexType indexType, int firstIndex,
                          int indexCount, int baseVertex, BiConsumer<T, UniformUploader> uniformUploaderConsumer) {
    }

    /** What one draw used, for reading back. */
    public record Drawn(RenderPipeline pipeline, GpuBuffer vertexBuffer, GpuBuffer indexBuffer, int indexCount,
                        Map<String, GpuBufferSlice> uniforms) {
    }
}
