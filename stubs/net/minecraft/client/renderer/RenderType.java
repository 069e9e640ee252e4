// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    /** The texture this type samples, if any (read by tests). */
    public ResourceLocation texture;

    /**
     * Format, mode, buffer size and the two flags are ignored, so a type here carries only its
     * name and texture.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, setup, clear);
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        RenderType t = new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
        // Keeps only the location of the last texture shard in the state; the other shards are
        // dropped.
        for (RenderStateShard s : state.shards) if (s instanceof TextureStateShard ts) t.texture = ts.texture;
        return t;
    }

    private static RenderType entity(String name, ResourceLocation texture) {
        RenderType t = new RenderType(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false, () -> {}, () -> {});
        t.texture = texture;
        return t;
    }

    /**
     * Each call builds a new type, whereas Minecraft caches one per texture, so a BufferSource
     * here gets a separate builder for each call.
     */
    public static RenderType m_110458_(ResourceLocation tex) { return entity("entity_cutout_no_cull", tex); }
    public static RenderType m_110473_(ResourceLocation tex) { return entity("entity_translucent", tex); }
    public static RenderType m_110488_(ResourceLocation tex) { return entity("eyes", tex); }
    public static RenderType eyes(ResourceLocation tex) { return m_110488_(tex); }
    public static RenderType m_173239_() { return entity("end_portal", null); }

    public static final class CompositeState {
        final List<RenderStateShard> shards;

        /**
         * The outline flag is ignored.
         */
        CompositeState(List<RenderStateShard> shards, boolean outline) { this.shards = shards; }

        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        public static class CompositeStateBuilder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            private CompositeStateBuilder add(RenderStateShard s) { shards.add(s); return this; }
            public CompositeStateBuilder m_173292_(RenderStateShard shader) { return add(shader); }
            public CompositeStateBuilder m_173290_(RenderStateShard texture) { return add(texture); }
            public CompositeStateBuilder m_110685_(RenderStateShard transparency) { return add(transparency); }
            public CompositeStateBuilder m_110675_(RenderStateShard output) { return add(output); }
            public CompositeStateBuilder m_110661_(RenderStateShard cull) { return add(cull); }
            public CompositeStateBuilder m_110671_(RenderStateShard lightmap) { return add(lightmap); }
            public CompositeStateBuilder m_110687_(RenderStateShard writeMask) { return add(writeMask); }
            public CompositeStateBuilder m_110677_(RenderStateShard overlay) { return add(overlay); }
            public CompositeStateBuilder m_110663_(RenderStateShard depthTest) { return add(depthTest); }
            public CompositeState m_110691_(boolean outline) { return new CompositeState(shards, outline); }
        }
    }
}
