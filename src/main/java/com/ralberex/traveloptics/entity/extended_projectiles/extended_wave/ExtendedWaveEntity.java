/*
 * Each m_8119_ step first moves the wave, then searches a box around it for living targets, but
 * the search and hits run only when m_9236_().f_46443_ is false. The owner constructor places it;
 * the four setters then fix lifespan, damage, Wet amplifier and scale. Every step reads these
 * fields afresh, so a setter called later takes effect from the next step. m_7380_ and m_7378_
 * write and read back the same four values.
 */
package com.ralberex.traveloptics.entity.extended_projectiles.extended_wave;

import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A wall of water that rolls forward along its yaw for its lifespan (1.4 blocks a tick, so a wave
 * 28 blocks out reaches its centre in 20 ticks). It hits each living entity it passes once, owner
 * and allies spared: aqua damage and Wet at its amplifier. Its width and height grow with its scale.
 */
public class ExtendedWaveEntity extends Projectile {
    private static final double SPEED = 1.4;
    private static final int WET_DURATION = 100;

    /**
     * Holds the UUIDs already struck; a false return from hit.add is what skips a repeat, and it
     * persists across steps.
     */
    private final Set<UUID> hit = new HashSet<>();
    private int lifespan = 20;
    private float damageAmount;
    private int wetAmplifier;
    /**
     * With the default scale of 1.0 the hit box is 1 wide, 0.6 tall and 1 deep; damageAmount and
     * wetAmplifier stay 0 until set.
     */
    private float waveScale = 1.0f;

    public ExtendedWaveEntity(EntityType<? extends ExtendedWaveEntity> type, Level level) {
        super(type, level);
        // The owner constructor delegates here, so f_19794_ is set on every wave however it is
        // made.
        this.f_19794_ = true;
    }

    /**
     * No heading is set here, and each step reads it from m_146908_, so set it before the wave is
     * added.
     */
    public ExtendedWaveEntity(Level level, LivingEntity owner) {
        this(TravelopticsEntities.EXTENDED_WAVE.get(), level);
        m_5602_(owner);
        m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
    }

    public void setLifespan(int lifespan) {
        this.lifespan = lifespan;
    }

    public void setDamageAmount(float damageAmount) {
        this.damageAmount = damageAmount;
    }

    public void setWetAmplifier(int wetAmplifier) {
        this.wetAmplifier = wetAmplifier;
    }

    public void setWaveScale(float waveScale) {
        this.waveScale = waveScale;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Once f_19797_ passes lifespan, m_146870_ runs and the step ends before any move or hit.
        if (f_19797_ > lifespan) {
            m_146870_();
            return;
        }
        double yaw = Math.toRadians(m_146908_());
        // m_146908_ is in degrees and is converted above: at 0 the wave gains +1.4 on z and
        // nothing on x, and at 90 it gains -1.4 on x.
        m_6034_(m_20185_() - Math.sin(yaw) * SPEED, m_20186_(), m_20189_() + Math.cos(yaw) * SPEED);
        if (m_9236_().f_46443_) return;

        double half = waveScale / 2.0;
        // Centred on x and z, but starting at the wave's y and rising waveScale × 0.6: a scale of
        // 4 gives a box 4 × 2.4 × 4 blocks.
        AABB area = new AABB(m_20185_() - half, m_20186_(), m_20189_() - half, m_20185_() + half, m_20186_() + waveScale * 0.6, m_20189_() + half);
        Entity owner = m_19749_();
        for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, area)) {
            // The owner and ally tests come before hit.add, so a spared entity is never recorded.
            // With a null owner, only the repeat check filters.
            if (target == owner || (owner != null && owner.m_7307_(target)) || !hit.add(target.m_20148_())) continue;
            // Built for each target, because the damage-type holder is looked up from that target;
            // the wave is the direct entity and the owner, possibly null, the cause.
            DamageSource source = new DamageSource(DamageSources.getHolderFromResource(target, TravelopticsDamageTypes.AQUA_MAGIC), this, owner);
            target.m_6469_(source, damageAmount);
            target.m_7292_(new MobEffectInstance(TravelopticsEffects.WET.get(), WET_DURATION, wetAmplifier));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Lifespan", lifespan);
        tag.m_128350_("Damage", damageAmount);
        tag.m_128405_("WetAmplifier", wetAmplifier);
        tag.m_128350_("WaveScale", waveScale);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The keys must match those written in m_7380_; renaming one on only one side loses that
        // value on load.
        lifespan = tag.m_128451_("Lifespan");
        damageAmount = tag.m_128457_("Damage");
        wetAmplifier = tag.m_128451_("WetAmplifier");
        waveScale = tag.m_128457_("WaveScale");
    }
}
