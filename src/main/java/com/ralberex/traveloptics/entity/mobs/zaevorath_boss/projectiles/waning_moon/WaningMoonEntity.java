/*
 * Runs a fixed 70-tick countdown and then discards itself; it never moves on its own and ignores
 * collisions. At tick 65 it sends an impact frame and spawns a star particle. At tick 70 the
 * branch depends on the owner. A player owner triggers a horizontal-radius burn. Any other owner
 * resolves the stored target UUID and launches a hex grid of bolts, each with a matching ground
 * indicator. The spawner is expected to call setTarget and the damage and radius setters before
 * tick 70, because the burst reads those fields only once. The same fields are persisted through
 * NBT.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.waning_moon;

import com.ralberex.traveloptics.entity.misc.elemental_burn_effect.ElementalBurnEffectEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.luna_bolt.LunaBoltEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.init.TravelopticsSpells;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarLunaParticleOptions;
import com.ralberex.traveloptics.util.TravelopticsImpactFramePresets;
import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * WaningMoonEntity – the core entity of the Rift of the Waning Moon spell.
 *
 * Five ticks before the end of its lifetime it sends an impact frame and spawns
 * a Star_Luna particle at its position.
 *
 * BURST (tick 70)
 * ---------------
 *   On server:
 *     • Player-owned: damages and burns nearby entities that are not the owner or its allies.
 *     • Otherwise:    fires homing bolts at a hex grid of ground points, each with a randomly
 *       chosen launch arc, and an attack indicator at the landing position.
 *   On client: lightning burst.
 */
public class WaningMoonEntity extends Projectile implements GeoEntity, IZaevorathDiscardable {

    // ── Lifetime ──────────────────────────────────────────────────────────────
    // Impact frame fires at tick 65, burst at tick 70
    private static final int LIFETIME = 70;

    // ── Bolt scatter constants ────────────────────────────────────────────────
    private static final double BOLT_SPEED      = 1.0;
    /**
     * Sets the horizontal extent of the bolt grid. With the 12.5 spacing it gives 3 rows and 3
     * columns on each side of the center before the circular cull.
     */
    private static final double SCATTER_RADIUS  = 28.0;  // blocks
    /**
     * Sets the distance between columns. Rows are spaced by this value times sqrt(3)/2, which is
     * about 10.83 blocks.
     */
    private static final double EXPLOSION_SPACING = 12.5; // center-to-center grid spacing
  
    // ── Fields ────────────────────────────────────────────────────────────────
    private static final EntityDataAccessor<Boolean> HAS_TARGET =
            SynchedEntityData.m_135353_(WaningMoonEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Holds GeckoLib's per-instance animation state, which getAnimatableInstanceCache returns.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Plays the "waning2" animation once and then holds its last frame, so the moon stays in its
     * final pose until it is discarded.
     */
    private final RawAnimation WANING_ANIMATION = RawAnimation.begin().thenPlayAndHold("waning2");

    /**
     * Stores only the target's UUID, not the entity itself, and resolveTarget looks it up again at
     * burst time. If it is null, the non-player branch fires no bolts.
     */
    @Nullable private UUID targetUUID;
    /**
     * Used as each bolt's damage and also as the strength passed to the burn effect in the
     * player-owned branch.
     */
    private float boltDamage         = 6.0F;
    private float boltHpDamage       = 0.08F;
    private float boltExplosionRadius = 6.0F;
    /**
     * Sets the horizontal radius of the player-owned burn, and also the half-size of the query
     * box.
     */
    private float burstRadius        = 28.0F;
    /**
     * At 0 the burst applies only the burn effect; direct damage is dealt only when this is
     * positive.
     */
    private float blastDamage        = 0.0F;
    private int   burnDuration       = 100;
    /**
     * Stops the tick-65 effects from firing twice on the same entity. It is not saved to NBT.
     */
    private boolean hasSpawnedImpactFrame = false;

    // ── Constructor ───────────────────────────────────────────────────────────

    public WaningMoonEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
        // Sets the noPhysics flag on this projectile so block collision does not act on it.
        this.f_19811_ = true; // noPhysics
    }

    // ── SynchedData ───────────────────────────────────────────────────────────

    @Override
    protected void m_8097_() {
        // Registers the synced flag with a default of false; setTarget and NBT loading later
        // change it through the same accessor.
        this.f_19804_.m_135372_(HAS_TARGET, false);
    }

    // ── Config setters ────────────────────────────────────────────────────────

    public void setTarget(@Nullable LivingEntity entity) {
        // Keeps the UUID and the synced flag in step, so clients can test hasTarget without
        // knowing the UUID. Passing null clears both.
        if (entity != null) {
            this.targetUUID = entity.m_20148_();
            this.f_19804_.m_135381_(HAS_TARGET, true);
        } else {
            this.targetUUID = null;
            this.f_19804_.m_135381_(HAS_TARGET, false);
        }
    }

    @Nullable
    public LivingEntity resolveTarget() {
        // Returns null on the client, when no UUID is stored, when the entity can't be found in
        // this level, or when the entity is not a living entity that is still alive.
        if (this.targetUUID == null || !(this.m_9236_() instanceof ServerLevel sl)) return null;
        Entity e = sl.m_8791_(this.targetUUID);
        return (e instanceof LivingEntity le && le.m_6084_()) ? le : null;
    }

    public boolean hasTarget() { return this.f_19804_.m_135370_(HAS_TARGET); }

    public float getBoltDamage()          { return this.boltDamage; }
    public void  setBoltDamage(float v)   { this.boltDamage = v; }

    public float getBoltHpDamage()        { return this.boltHpDamage; }
    public void  setBoltHpDamage(float v) { this.boltHpDamage = v; }

    public float getBoltExplosionRadius() { return this.boltExplosionRadius; }
    public void  setBoltExplosionRadius(float v) { this.boltExplosionRadius = v; }

    public float getBurstRadius()         { return this.burstRadius; }
    public void  setBurstRadius(float v)  { this.burstRadius = v; }

    public int   getBurnDuration()        { return this.burnDuration; }
    public void  setBurnDuration(int v)   { this.burnDuration = v; }

    public float getBlastDamage()         { return this.blastDamage; }
    public void  setBlastDamage(float v)  { this.blastDamage = v; }

    // ── Tick ──────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();
        // With LIFETIME at 70, this is tick 65, five ticks before the burst.
        final int impactFrameTick = LIFETIME - 5;

        // Because the check uses equality, the effects happen only on exactly tick 65. The flag
        // guards against a repeat on that tick.
        if (this.f_19797_ == impactFrameTick && !hasSpawnedImpactFrame) {
            if (!m_9236_().f_46443_) {
                // A player owner alone gets the shorter frame sequence. Any other owner, or no
                // owner, sends the full sequence to everyone within 64 blocks of the moon.
                if (m_19749_() instanceof net.minecraft.server.level.ServerPlayer player) {
                    TravelopticsMessages.sendImpactFrame(player, TravelopticsImpactFramePresets.sequenceShorter(TravelopticsImpactFramePresets.AQUA_SHADOWS, TravelopticsImpactFramePresets.AQUA_TONES));
                } else {
                    TravelopticsMessages.sendImpactFrameToRange(this, 64f, TravelopticsImpactFramePresets.sequence(TravelopticsImpactFramePresets.AQUA_SHADOWS, TravelopticsImpactFramePresets.AQUA_TONES));
                }

                MagicManager.spawnParticles(m_9236_(), new AnimatedStarLunaParticleOptions(10.0f, 5),
                        this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0, true);
            }
            // Set on both sides so that the client copy also marks the tick as done.
            hasSpawnedImpactFrame = true;
        }

            // Using >= means the burst still runs if tick 70 is passed. The discard at the end of
            // this block makes it run only once.
            if (this.f_19797_ >= LIFETIME) {
                // ── Burst ──────────────────────────────────────────────────────
                if (!this.m_9236_().f_46443_) {
                    // Only a Player owner takes the burn branch. Mobs, non-living owners and a
                    // missing owner all go to the scatter, which then needs a live target.
                    if (this.m_19749_() instanceof net.minecraft.world.entity.player.Player) {
                        this.applyLunarBurn();
                    } else {
                        this.fireScatterPattern();
                    }

                    // Runs on the server after either branch, so the shake happens even when the
                    // scatter fires no bolts.
                    TOScreenShakeEntity.createScreenShake(m_9236_(), m_20182_(), 64f, 0.03f, 10, 0, 5, false);
                }

                // Draws 24 radial lightning arcs, 15 degrees apart, out to 18 blocks. Every
                // even-numbered arc also gets a shorter arc rotated half a step, reaching 10.8
                // blocks out and 4.5 blocks up. That makes 12 extra arcs.
                if (this.m_9236_().f_46443_) {
                    double cx = this.m_20185_(), cy = this.m_20186_(), cz = this.m_20189_();
                    double r     = 18.0D;
                    int    arcs  = 24;
                    double step  = (Math.PI * 2) / arcs;
                    for (int i = 0; i < arcs; i++) {
                        double ang = step * i;
                        double ox  = cx + Math.cos(ang) * r, oz = cz + Math.sin(ang) * r;
                        this.m_9236_().m_7106_(new CircleLightningParticleOptions(0.1F,175,174,215),
                                cx, cy, cz, ox, cy, oz);
                        if (i % 2 == 0) {
                            double ma  = ang + step * 0.5;
                            double mx  = cx + Math.cos(ma)*(r*0.6), my = cy + r*0.25, mz = cz + Math.sin(ma)*(r*0.6);
                            this.m_9236_().m_7106_(new CircleLightningParticleOptions(0.1F,175,174,215),
                                    cx, cy, cz, mx, my, mz);
                        }
                    }
                }
                // These sound calls are outside the side checks, so both sides make them. Pitch
                // varies between 0.85 and 1.0 for the first sound and between 0.8 and 1.1 for the
                // second.
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        TravelopticsSounds.SUPERNOVA_EXPLODE.get(), SoundSource.NEUTRAL, 3.0F,
                        0.85F + f_19796_.m_188501_() * 0.15F);
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_144242_, SoundSource.NEUTRAL, 4.0F,
                        0.8F + f_19796_.m_188501_() * 0.3F);
                // Removes the moon on the same tick as the burst, which ends its lifetime.
                this.m_146870_();
            }
        }

	/**
	 * The box query is a cube, but the distance test ignores Y. The affected region is therefore a
	 * cylinder of radius burstRadius and height twice burstRadius. For example, with radius 28 a
	 * victim at dx 20, dz 20 is inside the box, but 800 is greater than 784, so it is skipped.
	 */
	private void applyLunarBurn() {
    Entity owner = this.m_19749_();
    Vec3 center = this.m_20182_();
    AABB burstBox = new AABB(
            center.f_82479_ - this.burstRadius, center.f_82480_ - this.burstRadius, center.f_82481_ - this.burstRadius,
            center.f_82479_ + this.burstRadius, center.f_82480_ + this.burstRadius, center.f_82481_ + this.burstRadius);

    double radiusSqr = this.burstRadius * this.burstRadius;
    // Builds the damage source once from the spell, with this entity and the owner, and reuses it
    // for every victim.
    DamageSource blastSource = TravelopticsSpells.RIFT_OF_WANING_MOON_SPELL.get().getDamageSource(this, owner);

    for (LivingEntity victim : m_9236_().m_45976_(LivingEntity.class, burstBox)) {
        if (victim == owner) {
            continue;
        }

        // The ally check runs only when the owner is a living entity. With no owner, only the
        // identity check above can exclude anyone.
        if (owner instanceof LivingEntity livingOwner && victim.m_7307_(livingOwner)) {
            continue;
        }

        double dx = victim.m_20185_() - center.f_82479_;
        double dz = victim.m_20189_() - center.f_82481_;

        if ((dx * dx) + (dz * dz) <= radiusSqr) {
            if (this.blastDamage > 0.0F) {
                DamageSources.applyDamage(victim, this.blastDamage, blastSource);
            }

            // Every victim inside the circle is burned even when blastDamage is 0. It uses
            // boltDamage as the strength and burnDuration as the duration.
            ElementalBurnEffectEntity.applyBurnEffect(victim, owner, this.boltDamage, this.burnDuration, 4);
        }
    }
}

    // ── Hex ground scatter ───────────────────────────────────────────────────

    /**
     * Fires bolts at a hex grid of ground points around the moon's horizontal
     * position, at the target's height.
     */
    private void fireScatterPattern() {
        // With no live target, the burst fires no bolts, although the shake, particles and sounds
        // still happen.
        LivingEntity target = this.resolveTarget();
        if (target == null) return;

        // Every grid point takes the target's feet height, so the grid is flat even on uneven
        // terrain.
        double flatGroundY = target.m_20186_();
        Vec3 center = new Vec3(this.m_20185_(), flatGroundY, this.m_20189_());

        List<Vec3> positions = buildHexGrid(center, flatGroundY);
        for (Vec3 pos : positions) {
            // Pick a launch direction: mostly upward with varied arc profiles
            Vec3 toTarget = new Vec3(pos.f_82479_ - this.m_20185_(), 0.0,
                    pos.f_82481_ - this.m_20189_());
            double flatDist = toTarget.m_82553_();
            // Fallback to a fixed horizontal direction if position happens to be right below the moon
            Vec3 outward = flatDist > 0.001
                    ? toTarget.m_82541_()
                    : new Vec3(1.0, 0.0, 0.0);

            // Perpendicular vector for lateral variance
            double perpAngle = (f_19796_.m_188500_() - 0.5) * Math.PI * 0.8;
            Vec3 perp = new Vec3(-outward.f_82481_ * Math.sin(perpAngle), 0.0,
                    outward.f_82479_ * Math.sin(perpAngle));

            // Randomly choose arc profile
            float style = f_19796_.m_188501_();
            Vec3 launchDir;
            if (style < 0.30f) {
                // Steep arc: nearly vertical with slight outward lean
                launchDir = outward.m_82490_(0.3).m_82549_(perp.m_82490_(0.2))
                        .m_82520_(0,1.0 + f_19796_.m_188500_() * 0.5,0).m_82541_();
            } else if (style < 0.55f) {
                // Flat arc: mostly lateral, low upward lift
                launchDir = outward.m_82490_(0.2).m_82549_(perp.m_82490_(0.9))
                        .m_82520_(0,0.35 + f_19796_.m_188500_() * 0.2,0).m_82541_();
            } else if (style < 0.75f) {
                // Backward arc: shoots slightly backward then curves over
                launchDir = outward.m_82490_(-0.4).m_82549_(perp.m_82490_(0.3))
                        .m_82520_(0,0.7 + f_19796_.m_188500_() * 0.4,0).m_82541_();
            } else {
                // Diagonal arc: mixed outward + lateral
                launchDir = outward.m_82549_(perp.m_82490_(0.4)).m_82520_(0, 0.4 + f_19796_.m_188500_() * 0.3, 0).m_82541_();
            }

            // The bolt starts at the moon and is given this point as its target position.
            this.spawnBolt(pos, launchDir);
        }
    }

    /** Builds a flat hex/square grid centered on (center.x, groundY, center.z). */
    private List<Vec3> buildHexGrid(Vec3 center, double groundY) {
        // Odd rows, including negative ones (because -1 % 2 is -1), shift by half the spacing to
        // form the hex pattern. With the defaults, row 0 keeps 5 points, rows ±1 keep 4 points
        // each, rows ±2 keep 3 points each, and rows ±3 fall outside radius 28. That gives 19
        // points, which means 19 bolts.
        List<Vec3> positions = new ArrayList<>();
        double spacing = EXPLOSION_SPACING;
        double rowHeight = spacing * (Math.sqrt(3.0) / 2.0);
        int rows = (int) Math.ceil(SCATTER_RADIUS / rowHeight);

        for (int row = -rows; row <= rows; row++) {
            double lz = row * rowHeight;
            double xOffset = (row % 2 != 0 ? spacing / 2.0 : 0.0);
            int cols = (int) Math.ceil(SCATTER_RADIUS / spacing);
            for (int col = -cols; col <= cols; col++) {
                double lx = col * spacing + xOffset;
                // Culls to a circle, so the box of candidates becomes a disc of radius
                // SCATTER_RADIUS.
                if (lx * lx + lz * lz > SCATTER_RADIUS * SCATTER_RADIUS) continue;
                positions.add(new Vec3(center.f_82479_ + lx, groundY, center.f_82481_ + lz));
            }
        }
        return positions;
    }

    private double findGroundY(LivingEntity target) {
        // Starts half a block above the target's feet. For a target at y 64.0 standing on a full
        // block, the search checks y 64 (air) and then block 63, and returns 63 + 1.0 = 64.0.
        return findGroundYAt(target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_());
    }

    /**
     * Walks down one block at a time for at most 65 checks. It returns the top of the first
     * non-empty collision shape. If none is found, it returns floor(startY).
     */
    private double findGroundYAt(double cx, double startY, double cz) {
        BlockPos.MutableBlockPos pos =
                new BlockPos.MutableBlockPos(cx, startY, cz);
        for (int i = 0; i <= 64; i++) {
            BlockState state = this.m_9236_().m_8055_(pos);
            VoxelShape shape = state.m_60812_(this.m_9236_(), pos);
            if (!shape.m_83281_())
                return pos.m_123342_() + shape.m_83297_(net.minecraft.core.Direction.Axis.Y);
            pos.m_122173_(net.minecraft.core.Direction.DOWN);
        }
        return Math.floor(startY);
    }

    private void spawnBolt(Vec3 boltTarget, Vec3 initialDir) {
        // Estimate travel time to size the indicator duration and bolt lifetime
        double distance = this.m_20182_().m_82554_(boltTarget);
        double travelTime = distance / BOLT_SPEED;
        int indicatorDuration = (int) Math.ceil(travelTime) + 5;

        // Spawn visual attack indicator at the landing position
        double iY = boltTarget.f_82480_ + 0.05D;
        AttackIndicatorRadiusEntity indicator = new AttackIndicatorRadiusEntity(TravelopticsEntities.ATTACK_INDICATOR_RADIUS.get(),this.m_9236_());
        indicator.m_6034_(boltTarget.f_82479_, iY, boltTarget.f_82481_);
        indicator.setRadius(this.boltExplosionRadius);
        indicator.setDuration(indicatorDuration);
        indicator.setColor(0xCFCBE4);
        indicator.setFading(true, true);
        this.m_9236_().m_7967_(indicator);

        // Spawn homing bolt
        LunaBoltEntity bolt = new LunaBoltEntity(this.m_9236_(),this.m_19749_() instanceof LivingEntity shooter ? shooter : null);

        bolt.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        bolt.setDamage(this.boltDamage);
        bolt.setHpDamage(this.boltHpDamage);
        bolt.setExplosionRadius(this.boltExplosionRadius);
        bolt.setMaxAge((int) Math.ceil(travelTime) + 10);
        bolt.setTargetPosition(boltTarget);
        bolt.setHitEntity(false);

        bolt.homingStrength = 0.18f;
        // Because launchDir is normalized, the bolt starts at exactly BOLT_SPEED along the chosen
        // arc. Homing then bends it toward the target position.
        bolt.m_20256_(initialDir.m_82490_(BOLT_SPEED));
        this.m_9236_().m_7967_(bolt);
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The UUID is written only when it is set. The float and int settings are always written,
        // so a reload restores the configured burst.
        super.m_7380_(tag);
        if (this.targetUUID != null) tag.m_128362_("TargetUUID", this.targetUUID);
        tag.m_128350_("BoltDamage",          this.boltDamage);
        tag.m_128350_("BoltHpDamage",        this.boltHpDamage);
        tag.m_128350_("BoltExplosionRadius", this.boltExplosionRadius);
        tag.m_128350_("BurstRadius",         this.burstRadius);
        tag.m_128350_("BlastDamage",         this.blastDamage);
        tag.m_128405_("BurnDuration",        this.burnDuration);
    }

    /**
     * Missing keys keep their current values. A tag without TargetUUID leaves any existing target
     * and flag unchanged.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("TargetUUID")) {
            this.targetUUID = tag.m_128342_("TargetUUID");
            this.f_19804_.m_135381_(HAS_TARGET, true);
        }
        if (tag.m_128441_("BoltDamage"))          this.boltDamage         = tag.m_128457_("BoltDamage");
        if (tag.m_128441_("BoltHpDamage"))        this.boltHpDamage       = tag.m_128457_("BoltHpDamage");
        if (tag.m_128441_("BoltExplosionRadius")) this.boltExplosionRadius = tag.m_128457_("BoltExplosionRadius");
        if (tag.m_128441_("BurstRadius"))         this.burstRadius        = tag.m_128457_("BurstRadius");
        if (tag.m_128441_("BlastDamage"))         this.blastDamage        = tag.m_128457_("BlastDamage");
        if (tag.m_128441_("BurnDuration"))        this.burnDuration       = tag.m_128451_("BurnDuration");
    }

    /**
     * Because collisions do nothing, only the tick-70 timer can end the entity.
     */
    @Override
    protected void m_6532_(HitResult result) { /* no-op: hits are ignored */ }

    // ── GeckoLib ──────────────────────────────────────────────────────────────

    private PlayState animationPredicate(AnimationState<WaningMoonEntity> event) {
        event.getController().setAnimation(WANING_ANIMATION);
        return PlayState.CONTINUE;
    }

    /**
     * Registers one controller with a 1-tick transition, driven by animationPredicate.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        registrar.add(new AnimationController<>(this, "waningcontroller", 1,
                this::animationPredicate));
    }

    /**
     * Returns the cache created at construction, so GeckoLib keeps one animation state per moon.
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
