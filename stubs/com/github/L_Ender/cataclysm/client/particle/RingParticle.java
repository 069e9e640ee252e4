// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm.client.particle;

public class RingParticle {
    /** How a ring's size changes over its life; RingParticleOptions carries the ordinal. */
    public enum EnumRingBehavior {
        SHRINK, GROW, CONSTANT, GROW_THEN_SHRINK
    }
}
