/*
 * Runs a fixed 55-tick area bite. The spawner gives it an owner, a flat damage value, a share of
 * max health and a radius, and tick() then uses tickCount to pick each step. At tick 1 it places a
 * radius indicator and a light shake, and at tick 20 it throws copies of nearby blocks. Over ticks
 * 20 to 26 it emits smoke rings and rising drops. At tick 25 it damages living targets in the
 * circle, plays the bite sound and shakes harder. Only the radius is synced to clients, and the
 * entity cannot be hit, pushed or harmed while GeckoLib holds its bite animation.
 */
package com.ralberex.traveloptics.entity.projectiles.zaevorath_head_phantom;

import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusEntity;
import com.ralberex.traveloptics.entity.visual.flying_block_visual.TOFlyingBlockVisualEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.init.TravelopticsSpells;
import com.ralberex.traveloptics.particle.custom_cozy_smoke.CustomCozySmokeParticleOptions;

import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;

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

public class ZaevorathHeadPhantomEntity extends Entity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The one synced value, defaulting to 3.0 from defineSynchedData until a setter runs. The
     * indicator, energy drops, damage circle and both shake ranges read it, while the smoke rings
     * use fixed radii of 4 to 6.
     */
    private static final EntityDataAccessor<Float> DAMAGE_RADIUS =
        SynchedEntityData.defineId(ZaevorathHeadPhantomEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Passed to the indicator as WINDUP_TICKS - 5 = 20, so the value the indicator gets ends five
     * ticks short of the bite at DAMAGE_TICK 25.
     */
    private static final int WINDUP_TICKS = 25;
    /**
     * Discard comes 30 ticks after the bite, so for that span the entity only shows its held
     * animation.
     */
    private static final int LIFETIME_TICKS = 55;
    private static final int DAMAGE_TICK = 25;

    /**
     * Flat part of the hit. It and hpDamage are not synced, so only the spawning side holds them.
     */
    private float damage;
    /**
     * Fraction of each target's max health that is added on top of damage, e.g. 0.05 adds 2
     * against 40 max health.
     */
    private float hpDamage;
    private LivingEntity owner;
    /**
     * Kept alongside owner so the owner can be found again by getOwner after a reload, when the
     * cached reference is gone.
     */
    private UUID ownerUuid;
    /**
     * One-shot guards for the tick 1, 20 and 25 steps. They are saved, so a reloaded entity does
     * not repeat them.
     */
    private boolean hasDamaged = false;
    private boolean hasSpawnedIndicator = false;
    private boolean hasSpawnedFlyingBlocks = false;

    public ZaevorathHeadPhantomEntity(EntityType<? extends ZaevorathHeadPhantomEntity> entityType, Level level) {
        super(entityType, level);
        this.noPhysics = true;
        this.noCulling = true;
    }

    /**
     * Radius goes through setDamageRadius so clients receive it, while damage and hpDamage are
     * plain fields.
     */
    public ZaevorathHeadPhantomEntity(Level level, double x, double y, double z, float yRot, LivingEntity owner,
                                      float damage, float hpDamage, float damageRadius) {
        this(TravelopticsEntities.ZAEVORATH_HEAD_PHANTOM.get(), level);
        this.setPos(x, y, z);
        this.setYRot(yRot);
        this.setOwner(owner);
        this.damage = damage;
        this.hpDamage = hpDamage;
        this.setDamageRadius(damageRadius);
        this.noPhysics = true;
        this.noCulling = true;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected void defineSynchedData() {
        this.entityData.define(DAMAGE_RADIUS, 3.0f);
    }

    /**
     * Keeps the UUID in step with the reference. Passing null clears both, and then no one is
     * skipped as owner or ally.
     */
    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
        this.ownerUuid = owner == null ? null : owner.getUUID();
    }

    @Nullable
    public LivingEntity getOwner() {
        // The lookup runs only on a server, and only while no reference is cached. If the UUID
        // finds nothing or a non-living entity, null is returned and the lookup is tried again on
        // the next call.
        if (this.owner == null && this.ownerUuid != null && this.level() instanceof ServerLevel) {
            Entity entity = ((ServerLevel) this.level()).getEntity(this.ownerUuid);
            if (entity instanceof LivingEntity) {
                this.owner = (LivingEntity) entity;
            }
        }
        return this.owner;
    }

    public float getDamageRadius() {
        return this.entityData.get(DAMAGE_RADIUS);
    }

    public void setDamageRadius(float radius) {
        this.entityData.set(DAMAGE_RADIUS, radius);
    }

    @Override
    public void tick() {
        super.tick();

        // Both sides enter this block. spawnAttackIndicator returns at once on the client, but the
        // flag is still set there.
        if (this.tickCount == 1 && !hasSpawnedIndicator) {
            spawnAttackIndicator();
            hasSpawnedIndicator = true;

            if (!this.level().isClientSide) {
                // The shake reaches three times the damage radius, e.g. 9 blocks at radius 3. The
                // remaining numbers are passed as the shake entity defines them.
                TOScreenShakeEntity.createScreenShake(
                    this.level(),
                    this.position(),
                    getDamageRadius() * 3.0f,
                    0.008f,
                    5,
                    20,
                    5,
                    false
                );
            }
        }

        if (this.tickCount == 20 && !hasSpawnedFlyingBlocks) {
            spawnFlyingBlocks();
            hasSpawnedFlyingBlocks = true;
        }

        // Six bursts, on ticks 20 to 25 inclusive, of 120 smoke particles each.
        if (this.tickCount >= 20 && this.tickCount <= 25) {
            spawnGroundSmokeEffect();
        }
        // Drops run from tick 23 to tick 26, starting two ticks before the bite and ending one
        // tick after it.
        if (this.tickCount >= 23 && this.tickCount <= 26) {
            spawnEnergyDropParticles();
        }

        // dealDamage acts only on the server, but playBiteSound is called on both sides.
        if (this.tickCount == DAMAGE_TICK && !hasDamaged) {
            dealDamage();
            playBiteSound();
            hasDamaged = true;

            if (!this.level().isClientSide) {
                TOScreenShakeEntity.createScreenShake(
                    this.level(),
                    this.position(),
                    getDamageRadius() * 3.0f,
                    0.015f,
                    10,
                    0,
                    20,
                    false
                );
            }
        }

        // The >= test rather than == makes an entity still go away if its counter is already at or
        // past 55.
        if (this.tickCount >= LIFETIME_TICKS) {
            this.discard();
        }
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean canBeCollidedWith() {
        return false;
    }

    private void spawnAttackIndicator() {
        if (this.level().isClientSide) return;

        AttackIndicatorRadiusEntity indicator = AttackIndicatorRadiusEntity.createIndicator(
            this.level(),
            this.getX(), this.getY(), this.getZ(),
            null,
            getDamageRadius(),
            WINDUP_TICKS - 5,
            0x228B22
        );
        indicator.setFading(true, true);
        indicator.setFollowOwner(false);
    }

    /**
     * The rings are independent of the damage radius. Ring 0 has radius 4 with 32 particles of
     * size 2 to 3.5, and ring 2 has radius 6 with 48 particles at half size, 1 to 1.75.
     */
    private void spawnGroundSmokeEffect() {
        if (this.level().isClientSide) return;

        Vec3 centerPos = this.position();
        int ringCount = 3;

        for (int ring = 0; ring < ringCount; ring++) {
            float currentRadius = 4.0f + (ring * 1.0f);
            float sizeMultiplier = 1.0f - (ring * 0.25f);

            // Eight particles per block of radius keeps the arc spacing near 2π/8 ≈ 0.79 blocks on
            // every ring.
            int particlesInRing = (int)(currentRadius * 8);
            for (int i = 0; i < particlesInRing; i++) {
                double angle = (2 * Math.PI * i) / particlesInRing;
                double offsetX = Math.cos(angle) * currentRadius;
                double offsetZ = Math.sin(angle) * currentRadius;

                Vec3 spawnPos = centerPos.add(offsetX, 0.2, offsetZ);

                float size = (2.0f + random.nextFloat() * 1.5f) * sizeMultiplier;
                float gravity = 0.01f + random.nextFloat() * 0.02f;
                int age = 25 + random.nextInt(20);

                double velX = (random.nextDouble() - 0.5) * 0.05;
                double velY = 0.04 + random.nextDouble() * 0.08;
                double velZ = (random.nextDouble() - 0.5) * 0.05;

                CustomCozySmokeParticleOptions smokeOptions = new CustomCozySmokeParticleOptions(
                    size,
                    gravity,
                    age
                );

                MagicManager.spawnParticles(
                    this.level(),
                    smokeOptions,
                    spawnPos.x, spawnPos.y, spawnPos.z,
                    1,
                    velX, velY, velZ,
                    0.0,
                    false
                );
            }
        }
    }

    private void spawnFlyingBlocks() {
        if (this.level().isClientSide) return;

        Vec3 centerPos = this.position();
        List<BlockState> nearbyBlocks = new ArrayList<>();

        // The cast happens before the minus 1, so y 64.0 gives row 63. Casting truncates toward
        // zero, so x = -2.5 gives column -2.
        BlockPos centerBlockPos = new BlockPos(
            (int)centerPos.x,
            (int)centerPos.y - 1,
            (int)centerPos.z
        );

        // Scans 7 × 7 × 3 = 147 positions around that row. Every solid state is appended,
        // duplicates included, so the most common nearby block is picked most often.
        int searchRadius = 3;
        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int z = -searchRadius; z <= searchRadius; z++) {
                for (int y = -1; y <= 1; y++) {
                    BlockPos checkPos = centerBlockPos.offset(x, y, z);
                    BlockState blockState = this.level().getBlockState(checkPos);

                    if (!blockState.isAir() && !blockState.liquid()) {
                        nearbyBlocks.add(blockState);
                    }
                }
            }
        }

        // When nothing solid is near, for example in midair, no blocks are thrown.
        if (nearbyBlocks.isEmpty()) {
            return;
        }

        // Throws between 20 and 29 blocks.
        int blockCount = 20 + random.nextInt(10);

        for (int i = 0; i < blockCount; i++) {
            BlockState randomBlock = nearbyBlocks.get(random.nextInt(nearbyBlocks.size()));

            TOFlyingBlockVisualEntity flyingBlock = new TOFlyingBlockVisualEntity(
                TravelopticsEntities.FLYING_BLOCK.get(),
                this.level(),
                35 + random.nextInt(25),
                randomBlock,
                true,
                3,
                2
            );

            // Each block starts within ±1 block of the centre horizontally, at the entity's
            // height.
            double spawnOffsetX = (random.nextDouble() - 0.5) * 2.0;
            double spawnOffsetZ = (random.nextDouble() - 0.5) * 2.0;

            flyingBlock.setPos(
                centerPos.x + spawnOffsetX,
                centerPos.y,
                centerPos.z + spawnOffsetZ
            );

            // Heading is uniform around the circle, with horizontal speed 0.5 to 1.2 and upward
            // speed 0.6 to 1.1.
            double angle = random.nextDouble() * 2.0 * Math.PI;
            double horizontalSpeed = 0.5 + random.nextDouble() * 0.7;
            double upwardSpeed = 0.6 + random.nextDouble() * 0.5;

            double vx = Math.cos(angle) * horizontalSpeed;
            double vz = Math.sin(angle) * horizontalSpeed;
            double vy = upwardSpeed;

            vx += (random.nextDouble() - 0.5) * 0.3;
            vz += (random.nextDouble() - 0.5) * 0.3;
            // After this jitter, vy spans 0.475 to 1.225, so it stays positive and every block
            // launches upward.
            vy += (random.nextDouble() - 0.5) * 0.25;

            flyingBlock.setDeltaMovement(vx, vy, vz);
            this.level().addFreshEntity(flyingBlock);
        }
    }

    private void spawnEnergyDropParticles() {
        if (this.level().isClientSide) return;

        Vec3 centerPos = this.position();
        // Each tick sends 10 to 14 drops, placed 0.5 to 2.0 blocks above the ground.
        int particleCount = 10 + random.nextInt(5);

        for (int i = 0; i < particleCount; i++) {
            double angle = random.nextDouble() * 2.0 * Math.PI;
            // The distance is uniform rather than weighted by area, so half the drops land within
            // R/2, which covers only a quarter of the circle.
            double radius = random.nextDouble() * getDamageRadius();
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;

            Vec3 spawnPos = centerPos.add(offsetX, 0.5 + random.nextDouble() * 1.5, offsetZ);

            Vec3 motion = new Vec3(
                (random.nextDouble() - 0.5) * 0.6,
                0.4 + random.nextDouble() * 0.8,
                (random.nextDouble() - 0.5) * 0.6
            );

            // Sent with count 0, so the three values are the drop's motion.
            ((ServerLevel) this.level()).m_8767_(
                TravelopticsParticles.ACID_DROP_ENERGY_PARTICLE.get(),
                spawnPos.x, spawnPos.y, spawnPos.z,
                0, motion.x, motion.y, motion.z, 1.0
            );
        }
    }

    /**
     * Volume 3.0 lets the bite carry farther than a sound at volume 1.
     */
    private void playBiteSound() {
        this.level().playSound(
            null,
            this.getX(), this.getY(), this.getZ(),
            TravelopticsSounds.ZAEVORATH_BITE.get(),
            this.getSoundSource(),
            3.0f,
            1.0f
        );
    }

    private void dealDamage() {
        if (this.level().isClientSide) return;

        Vec3 centerPos = this.position();
        float radius = getDamageRadius();

        // The box spans 6 below to 10 above, but the distance test below measures from each
        // target's position in 3D. At radius 3, a target 2 blocks out and 2 up has distance² 8 and
        // is hit; at 2.5 out and 2 up it has 10.25 and is missed.
        AABB damageBox = new AABB(
            centerPos.x - radius, centerPos.y - 6, centerPos.z - radius,
            centerPos.x + radius, centerPos.y + 10, centerPos.z + radius
        );

        // One damage source, carrying this entity and the owner (possibly null), serves every
        // target of the bite.
        DamageSource damageSource = TravelopticsSpells.BEAST_BENEATH_SPELL.get().getDamageSource(this, getOwner());

        for (LivingEntity target : this.level().getEntitiesOfClass(LivingEntity.class, damageBox)) {
            // The owner and its allies are skipped. With no owner found, every living entity in
            // range is a candidate.
            if (target == getOwner() || (getOwner() != null && target.isAlliedTo(getOwner()))) {
                continue;
            }

            double distanceSqr = target.distanceToSqr(centerPos);
            double radiusSqr = radius * radius;

            if (distanceSqr <= radiusSqr) {
                Vec3 targetCenter = target.getBoundingBox().getCenter();
                // The sight line runs from the entity's position to the centre of the target's
                // box, so a wall between them blocks the hit.
                if (Utils.hasLineOfSight(this.level(), centerPos, targetCenter, true)) {
                    // Example: damage 10 and hpDamage 0.05 against a target with 40 max health
                    // gives 10 + 2 = 12.
                    float totalDamage = damage;

                    if (hpDamage > 0) {
                        float maxHealthDamage = target.getMaxHealth() * hpDamage;
                        totalDamage += maxHealthDamage;
                    }

                    target.hurt(damageSource, totalDamage);
                }
            }
        }
    }

    /**
     * Every damage source is refused, and together with the fire and explosion flags below this
     * leaves the lifetime check as the way the entity ends.
     */
    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return true;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    public boolean ignoreExplosion() {
        return true;
    }

    /**
     * The flags are written with the stats, so a reloaded entity keeps its place in the script.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        compound.putFloat("Damage", damage);
        compound.putFloat("HpDamage", hpDamage);
        compound.putFloat("DamageRadius", getDamageRadius());
        compound.putBoolean("HasDamaged", hasDamaged);
        compound.putBoolean("HasSpawnedIndicator", hasSpawnedIndicator);
        compound.putBoolean("HasSpawnedFlyingBlocks", hasSpawnedFlyingBlocks);
        compound.putInt("Age", this.f_19797_);
        if (ownerUuid != null) {
            compound.putUUID("Owner", ownerUuid);
        }
    }

    /**
     * Absent keys read as 0 or false. The owner UUID alone is restored, and getOwner finds the
     * entity on its first server call.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        this.damage = compound.getFloat("Damage");
        this.hpDamage = compound.getFloat("HpDamage");
        this.setDamageRadius(compound.getFloat("DamageRadius"));
        this.hasDamaged = compound.getBoolean("HasDamaged");
        this.hasSpawnedIndicator = compound.getBoolean("HasSpawnedIndicator");
        this.hasSpawnedFlyingBlocks = compound.getBoolean("HasSpawnedFlyingBlocks");
        if (compound.contains("Age")) this.f_19797_ = compound.getInt("Age");
        if (compound.contains("Owner")) {
            this.ownerUuid = compound.getUUID("Owner");
        }
    }

    /**
     * Plays head_bite once and then holds its last pose for the rest of the lifetime.
     */
    private static final RawAnimation HEAD_BITE_ANIM = RawAnimation.begin().thenPlayAndHold("head_bite");

    /**
     * The same animation is set on every call. GeckoLib does not restart an animation that is
     * already current, so it keeps running.
     */
    private PlayState animationPredicate(AnimationState<ZaevorathHeadPhantomEntity> state) {
        AnimationController<?> controller = state.getController();
        controller.setAnimation(HEAD_BITE_ANIM);
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 starts the bite without blending from a previous pose.
        controllers.add(new AnimationController<>(this, "head_controller", 0, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
