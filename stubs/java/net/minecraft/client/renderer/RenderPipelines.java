// Stand-in for the game's pipeline list: the snippet the mod builds on, made when the class initialises.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

public class RenderPipelines {

    public static final RenderPipeline.Snippet BLOCK_SNIPPET = new RenderPipeline.Snippet(DefaultVertexFormat.BLOCK);
}
