/*
 * A stationary, invulnerable portal that counts down a warmup, waits a short shoot delay, then
 * launches one CatalyticBoltEntity at its target and removes itself. The timers, phase flags,
 * element and bolt stats live in synced entity data, so the server advances the countdown in
 * m_8119_ while the client reads the same values to draw charging-trail and star particles. Owner
 * and target are held both as entity references and as UUIDs. Only the UUIDs are saved, and
 * getOwner and getTarget look them up again on the server when the reference is missing. A portal
 * built with a warmup of 0 or less never marks its warmup complete, so it never fires or removes
 * itself.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_portal;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_bolt.CatalyticBoltEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarAquaParticleOptions;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarFireParticleOptions;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarNatureParticleOptions;
import com.ralberex.traveloptics.particle.charging_trail.ChargingTrailParticleOptions;

import java.util.UUID;

import javax.annotation.Nullable;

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
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Catalytic Portal Entity
 * Spawns a projectile in the direction of the target
 */
public class CatalyticPortalEntity extends Entity implements IZaevorathDiscardable {
    
    // Synced data for client rendering
    private static final EntityDataAccessor<Integer> WARMUP_TICKS = 
        SynchedEntityData.m_135353_(CatalyticPortalEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DAMAGE = 
        SynchedEntityData.m_135353_(CatalyticPortalEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HP_DAMAGE = 
        SynchedEntityData.m_135353_(CatalyticPortalEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> EXPLOSION_RADIUS = 
        SynchedEntityData.m_135353_(CatalyticPortalEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> PROJECTILE_SPEED = 
        SynchedEntityData.m_135353_(CatalyticPortalEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Element index shared with the bolt and the particles: 0 nature, 1 fire, 2 aqua. Any other
     * value falls back to green tint and spawns no star.
     */
    private static final EntityDataAccessor<Integer> ELEMENT = 
        SynchedEntityData.m_135353_(CatalyticPortalEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Phase flags and counter: WARMUP_COMPLETE opens the shoot-delay phase, SHOOT_DELAY counts it
     * down, and HAS_FIRED stops the portal from firing twice.
     */
    private static final EntityDataAccessor<Boolean> HAS_FIRED = 
        SynchedEntityData.m_135353_(CatalyticPortalEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> WARMUP_COMPLETE = 
        SynchedEntityData.m_135353_(CatalyticPortalEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> SHOOT_DELAY = 
        SynchedEntityData.m_135353_(CatalyticPortalEntity.class, EntityDataSerializers.f_135028_);
    
    /**
     * Cached references can be null after loading even when the matching UUID is set; the getters
     * refill them from the UUID.
     */
    private LivingEntity owner;
    private UUID ownerUuid;
    private LivingEntity target;
    private UUID targetUuid;
    /**
     * Leaves every synced value at the defaults registered in m_8097_, for example a warmup of 20
     * and damage of 10.
     */
    public CatalyticPortalEntity(EntityType<? extends CatalyticPortalEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
    }

    public CatalyticPortalEntity(Level level, double x, double y, double z, LivingEntity owner, @Nullable LivingEntity target,
        int warmup, float damage, float hpDamage, float radius, float speed, int element) {
        // Must delegate first so the synced data entries exist before the setters below write to
        // them. A null target is allowed, but then the portal fires nothing.
        this(TravelopticsEntities.CATALYTIC_PORTAL.get(), level);
        this.m_6034_(x, y, z);
        this.setOwner(owner);
        this.setTarget(target);
        this.setWarmupTicks(warmup);
        this.setDamage(damage);
        this.setHpDamage(hpDamage);
        this.setExplosionRadius(radius);
        this.setProjectileSpeed(speed);
        this.setElement(element);
        this.f_19794_ = true;
    }
    
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge spawning packet so the modded entity type is created on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
    
    @Override
    protected void m_8097_() {
        // Defaults apply until a setter or a loaded tag overrides them.
        this.f_19804_.m_135372_(WARMUP_TICKS, 20);
        this.f_19804_.m_135372_(DAMAGE, 10.0F);
        this.f_19804_.m_135372_(HP_DAMAGE, 0.0F);
        this.f_19804_.m_135372_(EXPLOSION_RADIUS, 3.0F);
        this.f_19804_.m_135372_(PROJECTILE_SPEED, 1.5F);
        this.f_19804_.m_135372_(ELEMENT, 0);
        this.f_19804_.m_135372_(HAS_FIRED, false);
        this.f_19804_.m_135372_(WARMUP_COMPLETE, false);
        this.f_19804_.m_135372_(SHOOT_DELAY, 0);
    }
    
    // Getters and setters
    public int getWarmupTicks() { return this.f_19804_.m_135370_(WARMUP_TICKS); }
    public void setWarmupTicks(int ticks) { this.f_19804_.m_135381_(WARMUP_TICKS, ticks); }
    public float getDamage() { return this.f_19804_.m_135370_(DAMAGE); }
    public void setDamage(float damage) { this.f_19804_.m_135381_(DAMAGE, damage); }
    public float getHpDamage() { return this.f_19804_.m_135370_(HP_DAMAGE); }
    public void setHpDamage(float hpDamage) { this.f_19804_.m_135381_(HP_DAMAGE, hpDamage); }
    public float getExplosionRadius() { return this.f_19804_.m_135370_(EXPLOSION_RADIUS); }
    public void setExplosionRadius(float radius) { this.f_19804_.m_135381_(EXPLOSION_RADIUS, radius); }
    public float getProjectileSpeed() { return this.f_19804_.m_135370_(PROJECTILE_SPEED); }
    public void setProjectileSpeed(float speed) { this.f_19804_.m_135381_(PROJECTILE_SPEED, speed); }
    public int getElement() { return this.f_19804_.m_135370_(ELEMENT); }
    public void setElement(int element) { this.f_19804_.m_135381_(ELEMENT, element); }
    public boolean hasFired() { return this.f_19804_.m_135370_(HAS_FIRED); }
    public void setHasFired(boolean fired) { this.f_19804_.m_135381_(HAS_FIRED, fired); }
    public boolean isWarmupComplete() { return this.f_19804_.m_135370_(WARMUP_COMPLETE); }
    public void setWarmupComplete(boolean complete) { this.f_19804_.m_135381_(WARMUP_COMPLETE, complete); }
    public int getShootDelay() { return this.f_19804_.m_135370_(SHOOT_DELAY); }
    public void setShootDelay(int delay) { this.f_19804_.m_135381_(SHOOT_DELAY, delay); }
    
    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
        // Keeps the UUID alongside the reference so the link can be saved and restored after a
        // reload.
        this.ownerUuid = owner == null ? null : owner.m_20148_();
    }
    
    @Nullable
    public LivingEntity getOwner() {
        // Resolves lazily, only on a ServerLevel. On the client the result is only what setOwner
        // stored. If the UUID matches nothing living, the field stays null and the lookup is
        // retried on the next call.
        if (this.owner == null && this.ownerUuid != null && this.m_9236_() instanceof ServerLevel) {
            Entity entity = ((ServerLevel)this.m_9236_()).m_8791_(this.ownerUuid);
            if (entity instanceof LivingEntity) {
                this.owner = (LivingEntity)entity;
            }
        }
        return this.owner;
    }
    
    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
        this.targetUuid = target == null ? null : target.m_20148_();
    }
    
    @Nullable
    public LivingEntity getTarget() {
        // Same lazy lookup as getOwner, here used when the bolt is fired.
        if (this.target == null && this.targetUuid != null && this.m_9236_() instanceof ServerLevel) {
            Entity entity = ((ServerLevel)this.m_9236_()).m_8791_(this.targetUuid);
            if (entity instanceof LivingEntity) {
                this.target = (LivingEntity)entity;
            }
        }
        return this.target;
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // The server owns the countdown. The client branch below only reads the synced values for
        // visuals.
        if (!this.m_9236_().f_46443_) {
            int currentWarmup = this.getWarmupTicks();
            
            if (currentWarmup > 0) {
                this.setWarmupTicks(currentWarmup - 1);
                
                // When warmup completes, set shoot delay
                if (currentWarmup == 1) {
                    // currentWarmup is read before the decrement, so 1 means the warmup has just
                    // reached 0. With the default 20, this happens on the 20th server tick.
                    this.setWarmupComplete(true);
                    this.setShootDelay(8); // 8 ticks delay for projectile to shoot
                    this.m_5496_(SoundEvents.f_11871_, 3.0F, 1.2F); // Portal appeared sound
                }
            } else if (this.isWarmupComplete() && !this.hasFired()) {
                // Shoot-delay phase. From 8 the delay reaches 0 after eight more ticks, and the
                // bolt leaves on the ninth tick after the warmup ends (tick 29 with the default
                // warmup).
                int delay = this.getShootDelay();
                if (delay > 0) {
                    this.setShootDelay(delay - 1);
                } else {
                    this.m_5496_(SoundEvents.f_11874_, 3.0F, 1.0F); // Shoot sound
                    // The shot sound, setting the fired flag and the removal all happen even when
                    // fireProjectile returns early for lack of a live target.
                    this.fireProjectile();
                    this.setHasFired(true);
                    this.m_146870_(); // Remove portal after firing
                }
            }
        } else {
            // Client-side particles
            if (this.getWarmupTicks() > 0 && this.f_19797_ % 2 == 0) {
                // During the warmup, one trail particle is spawned every other tick.
                this.spawnChargingParticles();
            }
            // The synced delay reads its starting value of 8 only around the moment the warmup
            // ends, so the star appears as the portal opens.
            if (this.isWarmupComplete() && this.getShootDelay() == 8) {
                this.spawnStarParticle();
            }
        }
    }
    
    private void fireProjectile() {
        LivingEntity target = this.getTarget();
        // No bolt is spawned for a missing or dead target. The caller still removes the portal.
        if (target == null || !target.m_6084_()) {
            return; // No target to shoot
        }
        
        // Calculate direction TO THE TARGET
        Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
        // The aim point is the middle of the target's bounding box height. For a target whose
        // middle is 3 blocks along +x from the portal, the direction is (1, 0, 0), and with speed
        // 1.5 the bolt moves 1.5 blocks per tick.
        Vec3 direction = targetPos.m_82546_(this.m_20182_()).m_82541_();
        
        // Create and spawn projectile
        CatalyticBoltEntity bolt = new CatalyticBoltEntity(this.m_9236_(), this.getOwner());
        // The bolt spawns 0.5 above the portal origin. The direction above is measured from the
        // origin itself.
        bolt.m_6034_(this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_());
        bolt.setElement(this.getElement()); // Set element
        bolt.setDamage(this.getDamage());
        bolt.setHpDamage(this.getHpDamage());
        bolt.setExplosionRadius(this.getExplosionRadius());
        
        // Set velocity TOWARD TARGET
        bolt.m_20256_(direction.m_82490_(this.getProjectileSpeed()));
        
        // The bolt carries the portal's damage, HP damage, radius and element.
        this.m_9236_().m_7967_(bolt);
    }
    
    private void spawnChargingParticles() {
        Vec3 portalCenter = this.m_20182_();
        float[] rgb = this.getElementRGB();
        
        // The shell is sampled with angle in [0, 2π), vertical angle in [-π/2, π/2) and radius in
        // [4, 5). For example, angle 0, vertical 0 and radius 4.5 give the offset (4.5, 0, 0).
        int particleCount = 1;
        
        for (int i = 0; i < particleCount; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
            double verticalAngle = (this.f_19796_.m_188500_() - 0.5) * Math.PI;
            double radius = 4.0 + this.f_19796_.m_188500_();
            
            double xOffset = Math.cos(angle) * Math.cos(verticalAngle) * radius;
            double yOffset = Math.sin(verticalAngle) * radius;
            double zOffset = Math.sin(angle) * Math.cos(verticalAngle) * radius;
            
            Vec3 spawnPos = portalCenter.m_82520_(xOffset, yOffset, zOffset);
            
            // The portal center goes in the three trailing arguments, after the spawn point.
            this.m_9236_().m_7106_(
                new ChargingTrailParticleOptions(
                    rgb[0], rgb[1], rgb[2],
                    8,
                    true,
                    false,
                    1.2F
                ),
                spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                portalCenter.f_82479_, portalCenter.f_82480_, portalCenter.f_82481_
            );
        }
    }
    
    private void spawnStarParticle() {
        Vec3 pos = this.m_20182_();
        
        // Spawn single animated star particle based on element
        switch (this.getElement()) {
            // One star per element. Element values other than 0–2 match no case and spawn nothing.
            case 0 -> this.m_9236_().m_7106_(
                new AnimatedStarNatureParticleOptions(2.0F, 8),
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                0, 0, 0
            );
            case 1 -> this.m_9236_().m_7106_(
                new AnimatedStarFireParticleOptions(2.0F, 8),
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                0, 0, 0
            );
            case 2 -> this.m_9236_().m_7106_(
                new AnimatedStarAquaParticleOptions(2.0F, 8),
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                0, 0, 0
            );
        }
    }
    
    private float[] getElementRGB() {
        // These float tints equal the renderer's hex colors divided by 255, for example 0x6B/255 ≈
        // 0.42 for fire green.
        return switch (this.getElement()) {
            case 0 -> new float[]{0.55f, 1.0f, 0.03f};    // Green - Nature
            case 1 -> new float[]{1.0f, 0.42f, 0.1f};     // Orange - Fire
            case 2 -> new float[]{0.46f, 0.83f, 0.96f};   // Blue - Aqua
            default -> new float[]{0.55f, 1.0f, 0.03f};
        };
    }
    
    @Override
    public boolean m_6673_(DamageSource source) {
        return true; // Invulnerable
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
    protected void m_7380_(CompoundTag tag) {
        // Writes every synced value plus whichever UUIDs are set. Entity references themselves are
        // not stored.
        tag.m_128405_("Warmup", this.getWarmupTicks());
        tag.m_128350_("Damage", this.getDamage());
        tag.m_128350_("HpDamage", this.getHpDamage());
        tag.m_128350_("ExplosionRadius", this.getExplosionRadius());
        tag.m_128350_("ProjectileSpeed", this.getProjectileSpeed());
        tag.m_128405_("Element", this.getElement());
        tag.m_128379_("HasFired", this.hasFired());
        tag.m_128379_("WarmupComplete", this.isWarmupComplete());
        tag.m_128405_("ShootDelay", this.getShootDelay());
        if (this.ownerUuid != null) tag.m_128362_("Owner", this.ownerUuid);
        if (this.targetUuid != null) tag.m_128362_("Target", this.targetUuid);
    }
    
    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing key reads as 0 or false, so a tag without Warmup or ProjectileSpeed loads with
        // 0 for that value.
        this.setWarmupTicks(tag.m_128451_("Warmup"));
        this.setDamage(tag.m_128457_("Damage"));
        this.setHpDamage(tag.m_128457_("HpDamage"));
        this.setExplosionRadius(tag.m_128457_("ExplosionRadius"));
        this.setProjectileSpeed(tag.m_128457_("ProjectileSpeed"));
        this.setElement(tag.m_128451_("Element"));
        this.setHasFired(tag.m_128471_("HasFired"));
        this.setWarmupComplete(tag.m_128471_("WarmupComplete"));
        this.setShootDelay(tag.m_128451_("ShootDelay"));
        // Only the UUIDs are restored here. getOwner and getTarget resolve them to entities when
        // first needed.
        if (tag.m_128403_("Owner")) this.ownerUuid = tag.m_128342_("Owner");
        if (tag.m_128403_("Target")) this.targetUuid = tag.m_128342_("Target");
    }
}
