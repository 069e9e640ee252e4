// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/** No program is compiled; uniforms and samplers are kept by name so their last values can be read. */
public class ShaderInstance {
    public final String name;
    public final Map<String, Uniform> uniforms = new HashMap<>();
    public final Map<String, Object> samplers = new HashMap<>();

    public ShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat format) throws IOException {
        this(location.toString());
    }

    ShaderInstance(String name) { this.name = name; }

    public Uniform m_173356_(String uniform) { return uniforms.computeIfAbsent(uniform, Uniform::new); }
    public void m_173350_(String sampler, Object texture) { samplers.put(sampler, texture); }
}
