// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.Tesselator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** Holds the registered providers and the live particles; ticks and renders them. */
public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    /** Sprites of a particle type (no atlas: each frame is a named sprite). */
    public static class MutableSpriteSet implements SpriteSet {
        public final List<TextureAtlasSprite> sprites = new ArrayList<>();

        public MutableSpriteSet(ResourceLocation name, int frames) {
            for (int i = 0; i < frames; i++)
                sprites.add(new TextureAtlasSprite(new ResourceLocation(name.m_135827_(), name.m_135815_() + "_" + i), 0, 1, 0, 1));
        }
        public TextureAtlasSprite m_5819_(int age, int lifetime) {
            // The lifetime check and the clamp to the last frame are extra here; Minecraft indexes
            // by age times (frames minus one) divided by lifetime with no guard.
            return sprites.get(lifetime <= 0 ? 0 : Math.min(sprites.size() - 1, age * (sprites.size() - 1) / lifetime));
        }
        public TextureAtlasSprite m_213979_(RandomSource random) { return sprites.get(random.m_188503_(sprites.size())); }
    }

    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle create(ClientLevel level, T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        Particle p = provider == null ? null : provider.m_6966_(options, level, x, y, z, xd, yd, zd);
        // The particle joins the live list at once, whereas Minecraft queues it and adds it on the
        // next tick.
        if (p != null) particles.add(p);
        return p;
    }

    public void m_107388_() {
        for (Particle p : new ArrayList<>(particles)) if (p.m_107276_()) p.m_5989_();
        particles.removeIf(p -> !p.m_107276_());
    }

    /** Renders each live particle by its render type (into recording buffers; nothing reaches a screen). */
    public void render(Camera camera, float partialTick) {
        Tesselator tesselator = Tesselator.m_85913_();
        // Particles are drawn one at a time in list order, where Minecraft groups them by render
        // type.
        for (Particle p : particles) {
            ParticleRenderType type = p.m_7556_();
            type.m_6505_(tesselator.m_85915_(), Minecraft.m_91087_().m_91097_());
            p.m_5744_(tesselator.m_85915_(), camera, partialTick);
            type.m_6294_(tesselator);
        }
    }
}
