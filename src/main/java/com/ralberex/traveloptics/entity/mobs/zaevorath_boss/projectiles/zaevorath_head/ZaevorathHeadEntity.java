/*
 * Runs one bite attack on a fixed schedule keyed on f_19797_: an indicator and screen shake at
 * tick 1, debris at 20, smoke on 20–25, energy drops on 23–26, the radius damage, bite sound and a
 * second shake at 25, and removal from 55. From tick 21 to 50, m_6469_ passes hits on the head to
 * an owning ZaevorathBossEntity at 1.4 times strength. Each target the bite hurts refills 15% of
 * that boss's shield. Element and radius live in synced data, and save and load keep the one-shot
 * flags and the age.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.zaevorath_head;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusEntity;
import com.ralberex.traveloptics.entity.visual.flying_block_visual.TOFlyingBlockVisualEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.particle.custom_cozy_smoke.CustomCozySmokeParticleOptions;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Zaevorath Head - bites the ground at a fixed spot, damaging everything in its radius.
 * Hits taken while vulnerable are passed on to the owning boss.
 */
public class ZaevorathHeadEntity extends Entity implements GeoEntity, IZaevorathDiscardable {
    /**
     * Per-instance GeckoLib animation state, created once and handed out by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    // Synced data
    private static final EntityDataAccessor<Integer> ELEMENT = SynchedEntityData.m_135353_(ZaevorathHeadEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Element (0 nature, 1 fire, 2 aqua) and radius are synced entries with defaults of 0 and 3.0f
     * from m_8097_. The client model and emissive layer read the element, and the radius sizes the
     * indicator, the shakes, the energy drops and the hit circle in dealDamage.
     */
    private static final EntityDataAccessor<Float> DAMAGE_RADIUS = SynchedEntityData.m_135353_(ZaevorathHeadEntity.class, EntityDataSerializers.f_135029_);
    
    // Timing
    private static final int WINDUP_TICKS = 25; // 1.25 seconds charge up
    /**
     * Removal at 55 comes 5 ticks after the vulnerable window closes at 50. The damage tick 25
     * falls inside that window, so the head can be struck from 4 ticks before the bite until 25
     * ticks after it.
     */
    private static final int LIFETIME_TICKS = 55; // Dies after 2.75 seconds total
    private static final int DAMAGE_TICK = 25; // Deal damage at end of charge
    /**
     * Inclusive bounds checked in m_6469_; outside them every hit on the head is refused.
     */
    private static final int VULNERABLE_START = 21;
    private static final int VULNERABLE_END = 50;
    private static final float TAUNT_RADIUS = 16.0f;
    
    // Data
    private float damage;
    /**
     * Fraction of each target's m_21233_ value added on top of damage; a value of 0 or below turns
     * the extra term off.
     */
    private float hpDamage;
    /**
     * owner is a cached reference that can be null after loading, while ownerUuid is what gets
     * saved and what lets getOwner find the owner again.
     */
    private LivingEntity owner;
    private UUID ownerUuid;
    /**
     * Guards for the three single events. They are saved, so a reloaded head does not run an event
     * again.
     */
    private boolean hasDamaged = false;
    private boolean hasSpawnedIndicator = false;
    private boolean hasSpawnedFlyingBlocks = false;
    
    public ZaevorathHeadEntity(EntityType<? extends ZaevorathHeadEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }
    
    /**
     * Builds a head ready to spawn: position, rotation via m_146922_, owner, both damage values,
     * and the synced radius and element. An element outside 0 to 2 gets the nature texture and
     * colour but no energy-drop particles.
     */
    public ZaevorathHeadEntity(Level level, double x, double y, double z, float rotation, 
                               LivingEntity owner, float damage, float hpDamage, 
                               float damageRadius, int element) {
        this(TravelopticsEntities.ZAEVORATH_HEAD.get(), level);
        this.m_6034_(x, y, z);
        this.m_146922_(rotation);
        this.setOwner(owner);
        this.damage = damage;
        this.hpDamage = hpDamage;
        this.setDamageRadius(damageRadius);
        this.setElement(element);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }
    
    public RandomSource getRandom() {
        return this.f_19796_;
    }
    
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
    
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(ELEMENT, 0);
        this.f_19804_.m_135372_(DAMAGE_RADIUS, 3.0f);
    }
    
    /**
     * Keeps the reference and its UUID in step. Passing null clears both, and then the bite
     * excludes no one as the owner and m_6469_ forwards nothing.
     */
    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
        this.ownerUuid = owner == null ? null : owner.m_20148_();
    }
    
    /**
     * Resolves lazily: the UUID is looked up with m_8791_ only on a ServerLevel and only while no
     * reference is cached. If nothing is found, or the result is not a LivingEntity, owner stays
     * null and the lookup repeats on the next call.
     */
    @Nullable
    public LivingEntity getOwner() {
        if (this.owner == null && this.ownerUuid != null && this.m_9236_() instanceof ServerLevel) {
            Entity entity = ((ServerLevel)this.m_9236_()).m_8791_(this.ownerUuid);
            if (entity instanceof LivingEntity) {
                this.owner = (LivingEntity)entity;
            }
        }
        return this.owner;
    }
    
    public int getElement() {
        return this.f_19804_.m_135370_(ELEMENT);
    }
    
    public void setElement(int element) {
        this.f_19804_.m_135381_(ELEMENT, element);
    }
    
    public float getDamageRadius() {
        return this.f_19804_.m_135370_(DAMAGE_RADIUS);
    }
    
    public void setDamageRadius(float radius) {
        this.f_19804_.m_135381_(DAMAGE_RADIUS, radius);
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // Spawn attack indicator at start
        if (this.f_19797_ == 1 && !this.hasSpawnedIndicator) {
            this.spawnAttackIndicator();
            this.hasSpawnedIndicator = true;
            // Create screen shake when head spawns
            if (!this.m_9236_().f_46443_) {
                // Both screen shakes use twice the damage radius as their reach, so the default
                // radius of 3.0 gives 6.0.
                TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 
                    this.getDamageRadius() * 2.0f, 0.008f, 5, 20, 5, false);
            }
        }
        
        // Spawn flying blocks at tick 20
        if (this.f_19797_ == 20 && !this.hasSpawnedFlyingBlocks) {
            // The debris block pool is read from whatever stands under the head at tick 20, five
            // ticks before the bite lands.
            this.spawnFlyingBlocks();
            this.hasSpawnedFlyingBlocks = true;
        }
        
        // Spawn ground smoke effect (ticks 20-25)
        if (this.f_19797_ >= 20 && this.f_19797_ <= 25) {
            // The range is inclusive, so six ticks each emit the full 120-puff ring pattern, 720
            // puffs in all.
            this.spawnGroundSmokeEffect();
        }
        
        // Spawn energy drop particles during animation (ticks 23-26)
        if (this.f_19797_ >= 23 && this.f_19797_ <= 26) {
            // Four inclusive ticks, 23 to 26, with the damage tick 25 among them.
            this.spawnEnergyDropParticles();
        }
        
        // Deal damage at tick 25
        if (this.f_19797_ == DAMAGE_TICK && !this.hasDamaged) {
            // Unlike dealDamage, which returns at once when f_46443_ is set, playBiteSound has no
            // such guard. hasDamaged is set either way.
            this.dealDamage();
            this.playBiteSound();
            this.hasDamaged = true;
            // Create final screen shake on impact
            if (!this.m_9236_().f_46443_) {
                TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 
                    this.getDamageRadius() * 2.0f, 0.015f, 10, 0, 20, false);
            }
        }
        
        
        // Remove after lifetime
        if (this.f_19797_ >= LIFETIME_TICKS) {
            // Uses >= rather than ==, so a head loaded with a saved Age past 55 is removed on its
            // first tick.
            this.m_146870_();
        }
    }
    
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source)) {
            return false;
        }
        
        // Only vulnerable during ticks 21-50
        if (this.f_19797_ >= VULNERABLE_START && this.f_19797_ <= VULNERABLE_END) {
            // Attack the boss instead
            Entity attacker = source.m_7639_();
            // A hit whose causing entity is the owner is refused, so the boss cannot damage itself
            // through its own head.
            if (attacker != null && attacker.equals(this.getOwner())) {
                return false; // Don't harm owner
            }
            
            // Forwarding happens only when f_46443_ is clear. Otherwise, or when the owner is
            // missing or not a ZaevorathBossEntity, the head takes nothing and returns false.
            if (!this.m_9236_().f_46443_) {
                // Deal damage to the boss - pass the actual attacker so taunt system works
                LivingEntity owner = this.getOwner();
                // The new source reuses source.m_269150_() as its type, puts the head in the
                // direct-entity slot and keeps the original causing entity.
                if (owner instanceof ZaevorathBossEntity zaevorath) {
                    // Keep the original damage source but track that it hit the head
                    DamageSource headDamageSource = new DamageSource(
                        source.m_269150_(),
                        this, // Damage appears to come from head
                        source.m_7639_() // But keep the real attacker for taunt
                    );
                    // A 10-point hit on the head reaches the boss as 14 points, before the boss
                    // applies its own rules.
                    boolean damaged = zaevorath.m_6469_(headDamageSource, amount * 1.4f);
                    
                    // Add hit effects
                    if (damaged) {
                        // Blood spawns at half the head's height, and only when the boss reports
                        // that the hit took effect. That same answer is also what this method
                        // returns.
                        Vec3 hitPos = this.m_20182_().m_82520_(0, this.m_20206_() * 0.5, 0);
                        MagicManager.spawnParticles(
                            this.m_9236_(),
                            ParticleHelper.BLOOD,
                            hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                            30, 0.2, 0.2, 0.2, 0.1, false
                        );
                    }
                    
                    return damaged;
                }
            }
        }
        
        return false;
    }
    
    @Override
    public boolean m_6087_() {
        return true;
    }
    
    @Override
    public boolean m_5829_() {
        return false;
    }
    
    /**
     * Draws a ground circle of the bite radius in the element colour. getElementColor runs before
     * the f_46443_ check, but the indicator is created only when that flag is clear.
     */
    private void spawnAttackIndicator() {
        // Create the ground attack indicator
        int color = getElementColor();
        
        if (this.m_9236_().f_46443_) {
            return;
        }
        
        // Spawn ground-level radius indicator
        AttackIndicatorRadiusEntity indicator = AttackIndicatorRadiusEntity.createIndicator(
            this.m_9236_(),
            this.m_20185_(),
            this.m_20186_(),
            this.m_20189_(),
            null,
            getDamageRadius(),
            20,
            color
        );
        
        indicator.setFading(true, true);
        indicator.setFollowOwner(false);
    }
    
    /**
     * Emits three rings at fixed radii of 4, 5 and 6 blocks, whatever the damage radius. Each ring
     * gets radius × 8 evenly spaced puffs (32, 40 and 48, 120 per call) and a size multiplier of
     * 1, 0.75 and 0.5, so outer rings have more puffs but smaller ones.
     */
    private void spawnGroundSmokeEffect() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        
        Vec3 centerPos = this.m_20182_();
        
        // Create multiple rings of custom cozy smoke
        int ringCount = 3;
        for (int ring = 0; ring < ringCount; ring++) {
            float currentRadius = 4.0f + (ring * 1.0f);
            float sizeMultiplier = 1.0f - (ring * 0.25f);
            int particlesInRing = (int)(currentRadius * 8);
            
            for (int i = 0; i < particlesInRing; i++) {
                // On the 32-puff inner ring, neighbouring puffs are 2π/32 radians, about 11.25
                // degrees, apart.
                double angle = 2 * Math.PI * i / particlesInRing;
                double offsetX = Math.cos(angle) * currentRadius;
                double offsetZ = Math.sin(angle) * currentRadius;
                
                Vec3 spawnPos = centerPos.m_82520_(offsetX, 0.2, offsetZ);
                
                // On the middle ring, a draw of 0.5 gives (2.0 + 0.75) × 0.75 ≈ 2.06.
                float size = (2.0f + this.f_19796_.m_188501_() * 1.5f) * sizeMultiplier;
                float gravity = 0.01f + this.f_19796_.m_188501_() * 0.02f;
                int age = 25 + this.f_19796_.m_188503_(20);
                
                double velX = (this.f_19796_.m_188500_() - 0.5) * 0.05;
                double velY = 0.04 + this.f_19796_.m_188500_() * 0.08;
                double velZ = (this.f_19796_.m_188500_() - 0.5) * 0.05;
                
                CustomCozySmokeParticleOptions smokeOptions = new CustomCozySmokeParticleOptions(size, gravity, age);
                
                MagicManager.spawnParticles(
                    this.m_9236_(),
                    smokeOptions,
                    spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                    1,
                    velX, velY, velZ,
                    0.0,
                    false
                );
            }
        }
    }
    
    /**
     * Collects block states from beneath and around the head, then throws a random number of
     * visual block entities outward from near its centre. The scan centre is one block below the
     * floored position, and y runs from -1 to 1 around it, so the head's own layer and the two
     * layers below are read. A state is added once for each position that matches, duplicates
     * included, so the most common floor block is the most likely pick; if no position matches, no
     * debris spawns.
     */
    private void spawnFlyingBlocks() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        
        Vec3 centerPos = this.m_20182_();
        
        // Get blocks from the area around the head
        List<BlockState> nearbyBlocks = new ArrayList<>();
        BlockPos centerBlockPos = new BlockPos((int)Math.floor(centerPos.f_82479_), (int)Math.floor(centerPos.f_82480_) - 1, (int)Math.floor(centerPos.f_82481_));
        
        // Scan a 7x3x7 area for blocks (radius 3)
        int searchRadius = 3;
        // 7 × 7 columns × 3 layers gives 147 positions read.
        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int z = -searchRadius; z <= searchRadius; z++) {
                for (int y = -1; y <= 1; y++) {
                    BlockPos checkPos = centerBlockPos.m_7918_(x, y, z);
                    BlockState blockState = this.m_9236_().m_8055_(checkPos);
                    
                    // Only add non-air, non-liquid blocks
                    if (!blockState.m_60795_() && !blockState.m_278721_()) {
                        nearbyBlocks.add(blockState);
                    }
                }
            }
        }
        
        if (nearbyBlocks.isEmpty()) {
            return;
        }
        
        // Spawn 20-29 blocks
        int blockCount = 20 + this.f_19796_.m_188503_(10);
        
        for (int i = 0; i < blockCount; i++) {
            // The empty-pool return above guarantees the pool size is at least 1 here.
            BlockState randomBlock = nearbyBlocks.get(this.f_19796_.m_188503_(nearbyBlocks.size()));
            
            // Create flying block entity
            TOFlyingBlockVisualEntity flyingBlock = 
                new TOFlyingBlockVisualEntity(
                    TravelopticsEntities.FLYING_BLOCK.get(),
                    this.m_9236_(),
                    35 + this.f_19796_.m_188503_(25), // 35-59 tick lifetime
                    randomBlock,
                    true,
                    3,
                    2
                );
            
            // Position the block near the head
            double spawnOffsetX = (this.f_19796_.m_188500_() - 0.5) * 2.0;
            double spawnOffsetZ = (this.f_19796_.m_188500_() - 0.5) * 2.0;
            // Blocks start at the head's own height, shifted on x and z by (draw − 0.5) × 2.0, so
            // a draw of 0.75 moves them 0.5 blocks.
            flyingBlock.m_6034_(
                centerPos.f_82479_ + spawnOffsetX,
                centerPos.f_82480_,
                centerPos.f_82481_ + spawnOffsetZ
            );
            
            // Launch outward and upward (0.5-1.2 horizontal speed)
            double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
            // Draws of 0.5 give a horizontal speed of 0.85 and an upward speed of 0.85. The jitter
            // below then adds (draw − 0.5) × 0.3 to x and z and (draw − 0.5) × 0.25 to y, so a
            // draw of 0.9 adds 0.12 and 0.1.
            double horizontalSpeed = 0.5 + this.f_19796_.m_188500_() * 0.7;
            double upwardSpeed = 0.6 + this.f_19796_.m_188500_() * 0.5;
            
            double vx = Math.cos(angle) * horizontalSpeed;
            double vz = Math.sin(angle) * horizontalSpeed;
            double vy = upwardSpeed;
            
            vx += (this.f_19796_.m_188500_() - 0.5) * 0.3;
            vz += (this.f_19796_.m_188500_() - 0.5) * 0.3;
            vy += (this.f_19796_.m_188500_() - 0.5) * 0.25;
            
            flyingBlock.m_20334_(vx, vy, vz);
            
            // Spawn the entity in the world
            this.m_9236_().m_7967_(flyingBlock);
        }
    }
    
    /**
     * Scatters element drop particles over the bite circle, 0.5 to 2.0 blocks up for draws of 0
     * and 1. The distance from the centre is a draw times the radius, which crowds particles
     * toward the middle. Elements outside 0 to 2 match no case and spawn nothing, unlike the
     * texture and colour lookups, which fall back to nature.
     */
    private void spawnEnergyDropParticles() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        
        Vec3 centerPos = this.m_20182_();
        int element = getElement();
        
        // Spawn particles in a radius around the head
        // 10-14 particles per tick during the animation
        int particleCount = 10 + this.f_19796_.m_188503_(5);
        
        for (int i = 0; i < particleCount; i++) {
            // Random position in the damage radius circle
            double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
            double radius = this.f_19796_.m_188500_() * getDamageRadius();
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            
            Vec3 spawnPos = centerPos.m_82520_(offsetX, 0.5 + this.f_19796_.m_188500_() * 1.5, offsetZ);
            
            // Random velocity - particles fly upward and outward
            Vec3 motion = new Vec3(
                (this.f_19796_.m_188500_() - 0.5) * 0.6,
                0.4 + this.f_19796_.m_188500_() * 0.8,
                (this.f_19796_.m_188500_() - 0.5) * 0.6
            );
            
            // Spawn element-specific particle
            switch (element) {
                case 0: // Nature
                    // With a count of 0 and a speed of 1.0, the vanilla particle packet treats the
                    // three offsets as the particle's motion rather than a random spread.
                    MagicManager.spawnParticles(this.m_9236_(),
                        TravelopticsParticles.ACID_DROP_ENERGY_PARTICLE.get(),
                        spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 0,
                        motion.f_82479_, motion.f_82480_, motion.f_82481_, 1.0, false
                    );
                    break;
                case 1: // Fire
                    MagicManager.spawnParticles(this.m_9236_(),
                        TravelopticsParticles.LAVA_DROP_ENERGY_PARTICLE.get(),
                        spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 0,
                        motion.f_82479_, motion.f_82480_, motion.f_82481_, 1.0, false
                    );
                    break;
                case 2: // Aqua
                    MagicManager.spawnParticles(this.m_9236_(),
                        TravelopticsParticles.WATER_DROP_ENERGY_PARTICLE.get(),
                        spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 0,
                        motion.f_82479_, motion.f_82480_, motion.f_82481_, 1.0, false
                    );
                    break;
            }
        }
    }
    
    private void playBiteSound() {
        // Play the bite sound
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
            (SoundEvent) TravelopticsSounds.ZAEVORATH_BITE.get(),
            this.m_5720_(), 3.0f, 1.0f);
    }
    
    /**
     * Hurts living entities within the synced radius of the head, skipping the owner and anything
     * m_7307_ accepts against it. The AABB (radius wide, 6 below, 10 above) only narrows the list;
     * the squared-distance test decides. For radius 3, a target 2 east and 2 up (8 ≤ 9) is hit,
     * while one 3 east and 1 up (10 > 9) is not. A target must also be in line of sight from
     * centerPos to targetCenter.
     */
    private void dealDamage() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        
        Vec3 centerPos = this.m_20182_();
        float radius = this.getDamageRadius();
        
        AABB damageBox = new AABB(
            centerPos.f_82479_ - radius, centerPos.f_82480_ - 6, centerPos.f_82481_ - radius,
            centerPos.f_82479_ + radius, centerPos.f_82480_ + 10, centerPos.f_82481_ + radius
        );
        
        for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, damageBox)) {
            if (target == this.getOwner() || (this.getOwner() != null && target.m_7307_(this.getOwner()))) {
                continue;
            }
            
            double distanceSqr = target.m_20238_(centerPos);
            double radiusSqr = radius * radius;
            
            if (distanceSqr <= radiusSqr) {
                Vec3 targetCenter = target.m_20191_().m_82399_();
                
                if (Utils.hasLineOfSight(this.m_9236_(), centerPos, targetCenter, true)) {
                    // Total is the flat damage plus hpDamage times the target's m_21233_ value:
                    // damage 10, hpDamage 0.05 and a value of 40 give 12.
                    float totalDamage = this.damage;
                    
                    if (this.hpDamage > 0) {
                        float maxHealthDamage = target.m_21233_() * this.hpDamage;
                        totalDamage += maxHealthDamage;
                    }
                    
                    boolean hurt = target.m_6469_(
                        TravelopticsDamageTypes.causeZaevorathMagicDamage(this, this.getOwner()),
                        totalDamage
                    );
                    
                    // The refill is requested once per target the hit lands on, so three hurt
                    // targets request 15% three times, 45% in all.
                    if (hurt && this.getOwner() instanceof ZaevorathBossEntity zaevorath) {
                        // Heal shield for 15% of max shield value
                        zaevorath.healShield(zaevorath.getMaxShieldValue() * 0.15f);
                    }
                }
            }
        }
    }
    
    /**
     * RGB colour for the attack indicator, using the same element mapping as the textures, with
     * the nature green as the fallback.
     */
    private int getElementColor() {
        return switch (this.getElement()) {
            case 0 -> 0x228B22; // Green (nature)
            case 1 -> 0xFF4500; // Red (fire)
            case 2 -> 0x00BFFF; // Blue (aqua)
            default -> 0x228B22;
        };
    }
    
    @Override
    public boolean m_6673_(DamageSource source) {
        return false;
    }
    
    @Override
    public boolean m_6094_() {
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
    
    /**
     * Stores f_19797_ as Age together with the one-shot flags, so a reloaded head picks up its
     * timeline where it was rather than starting over. The owner is saved only as its UUID, and
     * only when one is set.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Damage", this.damage);
        tag.m_128350_("HpDamage", this.hpDamage);
        tag.m_128350_("DamageRadius", this.getDamageRadius());
        tag.m_128405_("Element", this.getElement());
        tag.m_128379_("HasDamaged", this.hasDamaged);
        tag.m_128379_("HasSpawnedIndicator", this.hasSpawnedIndicator);
        tag.m_128379_("HasSpawnedFlyingBlocks", this.hasSpawnedFlyingBlocks);
        tag.m_128405_("Age", this.f_19797_);
        if (this.ownerUuid != null) {
            tag.m_128362_("Owner", this.ownerUuid);
        }
    }
    
    /**
     * Age and Owner are applied only when their checks pass; otherwise f_19797_ and ownerUuid keep
     * their current values. The owner reference is not rebuilt here, because getOwner resolves
     * ownerUuid the first time it is used on a server.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        this.damage = tag.m_128457_("Damage");
        this.hpDamage = tag.m_128457_("HpDamage");
        this.setDamageRadius(tag.m_128457_("DamageRadius"));
        this.setElement(tag.m_128451_("Element"));
        this.hasDamaged = tag.m_128471_("HasDamaged");
        this.hasSpawnedIndicator = tag.m_128471_("HasSpawnedIndicator");
        this.hasSpawnedFlyingBlocks = tag.m_128471_("HasSpawnedFlyingBlocks");
        if (tag.m_128441_("Age")) this.f_19797_ = tag.m_128451_("Age");
        if (tag.m_128403_("Owner")) {
            this.ownerUuid = tag.m_128342_("Owner");
        }
    }
    
    // GeckoLib animations
    private static final RawAnimation HEAD_BITE_ANIM = RawAnimation.begin().thenPlayAndHold("head_bite");
    
    /**
     * Sets the same play-and-hold clip every frame and always continues, so the head holds the
     * bite's last pose until it is removed.
     */
    private PlayState animationPredicate(AnimationState<ZaevorathHeadEntity> state) {
        state.getController().setAnimation(HEAD_BITE_ANIM);
        return PlayState.CONTINUE;
    }
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 starts the clip with no blending from an earlier pose.
        controllers.add(new AnimationController<>(this, "head_controller", 0, this::animationPredicate));
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
