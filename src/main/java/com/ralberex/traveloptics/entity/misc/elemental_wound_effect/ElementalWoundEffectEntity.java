/*
 * Splits a total damage amount into five equal hits, one per tick, on a target that this entity
 * follows at mid-height. When the hits are done it may apply an element-specific status effect,
 * then it removes itself. The static applyWoundedEffect spawns it on the server after discarding
 * any earlier wound on the same target. removeWoundedEffect and hasWoundedEffect find wounds by a
 * box search around the target. Target, caster, damage, element and the effect flag live in
 * synched data, so the client copy can find its target and draw particles while the server deals
 * damage and saves state.
 */
package com.ralberex.traveloptics.entity.misc.elemental_wound_effect;

import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.github.L_Ender.cataclysm.client.particle.Options.CustomPoofParticleOptions;

import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;
import io.redspace.ironsspellbooks.registries.MobEffectRegistry;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

/**
 * The element is a plain int; values other than the three constants still get aqua damage, but no
 * status effect and no particles.
 */
public class ElementalWoundEffectEntity extends Entity {

    private static final int MAX_DURATION = 5; // 5 ticks

    /**
     * Holds the total over the whole wound, not the per-tick share; damagePerTick is derived from
     * it in the constructor and again on load.
     */
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(ElementalWoundEffectEntity.class,
            EntityDataSerializers.f_135029_);
    /**
     * Target and caster are kept as UUIDs so they can be saved and synched; getTarget and
     * getCaster turn them back into entities.
     */
    private static final EntityDataAccessor<Optional<UUID>> TARGET_UUID = SynchedEntityData
            .m_135353_(ElementalWoundEffectEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Optional<UUID>> CASTER_UUID = SynchedEntityData
            .m_135353_(ElementalWoundEffectEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Integer> ELEMENT_TYPE = SynchedEntityData
            .m_135353_(ElementalWoundEffectEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> APPLY_EFFECT = SynchedEntityData
            .m_135353_(ElementalWoundEffectEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Lookup caches for the UUID fields; they are never saved and are refilled lazily by getTarget
     * and getCaster.
     */
    private Entity cachedTarget;
    private Entity cachedCaster;
    private float damagePerTick; // calculated from totalDamage / duration

    /**
     * Built on the first hit and reused for the rest, so the caster seen on that hit stays the
     * source even if it dies later; not saved, so a reloaded wound builds it again.
     */
    private DamageSource damageSource;

    // Element types
    public static final int ELEMENT_NATURE = 0; // Green/Nature
    public static final int ELEMENT_FIRE = 1; // Orange/Fire
    public static final int ELEMENT_AQUA = 2; // Cyan/Blue/Aqua

    public ElementalWoundEffectEntity(EntityType<? extends ElementalWoundEffectEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19811_ = true;
        this.f_19794_ = true;
    }

    /**
     * setTarget must run before updatePosition, which reads the target. Example: totalDamage 10
     * gives damagePerTick 10 / 5 = 2, so five hits of 2.
     */
    public ElementalWoundEffectEntity(Level level, Entity target, Entity caster, float totalDamage, int elementType,
            boolean applyEffect) {
        this(TravelopticsEntities.ELEMENTAL_WOUND_EFFECT.get(), level);
        this.setTarget(target);
        this.setCaster(caster);
        this.setDamage(totalDamage);
        this.setElementType(elementType);
        this.setApplyEffect(applyEffect);
        this.damagePerTick = totalDamage / MAX_DURATION;
        this.updatePosition();
    }

    /**
     * These defaults cover instances made by the two-argument constructor, such as ones loaded
     * from a save.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DAMAGE, 0.0f);
        this.f_19804_.m_135372_(TARGET_UUID, Optional.empty());
        this.f_19804_.m_135372_(CASTER_UUID, Optional.empty());
        this.f_19804_.m_135372_(ELEMENT_TYPE, ELEMENT_NATURE);
        this.f_19804_.m_135372_(APPLY_EFFECT, true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        Entity target = this.getTarget();
        // Ends the wound on either side as soon as the target is gone or fails m_6084_; no expiry
        // effect is applied in that case.
        if (target == null || !target.m_6084_()) {
            this.m_146870_();
            return;
        }

        // Re-centres on the target every tick, so the box searches below and the client's 32-block
        // target scan keep finding it.
        this.updatePosition();

        // Show different particle effects based on element type
        if (this.m_9236_().f_46443_) {
            spawnElementalParticles(target);
        }

        if (!this.m_9236_().f_46443_) {
            // Ticks 1 to MAX_DURATION each hit once. The expiry pass after them only applies the
            // status effect and discards, with no hit.
            if (this.f_19797_ > MAX_DURATION) {
                // Apply the elemental effect when duration expires
                if (target instanceof LivingEntity livingTarget && this.isApplyEffect()) {
                    applyElementalEffect(livingTarget);
                }
                this.m_146870_();
                return;
            }

            // Apply damage
            if (target instanceof LivingEntity livingTarget) {
                // Only living targets take hits; any other target is just followed until expiry.
                Entity caster = this.getCaster();

                if (damageSource == null) {
                    damageSource = buildDamageSource(livingTarget, caster);
                }

                // ignoreNextKnockback is called before every hit so that knockback from this hit
                // is skipped.
                DamageSources.ignoreNextKnockback(livingTarget);
                livingTarget.m_6469_(damageSource, this.damagePerTick);
                // Cleared after each hit, so state left by this hit is not carried into the next
                // tick's hit.
                livingTarget.f_19802_ = 0;
            }
        }
    }

    /**
     * Any element other than fire or nature, including out-of-range values, falls through to the
     * aqua type. With a caster, this entity is the direct source and the caster the owner; without
     * one, only the type is set.
     */
    private DamageSource buildDamageSource(LivingEntity target, @Nullable Entity caster) {
        int element = this.getElementType();
        Holder<DamageType> holder;

        if (element == ELEMENT_FIRE) {
            holder = DamageSources.getHolderFromResource(target, ISSDamageTypes.FIRE_MAGIC);
        } else if (element == ELEMENT_NATURE) {
            holder = DamageSources.getHolderFromResource(target, ISSDamageTypes.NATURE_MAGIC);
        } else {
            // Aqua/water damage
            holder = DamageSources.getHolderFromResource(target, TravelopticsDamageTypes.AQUA_MAGIC);
        }

        return caster != null
                ? new DamageSource(holder, this, caster)
                : new DamageSource(holder);
    }

    /**
     * Element values other than the three constants match no case, so no effect is applied.
     */
    private void applyElementalEffect(LivingEntity target) {
        switch (this.getElementType()) {
        case ELEMENT_NATURE:
            // 2 seconds of irradiated
            target.m_7292_(new MobEffectInstance(TravelopticsEffects.LESSER_IRRADIATED.get(), 40, 1, false, true, true));
            break;
        case ELEMENT_FIRE:
            // 2 seconds of rend
            target.m_7292_(new MobEffectInstance(MobEffectRegistry.REND.get(), 40, 4, false, true, true));
            break;
        case ELEMENT_AQUA:
            // 3.5 seconds of wet
            target.m_7292_(new MobEffectInstance(TravelopticsEffects.WET.get(), 70, 2, false, true, true));
            break;
        }
    }

    /**
     * Puts this entity at the target's x and z and half its height up; a target 1.8 tall standing
     * at y 64 gives y 64.9.
     */
    private void updatePosition() {
        Entity target = this.getTarget();
        if (target != null) {
            this.m_6034_(target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0, target.m_20189_());
        }
    }

    @Nullable
    public Entity getTarget() {
        // The cache holds until m_213877_ is true, so a dead but not yet removed target is still
        // returned and the m_6084_ check in the tick ends the wound.
        if (this.cachedTarget != null && !this.cachedTarget.m_213877_()) {
            return this.cachedTarget;
        }

        Optional<UUID> targetUUID = this.f_19804_.m_135370_(TARGET_UUID);
        if (targetUUID.isPresent()) {
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                Entity entity = serverLevel.m_8791_(targetUUID.get());
                if (entity != null) {
                    this.cachedTarget = entity;
                    return entity;
                }
            } else {
                // Client side: look up the target among nearby entities
                for (Entity entity : this.m_9236_().m_45976_(Entity.class, this.m_20191_().m_82400_(32.0))) {
                    if (entity.m_20148_().equals(targetUUID.get())) {
                        this.cachedTarget = entity;
                        return entity;
                    }
                }
            }
        }

        // Clearing the cache on a miss forces a fresh lookup on the next call.
        this.cachedTarget = null;
        return null;
    }

    public void setTarget(Entity target) {
        if (target != null) {
            this.f_19804_.m_135381_(TARGET_UUID, Optional.of(target.m_20148_()));
            this.cachedTarget = target;
        } else {
            this.f_19804_.m_135381_(TARGET_UUID, Optional.empty());
            this.cachedTarget = null;
        }
    }

    @Nullable
    public Entity getCaster() {
        // Unlike getTarget, the caster cache also requires m_6084_, and a miss leaves the cache as
        // it is.
        if (this.cachedCaster != null && this.cachedCaster.m_6084_()) {
            return this.cachedCaster;
        }

        Optional<UUID> casterUUID = this.f_19804_.m_135370_(CASTER_UUID);
        // Resolves only on a ServerLevel, so a client copy without a cached caster gets null.
        if (casterUUID.isPresent() && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(casterUUID.get());
            if (entity != null && entity.m_6084_()) {
                this.cachedCaster = entity;
                return this.cachedCaster;
            }
        }

        return null;
    }

    public void setCaster(Entity caster) {
        if (caster != null) {
            this.f_19804_.m_135381_(CASTER_UUID, Optional.of(caster.m_20148_()));
            this.cachedCaster = caster;
        } else {
            this.f_19804_.m_135381_(CASTER_UUID, Optional.empty());
            this.cachedCaster = null;
        }
    }

    /**
     * Particles spawn around the target's current box: x and z within half the box width of its
     * position, y between its feet and top. Example: width 0.6 gives offsets from -0.3 to 0.3.
     */
    private void spawnElementalParticles(Entity target) {
        AABB bb = target.m_20191_();
        double bbW = bb.m_82362_();
        double bbH = bb.m_82376_();
        double cx = target.m_20185_();
        double cy = target.m_20186_();
        double cz = target.m_20189_();

        switch (this.getElementType()) {
        case ELEMENT_NATURE:
            // Green particles for nature
            for (int i = 0; i < 3; i++) {
                double x = cx + (this.f_19796_.m_188500_() - 0.5) * bbW;
                double y = cy + this.f_19796_.m_188500_() * bbH;
                double z = cz + (this.f_19796_.m_188500_() - 0.5) * bbW;

                double motionX = (this.f_19796_.m_188500_() - 0.5) * 0.04;
                double motionY = 0.05 + this.f_19796_.m_188500_() * 0.07;
                double motionZ = (this.f_19796_.m_188500_() - 0.5) * 0.04;

                this.m_9236_().m_7106_(
                        TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(),
                        x, y, z,
                        motionX, motionY, motionZ);
            }
            break;

        case ELEMENT_FIRE:
            // Orange/fire particles
            for (int i = 0; i < 3; i++) {
                double x = cx + (this.f_19796_.m_188500_() - 0.5) * bbW;
                double y = cy + this.f_19796_.m_188500_() * bbH;
                double z = cz + (this.f_19796_.m_188500_() - 0.5) * bbW;

                double motionX = (this.f_19796_.m_188500_() - 0.5) * 0.05;
                double motionY = 0.08 + this.f_19796_.m_188500_() * 0.1;
                double motionZ = (this.f_19796_.m_188500_() - 0.5) * 0.05;

                this.m_9236_().m_7106_(
                        ParticleHelper.FIERY_SMOKE,
                        x, y, z,
                        motionX, motionY, motionZ);
            }
            break;

        case ELEMENT_AQUA:
            // Cyan/blue particles for aqua/water
            // Main body particles - light blue base color throughout
            for (int i = 0; i < 3; i++) {
                double x = cx + (this.f_19796_.m_188500_() - 0.5) * bbW;
                double y = cy + this.f_19796_.m_188500_() * bbH;
                double z = cz + (this.f_19796_.m_188500_() - 0.5) * bbW;

                // Light blue base (117, 212, 255) with slight variation
                int rand = this.f_19796_.m_188503_(20) - 10;
                int r = Math.max(0, Math.min(255, 117 + rand));
                int g = Math.max(0, Math.min(255, 212 + rand));
                int b = Math.max(0, Math.min(255, 255 + rand));

                // These sink slowly with no sideways motion, unlike the rising ones below.
                this.m_9236_().m_7106_(
                        new CustomPoofParticleOptions(r, g, b, 0.08f),
                        x, y, z,
                        0.0, -0.01, 0.0);
            }

            // Bottom particles that rise up from the model
            for (int i = 0; i < 6; i++) {
                double x = cx + (this.f_19796_.m_188500_() - 0.5) * bbW;
                double y = cy + this.f_19796_.m_188500_() * bbH * 0.5; // Bottom half of entity
                double z = cz + (this.f_19796_.m_188500_() - 0.5) * bbW;

                // Rising motion: upward
                double motionY = 0.08 + this.f_19796_.m_188500_() * 0.1;
                double motionX = 0.0;
                double motionZ = 0.0;

                this.m_9236_().m_7106_(
                        TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(),
                        x, y, z,
                        motionX, motionY, motionZ);
            }
            break;
        }
    }

    public float getDamage() {
        return this.f_19804_.m_135370_(DAMAGE);
    }

    public void setDamage(float damage) {
        this.f_19804_.m_135381_(DAMAGE, damage);
    }

    public int getElementType() {
        return this.f_19804_.m_135370_(ELEMENT_TYPE);
    }

    public void setElementType(int elementType) {
        this.f_19804_.m_135381_(ELEMENT_TYPE, elementType);
    }

    public boolean isApplyEffect() {
        return this.f_19804_.m_135370_(APPLY_EFFECT);
    }

    public void setApplyEffect(boolean applyEffect) {
        this.f_19804_.m_135381_(APPLY_EFFECT, applyEffect);
    }

    @Override
    public boolean m_6783_(double distance) {
        return distance < 4096.0;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    /**
     * Age is saved so a reloaded wound resumes its count rather than dealing five fresh hits;
     * damagePerTick and the caches are left out and rebuilt on load.
     */
    @Override
    protected void m_7380_(CompoundTag compound) {
        compound.m_128350_("Damage", this.getDamage());
        compound.m_128405_("ElementType", this.getElementType());
        compound.m_128405_("Age", this.f_19797_);
        Optional<UUID> targetUUID = this.f_19804_.m_135370_(TARGET_UUID);
        if (targetUUID.isPresent()) {
            compound.m_128362_("TargetUUID", targetUUID.get());
        }
        Optional<UUID> casterUUID = this.f_19804_.m_135370_(CASTER_UUID);
        if (casterUUID.isPresent()) {
            compound.m_128362_("CasterUUID", casterUUID.get());
        }
        compound.m_128379_("ApplyEffect", this.isApplyEffect());
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        this.setDamage(compound.m_128457_("Damage"));
        this.setElementType(compound.m_128451_("ElementType"));
        this.f_19797_ = compound.m_128451_("Age");
        // UUIDs go straight into synched data; the caches stay empty until getTarget or getCaster
        // resolve them.
        if (compound.m_128403_("TargetUUID")) {
            this.f_19804_.m_135381_(TARGET_UUID, Optional.of(compound.m_128342_("TargetUUID")));
        }
        if (compound.m_128403_("CasterUUID")) {
            this.f_19804_.m_135381_(CASTER_UUID, Optional.of(compound.m_128342_("CasterUUID")));
        }
        // Recomputed from the loaded total, since damagePerTick itself is not saved.
        this.damagePerTick = this.getDamage() / MAX_DURATION;
        // A save without this key keeps the default true set in m_8097_.
        if (compound.m_128441_("ApplyEffect")) {
            this.setApplyEffect(compound.m_128471_("ApplyEffect"));
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Static method to apply or refresh the wounded effect on a target
     */
    public static void applyWoundedEffect(Entity target, Entity caster, float totalDamage, int elementType,
            boolean applyEffect) {
        // Does nothing on the client or for a null target; a null caster gives a damage source
        // with only its type.
        if (target == null || target.m_9236_().f_46443_)
            return;

        // Remove existing wound effect if present
        removeWoundedEffect(target);

        // Create new wound effect
        ElementalWoundEffectEntity woundEffect = new ElementalWoundEffectEntity(
                target.m_9236_(),
                target,
                caster,
                totalDamage,
                elementType,
                applyEffect);

        // Older wounds on this target were discarded first, so reapplying restarts the five hits
        // with the new total and drops hits the old wound had not yet dealt. Example: a 10-damage
        // wound replaced after two hits by another 10 deals 4 + 10 = 14 in all.
        target.m_9236_().m_7967_(woundEffect);
    }

    /**
     * Static method to remove all wounded effects from a target
     */
    public static void removeWoundedEffect(Entity target) {
        if (target == null)
            return;

        // Find and discard all wound effect entities targeting this entity
        AABB searchArea = new AABB(
                target.m_20185_() - 0.5, target.m_20186_() - 0.5, target.m_20189_() - 0.5,
                target.m_20185_() + 0.5, target.m_20186_() + target.m_20206_() + 0.5, target.m_20189_() + 0.5);

        // The box spans the target's footprint plus 0.5 each way, and from 0.5 below its feet to
        // 0.5 above its top, enough to hold a wound parked at mid-height.
        List<ElementalWoundEffectEntity> effects = target.m_9236_()
                .m_45976_(ElementalWoundEffectEntity.class, searchArea);

        for (ElementalWoundEffectEntity effect : effects) {
            Entity effectTarget = effect.getTarget();
            // Matching by getTarget spares wounds on other entities that fall inside the same box.
            if (effectTarget != null && effectTarget.equals(target)) {
                effect.m_146870_();
            }
        }
    }

    /**
     * Check if an entity has an active wound effect
     */
    public static boolean hasWoundedEffect(Entity target) {
        if (target == null)
            return false;

        AABB searchArea = new AABB(
                target.m_20185_() - 0.5, target.m_20186_() - 0.5, target.m_20189_() - 0.5,
                target.m_20185_() + 0.5, target.m_20186_() + target.m_20206_() + 0.5, target.m_20189_() + 0.5);

        // Same box search as removeWoundedEffect; it also works on the client, where getTarget
        // resolves by scanning.
        List<ElementalWoundEffectEntity> effects = target.m_9236_()
                .m_45976_(ElementalWoundEffectEntity.class, searchArea);

        for (ElementalWoundEffectEntity effect : effects) {
            Entity effectTarget = effect.getTarget();
            if (effectTarget != null && effectTarget.equals(target)) {
                return true;
            }
        }

        return false;
    }
}
