/*
 * A ground marker that waits for a wind-up delay and then strikes once. On the server it damages
 * each living entity inside its bounding box a single time and removes itself 8 ticks later. On
 * the client it spawns eruption particles on the wind-up tick. Flat damage, max-health damage
 * fraction, wind-up length and the sound flag live in synced entity data, so the tick logic and
 * the renderer read the same values. The owner is kept both as a reference and as a UUID, so it
 * can be looked up again after a save and reload.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.eruption_ground_decal;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class EruptionGroundDecalEntity extends Entity implements IZaevorathDiscardable {
    /**
     * Each accessor is registered against this class; m_8097_ gives the defaults. DAMAGE is a flat
     * amount, while HPDAMAGE is a fraction multiplied by the target's m_21233_ value in
     * executeDamage.
     */
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(EruptionGroundDecalEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HPDAMAGE = SynchedEntityData.m_135353_(EruptionGroundDecalEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> WINDUP_TIME = SynchedEntityData.m_135353_(EruptionGroundDecalEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> PLAY_SOUNDS = SynchedEntityData.m_135353_(EruptionGroundDecalEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Cached owner reference; ownerUuid is what gets saved, and getOwner rebuilds this field from
     * it when it is null.
     */
    private LivingEntity owner;
    private UUID ownerUuid;
    /**
     * Guards the strike so it runs once even though its tick condition stays true afterwards; it
     * also gates removal and is saved, so a reloaded decal does not strike again.
     */
    private boolean hasDamaged = false;

    public EruptionGroundDecalEntity(EntityType<? extends EruptionGroundDecalEntity> entityType, Level level) {
        super(entityType, level);
        // Set here so that both constructors get it, since the positional constructor chains
        // through this one.
        this.f_19794_ = true;
    }

    /**
     * HP damage is not a parameter here, so it stays at the default 0 unless setHpDamage is called
     * afterwards.
     */
    public EruptionGroundDecalEntity(Level level, double x, double y, double z, @Nullable LivingEntity owner, float damage, int windupTime) {
        this(TravelopticsEntities.ERUPTION_GROUND_DECAL.get(), level);
        this.m_6034_(x, y, z);
        this.setOwner(owner);
        this.setDamage(damage);
        this.setWindupTime(windupTime);
        this.setPlaySounds(true);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected void m_8097_() {
        // With HPDAMAGE at 0 the strike deals only the flat damage; a wind-up of 40 gives the
        // 2-second default.
        this.f_19804_.m_135372_(DAMAGE, 10.0f);
        this.f_19804_.m_135372_(WINDUP_TIME, 40); // 2 seconds default
        this.f_19804_.m_135372_(PLAY_SOUNDS, true);
        this.f_19804_.m_135372_(HPDAMAGE, 0.0f);
    }

    public float getDamage() {
        return this.f_19804_.m_135370_(DAMAGE);
    }

    public void setDamage(float damage) {
        this.f_19804_.m_135381_(DAMAGE, damage);
    }

    public float getHpDamage() {
        return this.f_19804_.m_135370_(HPDAMAGE);
    }

    public void setHpDamage(float hpDamage) {
        this.f_19804_.m_135381_(HPDAMAGE, hpDamage);
    }

    public int getWindupTime() {
        return this.f_19804_.m_135370_(WINDUP_TIME);
    }

    public void setWindupTime(int ticks) {
        this.f_19804_.m_135381_(WINDUP_TIME, ticks);
    }

    public boolean shouldPlaySounds() {
        return this.f_19804_.m_135370_(PLAY_SOUNDS);
    }

    public void setPlaySounds(boolean playSounds) {
        this.f_19804_.m_135381_(PLAY_SOUNDS, playSounds);
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
        // Keeps the UUID in step with the reference; passing null clears both.
        this.ownerUuid = owner == null ? null : owner.m_20148_();
    }

    @Nullable
    public LivingEntity getOwner() {
        // The lookup happens only on a server level, and only when the reference is missing but a
        // UUID is known, as after loading. If nothing living is found it returns null and tries
        // again on the next call.
        if (this.owner == null && this.ownerUuid != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            var entity = serverLevel.m_8791_(this.ownerUuid);
            if (entity instanceof LivingEntity livingEntity) {
                this.owner = livingEntity;
            }
        }
        return this.owner;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Trigger eruption visuals + sound when wind-up completes
        if (this.f_19797_ == this.getWindupTime()) {
            if (this.m_9236_().f_46443_) {
                spawnEruptionParticles();
            }
            if (shouldPlaySounds()) {
                // The pitch ranges from 0.8 to 1.2, depending on the random draw.
                this.m_5496_(SoundEvents.f_11874_, 2.5f, 0.8f + this.f_19796_.m_188501_() * 0.4f);
            }
        }

        if (!this.m_9236_().f_46443_) {
            // Deal damage at the moment the eruption fires
            if (this.f_19797_ >= this.getWindupTime() && !hasDamaged) {
                executeDamage();
                hasDamaged = true;
            }

            // Remove 8 ticks after the eruption
            if (hasDamaged && this.f_19797_ >= this.getWindupTime() + 8) {
                this.m_146870_();
            }
        }
    }

    protected void executeDamage() {
        var ownerEntity = getOwner();
        // Targets are whatever living entities overlap this entity's own bounding box, so the hit
        // area follows the entity's size.
        var nearbyEntities = this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_());

        for (LivingEntity entity : nearbyEntities) {
            // Skips entities failing m_6084_ or passing m_20147_. It then skips the owner itself,
            // and finally any entity linked to the owner by m_7307_ checked in either direction.
            if (!entity.m_6084_() || entity.m_20147_()) {
                continue;
            }
            if (entity == ownerEntity) {
                continue;
            }
            if (ownerEntity != null && (ownerEntity.m_7307_(entity) || entity.m_7307_(ownerEntity))) {
                continue;
            }

            // With a known owner, the hit is attributed through the mod's damage type. Without
            // one, it falls back to a generic source from this entity's damage sources.
            var damageSource = ownerEntity != null
                ? TravelopticsDamageTypes.causeZaevorathMagicDamage(this, ownerEntity)
                : this.m_269291_().m_269425_();

            // For example, if m_21233_ returns 200 and HP damage is 0.05, then 10 is added to a
            // flat 10, for a total of 20.
            float hpDamage = entity.m_21233_() * this.getHpDamage();
            float totalDamage = this.getDamage() + hpDamage;
            entity.m_6469_(damageSource, totalDamage);
        }
    }

    private void spawnEruptionParticles() {
        double cx = this.m_20185_();
        double cy = this.m_20186_();
        double cz = this.m_20189_();
        // The particle radius is 0.375 of the entity width. A width of 6 gives 2.25, which yields
        // 40+22=62 smoke and 20+13=33 embers.
        float halfRadius = this.m_20205_() * 0.75f * 0.5f;
        int smokeCount = 40 + (int)(halfRadius * 10);
        int embersCount = 20 + (int)(halfRadius * 6);
        int lavaCount = 15;

        // Dense fiery smoke rising from the ground
        for (int i = 0; i < smokeCount; i++) {
            double ox = (this.f_19796_.m_188500_() * 2.0 - 1.0) * halfRadius;
            double oy = this.f_19796_.m_188500_() * halfRadius * 0.3;
            double oz = (this.f_19796_.m_188500_() * 2.0 - 1.0) * halfRadius;
            // Horizontal speed is 10% of the offset, so the smoke spreads outward from the centre
            // as it rises.
            double mx = ox * 0.1;
            double my = 0.3 + this.f_19796_.m_188500_() * 0.6;
            double mz = oz * 0.1;
            this.m_9236_().m_7106_(ParticleHelper.FIERY_SMOKE, cx + ox, cy + oy, cz + oz, mx, my, mz);
        }

        // Glowing embers flying upward
        for (int i = 0; i < embersCount; i++) {
            // Embers use a tighter 0.6 spread but rise faster than the smoke.
            double ox = (this.f_19796_.m_188500_() * 2.0 - 1.0) * halfRadius * 0.6;
            double oy = this.f_19796_.m_188500_() * halfRadius * 0.2;
            double oz = (this.f_19796_.m_188500_() * 2.0 - 1.0) * halfRadius * 0.6;
            double mx = ox * 0.15;
            double my = 0.5 + this.f_19796_.m_188500_() * 0.8;
            double mz = oz * 0.15;
            this.m_9236_().m_7106_(ParticleHelper.EMBERS, cx + ox, cy + oy, cz + oz, mx, my, mz);
        }

        // Upward particle burst at ground level
        for (int i = 0; i < lavaCount; i++) {
            double ox = (this.f_19796_.m_188500_() * 2.0 - 1.0) * halfRadius;
            double oz = (this.f_19796_.m_188500_() * 2.0 - 1.0) * halfRadius;
            double my = 0.4 + this.f_19796_.m_188500_() * 0.8;
            // These start just above the base height and move straight up, with no horizontal
            // velocity.
            this.m_9236_().m_7106_(ParticleTypes.f_123756_, cx + ox, cy + 0.05, cz + oz, 0.0, my, 0.0);
        }
    }

    @Override
    public boolean m_6673_(DamageSource damageSource) {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public boolean m_6128_() {
        return true;
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        compound.m_128350_("Damage", this.getDamage());
        compound.m_128405_("WindupTime", this.getWindupTime());
        compound.m_128379_("HasDamaged", this.hasDamaged);
        compound.m_128379_("PlaySounds", this.shouldPlaySounds());
        if (this.ownerUuid != null) {
            compound.m_128362_("Owner", this.ownerUuid);
        }
        compound.m_128350_("HpDamage", this.getHpDamage());
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        this.setDamage(compound.m_128457_("Damage"));
        this.setWindupTime(compound.m_128451_("WindupTime"));
        // Restoring this prevents a second strike after reload. Once past the wind-up plus 8
        // ticks, the next server tick removes the decal.
        this.hasDamaged = compound.m_128471_("HasDamaged");
        this.setPlaySounds(compound.m_128471_("PlaySounds"));
        // A missing Owner tag leaves ownerUuid null, so damage then uses the generic source.
        if (compound.m_128403_("Owner")) {
            this.ownerUuid = compound.m_128342_("Owner");
        }
        this.setHpDamage(compound.m_128457_("HpDamage"));
    }
}
