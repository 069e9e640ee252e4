/*
 * Attaches a damage-over-time effect to one entity as a separate invisible entity that follows it
 * around. applyBurnEffect runs on the server only: it first removes any effect already on the
 * target, then spawns a new one. That one's constructor splits the total damage into hits every 20
 * ticks and stores the target, caster, duration and element in synced data. Each tick the effect
 * resolves its target by UUID and discards itself if the target is gone or dead. It then moves to
 * the target's mid-height, spawns element particles on the client and, on the server, deals a hit
 * every 20 ticks until its age passes the maximum. The damage source is built once, on the first
 * hit, while the per-hit damage, age and UUIDs survive saving.
 */
package com.ralberex.traveloptics.entity.misc.elemental_burn_effect;

import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.init.TravelopticsSpells;
import com.ralberex.traveloptics.particle.glowing_enchantment.GlowingEnchantmentParticleOptions;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.github.L_Ender.cataclysm.client.particle.Options.CustomPoofParticleOptions;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

public class ElementalBurnEffectEntity extends Entity {

    /**
     * Ticks between hits; at 20 ticks per second this is one hit each second, which is why the
     * per-hit amount is held in damagePerSecond.
     */
    private static final int DAMAGE_INTERVAL_TICKS = 20;
    
    /**
     * Synced per-hit damage; the plain damagePerSecond field is rebuilt from this value when a
     * save is loaded.
     */
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(ElementalBurnEffectEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Lifetime in ticks, compared against the entity's own tick count.
     */
    private static final EntityDataAccessor<Integer> MAX_AGE = SynchedEntityData.m_135353_(ElementalBurnEffectEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Target and caster are kept as UUIDs so they survive saving and reach the client; the cached
     * fields below hold the resolved entities.
     */
    private static final EntityDataAccessor<Optional<UUID>> TARGET_UUID = SynchedEntityData.m_135353_(ElementalBurnEffectEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Optional<UUID>> CASTER_UUID = SynchedEntityData.m_135353_(ElementalBurnEffectEntity.class, EntityDataSerializers.f_135041_);
    /**
     * One of the ELEMENT_ constants; selects both the particle branch and the damage type.
     */
    private static final EntityDataAccessor<Integer> ELEMENT_TYPE = SynchedEntityData.m_135353_(ElementalBurnEffectEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Resolved target, reused until that entity is removed so the UUID lookup does not run every
     * tick.
     */
    private Entity cachedTarget;
    /**
     * Resolved caster, reused only while it is still alive.
     */
    private Entity cachedCaster;
    /**
     * Damage dealt per hit; not written to save data itself but restored from DAMAGE.
     */
    private float damagePerSecond;
    /**
     * Built lazily on the first hit and then kept for the effect's whole life, so a caster
     * resolved later does not change it.
     */
    private DamageSource damageSource;
    
    // Element types for determining damage source and visuals
    public static final int ELEMENT_NATURE = 0;
    public static final int ELEMENT_FIRE = 1;
    public static final int ELEMENT_AQUA = 2;

    /**
     * Value 3 has no constant; the particle switch has no case for it and buildDamageSource sends
     * it to the aqua branch.
     */
    public static final int ELEMENT_LUNA = 4;

    public ElementalBurnEffectEntity(EntityType<? extends ElementalBurnEffectEntity> entityType, Level level) {
        super(entityType, level);
        // Turns off culling and physics for this marker entity so it is drawn and moved only by
        // the code below.
        this.f_19811_ = true;
        this.f_19794_ = true;
    }

    public ElementalBurnEffectEntity(Level level, Entity target, Entity caster, float totalDamage, int durationTicks, int elementType) {
        this(TravelopticsEntities.ELEMENTAL_BURN_EFFECT.get(), level);
        // Target, caster, duration and element go into synced data first; the per-hit value is
        // then derived from the duration.
        this.setTarget(target);
        this.setCaster(caster);
        this.setMaxAge(durationTicks);
        this.setElementType(elementType);
        
        // Integer division spreads the total over whole 20-tick intervals, e.g. 10 damage over 100
        // ticks gives 5 intervals of 2.0, hit at ticks 20 to 100. A duration under 20 ticks ends
        // before the first hit.
        int damageTicks = durationTicks / DAMAGE_INTERVAL_TICKS;
        if (damageTicks > 0) {
            this.damagePerSecond = totalDamage / damageTicks;
        } else {
            // For example, 10 damage over 10 ticks stores 10.0 per hit.
            this.damagePerSecond = totalDamage;
        }
        
        // Mirrors the per-hit value into synced data, which is what gets saved.
        this.setDamage(this.damagePerSecond);
        // Places the effect on the target straight away, before it is added to the level.
        this.updatePosition();
    }

    @Override
    protected void m_8097_() {
        // Defaults before a constructor or loaded save overwrites them: no damage, a 200-tick
        // lifetime and no target, so an effect that never receives a target discards itself on its
        // first tick.
        this.f_19804_.m_135372_(DAMAGE, 0.0f);
        this.f_19804_.m_135372_(MAX_AGE, 200);
        this.f_19804_.m_135372_(TARGET_UUID, Optional.empty());
        this.f_19804_.m_135372_(CASTER_UUID, Optional.empty());
        this.f_19804_.m_135372_(ELEMENT_TYPE, ELEMENT_NATURE);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        Entity target = this.getTarget();
        // Losing the target ends the effect on both sides; on the client the lookup only finds
        // targets within 32 blocks.
        if (target == null || !target.m_6084_()) {
            this.m_146870_();
            return;
        }
        
        // Follows the target every tick, so the effect's position stays at the target.
        this.updatePosition();
        
        // Particles are visual only and are spawned only on the client.
        if (this.m_9236_().f_46443_) {
            this.spawnElementalParticles(target);
        }

        if (!this.m_9236_().f_46443_) {
            // Strictly greater, so a hit on the tick equal to the max age still lands before the
            // effect is discarded.
            if (this.f_19797_ > this.getMaxAge()) {
                this.m_146870_();
                return;
            }

            // Hits fall on multiples of 20 of this entity's own age, not of world time.
            if (this.f_19797_ % DAMAGE_INTERVAL_TICKS == 0) {
                // Non-living targets are followed but never damaged.
                if (target instanceof LivingEntity livingTarget) {
                    Entity caster = this.getCaster();
                    if (this.damageSource == null) {
                        this.damageSource = this.buildDamageSource(livingTarget, caster);
                    }

                    // Suppresses the knockback the hurt call would apply, so repeated hits don't
                    // shove the target.
                    DamageSources.ignoreNextKnockback(livingTarget);
                    livingTarget.m_6469_(this.damageSource, this.damagePerSecond);
                    // Clears the hurt cooldown this hit just set, so other damage can land right
                    // away instead of being blocked for the invulnerability window.
                    livingTarget.f_19802_ = 0;
                }
            }
        }
    }

    /**
     * Maps the element to a damage type looked up through the target's registry access; Luna
     * instead returns the rift spell's own source with this effect as the direct entity. With a
     * caster, this effect is the direct entity and the caster the one credited; without one, the
     * source carries no entity.
     */
    private DamageSource buildDamageSource(LivingEntity target, @Nullable Entity caster) {
        int element = getElementType();
        Holder<DamageType> damageTypeHolder;
        
        if (element == ELEMENT_LUNA) {
            // Use the Rift spell's damage source for Luna element
            AbstractSpell riftSpell = TravelopticsSpells.RIFT_OF_WANING_MOON_SPELL.get();
            return riftSpell.getDamageSource(this, caster);
        } else if (element == ELEMENT_FIRE) {
            damageTypeHolder = DamageSources.getHolderFromResource(target, ISSDamageTypes.FIRE_MAGIC);
        } else if (element == ELEMENT_NATURE) {
            damageTypeHolder = DamageSources.getHolderFromResource(target, ISSDamageTypes.NATURE_MAGIC);
        } else {
            damageTypeHolder = DamageSources.getHolderFromResource(target, TravelopticsDamageTypes.AQUA_MAGIC);
        }
        
        return caster != null ? new DamageSource(damageTypeHolder, this, caster) : new DamageSource(damageTypeHolder);
    }

    private void updatePosition() {
        Entity target = this.getTarget();
        if (target != null) {
            // Centres the effect on the target's horizontal position at half its height, e.g. a
            // target at y 64 with height 1.8 puts it at y 64.9.
            this.m_6034_(target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0, target.m_20189_());
        }
    }

    /**
     * Each branch scatters particles inside the target's bounding box: x and z within half its
     * width either side of the centre, y from the feet up to the full height. An element value
     * with no case spawns nothing.
     */
    private void spawnElementalParticles(Entity target) {
        Level level = this.m_9236_();
        AABB bb = target.m_20191_();
        double bbW = bb.m_82362_();
        double bbH = bb.m_82376_();
        
        double cx = target.m_20185_();
        double cy = target.m_20186_();
        double cz = target.m_20189_();
        
        switch (getElementType()) {
        case 0: {
            // Nature - acidic smoke particles 
            for (int i = 0; i < 1; i++) {
                double x = cx + (this.f_19796_.m_188500_() - 0.5) * bbW;
                double y = cy + this.f_19796_.m_188500_() * bbH;
                double z = cz + (this.f_19796_.m_188500_() - 0.5) * bbW;
                
                // Slow drift: sideways by up to 0.02 either way, rising 0.05 to 0.12 per tick.
                double motionX = (this.f_19796_.m_188500_() - 0.5) * 0.04;
                double motionY = 0.05 + this.f_19796_.m_188500_() * 0.07;
                double motionZ = (this.f_19796_.m_188500_() - 0.5) * 0.04;
                
                level.m_7106_(
                    TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(),
                    x, y, z,
                    motionX, motionY, motionZ
                );
            }
            break;
        }
        case 1: {
            // Fire
            for (int i = 0; i < 1; i++) {
                double x = cx + (this.f_19796_.m_188500_() - 0.5) * bbW;
                double y = cy + this.f_19796_.m_188500_() * bbH;
                double z = cz + (this.f_19796_.m_188500_() - 0.5) * bbW;
                
                // A little faster than nature: sideways up to 0.025, rising 0.08 to 0.18 per tick.
                double motionX = (this.f_19796_.m_188500_() - 0.5) * 0.05;
                double motionY = 0.08 + this.f_19796_.m_188500_() * 0.1;
                double motionZ = (this.f_19796_.m_188500_() - 0.5) * 0.05;
                
                level.m_7106_(ParticleHelper.FIERY_SMOKE, x, y, z, motionX, motionY, motionZ);
            }
            break;
        }
        case 2: {
            // Aqua - light blue poof particles
            for (int i = 0; i < 2; i++) {
                double x = cx + (this.f_19796_.m_188500_() - 0.5) * bbW;
                double y = cy + this.f_19796_.m_188500_() * bbH;
                double z = cz + (this.f_19796_.m_188500_() - 0.5) * bbW;
                
                // random tint offset
                int rand = this.f_19796_.m_188503_(20) - 10;
                int r = Math.max(0, Math.min(255, 117 + rand));
                int g = Math.max(0, Math.min(255, 212 + rand));
                int b = Math.max(0, Math.min(255, 255 + rand));
                // Poofs sink slowly at -0.01 per tick instead of rising.
                level.m_7106_(new CustomPoofParticleOptions(r, g, b, 0.08f), x, y, z, 0.0, -0.01, 0.0);
            }
            // rising water bubbles on the lower half of the target
            for (int i = 0; i < 4; i++) {
                double x = cx + (this.f_19796_.m_188500_() - 0.5) * bbW;
                double y = cy + this.f_19796_.m_188500_() * bbH * 0.5;
                double z = cz + (this.f_19796_.m_188500_() - 0.5) * bbW;
                double motionY = 0.08 + this.f_19796_.m_188500_() * 0.10;
                level.m_7106_(TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(), x, y, z, 0.0, motionY, 0.0);
            }
            break;
        }
        case 4: {
            // Luna - glowing enchantment particles
            for (int i = 0; i < 3; i++) {
                double x = cx + (this.f_19796_.m_188500_() - 0.5) * bbW;
                double y = cy + this.f_19796_.m_188500_() * bbH;
                double z = cz + (this.f_19796_.m_188500_() - 0.5) * bbW;
                
                // RGB(185, 189, 228)
                float r = 0.72549f; // 185/255
                float g = 0.741176f; // 189/255  
                float b = 0.894118f; // 228/255
                
                level.m_7106_(
                    new GlowingEnchantmentParticleOptions(
                        new Vector3f(r, g, b), 
                        0.06f, 
                        false, 
                        10
                    ),
                    x, y, z, 
                    0.0, 0.02, 0.0
                );
            }
            break;
        }
        }
    }

    @Nullable
    public Entity getTarget() {
        // The cache is kept until the entity is removed, so a dead but not yet removed target is
        // still returned and the alive check in the tick handles it.
        if (this.cachedTarget != null && !this.cachedTarget.m_213877_()) {
            return this.cachedTarget;
        }
        
        Optional<UUID> targetUUID = this.f_19804_.m_135370_(TARGET_UUID);
        if (targetUUID.isPresent()) {
            // The server resolves the UUID directly across the whole level.
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                Entity entity = serverLevel.m_8791_(targetUUID.get());
                if (entity != null) {
                    this.cachedTarget = entity;
                    return entity;
                }
            } else {
                // The client scans entities whose boxes meet this effect's box grown by 32 blocks,
                // so a target farther away is not found.
                for (Entity entity : this.m_9236_().m_45976_(Entity.class, this.m_20191_().m_82400_(32.0))) {
                    if (entity.m_20148_().equals(targetUUID.get())) {
                        this.cachedTarget = entity;
                        return entity;
                    }
                }
            }
        }
        
        // Clears the cache so a removed target is not returned on the next call.
        this.cachedTarget = null;
        return null;
    }

    /**
     * Writes the UUID and the cache together so server lookup and client sync agree; null clears
     * both.
     */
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
        // Unlike the target, the cached caster must be alive; a dead or missing caster yields
        // null, so hits then carry no attacker.
        if (this.cachedCaster != null && this.cachedCaster.m_6084_()) {
            return this.cachedCaster;
        }
        
        Optional<UUID> casterUUID = this.f_19804_.m_135370_(CASTER_UUID);
        // Lookup is server only; on the client this returns null unless setCaster cached a caster.
        if (casterUUID.isPresent() && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(casterUUID.get());
            if (entity != null && entity.m_6084_()) {
                this.cachedCaster = entity;
                return entity;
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

    public float getDamage() {
        return this.f_19804_.m_135370_(DAMAGE);
    }

    public void setDamage(float damage) {
        this.f_19804_.m_135381_(DAMAGE, damage);
    }

    public int getMaxAge() {
        return this.f_19804_.m_135370_(MAX_AGE);
    }

    public void setMaxAge(int maxAge) {
        this.f_19804_.m_135381_(MAX_AGE, maxAge);
    }
    
    public int getElementType() {
        return this.f_19804_.m_135370_(ELEMENT_TYPE);
    }
    
    public void setElementType(int elementType) {
        this.f_19804_.m_135381_(ELEMENT_TYPE, elementType);
    }

    /**
     * The effect cannot be pushed, collided with or picked, so it never blocks entities,
     * projectiles or the cursor.
     */
    @Override
    public boolean m_6094_() {
        return false;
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
    public boolean m_6783_(double distance) {
        // The argument is a squared distance, so the effect renders within 64 blocks.
        return distance < 4096.0;
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // Damage, max age and element go through the setters so the synced values are restored.
        this.setDamage(compound.m_128457_("Damage"));
        this.setMaxAge(compound.m_128451_("MaxAge"));
        this.setElementType(compound.m_128451_("ElementType"));
        // Restores the age so the lifetime and the 20-tick hit rhythm carry on where they stopped
        // instead of restarting.
        this.f_19797_ = compound.m_128451_("Age");
        
        // A missing UUID leaves the default empty value, so an effect saved without a target
        // discards itself on its first tick.
        if (compound.m_128403_("TargetUUID")) {
            this.f_19804_.m_135381_(TARGET_UUID, Optional.of(compound.m_128342_("TargetUUID")));
        }
        if (compound.m_128403_("CasterUUID")) {
            this.f_19804_.m_135381_(CASTER_UUID, Optional.of(compound.m_128342_("CasterUUID")));
        }
        
        // The per-hit field is rebuilt from the synced damage; the damage source is not saved and
        // is built again on the next hit.
        this.damagePerSecond = this.getDamage();
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        compound.m_128350_("Damage", this.getDamage());
        compound.m_128405_("MaxAge", this.getMaxAge());
        compound.m_128405_("ElementType", this.getElementType());
        // Age is saved so a reload resumes the countdown.
        compound.m_128405_("Age", this.f_19797_);
        
        Optional<UUID> targetUUID = this.f_19804_.m_135370_(TARGET_UUID);
        if (targetUUID.isPresent()) {
            compound.m_128362_("TargetUUID", targetUUID.get());
        }
        
        Optional<UUID> casterUUID = this.f_19804_.m_135370_(CASTER_UUID);
        if (casterUUID.isPresent()) {
            compound.m_128362_("CasterUUID", casterUUID.get());
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawn packet so the client can create this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
    
    // Static utility methods
    
    /**
     * Applies a burn effect to the target, replacing any existing one.
     * @param target The entity to apply the effect to
     * @param caster The entity that cast the spell
     * @param damagePerSecond The total damage dealt over the duration
     * @param durationTicks Duration in ticks
     * @param elementType The element type (one of the ELEMENT_ constants)
     */
    public static void applyBurnEffect(Entity target, Entity caster, float damagePerSecond, int durationTicks, int elementType) {
        // Calls on the client do nothing; only the server spawns the effect, which then syncs to
        // clients.
        if (target == null || target.m_9236_().f_46443_) {
            return;
        }
        // Replacing instead of stacking keeps one effect per target; the new one starts a full
        // duration with the new damage.
        removeBurnEffect(target);
        // The fourth argument is treated as the total damage and split into per-hit amounts by the
        // constructor.
        ElementalBurnEffectEntity effect = new ElementalBurnEffectEntity(target.m_9236_(), target, caster, damagePerSecond, durationTicks, elementType);
        target.m_9236_().m_7967_(effect);
    }
    
    /**
     * Removes any existing burn effect from the target.
     * @param target The entity to remove the effect from
     */
    public static void removeBurnEffect(Entity target) {
        if (target == null) {
            return;
        }
        
        // Box from half a block below the feet to half a block above the head, widened by 0.5 on
        // each side; the effect sits at the target's mid-height, so its box meets this one.
        var searchArea = new AABB(
            target.m_20185_() - 0.5, target.m_20186_() - 0.5, target.m_20189_() - 0.5,
            target.m_20185_() + 0.5, target.m_20186_() + target.m_20206_() + 0.5, target.m_20189_() + 0.5
        );
        
        List<ElementalBurnEffectEntity> effects = target.m_9236_().m_45976_(ElementalBurnEffectEntity.class, searchArea);
        for (ElementalBurnEffectEntity effect : effects) {
            Entity effectTarget = effect.getTarget();
            // Only effects whose resolved target is this entity are discarded, so effects on
            // nearby entities are left alone.
            if (effectTarget != null && effectTarget.equals(target)) {
                effect.m_146870_();
            }
        }
    }
    
    /**
     * Checks if the target already has a burn effect.
     * @param target The entity to check
     * @return true if the target has a burn effect
     */
    public static boolean hasBurnEffect(Entity target) {
        // A null target counts as having no effect.
        if (target == null) {
            return false;
        }
        
        var searchArea = new AABB(
            target.m_20185_() - 0.5, target.m_20186_() - 0.5, target.m_20189_() - 0.5,
            target.m_20185_() + 0.5, target.m_20186_() + target.m_20206_() + 0.5, target.m_20189_() + 0.5
        );
        
        List<ElementalBurnEffectEntity> effects = target.m_9236_().m_45976_(ElementalBurnEffectEntity.class, searchArea);
        // Same search and match as removeBurnEffect, stopping at the first effect found on this
        // target.
        for (ElementalBurnEffectEntity effect : effects) {
            Entity effectTarget = effect.getTarget();
            if (effectTarget != null && effectTarget.equals(target)) {
                return true;
            }
        }
        return false;
    }
}
