/*
 * A GeckoLib-animated entity that falls until it is grounded and, on the server, runs a lifecycle
 * keyed on its tick count: an intro, an active window of AgeTicks ticks, then an outro after which
 * it is discarded. Within the window a timer alternates idle and attack phases, and each attack
 * releases one PhantomBloomFly carrying this entity's damage and owner toward a chosen target. The
 * attacking flag, damage and window length are synced data, which the client's animation
 * controllers read to pick the intro, attack, idle and outro clips. Owner and target are kept as a
 * live reference plus a UUID, so both survive saving.
 */
package com.ralberex.traveloptics.entity.projectiles.phantom_bloom;

import com.ralberex.traveloptics.init.TravelopticsEntities;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;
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
 * A flytrap that plays an intro, then periodically releases homing
 * {@link PhantomBloomFly} projectiles at living targets (never the owner, tamed
 * creatures or the owner's allies), then plays an outro and despawns.
 */
public class PhantomFlytrapEntity extends Entity implements GeoEntity {
    /**
     * Ticks at each end of the life when no attacks run; the discard comes OUTRO_TICKS after the
     * active window closes.
     */
    private static final int INTRO_TICKS = 10;
    private static final int OUTRO_TICKS = 10;
    /**
     * Ticks counted while idle before an attack starts.
     */
    private static final int ATTACK_INTERVAL = 40;
    /**
     * An attack phase lasts this long and releases its fly on tick 20, so a full cycle is 40 idle
     * plus 25 attacking, 65 ticks.
     */
    private static final int ATTACK_LENGTH = 25;
    private static final int ATTACK_RELEASE_TICK = 20;

    /**
     * Synced so that the client can choose between the attack and idle clips.
     */
    private static final EntityDataAccessor<Boolean> ATTACKING = SynchedEntityData.m_135353_(PhantomFlytrapEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(PhantomFlytrapEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Length of the active window, 100 ticks by default; setAgeTicks keeps it at least 1.
     */
    private static final EntityDataAccessor<Integer> AGE_TICKS = SynchedEntityData.m_135353_(PhantomFlytrapEntity.class, EntityDataSerializers.f_135028_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cached owner; after a reload only ownerUuid is set, and getOwner looks the entity up again
     * on the server.
     */
    private LivingEntity owner;
    private UUID ownerUuid;
    private LivingEntity target;
    private UUID targetUuid;
    /**
     * Counts idle ticks up to ATTACK_INTERVAL, then restarts at 0 to count the ticks of the attack
     * phase.
     */
    private int attackTimer;

    public PhantomFlytrapEntity(EntityType<? extends PhantomFlytrapEntity> entityType, Level level) {
        super(entityType, level);
    }

    public PhantomFlytrapEntity(Level level, LivingEntity owner) {
        this((EntityType<? extends PhantomFlytrapEntity>) TravelopticsEntities.PHANTOM_FLYTRAP.get(), level);
        // The caster's UUID is saved, and the caster becomes the owner of each released fly.
        this.setOwner(owner);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(ATTACKING, false);
        this.f_19804_.m_135372_(DAMAGE, 0f);
        this.f_19804_.m_135372_(AGE_TICKS, 100);
    }

    public boolean isAttacking() {
        return this.f_19804_.m_135370_(ATTACKING);
    }

    public void setAttacking(boolean attacking) {
        this.f_19804_.m_135381_(ATTACKING, attacking);
    }

    public float getDamage() {
        return this.f_19804_.m_135370_(DAMAGE);
    }

    public void setDamage(float damage) {
        this.f_19804_.m_135381_(DAMAGE, damage);
    }

    public int getAgeTicks() {
        return this.f_19804_.m_135370_(AGE_TICKS);
    }

    public void setAgeTicks(int ticks) {
        this.f_19804_.m_135381_(AGE_TICKS, Math.max(1, ticks));
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
        this.ownerUuid = owner == null ? null : owner.m_20148_();
    }

    @Nullable
    public LivingEntity getOwner() {
        // Resolves the saved UUID on the server the first time it is needed; on the client, or
        // while no entity with that UUID is found, the result stays null.
        if (this.owner == null && this.ownerUuid != null && this.m_9236_() instanceof ServerLevel serverLevel && serverLevel.m_8791_(this.ownerUuid) instanceof LivingEntity living) {
            this.owner = living;
        }
        return this.owner;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
        this.targetUuid = target == null ? null : target.m_20148_();
    }

    @Nullable
    public LivingEntity getTarget() {
        if (this.target == null && this.targetUuid != null && this.m_9236_() instanceof ServerLevel serverLevel && serverLevel.m_8791_(this.targetUuid) instanceof LivingEntity living) {
            this.target = living;
        }
        return this.target;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Movement runs on both sides: while airborne, 0.04 is taken off the vertical motion each
        // tick with no drag, and on the ground the motion is zeroed.
        if (!this.m_20096_()) {
            this.m_20256_(this.m_20184_().m_82520_(0, -0.04, 0));
            this.m_6478_(MoverType.SELF, this.m_20184_());
        } else {
            this.m_20256_(Vec3.f_82478_);
        }

        if (!this.m_9236_().f_46443_) {
            // With the default AgeTicks of 100, activeEnd is 110, attacks run for tick counts 11
            // to 110, and the entity is discarded at 120. The timer reaches 40 at count 50 and
            // starts an attack that releases a fly at 70 and ends at 75. The next attack would
            // start at 115, past the window, so only one fly is released.
            int activeEnd = INTRO_TICKS + this.getAgeTicks();
            if (this.f_19797_ >= activeEnd + OUTRO_TICKS) {
                this.m_146870_();
            }
            if (this.f_19797_ > INTRO_TICKS && this.f_19797_ <= activeEnd) {
                tickAttackCycle();
            }
            // Ends an attack that the closing window cut off, so the client leaves the attack clip
            // during the outro.
            if (this.f_19797_ > activeEnd && this.isAttacking()) {
                this.setAttacking(false);
            }
        }
    }

    private void tickAttackCycle() {
        this.attackTimer++;
        if (!this.isAttacking() && this.attackTimer >= ATTACK_INTERVAL) {
            this.setAttacking(true);
            // The timer restarts on the same tick the attack begins, so the release fires only
            // ATTACK_RELEASE_TICK ticks later.
            this.attackTimer = 0;
        }
        if (this.isAttacking()) {
            if (this.attackTimer == ATTACK_RELEASE_TICK) {
                releaseFly();
            }
            if (this.attackTimer >= ATTACK_LENGTH) {
                this.setAttacking(false);
                this.attackTimer = 0;
            }
        }
    }

    private void releaseFly() {
        LivingEntity flyTarget = resolveTarget();
        // With no target, the attack animation still plays but nothing is released.
        if (flyTarget == null) return;

        // The fly is owned by the flytrap's owner rather than the flytrap, so its damage names
        // that owner as cause, and that owner's allies are skipped on rebound.
        PhantomBloomFly fly = new PhantomBloomFly(this.m_9236_(), this.getOwner());
        // Spawns at the top of the flytrap's box.
        fly.m_6034_(this.m_20185_(), this.m_20186_() + this.m_20206_(), this.m_20189_());
        fly.setDamage(this.getDamage());
        fly.setMaxAge(80);
        fly.setSpeed(0.55f);
        fly.setHomingTarget(flyTarget);
        // Converts yaw from degrees to radians; the launch vector (-sin, 2.2, cos) has a
        // horizontal length of 1 against a vertical 2.2, so the fly leaves about 66 degrees above
        // horizontal, leaning the way the flytrap faces.
        float yaw = this.m_146908_() * 0.017453292F;
        fly.shoot(new Vec3(-Mth.m_14031_(yaw), 2.2, Mth.m_14089_(yaw)).m_82541_());
        this.m_9236_().m_7967_(fly);
        this.m_5496_(SoundEvents.f_144057_, 1.5F, 0.7f + this.f_19796_.m_188501_() * 0.2f);
    }

    @Nullable
    private LivingEntity resolveTarget() {
        // Keeps the assigned target while it is alive; otherwise it picks uniformly among valid
        // entities within 15 blocks of the box, and that pick is not stored, so later releases may
        // choose a different one.
        LivingEntity current = this.getTarget();
        if (current != null && current.m_6084_()) {
            return current;
        }
        List<LivingEntity> candidates = this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(15.0), this::isValidTarget);
        return candidates.isEmpty() ? null : candidates.get(this.f_19796_.m_188503_(candidates.size()));
    }

    /** Valid target: alive, not the owner, not a tamed pet, not allied with the owner. */
    private boolean isValidTarget(LivingEntity candidate) {
        LivingEntity flytrapOwner = getOwner();
        if (!candidate.m_6084_() || candidate == flytrapOwner) return false;
        // Tamed animals are excluded whoever tamed them, and alliance is checked from both sides.
        if (candidate instanceof TamableAnimal tamable && tamable.m_21824_()) return false;
        if (flytrapOwner != null && (candidate.m_7307_(flytrapOwner) || flytrapOwner.m_7307_(candidate))) return false;
        return true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only UUIDs are written; getOwner and getTarget rebuild the live references lazily.
        if (this.ownerUuid != null) tag.m_128362_("Owner", this.ownerUuid);
        if (this.targetUuid != null) tag.m_128362_("Target", this.targetUuid);
        tag.m_128350_("Damage", this.getDamage());
        tag.m_128405_("AgeTicks", this.getAgeTicks());
        tag.m_128405_("AttackTimer", this.attackTimer);
        // Saving the tick count lets a reloaded flytrap resume its lifecycle instead of replaying
        // the intro.
        tag.m_128405_("Age", this.f_19797_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) this.ownerUuid = tag.m_128342_("Owner");
        if (tag.m_128403_("Target")) this.targetUuid = tag.m_128342_("Target");
        this.setDamage(tag.m_128457_("Damage"));
        // A missing AgeTicks reads as 0, which setAgeTicks raises to 1.
        this.setAgeTicks(tag.m_128451_("AgeTicks"));
        this.attackTimer = tag.m_128451_("AttackTimer");
        this.f_19797_ = tag.m_128451_("Age");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet lets the client construct this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation ATTACK_ANIM = RawAnimation.begin().thenPlay("attack");
    private static final RawAnimation INTRO_ANIM = RawAnimation.begin().thenPlay("intro");
    private static final RawAnimation OUTRO_ANIM = RawAnimation.begin().thenPlay("outro");

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // The two controllers run side by side: one blends between attack and idle over 5 ticks,
        // the other plays the intro and outro with no blend.
        controllerRegistrar.add(new AnimationController<>(this, "action_controller", 5, this::actionPredicate));
        controllerRegistrar.add(new AnimationController<>(this, "transform_controller", 0, this::transformPredicate));
    }

    private PlayState actionPredicate(AnimationState<PhantomFlytrapEntity> event) {
        if (this.isAttacking()) {
            event.getController().setAnimation(ATTACK_ANIM);
        } else {
            event.getController().setAnimation(IDLE_ANIM);
        }
        return PlayState.CONTINUE;
    }

    private PlayState transformPredicate(AnimationState<PhantomFlytrapEntity> event) {
        // Stops between the intro and the outro, leaving the action controller alone in charge;
        // the outro boundary is the same INTRO_TICKS + AgeTicks as the server's activeEnd.
        PlayState result = PlayState.STOP;
        if (this.f_19797_ <= INTRO_TICKS) {
            event.getController().setAnimation(INTRO_ANIM);
            result = PlayState.CONTINUE;
        }
        if (this.f_19797_ > INTRO_TICKS + this.getAgeTicks()) {
            event.getController().setAnimation(OUTRO_ANIM);
            result = PlayState.CONTINUE;
        }
        return result;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
