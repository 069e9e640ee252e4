// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;
import java.util.HashMap;
import java.util.Map;

/** A post pass program: without its json every uniform a caller names is taken as declared. */
public class EffectInstance {
    public final String name;
    public final Map<String, Uniform> uniforms = new HashMap<>();

    public EffectInstance(String name) { this.name = name; }

    public Uniform m_108952_(String uniform) { return uniforms.computeIfAbsent(uniform, Uniform::new); }
    public Uniform m_108960_(String uniform) { return m_108952_(uniform); }
}
