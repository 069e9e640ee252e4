/*
 * Runs one timed ground eruption. On the server it spawns a warning ring on its first tick and
 * counts the synced warmup down to zero. It then sets the synced activation flag and counts
 * activated ticks: at the fifth it damages and launches living entities inside a vertical cylinder
 * sized from its hitbox, every fifth tick it applies an effect stack inside that cylinder, and at
 * the fiftieth it removes itself. The client reads the same activation and element values to drive
 * particles and the GeckoLib rise animation, using its own unsaved counters. Element 0 selects
 * acid visuals and Lesser Irradiated, and every other value selects fire visuals and Rend.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_spike;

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

/**
 * Telegraphed magma spike that erupts from the ground.
 *
 * Phase 1 (warmup):   Warning indicator ring while the warmup counts down.
 * Phase 2 (tick 5):   Damage fires once and launches targets upward.
 *                     Block-eruption + lava + smoke particles emitted.
 * Phase 3 (every 5 ticks): Element stacks are applied to entities inside the column.
 * Phase 4 (tick 50):  Entity discards.
 *
 * Element 0 applies Lesser Irradiated; any other element applies Rend.
 */
public class RisingMagmaSpikeEntity extends Entity implements GeoEntity, IZaevorathDiscardable {

    /**
     * These keys are synced so the client can read activation, element and the remaining warmup.
     * WARMUP_TICKS is the live countdown, while warmupDelayTicks keeps the starting value.
     */
    private static final EntityDataAccessor<Boolean> ACTIVATE     = SynchedEntityData.m_135353_(RisingMagmaSpikeEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float>   DAMAGE       = SynchedEntityData.m_135353_(RisingMagmaSpikeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   HP_DAMAGE    = SynchedEntityData.m_135353_(RisingMagmaSpikeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> WARMUP_TICKS = SynchedEntityData.m_135353_(RisingMagmaSpikeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ELEMENT      = SynchedEntityData.m_135353_(RisingMagmaSpikeEntity.class, EntityDataSerializers.f_135028_);

    /** Tick at which the damage burst fires. */
    private static final int DAMAGE_TICK   = 5;
    /** Tick at which the entity discards. */
    private static final int DISCARD_TICK  = 50;
    /** Apply element stacks / emit lingering particles every N ticks after the eruption. */
    private static final int REND_INTERVAL = 5;

    /**
     * Per-instance GeckoLib animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The original warmup length. It is not decremented; it sets the indicator's duration and is
     * what gets saved under "Warmup".
     */
    private int warmupDelayTicks;
    /**
     * The caster may be null while casterUuid is set, for example after loading; getCaster fills
     * it in lazily on the server.
     */
    private LivingEntity caster;
    private UUID casterUuid;

    /**
     * One-shot guards. They are saved with the tick counters so a reloaded spike keeps its
     * progress.
     */
    private boolean hasDamaged          = false;
    private boolean hasSpawnedIndicator = false;

    /** Server-side eruption timer. Increments every server tick once activated. */
    private int riseTickCount = 0;
    /** Server-side timer for element stack application. */
    private int rendTickTimer = 0;

    /** Client-side eruption timer. Increments every client tick once activated. */
    private int clientRiseTickCount = 0;
    /** Client-side timer for lingering element particles. */
    private int clientRendTickTimer = 0;

    /**
     * Base constructor that the full constructor delegates to. An entity built only through it
     * keeps the synced defaults: element 1, zero damage and no warmup.
     */
    public RisingMagmaSpikeEntity(EntityType<? extends RisingMagmaSpikeEntity> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    public RisingMagmaSpikeEntity(
            Level level,
            double x, double y, double z,
            float yRot,
            int warmupDelay,
            float damage,
            float hpDamage,
            int element,
            @Nullable LivingEntity casterIn) {
        this(TravelopticsEntities.RISING_MAGMA_SPIKE.get(), level);
        // The warmup is stored twice: once here as the fixed length, and once below as the synced
        // countdown that serverTick decrements.
        this.warmupDelayTicks = warmupDelay;
        // setCaster also records the UUID, so the caster survives a save and load even though only
        // the UUID is written.
        this.setCaster(casterIn);
        this.setDamage(damage);
        this.setHpDamage(hpDamage);
        this.setWarmupTicks(warmupDelay);
        this.setElement(element);
        // Sets yaw, then position, from the caller's arguments.
        this.m_146922_(yRot);
        this.m_6034_(x, y, z);
    }

    // -------------------------------------------------------------------------
    // Entity setup

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawn packet so clients create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected void m_8097_() {
        // Registers the synced defaults. The spike starts inactive with zero damage and no warmup
        // until a setter overrides them.
        this.f_19804_.m_135372_(ACTIVATE,     false);
        this.f_19804_.m_135372_(DAMAGE,       0.0F);
        this.f_19804_.m_135372_(HP_DAMAGE,    0.0F);
        this.f_19804_.m_135372_(WARMUP_TICKS, 0);
        // The default element 1 means the fire branch is taken everywhere unless element 0 is set
        // explicitly.
        this.f_19804_.m_135372_(ELEMENT,      1);
    }

    // -------------------------------------------------------------------------
    // Getters / setters

    public float getDamage()    { return this.f_19804_.m_135370_(DAMAGE); }
    public void  setDamage(float damage) { this.f_19804_.m_135381_(DAMAGE, damage); }

    public float getHpDamage()  { return this.f_19804_.m_135370_(HP_DAMAGE); }
    public void  setHpDamage(float hpDamage) { this.f_19804_.m_135381_(HP_DAMAGE, hpDamage); }

    public int  getWarmupTicks()            { return this.f_19804_.m_135370_(WARMUP_TICKS); }
    public void setWarmupTicks(int ticks)   { this.f_19804_.m_135381_(WARMUP_TICKS, ticks); }

    public boolean isActivated()               { return this.f_19804_.m_135370_(ACTIVATE); }
    public void    setActivated(boolean activated) { this.f_19804_.m_135381_(ACTIVATE, activated); }

    public int  getElement()           { return this.f_19804_.m_135370_(ELEMENT); }
    public void setElement(int element) { this.f_19804_.m_135381_(ELEMENT, element); }

    /**
     * Keeps the live reference and its UUID together; passing null clears both, so no owner is
     * saved.
     */
    public void setCaster(@Nullable LivingEntity caster) {
        this.caster     = caster;
        this.casterUuid = caster == null ? null : caster.m_20148_();
    }

    @Nullable
    public LivingEntity getCaster() {
        // Resolves the caster from its UUID only on a server level and only while the cached
        // reference is null. If the entity is missing or not living, null is returned and the
        // lookup is retried on the next call.
        if (this.caster == null && this.casterUuid != null
                && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(this.casterUuid);
            if (entity instanceof LivingEntity living) {
                this.caster = living;
            }
        }
        return this.caster;
    }

    // -------------------------------------------------------------------------
    // Tick

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The server owns timing, damage and removal, while the client only renders. Both sides
        // key off the synced activation flag.
        if (!this.m_9236_().f_46443_) {
            serverTick();
        } else {
            clientTick();
        }
    }

    // -------------------------------------------------------------------------
    // Server-side timing

    private void serverTick() {
        // Spawn warning indicator on first server tick
        if (this.f_19797_ == 1 && !hasSpawnedIndicator) {
            // The ring uses half the hitbox width as its radius, which matches the horizontal
            // cylinder test used for damage and stacks. It lasts for the full warmup.
            AttackIndicatorRadiusEntity indicator = new AttackIndicatorRadiusEntity(
                    TravelopticsEntities.ATTACK_INDICATOR_RADIUS.get(), this.m_9236_());
            indicator.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            indicator.setRadius(this.m_20205_() * 0.5F);
            indicator.setDuration(warmupDelayTicks);
            indicator.setColor(getIndicatorColor());
            indicator.setFading(true, true);
            this.m_9236_().m_7967_(indicator);
            hasSpawnedIndicator = true;
        }

        // Warmup gate — activates once warmup expires
        int currentWarmup = getWarmupTicks();
        // Trace with warmup 3: ticks 1 to 3 count it to 0, and tick 4 sees 0 and activates, so
        // activation lands on tick warmup + 1. With warmup 0 the spike activates on its first
        // tick.
        if (currentWarmup > 0) {
            setWarmupTicks(currentWarmup - 1);
        } else if (!isActivated()) {
            setActivated(true);
        }

        // Nothing below runs before activation, so both server counters stay at 0 during warmup.
        if (!isActivated()) return;

        // riseTickCount is 1 on the first activated tick, so DAMAGE_TICK is reached on the fifth
        // activated tick.
        riseTickCount++;

        // Damage fires once when the column is fully risen
        if (riseTickCount == DAMAGE_TICK && !hasDamaged) {
            // Damage runs before the stack pass further down, so entities hit on this tick receive
            // the burst first and their first stack on the same tick.
            dealDamageOnce();
            hasDamaged = true;
            // Two sounds play at the spike position, each with pitch randomised between 0.8 and
            // 1.1.
            this.m_9236_().m_6263_(null,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11874_, SoundSource.NEUTRAL, 1.5F, 0.8F + this.f_19796_.m_188501_() * 0.3F);
            this.m_9236_().m_6263_(null,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11913_, SoundSource.NEUTRAL, 1.0F, 0.8F + this.f_19796_.m_188501_() * 0.3F);
            // Triggers a screen shake at the spike's position, with one argument derived from its
            // width.
            TOScreenShakeEntity.createScreenShake(m_9236_(), m_20182_(), m_20205_()+2.5f, 0.01f, 8, 0, 3, true);
        }

        // Element stack timer
        rendTickTimer++;

        // Apply element stacks every REND_INTERVAL ticks from tick DAMAGE_TICK onward
        if (rendTickTimer >= DAMAGE_TICK && (rendTickTimer - DAMAGE_TICK) % REND_INTERVAL == 0) {

                // rendTickTimer and riseTickCount both start at 0 and advance only while
                // activated, so they stay equal. Stacks therefore land on activated ticks 5, 10,
                // ..., 50, ten passes in all, the last on the discard tick.
                double cx                 = this.m_20185_();
                double cy                 = this.m_20186_();
                double cz                 = this.m_20189_();
                float  halfWidth          = this.m_20205_() * 0.5F;
                float  height             = this.m_20206_();
            // The box covers the full hitbox height upward from the base, then the loop trims its
            // corners to a circle.
            AABB box = new AABB(
                cx - halfWidth, cy, cz - halfWidth,
                cx + halfWidth, cy + height, cz + halfWidth);
                for (LivingEntity entity : this.m_9236_().m_45976_(LivingEntity.class, box)) {
                    double dx = entity.m_20185_() - cx;
                    double dz = entity.m_20189_() - cz;
                    // Cylinder test. With width 3 the half-width is 1.5; an entity at dx = dz =
                    // 1.2 gives 2.88 > 2.25 and is skipped even though it lies inside the box.
                    if (dx * dx + dz * dz > halfWidth * halfWidth) continue;
                    // This pass skips only the caster and entities that are not alive. Unlike the
                    // damage pass, it does not check alliances or invulnerability.
                    if (entity == getCaster() || !entity.m_6084_()) continue;
                    applyElementStack(entity);
                }
        }

        // Checked after the stack pass, so the tick-50 stack is still applied before removal.
        if (riseTickCount >= DISCARD_TICK) {
            this.m_146870_();
        }
    }

    // -------------------------------------------------------------------------
    // Client particle logic — eruption column shoots upward off the surface

    private void clientTick() {
        // The client waits for the synced flag, so its counters start only after the server
        // activates.
        if (!isActivated()) return;

        // Phase 1 (ticks 0-4): rising block eruption at the base
        if (clientRiseTickCount < DAMAGE_TICK) {
            // clientRiseTickCount is incremented at the end of this method, so it is 0 to 4 on the
            // first five activated client ticks, giving five ticks of block spray.
            spawnRisingBlockParticles();
        }

        // Phase 2 (tick DAMAGE_TICK): full eruption burst on impact
        if (clientRiseTickCount == DAMAGE_TICK) {
            // Fires on the sixth activated client tick, one tick after the server's damage tick,
            // because of the post-increment ordering.
            spawnEruptionBurst();
        }

        // Lingering element effect particles
        clientRendTickTimer++;
        // This timer is incremented before the check, so it mirrors the server's 5, 10, ...
        // cadence. The client never removes the entity itself and relies on the server to do so.
        if (clientRendTickTimer >= DAMAGE_TICK && (clientRendTickTimer - DAMAGE_TICK) % REND_INTERVAL == 0) {
            spawnRendTickParticles();
        }

        clientRiseTickCount++;
    }

    /**
     * Hits every living entity in the cylinder once and launches it. getCaster is re-read per
     * entity, but it returns the cached reference once resolved.
     */
    private void dealDamageOnce() {
        double cx         = this.m_20185_();
        double cy         = this.m_20186_();
        double cz         = this.m_20189_();
        float  halfWidth  = this.m_20205_() * 0.5F;
        float  height     = this.m_20206_();
        AABB box = new AABB(
                cx - halfWidth, cy, cz - halfWidth,
                cx + halfWidth, cy + height, cz + halfWidth);

        for (LivingEntity entity : this.m_9236_().m_45976_(LivingEntity.class, box)) {
            double dx = entity.m_20185_() - cx;
            double dz = entity.m_20189_() - cz;
            if (dx * dx + dz * dz > halfWidth * halfWidth) continue;
            LivingEntity owner = getCaster();
            // Skips dead or invulnerable entities and the caster.
            if (!entity.m_6084_() || entity.m_20147_() || entity == owner) continue;
            // Alliance is checked both ways, so an entity allied from either side is spared. With
            // no caster, nothing is spared for alliance.
            if (owner != null && (owner.m_7307_(entity) || entity.m_7307_(owner))) continue;
            damageLiving(entity);
            // Keeps 30% of the current horizontal speed and replaces vertical speed with 1.4 to
            // 2.0, launching targets upward regardless of how they were moving.
            entity.m_20334_(
                    entity.m_20184_().f_82479_ * 0.30,
                    1.4 + this.f_19796_.m_188500_() * 0.6,
                    entity.m_20184_().f_82481_ * 0.30);
            // Marks the motion as changed so the new velocity reaches clients instead of being
            // dropped.
            entity.f_19864_ = true;
        }
    }

    /**
     * Repeats the living, invulnerability and caster checks, so it is also guarded when called for
     * any other target.
     */
    private void damageLiving(LivingEntity target) {
        LivingEntity owner = getCaster();
        if (!target.m_6084_() || target.m_20147_() || target == owner) return;

        // Flat damage plus a share of max health. Example: damage 10, hpDamage 0.05 and max health
        // 200 give 10 + 200 × 0.05 = 20. A zero or negative share adds nothing.
        float totalDamage = getDamage();
        if (getHpDamage() > 0.0F) {
            totalDamage += target.m_21233_() * getHpDamage();
        }

        if (owner == null) {
            // Without a caster the damage comes from one of the level's built-in damage sources,
            // with no owner attached.
            target.m_6469_(this.m_269291_().m_269425_(), totalDamage);
        } else if (!owner.m_7307_(target) && !target.m_7307_(owner)) {
            // With a caster the damage is attributed to both this spike and the caster. An allied
            // target silently takes nothing, because there is no else branch.
            target.m_6469_(
                    TravelopticsDamageTypes.causeZaevorathMagicDamage(this, owner),
                    totalDamage);
        }
    }

    /**
     * Element 0 builds an amplifier that grows one per pass but is capped at 2, lasting 600 ticks.
     * Every other element raises Rend's amplifier by one per pass with no cap, lasting 400 ticks.
     * The effect particles are hidden but the icon is shown.
     */
    private void applyElementStack(LivingEntity target) {
        if (getElement() == 0) {
            MobEffectInstance existing = target.m_21124_(TravelopticsEffects.LESSER_IRRADIATED.get());
            // Amplifier trace: absent gives 0, then 0 goes to 1, 1 goes to 2, and 2 stays at 2.
            int amp = existing != null ? Math.min(existing.m_19564_() + 1, 2) : 0;
            // Removing the old instance first makes the new 600-tick instance replace it outright,
            // even when the amplifier stays at the cap.
            if (existing != null) target.m_6234_(TravelopticsEffects.LESSER_IRRADIATED.get());
            target.m_7292_(new MobEffectInstance(
                    TravelopticsEffects.LESSER_IRRADIATED.get(), 600, amp, false, false, true));
        } else {
            MobEffectInstance existing = target.m_21124_(MobEffectRegistry.REND.get());
            // Rend keeps growing for as long as the target stays inside. Starting fresh, ten
            // passes take it from amplifier 0 to 9.
            int stacks = existing != null ? existing.m_19564_() + 1 : 0;
            target.m_7292_(new MobEffectInstance(
                    MobEffectRegistry.REND.get(), 400, stacks, false, false, true));
        }
    }

    // -------------------------------------------------------------------------
    // Particle methods — eruption sprays upward and outward from the base

    private void spawnRisingBlockParticles() {
        double x   = this.m_20185_();
        double y   = this.m_20186_();
        double z   = this.m_20189_();
        // This spray radius is 0.65 of the width, a little wider than the half-width damage
        // circle.
        float  r   = this.m_20205_() * 0.65F;

        // Samples the block below the spike, or the one beneath that if the first is air. If both
        // are air, no spray is emitted at all.
        BlockPos centerPos = this.m_20183_().m_7495_();
        BlockState groundBlock = this.m_9236_().m_8055_(centerPos);
        if (groundBlock.m_60795_()) {
            groundBlock = this.m_9236_().m_8055_(centerPos.m_7495_());
        }
        if (groundBlock.m_60795_()) return;

        // Emits 8 to 13 block particles per tick.
        int count = 8 + this.f_19796_.m_188503_(6);
        for (int i = 0; i < count; i++) {
            double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
            double dist  = this.f_19796_.m_188500_() * r;
            double ox    = Math.cos(angle) * dist;
            double oz    = Math.sin(angle) * dist;

            // Upward and outward spray direction
            double mx = Math.cos(angle) * (0.15 + this.f_19796_.m_188500_() * 0.25);
            // Each particle gets an upward speed of 0.3 to 1.0 and an outward push of 0.15 to 0.4
            // along its own angle.
            double my = 0.30 + this.f_19796_.m_188500_() * 0.70;
            double mz = Math.sin(angle) * (0.15 + this.f_19796_.m_188500_() * 0.25);

            this.m_9236_().m_7106_(
                    new BlockParticleOption(ParticleTypes.f_123794_, groundBlock),
                    x + ox, y + 0.1, z + oz,
                    mx, my, mz);
        }
    }

    // -------------------------------------------------------------------------

    private void spawnEruptionBurst() {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        // r is the damage radius. The particle counts below scale with it; for width 3, r = 1.5
        // gives 55 smoke and 44 secondary particles.
        float  r = this.m_20205_() * 0.5F;

        // Only element 0 gets acid visuals; element 2 and every other value fall through to fire.
        if (getElement() == 0) {
            // ----------------------------------------------------------------
            // Element 0 — Acidic eruption: ACIDIC_SMOKE_PARTICLE,
            // ACID_BUBBLE_ENERGY_PARTICLE and NotSpinTrailParticleOptions spit

            // Acidic smoke swirl column
            int smokeCount = 40 + (int)(r * 10);
            for (int i = 0; i < smokeCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist  = this.f_19796_.m_188500_() * r;
                double ox    = Math.cos(angle) * dist;
                double oz    = Math.sin(angle) * dist;
                // Outward speed is proportional to the spawn offset, so particles near the rim fan
                // out faster than those at the centre.
                double mx = ox * 0.14;
                double my = 0.40 + this.f_19796_.m_188500_() * 0.90;
                double mz = oz * 0.14;
                // Spawn height is spread over the lower 35% of r, forming a short column rather
                // than a flat ring.
                this.m_9236_().m_7106_(
                        TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(),
                        x + ox, y + this.f_19796_.m_188500_() * r * 0.35, z + oz,
                        mx, my, mz);
            }

            // Acid bubble energy burst
            int bubbleCount = 32 + (int)(r * 8);
            for (int i = 0; i < bubbleCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist  = this.f_19796_.m_188500_() * r * 0.9;
                double ox    = Math.cos(angle) * dist;
                double oz    = Math.sin(angle) * dist;
                double mx = ox * 0.20;
                double my = 0.60 + this.f_19796_.m_188500_() * 1.10;
                double mz = oz * 0.20;
                this.m_9236_().m_7106_(
                        TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get(),
                        x + ox, y + 0.1, z + oz,
                        mx, my, mz);
            }

            // NotSpinTrailParticleOptions acid spit
            int spitCount = 5 + this.f_19796_.m_188503_(3);
            // Emits 5 to 7 trail particles per burst.
            for (int i = 0; i < spitCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double spawnDistance = r * (0.4 + this.f_19796_.m_188500_() * 0.4);
                double spawnX = x + Math.cos(angle) * spawnDistance;
                double spawnY = y + 0.1;
                double spawnZ = z + Math.sin(angle) * spawnDistance;
                float velocity = 0.8F + this.f_19796_.m_188501_() * 0.5F;
                // The three values passed in the motion slots here are absolute points 0.8 to 1.3
                // blocks out along the angle, and slightly above the spawn, not speeds.
                double extraX = spawnX + velocity * Math.cos(angle);
                double extraY = spawnY + 0.45F + this.f_19796_.m_188501_() * 0.45F;
                double extraZ = spawnZ + velocity * Math.sin(angle);

                // The final argument is a random 40 to 59, varied for each trail.
                this.m_9236_().m_7106_(
                        new NotSpinTrailParticleOptions(
                                140.0F / 255.0F, 1.0F, 8.0F / 255.0F,
                                0.035F,
                                0.5F, 0.65F,
                                  0, 40 + this.f_19796_.m_188503_(20)),
                        spawnX, spawnY, spawnZ,
                        extraX, extraY, extraZ);
            }

        } else {
            // ----------------------------------------------------------------
            // Other elements — Fire eruption: lava + fiery smoke + embers

            // Fiery smoke column
            int smokeCount = 40 + (int)(r * 10);
            // The fire branch mirrors the acid counts and motion formulas, swapping in fiery smoke
            // and embers.
            for (int i = 0; i < smokeCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist  = this.f_19796_.m_188500_() * r;
                double ox    = Math.cos(angle) * dist;
                double oz    = Math.sin(angle) * dist;
                double mx = ox * 0.14;
                double my = 0.40 + this.f_19796_.m_188500_() * 0.90;
                double mz = oz * 0.14;
                this.m_9236_().m_7106_(
                        ParticleHelper.FIERY_SMOKE,
                        x + ox, y + this.f_19796_.m_188500_() * r * 0.35, z + oz,
                        mx, my, mz);
            }

            // Embers swirl burst
            int emberCount = 32 + (int)(r * 8);
            for (int i = 0; i < emberCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist  = this.f_19796_.m_188500_() * r * 0.9;
                double ox    = Math.cos(angle) * dist;
                double oz    = Math.sin(angle) * dist;
                double mx = ox * 0.20;
                double my = 0.60 + this.f_19796_.m_188500_() * 1.10;
                double mz = oz * 0.20;
                this.m_9236_().m_7106_(
                        ParticleHelper.EMBERS,
                        x + ox, y + 0.1, z + oz,
                        mx, my, mz);
            }

            // Lava particle eruption
            int lavaCount = 15 + this.f_19796_.m_188503_(10);
            // Emits 15 to 24 lava particles, spread over the full radius, with only vertical
            // launch speed from 0.6 to 2.0.
            for (int i = 0; i < lavaCount; i++) {
                double angle   = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist    = this.f_19796_.m_188500_() * r;
                double ox      = Math.cos(angle) * dist;
                double oz      = Math.sin(angle) * dist;
                double launchY = 0.6 + this.f_19796_.m_188500_() * 1.4;
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123756_,
                        x + ox, y + 0.05, z + oz,
                        0, launchY, 0);
            }
        }
    }

    // -------------------------------------------------------------------------

    private void spawnRendTickParticles() {
        // The lingering version of the burst, run on every fifth activated client tick. It uses
        // fewer, slower particles kept closer to the centre.
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        float  r = this.m_20205_() * 0.5F;

        if (getElement() == 0) {
            // ----------------------------------------------------------------
            // Element 0 — Acidic lingering effect particles

            // Gentle acidic smoke seep
            int smokeCount = 10 + (int)(r * 3);
            for (int i = 0; i < smokeCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist  = this.f_19796_.m_188500_() * r;
                double ox    = Math.cos(angle) * dist;
                double oz    = Math.sin(angle) * dist;
                double mx = ox * 0.08;
                double my = 0.20 + this.f_19796_.m_188500_() * 0.40;
                double mz = oz * 0.08;
                this.m_9236_().m_7106_(
                        TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(),
                        x + ox, y + this.f_19796_.m_188500_() * 0.3, z + oz,
                        mx, my, mz);
            }

            // Small acid bubbles
            int bubbleCount = 7 + this.f_19796_.m_188503_(4);
            // Bubbles stay within 60% of r and rise at 0.3 to 0.8.
            for (int i = 0; i < bubbleCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist  = this.f_19796_.m_188500_() * r * 0.6;
                double ox    = Math.cos(angle) * dist;
                double oz    = Math.sin(angle) * dist;
                double mx = ox * 0.10;
                double my = 0.30 + this.f_19796_.m_188500_() * 0.50;
                double mz = oz * 0.10;
                this.m_9236_().m_7106_(
                        TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get(),
                        x + ox, y + 0.05, z + oz,
                        mx, my, mz);
            }

            // Occasional acid NotSpinTrailParticleOptions spit
            int spitCount = 2 + this.f_19796_.m_188503_(2);
            // Emits 2 or 3 trails, again passing end points rather than speeds, aimed 0.45 to 0.7
            // blocks outward.
            for (int i = 0; i < spitCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double spawnDistance = r * (0.25 + this.f_19796_.m_188500_() * 0.30);
                double spawnX = x + Math.cos(angle) * spawnDistance;
                double spawnY = y + 0.08;
                double spawnZ = z + Math.sin(angle) * spawnDistance;
                float velocity = 0.45F + this.f_19796_.m_188501_() * 0.25F;
                double extraX = spawnX + velocity * Math.cos(angle);
                double extraY = spawnY + 0.25 + this.f_19796_.m_188501_() * 0.25F;
                double extraZ = spawnZ + velocity * Math.sin(angle);

                this.m_9236_().m_7106_(
                        new NotSpinTrailParticleOptions(
                                140.0F / 255.0F, 1.0F, 8.0F / 255.0F,
                                0.030F,
                                0.4F, 0.5F,
                                  0, 28 + this.f_19796_.m_188503_(12)),
                        spawnX, spawnY, spawnZ,
                        extraX, extraY, extraZ);
            }

        } else {
            // ----------------------------------------------------------------
            // Other elements — fire + lava lingering

            // Fiery smoke seep
            int smokeCount = 10 + (int)(r * 3);
            // The fire branch mirrors the acid lingering counts.
            for (int i = 0; i < smokeCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist  = this.f_19796_.m_188500_() * r;
                double ox    = Math.cos(angle) * dist;
                double oz    = Math.sin(angle) * dist;
                double mx = ox * 0.08;
                double my = 0.20 + this.f_19796_.m_188500_() * 0.40;
                double mz = oz * 0.08;
                this.m_9236_().m_7106_(
                        ParticleHelper.FIERY_SMOKE,
                        x + ox, y + this.f_19796_.m_188500_() * 0.3, z + oz,
                        mx, my, mz);
            }

            // Small embers
            int emberCount = 7 + this.f_19796_.m_188503_(4);
            for (int i = 0; i < emberCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist  = this.f_19796_.m_188500_() * r * 0.6;
                double ox    = Math.cos(angle) * dist;
                double oz    = Math.sin(angle) * dist;
                double mx = ox * 0.10;
                double my = 0.30 + this.f_19796_.m_188500_() * 0.50;
                double mz = oz * 0.10;
                this.m_9236_().m_7106_(
                        ParticleHelper.EMBERS,
                        x + ox, y + 0.05, z + oz,
                        mx, my, mz);
            }

            // Occasional lava hiss
            int lavaCount = 3 + this.f_19796_.m_188503_(3);
            // Emits 3 to 5 lava particles within half of r, each rising at 0.3 to 0.8.
            for (int i = 0; i < lavaCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double dist  = this.f_19796_.m_188500_() * r * 0.5;
                double ox    = Math.cos(angle) * dist;
                double oz    = Math.sin(angle) * dist;
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123756_,
                        x + ox, y + 0.05, z + oz,
                        0, 0.3 + this.f_19796_.m_188500_() * 0.5, 0);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Helpers

    private int getIndicatorColor() {
        // Picks the ring colour. Element 2 gets its own colour here, but everything else in the
        // class treats it like any other non-zero element.
        switch (getElement()) {
            case 0:  return 0x73D700;
            case 2:  return 0x76D3F6;
            default: return 0xFF871D;
        }
    }

    // -------------------------------------------------------------------------
    // Entity flags

    @Override public boolean m_6673_(DamageSource source) { return true; }
    @Override public boolean m_6094_()                    { return false; }
    @Override public boolean m_5829_()                    { return false; }
    @Override public boolean m_5825_()                    { return true; }
    @Override public boolean m_6128_()                    { return true; }

    // -------------------------------------------------------------------------
    // NBT

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Saves the original warmup rather than the remaining countdown, together with the server
        // counters and guards. The caster is saved only as a UUID.
        tag.m_128405_("Warmup", this.warmupDelayTicks);
        tag.m_128350_("Damage", this.getDamage());
        tag.m_128350_("HpDamage", this.getHpDamage());
        tag.m_128379_("Activated", this.isActivated());
        tag.m_128405_("RiseTickCount", this.riseTickCount);
        tag.m_128405_("RendTickTimer", this.rendTickTimer);
        tag.m_128379_("HasDamaged", this.hasDamaged);
        tag.m_128379_("HasSpawnedIndicator", this.hasSpawnedIndicator);
        tag.m_128405_("Element", this.getElement());

        if (this.casterUuid != null) {
            tag.m_128362_("Owner", this.casterUuid);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // On load, both the indicator length and the synced countdown are set from the stored
        // original warmup.
        this.warmupDelayTicks = tag.m_128451_("Warmup");
        this.setDamage(tag.m_128457_("Damage"));
        this.setHpDamage(tag.m_128457_("HpDamage"));
        this.setWarmupTicks(this.warmupDelayTicks);

        // These keys are read only when present, so a tag without them leaves the field defaults
        // in place.
        if (tag.m_128441_("Activated")) this.setActivated(tag.m_128471_("Activated"));
        if (tag.m_128441_("RiseTickCount")) this.riseTickCount = tag.m_128451_("RiseTickCount");
        if (tag.m_128441_("RendTickTimer")) this.rendTickTimer = tag.m_128451_("RendTickTimer");
        if (tag.m_128441_("HasDamaged")) this.hasDamaged = tag.m_128471_("HasDamaged");
        if (tag.m_128441_("HasSpawnedIndicator")) this.hasSpawnedIndicator = tag.m_128471_("HasSpawnedIndicator");
        if (tag.m_128441_("Element")) this.setElement(tag.m_128451_("Element"));
        // Only the UUID is restored; getCaster re-resolves the live entity on demand.
        if (tag.m_128403_("Owner")) this.casterUuid = tag.m_128342_("Owner");
    }

    // -------------------------------------------------------------------------
    // GeckoLib

    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    /**
     * The rise animation plays once and then holds, while idle loops.
     */
    private static final RawAnimation RISE_ANIM = RawAnimation.begin().thenPlay("rise");
    /**
     * Before activation the idle loop plays, and once the synced flag turns on the rise plays. The
     * predicate never stops the controller.
     */
    private PlayState animationPredicate(AnimationState<RisingMagmaSpikeEntity> state) {
        state.getController().setAnimation(isActivated() ? RISE_ANIM: IDLE_ANIM);
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with zero transition ticks, so the switch from idle to rise is
        // immediate.
        controllers.add(new AnimationController<>(this, "magma_spike_controller", 0, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }


}
