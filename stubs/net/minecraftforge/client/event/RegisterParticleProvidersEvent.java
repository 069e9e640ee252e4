// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    /** Frames given to each sprite set (no particle json to read them from). */
    public static final int SPRITE_FRAMES = 8;

    private int count;

    public int count() { return count; }

    public <T extends ParticleOptions> void registerSpecial(ParticleType<T> type, ParticleProvider<T> provider) {
        count++;
        Minecraft.m_91087_().f_91061_.providers.put(type, provider);
    }

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.m_7981_(type);
        if (id == null) id = new ResourceLocation("minecraft", "particle");
        // In Forge, ParticleEngine fills the sprite set from the particle's json on resource
        // reload; here it is built once with fixed frames.
        registerSpecial(type, registration.m_107419_(new ParticleEngine.MutableSpriteSet(id, SPRITE_FRAMES)));
    }
}
