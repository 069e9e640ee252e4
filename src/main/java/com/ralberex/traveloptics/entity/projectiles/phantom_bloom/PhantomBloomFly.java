/*
 * A gravity-free homing magic projectile, animated with GeckoLib, that can hit only the entity it
 * is homing on. The homing step aims at a point offset from the target on a spiral that shrinks to
 * nothing as the gap closes. The hit step tests a swept box against that target alone and damages
 * a living target with the phantom bloom damage type. It then either discards the fly or, when the
 * target carried WET before the hit, redirects it once to a random nearby non-allied target. A
 * tick counter discards the fly after maxAge ticks, and age, limits, speed and the rebound flag
 * are saved with the entity.
 */
package com.ralberex.traveloptics.entity.projectiles.phantom_bloom;

import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.particle.energy_dust.EnergyDustParticleOptions;
import com.ralberex.traveloptics.particle.reaction_text.ReactionTextParticleOptions;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;
import io.redspace.ironsspellbooks.registries.SoundRegistry;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Homing projectile that curves toward its target. On a hit against a WET target
 * it rebounds once to another nearby valid target.
 */
public class PhantomBloomFly extends AbstractMagicProjectile implements GeoEntity {

    /**
     * Played for the whole life of the fly by the single controller registered in
     * registerControllers.
     */
    private static final RawAnimation FLY_LOOP = RawAnimation.begin().thenLoop("fly_loop");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Ticks counted by this entity's own update, compared against maxAge to end the flight, and
     * saved as FlyAge.
     */
    private int age;
    /**
     * Lifetime in ticks; 60 unless changed through setMaxAge, which keeps it at least 1.
     */
    private int maxAge = 60;
    /**
     * Used here as the length of the rebound velocity; setSpeed keeps it at least 0.05.
     */
    private float speed = 0.55f;

    /**
     * False until the first homing step against the current target builds the curve; tryRebound
     * clears it so a new target gets a fresh curve, and it is not saved, so a reloaded fly
     * rebuilds it too.
     */
    private boolean curveInitialised;
    /**
     * Two unit vectors perpendicular to the first direction to the target and to each other;
     * combined with the sin and cos of one angle they trace a circle around the aim point.
     */
    private Vec3 curveAxis1 = Vec3.f_82478_;
    private Vec3 curveAxis2 = Vec3.f_82478_;
    private double curvePhase;
    /**
     * Starting radius of the spiral, set to 0.35 of the first measured distance.
     */
    private double curveAmplitude;
    /**
     * Distance to the aim point when the curve was built; progress along the approach is measured
     * against it.
     */
    private double initialDistance = 1;

    /**
     * Set after the one allowed rebound, so every later hit discards the fly.
     */
    private boolean hasRebounded;

    public PhantomBloomFly(EntityType<? extends Projectile> entityType, Level level) {
        super((EntityType<? extends AbstractMagicProjectile>) entityType, level);
        // Gravity is switched off, so only the homing and the motion it is given move the fly.
        this.m_20242_(true);
    }

    /**
     * Uses the registered entity type and records the caster as owner, who becomes the cause of
     * the damage and is never picked as a rebound target.
     */
    public PhantomBloomFly(Level level, LivingEntity owner) {
        this((EntityType<? extends Projectile>) TravelopticsEntities.PHANTOM_BLOOM_FLY.get(), level);
        this.m_5602_(owner);
    }

    public void setMaxAge(int maxAge) {
        // The clamp turns a zero or negative value into a one-tick life.
        this.maxAge = Math.max(1, maxAge);
    }

    public void setSpeed(float speed) {
        this.speed = Math.max(0.05f, speed);
    }

    public float getSpeed() {
        return this.speed;
    }

    /**
     * Runs the parent update first, then counts the tick; the fly is discarded once age passes
     * maxAge, so with the default 60 it is removed on its 61st update.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        age++;
        if (age > maxAge) {
            this.m_146870_();
        }
    }

    protected void handleEntityHoming() {
        Entity target = getHomingTarget();
        if (target == null || target.m_213877_()) {
            return;
        }
        // Leads the target by adding its current motion to its box centre, aiming where it would
        // be after one more tick at that speed; a missing or removed target leaves the fly's
        // motion untouched here.
        Vec3 targetPoint = target.m_20191_().m_82399_().m_82549_(target.m_20184_());
        Vec3 toTarget = targetPoint.m_82546_(this.m_20182_());
        double distance = toTarget.m_82553_();
        if (!curveInitialised) {
            initialiseCurve(toTarget, distance);
        }
        // Swirl around the target on a path that tightens as the fly closes in.
        double progress = Mth.m_14008_(1 - distance / initialDistance, 0, 1);
        // progress is 0 at the first measured distance and 1 at the aim point, clamped when the
        // fly is farther away than it started. For an initial distance of 10 and a current one of
        // 5, progress is 0.5 and this factor is 0.25, so the 3.5 starting radius shrinks to 0.875,
        // the angle has turned 0.75 pi past the phase, and the weight passed on is 0.675.
        double falloff = (1 - progress) * (1 - progress);
        double angle = curvePhase + progress * Math.PI * 1.5;
        Vec3 curveOffset = curveAxis1.m_82490_(Math.sin(angle))
                .m_82549_(curveAxis2.m_82490_(Math.cos(angle))).m_82490_(curveAmplitude * falloff);
        // Because the offset reaches zero at the target, the last stretch aims straight at the
        // lead point; the second argument rises from 0.35 far away to 1.0 on arrival.
        homeTowards(targetPoint.m_82549_(curveOffset), Mth.m_14179_((float) progress, 0.35f, 1.0f));
    }

    private void initialiseCurve(Vec3 toTarget, double distance) {
        curveInitialised = true;
        // The 1.0E-3 floor keeps the progress division away from zero when the fly starts on top
        // of the target.
        initialDistance = Math.max(distance, 1.0E-3);
        Vec3 direction = toTarget.m_82541_();
        // The helper vector must not be nearly parallel to the direction, or the cross product
        // below would be near zero, so a mostly vertical direction (absolute y at least 0.9) is
        // crossed with the x axis instead of up.
        Vec3 arbitrary = Math.abs(direction.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        curveAxis1 = direction.m_82537_(arbitrary).m_82541_();
        // Crossing the direction with the first axis gives a vector perpendicular to both,
        // completing the frame.
        curveAxis2 = direction.m_82537_(curveAxis1).m_82541_();
        // The random phase in [0, 2 pi) puts flies fired together onto different spirals.
        curvePhase = f_19796_.m_188500_() * Math.PI * 2.0;
        curveAmplitude = initialDistance * 0.35;
    }

    @Override
    protected boolean m_5603_(@NotNull Entity entity) {
        // Only the current homing target can pass, and it must also pass the inherited check.
        return entity == getHomingTarget() && super.m_5603_(entity);
    }

    public boolean collidesWithBlocks() {
        return false;
    }

    @Override
    protected void m_8060_(@NotNull BlockHitResult blockHitResult) {
        // Does not collide with blocks; only damages entities it reaches.
    }

    public void handleHitDetection() {
        // Hit detection runs on the server only.
        if (m_9236_().f_46443_) {
            return;
        }
        Entity target = getHomingTarget();
        if (target == null || target.m_213877_()) {
            return;
        }
        // The fly's box is stretched along this tick's motion and then inflated, so a fast fly
        // cannot pass through the target between two ticks.
        AABB collision = this.m_20191_().m_82369_(this.m_20184_())
                .m_82400_(this.getHitDetectionInflation());
        if (!collision.m_82381_(target.m_20191_())) {
            return;
        }
        if (target instanceof LivingEntity livingTarget) {
            // Read before the damage so that the rebound decision reflects whether the target was
            // WET at impact, whatever the hit itself changes.
            boolean targetWasWet = livingTarget.m_21023_(TravelopticsEffects.WET.get());
            DamageSource damageSource = new DamageSource(
                    DamageSources.getHolderFromResource(livingTarget, TravelopticsDamageTypes.PHANTOM_BLOOM),
                    this, this.m_19749_());
            // Zeroing the invulnerability timer before the hit lets it land even if the target was
            // just hurt; zeroing it again afterwards leaves no immunity window to block the next
            // hit.
            livingTarget.f_19802_ = 0;
            livingTarget.m_6469_(damageSource, this.damage);
            livingTarget.f_19802_ = 0;

            // Particles and sound play at the target's box centre on every hit, whether or not the
            // fly rebounds.
            Vec3 impactPoint = livingTarget.m_20191_().m_82399_();
            impactParticles(impactPoint.f_82479_, impactPoint.f_82480_, impactPoint.f_82481_);
            getImpactSound().ifPresent(this::doImpactSound);

            // A rebound needs all three conditions: WET before the hit, no earlier rebound, and a
            // candidate found by tryRebound; failing any of them discards the fly.
            if (targetWasWet && !hasRebounded && tryRebound(livingTarget)) {
                hasRebounded = true;
                if (m_9236_() instanceof ServerLevel serverLevel) {
                    // With a particle count of 0 the three offsets act as a direction scaled by
                    // the last argument, so one text particle appears 0.55 above the target's head
                    // and rises at 0.035 per tick.
                    serverLevel.m_8767_(
                            new ReactionTextParticleOptions("elemental_interaction.traveloptics.phantom_bloom", 0xABE5FF, 0x0FBE00, Mth.m_216267_(serverLevel.f_46441_, 0.65f, 0.85f), 25, 3f, 5),
                            livingTarget.m_20185_(), livingTarget.m_20186_() + livingTarget.m_20206_() + 0.55, livingTarget.m_20189_(),
                            0, 0, 1, 0, 0.035);
                }
            } else {
                this.m_146870_();
            }
        }
    }

    /**
     * Acquires a new valid target near {@code from} and redirects this projectile
     * toward it. Only the first WET hit on a given fly rebounds.
     */
    private boolean tryRebound(LivingEntity from) {
        // Searches a box 8 blocks larger on each side than the hit target's box, leaving out that
        // target, dead entities and anything isValidRebound rejects; the pick below is uniform
        // over the list.
        List<LivingEntity> candidates = this.m_9236_().m_6443_(LivingEntity.class,
                from.m_20191_().m_82400_(8.0),
                candidate -> candidate != from && candidate.m_6084_() && isValidRebound(candidate));
        if (candidates.isEmpty()) {
            return false;
        }
        LivingEntity next = candidates.get(this.f_19796_.m_188503_(candidates.size()));
        this.setHomingTarget(next);
        this.curveInitialised = false;
        // A random unit vector with 0.6 added to y and normalised again tilts the new heading
        // upward: (1, 0, 0) becomes about (0.857, 0.514, 0), which at the default speed of 0.55 is
        // a motion of about (0.47, 0.28, 0), and the cleared curve flag makes the next homing step
        // build a spiral toward the new target.
        Vec3 away = Utils.getRandomVec3(1).m_82541_().m_82520_(0, 0.6, 0).m_82541_();
        this.m_20256_(away.m_82490_(this.speed));
        return true;
    }

    private boolean isValidRebound(LivingEntity candidate) {
        Entity owner = this.m_19749_();
        if (candidate == owner) return false;
        // Any tamed animal is rejected, whoever tamed it; alliance is checked in both directions,
        // and with no owner only the tamed check applies.
        if (candidate instanceof TamableAnimal tamable && tamable.m_21824_()) return false;
        if (owner != null && (candidate.m_7307_(owner) || owner.m_7307_(candidate))) return false;
        return true;
    }

    @Override
    public void trailParticles() {
        Vec3 motion = this.m_20184_();
        // (int)(length * 2) clamped to 1..3, so a fly moving 0.55 per tick gets one particle and
        // one moving 1.2 gets two, placed at evenly spaced fractions i / count back along this
        // tick's motion with a small random jitter.
        int count = Mth.m_14045_((int) (motion.m_82553_() * 2), 1, 3);
        for (int i = 0; i < count; i++) {
            Vec3 offset = Utils.getRandomVec3(0.1);
            float trailFraction = (float) i / count;
            Vec3 trailOffset = motion.m_82490_(-trailFraction);
            m_9236_().m_7106_(ParticleTypes.f_175833_,
                    this.m_20185_() + trailOffset.f_82479_ + offset.f_82479_,
                    this.m_20186_() + trailOffset.f_82480_ + offset.f_82480_,
                    this.m_20189_() + trailOffset.f_82481_ + offset.f_82481_,
                    offset.f_82479_ * 0.2, offset.f_82480_ * 0.2, offset.f_82481_ * 0.2);
        }
        // Two dust particles at random points along the last tick's path, nudged upward by the
        // extra 0.01 on y.
        for (int i = 0; i < 2; i++) {
            float trailFraction = f_19796_.m_188501_();
            Vec3 trailOffset = motion.m_82490_(-trailFraction);
            Vec3 spread = Utils.getRandomVec3(0.22);
            m_9236_().m_7106_(new EnergyDustParticleOptions(new Vector3f(0.55f, 0.95f, 0.6f), 0.8f + f_19796_.m_188501_() * 0.5f, 12 + f_19796_.m_188503_(8)),
                    this.m_20185_() + trailOffset.f_82479_ + spread.f_82479_, this.m_20186_() + trailOffset.f_82480_ + spread.f_82480_,
                    this.m_20189_() + trailOffset.f_82481_ + spread.f_82481_, spread.f_82479_ * 0.2, spread.f_82480_ * 0.2 + 0.01, spread.f_82481_ * 0.2);
        }
        // One call in four adds a wider, slower drifting mote.
        if (f_19796_.m_188503_(4) == 0) {
            Vec3 drift = Utils.getRandomVec3(0.45);
            m_9236_().m_7106_(new EnergyDustParticleOptions(new Vector3f(0.55f, 0.95f, 0.6f), 0.7f, 18),
                    this.m_20185_() + drift.f_82479_, this.m_20186_() + drift.f_82480_, this.m_20189_() + drift.f_82481_,
                    drift.f_82479_ * 0.1, drift.f_82480_ * 0.1 + 0.02, drift.f_82481_ * 0.1);
        }
    }

    @Override
    public void impactParticles(double x, double y, double z) {
        MagicManager.spawnParticles(m_9236_(), ParticleTypes.f_175833_, x, y, z, 14, 0.1, 0.1, 0.1, 0.16, false);
        MagicManager.spawnParticles(m_9236_(), new EnergyDustParticleOptions(new Vector3f(0.55f, 0.95f, 0.6f), 1.2f, 18), x, y, z, 16, 0.15, 0.15, 0.15, 0.2, false);
    }

    @Override
    public Optional<Supplier<SoundEvent>> getImpactSound() {
        return Optional.of(SoundRegistry.FIREFLY_SWARM_ATTACK);
    }

    protected void doImpactSound(Supplier<SoundEvent> sound) {
        // Volume 1.5, with a pitch drawn from 0.9 to 1.1 so that repeated impacts vary.
        this.m_5496_(sound.get(), 1.5F, 0.9f + Utils.random.m_188501_() * 0.2f);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The curve state is not written, so a reloaded fly rebuilds its spiral from wherever it
        // then is.
        tag.m_128405_("FlyAge", age);
        tag.m_128405_("MaxAge", maxAge);
        tag.m_128350_("Speed", speed);
        tag.m_128379_("HasRebounded", hasRebounded);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        age = tag.m_128451_("FlyAge");
        maxAge = tag.m_128451_("MaxAge");
        speed = tag.m_128457_("Speed");
        hasRebounded = tag.m_128471_("HasRebounded");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition time of 0 starts the loop at once, and setAndContinue keeps it playing.
        controllers.add(new AnimationController<>(this, "fly", 0, state -> state.setAndContinue(FLY_LOOP)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
