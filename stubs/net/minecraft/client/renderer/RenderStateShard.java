// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A named piece of render state; setup/clear would touch GL, which the stand-in never does. */
public class RenderStateShard {
    protected final String f_110133_;

    /**
     * Setup and clear are dropped and never run, unlike Minecraft, which runs them around each
     * draw.
     */
    public RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.f_110133_ = name;
    }

    public String toString() { return f_110133_; }

    private static RenderStateShard shard(String name) { return new RenderStateShard(name, () -> {}, () -> {}); }

    protected static final RenderStateShard f_173073_ = shard("f_173073_"), f_173103_ = shard("f_173103_");
    protected static final RenderStateShard f_110135_ = shard("f_110135_"), f_110139_ = shard("f_110139_");
    protected static final RenderStateShard f_110129_ = shard("f_110129_");
    protected static final RenderStateShard f_110110_ = shard("no_cull");
    protected static final RenderStateShard f_110152_ = shard("lightmap"), f_110153_ = shard("no_lightmap");
    protected static final RenderStateShard f_110114_ = shard("color_depth_write"), f_110115_ = shard("color_write");
    protected static final RenderStateShard f_110154_ = shard("overlay");
    protected static final RenderStateShard f_110113_ = shard("f_110113_");

    public static class TextureStateShard extends RenderStateShard {
        public final ResourceLocation texture;

        /**
         * The blur and mipmap flags are ignored here; only the texture location is kept.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> {}, () -> {});
            this.texture = texture;
        }

        public String toString() { return f_110133_ + "[" + texture + "]"; }
    }
}
