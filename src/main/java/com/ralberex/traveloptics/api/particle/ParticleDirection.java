/*
 * Four direction choices for particles: inward, outward, upward, downward.
 */
package com.ralberex.traveloptics.api.particle;

public enum ParticleDirection {
    INWARD,
    OUTWARD,
    UPWARD,
    DOWNWARD
}
