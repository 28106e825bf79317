// Stand-in for the game's renderer: a named set of shader settings and the vertex format they take.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class RenderPipeline {

    private final Identifier location;
    private final VertexFormat vertexFormat;
    private final Map<String, Float> shaderDefines;

    private RenderPipeline(Identifier location, VertexFormat vertexFormat, Map<String, Float> shaderDefines) {
        this.location = location;
        this.vertexFormat = vertexFormat;
        this.shaderDefines = Map.copyOf(shaderDefines);
    }

    public static Builder builder(Snippet... snippets) {
        return new Builder(snippets);
    }

    public Identifier getLocation() {
        return location;
    }

    public VertexFormat getVertexFormat() {
        return vertexFormat;
    }

    public Map<String, Float> getShaderDefines() {
        return shaderDefines;
    }

    /** The shared part that several pipelines are built on. */
    public record Snippet(VertexFormat vertexFormat) {
    }

    public static final class Builder {

        private final Map<String, Float> shaderDefines = new LinkedHashMap<>();
        private VertexFormat vertexFormat;
        private Identifier location;

        private Builder(Snippet... snippets) {
            for (Snippet snippet : snippets) {
                vertexFormat = snippet.vertexFormat();
            }
        }

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public Builder withShaderDefine(String name, float value) {
            shaderDefines.put(name, value);
            return this;
        }

        public RenderPipeline build() {
            // Checks only location and vertex format, where the game's builder also fails without
            // vertex and fragment shaders.
            if (location == null || vertexFormat == null) {
                throw new IllegalStateException("A pipeline needs a location and a vertex format");
            }
            return new RenderPipeline(location, vertexFormat, shaderDefines);
        }
    }
}
