/*
 * Homing bolt that steers toward a fixed, synced point and explodes when it comes within one block
 * of it, when it hits something, or when its age limit runs out. Each explosion flow runs through
 * explodeAtTarget, which damages living entities in a radius with flat plus max-health-scaled
 * damage, plays an element sound and sends a particle packet to tracking players. Element, age
 * limit, target and damage settings are synced entity data, so clients pick the right texture and
 * trail. Homing strength and the reached flag are plain fields kept only through NBT. Each tick
 * the base tick runs first, then the age check, then server-side steering.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_bolt;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.network.AcidicExplosionParticlesPacket;
import com.ralberex.traveloptics.network.AquaExplosionParticlesPacket;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.github.L_Ender.cataclysm.client.particle.Options.CustomPoofParticleOptions;

import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;
import io.redspace.ironsspellbooks.network.particles.FieryExplosionParticlesPacket;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.setup.PacketDistributor;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.List;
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
import net.minecraft.util.Mth;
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

/**
 * Catalytic Bolt Projectile Entity
 * - Element types: 0=Nature, 1=Fire, 2=Aqua
 * - Homing behavior using slerp
 * - Applies max-health-based damage
 */
public class CatalyticBoltHomingEntity extends AbstractMagicProjectile implements GeoEntity, IZaevorathDiscardable {

    // Element types
    private static final EntityDataAccessor<Integer> ELEMENT =
            SynchedEntityData.m_135353_(CatalyticBoltHomingEntity.class, EntityDataSerializers.f_135028_);

    // Max age before projectile expires
    private static final EntityDataAccessor<Integer> MAX_AGE =
            SynchedEntityData.m_135353_(CatalyticBoltHomingEntity.class, EntityDataSerializers.f_135028_);

    // Target coordinates for homing
    private static final EntityDataAccessor<Float> TARGET_X =
            SynchedEntityData.m_135353_(CatalyticBoltHomingEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> TARGET_Y =
            SynchedEntityData.m_135353_(CatalyticBoltHomingEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> TARGET_Z =
            SynchedEntityData.m_135353_(CatalyticBoltHomingEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Tells "no target" apart from a real target at the origin, because the coordinate defaults
     * are 0. getTargetPosition returns null whenever this is false.
     */
    private static final EntityDataAccessor<Boolean> HAS_TARGET =
            SynchedEntityData.m_135353_(CatalyticBoltHomingEntity.class, EntityDataSerializers.f_135035_);

    /**
     * When false, m_6532_ ignores entity hits, but explodeAtTarget still damages living entities
     * caught in the radius.
     */
    private static final EntityDataAccessor<Boolean> HIT_ENTITY =
            SynchedEntityData.m_135353_(CatalyticBoltHomingEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Fraction of the victim's max health added on top of the base damage; setHpDamage never
     * stores a negative value.
     */
    private static final EntityDataAccessor<Float> HP_DAMAGE =
            SynchedEntityData.m_135353_(CatalyticBoltHomingEntity.class, EntityDataSerializers.f_135029_);

    // Geckolib
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Homing behavior
    public float homingStrength = 0.22f;

    // Track if projectile has reached target
    private boolean hasReachedTarget = false;

    /**
     * Both constructors pass through here, so every bolt gets m_20242_(true), whether it is built
     * from the entity type or from a shooter.
     */
    public CatalyticBoltHomingEntity(EntityType<? extends Projectile> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        m_20242_(true);
    }

    public CatalyticBoltHomingEntity(Level levelIn, LivingEntity shooter) {

        this(TravelopticsEntities.CATALYTIC_BOLT_HOMING.get(), levelIn);
        // Records the shooter through m_5602_; explodeAtTarget later passes m_19749_() as the
        // second argument of the damage source.
        m_5602_(shooter);
    }
    /**
     * Registers a default for every synced key. HIT_ENTITY starts true, and MAX_AGE starts at -1.
     * The tick only checks ages above zero, so 0 also means no limit.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(ELEMENT, 0);
        f_19804_.m_135372_(MAX_AGE, -1); // -1 = infinite
        f_19804_.m_135372_(TARGET_X, 0f);
        f_19804_.m_135372_(TARGET_Y, 0f);
        f_19804_.m_135372_(TARGET_Z, 0f);
        f_19804_.m_135372_(HAS_TARGET, false);
        f_19804_.m_135372_(HIT_ENTITY, true); // default to true
        f_19804_.m_135372_(HP_DAMAGE, 0f);
    }
    public int getElement() {
        return f_19804_.m_135370_(ELEMENT);
    }
    public void setElement(int el) {
        f_19804_.m_135381_(ELEMENT, el);
    }

    public int getMaxAge() {
        return f_19804_.m_135370_(MAX_AGE);
    }

    public void setMaxAge(int age) {
        f_19804_.m_135381_(MAX_AGE, age);
    }

    public boolean canHitEntities(){
        return f_19804_.m_135370_(HIT_ENTITY);
    }

    public void setHitEntity(boolean hitEntity) {
        f_19804_.m_135381_(HIT_ENTITY, hitEntity);
    }

    public float getHpDamage() {
        return f_19804_.m_135370_(HP_DAMAGE);
    }

    /**
     * Negative input is raised to 0, so the health-based part can only add damage. For example,
     * -0.1 is stored as 0.
     */
    public void setHpDamage(float dmg) {
        f_19804_.m_135381_(HP_DAMAGE, Math.max(0f, dmg));
    }

    /**
     * Flat damage plus the target's m_21233_ value (the max health the class note refers to) times
     * the HP fraction. With damage 5, a value of 200 and an HP fraction of 0.05, the result is 5 +
     * 10 = 15.
     */
    private float computeDamageFor(LivingEntity pTarget) {
        return (float) (this.damage + pTarget.m_21233_() * getHpDamage());
    }

    /**
     * Coordinates are narrowed to float for syncing, so large values lose precision. A null target
     * only clears HAS_TARGET and leaves the old coordinates, which getTargetPosition then hides.
     */
    public void setTargetPosition(Vec3 target) {
        if (target != null) {
            f_19804_.m_135381_(TARGET_X, (float) target.f_82479_);
            f_19804_.m_135381_(TARGET_Y, (float) target.f_82480_);
            f_19804_.m_135381_(TARGET_Z, (float) target.f_82481_);
            f_19804_.m_135381_(HAS_TARGET, true);
        } else {
            f_19804_.m_135381_(HAS_TARGET, false);
        }
    }

    public @Nullable Vec3 getTargetPosition() {
        if (!hasTarget()) {
            return null;
        }
        return new Vec3(
                f_19804_.m_135370_(TARGET_X),
                f_19804_.m_135370_(TARGET_Y),
                f_19804_.m_135370_(TARGET_Z)
        );
    }

    public boolean hasTarget() {
        return f_19804_.m_135370_(HAS_TARGET);
    }

    /**
     * The order matters: the base tick runs first, then the age limit, then homing. A bolt that
     * expires this tick never steers.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // A hit in the base tick has already exploded and discarded it.
        if (this.m_213877_()) return;

        // Check max age
        if (getMaxAge() > 0 && this.f_19797_ >= getMaxAge()) {
            // With a max age of 40, the bolt explodes on the tick its age counter reaches 40. Only
            // the server runs the explosion, but the removal below runs on both sides.
            if (!m_9236_().f_46443_) {
                explodeAtTarget();
            }
            m_146870_();
            return;
        }

        // Homing behavior (only on server)
        if (!m_9236_().f_46443_ && hasTarget() && !hasReachedTarget) {
            // Only the server steers, and only until the reached flag is set. Clients see the
            // result through the normal motion sync.
            Vec3 targetPos = getTargetPosition();
            if (targetPos != null) {
                // Check if close enough to target
                double distToTarget = this.m_20182_().m_82554_(targetPos);
                // The check uses straight-line distance. A bolt 0.8 blocks from the point explodes
                // here, at its own position rather than exactly at the target.
                if (distToTarget < 1.0) {
                    hasReachedTarget = true;
                    // Explode at exact target location
                    explodeAtTarget();
                    m_146870_();
                    return;
                }

                // Apply homing using slerp
                homeTowards(targetPos, homingStrength);
            }
        }
    }


    @Override
    protected Vec3 homeTowards(Vec3 target, float homingStrength) {
        // The old speed is kept as a scalar. The current and wanted directions are both reduced to
        // unit vectors, so only the heading changes. A bolt with zero motion stays at zero,
        // because the result is scaled by a speed of 0.
        double speed = this.m_20184_().m_82553_();
        Vec3 currentMotion = this.m_20184_().m_82541_();
        Vec3 wantedMotion = target.m_82546_(this.m_20182_()).m_82541_();
        // Blends the two unit directions by homingStrength (0.22 unless changed or loaded from
        // NBT), then rescales to the original speed. Homing therefore bends the path without
        // speeding the bolt up or slowing it down.
        Vec3 newMotion = Utils.slerp(homingStrength, currentMotion, wantedMotion).m_82490_(speed);
        this.m_20256_(newMotion);
        return newMotion;
    }

    @Override
    public void trailParticles() {
        Vec3 velocity = this.m_20184_();
        // This point is one velocity step behind the bolt. The loops below interpolate from it to
        // one step ahead, spreading the trail over the distance the bolt just covered.
        double dx = this.m_20185_() - velocity.f_82479_;
        double dy = this.m_20186_() - velocity.f_82480_;
        double dz = this.m_20189_() - velocity.f_82481_;
        // The particle count is m_82556_() of the velocity times 2, truncated and held to 1..4. A
        // result of 1.0 gives 2 particles, placed at delta 0 and 0.5.
        int particleCount = Mth.m_14045_((int) (velocity.m_82556_() * 2), 1, 4);

        switch (getElement()) {
            case 0 -> {
                // Acid - greenish smoke trail
                for (int i = 0; i < particleCount; i++) {
                    // The random jitter scales with the bolt's height, and it is subtracted from
                    // each coordinate. The y value is also raised by half the height, so the smoke
                    // trails from the body's middle.
                    Vec3 random = Utils.getRandomVec3(this.m_20206_() * 0.2f);
                    float delta = (float) i / (float) particleCount;
                    double x = Mth.m_14139_(delta, dx, this.m_20185_() + velocity.f_82479_);
                    double y = Mth.m_14139_(delta, dy, this.m_20186_() + velocity.f_82480_);
                    double z = Mth.m_14139_(delta, dz, this.m_20189_() + velocity.f_82481_);
                    m_9236_().m_6493_(
                            TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(),
                            true,
                            x - random.f_82479_,
                            y + this.m_20206_() * 0.5f - random.f_82480_,
                            z - random.f_82481_,
                            0, 0, 0
                    );
                }
            }
            case 1 -> {
                // Fire - smoke trail
                for (int i = 0; i < particleCount; i++) {
                    Vec3 random = Utils.getRandomVec3(this.m_20206_() * 0.2f);
                    float delta = (float) i / (float) particleCount;
                    double x = Mth.m_14139_(delta, dx, this.m_20185_() + velocity.f_82479_);
                    double y = Mth.m_14139_(delta, dy, this.m_20186_() + velocity.f_82480_);
                    double z = Mth.m_14139_(delta, dz, this.m_20189_() + velocity.f_82481_);
                    m_9236_().m_6493_(
                            ParticleHelper.FIERY_SMOKE,
                            true,
                            x - random.f_82479_,
                            y + this.m_20206_() * 0.5f - random.f_82480_,
                            z - random.f_82481_,
                            0, 0, 0
                    );
                }
            }
            case 2 -> {
                // Aqua - bubble spiral and foam
                float angle = -(((float) (Mth.m_14136_(m_20184_().f_82481_, m_20184_().f_82479_) * (double) (180F / (float) Math.PI))) + 90.0F);
                float yRot1 = angle;
                float length = 0.4f;
                int nbParticles = 8;
                for(int i = 0; i < nbParticles; ++i) {
                    float delta = (1.0f / (float) nbParticles) * i;
                    // Each of the 8 points is offset in phase by delta, an eighth of a step. The
                    // ring therefore shifts around as the tick count grows.
                    double spiralAngle = ((f_19797_ + delta) / 7.5f * 360f) * Mth.f_173967_;
                    Vec3 vec3 =  new Vec3(Math.cos(spiralAngle) * length, Math.sin(spiralAngle) * length, 0);
                    vec3 = vec3.m_82524_(yRot1 * Mth.f_173967_);
                    double offsetX = m_20185_() + vec3.f_82479_;
                    double offsetY = m_20186_() +  vec3.f_82480_ + m_20206_() / 2.0F;
                    double offsetZ = m_20189_() + vec3.f_82481_;
                    Vec3 random = Utils.getRandomVec3(0.05f);
                    this.m_9236_().m_6485_(
                            TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(),
                            true,
                            offsetX,
                            offsetY,
                            offsetZ,
                            random.f_82479_,
                            random.f_82480_,
                            random.f_82481_
                    );
                }
                // Add foamy water particles using CustomPoofParticleOptions
                int particleCount2 = Mth.m_14045_((int) (velocity.m_82556_() * 3), 2, 6);
                // The foam count uses a factor of 3, held to 2..6, so aqua trails stay denser than
                // the others. Each point is kept with a 50% chance.
                for (int i = 0; i < particleCount2; i++) {
                    Vec3 random = Utils.getRandomVec3(this.m_20206_() * 0.2f);
                    float delta = (float) i / (float) particleCount2;
                    double x = Mth.m_14139_(delta, dx, this.m_20185_() + velocity.f_82479_);
                    double y = Mth.m_14139_(delta, dy, this.m_20186_() + velocity.f_82480_);
                    double z = Mth.m_14139_(delta, dz, this.m_20189_() + velocity.f_82481_);
                    if(f_19796_.m_188501_() < 0.5f) {
                        float[] color = new float[]{0.46F, 0.83F, 0.96F};
                        // The same random offset goes to all three channels, so only the
                        // brightness of the tint varies. For example, 0.46 * 255 truncates to 117,
                        // an offset of +5 gives 122, and each channel is clamped to 0..255.
                        int ra = this.f_19796_.m_188503_(20) - 10;
                        int r = Math.max(0, Math.min(255, (int)(color[0] * 255.0F) + ra));
                        int g = Math.max(0, Math.min(255, (int)(color[1] * 255.0F) + ra));
                        int b = Math.max(0, Math.min(255, (int)(color[2] * 255.0F) + ra));

                        this.m_9236_().m_7106_(new CustomPoofParticleOptions(r, g, b, 0.05f),
                                x - random.f_82479_,
                                y + this.m_20206_() * 0.5f - random.f_82480_,
                                z - random.f_82481_,
                                0, -0.01D, 0
                        );
                    }
                }
            }
        }
    }

    /**
     * Left empty because impact visuals are sent as packets from spawnExplosionParticles instead.
     */
    @Override
    public void impactParticles(double x, double y, double z) {
    }

    @Override
    public float getSpeed() {
        return (float) 1;
    }

    /**
     * No base impact sound; explodeAtTarget plays an element-specific sound itself.
     */
    @Override
    public Optional<Supplier<SoundEvent>> getImpactSound() {
        return Optional.empty();
    }

    @Override
    protected void m_6532_(HitResult pResult) {
        if (!this.m_9236_().f_46443_) {
            // When entity hits are off, this method does nothing for an entity hit. Any other hit
            // explodes first and then hands the hit result to discardHelper.
            if (pResult.m_6662_() == HitResult.Type.ENTITY && !canHitEntities()) {
                // no impact
            } else {
                explodeAtTarget();
                discardHelper(pResult);
            }
        }

    }

    /**
     * Runs only on the server, at the bolt's current position. Damage, sound and particles all
     * happen here together.
     */
    private void explodeAtTarget() {
        if (!m_9236_().f_46443_) {
            Vec3 explosionPos = this.m_20182_();
            float explosionRadius = getExplosionRadius();
            float explosionRadiusSqr = explosionRadius * explosionRadius;

            // A cube search box is used first, then narrowed to a sphere by squared distance. With
            // radius 3, an entity offset by (2, 2, 2) is inside the box, but its squared distance
            // is 12, which is more than 9, so it takes no damage.
            AABB searchBox = new AABB(
                    explosionPos.f_82479_ - explosionRadius, explosionPos.f_82480_ - explosionRadius, explosionPos.f_82481_ - explosionRadius,
                    explosionPos.f_82479_ + explosionRadius, explosionPos.f_82480_ + explosionRadius, explosionPos.f_82481_ + explosionRadius
            );

            // Only LivingEntity instances are collected. m_5603_ then filters them further, using
            // the same check the projectile applies to hits.
            List<Entity> entities = this.m_9236_().m_6249_(this, searchBox, entity -> entity instanceof LivingEntity);

            for (Entity entity : entities) {
                if (!this.m_5603_(entity)) continue;

                double distanceSqr = entity.m_20238_(explosionPos);
                if (distanceSqr < (double)explosionRadiusSqr) {
                    Vec3 entityCenter = entity.m_20191_().m_82399_();
                    // Line of sight is traced to the centre of the entity's box, so a wall between
                    // the blast and that centre blocks the damage.
                    if (Utils.hasLineOfSight(this.m_9236_(), explosionPos, entityCenter, true)) {
                        if (entity instanceof LivingEntity livingEntity) {

                            livingEntity.m_6469_(
                                    TravelopticsDamageTypes.causeZaevorathMagicDamage(this, m_19749_()),
                                    computeDamageFor(livingEntity)
                            );

                        }

                    }

                }
            }

            // The pitch is 0.7 times 1 plus 0.2 times the difference of two random floats. If both
            // fall in 0..1, the pitch lies between 0.56 and 0.84.
            this.m_9236_().m_6263_(
                    null,
                    explosionPos.f_82479_,
                    explosionPos.f_82480_,
                    explosionPos.f_82481_,
                    getExplosionSound(),
                    SoundSource.NEUTRAL,
                    1.2F,
                    (1.0F + (this.m_9236_().f_46441_.m_188501_() - this.m_9236_().f_46441_.m_188501_()) * 0.2F) * 0.7F
            );
            // The particle packet only reaches players tracking this entity, so it must be sent
            // before the bolt is removed.
            spawnExplosionParticles();
        }
    }

    private SoundEvent getExplosionSound() {
        // Unknown element values fall back to the same sound as fire.
        return switch (getElement()) {
            case 0 -> SoundRegistry.ACID_ORB_IMPACT.get();
            case 1 -> SoundEvents.f_11913_;
            case 2 -> TravelopticsSounds.HYDROSHOT_IMPACT.get();
            default -> SoundEvents.f_11913_;
        };
    }

    private void spawnExplosionParticles() {
        Vec3 impactPos = this.m_20182_();
        float radius = getExplosionRadius();

        // Unlike the sound, element values outside 0..2 send no particle packet at all.
        switch (getElement()) {
            case 0 -> TravelopticsMessages.sendToPlayersTrackingEntity(this, new AcidicExplosionParticlesPacket(impactPos, radius));
            case 1 -> PacketDistributor.sendToPlayersTrackingEntity(this, new FieryExplosionParticlesPacket(impactPos, radius));
            case 2 -> TravelopticsMessages.sendToPlayersTrackingEntity(this, new AquaExplosionParticlesPacket(impactPos, radius));
        }
    }

    public float[] getElementRGB() {
        // Nature is also the fallback colour for any element value other than 1 or 2.
        switch (getElement()) {
            case 1: // Fire
                return new float[]{1.0f, 0.53f, 0.11f};
            case 2: // Aqua
                return new float[]{0.46f, 0.83f, 0.96f};
            case 0: // Nature
            default:
                return new float[]{0.55f, 1.0f, 0.03f};
        }
    }

    @Override
    protected void m_7380_(CompoundTag compoundTag) {
        super.m_7380_(compoundTag);
        compoundTag.m_128405_("Element", getElement());
        compoundTag.m_128405_("MaxAge", getMaxAge());
        // Homing strength and the reached flag are not synced, so NBT is their only persistence.
        // Target keys are written only while a target is set.
        compoundTag.m_128350_("HomingStrength", this.homingStrength);
        compoundTag.m_128379_("HasReachedTarget", this.hasReachedTarget);
        compoundTag.m_128379_("HitEntity", canHitEntities());
        compoundTag.m_128350_("HpDamage", getHpDamage());
        Vec3 target = getTargetPosition();
        if (target != null) {
            compoundTag.m_128347_("TargetX", target.f_82479_);
            compoundTag.m_128347_("TargetY", target.f_82480_);
            compoundTag.m_128347_("TargetZ", target.f_82481_);
        }
    }

    @Override
    protected void m_7378_(CompoundTag compoundTag) {
        super.m_7378_(compoundTag);
        if (compoundTag.m_128441_("Element")) {
            setElement(compoundTag.m_128451_("Element"));
        }
        if (compoundTag.m_128441_("MaxAge")) {
            setMaxAge(compoundTag.m_128451_("MaxAge"));
        }
        if (compoundTag.m_128441_("HomingStrength")) {
            this.homingStrength = compoundTag.m_128457_("HomingStrength");
        }
        if (compoundTag.m_128441_("HasReachedTarget")) {
            this.hasReachedTarget = compoundTag.m_128471_("HasReachedTarget");
        }
        if (compoundTag.m_128441_("HitEntity")) {
            setHitEntity(compoundTag.m_128471_("HitEntity"));
        }
        if (compoundTag.m_128441_("HpDamage")) {
            setHpDamage(compoundTag.m_128457_("HpDamage"));
        }
        // Only TargetX is checked, so TargetY and TargetZ are read on the assumption that they
        // were saved together with it. Loading a target also sets HAS_TARGET again through
        // setTargetPosition.
        if (compoundTag.m_128441_("TargetX")) {
            Vec3 target = new Vec3(
                    compoundTag.m_128459_("TargetX"),
                    compoundTag.m_128459_("TargetY"),
                    compoundTag.m_128459_("TargetZ")
            );
            setTargetPosition(target);
        }
    }

    /**
     * GeckoLib Animation handling
     */
    private static final RawAnimation ANIMATION_LOOP = RawAnimation.begin().thenLoop("idle");

    /**
     * Always sets the same looping idle animation and never stops, whatever the bolt's state.
     */
    private <E extends CatalyticBoltHomingEntity> PlayState animationPredicate(AnimationState<E> event) {
        event.getController().setAnimation(ANIMATION_LOOP);
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The transition length of 0 means the idle loop starts without blending.
        controllers.add(new AnimationController<>(this, "controller", 0, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
