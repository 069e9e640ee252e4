// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.util;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;

/** Shorthand particle options, mapped onto vanilla particle types. */
public class ParticleHelper {
    public static final ParticleOptions FIRE = ParticleTypes.f_123744_;
    public static final ParticleOptions EMBERS = ParticleTypes.f_123744_;
    public static final ParticleOptions FIERY_SMOKE = ParticleTypes.f_123762_;
    public static final ParticleOptions POISON_CLOUD = ParticleTypes.f_123762_;
    public static final ParticleOptions BLOOD = ParticleTypes.f_123756_;
    public static final ParticleOptions ACID = ParticleTypes.f_123746_;
    public static final ParticleOptions ACID_BUBBLE = ParticleTypes.f_123746_;
}
