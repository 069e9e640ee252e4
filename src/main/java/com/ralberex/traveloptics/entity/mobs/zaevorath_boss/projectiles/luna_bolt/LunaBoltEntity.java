/*
 * A gravity-free magic bolt that flies toward a synced target point or into whatever it strikes,
 * then deals area magic damage around its own position. Server ticks steer it by slerping its
 * velocity toward the target until it comes within half a block or drops to the target's height. A
 * positive max age forces the same burst when the bolt expires. Lifespan, target, the entity-hit
 * switch and the max-health damage share are synced to clients and mirrored into save data.
 * Clients only draw the lightning and swirl trail, while damage, sound and the burst packet run on
 * the server.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.luna_bolt;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;

import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;

import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class LunaBoltEntity extends AbstractMagicProjectile implements GeoEntity, IZaevorathDiscardable {
    /**
     * Lifetime in ticks. The default of -1, and also 0, means no forced expiry, because tick only
     * checks values above zero.
     */
    private static final EntityDataAccessor<Integer> MAX_AGE =
            SynchedEntityData.m_135353_(LunaBoltEntity.class, EntityDataSerializers.f_135028_);

    /**
     * The target is stored as three floats, so a target set from doubles loses precision. It only
     * counts while HAS_TARGET is true.
     */
    private static final EntityDataAccessor<Float> TARGET_X =
            SynchedEntityData.m_135353_(LunaBoltEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> TARGET_Y =
            SynchedEntityData.m_135353_(LunaBoltEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> TARGET_Z =
            SynchedEntityData.m_135353_(LunaBoltEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Boolean> HAS_TARGET =
            SynchedEntityData.m_135353_(LunaBoltEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Defaults to true. When false, entity hits reported by the base projectile are ignored and
     * the bolt keeps flying.
     */
    private static final EntityDataAccessor<Boolean> HIT_ENTITY =
            SynchedEntityData.m_135353_(LunaBoltEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Fraction of the victim's max health that is added to the flat damage.
     */
    private static final EntityDataAccessor<Float> HP_DAMAGE =
            SynchedEntityData.m_135353_(LunaBoltEntity.class, EntityDataSerializers.f_135029_);

    private static final RawAnimation ANIMATION_LOOP = RawAnimation.begin().thenLoop("idle");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Per-tick slerp fraction passed to homeTowards. At 0 the bolt keeps its heading, and at 1 it
     * turns straight at the target.
     */
    public float homingStrength = 0.22f;
    /**
     * Server-only flag, not synced, that stops homing once the bolt arrives. It is kept in save
     * data.
     */
    private boolean hasReachedTarget = false;

    /**
     * Disables gravity and sets the no-physics flag at construction, so every bolt, including one
     * loaded from save, flies straight unless homing bends it.
     */
    public LunaBoltEntity(EntityType<? extends Projectile> pEntityType, Level level) {
        super(pEntityType, level);
        this.m_20242_(true);
        this.f_19794_ = true;
    }

    /**
     * Binds the registered entity type and records the owner, which later becomes the attacker in
     * the damage source.
     */
    public LunaBoltEntity(Level level, LivingEntity owner) {
        this(TravelopticsEntities.LUNA_BOLT.get(), level);
        m_5602_(owner);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(MAX_AGE, -1);
        this.f_19804_.m_135372_(TARGET_X, 0.0f);
        this.f_19804_.m_135372_(TARGET_Y, 0.0f);
        this.f_19804_.m_135372_(TARGET_Z, 0.0f);
        this.f_19804_.m_135372_(HAS_TARGET, false);
        this.f_19804_.m_135372_(HIT_ENTITY, true);
        this.f_19804_.m_135372_(HP_DAMAGE, 0.0f);
    }

    public int getMaxAge() {
        return this.f_19804_.m_135370_(MAX_AGE);
    }

    public void setMaxAge(int age) {
        this.f_19804_.m_135381_(MAX_AGE, age);
    }

    public boolean canHitEntities() {
        return this.f_19804_.m_135370_(HIT_ENTITY);
    }

    public void setHitEntity(boolean hitEntity) {
        this.f_19804_.m_135381_(HIT_ENTITY, hitEntity);
    }

    public float getHpDamage() {
        return this.f_19804_.m_135370_(HP_DAMAGE);
    }

    public void setHpDamage(float hpDamage) {
        this.f_19804_.m_135381_(HP_DAMAGE, hpDamage);
    }

    /**
     * Flat damage plus a share of max health. For example, damage 6, max health 200 and hp damage
     * 0.05 give 6 + 10 = 16.
     */
    private float computeDamageFor(LivingEntity victim) {
        return damage + (victim.m_21233_() * getHpDamage());
    }

    public boolean hasTarget() {
        return this.f_19804_.m_135370_(HAS_TARGET);
    }

    /**
     * Passing null clears only the flag. The old coordinates stay, but getTargetPosition ignores
     * them.
     */
    public void setTargetPosition(Vec3 target) {
        if (target != null) {
            this.f_19804_.m_135381_(TARGET_X, (float) target.f_82479_);
            this.f_19804_.m_135381_(TARGET_Y, (float) target.f_82480_);
            this.f_19804_.m_135381_(TARGET_Z, (float) target.f_82481_);
            this.f_19804_.m_135381_(HAS_TARGET, true);
        } else {
            this.f_19804_.m_135381_(HAS_TARGET, false);
        }
    }

    @Nullable
    public Vec3 getTargetPosition() {
        if (!hasTarget()) return null;
        return new Vec3(
                this.f_19804_.m_135370_(TARGET_X),
                this.f_19804_.m_135370_(TARGET_Y),
                this.f_19804_.m_135370_(TARGET_Z)
        );
    }

    @Override
    public void m_8119_() {
        // The base tick runs first, so movement and hit detection happen before the lifespan and
        // arrival checks.
        super.m_8119_();
        // A hit in the base tick has already exploded and discarded it.
        if (this.m_213877_()) return;

        // Expiry explodes only on the server but discards on both sides, so the client copy
        // disappears on the same tick.
        if (getMaxAge() > 0 && this.f_19797_ >= getMaxAge()) {
            if (!m_9236_().f_46443_) {
                explodeAtTarget();
            }
            this.m_146870_();
            return;
        }

        if (!m_9236_().f_46443_ && hasTarget() && !hasReachedTarget) {
            Vec3 targetPos = getTargetPosition();
            if (targetPos != null) {
                double distSq = this.m_20182_().m_82557_(targetPos);
                // Arrival means within 0.5 blocks (0.25 squared) or no more than 0.1 above the
                // target height. A bolt that passes below the target still bursts instead of
                // circling.
                if (distSq < 0.25 || this.m_20186_() <= targetPos.f_82480_ + 0.1) {
                    hasReachedTarget = true;
                    explodeAtTarget();
                    this.m_146870_();
                    return;
                }
                homeTowards(targetPos, homingStrength);
            }
        }
    }

    @Override
    protected Vec3 homeTowards(Vec3 target, float turnSpeed) {
        // Only the direction turns. Both vectors are normalised, slerped by turnSpeed, then
        // rescaled to the old speed, so homing never speeds up or slows down the bolt.
        double speed = m_20184_().m_82553_();
        Vec3 currentMotion = m_20184_().m_82541_();
        Vec3 wantedMotion = target.m_82546_(m_20182_()).m_82541_();
        Vec3 newMotion = Utils.slerp(turnSpeed, currentMotion, wantedMotion).m_82490_(speed);
        m_20256_(newMotion);
        return newMotion;
    }

    @Override
    public void trailParticles() {

        Vec3 vec3 = this.m_20184_();
        double movementLength = vec3.m_82553_();
        // A nearly motionless bolt skips the trail, because its backward direction cannot be
        // normalised.
        if (movementLength < 0.01) return;

        AABB bb = this.m_20191_();
        int lightningCount = 2;

        Vec3 backDir = vec3.m_82541_().m_82490_(-1);
        for (int i = 0; i < lightningCount; i++) {
            double startX = bb.f_82288_ + f_19796_.m_188500_() * (bb.f_82291_ - bb.f_82288_);
            double startY = bb.f_82289_ + f_19796_.m_188500_() * (bb.f_82292_ - bb.f_82289_);
            double startZ = bb.f_82290_ + f_19796_.m_188500_() * (bb.f_82293_ - bb.f_82290_);

            // Trail length grows with speed. At 1 block per tick the streak runs 0.6 + 0.4 = 1.0
            // blocks back from a random point inside the bounding box.
            double trailDist = 0.6 + movementLength * 0.4;
            double endX = startX + backDir.f_82479_ * trailDist;
            double endY = startY + backDir.f_82480_ * trailDist;
            double endZ = startZ + backDir.f_82481_ * trailDist;

            this.m_9236_().m_7106_(
                    new CircleLightningParticleOptions(0.1f, 175, 174, 215),
                    startX, startY, startZ,
                    endX, endY, endZ
            );
        }

        int spiralSteps = 6;
        // Yaw in degrees from the horizontal velocity. The swirl circle is built in the XY plane
        // and rotated about Y by this angle, so it sits across the flight path.
        float yHeading = -((float) (Math.atan2(vec3.f_82481_, vec3.f_82479_) * (180.0 / Math.PI)) + 90F);
        float swirlRadius = 0.35f;

        for (int j = 0; j < spiralSteps; ++j) {
            float offset = (1f / spiralSteps) * j;
            // One full turn every 7.5 ticks, converted from degrees to radians. The six steps are
            // offset by sixths of a tick, so the particles spread along the arc.
            double radians = ((f_19797_ + offset) / 7.5f) * 360 * 0.017453292F;

            Vec3 swirl = new Vec3(Math.cos(radians) * swirlRadius, Math.sin(radians) * swirlRadius, 0.0D)
                    .m_82524_(yHeading * 0.017453292F);

            Vec3 jitter = Utils.getRandomVec3(0.04f);

            // Particles are raised by half the entity height so the swirl is centred on the body.
            this.m_9236_().m_6485_(
                    TravelopticsParticles.MOON_BUBBLE_ENERGY.get(), true,
                    this.m_20185_() + swirl.f_82479_,
                    this.m_20186_() + swirl.f_82480_ + this.m_20206_() / 2,
                    this.m_20189_() + swirl.f_82481_,
                    jitter.f_82479_, jitter.f_82480_, jitter.f_82481_
            );
        }

    }

    /**
     * Left empty. Visible impact feedback comes from the burst packet sent in explodeAtTarget.
     */
    @Override
    public void impactParticles(double x, double y, double z) {
    }

    @Override
    public float getSpeed() {
        return 1f;
    }

    @Override
    public Optional<Supplier<SoundEvent>> getImpactSound() {
        return Optional.empty();
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        if (!m_9236_().f_46443_) {
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                return;
            }

            if (hitResult.m_6662_() == HitResult.Type.ENTITY && !canHitEntities()) {
                return;
            }

            explodeAtTarget();
            discardHelper(hitResult);
        }
    }

    /**
     * Bursts at the bolt's current position, not the stored target point. A cube search box is
     * narrowed to a sphere by a squared-distance test, and each living entity must also pass the
     * projectile's hit filter.
     */
    private void explodeAtTarget() {
        Vec3 explosionPos = this.m_20182_();
        float explosionRadius = this.getExplosionRadius();
        float explosionRadiusSqr = explosionRadius * explosionRadius;

        AABB searchBox = new AABB(
                explosionPos.f_82479_ - explosionRadius, explosionPos.f_82480_ - explosionRadius, explosionPos.f_82481_ - explosionRadius,
                explosionPos.f_82479_ + explosionRadius, explosionPos.f_82480_ + explosionRadius, explosionPos.f_82481_ + explosionRadius
        );

        for (Entity target : m_9236_().m_6249_(this, searchBox, e -> e instanceof LivingEntity)) {
            if (!m_5603_(target)) continue;

            if (target.m_20238_(explosionPos) < explosionRadiusSqr
                    && target instanceof LivingEntity living) {

                living.m_6469_(
                        TravelopticsDamageTypes.causeZaevorathMagicDamage(this, m_19749_()),
                        computeDamageFor(living)
                );
            }
        }

        // The null player lets every nearby listener hear the sound. Pitch is 0.7 times (1 plus or
        // minus up to 0.2), giving 0.56 to 0.84.
        m_9236_().m_6263_(null, explosionPos.f_82479_, explosionPos.f_82480_, explosionPos.f_82481_,
                SoundEvents.f_144179_,
                SoundSource.NEUTRAL,
                2.0f,
                (1.0f + (m_9236_().f_46441_.m_188501_() - m_9236_().f_46441_.m_188501_()) * 0.2f) * 0.7f);

        // Burst sizes are derived from the explosion radius (1.35 and 2 times), so the visuals
        // scale with the damage area.
        TravelopticsMessages.sendExplosionBurstToRange(
                m_9236_(), m_20182_(),
                32.0,
                explosionRadius * 1.35f,
                10,
                12172772,
                true,
                explosionRadius * 2.0f,
                12172772
        );
    }

    /**
     * Target coordinates are written only when a target is set. Their presence is what the read
     * method uses to restore a target.
     */
    @Override
    protected void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("MaxAge", getMaxAge());
        compound.m_128350_("HomingStrength", homingStrength);
        compound.m_128379_("HasReachedTarget", hasReachedTarget);
        compound.m_128379_("HitEntity", canHitEntities());
        compound.m_128350_("HpDamage", getHpDamage());
        Vec3 target = getTargetPosition();
        if (target != null) {
            compound.m_128347_("TargetX", target.f_82479_);
            compound.m_128347_("TargetY", target.f_82480_);
            compound.m_128347_("TargetZ", target.f_82481_);
        }
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        if (compound.m_128441_("MaxAge")) {
            setMaxAge(compound.m_128451_("MaxAge"));
        }
        if (compound.m_128441_("HomingStrength")) {
            homingStrength = compound.m_128457_("HomingStrength");
        }
        if (compound.m_128441_("HasReachedTarget")) {
            hasReachedTarget = compound.m_128471_("HasReachedTarget");
        }
        if (compound.m_128441_("HitEntity")) {
            setHitEntity(compound.m_128471_("HitEntity"));
        }
        if (compound.m_128441_("HpDamage")) {
            setHpDamage(compound.m_128457_("HpDamage"));
        }
        // Only TargetX is checked, and Y and Z are read with it, because the save method always
        // writes all three together.
        if (compound.m_128441_("TargetX")) {
            setTargetPosition(new Vec3(
                    compound.m_128459_("TargetX"),
                    compound.m_128459_("TargetY"),
                    compound.m_128459_("TargetZ")
            ));
        }
    }

    /**
     * Always plays the looping idle clip, whatever the entity's state.
     */
    private PlayState animationPredicate(AnimationState<LunaBoltEntity> event) {
        event.getController().setAnimation(ANIMATION_LOOP);
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        controllerRegistrar.add(new AnimationController<>(this, "controller", 0, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
