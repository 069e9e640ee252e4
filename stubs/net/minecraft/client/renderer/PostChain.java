// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** A post effect chain of one pass named after its json; processing only counts frames. */
public class PostChain implements AutoCloseable {
    public final List<PostPass> f_110009_ = new ArrayList<>();
    private final String name;
    public int width, height;

    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget screenTarget, ResourceLocation location) throws IOException {
        this.name = location.toString();
        f_110009_.add(new PostPass(name));
        m_110025_(screenTarget.f_83915_, screenTarget.f_83916_);
    }

    public String m_110022_() { return name; }
    public void m_110025_(int width, int height) { this.width = width; this.height = height; }
    public void m_110023_(float partialTick) { for (PostPass p : f_110009_) p.m_110065_(partialTick); }
    public void close() {}
}
