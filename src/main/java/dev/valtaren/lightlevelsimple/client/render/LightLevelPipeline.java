package dev.valtaren.lightlevelsimple.client.render;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

/**
 * Pipeline pro geometrii číslic.
 */
public final class LightLevelPipeline {

    /** Očekávaný formát vertexu mesh pipeline. */
    public static final VertexFormat BLOCK_VERTEX_FORMAT = DefaultVertexFormat.BLOCK;

    /** Společný snippet pipeline číslic. */
    public static RenderPipeline.Snippet NUMBERS_SNIPPET;

    /** Renderování cifer. */
    public static RenderPipeline NUMBERS;
}
