// Stand-in for the game's renderer: the global device, uniforms, samplers and shared quad index buffer.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.IndexType;
import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.minecraft.client.renderer.DynamicUniforms;

import org.joml.Matrix4f;

public final class RenderSystem {

    public static GpuTextureView outputColorTextureOverride;
    public static GpuTextureView outputDepthTextureOverride;
    public static final Matrix4f MODEL_VIEW_MATRIX = new Matrix4f();

    private static final GpuDevice DEVICE = new GpuDevice();
    private static final DynamicUniforms DYNAMIC_UNIFORMS = new DynamicUniforms();
    private static final SamplerCache SAMPLER_CACHE = new SamplerCache();
    private static final AutoStorageIndexBuffer QUAD_INDICES = new AutoStorageIndexBuffer();

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    public static DynamicUniforms getDynamicUniforms() {
        return DYNAMIC_UNIFORMS;
    }

    public static SamplerCache getSamplerCache() {
        return SAMPLER_CACHE;
    }

    public static Matrix4f getModelViewMatrixCopy() {
        return new Matrix4f(MODEL_VIEW_MATRIX);
    }

    /**
     * The same quad index buffer is returned for every topology, where the game keeps a separate
     * sequential buffer for each mode.
     */
    public static AutoStorageIndexBuffer getSequentialBuffer(PrimitiveTopology topology) {
        return QUAD_INDICES;
    }

    /** The stand-in has no projection or fog uniforms to bind. */
    public static void bindDefaultUniforms(RenderPass pass) {
    }

    public static final class SamplerCache {
        public GpuSampler getClampToEdge(FilterMode filter) {
            return new GpuSampler(filter);
        }
    }

    /** Indices 0 1 2 2 3 0 for each quad, rebuilt when a larger count is asked for. */
    public static final class AutoStorageIndexBuffer {

        private GpuBuffer buffer;
        private IndexType type = IndexType.SHORT;
        private int indexCount;

        public GpuBuffer getBuffer(int required) {
            if (buffer == null || required > indexCount) {
                int quads = (required + 5) / 6;
                type = IndexType.least(quads * 4);
                ByteBuffer indices = ByteBuffer.allocate(quads * 6 * type.bytes).order(ByteOrder.LITTLE_ENDIAN);
                for (int quad = 0; quad < quads; quad++) {
                    for (int corner : new int[] {0, 1, 2, 2, 3, 0}) {
                        int index = quad * 4 + corner;
                        if (type == IndexType.SHORT) {
                            indices.putShort((short) index);
                        } else {
                            indices.putInt(index);
                        }
                    }
                }
                indexCount = quads * 6;
                buffer = DEVICE.createBuffer(() -> "Quad indices", GpuBuffer.USAGE_INDEX, indices.flip());
            }
            return buffer;
        }

        public IndexType type() {
            return type;
        }
    }
}
