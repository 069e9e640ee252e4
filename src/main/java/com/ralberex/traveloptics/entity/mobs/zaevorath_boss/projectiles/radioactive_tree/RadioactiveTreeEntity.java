package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.radioactive_tree;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusEntity;
import com.ralberex.traveloptics.entity.visual.flying_block_visual.TOFlyingBlockVisualEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.init.TravelopticsSpells;
import com.ralberex.traveloptics.network.AcidicExplosionParticlesPacket;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarNatureParticleOptions;
import com.ralberex.traveloptics.particle.custom_cozy_smoke.CustomCozySmokeParticleOptions;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.ralberex.traveloptics.util.TravelopticsImpactFramePresets;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.entity.spells.target_area.TargetedAreaEntity;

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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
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
 * Radioactive Tree - Falling tree that deals damage when it lands and then
 * keeps damaging targets in its radius while it dissolves.
 * Features delayed fall animation: indicator appears, then tree starts falling,
 * and damage occurs when the tree hits the ground.
 */
public class RadioactiveTreeEntity extends Entity implements GeoEntity, IZaevorathDiscardable {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private static final EntityDataAccessor<Float> HORIZONTAL_RADIUS =
            SynchedEntityData.m_135353_(RadioactiveTreeEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Boolean> IS_DISSOLVING =
            SynchedEntityData.m_135353_(RadioactiveTreeEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Float> MODEL_SCALE =
            SynchedEntityData.m_135353_(RadioactiveTreeEntity.class, EntityDataSerializers.f_135029_);

    private static final int LIFETIME_TICKS = 140; // 7 seconds total
    private static final int DAMAGE_TICK = 30; // 1.5 seconds after indicator starts (when tree hits ground)
    private static final int DISSOLVE_START_TICK = 45; // Start dissolving 0.75 sec after DAMAGE_TICK
    private static final int INDICATOR_DURATION = 20; // 1 second before tree starts falling
    private static final int IMPACT_FRAME_TICK = 20; // Show impact frame when pre-indicator completes
    private static final int DISSOLVE_DAMAGE_INTERVAL = 5; // Damage every 0.25 seconds while dissolving (ticks %5==0)
    private static final float DISSOLVE_DAMAGE_PERCENT = 0.20f; // 20% of base damage per interval
    private static final float VERTICAL_HEIGHT = 24.0f; // 24 blocks above ground
    private static final float DOWN_RANGE = 10.0f; // 10 blocks below ground

    private float damage;
    private float hpDamage;
    /**
     * owner is only a cache. ownerUuid is the part that is saved and used to find the owner again.
     */
    private LivingEntity owner;
    private UUID ownerUuid;
    /**
     * These one-shot flags are saved with the entity, so a reloaded tree does not repeat a stage
     * already marked done.
     */
    private boolean hasDamaged = false;
    private boolean hasSpawnedIndicator = false;
    private boolean hasSpawnedImpactEffects = false;
    private boolean hasSpawnedImpactFrame = false;

    public RadioactiveTreeEntity(EntityType<? extends RadioactiveTreeEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    /**
     * damage is the flat landing hit and the base for dissolve hits. hpDamage is a fraction of
     * each target's max health, added to the landing hit only. horizontalRadius drives the
     * indicator, the damage area and the effects.
     */
    public RadioactiveTreeEntity(Level level, LivingEntity owner, double x, double y, double z,
                                  float yaw, float damage, float hpDamage, float horizontalRadius) {
        this(TravelopticsEntities.RADIOACTIVE_TREE.get(), level);
        this.m_6034_(x, y, z);
        this.m_146922_(yaw);
        this.setOwner(owner);
        this.damage = damage;
        this.hpDamage = hpDamage;
        this.setHorizontalRadius(horizontalRadius);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawning packet is what makes this modded entity appear on clients at all.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected void m_8097_() {
        // The defaults are radius 8, not dissolving, and scale 1.75. The owner constructor
        // replaces the radius, but the scale stays 1.75 unless setModelScale or a saved tag
        // changes it.
        this.f_19804_.m_135372_(HORIZONTAL_RADIUS, 8.0f);
        this.f_19804_.m_135372_(IS_DISSOLVING, false);
        this.f_19804_.m_135372_(MODEL_SCALE, 1.75f);
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
        this.ownerUuid = owner == null ? null : owner.m_20148_();
    }

    @Nullable
    public LivingEntity getOwner() {
        // Only the UUID survives a save, so the owner is looked up again on the server the first
        // time it is needed. This class never syncs ownerUuid, so on the client this stays null
        // unless setOwner was called there.
        if (this.owner == null && this.ownerUuid != null && this.m_9236_() instanceof ServerLevel) {
            Entity entity = ((ServerLevel) this.m_9236_()).m_8791_(this.ownerUuid);
            if (entity instanceof LivingEntity) {
                this.owner = (LivingEntity) entity;
            }
        }
        return this.owner;
    }

    public float getHorizontalRadius() {
        return this.f_19804_.m_135370_(HORIZONTAL_RADIUS);
    }

    public void setHorizontalRadius(float radius) {
        this.f_19804_.m_135381_(HORIZONTAL_RADIUS, radius);
    }

    public boolean isDissolving() {
        return this.f_19804_.m_135370_(IS_DISSOLVING);
    }

    public void setDissolving(boolean dissolving) {
        this.f_19804_.m_135381_(IS_DISSOLVING, dissolving);
    }

    public float getModelScale() {
        return this.f_19804_.m_135370_(MODEL_SCALE);
    }

    public void setModelScale(float scale) {
        this.f_19804_.m_135381_(MODEL_SCALE, scale);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Spawn attack indicator at start
        if (this.f_19797_ == 1 && !this.hasSpawnedIndicator) {
            spawnAttackIndicator();
            this.hasSpawnedIndicator = true;
        }

        // Spawn impact frame when pre-indicator completes (1 second after tree starts)
        if (this.f_19797_ == IMPACT_FRAME_TICK && !this.hasSpawnedImpactFrame) {
            // This runs on both sides. The server sends the impact frame and the client spawns the
            // star particle.
            spawnImpactFrame();
            this.hasSpawnedImpactFrame = true;
        }

        // Deal damage ONCE when tick 30 is reached (tree hits ground)
        if (this.f_19797_ == DAMAGE_TICK && !this.hasDamaged) {
            // Landing damage runs before the impact effects. spawnTargetingArea sizes its lifetime
            // from the current tick, so both must stay on DAMAGE_TICK.
            dealDamage();
            this.hasDamaged = true;
            // Spawn impact effects immediately after damage
            if (!this.hasSpawnedImpactEffects) {
                spawnImpactEffects();
                this.hasSpawnedImpactEffects = true;
            }
        }

        // Play dissolve sound at tick 70
        if (this.f_19797_ == 70) {
            // Plays 25 ticks into the dissolve phase that begins at DISSOLVE_START_TICK.
            this.m_9236_().m_6263_(null, this.m_20182_().f_82479_, this.m_20182_().f_82480_, this.m_20182_().f_82481_,
                    (SoundEvent) TravelopticsSounds.RADIOACTIVE_TREE_DISSOLVE.get(), SoundSource.NEUTRAL,
                    4.0f, 1.0f);
        }

        // Start dissolving at tick 45 (only on server side)
        if (!this.m_9236_().f_46443_ && this.f_19797_ == DISSOLVE_START_TICK && !this.isDissolving()) {
            // IS_DISSOLVING is only ever switched on here, on the server. The client sees the
            // synced value, and that value is what starts the dissolve particles there.
            this.setDissolving(true);
        }

        // Deal periodic damage while dissolving
        if (!this.m_9236_().f_46443_ && this.isDissolving() && this.f_19797_ > DISSOLVE_START_TICK
                && this.f_19797_ % DISSOLVE_DAMAGE_INTERVAL == 0) {
            // Fires strictly after DISSOLVE_START_TICK on multiples of DISSOLVE_DAMAGE_INTERVAL,
            // so on ticks 50, 55 … 140. That is 19 hits of 20% base damage, 3.8 times the base
            // damage in total. These hits add no hpDamage and no radiation.
            dealDissolveTickDamage();
        }

        // Spawn dissolving particles (client-side only)
        if (this.m_9236_().f_46443_ && this.isDissolving()) {
            // This runs on every client tick of the dissolve phase, ticks 45 to 140. Any change to
            // the per-call particle counts below is multiplied by roughly 95 calls.
            spawnDissolvingParticles();
        }

        // Delayed discard after lifetime
        if (this.f_19797_ >= LIFETIME_TICKS) {
            // The discard check runs last in the tick, so the dissolve hit on tick 140 still lands
            // before the tree is removed.
            this.m_146870_();
        }
    }

    /**
     * Spawn a large impact frame effect when the pre-indicator completes.
     */
    private void spawnImpactFrame() {
        Vec3 centerPos = this.m_20182_();

        // Trigger impact frame - the owning player gets the shorter sequence, everyone in range otherwise
        if (!this.m_9236_().f_46443_ && !this.hasSpawnedImpactFrame) {
            float radius = getHorizontalRadius() * 2.0f; // Large radius for big effect

            // When the owner is a player, only that player receives the shorter sequence.
            // Otherwise every player within twice the horizontal radius gets the full one, which
            // is 16 blocks at the default radius.
            if (this.getOwner() instanceof ServerPlayer serverPlayer) {
                TravelopticsMessages.sendImpactFrame(
                        serverPlayer,
                        TravelopticsImpactFramePresets.sequenceShorter(
                                TravelopticsImpactFramePresets.NATURE_SHADOWS,
                                TravelopticsImpactFramePresets.NATURE_TONES
                        )
                );
            } else {
                TravelopticsMessages.sendImpactFrameToRange(
                        this,
                        radius,
                        TravelopticsImpactFramePresets.sequence(
                                TravelopticsImpactFramePresets.NATURE_SHADOWS,
                                TravelopticsImpactFramePresets.NATURE_TONES
                        )
                );
            }
        }

        // Client-side star particle effect around model
        if (this.m_9236_().f_46443_) {
            AnimatedStarNatureParticleOptions starParticle =
                    new AnimatedStarNatureParticleOptions(10.0f, 7);

            // Spawn star particle at center of the model
            this.m_9236_().m_6485_(starParticle, true,
                    centerPos.f_82479_, centerPos.f_82480_ + 7.0, centerPos.f_82481_,
                    0, 0, 0);
        }
    }

    /**
     * Spawn particles during dissolve phase focusing on acidic smoke density variation.
     * Uses the model's front (+Z forward), back (-Z), left, and right edges.
     * Left/right edges extended to match front/back edge lengths.
     * Also spawns acid bubble particles for variety.
     */
    private void spawnDissolvingParticles() {
        Vec3 centerPos = this.m_20182_();
        float scale = getModelScale();

        // Get entity rotation for directional particle spawning
        float yaw = (float) Math.toRadians(this.m_146908_());
        float sinYaw = (float) Math.sin(yaw);
        float cosYaw = (float) Math.cos(yaw);

        // Forward/right vectors based on rotation
        float forwardX = -sinYaw;
        float forwardZ = cosYaw;
        float rightX = cosYaw;
        float rightZ = sinYaw;

        // Base model dimensions (before scaling)
        // Front (+Z forward): ~7 blocks
        // Back (-Z): ~5 blocks
        // Left/Right: extended to match front/back average (~6 blocks)
        float frontRadius = 7.0f * scale;
        float backRadius = 5.0f * scale;
        float sideRadius = 6.0f * scale; // Extended horizontal edges

        // Spawn particles along all four edges with emphasis on acidic smoke variety
        // Dynamic particle count based on scale (more particles for bigger model)
        int centerParticleCount = (int) ((8 + this.f_19796_.m_188503_(5)) * Math.sqrt(scale));

        // At scale 1.75 the square root is about 1.32, so the 8–12 base count becomes 10–15
        // particles per tick after truncation.
        for (int i = 0; i < centerParticleCount; i++) {
            // Spread along edge length
            float edgeSpread = (this.f_19796_.m_188501_() - 0.5f) * 2.0f; // -1.0 to 1.0

            // Determine which edge to spawn from
            int edge = this.f_19796_.m_188503_(4);
            double x, z;

            // Each coordinate gets its own in/out variation (0.3-1.0 of the edge distance)
            switch (edge) {
                case 0 -> { // Front edge (+Z forward)
                    // Front and back edges spread sideRadius × 0.5 to either side. The side edges
                    // spread (frontRadius + backRadius) × 0.25. At scale 1.75 both spreads come to
                    // 5.25 blocks.
                    x = centerPos.f_82479_ + forwardX * frontRadius * (0.3f + this.f_19796_.m_188501_() * 0.7f) + rightX * edgeSpread * sideRadius * 0.5f;
                    z = centerPos.f_82481_ + forwardZ * frontRadius * (0.3f + this.f_19796_.m_188501_() * 0.7f) + rightZ * edgeSpread * sideRadius * 0.5f;
                }
                case 1 -> { // Back edge (-Z)
                    x = centerPos.f_82479_ - forwardX * backRadius * (0.3f + this.f_19796_.m_188501_() * 0.7f) + rightX * edgeSpread * sideRadius * 0.5f;
                    z = centerPos.f_82481_ - forwardZ * backRadius * (0.3f + this.f_19796_.m_188501_() * 0.7f) + rightZ * edgeSpread * sideRadius * 0.5f;
                }
                case 2 -> { // Left edge (-X from facing, extended)
                    x = centerPos.f_82479_ - rightX * sideRadius * (0.3f + this.f_19796_.m_188501_() * 0.7f) + forwardX * edgeSpread * (frontRadius + backRadius) * 0.25f;
                    z = centerPos.f_82481_ - rightZ * sideRadius * (0.3f + this.f_19796_.m_188501_() * 0.7f) + forwardZ * edgeSpread * (frontRadius + backRadius) * 0.25f;
                }
                default -> { // Right edge (+X from facing, extended)
                    x = centerPos.f_82479_ + rightX * sideRadius * (0.3f + this.f_19796_.m_188501_() * 0.7f) + forwardX * edgeSpread * (frontRadius + backRadius) * 0.25f;
                    z = centerPos.f_82481_ + rightZ * sideRadius * (0.3f + this.f_19796_.m_188501_() * 0.7f) + forwardZ * edgeSpread * (frontRadius + backRadius) * 0.25f;
                }
            }

            // Low upward velocity to keep particles hugging ground
            double vx = (this.f_19796_.m_188500_() - 0.5) * 0.08;
            double vy = 0.15 + this.f_19796_.m_188500_() * 0.25; // 0.15-0.4
            double vz = (this.f_19796_.m_188500_() - 0.5) * 0.08;

            // 60% acidic smoke, 40% bubble particles for variety
            if (this.f_19796_.m_188501_() < 0.6f) {
                this.m_9236_().m_7106_(
                        TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(),
                        x, centerPos.f_82480_ + 0.2, z,
                        vx, vy, vz
                );
            } else {
                this.m_9236_().m_7106_(
                        TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get(),
                        x, centerPos.f_82480_ + 0.2, z,
                        vx, vy, vz
                );
            }
        }

        // Spawn some particles within the radius for thickness
        // Scale radius particles slightly but less aggressively
        float radius = getHorizontalRadius();
        // At radius 8 and scale 1.75 this is (2 + 3.2) × 1.32, truncated to 6 particles per tick.
        int radiusParticleCount = (int) ((2 + radius * 0.4f) * Math.sqrt(scale));

        for (int i = 0; i < radiusParticleCount; i++) {
            // Random position within the radius
            float angle = this.f_19796_.m_188501_() * 360f;
            // The distance is uniform along the radius rather than over the area, so these
            // particles gather toward the center.
            float distance = this.f_19796_.m_188501_() * radius;

            double angleRad = Math.toRadians(angle);
            double offsetX = Math.cos(angleRad) * distance;
            double offsetZ = Math.sin(angleRad) * distance;

            double x = centerPos.f_82479_ + offsetX;
            double z = centerPos.f_82481_ + offsetZ;

            double vx = (this.f_19796_.m_188500_() - 0.5) * 0.05;
            double vy = 0.1 + this.f_19796_.m_188500_() * 0.15;
            double vz = (this.f_19796_.m_188500_() - 0.5) * 0.05;

            // 65% acidic smoke, 35% bubble particles
            if (this.f_19796_.m_188501_() < 0.65f) {
                this.m_9236_().m_7106_(
                        TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(),
                        x, centerPos.f_82480_ + 0.2, z,
                        vx, vy, vz
                );
            } else {
                this.m_9236_().m_7106_(
                        TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get(),
                        x, centerPos.f_82480_ + 0.2, z,
                        vx, vy, vz
                );
            }
        }
    }

    /**
     * Spawn the attack indicator at the start of the tree's lifetime.
     */
    private void spawnAttackIndicator() {
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Spawn green radius indicator that fades in
        AttackIndicatorRadiusEntity indicator = AttackIndicatorRadiusEntity.createIndicator(
                this.m_9236_(),
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                null,
                this.getHorizontalRadius(),
                INDICATOR_DURATION, // 1 second duration
                0x00FF00 // Green (Nature school color)
        );
        // The indicator stays where it was placed and lasts INDICATOR_DURATION, which is about the
        // wait until IMPACT_FRAME_TICK.
        indicator.setFading(true, true);
        indicator.setFollowOwner(false);
    }

    /**
     * Spawn impact effects when the tree lands.
     * Includes: sound, smoke particles, acidic burst, screen shake, flying blocks, targeting area.
     */
    private void spawnImpactEffects() {
        if (this.m_9236_().f_46443_) {
            return;
        }

        Vec3 centerPos = this.m_20182_();

        // Play impact sound
        this.m_9236_().m_6263_(null, centerPos.f_82479_, centerPos.f_82480_, centerPos.f_82481_,
                (SoundEvent) TravelopticsSounds.ZAEVORATH_CATALYTIC_BLAST_NATURE.get(),
                SoundSource.NEUTRAL, 4.0f, 0.8f);

        // Spawn smoke particles at the edge of each model part
        spawnEdgeSmokeParticles(centerPos);

        // Spawn acidic particle burst at impact location
        spawnAcidicBurstParticles(centerPos);

        // Spawn flying blocks at the edges of the TREE model parts
        spawnEdgeFlyingBlocks(centerPos);

        // Spawn targeting area to show where the tree is
        spawnTargetingArea(centerPos);

        // Spawn screen shake (twice the horizontal radius)
        TOScreenShakeEntity.createScreenShake(
                this.m_9236_(),
                centerPos,
                this.getHorizontalRadius() * 2.0f,
                0.02f,
                15,
                0,
                5,
                false
        );
    }

    /**
     * Spawn a targeting area to show where the tree is.
     * Uses green color, with duration based on remaining LIFETIME_TICKS.
     */
    private void spawnTargetingArea(Vec3 centerPos) {
        // Calculate remaining duration based on when tree landed
        // Tree lands at DAMAGE_TICK (30), lifetime is LIFETIME_TICKS (140)
        int remainingDuration = LIFETIME_TICKS - this.f_19797_;

        // Called at DAMAGE_TICK, remainingDuration is 140 − 30 = 110 ticks, so the area's duration
        // runs out on the tick the tree is discarded.
        TargetedAreaEntity visualEntity = TargetedAreaEntity.createTargetAreaEntity(
                this.m_9236_(),
                centerPos,
                this.getHorizontalRadius(),
                0x00FF00 // Green color
        );
        visualEntity.setDuration(remainingDuration);
        visualEntity.setOwner(this); // Attach to tree
        visualEntity.setShouldFade(true);
    }

    /**
     * Spawn smoke particles at the edge of the TREE model.
     * Matches the exact outside edge of the model as seen, not just bounding box.
     */
    private void spawnEdgeSmokeParticles(Vec3 centerPos) {
        if (this.m_9236_().f_46443_) {
            return;
        }

        float scale = getModelScale();

        // Get entity rotation for proper edge calculation
        float yaw = (float) Math.toRadians(this.m_146908_());
        float sinYaw = (float) Math.sin(yaw);
        float cosYaw = (float) Math.cos(yaw);

        // Forward/right vectors based on rotation
        float forwardX = -sinYaw;
        float forwardZ = cosYaw;
        float rightX = cosYaw;
        float rightZ = sinYaw;

        // Model dimensions (scaled)
        float frontRadius = 7.0f * scale;
        float backRadius = 5.0f * scale;
        float sideRadius = 6.0f * scale;

        // Dynamic particle count based on scale (larger model = more particles)
        // Use square root to make the increase more noticeable but not too extreme
        int particlesPerEdge = (int) (45 * Math.sqrt(scale));

        // Spawn particles along each edge with EXTREME width variation
        // Variation controls BOTH side-to-side position AND perpendicular depth
        for (int i = 0; i < particlesPerEdge; i++) {
            // Variation along edge length (0 to 1)
            float edgeProgress = (float) i / particlesPerEdge;
            // edgeProgress is i / particlesPerEdge, so edgeSpread steps evenly from −1 up to just
            // under +1. At scale 1.75 there are 59 steps, and four particles per step gives 236
            // smoke particles.
            float edgeSpread = (edgeProgress - 0.5f) * 2.0f; // -1.0 to 1.0

            // Narrow the side-to-side spread to 60%
            float narrowFactor = 0.6f;

            // EXTREME width variation - much bigger jumps for true mushy outline
            // Variation now affects OUTWARD/INWARD distance, making distinct outward blobs
            float extremeVariation = (this.f_19796_.m_188501_() - 0.5f) * 5.0f * scale; // EXTREME jumps
            // The same three random offsets are reused for all four edges at this step. Each edge
            // applies them to different axes.
            float mediumVariation = (this.f_19796_.m_188501_() - 0.5f) * 3.5f * scale; // MEDIUM jumps
            float perpVariation = (this.f_19796_.m_188501_() - 0.5f) * 4.0f * scale; // PERPENDICULAR variation

            // One particle per edge at this position, each randomized in both directions

            // 1. Front edge (+Z forward) - narrowed
            double x1 = centerPos.f_82479_ + forwardX * frontRadius + rightX * edgeSpread * sideRadius * narrowFactor;
            double z1 = centerPos.f_82481_ + forwardZ * frontRadius + rightZ * edgeSpread * sideRadius * narrowFactor;
            // Only the front edge passes true, which selects the larger size range in
            // spawnSmokeAt.
            spawnSmokeAt(x1 + mediumVariation, centerPos.f_82480_, z1 + perpVariation, true);

            // 2. Back edge (-Z) - narrowed
            double x2 = centerPos.f_82479_ - forwardX * backRadius + rightX * edgeSpread * sideRadius * narrowFactor;
            double z2 = centerPos.f_82481_ - forwardZ * backRadius + rightZ * edgeSpread * sideRadius * narrowFactor;
            spawnSmokeAt(x2 + extremeVariation, centerPos.f_82480_, z2 + perpVariation, false);

            // 3. Left edge (-X from facing) - narrowed
            double x3 = centerPos.f_82479_ - rightX * sideRadius * narrowFactor + forwardX * edgeSpread * (frontRadius + backRadius) * 0.5f;
            double z3 = centerPos.f_82481_ - rightZ * sideRadius * narrowFactor + forwardZ * edgeSpread * (frontRadius + backRadius) * 0.5f;
            spawnSmokeAt(x3 + perpVariation, centerPos.f_82480_, z3 + mediumVariation, false);

            // 4. Right edge (+X from facing) - narrowed
            double x4 = centerPos.f_82479_ + rightX * sideRadius * narrowFactor + forwardX * edgeSpread * (frontRadius + backRadius) * 0.5f;
            double z4 = centerPos.f_82481_ + rightZ * sideRadius * narrowFactor + forwardZ * edgeSpread * (frontRadius + backRadius) * 0.5f;
            spawnSmokeAt(x4 + perpVariation, centerPos.f_82480_, z4 + mediumVariation, false);
        }
    }

    /**
     * Helper method to spawn a single smoke particle at a position.
     * Explosion effect particles with varied sizes and speeds.
     */
    private void spawnSmokeAt(double x, double y, double z, boolean isInside) {
        // Sizes are multiplied by the model scale. At 1.75 the larger range spans about 7.9–12.3
        // and the other about 4.4–7.9.
        float scale = getModelScale();

        // Randomize size - front-edge particles are larger than the others
        // Scale particle size with model scale for consistent look
        float size = isInside
                ? (4.5f + this.f_19796_.m_188501_() * 2.5f) * scale // 4.5-7.0
                : (2.5f + this.f_19796_.m_188501_() * 2.0f) * scale; // 2.5-4.5

        // Randomize gravity for explosion effect - varied but slow for better visibility
        float gravity = 0.003f + this.f_19796_.m_188501_() * 0.008f; // 0.003-0.011 gravity

        // Slightly randomize lifetime for variety
        int age = 80 + this.f_19796_.m_188503_(60); // 80-140 ticks

        // Low upward velocity so particles linger near the ground
        double vx = (this.f_19796_.m_188500_() - 0.5) * 0.02;
        double vy = 0.015 + this.f_19796_.m_188500_() * 0.04; // 0.015-0.055
        double vz = (this.f_19796_.m_188500_() - 0.5) * 0.02;

        CustomCozySmokeParticleOptions smokeOptions = new CustomCozySmokeParticleOptions(size, gravity, age);

        MagicManager.spawnParticles(this.m_9236_(), smokeOptions,
                x, y + 0.2, z,
                1, vx, vy, vz, 0, false);
    }

    /**
     * Spawn acidic particle burst at the impact location.
     * Sends packet to all clients tracking the entity for visual consistency.
     */
    private void spawnAcidicBurstParticles(Vec3 centerPos) {
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Send packet to all clients tracking THIS entity to spawn the acidic burst particles
        TravelopticsMessages.sendToPlayersTrackingEntity(this,
                new AcidicExplosionParticlesPacket(
                        centerPos,
                        this.getHorizontalRadius()
                ));
    }

    /**
     * Spawn flying blocks at the edges of the TREE model.
     * Blocks spawn offset from center to follow the tree's directional edges.
     */
    private void spawnEdgeFlyingBlocks(Vec3 centerPos) {
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Get nearby blocks for the flying blocks
        List<BlockState> nearbyBlocks = new ArrayList<>();
        BlockPos centerBlockPos = new BlockPos((int) Math.floor(centerPos.f_82479_), (int) Math.floor(centerPos.f_82480_) - 1, (int) Math.floor(centerPos.f_82481_));
        // At scale 1.75 this is 14, giving 29 × 29 columns with three layers each, so 2,523 block
        // reads on the landing tick.
        int searchRadius = (int)(8.0F * getModelScale());

        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int z = -searchRadius; z <= searchRadius; z++) {
                for (int y = -1; y <= 1; y++) {
                    BlockPos checkPos = centerBlockPos.m_7918_(x, y, z);
                    BlockState blockState = this.m_9236_().m_8055_(checkPos);

                    // Skip air and liquids
                    if (!blockState.m_60795_() && !blockState.m_278721_()) {
                        // Every qualifying position adds an entry, duplicates included. The random
                        // pick below therefore favours whichever block is most common around the
                        // landing spot.
                        nearbyBlocks.add(blockState);
                    }
                }
            }
        }

        // With nothing but air and liquid nearby, no flying blocks are spawned at all.
        if (nearbyBlocks.isEmpty()) {
            return;
        }

        // Model dimensions (scaled)
        float scale = getModelScale();
        float yaw = (float) Math.toRadians(this.m_146908_());
        float sinYaw = (float) Math.sin(yaw);
        float cosYaw = (float) Math.cos(yaw);

        // Forward/right vectors based on rotation
        float forwardX = -sinYaw;
        float forwardZ = cosYaw;
        float rightX = cosYaw;
        float rightZ = sinYaw;

        // Scaled model dimensions
        float frontRadius = 7.0f * scale;
        float backRadius = 5.0f * scale;
        float sideRadius = 6.0f * scale;

        // Spawn 35-54 flying blocks - scaled by model scale
        int blockCount = (int)((35 + this.f_19796_.m_188503_(20)) * scale);

        // At the default scale 1.75, the 35–54 base count truncates to 61–94 blocks.
        for (int i = 0; i < blockCount; i++) {
            // Get a random nearby block
            BlockState randomBlock = nearbyBlocks.get(
                    this.f_19796_.m_188503_(nearbyBlocks.size())
            );

            // Determine which edge to spawn from (matching particle edge logic)
            int edge = this.f_19796_.m_188503_(4);

            // Vary blocks along BOTH length and width for true outline spread
            float edgeProgress = this.f_19796_.m_188501_(); // 0 to 1
            float edgeSpread = (edgeProgress - 0.5f) * 2.0f; // -1.0 to 1.0 (full spread)
            float extremeVariation = (this.f_19796_.m_188501_() - 0.5f) * 4.0f * scale; // ±2.0 blocks
            float mediumVariation = (this.f_19796_.m_188501_() - 0.5f) * 2.5f * scale; // ±1.25 blocks
            float perpVariation = (this.f_19796_.m_188501_() - 0.5f) * 3.0f * scale; // Perpendicular variation

            double spawnX, spawnZ;
            switch (edge) {
                case 0 -> { // Front edge (+Z)
                    spawnX = centerPos.f_82479_ + forwardX * frontRadius + rightX * edgeSpread * sideRadius + mediumVariation;
                    spawnZ = centerPos.f_82481_ + forwardZ * frontRadius + rightZ * edgeSpread * sideRadius + perpVariation;
                }
                case 1 -> { // Back edge (-Z)
                    spawnX = centerPos.f_82479_ - forwardX * backRadius + rightX * edgeSpread * sideRadius + extremeVariation;
                    spawnZ = centerPos.f_82481_ - forwardZ * backRadius + rightZ * edgeSpread * sideRadius + perpVariation;
                }
                case 2 -> { // Left edge (-X)
                    spawnX = centerPos.f_82479_ - rightX * sideRadius + forwardX * edgeSpread * (frontRadius + backRadius) * 0.5f + perpVariation;
                    spawnZ = centerPos.f_82481_ - rightZ * sideRadius + forwardZ * edgeSpread * (frontRadius + backRadius) * 0.5f + mediumVariation;
                }
                default -> { // Right edge (+X)
                    spawnX = centerPos.f_82479_ + rightX * sideRadius + forwardX * edgeSpread * (frontRadius + backRadius) * 0.5f + perpVariation;
                    spawnZ = centerPos.f_82481_ + rightZ * sideRadius + forwardZ * edgeSpread * (frontRadius + backRadius) * 0.5f + mediumVariation;
                }
            }

            // Create flying block at the edge position
            TOFlyingBlockVisualEntity flyingBlock = new TOFlyingBlockVisualEntity(
                    TravelopticsEntities.FLYING_BLOCK.get(),
                    this.m_9236_(),
                    55 + this.f_19796_.m_188503_(45), // ~3-5 second lifetime
                    randomBlock,
                    true, // Fade on expire
                    2,    // fadeIn ticks
                    2     // fadeOut ticks
            );

            flyingBlock.m_6034_(spawnX, centerPos.f_82480_, spawnZ);

            // Calculate direction from center to spawn point for outward velocity
            double dx = spawnX - centerPos.f_82479_;
            double dz = spawnZ - centerPos.f_82481_;
            double distance = Math.sqrt(dx * dx + dz * dz);

            // Only blocks with a nonzero horizontal offset get a velocity and are added to the
            // level. A block placed exactly on the center is created and then dropped.
            if (distance > 0) {
                // Normalize and apply velocity outward and upward
                double normalX = dx / distance;
                double normalZ = dz / distance;

                // Varied horizontal speed: 0.5-1.3 range for more dispersion
                double horizontalSpeed = 0.5 + this.f_19796_.m_188500_() * 0.8;
                // Main upward component: 1.2-2.0 blocks/tick for pop effect
                double upwardSpeed = 1.2 + this.f_19796_.m_188500_() * 0.8;

                // Random jitter so blocks from different parts of an edge go different directions
                double perpRandX = (this.f_19796_.m_188500_() - 0.5) * 0.25;
                double perpRandZ = (this.f_19796_.m_188500_() - 0.5) * 0.25;
                double upRandom = (this.f_19796_.m_188500_() - 0.5) * 0.3;

                double velX = normalX * horizontalSpeed + perpRandX;
                double velZ = normalZ * horizontalSpeed + perpRandZ;
                double velY = upwardSpeed + upRandom;

                flyingBlock.m_20334_(velX, velY, velZ);

                // Add to level
                this.m_9236_().m_7967_(flyingBlock);
            }
        }
    }

    private void dealDamage() {
        if (this.m_9236_().f_46443_) {
            return;
        }

        Vec3 centerPos = this.m_20182_();
        float horizontalRadius = getHorizontalRadius();

        // Create AABB encompassing the full vertical range
        AABB damageBox = new AABB(
                centerPos.f_82479_ - horizontalRadius,
                centerPos.f_82480_ - DOWN_RANGE,
                centerPos.f_82481_ - horizontalRadius,
                centerPos.f_82479_ + horizontalRadius,
                centerPos.f_82480_ + VERTICAL_HEIGHT,
                centerPos.f_82481_ + horizontalRadius
        );

        DamageSource damageSource = getTreeDamageSource();

        for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, damageBox)) {
            // Skip owner
            if (target == this.getOwner()) {
                continue;
            }

            if (this.getOwner() != null && target.m_7307_(this.getOwner())) {
                continue;
            }

            // Check horizontal distance only for targeting (radial check)
            double dx = target.m_20185_() - centerPos.f_82479_;
            double dz = target.m_20189_() - centerPos.f_82481_;
            double horizontalDistSqr = dx * dx + dz * dz;
            double radiusSqr = horizontalRadius * horizontalRadius;

            // Squared distances are compared, so no square root is needed. At radius 8, radiusSqr
            // is 64: a target 5 east and 6 north (61) is hit, one 6 and 6 away (72) is not.
            if (horizontalDistSqr <= radiusSqr) {
                Vec3 targetCenter = target.m_20191_().m_82399_();

                // Check line of sight
                if (Utils.hasLineOfSight(this.m_9236_(), centerPos, targetCenter, true)) {
                    // Calculate total damage: base damage + HP-based damage
                    float totalDamage = this.damage;
                    // hpDamage is a fraction of the target's max health, added to the flat damage.
                    // With damage 10, hpDamage 0.05 and 40 max health the hit is 10 + 2 = 12. Zero
                    // or a negative value adds nothing.
                    if (this.hpDamage > 0) {
                        float maxHealthDamage = target.m_21233_() * this.hpDamage;
                        totalDamage += maxHealthDamage;
                    }

                    // Radiation is applied only when the hurt call reports success. A target that
                    // ignores the hit is not irradiated.
                    boolean hurt = target.m_6469_(damageSource, totalDamage);
                    if (hurt) {
                        applyRadiation(target);
                    }
                }
            }
        }
    }

    /**
     * Unlike dealDamage this method has no side check of its own. tick only calls it on the
     * server.
     */
    private void dealDissolveTickDamage() {
        Vec3 centerPos = this.m_20182_();
        float horizontalRadius = getHorizontalRadius();

        // Create AABB encompassing the full vertical range
        AABB damageBox = new AABB(
                centerPos.f_82479_ - horizontalRadius,
                centerPos.f_82480_ - DOWN_RANGE,
                centerPos.f_82481_ - horizontalRadius,
                centerPos.f_82479_ + horizontalRadius,
                centerPos.f_82480_ + VERTICAL_HEIGHT,
                centerPos.f_82481_ + horizontalRadius
        );

        DamageSource damageSource = getTreeDamageSource();
        // With damage 10, each dissolve hit deals 2.
        float tickDamage = this.damage * DISSOLVE_DAMAGE_PERCENT; // 20% of base damage

        for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, damageBox)) {
            // Skip owner
            if (target == this.getOwner()) {
                continue;
            }

            if (this.getOwner() != null && target.m_7307_(this.getOwner())) {
                continue;
            }

            // Check horizontal distance only for targeting (radial check)
            double dx = target.m_20185_() - centerPos.f_82479_;
            double dz = target.m_20189_() - centerPos.f_82481_;
            double horizontalDistSqr = dx * dx + dz * dz;
            double radiusSqr = horizontalRadius * horizontalRadius;

            if (horizontalDistSqr <= radiusSqr) {
                Vec3 targetCenter = target.m_20191_().m_82399_();

                // Check line of sight
                if (Utils.hasLineOfSight(this.m_9236_(), centerPos, targetCenter, true)) {
                    target.m_6469_(damageSource, tickDamage);
                }
            }
        }
    }

    private DamageSource getTreeDamageSource() {
        // Use spell caster attribution for player-owned attributed damage
        LivingEntity treeOwner = this.getOwner();
        if (treeOwner instanceof Player) {
            // A player owner gets the spell's damage source, so the hit is credited as their
            // spell. Any other owner, or none at all, gets the Zaevorath damage type.
            return ((AbstractSpell) TravelopticsSpells.DESCENT_OF_DECAY_SPELL.get())
                    .getDamageSource(this, treeOwner);
        }
        return TravelopticsDamageTypes.causeZaevorathMagicDamage(this, treeOwner);
    }

    private void applyRadiation(LivingEntity target) {
        // Apply Irradiation effect
        target.m_7292_(new MobEffectInstance(
                (MobEffect) TravelopticsEffects.LESSER_IRRADIATED.get(), 200, 9, false, true, true
        ));
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Invulnerable - tree can only be removed by despawning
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
        tag.m_128350_("Damage", this.damage);
        tag.m_128350_("HpDamage", this.hpDamage);
        tag.m_128350_("HorizontalRadius", this.getHorizontalRadius());
        // Saving the flags keeps the landing hit and impact effects from firing twice after a
        // reload.
        tag.m_128379_("HasDamaged", this.hasDamaged);
        tag.m_128379_("HasSpawnedIndicator", this.hasSpawnedIndicator);
        tag.m_128379_("HasSpawnedImpactEffects", this.hasSpawnedImpactEffects);
        tag.m_128379_("HasSpawnedImpactFrame", this.hasSpawnedImpactFrame);
        tag.m_128379_("IsDissolving", this.isDissolving());
        tag.m_128350_("ModelScale", this.getModelScale());
        tag.m_128405_("Age", this.f_19797_);
        if (this.ownerUuid != null) {
            tag.m_128362_("Owner", this.ownerUuid);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.damage = tag.m_128457_("Damage");
        this.hpDamage = tag.m_128457_("HpDamage");
        this.setHorizontalRadius(tag.m_128457_("HorizontalRadius"));
        this.hasDamaged = tag.m_128471_("HasDamaged");
        this.hasSpawnedIndicator = tag.m_128471_("HasSpawnedIndicator");
        this.hasSpawnedImpactEffects = tag.m_128471_("HasSpawnedImpactEffects");
        this.hasSpawnedImpactFrame = tag.m_128471_("HasSpawnedImpactFrame");
        // IsDissolving and ModelScale are read only when present. Tags without them keep the
        // entity-data defaults.
        if (tag.m_128441_("IsDissolving")) {
            this.setDissolving(tag.m_128471_("IsDissolving"));
        }
        if (tag.m_128441_("ModelScale")) {
            this.setModelScale(tag.m_128457_("ModelScale"));
        }
        if (tag.m_128441_("Age")) {
            this.f_19797_ = tag.m_128451_("Age");
        }
        // Only the UUID is restored here. getOwner resolves the actual entity later, on the
        // server.
        if (tag.m_128403_("Owner")) {
            this.ownerUuid = tag.m_128342_("Owner");
        }
    }

    private static final RawAnimation FALL_TREE_ANIM = RawAnimation.begin()
            .thenPlayAndHold("fall_tree");

    private <E extends GeoEntity> PlayState animationPredicate(AnimationState<E> state) {
        // thenPlayAndHold plays fall_tree once and then holds its last frame. Setting it on every
        // call keeps the tree lying down for the rest of its life.
        state.getController().setAnimation(FALL_TREE_ANIM);
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 starts the fall animation without blending from a previous
        // pose.
        controllers.add(new AnimationController<>(this, "tree_controller", 0, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
