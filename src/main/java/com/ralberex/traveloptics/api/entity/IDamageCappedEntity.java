package com.ralberex.traveloptics.api.entity;

import net.minecraft.world.damagesource.DamageSource;

/**
 * Implemented by entities that limit incoming damage per damage source.
 */
public interface IDamageCappedEntity {
    // Maximum damage this entity may take from the given source.
    float getDamageCap(DamageSource source);
}
