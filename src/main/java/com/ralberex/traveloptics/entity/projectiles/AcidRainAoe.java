/*
 * Runs a timed acid-rain area that strips buffs, corrodes and prolongs burning for living entities
 * inside its bounding box, while raining particles from above. All of the work happens in the
 * tick. It plays a sound on the first server tick, runs the three entity passes every fifth tick,
 * spawns drops every tick and clouds every fifth tick, and discards itself at tick 140. The
 * corroded amplifier is set by the caller and kept across save and load in NBT.
 */
package com.ralberex.traveloptics.entity.projectiles;

import com.ralberex.traveloptics.config.CommonConfig;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.util.TravelopticsParticleHelper;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.entity.mobs.AntiMagicSusceptible;
import io.redspace.ironsspellbooks.entity.spells.AoeEntity;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class AcidRainAoe extends AoeEntity implements AntiMagicSusceptible {
    private int corrodedEffectAmplifier = 0;
    /**
     * Counts ticks separately from the entity's own tick count and is only used to play the start
     * sound once.
     */
    private int tickCounter;

    public AcidRainAoe(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
    }

    public AcidRainAoe(Level level) {
        this(TravelopticsEntities.ACID_RAIN_ENTITY.get(), level);
    }

    public int getCorrodedEffectAmplifier() {
        return corrodedEffectAmplifier;
    }


    public void setCorrodedEffectAmplifier(int corrodedEffectAmplifier) {
        this.corrodedEffectAmplifier = corrodedEffectAmplifier;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        tickCounter++;

        // The sound plays on the server only, so it is not repeated on each client.
        if (!m_9236_().f_46443_ && tickCounter == 1) {
            m_5496_(TravelopticsSounds.ACID_RAIN_ACTIVE.get(), 1.5F, 1.0F);
        }

        // Running the entity passes on ticks 0, 5, 10 and so on keeps the 100-tick corroded effect
        // refreshed long before it runs out.
        if (this.f_19797_ % 5 == 0) {
            this.cleanseEntities();
            this.applyCorrodedEffectToEntities();
            this.increaseFireTicksForEntities();
        }
        spawnAcidParticles();

        if (this.f_19797_ % 5 == 0) {
            this.spawnCloudParticles(); // Spawn additional particles
        }
        // After 140 ticks (7 seconds at 20 ticks per second) the server removes the entity.
        if (this.f_19797_ >= 140) {
            if (!m_9236_().f_46443_) {
                m_146870_();
            }
        }

    }

    private void applyCorrodedEffectToEntities() {
        // This applies to every living entity in the box except this entity itself, so the owner
        // is not excluded here, unlike in the cleanse pass.
        m_9236_().m_6249_(this, this.m_20191_(), entity -> entity instanceof LivingEntity)
                .forEach(entity -> {
                    LivingEntity target = (LivingEntity) entity;
                    target.m_7292_(new MobEffectInstance(TravelopticsEffects.CORRODED.get(), 100, getCorrodedEffectAmplifier(), false, false, true));
                });
    }

    private void increaseFireTicksForEntities() {
        m_9236_().m_6249_(this, this.m_20191_(), entity -> entity instanceof LivingEntity)
                .forEach(entity -> {
                    if (entity.m_6060_()) {
                        // New burn seconds are the remaining fire ticks divided by 20, plus 1. For
                        // example, 60 remaining ticks give 60/20+1 = 4 seconds, about 80 ticks, so
                        // each pass extends the burn.
                        entity.m_20254_(entity.m_20094_() / 20 + 1);
                    }
                });
    }

    private void cleanseEntities() {
        LivingEntity owner = (LivingEntity) m_19749_();
        // Without an owner nothing is cleansed, because the owner is needed to tell allies apart.
        if (owner == null) return;

        m_9236_().m_6249_(this, this.m_20191_(), entity -> entity instanceof LivingEntity)
                .forEach(entity -> {
                    LivingEntity target = (LivingEntity) entity;
                    // The owner, its teammates and any tamed animal, whoever tamed it, keep their
                    // buffs.
                    if (target != owner && !isAlly(owner, target) && !isTamed(target)) {
                        cleanseBeneficialEffects(target);
                    }
                });
    }

    private void cleanseBeneficialEffects(LivingEntity entity) {
        // The list is collected first and effects are removed afterwards, so the active-effects
        // collection is not changed while it is being streamed.
        List<MobEffect> beneficialEffects = entity.m_21220_().stream()
                .map(MobEffectInstance::m_19544_)
                .filter(effect -> effect.m_19483_() == MobEffectCategory.BENEFICIAL)
                .filter(effect -> !isEffectBlacklisted(effect))
                .toList();

        beneficialEffects.forEach(entity::m_21195_);
    }

    private boolean isEffectBlacklisted(MobEffect effect) {
        ResourceLocation effectLocation = BuiltInRegistries.f_256974_.m_7981_(effect);
        List<? extends String> blacklist = CommonConfig.acidRainImmuneEffects.get();
        // Effects are matched by their registry id string against the config list, so entries must
        // use the full namespaced id.
        return effectLocation != null && blacklist.contains(effectLocation.toString());
    }

    private boolean isAlly(LivingEntity owner, LivingEntity target) {
        // A target only counts as an ally when the owner is on a team and that team is allied with
        // the target's team.
        return owner.m_5647_() != null && owner.m_5647_().m_83536_(target.m_5647_());
    }

    private boolean isTamed(LivingEntity target) {
        if (target instanceof TamableAnimal) {
            return ((TamableAnimal) target).m_21824_();
        }
        return false;
    }
    private void spawnAcidParticles() {
        double radius = this.getRadius();
        // The count scales with the radius. For example, radius 3 gives 18 drops per tick, spread
        // over a square of ±3 blocks, 10 blocks above the entity, falling at 0.5 to 1.0 blocks per
        // tick.
        int particleCount = (int) (6.0f * this.getRadius());

        for (int i = 0; i < particleCount; i++) {
            double randomX = this.m_20185_() + (this.f_19796_.m_188500_() * 2.0 * radius - radius);
            double randomY = this.m_20186_() + 10.0;
            double randomZ = this.m_20189_() + (this.f_19796_.m_188500_() * 2.0 * radius - radius);
            double velocityY = -0.5 - this.f_19796_.m_188500_() * 0.5;

            this.m_9236_().m_7106_(TravelopticsParticleHelper.ACID_DROP, randomX, randomY, randomZ, 0, velocityY, 0);
        }
    }
    private void spawnCloudParticles() {
        double radius = this.getRadius();
        // Radius 3 gives 3 cloud particles every fifth tick, 12 blocks up, above the drops.
        int particleCount = (int) (1.0f * this.getRadius());

        for (int i = 0; i < particleCount; i++) {
            double randomX = this.m_20185_() + (this.f_19796_.m_188500_() * 2.0 * radius - radius);
            double randomY = this.m_20186_() + 12.0;
            double randomZ = this.m_20189_() + (this.f_19796_.m_188500_() * 2.0 * radius - radius);
            double velocityY = -0.5 - this.f_19796_.m_188500_() * 0.5;

            this.m_9236_().m_7106_(ParticleHelper.POISON_CLOUD, randomX, randomY, randomZ, 0, velocityY, 0);
        }
    }

    /**
     * The effects come from the tick passes above, so per-target application does nothing here.
     */
    @Override
    public void applyEffect(LivingEntity target) {

    }

    @Override
    public float getParticleCount() {
        return 0;
    }

    @Override
    protected float particleYOffset() {
        return .25f;
    }

    @Override
    protected float getParticleSpeedModifier() {
        return 1.4f;
    }

    @Override
    public Optional<ParticleOptions> getParticle() {
        // Return an empty Optional
        return Optional.empty();
    }

    @Override
    public void onAntiMagic(MagicData magicData) {
        // Anti-magic removes the whole area at once.
        this.m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);

        // Additional NBT for custom properties
        compound.m_128405_("CorrodedEffectAmplifier", this.corrodedEffectAmplifier);
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);

        // Type 3 is the NBT int tag, so a missing or differently typed key keeps the default
        // amplifier of 0.
        if (compound.m_128425_("CorrodedEffectAmplifier", 3)) {
            this.corrodedEffectAmplifier = compound.m_128451_("CorrodedEffectAmplifier");
        }

    }

}
