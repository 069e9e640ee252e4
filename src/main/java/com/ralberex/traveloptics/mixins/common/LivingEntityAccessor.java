/*
 * Exposes LivingEntity's dropAllDeathLoot: cast a LivingEntity to this interface and call
 * invokeDropAllDeathLoot with a DamageSource to run it.
 */
package com.ralberex.traveloptics.mixins.common;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(LivingEntity.class)
public interface LivingEntityAccessor {
    @Invoker("dropAllDeathLoot")
    void invokeDropAllDeathLoot(DamageSource source);
}
