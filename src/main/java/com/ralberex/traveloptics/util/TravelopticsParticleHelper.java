/*
 * Builds particle options once, when the class is first loaded. Five are energy-dust options, each
 * made from an RGB vector with components in 0..1 and two further numbers. The other two are taken
 * from registered particle types. Those two fields call get() during static initialisation, so the
 * first read of any field here runs those calls.
 */
package com.ralberex.traveloptics.util;

import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.particle.energy_dust.EnergyDustParticleOptions;

import net.minecraft.core.particles.ParticleOptions;

import org.joml.Vector3f;

// Shorthand particle options; loaded only after the particle types are registered.
public class TravelopticsParticleHelper {
    public static final ParticleOptions ACIDIC_SPARKS = new EnergyDustParticleOptions(new Vector3f(0.45F, 1.0F, 0.2F), 0.6F, 20);
    public static final ParticleOptions WATER_SPARKS = new EnergyDustParticleOptions(new Vector3f(0.46F, 0.83F, 0.96F), 0.6F, 20);
    public static final ParticleOptions ABYSS_SPIKE_PARTICLE = new EnergyDustParticleOptions(new Vector3f(0.2F, 0.1F, 0.45F), 0.8F, 30);
    public static final ParticleOptions BLOOD_FOG = new EnergyDustParticleOptions(new Vector3f(0.45F, 0.05F, 0.07F), 2.5F, 60);
    public static final ParticleOptions WATER_FOG = new EnergyDustParticleOptions(new Vector3f(0.6F, 0.85F, 1.0F), 2.5F, 60);
    public static final ParticleOptions ACID_DROP = TravelopticsParticles.ACID_DROP_PARTICLE.get();
    public static final ParticleOptions WATER_BUBBLE = TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get();
}
