/*
 * A ground hazard that waits through a synced warmup, rises, strikes once, then pulses a stacking
 * status effect on living entities inside its circular footprint until it removes itself. The
 * server drives all state: it spawns a radius indicator, counts WARMUP_TICKS down, sets ACTIVATE,
 * deals the single hit with sound and screen shake, applies element stacks on a fixed interval,
 * and discards the entity after DISCARD_TICK activated ticks. The client reads only the synced
 * ACTIVATE and ELEMENT values and keeps its own counters to time its particles. ELEMENT chooses
 * the effect, particles and indicator colour. The caster is kept as a UUID across saves and looked
 * up again on the server when needed.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_rock;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.github.L_Ender.cataclysm.client.particle.Options.NotSpinTrailParticleOptions;

import io.redspace.ironsspellbooks.registries.MobEffectRegistry;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class RisingMagmaRockEntity extends Entity implements GeoEntity, IZaevorathDiscardable {

    /**
     * Synced so that clientTick and the animation predicate can see when the rise starts;
     * serverTick sets it to true once and never clears it.
     */
    private static final EntityDataAccessor<Boolean> ACTIVATE =
            SynchedEntityData.m_135353_(RisingMagmaRockEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Flat part of the single strike's damage, read by damageLiving.
     */
    private static final EntityDataAccessor<Float> DAMAGE =
            SynchedEntityData.m_135353_(RisingMagmaRockEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Fraction of the target's m_21233_ value added to the strike; it is used only when greater
     * than zero.
     */
    private static final EntityDataAccessor<Float> HP_DAMAGE =
            SynchedEntityData.m_135353_(RisingMagmaRockEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Remaining warmup; serverTick lowers it by one per tick until it reaches zero.
     */
    private static final EntityDataAccessor<Integer> WARMUP_TICKS =
            SynchedEntityData.m_135353_(RisingMagmaRockEntity.class, EntityDataSerializers.f_135028_);

    /**
     * 0 selects the LESSER_IRRADIATED effect with acid particles, and any other value selects REND
     * with fire particles; m_8097_ defaults it to 1.
     */
    private static final EntityDataAccessor<Integer> ELEMENT =
            SynchedEntityData.m_135353_(RisingMagmaRockEntity.class, EntityDataSerializers.f_135028_);


    /**
     * Serves as the rise tick of the strike, the offset of the first pulse, and on the client the
     * point where block particles stop and the eruption burst starts.
     */
    private static final int DAMAGE_TICK = 5;


    /**
     * Together with DAMAGE_TICK and REND_INTERVAL, pulses fall on activated ticks 5, 15, 25, 35
     * and 45, so a full life gives five stacks before the entity is removed at 50.
     */
    private static final int DISCARD_TICK = 50;


    private static final int REND_INTERVAL = 10;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Full warmup as given at construction, left unchanged; it sets the indicator duration and is
     * the value saved, while WARMUP_TICKS holds the live countdown.
     */
    private int warmupDelayTicks;
    private LivingEntity caster;
    /**
     * Persisted copy of the caster's identity, so getCaster can find the caster again after a
     * reload when the reference field is null.
     */
    private UUID casterUuid;
    /**
     * Saved with the entity so that a reload after the strike cannot deal the damage a second
     * time.
     */
    private boolean hasDamaged = false;
    private boolean hasSpawnedIndicator = false;
    /**
     * Counts activated server ticks; it reaches 1 on the tick ACTIVATE is set, then drives the
     * strike and removal.
     */
    private int riseTickCount = 0;

    /**
     * Advances in step with riseTickCount but only gates the stack pulses; both are saved.
     */
    private int rendTickTimer = 0;


    /**
     * Client-only counters, neither synced nor saved, start at zero on each client instance and
     * advance only while ACTIVATE reads true there.
     */
    private int clientRiseTickCount = 0;

    private int clientRendTickTimer = 0;

    public RisingMagmaRockEntity(EntityType<? extends RisingMagmaRockEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    /**
     * Stores warmup twice, as the fixed field and as the synced countdown, then applies rotation
     * and position last.
     */
    public RisingMagmaRockEntity(Level level, double x, double y, double z, float yRot,
                                  int warmup, float damage, float hpDamage, int element, @Nullable LivingEntity casterIn) {
        this(TravelopticsEntities.RISING_MAGMA_ROCK.get(), level);
        this.warmupDelayTicks = warmup;
        setCaster(casterIn);
        setDamage(damage);
        setHpDamage(hpDamage);
        setWarmupTicks(warmup);
        setElement(element);
        this.m_146922_(yRot);
        this.m_6034_(x, y, z);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Registers every synced value with its default; the getters and setters below fail for any
     * key that is not defined here.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(ACTIVATE, false);
        this.f_19804_.m_135372_(DAMAGE, 0.0F);
        this.f_19804_.m_135372_(HP_DAMAGE, 0.0F);
        this.f_19804_.m_135372_(WARMUP_TICKS, 0);
        this.f_19804_.m_135372_(ELEMENT, 1);
    }

    public float getDamage() {
        return this.f_19804_.m_135370_(DAMAGE);
    }

    public void setDamage(float damage) {
        this.f_19804_.m_135381_(DAMAGE, damage);
    }

    public float getHpDamage() {
        return this.f_19804_.m_135370_(HP_DAMAGE);
    }

    public void setHpDamage(float hpDamage) {
        this.f_19804_.m_135381_(HP_DAMAGE, hpDamage);
    }

    public int getWarmupTicks() {
        return this.f_19804_.m_135370_(WARMUP_TICKS);
    }

    public void setWarmupTicks(int ticks) {
        this.f_19804_.m_135381_(WARMUP_TICKS, ticks);
    }

    public boolean isActivated() {
        return this.f_19804_.m_135370_(ACTIVATE);
    }

    public void setActivated(boolean activated) {
        this.f_19804_.m_135381_(ACTIVATE, activated);
    }

    public int getElement() {
        return this.f_19804_.m_135370_(ELEMENT);
    }

    public void setElement(int element) {
        this.f_19804_.m_135381_(ELEMENT, element);
    }

    /**
     * A null caster clears both the reference and the UUID, which leaves the strike to use the
     * generic damage source.
     */
    public void setCaster(@Nullable LivingEntity caster) {
        this.caster = caster;
        this.casterUuid = caster == null ? null : caster.m_20148_();
    }

    @Nullable
    public LivingEntity getCaster() {
        // The lookup runs only on a ServerLevel, so on the client this returns null unless
        // setCaster was called there; a UUID that matches no living entity also yields null and is
        // tried again on the next call.
        if (this.caster == null && this.casterUuid != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(this.casterUuid);
            if (entity instanceof LivingEntity living) {
                this.caster = living;
            }
        }
        return this.caster;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // When f_46443_ is false the server logic runs, otherwise the client particle logic runs.
        if (!this.m_9236_().f_46443_) {
            serverTick();
        } else {
            clientTick();
        }
    }


    private void serverTick() {
        // Guarded by the saved flag, so a reloaded entity whose f_19797_ again equals 1 does not
        // spawn a second indicator; its radius matches the footprint used for hits.
        if (this.f_19797_ == 1 && !this.hasSpawnedIndicator) {
            AttackIndicatorRadiusEntity indicator = new AttackIndicatorRadiusEntity(
                    TravelopticsEntities.ATTACK_INDICATOR_RADIUS.get(), this.m_9236_());
            indicator.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            indicator.setRadius(this.m_20205_() * 0.5f);
            indicator.setDuration(this.warmupDelayTicks);
            indicator.setColor(getIndicatorColor());
            indicator.setFading(true, true);
            this.m_9236_().m_7967_(indicator);
            this.hasSpawnedIndicator = true;
        }

        // The countdown and activation are exclusive in one tick. With warmup 3, ticks one to
        // three lower the value 3→2→1→0 and tick four sets ACTIVATE, so a warmup of 0 activates on
        // the first tick.
        int currentWarmup = getWarmupTicks();
        if (currentWarmup > 0) {
            setWarmupTicks(currentWarmup - 1);
        } else if (!isActivated()) {
            setActivated(true);
        }

        // Activation and the first increment happen in the same tick, so riseTickCount reads 1 on
        // the activation tick.
        if (isActivated()) {
            riseTickCount++;

            // The strike runs before this tick's pulse below, so targets take the damage before
            // receiving their first stack.
            if (riseTickCount == DAMAGE_TICK && !hasDamaged) {
                dealDamageOnce();
                hasDamaged = true;

                // Pitch is randomised between 0.8 and 1.1.
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_11874_, SoundSource.NEUTRAL, 1.0f,
                        0.8f + this.f_19796_.m_188501_() * 0.3f);

                // The shake reaches one and a half blocks past the entity's width.
                TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(),
                        this.m_20205_() + 1.5f, 0.01f, 8, 0, 3, true);
            }

            rendTickTimer++;
            // Fires when the timer is 5 and every 10 after that. For example, 15 gives (15−5)%10 =
            // 0 and fires, while 12 does not.
            if (rendTickTimer >= DAMAGE_TICK && (rendTickTimer - DAMAGE_TICK) % REND_INTERVAL == 0) {
                double cx = this.m_20185_(), cy = this.m_20186_(), cz = this.m_20189_();
                float halfWidth = this.m_20205_() * 0.5f;
                float height = this.m_20206_();

                AABB searchBox = new AABB(
                        cx - halfWidth, cy, cz - halfWidth,
                        cx + halfWidth, cy + height, cz + halfWidth
                );

                // Unlike the strike, this loop excludes the caster and entities failing m_6084_
                // inline, and it calls getCaster once per candidate.
                for (LivingEntity entity : this.m_9236_().m_45976_(LivingEntity.class, searchBox)) {
                    double dx = entity.m_20185_() - cx;
                    double dz = entity.m_20189_() - cz;
                    // The box is a square prism, and this horizontal distance test trims it to a
                    // cylinder of radius halfWidth.
                    if (dx * dx + dz * dz <= halfWidth * halfWidth
                            && entity != getCaster()
                            && entity.m_6084_()) {
                        applyElementStack(entity);
                    }
                }
            }

            // Removal happens only on the server; the client particles stop when the entity is
            // removed there.
            if (riseTickCount >= DISCARD_TICK) {
                this.m_146870_();
            }
        }
    }


    private void clientTick() {
        // Nothing is shown during warmup; the indicator entity covers that phase.
        if (!isActivated()) {
            return;
        }

        // The counter is checked before it is raised, so block particles appear on the first five
        // activated client ticks (counts 0 to 4) and the burst comes on the sixth.
        if (clientRiseTickCount < DAMAGE_TICK) {
            spawnRisingBlockParticles();
        }

        if (clientRiseTickCount == DAMAGE_TICK) {
            spawnEruptionBurst();
        }

        // This timer is raised before its check, so it fires on the same schedule as rendTickTimer
        // on the server.
        clientRendTickTimer++;
        if (clientRendTickTimer >= DAMAGE_TICK && (clientRendTickTimer - DAMAGE_TICK) % REND_INTERVAL == 0) {
            spawnRendTickParticles();
        }

        clientRiseTickCount++;
    }


    /**
     * Hits each living entity whose feet lie within the cylinder of radius half the width and the
     * entity's height. damageLiving then filters out the caster and invalid targets.
     */
    private void dealDamageOnce() {
        double cx = this.m_20185_(), cy = this.m_20186_(), cz = this.m_20189_();
        float halfWidth = this.m_20205_() * 0.5f;
        float height = this.m_20206_();

        AABB searchBox = new AABB(
                cx - halfWidth, cy, cz - halfWidth,
                cx + halfWidth, cy + height, cz + halfWidth
        );

        for (LivingEntity entity : this.m_9236_().m_45976_(LivingEntity.class, searchBox)) {
            double dx = entity.m_20185_() - cx;
            double dz = entity.m_20189_() - cz;
            // With width 4 the radius is 2; an entity at dx = 1.8, dz = 1.8 gives 6.48 > 4 and is
            // skipped even though it is inside the box.
            if (dx * dx + dz * dz <= halfWidth * halfWidth) {
                damageLiving(entity);
            }
        }
    }

    private void damageLiving(LivingEntity target) {
        LivingEntity owner = getCaster();
        // Targets for which m_6084_ is false or m_20147_ is true are skipped, as is the caster
        // itself.
        if (!target.m_6084_() || target.m_20147_() || target == owner) {
            return;
        }

        float totalDamage = getDamage();
        // For example, damage 10 and hpDamage 0.05 against a target whose m_21233_ is 200 gives 10
        // + 200 × 0.05 = 20.
        if (getHpDamage() > 0) {
            totalDamage += target.m_21233_() * getHpDamage();
        }

        // With no caster a generic source is used; with a caster the hit is skipped if m_7307_
        // returns true in either direction between them.
        if (owner == null) {
            target.m_6469_(this.m_269291_().m_269425_(), totalDamage);
        } else if (!owner.m_7307_(target) && !target.m_7307_(owner)) {
            target.m_6469_(TravelopticsDamageTypes.causeZaevorathMagicDamage(this, owner), totalDamage);
        }
    }

    private void applyElementStack(LivingEntity target) {
        int element = getElement();
        if (element == 0) {
            // The level is raised by one per pulse up to a cap of 2, and any existing instance is
            // removed first so the new one replaces it with a full 600-tick duration. A new target
            // gets stacks 0, 1, 2, 2, 2 over the five pulses.
            MobEffectInstance existing = target.m_21124_((MobEffect) TravelopticsEffects.LESSER_IRRADIATED.get());
            int amp = existing != null ? Math.min(existing.m_19564_() + 1, 2) : 0;
            if (existing != null) {
                target.m_6234_((MobEffect) TravelopticsEffects.LESSER_IRRADIATED.get());
            }
            // In the constructor's three flags, false, false, true, the effect is not ambient, its
            // particles are hidden and its icon is shown.
            target.m_7292_(new MobEffectInstance((MobEffect) TravelopticsEffects.LESSER_IRRADIATED.get(),
                    600, amp, false, false, true));
        } else {
            MobEffectInstance existing = target.m_21124_((MobEffect) MobEffectRegistry.REND.get());
            // The level has no cap here and the old instance is not removed. A new target goes 0,
            // 1, 2, 3, 4 over five pulses, each with a 400-tick duration.
            int amp = (existing != null) ? existing.m_19564_() + 1 : 0;
            target.m_7292_(new MobEffectInstance((MobEffect) MobEffectRegistry.REND.get(),
                    400, amp, false, false, true));
        }
    }


    private void spawnRisingBlockParticles() {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        float r = this.m_20205_() * 0.5f;

        // The ground block is taken from the block below the entity, or two below if the first
        // reads as empty by m_60795_; if both are empty no particles appear.
        BlockPos centerPos = this.m_20183_().m_7495_();
        BlockState groundBlock = this.m_9236_().m_8055_(centerPos);
        if (groundBlock.m_60795_()) {
            groundBlock = this.m_9236_().m_8055_(centerPos.m_7495_());
        }
        if (groundBlock.m_60795_()) return;


        // Spawns 6 to 10 particles at random points in the footprint, each moving outward along
        // its own angle and upward.
        int count = 6 + this.f_19796_.m_188503_(5);
        for (int i = 0; i < count; i++) {
            double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
            double dist = this.f_19796_.m_188500_() * r;
            double ox = Math.cos(angle) * dist;
            double oz = Math.sin(angle) * dist;

            double mx = Math.cos(angle) * (0.1 + this.f_19796_.m_188500_() * 0.2);
            double my = 0.3 + this.f_19796_.m_188500_() * 0.6;
            double mz = Math.sin(angle) * (0.1 + this.f_19796_.m_188500_() * 0.2);

            this.m_9236_().m_7106_(
                    new BlockParticleOption(ParticleTypes.f_123794_, groundBlock),
                    x + ox, y + 0.1, z + oz, mx, my, mz
            );
        }
    }

    /**
     * A one-off eruption whose particle counts grow with the footprint radius; element 0 gets acid
     * visuals and every other value gets fire visuals.
     */
    private void spawnEruptionBurst() {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        float r = this.m_20205_() * 0.5f;
        int element = getElement();

        if (element == 0) {

            // With radius 2 this gives 5 + 4 = 9 smoke and, below, 20 + 10 = 30 bubble particles,
            // both pushed outward in proportion to their offset from the centre.
            int smokeCount = 5 + (int)(r * 2);
            for (int i = 0; i < smokeCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist = this.f_19796_.m_188500_() * r;
                double ox = Math.cos(angle) * dist;
                double oz = Math.sin(angle) * dist;
                double mx = ox * 0.12;
                double my = 0.4 + this.f_19796_.m_188500_() * 0.8;
                double mz = oz * 0.12;
                this.m_9236_().m_7106_(
                        TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(),
                        x + ox, y + this.f_19796_.m_188500_() * r * 0.3, z + oz,
                        mx, my, mz
                );
            }


            int bubbleCount = 20 + (int)(r * 5);
            for (int i = 0; i < bubbleCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist = this.f_19796_.m_188500_() * r * 0.8;
                double ox = Math.cos(angle) * dist;
                double oz = Math.sin(angle) * dist;
                double mx = ox * 0.18;
                double my = 0.6 + this.f_19796_.m_188500_() * 1.0;
                double mz = oz * 0.18;
                this.m_9236_().m_7106_(
                        TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get(),
                        x + ox, y + 0.1, z + oz,
                        mx, my, mz
                );
            }


            // Three or four trail particles. For these, the three trailing arguments hold a point
            // placed along the same angle past the spawn point, not a velocity.
            int spitCount = 3 + this.f_19796_.m_188503_(2);
            for (int i = 0; i < spitCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;

                double spawnDistance = r * (0.35 + this.f_19796_.m_188500_() * 0.35);
                double spawnX = x + Math.cos(angle) * spawnDistance;
                double spawnY = y + 0.08;
                double spawnZ = z + Math.sin(angle) * spawnDistance;

                float velocity = 0.55f + this.f_19796_.m_188501_() * 0.35f;
                double extraX = spawnX + velocity * Math.cos(angle);
                double extraY = spawnY + 0.35f + this.f_19796_.m_188501_() * 0.35f;
                double extraZ = spawnZ + velocity * Math.sin(angle);

                this.m_9236_().m_7106_(
                        new NotSpinTrailParticleOptions(140f / 255f, 1f, 8f / 255f, 0.03f, 0.45f, 0.6f, 0.0, 35 + this.f_19796_.m_188503_(15)),
                        spawnX, spawnY, spawnZ,
                        extraX, extraY, extraZ
                );
            }
        } else {

            int smokeCount = 5 + (int)(r * 2);
            for (int i = 0; i < smokeCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist = this.f_19796_.m_188500_() * r;
                double ox = Math.cos(angle) * dist;
                double oz = Math.sin(angle) * dist;
                double mx = ox * 0.12;
                double my = 0.4 + this.f_19796_.m_188500_() * 0.8;
                double mz = oz * 0.12;
                this.m_9236_().m_7106_(
                        ParticleHelper.FIERY_SMOKE,
                        x + ox, y + this.f_19796_.m_188500_() * r * 0.3, z + oz,
                        mx, my, mz
                );
            }

            int emberCount = 20 + (int)(r * 5);
            for (int i = 0; i < emberCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist = this.f_19796_.m_188500_() * r * 0.8;
                double ox = Math.cos(angle) * dist;
                double oz = Math.sin(angle) * dist;
                double mx = ox * 0.18;
                double my = 0.6 + this.f_19796_.m_188500_() * 1.0;
                double mz = oz * 0.18;
                this.m_9236_().m_7106_(
                        ParticleHelper.EMBERS,
                        x + ox, y + 0.1, z + oz,
                        mx, my, mz
                );
            }


            // Ten to fourteen lava particles with no horizontal motion, only random upward speed.
            int lavaCount = 10 + this.f_19796_.m_188503_(5);
            for (int i = 0; i < lavaCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist = this.f_19796_.m_188500_() * r;
                double ox = Math.cos(angle) * dist;
                double oz = Math.sin(angle) * dist;
                double my = 0.5 + this.f_19796_.m_188500_() * 1.2;
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123756_,
                        x + ox, y + 0.05, z + oz,
                        0, my, 0
                );
            }
        }
    }


    /**
     * A smaller version of the eruption, shown on each client pulse tick. The smoke count uses 3 +
     * (int)(2r), so radius 2 gives 7.
     */
    private void spawnRendTickParticles() {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        float r = this.m_20205_() * 0.5f;
        int element = getElement();

        if (element == 0) {

            int smokeCount = 3 + (int)(r * 2);
            for (int i = 0; i < smokeCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist = this.f_19796_.m_188500_() * r;
                double ox = Math.cos(angle) * dist;
                double oz = Math.sin(angle) * dist;
                double mx = ox * 0.08;
                double my = 0.2 + this.f_19796_.m_188500_() * 0.4;
                double mz = oz * 0.08;
                this.m_9236_().m_7106_(
                        TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(),
                        x + ox, y + this.f_19796_.m_188500_() * 0.3, z + oz,
                        mx, my, mz
                );
            }


            // Six to nine bubbles kept inside 60% of the radius.
            int bubbleCount = 6 + this.f_19796_.m_188503_(4);
            for (int i = 0; i < bubbleCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist = this.f_19796_.m_188500_() * r * 0.6;
                double ox = Math.cos(angle) * dist;
                double oz = Math.sin(angle) * dist;
                double mx = ox * 0.1;
                double my = 0.3 + this.f_19796_.m_188500_() * 0.5;
                double mz = oz * 0.1;
                this.m_9236_().m_7106_(
                        TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get(),
                        x + ox, y + 0.05, z + oz,
                        mx, my, mz
                );
            }


            // One or two shorter trails, again passing a target point in the velocity slots.
            int spitCount = 1 + this.f_19796_.m_188503_(2);
            for (int i = 0; i < spitCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;

                double spawnDistance = r * (0.25 + this.f_19796_.m_188500_() * 0.25);
                double spawnX = x + Math.cos(angle) * spawnDistance;
                double spawnY = y + 0.06;
                double spawnZ = z + Math.sin(angle) * spawnDistance;

                float velocity = 0.35f + this.f_19796_.m_188501_() * 0.2f;
                double extraX = spawnX + velocity * Math.cos(angle);
                double extraY = spawnY + 0.2f + this.f_19796_.m_188501_() * 0.2f;
                double extraZ = spawnZ + velocity * Math.sin(angle);

                this.m_9236_().m_7106_(
                        new NotSpinTrailParticleOptions(140f / 255f, 1f, 8f / 255f, 0.025f, 0.35f, 0.45f, 0.0, 25 + this.f_19796_.m_188503_(10)),
                        spawnX, spawnY, spawnZ,
                        extraX, extraY, extraZ
                );
            }
        } else {

            int smokeCount = 3 + (int)(r * 2);
            for (int i = 0; i < smokeCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist = this.f_19796_.m_188500_() * r;
                double ox = Math.cos(angle) * dist;
                double oz = Math.sin(angle) * dist;
                double mx = ox * 0.08;
                double my = 0.2 + this.f_19796_.m_188500_() * 0.4;
                double mz = oz * 0.08;
                this.m_9236_().m_7106_(
                        ParticleHelper.FIERY_SMOKE,
                        x + ox, y + this.f_19796_.m_188500_() * 0.3, z + oz,
                        mx, my, mz
                );
            }

            int emberCount = 6 + this.f_19796_.m_188503_(4);
            for (int i = 0; i < emberCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist = this.f_19796_.m_188500_() * r * 0.6;
                double ox = Math.cos(angle) * dist;
                double oz = Math.sin(angle) * dist;
                double mx = ox * 0.1;
                double my = 0.3 + this.f_19796_.m_188500_() * 0.5;
                double mz = oz * 0.1;
                this.m_9236_().m_7106_(
                        ParticleHelper.EMBERS,
                        x + ox, y + 0.05, z + oz,
                        mx, my, mz
                );
            }


            // Two to four lava particles kept within half the radius.
            int lavaCount = 2 + this.f_19796_.m_188503_(3);
            for (int i = 0; i < lavaCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist = this.f_19796_.m_188500_() * r * 0.5;
                double ox = Math.cos(angle) * dist;
                double oz = Math.sin(angle) * dist;
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123756_,
                        x + ox, y + 0.05, z + oz,
                        0, 0.3 + this.f_19796_.m_188500_() * 0.5, 0
                );
            }
        }
    }

    // Colour of the warmup indicator for each element
    private int getIndicatorColor() {
        // Any element other than 0 and 2, including the default 1, uses the last colour.
        return switch (getElement()) {
            case 0  -> 0x73D700;
            case 2  -> 0x76D3F6;
            default -> 0xFF871D;
        };
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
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
        tag.m_128405_("Warmup", this.warmupDelayTicks);
        tag.m_128350_("Damage", getDamage());
        tag.m_128350_("HpDamage", getHpDamage());
        tag.m_128379_("Activated", isActivated());
        tag.m_128405_("RiseTickCount", this.riseTickCount);
        tag.m_128405_("RendTickTimer", this.rendTickTimer);
        tag.m_128379_("HasDamaged", this.hasDamaged);
        tag.m_128379_("HasSpawnedIndicator", this.hasSpawnedIndicator);
        tag.m_128405_("Element", getElement());
        if (this.casterUuid != null) {
            tag.m_128362_("Owner", this.casterUuid);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.warmupDelayTicks = tag.m_128451_("Warmup");
        this.setDamage(tag.m_128457_("Damage"));
        this.setHpDamage(tag.m_128457_("HpDamage"));
        // The countdown is restored from the full saved warmup. An entity that was already
        // activated stays activated, because serverTick only ever sets ACTIVATE to true.
        this.setWarmupTicks(this.warmupDelayTicks);
        // Each later key is read only if present, so a tag without it leaves the constructor
        // default, for example ELEMENT at 1 from m_8097_.
        if (tag.m_128441_("Activated")) {
            this.setActivated(tag.m_128471_("Activated"));
        }
        if (tag.m_128441_("RiseTickCount")) {
            this.riseTickCount = tag.m_128451_("RiseTickCount");
        }
        if (tag.m_128441_("RendTickTimer")) {
            this.rendTickTimer = tag.m_128451_("RendTickTimer");
        }
        if (tag.m_128441_("HasDamaged")) {
            this.hasDamaged = tag.m_128471_("HasDamaged");
        }
        if (tag.m_128441_("HasSpawnedIndicator")) {
            this.hasSpawnedIndicator = tag.m_128471_("HasSpawnedIndicator");
        }
        if (tag.m_128441_("Element")) {
            this.setElement(tag.m_128451_("Element"));
        }
        // The owner is read through the UUID-specific check, which matches how it was written.
        if (tag.m_128403_("Owner")) {
            this.casterUuid = tag.m_128342_("Owner");
        }
    }

    /**
     * IDLE loops during warmup and RISE plays once after activation; the predicate switches
     * between them.
     */
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation RISE_ANIM = RawAnimation.begin().thenPlay("rise");

    /**
     * It runs on the client every frame and only reads ACTIVATE, so the switch to RISE follows the
     * synced value.
     */
    private PlayState animationPredicate(AnimationState<RisingMagmaRockEntity> state) {
        state.getController().setAnimation(isActivated() ? RISE_ANIM : IDLE_ANIM);
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 makes the change from idle to rise immediate.
        controllers.add(new AnimationController<>(this, "magma_rock_controller", 0, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
