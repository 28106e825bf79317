/*
 * Turns the overlay cache into indexed draws and issues them in one render pass. buildDrawList
 * walks the cached sections and skips those outside the frustum. For each valid GPU buffer,
 * addData appends one draw plus one transform: the current model-view matrix translated to the
 * section origin relative to the camera. The transforms are written in one batch, and each draw's
 * uniform callback picks its slice by the position captured when it was added. render binds the
 * atlas and lightmap, supplies a shared sequential quad index buffer for meshes without their own,
 * and draws the list.
 */
package dev.valtaren.lightlevelsimple.client.render;

import com.mojang.blaze3d.IndexType;
import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

import dev.valtaren.lightlevelsimple.client.config.ConfigPersistence;
import dev.valtaren.lightlevelsimple.client.overlay.OverlayGpuBuffers;
import dev.valtaren.lightlevelsimple.client.overlay.SectionMeshBuffers;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DynamicUniforms;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Sestavení draw listu z cache overlaye a jeho vykreslení pro {@link LightLevelOverlayRender}.
 */
public final class LightLevelRenderer {

    /**
     * All-ones color modulator and identity texture matrix, so vertex colors and UVs reach the
     * shader as emitted.
     */
    private static final Vector4f UNIT_COLOR_MODULATOR = new Vector4f(1, 1, 1, 1);
    private static final Matrix4f DEFAULT_TEXTURE_MATRIX = new Matrix4f();
    /** Scratch: {@code MODEL_VIEW · translate} bez per-section alokace. */
    private static final Matrix4f MODEL_VIEW_SCRATCH = new Matrix4f();

    /**
     * drawList and dynamicTransforms are in the same order. maxIndicesRequired counts only draws
     * that rely on the shared index buffer, and is 0 when none do.
     */
    public record DrawListData(List<RenderPass.Draw<GpuBufferSlice[]>> drawList, int maxIndicesRequired, GpuBufferSlice[] dynamicTransforms) {}

    /**
     * A null frustum disables culling. Each accepted section/buffer pair adds exactly one draw and
     * one transform, which keeps the index captured in addData valid for the array written below.
     */
    public static DrawListData buildDrawList(Object2ObjectOpenHashMap<SectionPos, SectionMeshBuffers> cache, Vec3 camPos,
                                              Frustum frustum) {
        List<RenderPass.Draw<GpuBufferSlice[]>> drawList = new ArrayList<>(cache.size());
        List<DynamicUniforms.Transform> transforms = new ArrayList<>(cache.size());
        int maxIndicesRequired = 0;

        var cacheIterator = cache.object2ObjectEntrySet().fastIterator();
        while (cacheIterator.hasNext()) {
            var entry = cacheIterator.next();
            SectionPos chunkSection = entry.getKey();
            if (frustum != null && !isSectionVisible(frustum, chunkSection)) {
                continue;
            }
            SectionMeshBuffers cachedBuffer = entry.getValue();
            Object2ObjectOpenHashMap<Identifier, OverlayGpuBuffers> gpuBuffers = cachedBuffer.getGpuBuffers();
            var bufferIterator = gpuBuffers.object2ObjectEntrySet().fastIterator();
            while (bufferIterator.hasNext()) {
                var bufferEntry = bufferIterator.next();
                // Buffers the section does not report as valid for this key are left out of the
                // draw list.
                if (!cachedBuffer.isValid(bufferEntry.getKey())) continue;
                maxIndicesRequired = addData(chunkSection, bufferEntry.getValue(), camPos, maxIndicesRequired, drawList, transforms);
            }
        }

        // Written after the loop, so every index captured in addData points into this single
        // array.
        GpuBufferSlice[] dynamicTransforms = RenderSystem.getDynamicUniforms()
                .writeTransforms(transforms.toArray(new DynamicUniforms.Transform[0]));
        return new DrawListData(drawList, maxIndicesRequired, dynamicTransforms);
    }

    private static boolean isSectionVisible(Frustum frustum, SectionPos section) {
        // Sekce mimo uložený frustum se přeskočí.
        BlockPos origin = section.origin();
        // Covers the 16×16×16 blocks from the section origin to origin + 15 on each axis.
        return frustum.isVisible(AABB.encapsulatingFullBlocks(origin, origin.offset(15, 15, 15)));
    }

    public static int addData(SectionPos chunkSection, OverlayGpuBuffers gpuBuffer, Vec3 camPos,
                               int maxIndicesRequired, List<RenderPass.Draw<GpuBufferSlice[]>> drawList,
                               List<DynamicUniforms.Transform> transforms) {
        BlockPos origin = chunkSection.origin();
        // Offsets are taken in double before narrowing to float, which keeps them small near the
        // camera. Example: origin x 1024 and camera x 1030.5 give offsetX −6.5.
        float offsetX = (float) (origin.getX() - camPos.x);
        float offsetY = (float) (origin.getY() - camPos.y);
        float offsetZ = (float) (origin.getZ() - camPos.z);

        // Only meshes without their own index buffer use the shared sequential buffer, which must
        // hold enough indices for the largest of them.
        if (gpuBuffer.getIndexBuffer() == null && gpuBuffer.getIndexCount() > maxIndicesRequired) {
            maxIndicesRequired = gpuBuffer.getIndexCount();
        }

        // Captured before the add, so it equals this transform's position in the array. The lambda
        // below reads it later, when the pass uploads uniforms.
        int currentTransformationIndex = transforms.size();

        // Starts each call from a fresh copy of the model-view matrix and translates it in the
        // scratch. The result is copied into a new Matrix4f because the scratch is overwritten for
        // the next section.
        MODEL_VIEW_SCRATCH.set(RenderSystem.getModelViewMatrixCopy());
        MODEL_VIEW_SCRATCH.translate(offsetX, offsetY, offsetZ);
        transforms.add(new DynamicUniforms.Transform(
                new Matrix4f(MODEL_VIEW_SCRATCH),
                UNIT_COLOR_MODULATOR, new Vector3f(), DEFAULT_TEXTURE_MATRIX
        ));

        drawList.add(new RenderPass.Draw<>(
                0,
                gpuBuffer.getVertexBuffer(),
                gpuBuffer.getIndexBuffer(),
                gpuBuffer.getIndexType(),
                0,
                gpuBuffer.getIndexCount(),
                0,
                (dynamicTransforms, uniformUploader) -> uniformUploader.upload("DynamicTransforms", dynamicTransforms[currentTransformationIndex])
        ));
        return maxIndicesRequired;
    }

    public static void render(DrawListData data) {
        // A disabled config skips drawing even when a draw list is ready.
        if (!ConfigPersistence.get().enabled) {
            return;
        }

        // Nic k vykreslení.
        if (data.drawList().isEmpty()) {
            return;
        }

        // Bez pipeline nelze kreslit.
        Minecraft mc = Minecraft.getInstance();
        LightLevelDrawer drawer = LightLevelDrawer.INSTANCE;
        RenderPipeline pipeline = drawer.getPipeline();
        // Nothing is drawn while the numbers pipeline is null.
        if (pipeline == null) {
            return;
        }

        RenderTarget renderTarget = mc.gameRenderer.mainRenderTarget();
        // Output overrides, when set, replace the main target's color and depth views.
        GpuTextureView colorView = RenderSystem.outputColorTextureOverride != null ? RenderSystem.outputColorTextureOverride
                : renderTarget.getColorTextureView();
        GpuTextureView depthView = RenderSystem.outputDepthTextureOverride != null ? RenderSystem.outputDepthTextureOverride
                : renderTarget.getDepthTextureView();
        GpuDevice gpuDevice = RenderSystem.getDevice();

        // Sampler0 vzorkuje atlas cifer a slunce. Sampler2 je lightmap.
        GpuTextureView tex = mc.getTextureManager().getTexture(drawer.texture()).getTextureView();
        // Nearest filtering with edge clamping keeps the pixel glyphs sharp; the same sampler is
        // also used for the lightmap.
        GpuSampler sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST);

        RenderSystem.AutoStorageIndexBuffer sequentialBuffer = RenderSystem
                .getSequentialBuffer(PrimitiveTopology.QUADS);
        // When no draw needs the shared buffer, none is requested and null is passed as the
        // fallback.
        GpuBuffer baseIndexBuffer = data.maxIndicesRequired() == 0 ? null : sequentialBuffer.getBuffer(data.maxIndicesRequired());
        IndexType baseIndexType = data.maxIndicesRequired() == 0 ? null : sequentialBuffer.type();

        // Empty clear values mean the pass keeps the existing color and depth, so the labels draw
        // over the current image. The try block closes the pass when drawing ends.
        try (RenderPass pass = gpuDevice.createCommandEncoder()
                .createRenderPass(
                        () -> "Light overlay render pass for " + pipeline.getLocation(),
                        colorView, Optional.empty(),
                        depthView, OptionalDouble.empty())) {
            RenderSystem.bindDefaultUniforms(pass);
            pass.bindTexture("Sampler0", tex, sampler);
            pass.bindTexture("Sampler2", mc.gameRenderer.lightmap(), sampler);
            pass.setPipeline(pipeline);
            // Draws whose own index buffer is null fall back to baseIndexBuffer. Each draw uploads
            // its DynamicTransforms slice through the callback set in addData.
            pass.drawMultipleIndexed(data.drawList(), baseIndexBuffer, baseIndexType, List.of("DynamicTransforms"), data.dynamicTransforms());
        }
    }
}
