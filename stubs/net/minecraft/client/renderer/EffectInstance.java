// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * A post pass program read from shaders/program/<name>.json: it holds the uniforms that json declares.
 * Vanilla programs (not on the classpath) declare none.
 */
public class EffectInstance {
    public final Map<String, Uniform> uniforms = new HashMap<>();

    public EffectInstance(ResourceManager resources, String name) throws IOException {
        ResourceLocation id = new ResourceLocation(name);
        ResourceLocation json = new ResourceLocation(id.m_135827_(), "shaders/program/" + id.m_135815_() + ".json");
        if (id.m_135827_().equals("minecraft") && resources.m_213713_(json).isEmpty()) return;
        ShaderInstance.readProgram(resources, json, "shaders/program/", uniforms, null);
    }

    public Uniform m_108952_(String uniform) { return uniforms.get(uniform); }
    public Uniform m_108960_(String uniform) { return uniforms.getOrDefault(uniform, new Uniform(uniform)); }
}
