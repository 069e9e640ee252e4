/*
 * Static rules for how damage sources interact with the Zaevorath boss's elemental shield and
 * health. Each check is a membership test through DamageSource.m_276093_ against fixed damage type
 * keys. The shield checks depend on the current ShieldElement, while the health and environmental
 * checks ignore it.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss;

import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.damage.ISSDamageTypes;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public class ZaevorathShieldInteractionRegistry {
    /**
     * Each shield is damaged by a different element: NATURE by ISS fire magic, FIRE by aqua magic,
     * and AQUA by ISS lightning magic. Any other source returns false.
     */
    public static boolean canDamageShield(ZaevorathBossEntity.ShieldElement shieldElement, DamageSource damageSource) {
        return switch (shieldElement) {
            case NATURE -> damageSource.m_276093_(ISSDamageTypes.FIRE_MAGIC);
            case FIRE -> damageSource.m_276093_(TravelopticsDamageTypes.AQUA_MAGIC);
            case AQUA -> damageSource.m_276093_(ISSDamageTypes.LIGHTNING_MAGIC);
        };
    }

    /**
     * A shield is healed by its own element, so fire magic heals a FIRE shield while the same
     * source damages a NATURE shield.
     */
    public static boolean canHealShield(ZaevorathBossEntity.ShieldElement shieldElement, DamageSource damageSource) {
        return switch (shieldElement) {
            case NATURE -> damageSource.m_276093_(ISSDamageTypes.NATURE_MAGIC);
            case FIRE -> damageSource.m_276093_(ISSDamageTypes.FIRE_MAGIC);
            case AQUA -> damageSource.m_276093_(TravelopticsDamageTypes.AQUA_MAGIC);
        };
    }

    /**
     * This ignores the shield element and accepts only three vanilla damage types; any other
     * source returns false.
     */
    public static boolean canDamageHealth(DamageSource damageSource) {
        return damageSource.m_276093_(DamageTypes.f_268464_)
                || damageSource.m_276093_(DamageTypes.f_268566_)
                || damageSource.m_276093_(DamageTypes.f_268511_);
    }

    /**
     * Ten vanilla damage types are listed here. Set.of throws at class initialisation if the same
     * key appears twice, so each entry must be distinct.
     */
    public static final Set<ResourceKey<DamageType>> ENVIRONMENTAL_IMMUNITIES = Set.of(
            DamageTypes.f_268631_,
            DamageTypes.f_268468_,
            DamageTypes.f_268546_,
            DamageTypes.f_268585_,
            DamageTypes.f_268565_,
            DamageTypes.f_268612_,
            DamageTypes.f_268441_,
            DamageTypes.f_268722_,
            DamageTypes.f_268469_,
            DamageTypes.f_268444_
    );

    /**
     * This scans the ten keys in turn and stops at the first type the source matches.
     */
    public static boolean isEnvironmentalDamage(DamageSource source) {
        return ENVIRONMENTAL_IMMUNITIES.stream().anyMatch(source::m_276093_);
    }
}
