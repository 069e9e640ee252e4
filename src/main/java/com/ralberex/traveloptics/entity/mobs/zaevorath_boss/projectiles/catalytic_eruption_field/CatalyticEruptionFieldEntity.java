/*
 * A boss hazard entity that warms up, hits the living entities inside its bounding box at a fixed
 * interval, then detonates once and removes itself. Its settings live in synched entity data, so
 * client and server read the same warmup, duration and element. On the client, tick only spawns
 * particles for the current phase; on the server, it deals damage, shakes the screen and plays the
 * blast sound. The element index picks the particles, colours, blast sound and the effects the
 * final blast applies. Save data keeps the settings, the blasted flag, the age and the owner UUID.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_eruption_field;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.github.L_Ender.cataclysm.client.particle.Options.CustomPoofParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.NotSpinTrailParticleOptions;

import io.redspace.ironsspellbooks.registries.MobEffectRegistry;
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
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * A stationary, non-physical field that cannot be hit, pushed, burned or harmed by explosions; all
 * of its behaviour comes from its tick count compared against the warmup and blast ticks.
 */
public class CatalyticEruptionFieldEntity extends Entity implements IZaevorathDiscardable {

    /**
     * Flat damage. During the active phase it is split across the periodic hits, and the final
     * blast deals it again in full.
     */
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.defineId(CatalyticEruptionFieldEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Fraction of each target's max health added as bonus damage on every hit, split the same way
     * as DAMAGE.
     */
    private static final EntityDataAccessor<Float> HPDAMAGE = SynchedEntityData.defineId(CatalyticEruptionFieldEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> WARMUP_TIME = SynchedEntityData.defineId(CatalyticEruptionFieldEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.defineId(CatalyticEruptionFieldEntity.class, EntityDataSerializers.INT);
    /**
     * Element index: 0, 1 and 2 have their own visuals and effects, and other values fall back to
     * the defaults in each switch.
     */
    private static final EntityDataAccessor<Integer> ELEMENT = SynchedEntityData.defineId(CatalyticEruptionFieldEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> PLAY_POST_PROCESS = SynchedEntityData.defineId(CatalyticEruptionFieldEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * The link flag and coordinates are synced as floats so the client can read the link without
     * saved data.
     */
    private static final EntityDataAccessor<Boolean> HAS_LINK = SynchedEntityData.defineId(CatalyticEruptionFieldEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Float> LINK_X = SynchedEntityData.defineId(CatalyticEruptionFieldEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> LINK_Y = SynchedEntityData.defineId(CatalyticEruptionFieldEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> LINK_Z = SynchedEntityData.defineId(CatalyticEruptionFieldEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Ticks between active-phase hits. With a duration of 20, hits land at offsets 0, 5, 10 and 15
     * after warmup.
     */
    private static final int DAMAGE_INTERVAL = 5;
    private static final double PARTICLE_SPREAD = 0.75D;
    /**
     * Radius passed to every screen shake this field creates.
     */
    private static final float POST_PROCESS_RADIUS = 24.0F;
    /**
     * Length of the flash window that ends exactly at the blast tick.
     */
    private static final int FLASH_LEAD_TICKS = 10;

    /**
     * The cached owner reference is not saved; only ownerUuid is written, and getOwner resolves it
     * again after a load.
     */
    private LivingEntity owner;
    private UUID ownerUuid;
    /**
     * Set once the final blast has fired, so the blast cannot repeat even if discard is delayed;
     * it is also saved.
     */
    private boolean blasted = false;

    public CatalyticEruptionFieldEntity(EntityType<? extends CatalyticEruptionFieldEntity> entityType, Level level) {
        super(entityType, level);
        // Without physics the field stays where it was placed, and disabling culling keeps it
        // rendered when its box is off-screen.
        this.noPhysics = true;
        this.noCulling = true;
    }

    /**
     * Convenience constructor that places and configures the field in one call. Owner may be null,
     * in which case damage uses generic magic damage and nothing counts as an ally.
     */
    public CatalyticEruptionFieldEntity(Level level, double x, double y, double z,
                                        @Nullable LivingEntity owner, float totalDamage, float hpDamage,
                                        int warmupTime, int duration, int element,
                                        boolean playPostProcess) {
        this(TravelopticsEntities.CATALYTIC_ERUPTION_FIELD.get(), level);
        this.setPos(x, y, z);
        this.setOwner(owner);
        this.setDamage(totalDamage);
        this.setHpDamage(hpDamage);
        this.setWarmupTime(warmupTime);
        this.setDuration(duration);
        this.setElement(element);
        this.setPlayPostProcess(playPostProcess);
    }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket() {
        // A Forge spawning packet is needed because the entity is created from a mod registry
        // type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected void defineSynchedData() {
        // These defaults apply until the setters or save data overwrite them; note that
        // readAdditionalSaveData replaces them with 0 or false when a key is missing.
        this.entityData.define(DAMAGE, 10.0F);
        this.entityData.define(HPDAMAGE, 0.0F);
        this.entityData.define(WARMUP_TIME, 20);
        this.entityData.define(DURATION, 20);
        this.entityData.define(ELEMENT, 0);
        this.entityData.define(PLAY_POST_PROCESS, false);
        this.entityData.define(HAS_LINK, false);
        this.entityData.define(LINK_X, 0.0F);
        this.entityData.define(LINK_Y, 0.0F);
        this.entityData.define(LINK_Z, 0.0F);
    }

    public float getDamage() { return this.entityData.get(DAMAGE); }
    public void setDamage(float damage) { this.entityData.set(DAMAGE, damage); }

    public float getHpDamage() { return this.entityData.get(HPDAMAGE); }
    public void setHpDamage(float hpDamage) { this.entityData.set(HPDAMAGE, hpDamage); }

    public int getWarmupTime() { return this.entityData.get(WARMUP_TIME); }
    public void setWarmupTime(int ticks) { this.entityData.set(WARMUP_TIME, ticks); }

    public int getDuration() { return this.entityData.get(DURATION); }
    public void setDuration(int ticks) { this.entityData.set(DURATION, ticks); }

    public int getElement() { return this.entityData.get(ELEMENT); }
    public void setElement(int element) { this.entityData.set(ELEMENT, element); }

    public boolean shouldPlayPostProcess() { return this.entityData.get(PLAY_POST_PROCESS); }
    public void setPlayPostProcess(boolean playPostProcess) {
        this.entityData.set(PLAY_POST_PROCESS, playPostProcess);
    }

    /**
     * Keeps the reference and its UUID together so that saving works even after the reference is
     * dropped.
     */
    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
        this.ownerUuid = owner == null ? null : owner.getUUID();
    }

    @Nullable
    public LivingEntity getOwner() {
        // The owner is resolved lazily by UUID, and only on the server; on the client this returns
        // null unless setOwner was called there.
        if (this.owner == null && this.ownerUuid != null && this.level() instanceof ServerLevel serverLevel
                && serverLevel.getEntity(this.ownerUuid) instanceof LivingEntity livingOwner) {
            this.owner = livingOwner;
        }
        return this.owner;
    }

    /**
     * The blast fires on the first tick after the active window. For example, a warmup of 20 and a
     * duration of 20 give a blast tick of 40.
     */
    private int getBlastTick() {
        return this.getWarmupTime() + this.getDuration();
    }

    private int getDamageInstances() {
        // Ceiling division matches the number of periodic hits, so the shares add up to the full
        // DAMAGE. A duration of 20 gives (20+4)/5 = 4 hits, and a duration of 7 gives 11/5 = 2
        // hits at offsets 0 and 5. The max(1) guard avoids division by zero when the duration is 0
        // or below.
        return Math.max(1, (this.getDuration() + DAMAGE_INTERVAL - 1) / DAMAGE_INTERVAL);
    }

    @Override
    public void tick() {
        super.tick();

        int warmup = this.getWarmupTime();
        int blastTick = this.getBlastTick();

        // Client-only visuals. The blast particles need the exact tick equality, so they are
        // spawned only once.
        if (this.level().isClientSide) {
            if (this.tickCount < warmup) {
                spawnWarmupParticles();
            } else if (this.tickCount < blastTick) {
                spawnActiveParticles();
            } else if (this.tickCount == blastTick) {
                spawnBlastParticles();
            }
        }

        if (!this.level().isClientSide) {
            // The active window is the half-open range from warmup up to the blast tick, so the
            // blast tick itself takes no periodic hit.
            if (this.tickCount >= warmup && this.tickCount < blastTick) {
                // Hits are counted from the end of warmup. With a warmup of 20, they land on ticks
                // 20, 25, 30 and 35.
                if ((this.tickCount - warmup) % DAMAGE_INTERVAL == 0) {
                    int instances = this.getDamageInstances();
                    // Periodic hits never apply element effects; only the blast does.
                    this.dealDamage(this.getDamage() / instances, this.getHpDamage() / instances, false);
                    if (this.shouldPlayPostProcess()) {
                        // A light shake accompanies every periodic hit, but only when
                        // post-processing is enabled.
                        TOScreenShakeEntity.createScreenShake(this.level(), this.position(), POST_PROCESS_RADIUS,
                                0.005F, 4, 1, 2, false);
                    }
                }
            }

            // Using >= instead of == still triggers the blast if the age was already past the
            // blast tick when it was loaded, and the blasted flag stops it from repeating.
            if (this.tickCount >= blastTick && !this.blasted) {
                this.blasted = true;
                this.dealDamage(this.getDamage(), this.getHpDamage(), true);
                playBlastPostProcess();
                // Damage and post-process run before discard, while the entity is still in the
                // level.
                this.discard();
            }
        }
    }

    private void dealDamage(float damage, float hpDamage, boolean applyEffects) {
        // The owner is looked up once here, so damage is attributed to the owner whenever it can
        // be resolved.
        DamageSource source = this.getOwner() != null
                ? TravelopticsDamageTypes.causeZaevorathMagicDamage(this, this.getOwner())
                : this.damageSources().magic();
        // Targets are every living entity whose box intersects this entity's own bounding box.
        for (LivingEntity target : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox())) {
            // Dead or invulnerable entities, the owner itself and allies in either direction are
            // skipped. Without an owner, every living target in the box is hit.
            if (target.isAlive() && !target.isInvulnerable() && target != this.getOwner()
                    && (this.getOwner() == null || (!this.getOwner().isAlliedTo(target) && !target.isAlliedTo(this.getOwner())))) {
                // Bonus damage scales with the target's max health: a target with 100 max health
                // and hpDamage 0.05 takes 5 extra damage.
                float bonusDamag = target.getMaxHealth() * hpDamage;
                target.hurt(source, damage + bonusDamag);
                if (applyEffects) {
                    applyElementEffects(target);
                }
            }
        }
    }

    /**
     * Element effects from the final blast. Durations are in ticks, so 600 is 30 seconds and 300
     * is 15. Any element other than 0, 1 or 2 applies nothing.
     */
    private void applyElementEffects(LivingEntity target) {
        switch (this.getElement()) {
            case 0 ->
                    target.addEffect(new MobEffectInstance(TravelopticsEffects.LESSER_IRRADIATED.get(), 600, 2, false, true, true));
            case 1 -> {
                // Element 1 also sets the target on fire for 4 seconds, on top of the effect.
                target.setSecondsOnFire(4);
                target.addEffect(new MobEffectInstance(MobEffectRegistry.REND.get(), 300, 4, false, true, true));
            }
            case 2 -> {
                // The slowness lasts only 20 ticks, a brief stagger, next to the longer 300-tick
                // effect.
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 0, false, true, true));
                target.addEffect(new MobEffectInstance(TravelopticsEffects.MANA_WITHER.get(), 300, 2, false, true, true));
            }
        }
    }

    /**
     * Sound and the heavy shake play only when post-processing is enabled, but the blast damage
     * itself does not depend on this flag.
     */
    private void playBlastPostProcess() {
        if (!this.shouldPlayPostProcess()) return;
        SoundEvent blastSound = switch (this.getElement()) {
            case 0 -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BLAST_NATURE.get();
            case 1 -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BLAST_FIRE.get();
            case 2 -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BLAST_AQUA.get();
            default -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BLAST_FIRE.get();
        };
        // Passing a null player sends the sound to every nearby listener.
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(), blastSound, SoundSource.HOSTILE,
                3.0F, 1.2F);
        TOScreenShakeEntity.createScreenShake(this.level(), this.position(), POST_PROCESS_RADIUS,
                0.045F, 8, 0, 4, false);
    }

    /**
     * Returns a new array on each call with RGB channels between 0 and 1. Unknown elements reuse
     * the colour of element 0.
     */
    private float[] getElementRGB() {
        return switch (this.getElement()) {
            case 0 -> new float[]{0.55F, 1.00F, 0.03F};
            case 1 -> new float[]{1.00F, 0.53F, 0.11F};
            case 2 -> new float[]{0.46F, 0.83F, 0.96F};
            default -> new float[]{0.55F, 1.00F, 0.03F};
        };
    }

    /** Random offset within the field's spread along one axis. */
    private double spreadOffset() {
        // Gives a uniform offset in [-0.75, 0.75), so particles fill a 1.5-block square around the
        // centre.
        return (this.random.nextDouble() - 0.5D) * 2.0D * PARTICLE_SPREAD;
    }

    /**
     * Shared particle picker for the energy particles. An element outside 0 to 2 spawns nothing.
     */
    private void spawnEnergyParticle(double x, double y, double z, double mx, double my, double mz) {
        switch (this.getElement()) {
            case 0 ->
                    this.level().addParticle(TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get(), x, y, z, mx, my, mz);
            case 1 ->
                    this.level().addParticle(ParticleHelper.EMBERS, x, y, z, mx, my, mz);
            case 2 ->
                    this.level().addParticle(TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(), x, y, z, mx, my, mz);
        }
    }

    /**
     * Only element 2 uses the colour and poofSize; the other elements use fixed particle types.
     */
    private void spawnSmokeParticle(double x, double y, double z, double mx, double my, double mz, float poofSize) {
        float[] rgb = getElementRGB();
        switch (this.getElement()) {
            case 0 ->
                    this.level().addParticle(TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(), x, y, z, mx, my, mz);
            case 1 ->
                    this.level().addParticle(ParticleHelper.FIERY_SMOKE, x, y, z, mx, my, mz);
            case 2 -> {
                // A single jitter from -15 to 14 is added to all three channels, which shifts
                // brightness without changing hue. For element 2, red is 0.46×255 = 117, so it
                // varies between 102 and 131 before clamping.
                int rand = this.random.nextInt(30) - 15;
                int r = Math.max(0, Math.min(255, (int) (rgb[0] * 255) + rand));
                int g = Math.max(0, Math.min(255, (int) (rgb[1] * 255) + rand));
                int b = Math.max(0, Math.min(255, (int) (rgb[2] * 255) + rand));
                this.level().addParticle(new CustomPoofParticleOptions(r, g, b, poofSize),
                        x, y, z, mx, my, mz);
            }
        }
    }

    private void spawnWarmupParticles() {
        // During warmup, slow-rising particles spawn only on even ticks, which keeps the effect
        // sparse.
        if (this.tickCount % 2 != 0) return;
        double px = this.getX() + spreadOffset();
        double py = this.getY() + 0.1D;
        double pz = this.getZ() + spreadOffset();
        double motionY = 0.04D + this.random.nextDouble() * 0.05D;
        spawnEnergyParticle(px, py, pz, 0.0D, motionY, 0.0D);
    }

    private void spawnActiveParticles() {
        double px = this.getX() + spreadOffset();
        double py = this.getY() + 0.1D;
        double pz = this.getZ() + spreadOffset();
        // Active-phase particles rise much faster than warmup ones, at 0.35 to 0.6 instead of 0.04
        // to 0.09.
        double motionY = 0.35D + this.random.nextDouble() * 0.25D;
        spawnEnergyParticle(px, py, pz, 0.0D, motionY, 0.0D);

        // Smoke is added only every third tick, after the energy particle has spawned.
        if (this.tickCount % 3 != 0) return;
        double sx = this.getX() + spreadOffset();
        double sy = this.getY() + 0.3D + this.random.nextDouble() * 0.4D;
        double sz = this.getZ() + spreadOffset();
        double smokeY = 0.18D + this.random.nextDouble() * 0.12D;
        spawnSmokeParticle(sx, sy, sz, 0.0D, smokeY, 0.0D, 0.10F);
    }

    /**
     * A one-time burst: 18 energy particles flung outward, 14 smoke puffs over a slightly wider
     * radius and 8 low particles on the edge ring, then element-specific extras.
     */
    private void spawnBlastParticles() {
        float[] rgb = getElementRGB();
        for (int i = 0; i < 18; i++) {
            double angle = this.random.nextDouble() * 2.0D * Math.PI;
            double dist = this.random.nextDouble() * PARTICLE_SPREAD;
            double px = this.getX() + Math.cos(angle) * dist;
            double py = this.getY() + 0.1D + this.random.nextDouble() * 0.3D;
            double pz = this.getZ() + Math.sin(angle) * dist;
            double mx = Math.cos(angle) * (0.35D + this.random.nextDouble() * 0.45D);
            double my = 0.9D + this.random.nextDouble() * 0.9D;
            double mz = Math.sin(angle) * (0.35D + this.random.nextDouble() * 0.45D);
            spawnEnergyParticle(px, py, pz, mx, my, mz);
        }
        for (int i = 0; i < 14; i++) {
            double angle = this.random.nextDouble() * 2.0D * Math.PI;
            double dist = this.random.nextDouble() * PARTICLE_SPREAD * 1.2D;
            double sx = this.getX() + Math.cos(angle) * dist;
            double sy = this.getY() + 0.2D + this.random.nextDouble() * 0.8D;
            double sz = this.getZ() + Math.sin(angle) * dist;
            double mx = Math.cos(angle) * (0.45D + this.random.nextDouble() * 0.5D);
            double my = 0.5D + this.random.nextDouble() * 0.6D;
            double mz = Math.sin(angle) * (0.45D + this.random.nextDouble() * 0.5D);
            spawnSmokeParticle(sx, sy, sz, mx, my, mz, 0.22F);
        }

        for (int i = 0; i < 8; i++) {
            double angle = this.random.nextDouble() * 2.0D * Math.PI;
            // These particles start exactly on the spread radius and move outward almost flat,
            // forming a ground ring.
            double px = this.getX() + Math.cos(angle) * PARTICLE_SPREAD;
            double py = this.getY() + 0.15D;
            double pz = this.getZ() + Math.sin(angle) * PARTICLE_SPREAD;
            double mx = Math.cos(angle) * (0.70D + this.random.nextDouble() * 0.5D);
            double mz = Math.sin(angle) * (0.70D + this.random.nextDouble() * 0.5D);
            spawnEnergyParticle(px, py, pz, mx, 0.15D + this.random.nextDouble() * 0.2D, mz);
        }
        // Element 1 adds upward flames. Every other element gets 2 trail particles instead.
        if (this.getElement() == 1) {
            for (int i = 0; i < 5; i++) {
                double px = this.getX() + spreadOffset();
                double pz = this.getZ() + spreadOffset();
                this.level().addParticle(ParticleTypes.FLAME, px, this.getY() + 0.05D, pz, 0.0D,
                        0.6D + this.random.nextDouble() * 0.6D, 0.0D);
            }
        } else {
            final int counterHits = 2;
            for (int i = 0; i < counterHits; i++) {
                float angle = (float) (this.random.nextFloat() * 2.0F * Math.PI);
                float velocity = 1.0F + this.random.nextFloat() * 0.9F;
                double centerX = this.getX();
                double centerY = this.getY() + 0.1D;
                double centerZ = this.getZ();
                // The three values passed in the velocity slots are an absolute point 1.0 to 1.9
                // blocks out from centre and 1.0 to 2.2 blocks up; the particle type decides how
                // they are used.
                double extraX = centerX + velocity * Math.cos(angle);
                double extraY = centerY + 1.0F + this.random.nextFloat() * 1.2F;
                double extraZ = centerZ + velocity * Math.sin(angle);
                this.level().addParticle(new NotSpinTrailParticleOptions(rgb[0], rgb[1], rgb[2],
                                0.038F, 0.6F, 0.75F, 0.0D,
                                50 + this.random.nextInt(30)),
                        centerX, centerY, centerZ, extraX, extraY, extraZ);
            }
        }
    }

    public boolean hasLink() {
        return this.entityData.get(HAS_LINK);
    }

    public net.minecraft.world.phys.Vec3 getLinkPosition() {
        return new net.minecraft.world.phys.Vec3(
                this.entityData.get(LINK_X), this.entityData.get(LINK_Y), this.entityData.get(LINK_Z));
    }

    /**
     * Setting a position also raises the link flag. Coordinates are narrowed to floats for
     * syncing.
     */
    public void setLinkPosition(net.minecraft.world.phys.Vec3 pos) {
        this.entityData.set(HAS_LINK, true);
        this.entityData.set(LINK_X, (float) pos.x);
        this.entityData.set(LINK_Y, (float) pos.y);
        this.entityData.set(LINK_Z, (float) pos.z);
    }

    /**
     * Exposes the element colour to callers outside the class, such as a renderer.
     */
    public float[] getElementRGBPublic() {
        return getElementRGB();
    }

    /**
     * The link grows from 0 to 0.45 across warmup, then from 0.45 to 1.0 over the first half of
     * the active phase, holds at 1.0 and drops to 0 at the blast. With a warmup of 20 and a
     * duration of 20: age 10 gives 0.225, age 25 gives 0.45+0.55×0.5 = 0.725, and age 30 and later
     * gives 1.0.
     */
    public float getLinkIntensity(float partialTicks) {
        float age = this.tickCount + partialTicks;
        int warmup = this.getWarmupTime();
        int blastTick = this.getBlastTick();
        if (age >= blastTick) return 0.0F;
        if (age < warmup) {
            // Dividing by max(1, warmup) avoids division by zero when warmup is 0.
            return Mth.clamp(age / Math.max(1.0F, warmup), 0.0F, 1.0F) * 0.45F;
        }
        float activeProgress = (age - warmup) / Math.max(1.0F, this.getDuration());
        return 0.45F + 0.55F * Mth.clamp(activeProgress * 2.0F, 0.0F, 1.0F);
    }

    /**
     * During the last 10 ticks, |sin(progress×4π)| makes four full pulses. With a blast tick of
     * 40, the flash starts at 30, and age 31.25 gives progress 0.125 and a pulse of 1.
     */
    public float getFlashPulse(float partialTicks) {
        float age = this.tickCount + partialTicks;
        int blastTick = this.getBlastTick();
        float flashStart = blastTick - FLASH_LEAD_TICKS;
        if (age < flashStart || age >= blastTick) return 0.0F;
        float flashProgress = (age - flashStart) / (float) FLASH_LEAD_TICKS;
        return (float) Math.abs(Math.sin(flashProgress * Math.PI * 4.0D));
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // 16384 is 128 squared, so the field renders up to 128 blocks away.
        return distance < 16384.0D;
    }

    @Override
    public boolean isPickable() { return false; }
    @Override
    public boolean isPushable() { return false; }
    @Override
    public boolean isInvulnerableTo(DamageSource damageSource) { return true; }
    @Override
    public boolean fireImmune() { return true; }
    @Override
    public boolean ignoreExplosion() { return true; }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.setDamage(tag.getFloat("Damage"));
        this.setHpDamage(tag.getFloat("HpDamage"));
        this.setWarmupTime(tag.getInt("WarmupTime"));
        this.setDuration(tag.getInt("Duration"));
        this.setElement(tag.getInt("Element"));
        this.setPlayPostProcess(tag.getBoolean("PlayPostProcess"));
        this.blasted = tag.getBoolean("Blasted");
        // Age is restored into f_19797_ only when saved, so the field resumes its phase instead of
        // restarting warmup.
        if (tag.contains("Age")) this.f_19797_ = tag.getInt("Age");
        if (tag.hasUUID("Owner")) {
            this.ownerUuid = tag.getUUID("Owner");
        }
        if (tag.getBoolean("HasLink")) {
            // The link is read back as doubles but stored again as floats through setLinkPosition.
            this.setLinkPosition(new net.minecraft.world.phys.Vec3(
                    tag.getDouble("LinkX"), tag.getDouble("LinkY"), tag.getDouble("LinkZ")));
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Damage", this.getDamage());
        tag.putFloat("HpDamage", this.getHpDamage());
        tag.putInt("WarmupTime", this.getWarmupTime());
        tag.putInt("Duration", this.getDuration());
        tag.putInt("Element", this.getElement());
        tag.putBoolean("PlayPostProcess", this.shouldPlayPostProcess());
        tag.putBoolean("Blasted", this.blasted);
        // The current f_19797_ is saved as Age, which lets the phase timing survive a reload.
        tag.putInt("Age", this.f_19797_);
        if (this.ownerUuid != null) {
            tag.putUUID("Owner", this.ownerUuid);
        }
        tag.putBoolean("HasLink", this.hasLink());
        // Link coordinates are written only when a link exists; HasLink alone tells the reader
        // whether to expect them.
        if (this.hasLink()) {
            net.minecraft.world.phys.Vec3 linkPos = this.getLinkPosition();
            tag.putDouble("LinkX", linkPos.x);
            tag.putDouble("LinkY", linkPos.y);
            tag.putDouble("LinkZ", linkPos.z);
        }
    }
}
