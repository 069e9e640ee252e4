/*
 * Builds on Iron's area-effect entity, which handles timing and target selection; this class only
 * supplies what happens to each target and the slowness strength. Radius, damage and reapplication
 * delay come from the base class, while the caster sets the amplifier, which is saved with the
 * entity.
 */
package com.ralberex.traveloptics.entity.projectiles;

import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.entity.spells.AoeEntity;

import java.util.Optional;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * A circular blizzard: every reapplication (10 ticks) it hurts the living entities within its radius
 * (owner and allies spared) with blizzard damage and slows them at its slowness amplifier.
 */
public class BlizzardAoe extends AoeEntity {
    /**
     * Defaults to zero, which is Slowness I; it is saved and loaded under SlownessAmplifier.
     */
    private int slownessAmplifier;

    public BlizzardAoe(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
        setCircular();
    }

    public BlizzardAoe(Level level) {
        this(TravelopticsEntities.BLIZZARD_AOE.get(), level);
    }

    public void setSlownessAmplifier(int slownessAmplifier) {
        this.slownessAmplifier = slownessAmplifier;
    }

    @Override
    public void applyEffect(LivingEntity target) {
        Entity owner = m_19749_();
        // With no owner there is no ally check, so nothing is spared here.
        if (owner != null && owner.m_7307_(target)) return;
        DamageSource source = new DamageSource(DamageSources.getHolderFromResource(target, TravelopticsDamageTypes.BLIZZARD_DAMAGE), this, owner);
        target.m_6469_(source, getDamage());
        // Lasts the reapplication delay plus 10 ticks, so with a 10-tick delay each 20-tick
        // slowness overlaps the next pulse and never lapses while the target stays inside.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, reapplicationDelay + 10, slownessAmplifier));
    }

    @Override
    public float getParticleCount() {
        return 0;
    }

    @Override
    public Optional<ParticleOptions> getParticle() {
        return Optional.empty();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SlownessAmplifier", slownessAmplifier);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        slownessAmplifier = tag.m_128451_("SlownessAmplifier");
    }
}
