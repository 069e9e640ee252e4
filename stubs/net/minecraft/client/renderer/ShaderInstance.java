// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/**
 * No program is compiled. A core shader reads shaders/core/<name>.json (and checks its vertex and fragment
 * files exist): it holds the uniforms that json declares, and keeps their last values so they can be read.
 */
public class ShaderInstance {
    public final String name;
    public final Map<String, Uniform> uniforms = new HashMap<>();
    public final Map<String, Object> samplers = new HashMap<>();
    private final boolean declared;

    public ShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat format) throws IOException {
        this.name = location.toString();
        this.declared = true;
        readProgram(provider, new ResourceLocation(location.m_135827_(), "shaders/core/" + location.m_135815_() + ".json"), "shaders/core/", uniforms, samplers);
    }

    ShaderInstance(String name) { this.name = name; this.declared = false; }

    /** Reads a program json: its uniforms (and samplers, when asked) by name; the vertex and fragment files must exist. */
    static void readProgram(ResourceProvider provider, ResourceLocation json, String dir, Map<String, Uniform> uniforms, Map<String, Object> samplers)
            throws IOException {
        JsonObject o;
        try (Reader reader = provider.m_215597_(json)) {
            o = JsonParser.parseReader(reader).getAsJsonObject();
        }
        String[][] stages = {{"vertex", ".vsh"}, {"fragment", ".fsh"}};
        for (String[] stage : stages) {
            ResourceLocation id = new ResourceLocation(o.get(stage[0]).getAsString());
            if (!id.m_135827_().equals("minecraft")) provider.m_215593_(new ResourceLocation(id.m_135827_(), dir + id.m_135815_() + stage[1]));
        }
        for (JsonElement u : o.getAsJsonArray("uniforms")) {
            String n = u.getAsJsonObject().get("name").getAsString();
            uniforms.put(n, new Uniform(n));
        }
        if (samplers != null && o.has("samplers")) {
            for (JsonElement s : o.getAsJsonArray("samplers")) samplers.put(s.getAsJsonObject().get("name").getAsString(), 0);
        }
    }

    /** Null for a uniform the json does not declare, as in the game. */
    public Uniform m_173356_(String uniform) { return declared ? uniforms.get(uniform) : uniforms.computeIfAbsent(uniform, Uniform::new); }
    public void m_173350_(String sampler, Object texture) { samplers.put(sampler, texture); }
}
