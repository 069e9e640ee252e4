// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.pipeline.RenderTarget;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** A post effect chain read from its json: one pass per entry of "passes"; processing only counts frames. */
public class PostChain implements AutoCloseable {
    /** The chains loaded, by json location (the latest load of each), so a test can read them. */
    public static final Map<String, PostChain> LOADED = new HashMap<>();
    public final List<PostPass> f_110009_ = new ArrayList<>();
    private final String name;

    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget screenTarget, ResourceLocation location) throws IOException {
        this.name = location.toString();
        JsonObject json;
        try (Reader reader = resources.m_215597_(location)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement pass : json.getAsJsonArray("passes")) {
            f_110009_.add(new PostPass(new EffectInstance(resources, pass.getAsJsonObject().get("name").getAsString())));
        }
        m_110025_(screenTarget.f_83915_, screenTarget.f_83916_);
        LOADED.put(name, this);
    }

    public void m_110025_(int width, int height) { }
    public void m_110023_(float partialTick) { for (PostPass p : f_110009_) p.m_110065_(partialTick); }
    public void close() {}
}
