// Stand-in for the game's per-draw uniforms: each transform is written into a GPU buffer and handed back as a slice.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.joml.Matrix4fc;
import org.joml.Vector3fc;
import org.joml.Vector4fc;

public class DynamicUniforms {

    /** Model-view matrix, colour, offset (padded to 16 bytes) and texture matrix. */
    public static final int TRANSFORM_SIZE = 64 + 16 + 16 + 64;

    public GpuBufferSlice[] writeTransforms(Transform... transforms) {
        // Direct, as JOML writes matrices through raw memory addresses.
        ByteBuffer data = ByteBuffer.allocateDirect(Math.max(1, transforms.length) * TRANSFORM_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < transforms.length; i++) {
            int at = i * TRANSFORM_SIZE;
            transforms[i].modelView().get(at, data);
            transforms[i].colorModulator().get(at + 64, data);
            transforms[i].modelOffset().get(at + 80, data);
            transforms[i].textureMatrix().get(at + 96, data);
        }
        GpuBuffer buffer = RenderSystem.getDevice().createBuffer(() -> "Dynamic transforms", 0, data);
        GpuBufferSlice[] slices = new GpuBufferSlice[transforms.length];
        for (int i = 0; i < slices.length; i++) {
            slices[i] = new GpuBufferSlice(buffer, i * TRANSFORM_SIZE, TRANSFORM_SIZE);
        }
        return slices;
    }

    public record Transform(Matrix4fc modelView, Vector4fc colorModulator, Vector3fc modelOffset, Matrix4fc textureMatrix) {
    }
}
