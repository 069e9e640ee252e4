/*
 * Spawns sprite particles for plain particle types: the game calls the nested Provider, which
 * passes the sprite set it was built with and the spawn position and velocity to each new
 * particle.
 */
package com.ralberex.traveloptics.particle.simple_sprite;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-only particle of the plain types (drops, bubbles, smoke, sand): one random sprite of its
 * type that keeps its spawn velocity, slows by friction and expires after the default lifetime.
 */
@OnlyIn(Dist.CLIENT)
public class SimpleSpriteParticle extends TextureSheetParticle {

    public SimpleSpriteParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites,
                                double xSpeed, double ySpeed, double zSpeed) {
        // The velocity passed here is zero because the three assignments below set the exact spawn
        // velocity in its place.
        super(level, x, y, z, 0.0D, 0.0D, 0.0D);

        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
        // Zero gravity keeps a particle from sinking on its own.
        this.f_107226_ = 0.0F;
        // Friction scales the velocity down each tick, so a speed of 0.1 becomes 0.096 after one
        // tick.
        this.f_172258_ = 0.96F;

        this.m_108335_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // Each call yields a fresh particle that shares this provider's sprite set.
            return new SimpleSpriteParticle(level, x, y, z, sprites, xSpeed, ySpeed, zSpeed);
        }
    }
}
