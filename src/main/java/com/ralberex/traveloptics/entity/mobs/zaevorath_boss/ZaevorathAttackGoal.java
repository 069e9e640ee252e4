/*
 * Runs the boss's whole attack cycle on top of WarlockAttackGoal. handleAttackLogic takes one off
 * meleeAnimTimer per call, turns the remaining time into an elapsed animation tick, and hands that
 * tick to the handler for the current attack. Each handler fires sounds, particles, spawned
 * entities, area damage and forced rotations on fixed ticks. The AttackType table holds each
 * attack's length, damage figures, cooldown interval range, hit ticks and optional oriented
 * hitboxes, which performMeleeAttack resolves on hit frames. randomizeNextAttack picks what
 * follows from health, phase, cooldowns and distance. doMeleeAction must run first so that
 * currentAttack and the timer are set before any handler reads them.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss;

import com.ralberex.traveloptics.api.entity.ai.WarlockAttackGoal;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.animated_particle.ZaevorathDescentOfDecayAnimatedParticle;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.animated_particle.ZaevorathRiftOfWaningMoonAnimatedParticle;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.ZaevorathTargetVelocityTracker;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.aqua_quake_beam.AquaQuakeBeamEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_ball.CatalyticBallEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_beam.CatalyticBeamEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_eruption_beam.CatalyticEruptionBeamEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.radioactive_tree.RadioactiveTreeEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.waning_moon.WaningMoonEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorPathEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusEntity;
import com.ralberex.traveloptics.entity.visual.end_portal_visual.EndPortalVisualEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.network.ClientboundSpawnChargingTrailParticle;
import com.ralberex.traveloptics.network.ForceLookAtPacket;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarFireParticleOptions;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarLunaParticleOptions;
import com.ralberex.traveloptics.particle.jump_indicator.JumpIndicatorParticleOptions;
import com.ralberex.traveloptics.particle.jump_indicator.JumpIndicatorPurpleParticleOptions;
import com.ralberex.traveloptics.util.TravelopticsColors;
import com.ralberex.traveloptics.util.TravelopticsImpactFramePresets;
import com.ralberex.traveloptics.util.TravelopticsParticleHelper;
import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.RingParticle;
import com.google.common.base.Supplier;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.entity.mobs.goals.melee.AttackAnimationData;
import io.redspace.ironsspellbooks.network.SyncAnimationPacket;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;
import io.redspace.ironsspellbooks.setup.PacketDistributor;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class ZaevorathAttackGoal extends WarlockAttackGoal {

    /**
     * The boss handed to the constructor, kept with its own type so that boss-only methods such as
     * the timed visual setters, the cooldown flags and getDevourScaledPostAttack can be called on
     * it.
     */
    final ZaevorathBossEntity zaevorath;
    /**
     * When true, performMeleeAttack outlines each resolved oriented hitbox with particles before
     * it looks for victims. It starts false.
     */
    private boolean visualizeHitboxes = false;
    /**
     * Per-call turn limits in degrees for forceFaceTarget and getNewBodyRot. The head turns at
     * most 12. The body turns at most 8 once the head leads it by more than 45, and otherwise at
     * most 8 × 0.3 = 2.4.
     */
    private static final float BODY_ROTATION_SPEED = 8.0F;
    private static final float HEAD_ROTATION_SPEED = 12.0F;
    private static final float MAX_HEAD_BODY_DIFFERENCE = 45.0F;
    /**
     * Factors for the two mini-ultimates whose damage is carried by spawned entities. The f_22281_
     * attribute is multiplied by 1.5 for the DESCENT_OF_DECAY tree and the RIFT_OF_THE_WANING_MOON
     * bolts. The flat hp figures of 1.0 are passed through getDevourScaledPostAttack before the
     * entity receives them.
     */
    private static final float descentOfDecayDamageMultiplier = 1.5f;
    private static final float descentOfDecayHpDamage = 1.0f;
    private static final float riftOfWaningMoonBoltDamageMultiplier = 1.5f;
    private static final float riftOfWaningMoonBoltHpDamage = 1.0f;

    /**
     * Degrees written by captureSweepArc at the aim-lock tick of the sweeping breath and read on
     * every later tick of that attack, so they must be captured before the wind-up and sweep ticks
     * use them.
     */
    private float sweepStartYaw;
    private float sweepEndYaw;
    private float sweepWindUpYaw;

    /**
     * Sets nextAttack straight away so the first doMeleeAction has an attack to start. If target
     * is null or m_21224_ is true at this moment, randomizeNextAttack yields HEAD_SLAM. Field
     * initializers such as comboChance = 0.3 and meleeAnimTimer = -1 run before this body, even
     * though they are declared below it. Forcing wantsToMelee true means handleAttackLogic only
     * falls back to the base caster logic because of range or casting.
     */
    public ZaevorathAttackGoal(ZaevorathBossEntity boss, double speedModifier, int minAttackInterval, int maxAttackInterval,
                               float meleeRange) {
        super(boss, speedModifier, minAttackInterval, maxAttackInterval, meleeRange);
        this.zaevorath = boss;
        this.nextAttack = randomizeNextAttack();
        this.wantsToMelee = true;
    }

    /**
     * Ticks left in the running attack. doMeleeAction sets it to the attack's length and
     * handleAttackLogic takes one off per call. A value above 0 means an animation is playing, 0
     * marks the tick it ends, and -1 or lower means idle.
     */
    private int meleeAnimTimer = -1;
    /**
     * currentAttack is the attack playing now or played last; it is not cleared when an animation
     * ends. doMeleeAction copies nextAttack into it. When queueCombo is set, it takes priority
     * over nextAttack on the tick the animation ends.
     */
    private AttackType currentAttack;
    private AttackType nextAttack;
    private AttackType queueCombo;
    /**
     * Base combo chance after a successful single-hit strike. It is doubled when the struck
     * entity's m_21254_ is true, so 0.3 becomes 0.6.
     */
    private float comboChance = 0.3F;

    /**
     * Compares against currentAttack, which stays set after its animation finishes until
     * doMeleeAction, forceInterruptDevour or forceStopAttack replaces it, so a true answer does
     * not alone mean the animation is still playing.
     */
    public boolean isCurrentAttack(AttackType type) {
        return currentAttack == type;
    }

    /**
     * One box turned with the boss's horizontal facing, in blocks. forward is its depth along the
     * facing, width its extent along the side axis, and height its vertical extent. The offsets
     * move its centre from the boss position along facing, side axis and up. Example: (8, 7, 9, 3,
     * -8, 3) centres it 3 ahead, 8 toward the negative side and 3 up, spanning 4.5 forward and
     * back, 4 to each side and 3.5 up and down.
     */
    public static class HitBoxConfig {
        public final double width;
        public final double height;
        public final double forward;
        public final double forwardOffset;
        public final double sideOffset;
        public final double upOffset;

        public HitBoxConfig(double width, double height, double forward, double forwardOffset, double sideOffset,
                            double upOffset) {
            this.width = width;
            this.height = height;
            this.forward = forward;
            this.forwardOffset = forwardOffset;
            this.sideOffset = sideOffset;
            this.upOffset = upOffset;
        }
    }

    /**
     * Maps elapsed animation ticks to boxes. A tick with no entry gets defaultBox, which is null
     * in every AttackType below, and a null box sends performMeleeAttack to the distance-only
     * legacy path.
     */
    public static class MultiHitBoxConfig {
        private final Map<Integer, HitBoxConfig> hitBoxMap = new HashMap<>();
        private final HitBoxConfig defaultBox;

        public MultiHitBoxConfig(HitBoxConfig defaultBox) {
            this.defaultBox = defaultBox;
        }

        /**
         * Returns this so calls can chain inside the enum table. Adding a timestamp a second time
         * replaces the earlier box.
         */
        public MultiHitBoxConfig addHitBox(int timestamp, HitBoxConfig box) {
            hitBoxMap.put(timestamp, box);
            return this;
        }

        public HitBoxConfig getHitBoxForTimestamp(int timestamp) {
            return hitBoxMap.getOrDefault(timestamp, defaultBox);
        }

        /**
         * True with a non-null default or at least one entry. With a null default it only says
         * that some tick has a box, not that the current tick does.
         */
        public boolean hasHitBoxes() {
            return defaultBox != null || !hitBoxMap.isEmpty();
        }
    }

    /**
     * Constructor order: length in ticks, animation id, multiplier on the f_22281_ attribute,
     * fraction of the victim's m_21233_ added as damage, legacy melee range, lifesteal fraction,
     * min and max cooldown interval, optional hitbox table, then the hit ticks. Several constants
     * share an animation id but still get separate handlers.
     */
    public enum AttackType {
        /**
         * The side offset steps from -8 through 0 to +8 over ticks 39–44.
         * handleHeadSwipeRightLogic spawns its blocks and smoke trail in the same order, and
         * HEAD_SWIPE_LEFT mirrors the signs.
         */
        HEAD_SWIPE_RIGHT(80, "zaevorath_head_swipe_right", 0.25f, 0.10f, 8.5f, 0.08f, 15, 20,
                new MultiHitBoxConfig(null)
                        .addHitBox(39, new HitBoxConfig(8, 7, 9, 3, -8, 3))
                        .addHitBox(40, new HitBoxConfig(8, 7, 9, 3, -8, 3))
                        .addHitBox(41, new HitBoxConfig(8, 7, 9, 5, 0, 3))
                        .addHitBox(42, new HitBoxConfig(8, 7, 9, 5, 0, 3))
                        .addHitBox(43, new HitBoxConfig(8, 7, 9, 3, 8, 3))
                        .addHitBox(44, new HitBoxConfig(8, 7, 9, 3, 8, 3)),
                39, 40, 41, 42, 43, 44),
        HEAD_SWIPE_LEFT(80, "zaevorath_head_swipe_left", 0.25f, 0.10f, 8.5f, 0.08f, 15, 20,
                new MultiHitBoxConfig(null)
                        .addHitBox(39, new HitBoxConfig(8, 7, 9, 3, 8, 3))
                        .addHitBox(40, new HitBoxConfig(8, 7, 9, 3, 8, 3))
                        .addHitBox(41, new HitBoxConfig(8, 7, 9, 5, 0, 3))
                        .addHitBox(42, new HitBoxConfig(8, 7, 9, 5, 0, 3))
                        .addHitBox(43, new HitBoxConfig(8, 7, 9, 3, -8, 3))
                        .addHitBox(44, new HitBoxConfig(8, 7, 9, 3, -8, 3)),
                39, 40, 41, 42, 43, 44),
        /**
         * The boxes drop and lengthen as the head comes down. At 31 the box is 3 tall and centred
         * 8 up. By 36 it is 15 deep and 5 tall, centred 7.5 ahead and 1.5 up, so it covers 0 to 15
         * blocks in front and 1 below to 4 above the boss position.
         */
        HEAD_SLAM(105, "zaevorath_head_slam", 0.45f, 0.15f, 9f, 0.10f, 20, 25,
                new MultiHitBoxConfig(null)
                        .addHitBox(31, new HitBoxConfig(8, 3, 7.5, 6, 0, 8))
                        .addHitBox(33, new HitBoxConfig(8, 3, 11.25, 6, 0, 5))
                        .addHitBox(36, new HitBoxConfig(8, 5, 15, 7.5, 0, 1.5))
                        .addHitBox(37, new HitBoxConfig(8, 5, 15, 7.5, 0, 1.5)),
                31, 33, 36, 37),
        /**
         * Chains a swipe with HEAD_SWIPE_LEFT's side order (+8, 0, -8 at 40, 41, 43) and a swipe
         * with the right order (-8, 0, +8 at 67, 68, 70). It ends with a slam whose boxes at 111,
         * 113 and 115 repeat HEAD_SLAM's first three shapes 80 ticks later.
         */
        HEAD_COMBO(185, "zaevorath_head_combo", 0.35f, 0.1f, 9f, 0.1f, 25, 30,
                new MultiHitBoxConfig(null)
                        .addHitBox(40, new HitBoxConfig(8, 7, 9, 3, 8, 3))
                        .addHitBox(41, new HitBoxConfig(8, 7, 9, 5, 0, 3))
                        .addHitBox(43, new HitBoxConfig(8, 7, 9, 3, -8, 3))
                        .addHitBox(67, new HitBoxConfig(8, 7, 9, 3, -8, 3))
                        .addHitBox(68, new HitBoxConfig(8, 7, 9, 5, 0, 3))
                        .addHitBox(70, new HitBoxConfig(8, 7, 9, 3, 8, 3))
                        .addHitBox(111, new HitBoxConfig(8, 3, 7.5, 6, 0, 8))
                        .addHitBox(113, new HitBoxConfig(8, 3, 11.25, 6, 0, 5))
                        .addHitBox(115, new HitBoxConfig(8, 5, 15, 7.5, 0, 1.5)),
                40, 41, 43, 67, 68, 70, 111, 113, 115),
        /**
         * Has no hitbox table, so any hit-frame melee for it goes through performLegacyMeleeAttack
         * with range 1.0, a squared distance of at most 1. Its projectile is launched separately
         * by handleBasicRangedLogic at tick 19.
         */
        BASIC_RANGED(40, "zaevorath_basic_ranged", 0.15f, 0.10f, 1.0f, 0.0f, 15, 20, null, 18),
        /**
         * The box keys 52, 76 and 102 are the same ticks on which handleTailStompLogic deals its
         * own 30-block area damage.
         */
        TAIL_STOMP(140, "zaevorath_tail_stomp", 0.7f, 0.33f, 5.0f, 0.10f, 30, 35,
                new MultiHitBoxConfig(null)
                        .addHitBox(52, new HitBoxConfig(7, 4, 7, 0, 0, 2))
                        .addHitBox(76, new HitBoxConfig(7, 4, 7, 0, 0, 2))
                        .addHitBox(102, new HitBoxConfig(8, 4, 8, 0, 0, 2)),
                52, 76, 102),
        MAGMA_STOMP(80, "zaevorath_short_tail_stomp", 0.50f, 0.42f, 5.0f, 0.10f, 35, 40,
                new MultiHitBoxConfig(null)
                        .addHitBox(40, new HitBoxConfig(7, 4, 7, 0, 0, 2)),
                40),
        /**
         * Hit tick 83 has no entry in the box table, so a hit frame there takes the legacy path
         * with range 9. The boxes at 75–81 widen from 15 to 22 while their centre drops from 18 to
         * 6 up.
         */
        REAPPEARANCE_OF_RUIN(125, "zaevorath_ground_eruption", 2.0f, 1.0f, 9.0f, 0.10f, 40, 50,
                new MultiHitBoxConfig(null)
                        .addHitBox(75, new HitBoxConfig(15, 4, 15, 0, 0, 18))
                        .addHitBox(78, new HitBoxConfig(18, 4, 18, 0, 0, 12))
                        .addHitBox(81, new HitBoxConfig(22, 4, 22, 0, 0, 6)),
                75, 78, 81, 83),
        /**
         * The single hit tick 198 equals HIT_FRAME in handleDevourLogic. Its interval range of
         * 5–10 is the shortest of any constant here, so the next attack follows soon after.
         */
        DEVOUR(230, "zaevorath_devour", 2.5f, 2.0f, 12.0f, 1.0f, 5, 10, null, 198),
        /**
         * The three breath attacks share length 95, one animation id and hit tick 50. They differ
         * in handler, damage and cooldown interval, and DELUGE's 60–80 gives the longest wait of
         * the three.
         */
        LASER_BREATH(95, "zaevorath_laser_breath", 0.25f, 0.05f, 3.0f, 0.00f, 25, 30, null, 50),
        SWEEPING_LASER_BREATH(95, "zaevorath_laser_breath", 0.25f, 0.10f, 3.0f, 0.00f, 35, 40, null, 50),
        DELUGE_BENEATH_THE_HEAVENS(95, "zaevorath_laser_breath", 0.45f, 0.15f, 3.0f, 0.00f, 60, 80, null, 50),
        /**
         * Ten hit ticks, from 10 to 190 every 20.
         */
        CATALYTIC_STRIKE(195, "zaevorath_catalytic_strike", 0.15f, 0.15f, 2.0f, 0.1f, 40, 50, null, 10, 30, 50, 70, 90, 110, 130, 150, 170, 190),
        SHOOT_CATALYTIC_BOLT(51, "zaevorath_roar_facing_up", 0.15f, 0.1f, 2.0f, 0.10f, 20, 30, null, 40),
        /**
         * Hit ticks 49 and 285 bracket the window that opens with the tick-48 burst in
         * handleBurrowedStrikeLogic and closes with its tick-285 burst.
         */
        BURROWED_STRIKE(300, "zaevorath_burrow_bite", 0.35f, 0.15f, 2.0f, 0.00f, 50, 60, null, 49, 285),
        /**
         * Both mini-ultimates play the same animation. Their main damage comes from what their
         * handlers spawn, using the static multipliers above rather than these enum figures.
         */
        DESCENT_OF_DECAY(103, "zaevorath_mini_ultimates", 1.5f, 0.75f, 1.5f, 2f, 60, 80, null, 80),
        RIFT_OF_THE_WANING_MOON(103, "zaevorath_mini_ultimates", 1.5f, 0.75f, 1.5f, 2f, 55, 60, null, 80);

        public final AttackAnimationData data;
        public final float damageMultiplier;
        public final float hpBasedDamage;
        public final float attackRange;
        public final float lifesteal;
        public final int minInterval;
        public final int maxInterval;
        public final MultiHitBoxConfig hitBoxes;

        AttackType(int lengthInTicks, String animationId, float damageMultiplier, float hpBasedDamage, float attackRange,
                   float lifesteal, int minInterval, int maxInterval,
                   MultiHitBoxConfig hitBoxes, int... attackTimestamps) {
            this.data = new AttackAnimationData(lengthInTicks, animationId, attackTimestamps);
            this.damageMultiplier = damageMultiplier;
            this.hpBasedDamage = hpBasedDamage;
            this.attackRange = attackRange;
            this.lifesteal = lifesteal;
            this.minInterval = minInterval;
            this.maxInterval = maxInterval;
            this.hitBoxes = hitBoxes;
        }
    }

    /**
     * Draws the pause from the attack that just finished, so heavy attacks leave longer gaps:
     * after DELUGE_BENEATH_THE_HEAVENS the base overload is handed 60 and 80. Before any attack
     * has run, currentAttack is null and the base range applies.
     */
    @Override
    protected void resetMeleeAttackInterval(double distanceSquared) {
        if (currentAttack != null) {
            super.resetMeleeAttackInterval(distanceSquared, currentAttack.minInterval, currentAttack.maxInterval);
        } else {
            super.resetMeleeAttackInterval(distanceSquared);
        }
    }

    /**
     * Overrides the queued choice and drops any pending combo. handleAttackLogic takes queueCombo
     * before nextAttack when an animation ends, so a leftover combo would otherwise replace this
     * choice.
     */
    public void setNextAttack(AttackType attackType) {
        this.nextAttack = attackType;
        this.queueCombo = null;
    }

    /**
     * Turns remaining time into elapsed ticks. For HEAD_SLAM (105), a timer of 104 gives tick 1
     * and a timer of 70 gives tick 35. handleAttackLogic decrements before it dispatches and only
     * dispatches while the timer is above 0, so handlers see ticks 1 through length − 1. A result
     * of -1 means nothing is running.
     */
    private int getAnimationTick() {
        if (currentAttack != null && meleeAnimTimer >= 0) {
            return currentAttack.data.lengthInTicks - meleeAnimTimer;
        }
        return -1;
    }

    /**
     * Moves the boss position 3.5 blocks along the side axis (the flattened, normalised m_20154_
     * vector crossed with up) and 0.5 up. The tail stomp uses this point for debris, dust and its
     * sound, while its damage area stays centred on the boss.
     */
    private Vec3 getTailPosition() {
        Vec3 look = zaevorath.m_20154_();
        Vec3 flatLook = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
        Vec3 right = flatLook.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        Vec3 tailOffset = right.m_82490_(3.5);
        return zaevorath.m_20182_().m_82549_(tailOffset).m_82520_(0, 0.5, 0);
    }


    /**
     * Called once per tick of the attack goal. The timer is decremented first, then one branch
     * applies. Idle and unable to melee goes to the base caster logic. A running animation goes to
     * its handler and a hit-frame melee check. An animation that just ended with a combo queued
     * starts the combo at once. An animation that just ended otherwise picks the next attack and
     * resets the delay. Idle but close enough counts meleeAttackDelay down toward the next attack.
     */
    @Override
    protected void handleAttackLogic(double distanceSquared) {
        meleeAnimTimer--;

        float meleeRange = meleeRange();
        // Only idle states defer to super, so neither casting nor the target leaving melee range
        // cuts off an animation that is already playing.
        if (meleeAnimTimer < 0 && (!wantsToMelee || distanceSquared > meleeRange * meleeRange ||
                spellCastingMob.isCasting())) {
            super.handleAttackLogic(distanceSquared);
            return;
        }

        // isMeleeing is set true on every animated tick. Of the methods here, only
        // forceInterruptDevour and forceStopAttack set it back to false.
        if (meleeAnimTimer > 0) {
            zaevorath.isMeleeing = true;
            if (currentAttack == AttackType.TAIL_STOMP) {
                handleTailStompLogic(getAnimationTick());
            } else if (currentAttack == AttackType.DEVOUR) {
                handleDevourLogic(getAnimationTick());
            } else if (currentAttack == AttackType.LASER_BREATH) {
                handleLaserBreathLogic(getAnimationTick());
            } else if (currentAttack == AttackType.HEAD_SLAM) {
                handleHeadSlamLogic(getAnimationTick());
            } else if (currentAttack == AttackType.CATALYTIC_STRIKE) {
                handleCatalyticStrikeLogic(getAnimationTick());
            } else if (currentAttack == AttackType.SHOOT_CATALYTIC_BOLT) {
                handleShootCatalyticBoltLogic(getAnimationTick());
            } else if (currentAttack == AttackType.BURROWED_STRIKE) {
                handleBurrowedStrikeLogic(getAnimationTick());
            } else if (currentAttack == AttackType.DESCENT_OF_DECAY) {
                handleDescentOfDecayLogic(getAnimationTick());
            } else if (currentAttack == AttackType.HEAD_SWIPE_RIGHT) {
                handleHeadSwipeRightLogic(getAnimationTick());
            } else if (currentAttack == AttackType.HEAD_SWIPE_LEFT) {
                handleHeadSwipeLeftLogic(getAnimationTick());
            }
            else if (currentAttack == AttackType.HEAD_COMBO) {
                handleHeadComboLogic(getAnimationTick());
            }
            else if (currentAttack == AttackType.REAPPEARANCE_OF_RUIN) {
                handleReappearanceOfRuinLogic(getAnimationTick());
            }
            else if (currentAttack == AttackType.DELUGE_BENEATH_THE_HEAVENS) {
                handleDelugeBeneathTheHeavensLogic(getAnimationTick());
            }
            else if (currentAttack == AttackType.RIFT_OF_THE_WANING_MOON) {
                handleRiftOfTheWaningMoonLogic(getAnimationTick());
            }
            else if (currentAttack == AttackType.MAGMA_STOMP) {
                handleMagmaStompLogic(getAnimationTick());
            }
            else if (currentAttack == AttackType.BASIC_RANGED) {
                handleBasicRangedLogic(getAnimationTick());
            }
            else if (currentAttack == AttackType.SWEEPING_LASER_BREATH) {
                handleSweepingLaserBreathLogic(getAnimationTick());
            }

            // The handler runs before this check, so effects for a tick are spawned before that
            // tick's damage. isHitFrame is given the remaining timer, while performMeleeAttack
            // looks up its box by elapsed tick.
            if (currentAttack.data.isHitFrame(meleeAnimTimer)) {
                performMeleeAttack(distanceSquared);
            }
        } else if (queueCombo != null && target != null && !target.m_21224_()) {
            nextAttack = queueCombo;
            queueCombo = null;
            doMeleeAction();
        } else if (meleeAnimTimer == 0) {
            // After DEVOUR, nextAttack is kept unless it still reads DEVOUR. A completed hit frame
            // sets it to LASER_BREATH, so that follow-up survives. A devour that never reached its
            // hit frame leaves DEVOUR in place and gets a fresh roll.
            if (currentAttack != AttackType.DEVOUR || nextAttack == AttackType.DEVOUR) {
                nextAttack = randomizeNextAttack();
            }
            resetMeleeAttackInterval(distanceSquared);
            // -1 marks idle. Later calls keep decrementing it, and any negative value is treated
            // as idle.
            meleeAnimTimer = -1;
        } else if (distanceSquared < (meleeRange * meleeRange) * 1.44) {
            if (--meleeAttackDelay == 0) {
                doMeleeAction();
            } else if (meleeAttackDelay < 0) {
                resetMeleeAttackInterval(distanceSquared);
            }
        }
    }

    /**
     * Effects timed around the right swipe's boxes at 39–44: a growl at 2 and the swipe sound at
     * 34. At 40 come a shake and block bursts, and further bursts follow at 41 and 43, on sides
     * -1, 0 and 1 to match the box offsets -8, 0 and +8.
     */
    private void handleHeadSwipeRightLogic(int animTick) {
        if (animTick == 2) {
            zaevorath.m_9236_().m_5594_(null, BlockPos.m_274446_(zaevorath.m_20182_()),
                    TravelopticsSounds.ZAEVORATH_SHORT_GROWL.get(), zaevorath.m_5720_(), 5.0f, 1.0f);
        }
        if (animTick == 34) {
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_HEAD_SWIPE.get(), 5.0f, 1.0f);
        }
        if (animTick == 40) {
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.015f, 15, 0, 10, false);
        }
        if (animTick == 40) {
            ZaevorathAttackHelper.spawnHeadSwipeFlyingBlocks(zaevorath, -1);
        }
        if (animTick == 41) {
            ZaevorathAttackHelper.spawnHeadSwipeFlyingBlocks(zaevorath, 0);
        }
        if (animTick == 43) {
            ZaevorathAttackHelper.spawnHeadSwipeFlyingBlocks(zaevorath, 1);
        }
        // Ten ticks of smoke, 37 to 46 inclusive, with progress stepping by 1/9. Tick 40 gives -8
        // + 16 × 3/9 ≈ -2.67 and tick 46 lands on +8.
        if (animTick >= 37 && animTick <= 46) {
            // Smoke trail sweeps from the left side (-8) to the right side (+8)
            float progress = (animTick - 37) / 9.0f;
            double interpolatedSide = -8.0 + 16.0 * progress;
            ZaevorathAttackHelper.spawnHeadSwipeSmokeTrailContinuous(zaevorath, interpolatedSide);
        }
        if (animTick == 43) {
            ZaevorathAttackHelper.spawnHeadSwipeFinalSmokeBurst(zaevorath, 1);
        }
    }

    /**
     * Same ticks as the right swipe, mirrored: block sides go 1, 0, -1 and the smoke runs from +8
     * to -8, matching HEAD_SWIPE_LEFT's boxes.
     */
    private void handleHeadSwipeLeftLogic(int animTick) {
        if (animTick == 2) {
            zaevorath.m_9236_().m_5594_(null, BlockPos.m_274446_(zaevorath.m_20182_()),
                    TravelopticsSounds.ZAEVORATH_SHORT_GROWL.get(), zaevorath.m_5720_(), 5.0f, 1.0f);
        }
        if (animTick == 34) {
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_HEAD_SWIPE.get(), 5.0f, 1.0f);
        }
        if (animTick == 40) {
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.015f, 15, 0, 10, false);
        }
        if (animTick == 40) {
            ZaevorathAttackHelper.spawnHeadSwipeFlyingBlocks(zaevorath, 1);
        }
        if (animTick == 41) {
            ZaevorathAttackHelper.spawnHeadSwipeFlyingBlocks(zaevorath, 0);
        }
        if (animTick == 43) {
            ZaevorathAttackHelper.spawnHeadSwipeFlyingBlocks(zaevorath, -1);
        }
        if (animTick >= 37 && animTick <= 46) {
            // Smoke trail sweeps from the right side (+8) to the left side (-8)
            float progress = (animTick - 37) / 9.0f;
            double interpolatedSide = 8.0 - 16.0 * progress;
            ZaevorathAttackHelper.spawnHeadSwipeSmokeTrailContinuous(zaevorath, interpolatedSide);
        }
        if (animTick == 43) {
            ZaevorathAttackHelper.spawnHeadSwipeFinalSmokeBurst(zaevorath, -1);
        }
    }

    /**
     * Telegraph, then impact. Charging trails run during ticks 1–25, and a 15-tick path indicator
     * from tick 15 finishes just before the first box at 31. Also at 15, setTimedRotationLock(90)
     * starts; forceFaceTarget does nothing while isRotationLocked is true. The slam sound and dust
     * come at 33, and debris with a stronger shake at 36.
     */
    private void handleHeadSlamLogic(int animTick) {
        // On ticks where a boolean drawn from m_217043_ is true, a second draw chooses one or two
        // trails. Each starts at a random angle and a random distance of up to 10 blocks, at the
        // boss's feet height, and is sent to tracking players with the eye position as its end
        // point.
        if (animTick >= 0 && animTick <= 25 && zaevorath.m_217043_().m_188499_()) {
            int particleCount = zaevorath.m_217043_().m_188499_() ? 1 : 2;
            for (int i = 0; i < particleCount; i++) {
                double angle = zaevorath.m_217043_().m_188500_() * 2.0 * Math.PI;
                double distance = zaevorath.m_217043_().m_188500_() * 10.0;
                double spawnX = zaevorath.m_20185_() + Math.cos(angle) * distance;
                double spawnY = zaevorath.m_20186_();
                double spawnZ = zaevorath.m_20189_() + Math.sin(angle) * distance;
                Vec3 eyePos = zaevorath.m_146892_();
                Vector3f rgb = zaevorath.getShieldColorVector3f();
                int age = 8 + zaevorath.m_217043_().m_188503_(8);
                TravelopticsMessages.sendToPlayersTrackingEntity(zaevorath,
                        new ClientboundSpawnChargingTrailParticle(rgb.x, rgb.y, rgb.z, age, true, false, 1.5f, true,
                                spawnX, spawnY, spawnZ, eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_));
            }
        }
        // 15 long by 8 wide matches the slam's deepest box (15 deep, 8 wide). A duration of 15
        // runs it until tick 30.
        if (animTick == 15) {
            AttackIndicatorPathEntity indicator = new AttackIndicatorPathEntity(
                    TravelopticsEntities.ATTACK_INDICATOR_PATH.get(),
                    zaevorath.m_9236_(),
                    zaevorath.m_146908_()
            );
            indicator.m_6034_(zaevorath.m_20185_(), zaevorath.m_20186_(), zaevorath.m_20189_());
            indicator.setDimensions(15.0f, 8.0f);
            indicator.setDuration(15);
            indicator.setColor(zaevorath.getShieldColorHex());
            indicator.setOwner(zaevorath);
            indicator.setOwnerBehavior(true, true);
            indicator.setFading(true, true);
            zaevorath.m_9236_().m_7967_(indicator);
        }
        if (animTick == 15) {
            zaevorath.setTimedRotationLock(90);
        }
        if (animTick == 33) {
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_HEAD_SLAM.get(), 5.0f, 0.85f);
            ZaevorathAttackHelper.spawnHeadSlamDustClouds(zaevorath);
        }
        if (animTick == 36) {
            ZaevorathAttackHelper.spawnHeadSlamFlyingBlocks(zaevorath);
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.045f, 10, 0, 5, false);
        }
    }

    /**
     * Replays the left swipe's effects over ticks 2–46. It then plays a second swipe 27 ticks
     * later over 61–73, in the opposite direction and with the swipe sound pitched 1.25. Last
     * comes the slam telegraph: trails over 85–105, indicator and lock at 100, sound and dust at
     * 113, debris and shake at 115. These line up with the combo's slam boxes at 111–115.
     */
    private void handleHeadComboLogic(int animTick) {
        if (animTick == 2) {
            zaevorath.m_9236_().m_5594_(null, BlockPos.m_274446_(zaevorath.m_20182_()),
                    TravelopticsSounds.ZAEVORATH_SHORT_GROWL.get(), zaevorath.m_5720_(), 5.0f, 1.0f);
        }
        if (animTick == 34) {
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_HEAD_SWIPE.get(), 5.0f, 1.0f);
        }
        if (animTick == 40) {
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.015f, 15, 0, 10, false);
        }
        if (animTick == 40) {
            ZaevorathAttackHelper.spawnHeadSwipeFlyingBlocks(zaevorath, 1);
        }
        if (animTick == 41) {
            ZaevorathAttackHelper.spawnHeadSwipeFlyingBlocks(zaevorath, 0);
        }
        if (animTick == 43) {
            ZaevorathAttackHelper.spawnHeadSwipeFlyingBlocks(zaevorath, -1);
        }
        if (animTick >= 37 && animTick <= 46) {
            float progress = (animTick - 37) / 9.0f;
            double interpolatedSide = 8.0 - 16.0 * progress;
            ZaevorathAttackHelper.spawnHeadSwipeSmokeTrailContinuous(zaevorath, interpolatedSide);
        }
        if (animTick == 43) {
            ZaevorathAttackHelper.spawnHeadSwipeFinalSmokeBurst(zaevorath, -1);
        }
        if (animTick == 61) {
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_HEAD_SWIPE.get(), 5.0f, 1.25f);
        }
        if (animTick == 67) {
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.015f, 15, 0, 10, false);
        }
        if (animTick == 67) {
            ZaevorathAttackHelper.spawnHeadSwipeFlyingBlocks(zaevorath, -1);
        }
        if (animTick == 68) {
            ZaevorathAttackHelper.spawnHeadSwipeFlyingBlocks(zaevorath, 0);
        }
        if (animTick == 70) {
            ZaevorathAttackHelper.spawnHeadSwipeFlyingBlocks(zaevorath, 1);
        }
        // The second trail runs -8 to +8 over ticks 64–73, the reverse of the first, matching the
        // box sides -8, 0 and +8 at 67, 68 and 70.
        if (animTick >= 64 && animTick <= 73) {
            float progress = (animTick - 64) / 9.0f;
            double interpolatedSide = -8.0 + 16.0 * progress;
            ZaevorathAttackHelper.spawnHeadSwipeSmokeTrailContinuous(zaevorath, interpolatedSide);
        }
        if (animTick == 70) {
            ZaevorathAttackHelper.spawnHeadSwipeFinalSmokeBurst(zaevorath, 1);
        }
        if (animTick >= 85 && animTick <= 105 && zaevorath.m_217043_().m_188499_()) {
            int particleCount = zaevorath.m_217043_().m_188499_() ? 1 : 2;
            for (int i = 0; i < particleCount; i++) {
                double angle = zaevorath.m_217043_().m_188500_() * 2.0 * Math.PI;
                double distance = zaevorath.m_217043_().m_188500_() * 10.0;
                double spawnX = zaevorath.m_20185_() + Math.cos(angle) * distance;
                double spawnY = zaevorath.m_20186_();
                double spawnZ = zaevorath.m_20189_() + Math.sin(angle) * distance;
                Vec3 eyePos = zaevorath.m_146892_();
                Vector3f rgb = zaevorath.getShieldColorVector3f();
                int age = 8 + zaevorath.m_217043_().m_188503_(8);
                TravelopticsMessages.sendToPlayersTrackingEntity(zaevorath,
                        new ClientboundSpawnChargingTrailParticle(rgb.x, rgb.y, rgb.z, age, true, false, 1.5f, true,
                                spawnX, spawnY, spawnZ, eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_));
            }
        }
        if (animTick == 100) {
            AttackIndicatorPathEntity indicator = new AttackIndicatorPathEntity(
                    TravelopticsEntities.ATTACK_INDICATOR_PATH.get(),
                    zaevorath.m_9236_(),
                    zaevorath.m_146908_()
            );
            indicator.m_6034_(zaevorath.m_20185_(), zaevorath.m_20186_(), zaevorath.m_20189_());
            indicator.setDimensions(15.0f, 8.0f);
            indicator.setDuration(15);
            indicator.setColor(zaevorath.getShieldColorHex());
            indicator.setOwner(zaevorath);
            indicator.setOwnerBehavior(true, true);
            indicator.setFading(true, true);
            zaevorath.m_9236_().m_7967_(indicator);
        }
        if (animTick == 100) {
            // An 85-tick lock from tick 100 lasts to tick 185, the end of the animation, covering
            // the slam boxes.
            zaevorath.setTimedRotationLock(85);
        }
        if (animTick == 113) {
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_HEAD_SLAM.get(), 5.0f, 0.85f);
            ZaevorathAttackHelper.spawnHeadSlamDustClouds(zaevorath);
        }
        if (animTick == 115) {
            ZaevorathAttackHelper.spawnHeadSlamFlyingBlocks(zaevorath);
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.045f, 10, 0, 5, false);
        }
    }

    /**
     * Phases by elapsed tick. Ticks 1–14 snap the facing to the target. Ticks 15–150 pull the
     * target from 26 to 10 blocks, and 151–189 hold it at 10. Tick 175 opens the interrupt window,
     * and 198 is the hit frame, which within 12 blocks kills or removes the target and refills the
     * boss. While target is null or m_21224_ is true, the whole handler is skipped, including the
     * hit frame's cooldown and its LASER_BREATH follow-up.
     */
    private void handleDevourLogic(int animTick) {
        if (target == null || target.m_21224_()) {
            return;
        }

        // Distances are measured horizontally from a point 2 above the boss position. Tick
        // constants are elapsed ticks inside the 230-tick animation.
        final double PULL_START_DISTANCE = 26.0;
        final double PULL_END_DISTANCE = 10.0;

        final int PULL_START_TICK = 15;
        final int PULL_END_TICK = 150;
        final int ROAR_TICK = 162;
        final int INTERRUPT_WINDOW_START = 175;
        final int INTERRUPT_WINDOW_DURATION = 20;
        final int HOLD_PHASE_END = 190;
        final int HIT_FRAME = 198;
        final int TOTAL_DURATION = 230;

        final int DEVOUR_END_SOUND_TICK = 122;


        // Writes the yaw toward the target into every rotation setter and field shown, on each
        // tick from 1 to 14, instead of stepping it like forceFaceTarget does.
        if (animTick >= 0 && animTick < PULL_START_TICK) {
            double dx = target.m_20185_() - zaevorath.m_20185_();
            double dz = target.m_20189_() - zaevorath.m_20189_();
            float targetYaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            zaevorath.m_146922_(targetYaw);
            zaevorath.m_5616_(targetYaw);
            zaevorath.f_20883_ = targetYaw;
            zaevorath.f_20884_ = targetYaw;
            zaevorath.f_19859_ = targetYaw;
            zaevorath.f_20886_ = targetYaw;
        }

        // A target that is not a Player is replaced by findNearestValidPlayer's result when there
        // is one. clearZaevorathEntitiesInRange runs either way, before the pull starts at 15.
        if (animTick == 2 && !(target instanceof Player)) {
            Player nearbyPlayer = zaevorath.findNearestValidPlayer();
            ZaevorathAttackHelper.clearZaevorathEntitiesInRange(zaevorath);
            if (nearbyPlayer != null) {
                zaevorath.m_6710_(nearbyPlayer);
                this.target = nearbyPlayer;
            }
        }

        // The mouth stays open for 145 ticks, up to 155. Devour-active lasts TOTAL_DURATION − 10 =
        // 220 ticks, to the end of the animation.
        if (animTick == 10) {
            zaevorath.setTimedMouthOpen(145);
            zaevorath.setTimedDevourActive(TOTAL_DURATION - 10);
        }

        if (animTick == PULL_START_TICK) {
            TravelopticsMessages.sendGradientCinematicToRange(
                    zaevorath,
                    zaevorath.m_20182_(),
                    64f,
                    1.0f,
                    25,
                    110,
                    15
            );

            TravelopticsMessages.sendRadialBlurToRange(
                    zaevorath,
                    zaevorath.m_20182_(),
                    64f,
                    1.0f,
                    10,
                    40,
                    20,
                    false
                    );
        }

        // A 20-tick effect reapplied every 10 ticks (10, 20, … 220), so each refresh lands before
        // the previous one runs out. The last refresh at 220 runs 10 ticks past the animation.
        if (animTick % 10 == 0 && animTick < TOTAL_DURATION) {
            target.m_7292_(new MobEffectInstance(
                    TravelopticsEffects.ZAEVORATH_DEVOUR.get(),
                    20,
                    0,
                    false,
                    false,
                    false
            ));
        }

        // A ServerPlayer target is sent a ForceLookAtPacket with 2.0. A Mob target instead gets
        // m_21557_(true) and its rotation set directly. m_21557_(false) is restored at the hit
        // frame, in forceInterruptDevour, and in forceStopAttack when the attack is DEVOUR.
        if (animTick == PULL_START_TICK) {
            if (target instanceof ServerPlayer serverPlayer) {
                TravelopticsMessages.sendToPlayer(
                        new ForceLookAtPacket(zaevorath.m_19879_(), false, 2.0),
                        serverPlayer
                );
            }
            else if (target instanceof Mob targetMob) {
                targetMob.m_21557_(true);
                forceLookAtBossForMob(target, zaevorath, false);
            }

            // The breath charge spans the pull, 150 − 15 = 135 ticks.
            zaevorath.setTimedBreathCharge(PULL_END_TICK - PULL_START_TICK);
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_DEVOUR_ROAR.get(), 2.5f, 1.0f);

            TOScreenShakeEntity.createScreenShake(
                    zaevorath.m_9236_(),
                    zaevorath.m_20182_(),
                    64f,
                    0.01f,
                    45, 5, 175,
                    false
            );
        }

        // A second look-at push 25 ticks into the pull, with 3.0 instead of 2.0. Any target that
        // is not a ServerPlayer is turned directly, whether or not it is a Mob.
        if (animTick == 40) {
            if (target instanceof ServerPlayer serverPlayer) {
                TravelopticsMessages.sendToPlayer(
                        new ForceLookAtPacket(zaevorath.m_19879_(), false, 3.0),
                        serverPlayer
                );
            }
            else {
                forceLookAtBossForMob(target, zaevorath, false);
            }
        }


        // pullProgress goes from 0 to 1 over 135 ticks and the distance shrinks linearly: at tick
        // 60, progress is 45/135 ≈ 0.33 and the distance is 26 − 16 × 0.33 ≈ 20.7. The target is
        // placed on the horizontal line between itself and the raised boss point, at that point's
        // height. Its velocity is zeroed and m_6853_(false) is applied on every tick, so its
        // position is rewritten rather than left to its own motion.
        if (animTick >= PULL_START_TICK && animTick <= PULL_END_TICK) {
            float pullProgress = (animTick - PULL_START_TICK) / (float)(PULL_END_TICK - PULL_START_TICK);

            double currentTargetDistance = PULL_START_DISTANCE - (PULL_START_DISTANCE - PULL_END_DISTANCE) * pullProgress;

            Vec3 bossPos = zaevorath.m_20182_().m_82520_(0, 2.0, 0);
            Vec3 targetPosFlat = new Vec3(target.m_20185_(), bossPos.f_82480_, target.m_20189_());
            Vec3 directionToBoss = bossPos.m_82546_(targetPosFlat).m_82541_();
            Vec3 targetPos = bossPos.m_82546_(directionToBoss.m_82490_(currentTargetDistance));

            target.m_6021_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
            target.m_20334_(0, 0, 0);
            target.m_6853_(false);

            // Only when f_46443_ is false: an implosion burst every 20 ticks and inward trails
            // every 2 ticks, both centred on the target at half its m_20206_ height.
            if (!zaevorath.m_9236_().f_46443_) {
                Vec3 targetCenter = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);

                if (animTick % 20 == 0) {
                    TravelopticsMessages.sendImplosionBurstToRange(
                            zaevorath.m_9236_(),
                            targetCenter,
                            64,
                            4f,
                            5,
                            zaevorath.getShieldColorHex()
                    );
                }

                if (animTick % 2 == 0) {
                    ZaevorathAttackHelper.spawnInwardChargingTrailSphere(zaevorath, targetCenter,  3, 0.5, 4.0, zaevorath.getShieldColorVector3f());
                }
            }
        }

        // Repeats the boss message every 5 ticks of the pull, 28 times from 15 to 150.
        if (animTick >= PULL_START_TICK && animTick <= PULL_END_TICK && (animTick - PULL_START_TICK) % 5 == 0) {
            TravelopticsMessages.sendBossMessageToRange(
                    zaevorath,
                    Component.m_237115_("entity.traveloptics.message.zaevorath.devour_begun"),
                    TravelopticsColors.rgbToARGB(zaevorath.getShieldColorHex(), 0.5f),
                    60,
                    32.0,
                    false
            );
        }

        if (animTick == DEVOUR_END_SOUND_TICK) {
            zaevorath.m_9236_().m_6263_(null, zaevorath.m_20185_(), zaevorath.m_20186_(), zaevorath.m_20189_(),
                    TravelopticsSounds.ZAEVORATH_DEVOUR_END.get(), zaevorath.m_5720_(), 2.5F, 1.0F);
        }


        if (animTick == 165) {
            zaevorath.setTimedLunarColor(20, 20);
        }

        // At the roar, a target that is not a Player is turned again with includeVertical true, so
        // its pitch also points at the boss's eyes.
        if (animTick == ROAR_TICK) {
            zaevorath.setTimedRoaring(20, true);
            zaevorath.setTimedMouthOpen(20);

            if (!(target instanceof Player)) {
                forceLookAtBossForMob(target, zaevorath, true);
            }
        }

        // The window lasts 20 ticks, from 175 to 195, and closes three ticks before HIT_FRAME at
        // 198.
        if (animTick == INTERRUPT_WINDOW_START) {
            zaevorath.setTimedDevourInterruptWindow(20);
        }

        if (animTick == 160) {
            TravelopticsMessages.sendLetterboxToRange(zaevorath, 33, 2, 5, 0.12F, 64);
            TOScreenShakeEntity.createScreenShake(
                    zaevorath.m_9236_(),
                    zaevorath.m_20182_(),
                    64f,
                    0.015f,
                    20,
                    5,
                    10,
                    false
            );
            TravelopticsMessages.sendRadialBlurToRange(
                    zaevorath,
                    zaevorath.m_20182_(),
                    32f,
                    0.8f,
                    10,
                    20,
                    10,
                    false
            );
        }

        // Hold phase, ticks 151–189: the same placement as the pull, at a fixed 10 blocks. On its
        // first tick a ServerPlayer is sent a ForceLookAtPacket with true.
        if (animTick > PULL_END_TICK && animTick < HOLD_PHASE_END) {
            Vec3 bossPos = zaevorath.m_20182_().m_82520_(0, 2.0, 0);
            Vec3 targetPosFlat = new Vec3(target.m_20185_(), bossPos.f_82480_, target.m_20189_());
            Vec3 directionToBoss = bossPos.m_82546_(targetPosFlat).m_82541_();
            Vec3 holdPos = bossPos.m_82546_(directionToBoss.m_82490_(10.0));

            target.m_6021_(holdPos.f_82479_, holdPos.f_82480_, holdPos.f_82481_);
            target.m_20334_(0, 0, 0);
            target.m_6853_(false);

            if (animTick == PULL_END_TICK + 1 && target instanceof ServerPlayer serverPlayer) {
                TravelopticsMessages.sendToPlayer(
                        new ForceLookAtPacket(zaevorath.m_19879_(), true),
                        serverPlayer
                );
            }
        }

        // 144 is 12 squared, so the kill needs m_20280_ to the target to be at most 144. On
        // success the boss refills m_21153_ to m_21233_ and its shield, and counts the devour.
        // Players die through forcePlayerDie; other targets are discarded after a Mob gets
        // m_21557_(false). In every case that reaches here, devour goes on cooldown and
        // LASER_BREATH is set as next, which handleAttackLogic keeps because nextAttack no longer
        // reads DEVOUR.
        if (animTick == HIT_FRAME) {
            if (target == null || target.m_21224_() || target.m_213877_()) {
                return;
            }

            double distanceSquared = zaevorath.m_20280_(target);

            if (distanceSquared <= 144.0) {
                TOScreenShakeEntity.createScreenShake(
                        zaevorath.m_9236_(),
                        zaevorath.m_20182_(),
                        64f,
                        0.04f,
                        8,
                        0,
                        5,
                        false
                );

                Vec3 victimPos = target.m_20182_();
                Level level = zaevorath.m_9236_();
                MagicManager.spawnParticles(level, TravelopticsParticleHelper.BLOOD_FOG, victimPos.f_82479_, zaevorath.m_20186_() + 0.1, victimPos.f_82481_, 30, 1.5, 0, 2.5, 0.1, true);

                MagicManager.spawnParticles(level, ParticleHelper.BLOOD, victimPos.f_82479_, victimPos.f_82480_ + 0.5, victimPos.f_82481_, 200, .3, .3, .3, 0.55, false);

                zaevorath.incrementSuccessfulDevours();
                zaevorath.m_21153_(zaevorath.m_21233_());
                zaevorath.healShield(zaevorath.getMaxShieldValue());

                if (target instanceof ServerPlayer serverPlayer) {
                    DamageSource devourSource = zaevorath.m_269291_().m_269333_(zaevorath);
                    TOGeneralUtils.forcePlayerDie(serverPlayer, devourSource);
                }
                else {
                    if (target instanceof Mob targetMob) {
                        targetMob.m_21557_(false);
                    }
                    TOGeneralUtils.forceDiscardEntity(target);
                }
            }
            else {
                if (target instanceof Mob targetMob) {
                    targetMob.m_21557_(false);
                }
            }

            zaevorath.putDevourOnCooldown(false);
            nextAttack = AttackType.LASER_BREATH;
            queueCombo = null;
        }
    }

    /**
     * Three stomps at 52, 76 and 102. Each is warned 17 ticks ahead by a growl and a reversed
     * 30-radius indicator (35, 59, 85) and 2 ticks ahead by a blastwave (50, 74, 100). Target
     * movement is recorded every tick through ZaevorathTargetVelocityTracker, and the history is
     * cleared at 102 only in fire phase, after the portals spawn.
     */
    private void handleTailStompLogic(int animTick) {
        ZaevorathTargetVelocityTracker.trackTargetMovement(zaevorath);

        Vec3 tailPos = getTailPosition();
        float radius = 30f;

        if (animTick == 5) {
            zaevorath.m_9236_().m_5594_(
                    null, BlockPos.m_274446_(zaevorath.m_20182_()),
                    TravelopticsSounds.ZAEVORATH_SHORT_GROWL_TENSE.get(), zaevorath.m_5720_(),
                    6.0f, 1f);
        }
        if (animTick == 35) {
            zaevorath.m_9236_().m_5594_(
                    null, BlockPos.m_274446_(zaevorath.m_20182_()),
                    TravelopticsSounds.BOSS_ATTACK_WARNING.get(), zaevorath.m_5720_(),
                    4.0f, 1f);
        }
        if (animTick == 35 || animTick == 59 || animTick == 85) {
            zaevorath.m_9236_().m_5594_(
                    null, BlockPos.m_274446_(zaevorath.m_20182_()),
                    TravelopticsSounds.ZAEVORATH_VERY_SHORT_GROWL.get(), zaevorath.m_5720_(),
                    6.0f, 1f);
            AttackIndicatorRadiusEntity indicator = new AttackIndicatorRadiusEntity(
                    TravelopticsEntities.ATTACK_INDICATOR_RADIUS.get(),
                    zaevorath.m_9236_()
            );

            indicator.m_6034_(zaevorath.m_20185_(), zaevorath.m_20186_(), zaevorath.m_20189_());
            indicator.setRadius(radius);
            indicator.setDuration(15);
            indicator.setColor(zaevorath.getShieldColorHex());
            indicator.setReverse(true);
            indicator.setFading(true, true);
            zaevorath.m_9236_().m_7967_(indicator);
            MagicManager.spawnParticles(zaevorath.m_9236_(), new JumpIndicatorParticleOptions(5f, 10, 3, 4f), zaevorath.m_20185_(), zaevorath.m_20186_() + 6.0f, zaevorath.m_20189_(), 1, 0, 0, 0, 0, true);
        }

        if (animTick == 50 || animTick == 74 || animTick == 100) {
            MagicManager.spawnParticles(zaevorath.m_9236_(),
                    new BlastwaveParticleOptions(zaevorath.getShieldColorVector3f(), radius),
                    zaevorath.m_20185_(), zaevorath.m_20186_() + 0.165f, zaevorath.m_20189_(),
                    1, 0D, 0D, 0D, 0, true);
        }

        // The box spans ±30 horizontally (a square, so its corners reach about 42 blocks away) and
        // runs from 1 below to 8 above the boss's m_20186_. Only entities whose m_20186_ is less
        // than 0.45 above the boss's are hit, so anything higher inside the box is spared. Damage
        // is f_22281_ × 0.7 plus 0.33 of the victim's m_21233_ before scaling: 20 and 20 give 14 +
        // 6.6 = 20.6.
        if (animTick == 52 || animTick == 76 || animTick == 102) {
            AABB checkBox = new AABB(
                    zaevorath.m_20185_() - radius,
                    zaevorath.m_20186_() - 1,
                    zaevorath.m_20189_() - radius,
                    zaevorath.m_20185_() + radius,
                    zaevorath.m_20186_() + 8,
                    zaevorath.m_20189_() + radius
            );

            List<LivingEntity> nearbyEntities = zaevorath.m_9236_().m_6443_(
                    LivingEntity.class,
                    checkBox,
                    entity -> entity != zaevorath && entity.m_6084_()
            );

            for (LivingEntity entity : nearbyEntities) {
                double heightDifference = entity.m_20186_() - zaevorath.m_20186_();
                if (heightDifference < 0.45) {
                    float attackDamage = (float) (mob.m_21133_(Attributes.f_22281_) * currentAttack.damageMultiplier);
                    float hpBasedDamage = entity.m_21233_() * currentAttack.hpBasedDamage;
                    entity.m_6469_(mob.m_269291_().m_269333_(mob), zaevorath.getDevourScaledPostAttack(attackDamage + hpBasedDamage));
                }
            }

            ZaevorathAttackHelper.spawnTailStompFlyingBlocksBurst(zaevorath, tailPos);

            ZaevorathAttackHelper.spawnTailStompDustClouds(zaevorath, tailPos);

            ZaevorathAttackHelper.spawnTailStompTremorBlockParticles(zaevorath, tailPos, radius);

            MagicManager.spawnParticles(zaevorath.m_9236_(),
                    new BlastwaveParticleOptions(zaevorath.getShieldColorVector3f(), radius),
                    zaevorath.m_20185_(), zaevorath.m_20186_() + 0.165f, zaevorath.m_20189_(),
                    1, 0D, 0D, 0D, 0, true);

            TOScreenShakeEntity.createScreenShake(
                    zaevorath.m_9236_(),
                    zaevorath.m_20182_(),
                    64f, 0.035f, 8, 0, 5, false
            );

            // The pitch changes per stomp: 1.0 at 52, 1.2 at 76, and 0.8 otherwise, which here
            // means 102.
            float stompPitch = animTick == 52 ? 1.0f : (animTick == 76 ? 1.2f : 0.8f);
            zaevorath.m_9236_().m_5594_(
                    null,
                    new BlockPos((int) tailPos.f_82479_, (int) tailPos.f_82480_, (int) tailPos.f_82481_),
                    TravelopticsSounds.ZAEVORATH_STOMP.get(),
                    zaevorath.m_5720_(),
                    6.0f,
                    stompPitch
            );
        }

        // In aqua phase each stomp also fires four homing bolts five ticks apart, twelve over the
        // whole attack.
        if (zaevorath.isAquaPhase() && ((animTick == 52 || animTick == 57 || animTick == 62 || animTick == 67) || (animTick == 76 || animTick == 81 || animTick == 86 || animTick == 91) || (animTick == 102 || animTick == 107 || animTick == 112 || animTick == 117))) {
            ZaevorathAttackHelper.spawnHomingCatalyticBolt(zaevorath, target);
        }

        if (animTick == 102 && zaevorath.isFirePhase()) {
            ZaevorathAttackHelper.spawnTailStompCatalyticPortals(zaevorath, target);
            ZaevorathTargetVelocityTracker.clearHistory(zaevorath);
        }
    }

    /**
     * A single stomp centred on the boss rather than the tail. A growl comes at 5, and the
     * indicator, warning and jump marker at 23, 17 ticks ahead of the hit. A blastwave follows at
     * 38. At 40 the same height-filtered ±30 area damage as the tail stomp applies with
     * MAGMA_STOMP's 0.5 and 0.42 factors, together with the rock fan, spike crescent, fire visuals
     * and debris.
     */
    private void handleMagmaStompLogic(int animTick) {
        Vec3 stompPos = zaevorath.m_20182_();
        float radius = 30f;

        if (animTick == 5) {
            zaevorath.m_9236_().m_5594_(null, BlockPos.m_274446_(zaevorath.m_20182_()),
                    TravelopticsSounds.ZAEVORATH_SHORT_GROWL.get(), zaevorath.m_5720_(), 6.0f, 1f);
        }

        if (animTick == 23) {
            AttackIndicatorRadiusEntity indicator = new AttackIndicatorRadiusEntity(
                    TravelopticsEntities.ATTACK_INDICATOR_RADIUS.get(),
                    zaevorath.m_9236_()
            );
            indicator.m_6034_(zaevorath.m_20185_(), zaevorath.m_20186_(), zaevorath.m_20189_());
            indicator.setRadius(radius);
            indicator.setDuration(15);
            indicator.setColor(zaevorath.getShieldColorHex());
            indicator.setReverse(true);
            indicator.setFading(true, true);
            zaevorath.m_9236_().m_7967_(indicator);
            zaevorath.m_9236_().m_5594_(null, BlockPos.m_274446_(zaevorath.m_20182_()),
                    TravelopticsSounds.BOSS_ATTACK_WARNING.get(), zaevorath.m_5720_(), 4.0f, 1f);
            MagicManager.spawnParticles(zaevorath.m_9236_(), new JumpIndicatorParticleOptions(5f, 6, 3, 5f), zaevorath.m_20185_(), zaevorath.m_20186_() + 6.0f, zaevorath.m_20189_(), 1, 0, 0, 0, 0, true);
        }

        if (animTick == 38) {
            MagicManager.spawnParticles(zaevorath.m_9236_(),
                    new BlastwaveParticleOptions(zaevorath.getShieldColorVector3f(), radius),
                    zaevorath.m_20185_(), zaevorath.m_20186_() + 0.165f, zaevorath.m_20189_(),
                    1, 0D, 0D, 0D, 0, true);
        }

        if (animTick == 40) {
            AABB checkBox = new AABB(
                    zaevorath.m_20185_() - radius,
                    zaevorath.m_20186_() - 1,
                    zaevorath.m_20189_() - radius,
                    zaevorath.m_20185_() + radius,
                    zaevorath.m_20186_() + 8,
                    zaevorath.m_20189_() + radius
            );

            List<LivingEntity> nearbyEntities = zaevorath.m_9236_().m_6443_(
                    LivingEntity.class,
                    checkBox,
                    entity -> entity != zaevorath && entity.m_6084_()
            );

            for (LivingEntity entity : nearbyEntities) {
                double heightDifference = entity.m_20186_() - zaevorath.m_20186_();
                if (heightDifference < 0.45) {
                    float attackDamage = (float) (mob.m_21133_(Attributes.f_22281_) * currentAttack.damageMultiplier);
                    float hpBasedDamage = entity.m_21233_() * currentAttack.hpBasedDamage;
                    entity.m_6469_(mob.m_269291_().m_269333_(mob),
                            zaevorath.getDevourScaledPostAttack(attackDamage + hpBasedDamage));
                }
            }

            ZaevorathAttackHelper.spawnMagmaStompRockFan(zaevorath);
            ZaevorathAttackHelper.spawnMagmaStompSpikeCrescent(zaevorath);

            ZaevorathAttackHelper.spawnTailStompFlyingBlocksBurst(zaevorath, stompPos);

            ZaevorathAttackHelper.spawnTailStompDustClouds(zaevorath, stompPos);

            ZaevorathAttackHelper.spawnMagmaStompFireVisuals(zaevorath, stompPos);

            ZaevorathAttackHelper.spawnTailStompTremorBlockParticles(zaevorath, stompPos, radius);

            MagicManager.spawnParticles(zaevorath.m_9236_(),
                    new BlastwaveParticleOptions(zaevorath.getShieldColorVector3f(), radius),
                    zaevorath.m_20185_(), zaevorath.m_20186_() + 0.165f, zaevorath.m_20189_(),
                    1, 0D, 0D, 0D, 0, true);

            TOScreenShakeEntity.createScreenShake(
                    zaevorath.m_9236_(),
                    zaevorath.m_20182_(),
                    64f, 0.035f, 8, 0, 5, false
            );

            zaevorath.m_9236_().m_5594_(
                    null,
                    new BlockPos((int) stompPos.f_82479_, (int) stompPos.f_82480_, (int) stompPos.f_82481_),
                    TravelopticsSounds.ZAEVORATH_STOMP.get(),
                    zaevorath.m_5720_(),
                    6.0f,
                    1.0f
            );
        }
    }

    /**
     * The charge starts at 7 with 33 ticks of breath and open mouth. At 30 the beam spawns with a
     * 30-tick duration, and ticks 30–44 snap yaw and pitch to the target's eyes every tick. At 45
     * the roar is picked by shield element and a 40-tick rotation lock holds the facing until tick
     * 85.
     */
    private void handleLaserBreathLogic(int animTick) {
        Vec3 eyePos = zaevorath.m_146892_();

        if (animTick == 7) {
            zaevorath.setTimedBreathCharge(33);
            zaevorath.setTimedMouthOpen(33);
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_CHARGE_LASER.get(), 5.0F, 1.0F);
            TOScreenShakeEntity.createScreenShake(
                    zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.008f, 15, 10, 10, false);
        }

        if (animTick == 30) {
            Vec3 spawnPos = eyePos.m_82520_(0, 0, 0);
            int laserDuration = 30;
            // The beam takes radians: yaw is f_20885_ plus 90 degrees and pitch is the negated
            // m_146909_, both converted. Its damage is f_22281_ × 0.25 through
            // getDevourScaledPostAttack, while the 0.05 hp figure is passed unscaled.
            float yaw = (float) ((zaevorath.f_20885_ + 90) * Math.PI / 180);
            float pitch = (float) (-zaevorath.m_146909_() * Math.PI / 180);
            float scaledDamage = zaevorath.getDevourScaledPostAttack((float) (mob.m_21133_(Attributes.f_22281_) * currentAttack.damageMultiplier));
            float hpDamage = currentAttack.hpBasedDamage;
            CatalyticBeamEntity laserBeamEntity = new CatalyticBeamEntity(
                    TravelopticsEntities.CATALYTIC_BEAM.get(),
                    zaevorath.m_9236_(),
                    zaevorath,
                    spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                    yaw, pitch,
                    laserDuration,
                    90.0f,
                    scaledDamage,
                    hpDamage,
                    zaevorath.getShieldElement().value
            );
            zaevorath.m_9236_().m_7967_(laserBeamEntity);

            ZaevorathAttackHelper.spawnLaserAimParticle(zaevorath);
        }

        if (animTick == 37) {
            zaevorath.m_9236_().m_6263_(null, eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_,
                    SoundEvents.f_11871_, net.minecraft.sounds.SoundSource.HOSTILE, 6.0F, 1.0F);
        }

        // Sets every yaw field to the horizontal angle toward the target's eyes and pitch to the
        // negated elevation angle, on each tick from 30 to 44, so the beam follows the target
        // until the lock at 45.
        if (animTick >= 30 && animTick < 45) {
            Vec3 targetEyePos = target.m_146892_();
            Vec3 bossEyePos = zaevorath.m_146892_();

            double dx = targetEyePos.f_82479_ - bossEyePos.f_82479_;
            double dy = targetEyePos.f_82480_ - bossEyePos.f_82480_;
            double dz = targetEyePos.f_82481_ - bossEyePos.f_82481_;
            double horizontalDist = Math.sqrt(dx * dx + dz * dz);

            float targetYaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            float targetPitch = (float) -(Mth.m_14136_(dy, horizontalDist) * (180.0 / Math.PI));

            zaevorath.m_146922_(targetYaw);
            zaevorath.m_146926_(targetPitch);
            zaevorath.m_5616_(targetYaw);
            zaevorath.f_20883_ = targetYaw;
            zaevorath.f_20884_ = targetYaw;
            zaevorath.f_19859_ = targetYaw;
            zaevorath.f_19860_ = targetPitch;
            zaevorath.f_20886_ = targetYaw;
        }

        if (animTick == 40) {
            zaevorath.m_9236_().m_5594_(
                    null, zaevorath.m_20183_(),
                    TravelopticsSounds.ZAEVORATH_VERY_SHORT_GROWL.get(), zaevorath.m_5720_(),
                    4.0f, 1f);
            TOScreenShakeEntity.createScreenShake(
                    zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.01f, 5, 15, 5, false);
        }


        if (animTick == 45) {
            // Shield element 0, 1 and 2 select the nature, fire and aqua roars. Any other value
            // falls back to the fire roar.
            SoundEvent beamSound = switch (zaevorath.getShieldElement().value) {
                case 0 -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BEAM_ROAR_NATURE.get();
                case 1 -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BEAM_ROAR_FIRE.get();
                case 2 -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BEAM_ROAR_AQUA.get();
                default -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BEAM_ROAR_FIRE.get();
            };
            zaevorath.m_5496_(beamSound, 4.0F, 1.0F);
            zaevorath.setTimedRotationLock(40);
        }

        if (animTick == 50) {
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.01f, 20, 0, 40, false);
        }

    }

    /**
     * Uses the laser breath's charge and beam timing but sweeps the beam across a 120° arc. At 46
     * captureSweepArc fixes the arc around the target. Ticks 47–50 wind the yaw from the head's
     * yaw toward the arc start. Ticks 51–80 move it linearly from start to end, about 120/29 ≈
     * 4.1° per tick.
     */
    private void handleSweepingLaserBreathLogic(int animTick) {
        Vec3 eyePos = zaevorath.m_146892_();

        final int beamSpawnTick = 30;
        final int laserDuration = 30;
        final int beamChargeTicks = beamSpawnTick - 10;

        // beamChargeTicks is 20, so sweepStartTick = 30 + 20 + 1 = 51, sweepEndTick = 80 and
        // aimLockTick = 46.
        final int sweepStartTick = beamSpawnTick + beamChargeTicks + 1;
        final int sweepEndTick = sweepStartTick + 29;
        final int aimLockTick = sweepStartTick - 5;
        final float sweepArcDegrees = 120f;

        if (animTick == 7) {
            zaevorath.setTimedBreathCharge(33);
            zaevorath.setTimedMouthOpen(33);
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_CHARGE_LASER.get(), 5.0F, 1.0F);
            TOScreenShakeEntity.createScreenShake(
                    zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.008f, 15, 10, 10, false);
            TravelopticsMessages.sendImplosionBurstToRange(
                    zaevorath.m_9236_(),
                    zaevorath.m_20182_().m_82520_(0, zaevorath.m_20206_() / 2, 0),
                    64f,
                    15f,
                    13,
                    zaevorath.getShieldColorHex()
            );
        }

        if (animTick == beamSpawnTick) {
            Vec3 spawnPos = eyePos.m_82520_(0, 0, 0);
            float yaw = (float) ((zaevorath.f_20885_ + 90) * Math.PI / 180);
            float pitch = (float) (-zaevorath.m_146909_() * Math.PI / 180);
            float scaledDamage = zaevorath.getDevourScaledPostAttack((float) (mob.m_21133_(Attributes.f_22281_) * currentAttack.damageMultiplier));
            float hpDamage = currentAttack.hpBasedDamage;
            CatalyticEruptionBeamEntity laserBeamEntity = new CatalyticEruptionBeamEntity(
                    TravelopticsEntities.CATALYTIC_ERUPTION_BEAM.get(),
                    zaevorath.m_9236_(),
                    zaevorath,
                    spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                    yaw, pitch,
                    30,
                    90.0f,
                    scaledDamage,
                    hpDamage,
                    zaevorath.getShieldElement().value,
                    200
            );
            zaevorath.m_9236_().m_7967_(laserBeamEntity);
            ZaevorathAttackHelper.spawnLaserAimParticle(zaevorath);

        }

        if (animTick == 37) {
            zaevorath.m_9236_().m_6263_(null, eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_,
                    SoundEvents.f_11871_, net.minecraft.sounds.SoundSource.HOSTILE, 6.0F, 1.0F);
        }

        if  (animTick == 40) {
            zaevorath.m_9236_().m_5594_(
                    null, zaevorath.m_20183_(),
                    TravelopticsSounds.ZAEVORATH_VERY_SHORT_GROWL.get(), zaevorath.m_5720_(),
                    4.0f, 1f);
            TOScreenShakeEntity.createScreenShake(
                    zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.01f, 5, 15, 5, false);
        }

        if (animTick == 45) {
            SoundEvent beamSound = switch (zaevorath.getShieldElement().value) {
                case 0 -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BEAM_ROAR_NATURE.get();
                case 1 -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BEAM_ROAR_FIRE.get();
                case 2 -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BEAM_ROAR_AQUA.get();
                default -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BEAM_ROAR_FIRE.get();
            };
            zaevorath.m_5496_(beamSound, 4.0F, 1.0F);
        }

        if (animTick == aimLockTick) {
            captureSweepArc(sweepArcDegrees);
        }

        // windUp is (tick − 46)/5, so 0.2 at 47 and 0.8 at 50. The yaw difference goes through
        // m_14177_ before it is scaled, and tick 51 lands exactly on sweepStartYaw.
        if (animTick > aimLockTick && animTick < sweepStartTick) {
            float windUp = (animTick - aimLockTick) / (float) (sweepStartTick - aimLockTick);
            float yaw = sweepWindUpYaw + Mth.m_14177_(sweepStartYaw - sweepWindUpYaw) * windUp;
            setLaserRotation(yaw, pitchToTarget(), false);
        }

        if (animTick >= sweepStartTick && animTick <= sweepEndTick) {
            float progress = (animTick - sweepStartTick) / (float) (sweepEndTick - sweepStartTick);
            // Progress is (tick − 51)/29: 0 at 51 and 1 at 80. resetInterpolation is false, so the
            // previous-tick fields are not written here.
            setLaserRotation(Mth.m_14179_(progress, sweepStartYaw, sweepEndYaw), pitchToTarget(), false);
        }

        if (animTick == 50) {
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.01f, 20, 0, 40, false);
        }
    }

    /**
     * An aqua breath fired upward. The charge and implosion come at 7 and the beam at 30. Pitch is
     * eased toward −80 over ticks 30–49 and held there over 50–80. The rain fields and block blast
     * fire at 80. Over 81–95 the pitch eases back toward the target while yaw stays on f_20885_
     * throughout.
     */
    private void handleDelugeBeneathTheHeavensLogic(int animTick) {
        Vec3 eyePos = zaevorath.m_146892_();
        if (animTick == 7) {
            zaevorath.setTimedBreathCharge(33);
            zaevorath.setTimedMouthOpen(33);
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_CHARGE_LASER.get(), 5.0F, 1.0F);
            TOScreenShakeEntity.createScreenShake(
                    zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.008f, 15, 10, 10, false);
            TravelopticsMessages.sendImplosionBurstToRange(
                    zaevorath.m_9236_(),
                    zaevorath.m_20182_().m_82520_(0, zaevorath.m_20206_() / 2, 0),
                    64f,
                    15f,
                    13,
                    zaevorath.getShieldColorHex()
            );
        }

        if (animTick == 30) {
            float yaw = (float) ((zaevorath.f_20885_ + 90) * Math.PI / 180);
            float pitch = (float) (-zaevorath.m_146909_() * Math.PI / 180);
            float damage = (float) (mob.m_21133_(Attributes.f_22281_) * currentAttack.damageMultiplier);
            float hpDamage = currentAttack.hpBasedDamage;

            // Unlike the other two breaths, both the damage (f_22281_ × 0.45) and the 0.15 hp
            // figure are passed through getDevourScaledPostAttack.
            AquaQuakeBeamEntity beam = new AquaQuakeBeamEntity(
                    TravelopticsEntities.AQUA_QUAKE_BEAM.get(),
                    zaevorath.m_9236_(),
                    zaevorath,
                    eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_,
                    yaw, pitch,
                    30,
                    90.0f,
                    zaevorath.getDevourScaledPostAttack(damage),
                    zaevorath.getDevourScaledPostAttack(hpDamage)
            );

            zaevorath.m_9236_().m_7967_(beam);
            ZaevorathAttackHelper.spawnLaserAimParticle(zaevorath);
        }

        if (animTick == 32) {
            zaevorath.m_9236_().m_5594_(null, zaevorath.m_20183_(),
                    TravelopticsSounds.ZAEVORATH_SHORT_GROWL.get(), zaevorath.m_5720_(), 5.0f, 1.0f);
        }

        if (animTick == 37) {
            zaevorath.m_9236_().m_6263_(null, eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_,
                    SoundEvents.f_11871_, zaevorath.m_5720_(), 6.0F, 1.0F);
        }

        // tiltProgress is squared, so the tilt starts slowly: tick 40 gives 0.5² = 0.25. m_146909_
        // is read again each tick after the previous tick's write, so every m_14179_ call starts
        // from the pitch already tilted, and the steps build on each other toward −80.
        if (animTick >= 30 && animTick < 50) {
            float tiltProgress = (animTick - 30) / 20f;
            tiltProgress *= tiltProgress;
            float currentPitch = Mth.m_14179_(tiltProgress, zaevorath.m_146909_(), -80.0f);
            float lockedYaw = zaevorath.f_20885_;
            zaevorath.m_146922_(lockedYaw);
            zaevorath.m_146926_(currentPitch);
            zaevorath.m_5616_(lockedYaw);
            zaevorath.f_20883_ = lockedYaw;
            zaevorath.f_20884_ = lockedYaw;
            zaevorath.f_19859_ = lockedYaw;
            zaevorath.f_19860_ = currentPitch;
            zaevorath.f_20886_ = lockedYaw;
        }

        if (animTick == 42) {
            TravelopticsMessages.sendLetterboxToRange(zaevorath, 33, 2, 5, 0.12F, 64);
        }

        if (animTick == 45) {
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_CATALYTIC_BEAM_NOROAR_AQUA.get(), 4.0F, 1.0F);
        }

        if (animTick >= 50 && animTick <= 80) {
            float lockedYaw = zaevorath.f_20885_;
            zaevorath.m_146922_(lockedYaw);
            zaevorath.m_146926_(-80.0f);
            zaevorath.m_5616_(lockedYaw);
            zaevorath.f_20883_ = lockedYaw;
            zaevorath.f_20884_ = lockedYaw;
            zaevorath.f_19859_ = lockedYaw;
            zaevorath.f_19860_ = -80.0f;
            zaevorath.f_20886_ = lockedYaw;
        }

        if (animTick == 50) {
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.01f, 20, 0, 40, false);
        }

        if (animTick == 75) {
            MagicManager.spawnParticles(zaevorath.m_9236_(), new AnimatedStarLunaParticleOptions(12.5f, 5), zaevorath.m_20185_(), zaevorath.m_20186_() + 15, zaevorath.m_20189_(), 1, 0, 0, 0, 0, true);
        }

        if (animTick == 80) {
            ZaevorathAttackHelper.spawnDelugeBlockBlast(zaevorath);
            ZaevorathAttackHelper.spawnDelugeRainFields(zaevorath);
            TOScreenShakeEntity.createScreenShake(
                    zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.035f, 8, 0, 5, false
            );

            TravelopticsMessages.sendExplosionBurstToRange(
                    zaevorath.m_9236_(),
                    zaevorath.m_20182_().m_82520_(0, 21, 0),
                    64,
                    20f,
                    10,
                    zaevorath.getShieldColorHex(),
                    true,
                    30f,
                    zaevorath.getShieldColorHex()
            );

            zaevorath.m_9236_().m_6263_(null, zaevorath.m_20185_(), zaevorath.m_20186_() + 20, zaevorath.m_20189_(),
                    TravelopticsSounds.ZAEVORATH_HEAD_SLAM.get(), zaevorath.m_5720_(), 4F, 0.85f);

            zaevorath.m_9236_().m_6263_(null, zaevorath.m_20185_(), zaevorath.m_20186_() + 20, zaevorath.m_20189_(),
                    SoundEvents.f_11913_, zaevorath.m_5720_(), 2.5F, 0.9f);

        }

        // Ease-out return: resetProgress = 1 − (1 − p)² with p = (tick − 81)/14, so tick 88 gives
        // 0.75. Pitch moves from −80 toward the elevation to the target's eyes, or toward 0 when
        // there is no living target.
        if (animTick >= 81 && animTick <= 95) {
            float resetProgress = (animTick - 81) / 14f;
            resetProgress = 1.0f - (1.0f - resetProgress) * (1.0f - resetProgress);
            float targetPitch = 0.0f;
            float targetYaw = zaevorath.f_20885_;

            if (target != null && !target.m_21224_()) {
                Vec3 bossEyePos = zaevorath.m_146892_();
                Vec3 targetEyePos = target.m_146892_();
                double dx = targetEyePos.f_82479_ - bossEyePos.f_82479_;
                double dy = targetEyePos.f_82480_ - bossEyePos.f_82480_;
                double dz = targetEyePos.f_82481_ - bossEyePos.f_82481_;
                double horizontalDist = Math.sqrt(dx * dx + dz * dz);
                targetPitch = (float) -(Mth.m_14136_(dy, horizontalDist) * (180.0 / Math.PI));
                targetYaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            }

            float currentPitch = Mth.m_14179_(resetProgress, -80.0f, targetPitch);

            float currentYaw = zaevorath.f_20885_;

            zaevorath.m_146922_(currentYaw);
            zaevorath.m_146926_(currentPitch);
            zaevorath.m_5616_(currentYaw);
            zaevorath.f_20883_ = currentYaw;
            zaevorath.f_20884_ = currentYaw;
            zaevorath.f_19859_ = currentYaw;
            zaevorath.f_19860_ = currentPitch;
            zaevorath.f_20886_ = currentYaw;
        }
    }

    /**
     * Three stages that speed up to tick 170. Random strikes fall every 5 ticks over 10–61 (11),
     * every 3 over 62–110 (16) and every 2 over 111–170 (30). Charging trails run at 1, 2 and 3
     * per tick by stage, with double blastwaves at each stage boundary. Targeted strikes come at
     * 10 and then every 20 ticks from 50 to 170, eight in all. Rotation is locked from 30 for 150
     * ticks, and the target history is cleared at 194.
     */
    private void handleCatalyticStrikeLogic(int animTick) {
        ZaevorathTargetVelocityTracker.trackTargetMovement(zaevorath);

        final int stage1End = 61;
        final int stage2End = 110;
        final float radius = 32f;

        if (animTick == 1) {
            TravelopticsMessages.sendRadialBlurToRange(zaevorath, zaevorath.m_20182_(), 64f, 0.7f, 20, 155, 20, false);
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_CATALYTIC_STRIKE_SEQUENCE.get(), 5.0F, 1.0F);
        }

        if (animTick == 30) {
            zaevorath.setTimedRotationLock(150);
        }

        if (animTick == 50 || animTick == 70 || animTick == 90 || animTick == 110 || animTick == 130 || animTick == 150 || animTick == 170) {
            ZaevorathAttackHelper.spawnCatalyticStrike(zaevorath, target);
        }

        if (animTick >= 10 && animTick <= stage1End && animTick % 5 == 0) {
            ZaevorathAttackHelper.spawnRandomCatalyticStrike(zaevorath);
        } else if (animTick > stage1End && animTick <= stage2End && animTick % 3 == 0) {
            ZaevorathAttackHelper.spawnRandomCatalyticStrike(zaevorath);
        } else if (animTick > stage2End && animTick <= 170 && animTick % 2 == 0) {
            ZaevorathAttackHelper.spawnRandomCatalyticStrike(zaevorath);
        }

        if (animTick == 10) {
            zaevorath.setTimedRoaring(165, true);
            zaevorath.setTimedMouthOpen(165);
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.007f, stage1End - 10, 10, 10, false);
            ZaevorathAttackHelper.spawnCatalyticStrike(zaevorath, target);
        }

        if (animTick == stage1End) {
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.008f, stage2End - stage1End, 10, 10, false);
            MagicManager.spawnParticles(zaevorath.m_9236_(), new BlastwaveParticleOptions(zaevorath.getShieldColorVector3f(), radius), zaevorath.m_20185_(), zaevorath.m_20186_() + 0.165f, zaevorath.m_20189_(), 1, 0D, 0D, 0D, 0, true);
        }

        if (animTick == stage1End + 2) {
            MagicManager.spawnParticles(zaevorath.m_9236_(), new BlastwaveParticleOptions(zaevorath.getShieldColorVector3f(), radius), zaevorath.m_20185_(), zaevorath.m_20186_() + 0.165f, zaevorath.m_20189_(), 1, 0D, 0D, 0D, 0, true);
        }

        if (animTick == stage2End) {
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.009f, 170 - stage2End, 10, 30, false);
            MagicManager.spawnParticles(zaevorath.m_9236_(), new BlastwaveParticleOptions(zaevorath.getShieldColorVector3f(), radius), zaevorath.m_20185_(), zaevorath.m_20186_() + 0.165f, zaevorath.m_20189_(), 1, 0D, 0D, 0D, 0, true);
        }

        if (animTick == stage2End + 2) {
            MagicManager.spawnParticles(zaevorath.m_9236_(), new BlastwaveParticleOptions(zaevorath.getShieldColorVector3f(), radius), zaevorath.m_20185_(), zaevorath.m_20186_() + 0.165f, zaevorath.m_20189_(), 1, 0D, 0D, 0D, 0, true);
        }

        // Every tick from 10 to 170 also drops one falling block. The chargeCount ternary gives 1
        // up to 61, 2 up to 110 and 3 after that. A smaller blastwave of radius 24 fires on ticks
        // divisible by 8.
        if (animTick >= 10 && animTick <= 170) {
            int chargeCount = (animTick <= stage1End) ? 1 : (animTick <= stage2End) ? 2 : 3;
            Vec3 center = zaevorath.m_20182_().m_82520_(0, zaevorath.m_20206_() * 0.5, 0);
            ZaevorathAttackHelper.spawnInwardChargingTrailSphere(zaevorath, center, chargeCount, 7.0, 18.0, zaevorath.getShieldColorVector3f());
            ZaevorathAttackHelper.spawnFallingBlockSingle(zaevorath);
            if (animTick % 8 == 0) {
                MagicManager.spawnParticles(zaevorath.m_9236_(), new BlastwaveParticleOptions(zaevorath.getShieldColorVector3f(), 24f), zaevorath.m_20185_(), zaevorath.m_20186_() + 0.165f, zaevorath.m_20189_(), 1, 0D, 0D, 0D, 0, true);
            }
        }

        if (animTick == 194) {
            ZaevorathTargetVelocityTracker.clearHistory(zaevorath);
        }
    }

    /**
     * Fires six homing bolts, at ticks 17, 21, 25, 29, 33 and 37 (tick % 4 == 1 within 15–40),
     * during a 35-tick roar. Target movement is recorded every tick and the history is cleared at
     * 50.
     */
    private void handleShootCatalyticBoltLogic(int animTick) {
        ZaevorathTargetVelocityTracker.trackTargetMovement(zaevorath);

        if (animTick == 1) {
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.008f, 30, 10, 10, false);
        }

        if (animTick == 5) {
            zaevorath.setTimedRoaring(35, false);
            zaevorath.setTimedMouthOpen(35);
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_SHORT_ROAR.get(), 4.0f, 1.0f);
        }

        if (animTick >= 15 && animTick <= 40 && animTick % 4 == 1) {
            ZaevorathAttackHelper.spawnHomingCatalyticBolt(zaevorath, target);
        }

        if (animTick == 50) {
            ZaevorathTargetVelocityTracker.clearHistory(zaevorath);
        }
    }

    /**
     * A roar and charge run over ticks 1–40. From 48, setTimedOnlyHeadDamage(237) lasts exactly to
     * 285, the tick of the closing burst. Between those ticks a burrowed head spawns every 35
     * ticks (50, 85, … 225, six heads). Bolts fire every 8 ticks, or every 4 while the target is
     * more than 4.5 above the boss, giving 24 or 48 over 50–240.
     */
    private void handleBurrowedStrikeLogic(int animTick) {
        if (animTick >= 0 && animTick <= 240) {
            ZaevorathTargetVelocityTracker.trackTargetMovement(zaevorath);
        }

        if (animTick == 1) {
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_SHORT_ROAR_2.get(), 6.0f, 1.2f);
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.015f, 45, 15, 10, false);
        }

        if (animTick == 10) {
            zaevorath.setTimedRoaring(42, true);
            zaevorath.setTimedMouthOpen(42);
            TravelopticsMessages.sendRadialBlurToRange(zaevorath, zaevorath.m_20182_(), 64f, 0.7f, 5, 20, 15, false);
        }

        if (animTick >= 10 && animTick <= 40) {
            ZaevorathAttackHelper.spawnChargingTrailSphere(zaevorath, 1, 7.0, 15.0);
        }

        // Shakes start at 45, 105, 165 and 225. Each lasts 61 ticks, so each runs one tick past
        // the start of the next.
        if (animTick >= 45 && animTick <= 280 && (animTick - 45) % 60 == 0) {
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.008f, 61, 0, 0, false);
        }

        if (animTick == 25) {
            zaevorath.m_9236_().m_5594_(null, BlockPos.m_274446_(zaevorath.m_20182_()),
                    TravelopticsSounds.ZAEVORATH_BURROW_STRIKE_LOOP.get(), zaevorath.m_5720_(), 6.0f, 1f);
        }

        if (animTick == 48) {
            zaevorath.m_5496_(TravelopticsSounds.SPECTRAL_BLINK_SUCCESS.get(), 4.0f, 1f);
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.02f, 10, 0, 5, false);
            ZaevorathAttackHelper.spawnInvisParticles(zaevorath);
            TravelopticsMessages.sendExplosionBurstToRange(
                    zaevorath.m_9236_(),
                    zaevorath.m_20182_(),
                    64,
                    15f,
                    12,
                    zaevorath.getShieldColorHex(),
                    true,
                    20f,
                    zaevorath.getShieldColorHex()
            );
            zaevorath.setTimedOnlyHeadDamage(237);
        }

        if (animTick >= 50 && animTick <= 240 && (animTick - 50) % 35 == 0) {
            ZaevorathAttackHelper.spawnBurrowedHead(zaevorath, target);
        }

        // Worked out again each tick, so a target that climbs above 4.5 mid-attack switches the
        // bolt cadence. A null target counts as a height difference of 0.
        double heightDifference = (target != null) ? (target.m_20186_() - zaevorath.m_20186_()) : 0.0;
        boolean isFlying = heightDifference > 4.5;
        int boltFrequency = isFlying ? 4 : 8;

        if (animTick >= 50 && animTick <= 240 && (animTick - 50) % boltFrequency == 0) {
            ZaevorathAttackHelper.spawnBurrowedStrikeBolt(zaevorath, target);
        }

        // (tick − 48) % 1 is always 0, so this runs on every tick from 48 to 285.
        if (animTick >= 48 && animTick <= 285 && (animTick - 48) % 1 == 0) {
            ZaevorathAttackHelper.spawnFallingBlockSingle(zaevorath);
            ZaevorathAttackHelper.spawnBurrowEarthquakeParticles(zaevorath);
        }

        if (animTick == 285) {
            zaevorath.m_5496_(TravelopticsSounds.SPECTRAL_BLINK_SUCCESS.get(), 4.0F, 0.8f);
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.02f, 10, 0, 25, false);
            ZaevorathAttackHelper.spawnInvisParticles(zaevorath);
        }

        if (animTick == 299) {
            ZaevorathTargetVelocityTracker.clearHistory(zaevorath);
        }
    }

    /**
     * Charge frames play every other tick from 2 to 84. At 1 a portal opens 21 above for 130
     * ticks. At 10 a channel message is sent once, the flag being shared with the other
     * mini-ultimates through hasShownMiniUltimateWarning. A roar follows at 20. At 65 a tree is
     * spawned if the target exists and m_6084_ is true, placed at the target's horizontal position
     * but the boss's height. The cooldown is set again at 90.
     */
    private void handleDescentOfDecayLogic(int animTick) {
        LivingEntity target = this.target;

        if (animTick >= 1 && animTick <= 85 && animTick % 2 == 0) {
            ZaevorathDescentOfDecayAnimatedParticle.descentChargeAnimation(zaevorath, animTick);
        }

        if (animTick == 1) {
            EndPortalVisualEntity portal = new EndPortalVisualEntity(
                    TravelopticsEntities.END_PORTAL_VISUAL.get(),
                    zaevorath.m_9236_()
            );

            portal.m_6034_(zaevorath.m_20185_(), zaevorath.m_20186_() + 21.0, zaevorath.m_20189_());
            portal.setRadius(26.0f);
            portal.setDuration(130);
            portal.setColor(zaevorath.getShieldColorHex());
            portal.setOwner(zaevorath);
            zaevorath.m_9236_().m_7967_(portal);

            TravelopticsMessages.sendChromaticAberrationToRange(
                    zaevorath,
                    zaevorath.m_20182_(),
                    48f,
                    1.2f,
                    50,
                    20,
                    40,
                    true
            );

            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.025f, 8, 0, 5, false);
            zaevorath.m_9236_().m_6263_(null, zaevorath.m_20185_(), zaevorath.m_20186_() + 21.0, zaevorath.m_20189_(), SoundEvents.f_11860_, zaevorath.m_5720_(), 4.0F, 1.0F);
        }

        if (animTick == 10 && !zaevorath.hasShownMiniUltimateWarning()) {
            TravelopticsMessages.sendBossMessageToRange(
                    zaevorath,
                    Component.m_237115_("entity.traveloptics.message.zaevorath.channeling_descent_of_decay"),
                    TravelopticsColors.rgbToARGB(zaevorath.getShieldColorHex(), 0.5f),
                    120,
                    32.0,
                    false
            );
            zaevorath.setHasShownMiniUltimateWarning(true);
        }

        if (animTick == 18) {
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.015f, 30, 15, 15, false);
            TravelopticsMessages.sendRadialBlurToRange(zaevorath, zaevorath.m_20182_(), 64f, 1.0f, 15, 30, 15, false);
        }

        if (animTick == 20) {
            zaevorath.setTimedRoaring(50, true);
            zaevorath.setTimedMouthOpen(70);
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_LONG_ROAR_2.get(), 4.0f, 1.0f);
        }

        if (animTick == 65 && target != null && target.m_6084_()) {
            Vec3 bossPos = zaevorath.m_20182_();
            Vec3 targetPos = target.m_20182_();

            double x = targetPos.f_82479_;
            double y = bossPos.f_82480_;
            double z = targetPos.f_82481_;

            double dx = x - bossPos.f_82479_;
            double dz = z - bossPos.f_82481_;
            // Points from the boss toward the tree's spot with the same minus-90 yaw convention
            // used by the other rotations here, which gives the tree its outward facing.
            float yRotOutward = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;

            float treeRadius = 18f;

            // Damage is f_22281_ × 1.5, scaled. The hp figure of 1.0 is scaled separately, and the
            // tree covers radius 18.
            float scaledDamage = zaevorath.getDevourScaledPostAttack((float) zaevorath.m_21133_(Attributes.f_22281_) * descentOfDecayDamageMultiplier);
            float hpDamage = descentOfDecayHpDamage;

            RadioactiveTreeEntity tree = new RadioactiveTreeEntity(
                    zaevorath.m_9236_(),
                    zaevorath,
                    x, y, z,
                    yRotOutward,
                    scaledDamage,
                    zaevorath.getDevourScaledPostAttack(hpDamage),
                    treeRadius
            );

            zaevorath.m_9236_().m_7967_(tree);
            zaevorath.m_9236_().m_6263_(null, zaevorath.m_20185_(), zaevorath.m_20186_(), zaevorath.m_20189_(),
                    TravelopticsSounds.ZAEVORATH_VERY_SHORT_GROWL.get(), net.minecraft.sounds.SoundSource.HOSTILE, 4.0F, 1.0F);
        }

        if (animTick == 90) {
            zaevorath.putMiniUltimateOnCooldown();
        }
    }

    /**
     * Fire-phase mini-ultimate. A roar comes at 1 and a one-time message at 10. The portal and
     * heat haze, only when f_46443_ is false, come at 35, and a burst and letterbox at 44. An
     * eruption ring follows at 50, then sixteen arms in three waves: 4 at 55, 4 at 57 and 8 at 60.
     * A 26-radius indicator at 65 ends at 80. At 83 comes the ±26 area damage with the below-0.45
     * height rule: f_22281_ × 2.0 plus the victim's full m_21233_, before scaling.
     */
    private void handleReappearanceOfRuinLogic(int animTick) {
        if (animTick == 1) {
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_LONG_ROAR.get(), 4.0f, 1.0f);
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.01f, 45, 15, 10, false);
        }

        if (animTick == 10) {
            zaevorath.setTimedRoaring(35, true);
            zaevorath.setTimedMouthOpen(40);
            TravelopticsMessages.sendRadialBlurToRange(zaevorath, zaevorath.m_20182_(), 64f, 1.0f, 5, 20, 15, false);
            if (!zaevorath.hasShownMiniUltimateWarning()) {
                TravelopticsMessages.sendBossMessageToRange(
                        zaevorath,
                        Component.m_237115_("entity.traveloptics.message.zaevorath.channeling_reappearance_of_ruin"),
                        TravelopticsColors.rgbToARGB(zaevorath.getShieldColorHex(), 0.5f),
                        120,
                        32.0,
                        false
                );
                zaevorath.setHasShownMiniUltimateWarning(true);
            }
        }

        if (animTick == 35) {
            if (!zaevorath.m_9236_().f_46443_) {
                EndPortalVisualEntity portal = new EndPortalVisualEntity(
                        TravelopticsEntities.END_PORTAL_VISUAL.get(),
                        zaevorath.m_9236_()
                );
                portal.m_6034_(zaevorath.m_20185_(), zaevorath.m_20186_() + 21.0, zaevorath.m_20189_());
                portal.setRadius(26.0f);
                portal.setDuration(90);
                portal.setColor(zaevorath.getShieldColorHex());
                portal.setOwner(zaevorath);
                zaevorath.m_9236_().m_7967_(portal);

                TravelopticsMessages.sendHeatHazeToRange(
                        zaevorath,
                        zaevorath.m_20182_(),
                        32f,
                        1.0f,
                        20,
                        20,
                        20,
                        false
                );
            }
            zaevorath.m_9236_().m_6263_(null, zaevorath.m_20185_(), zaevorath.m_20186_() + 21.0, zaevorath.m_20189_(), SoundEvents.f_11860_, zaevorath.m_5720_(), 4.0F, 1.0F);
        }

        if (animTick == 44) {
            zaevorath.m_5496_(TravelopticsSounds.SPECTRAL_BLINK_SUCCESS.get(), 4.0f, 1f);
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.01f, 5, 0, 2, false);
            ZaevorathAttackHelper.spawnInvisParticles(zaevorath);
            TravelopticsMessages.sendExplosionBurstToRange(
                    zaevorath.m_9236_(),
                    zaevorath.m_20182_(),
                    64,
                    15f,
                    12,
                    zaevorath.getShieldColorHex(),
                    true,
                    20f,
                    zaevorath.getShieldColorHex()
            );
            TravelopticsMessages.sendLetterboxToRange(zaevorath, 20, 15, 5, 0.12F, 64);
        }

        if (animTick == 50) {
            ZaevorathAttackHelper.spawnEruptionRing(zaevorath);
        }

        if (animTick == 55) {
            ZaevorathAttackHelper.spawnEruptionLineArms(zaevorath, 0, 90, 180, 270);
        }

        if (animTick == 57) {
            ZaevorathAttackHelper.spawnEruptionLineArms(zaevorath, 45, 135, 225, 315);
        }

        if (animTick == 60) {
            ZaevorathAttackHelper.spawnEruptionLineArms(zaevorath, 22.5, 67.5, 112.5, 157.5, 202.5, 247.5, 292.5, 337.5);
        }

        if (animTick == 65) {
            AttackIndicatorRadiusEntity outerIndicator = new AttackIndicatorRadiusEntity(
                    TravelopticsEntities.ATTACK_INDICATOR_RADIUS.get(),
                    zaevorath.m_9236_()
            );
            outerIndicator.m_6034_(zaevorath.m_20185_(), zaevorath.m_20186_(), zaevorath.m_20189_());
            outerIndicator.setRadius(26.0f);
            outerIndicator.setDuration(15);
            outerIndicator.setColor(zaevorath.getShieldColorHex());
            outerIndicator.setFading(true, true);
            zaevorath.m_9236_().m_7967_(outerIndicator);

            zaevorath.m_9236_().m_5594_(null, BlockPos.m_274446_(zaevorath.m_20182_()), TravelopticsSounds.BOSS_ATTACK_WARNING.get(), zaevorath.m_5720_(), 4.0F, 1.0F);

            MagicManager.spawnParticles(
                    zaevorath.m_9236_(),
                    new JumpIndicatorPurpleParticleOptions(7.5f, 8, 3, 6f),
                    zaevorath.m_20185_(),
                    zaevorath.m_20186_() + 7.5,
                    zaevorath.m_20189_(),
                    1,
                    0, 0, 0, 0, true
            );
        }

        if (animTick == 75) {
            TravelopticsMessages.sendImpactFrameToRange(
                    zaevorath,
                    64f,
                    TravelopticsImpactFramePresets.sequence(
                            TravelopticsImpactFramePresets.FIRE_SHADOWS,
                            TravelopticsImpactFramePresets.FIRE_TONES
                    )
            );
            MagicManager.spawnParticles(zaevorath.m_9236_(), new AnimatedStarFireParticleOptions(12.5f, 5), zaevorath.m_20185_(), zaevorath.m_20186_() + 9, zaevorath.m_20189_(), 1, 0, 0, 0, 0, true);
        }

        if (animTick == 81) {
            MagicManager.spawnParticles(zaevorath.m_9236_(),
                    new BlastwaveParticleOptions(zaevorath.getShieldColorVector3f(), 26),
                    zaevorath.m_20185_(), zaevorath.m_20186_() + 0.165f, zaevorath.m_20189_(),
                    1, 0D, 0D, 0D, 0, true);
        }

        if (animTick == 83) {
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_CATALYTIC_BLAST_FIRE.get(), 6.0f, 1f);
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.045f, 8, 0, 2, false);
            ZaevorathAttackHelper.spawnReappearanceImpactEffects(zaevorath);
            MagicManager.spawnParticles(zaevorath.m_9236_(), new BlastwaveParticleOptions(zaevorath.getShieldColorVector3f(), 26), zaevorath.m_20185_(), zaevorath.m_20186_() + 0.165f, zaevorath.m_20189_(), 1, 0D, 0D, 0D, 0, true);

            float rorRadius = 26.0f;
            AABB checkBox = new AABB(
                    zaevorath.m_20185_() - rorRadius,
                    zaevorath.m_20186_() - 1,
                    zaevorath.m_20189_() - rorRadius,
                    zaevorath.m_20185_() + rorRadius,
                    zaevorath.m_20186_() + 8,
                    zaevorath.m_20189_() + rorRadius
            );

            List<LivingEntity> nearbyEntities = zaevorath.m_9236_().m_6443_(
                    LivingEntity.class,
                    checkBox,
                    entity -> entity != zaevorath && entity.m_6084_()
            );

            for (LivingEntity entity : nearbyEntities) {
                double heightDifference = entity.m_20186_() - zaevorath.m_20186_();
                if (heightDifference < 0.45) {
                    float attackDamage = (float) (mob.m_21133_(Attributes.f_22281_) * currentAttack.damageMultiplier);
                    float hpBasedDamage = entity.m_21233_() * currentAttack.hpBasedDamage;
                    entity.m_6469_(mob.m_269291_().m_269333_(mob), zaevorath.getDevourScaledPostAttack(attackDamage + hpBasedDamage));
                }
            }
            zaevorath.putMiniUltimateOnCooldown();
        }
    }

    /**
     * Aqua-phase mini-ultimate. At 1 nearby boss entities are cleared, a portal opens in a fixed
     * colour, and setTimedLunarColor(60, 20) starts. At 10 a waning moon is placed 22 above the
     * boss with scaled bolt damage (f_22281_ × 1.5) and, when one exists, the current target. Ring
     * indicators spawn at 20, twenty ticks before the tsunami ring at 40, and the cooldown is set
     * again at 90.
     */
    private void handleRiftOfTheWaningMoonLogic(int animTick) {
        LivingEntity target = this.target;

        if (animTick >= 1 && animTick <= 85 && animTick % 2 == 0) {
            ZaevorathRiftOfWaningMoonAnimatedParticle.riftChargeAnimation(zaevorath, animTick);
        }

        if (animTick == 1) {
            ZaevorathAttackHelper.clearZaevorathEntitiesInRange(zaevorath);
            EndPortalVisualEntity portal = new EndPortalVisualEntity(
                    TravelopticsEntities.END_PORTAL_VISUAL.get(),
                    zaevorath.m_9236_()
            );
            portal.m_6034_(zaevorath.m_20185_(), zaevorath.m_20186_() + 21, zaevorath.m_20189_());
            portal.setColor(0xAFAED7);
            portal.setRadius(26.0f);
            portal.setDuration(130);
            portal.setOwner(zaevorath);
            zaevorath.m_9236_().m_7967_(portal);
            zaevorath.setTimedLunarColor(60, 20);

            zaevorath.m_9236_().m_6263_(null, zaevorath.m_20185_(), zaevorath.m_20186_() + 21.0, zaevorath.m_20189_(),
                    SoundEvents.f_11860_, zaevorath.m_5720_(), 4.0F, 1.0F);
        }

        if (animTick == 10) {
            if (!zaevorath.hasShownMiniUltimateWarning()) {
                TravelopticsMessages.sendBossMessageToRange(
                        zaevorath,
                        Component.m_237115_("entity.traveloptics.message.zaevorath.channeling_rift_of_the_waning_moon"),
                        TravelopticsColors.rgbToARGB(zaevorath.getShieldColorHex(), 0.5f),
                        120,
                        64.0,
                        false
                );
                zaevorath.setHasShownMiniUltimateWarning(true);
            }
            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.01f, 10, 20, 40, false);
            WaningMoonEntity waningMoon = new WaningMoonEntity(
                    TravelopticsEntities.WANING_MOON.get(),
                    zaevorath.m_9236_()
            );
            waningMoon.m_6034_(zaevorath.m_20185_(), zaevorath.m_20186_() + 22, zaevorath.m_20189_());

            waningMoon.setBoltDamage(zaevorath.getDevourScaledPostAttack((float)zaevorath.m_21133_(Attributes.f_22281_) * riftOfWaningMoonBoltDamageMultiplier));
            waningMoon.setBoltHpDamage(zaevorath.getDevourScaledPostAttack(riftOfWaningMoonBoltHpDamage));

            if (target != null) {
                waningMoon.setTarget(target);
            }

            waningMoon.m_5602_(zaevorath);
            zaevorath.m_9236_().m_7967_(waningMoon);
        }

        if (animTick == 20) {
            zaevorath.setTimedRoaring(50, true);
            zaevorath.setTimedMouthOpen(70);
            TravelopticsMessages.sendRadialBlurToRange(zaevorath, zaevorath.m_20182_(), 64f, 1.0f, 15, 30, 15, false);
            zaevorath.m_5496_(TravelopticsSounds.ZAEVORATH_LONG_ROAR_2.get(), 4.0f, 1.0f);
            ZaevorathAttackHelper.spawnTsunamiRingIndicators(zaevorath, 10, 20);
        }

        if (animTick == 30) {
            zaevorath.m_9236_().m_6263_(null, zaevorath.m_20185_(), zaevorath.m_20186_() + 21.0, zaevorath.m_20189_(),
                    TravelopticsSounds.TSUNAMI_CAST.get(), zaevorath.m_5720_(), 6.0F, 1.0F);
        }

        if (animTick == 40) {
            ZaevorathAttackHelper.spawnTsunamiRing(zaevorath, 10);
        }

        if (animTick == 90) {
            zaevorath.putMiniUltimateOnCooldown();
        }
    }

    /**
     * Aim snaps to the target's eyes on ticks 1–15, with a growl at 5 and a short roar at 16. At
     * 19 one catalytic ball is launched, aimed ahead of the target using the tracked velocity. The
     * tracker history is cleared right after the shot.
     */
    private void handleBasicRangedLogic(int animTick) {
        ZaevorathTargetVelocityTracker.trackTargetMovement(zaevorath);

        if (animTick == 1) {
            zaevorath.setTimedMouthOpen(18);
            zaevorath.setTimedBreathCharge(18);
        }

        if (animTick >= 1 && animTick <= 15 && target != null && target.m_6084_()) {
            Vec3 targetEyePos = target.m_146892_();
            Vec3 bossEyePos = zaevorath.m_146892_();

            double dx = targetEyePos.f_82479_ - bossEyePos.f_82479_;
            double dy = targetEyePos.f_82480_ - bossEyePos.f_82480_;
            double dz = targetEyePos.f_82481_ - bossEyePos.f_82481_;
            double horizontalDist = Math.sqrt(dx * dx + dz * dz);

            float targetYaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            float targetPitch = (float) -(Mth.m_14136_(dy, horizontalDist) * (180.0 / Math.PI));

            zaevorath.m_146922_(targetYaw);
            zaevorath.m_146926_(targetPitch);
            zaevorath.m_5616_(targetYaw);
            zaevorath.f_20883_ = targetYaw;
            zaevorath.f_20884_ = targetYaw;
            zaevorath.f_19859_ = targetYaw;
            zaevorath.f_19860_ = targetPitch;
            zaevorath.f_20886_ = targetYaw;
        }

        if (animTick == 5) {
            zaevorath.m_9236_().m_5594_(
                    null, BlockPos.m_274446_(zaevorath.m_20182_()),
                    TravelopticsSounds.ZAEVORATH_VERY_SHORT_GROWL.get(), zaevorath.m_5720_(),
                    4.0f, 1f);
            TOScreenShakeEntity.createScreenShake(
                    zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.008f, 5, 5, 5, false);
        }

        if (animTick == 16) {
            zaevorath.setTimedRoaring(6, true);
        }

        if (animTick == 19) {
            // The spawn point is 1.2 above m_20188_ and 2.5 blocks along the facing flattened to
            // the horizontal.
            Vec3 flatForward = new Vec3(zaevorath.m_20154_().f_82479_, 0, zaevorath.m_20154_().f_82481_).m_82541_();
            Vec3 spawnPos = new Vec3(zaevorath.m_20185_(), zaevorath.m_20188_() + 1.2, zaevorath.m_20189_())
                    .m_82549_(flatForward.m_82490_(2.5));

            Vec3 direction;
            if (target != null && target.m_6084_()) {
                Vec3 targetCenter = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
                Vec3 averageVelocity = ZaevorathTargetVelocityTracker.getAverageTargetVelocity(zaevorath);

                // The lead assumes a speed of 1.0, the same scale used for the launch velocity,
                // and aims 45% of the way along the predicted travel. For example, a target 20
                // blocks away with an average velocity of (0.2, 0, 0) moves the aim point 20 × 0.2
                // × 0.45 = 1.8 along x. With no living target the ball flies along m_20154_.
                double projectileSpeed = 1.0;
                double distanceToTarget = spawnPos.m_82554_(targetCenter);
                double travelTime = distanceToTarget / projectileSpeed;

                Vec3 predictedPos = targetCenter.m_82549_(averageVelocity.m_82490_(travelTime * 0.45));
                direction = predictedPos.m_82546_(spawnPos).m_82541_();
            }
            else {
                direction = zaevorath.m_20154_();
            }

            // Two ring particles, at yaw and at yaw + 180° taken from the negated f_20885_, placed
            // 2 above m_20188_. Their colour is the shield hex split into three 0–255 channels.
            if (zaevorath.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                double ringX = zaevorath.m_20185_();
                double ringY = zaevorath.m_20188_();
                double ringZ = zaevorath.m_20189_();
                float yaw = (float) Math.toRadians(-zaevorath.f_20885_);
                float yaw2 = (float) Math.toRadians(-zaevorath.f_20885_ + 180);

                int[] rgb = TOGeneralUtils.hexToRGB255(zaevorath.getShieldColorHex());

                serverLevel.m_8767_(new RingParticleOptions(
                        yaw, 0, 5, rgb[0], rgb[1], rgb[2], 1.0f, 60f, false, RingParticle.EnumRingBehavior.GROW.ordinal()),
                        ringX, ringY + 2, ringZ, 0, 0, 0, 0, 1);

                serverLevel.m_8767_(new RingParticleOptions(
                        yaw2, 0, 5, rgb[0], rgb[1], rgb[2], 1.0f, 60f, false, RingParticle.EnumRingBehavior.GROW.ordinal()),
                        ringX, ringY + 2, ringZ, 0, 0, 0, 0, 1);
            }

            CatalyticBallEntity ball = new CatalyticBallEntity(zaevorath.m_9236_(), zaevorath);
            ball.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            ball.setScale(1.5f);
            ball.setScreenshake(true);
            ball.setElement(zaevorath.getShieldElement().value);
            ball.setExplosionRadius(5f);

            // The ball's damage is f_22281_ × 0.15, scaled, and its hp figure 0.10, scaled. It has
            // scale 1.5 and explosion radius 5.
            double baseDamage = zaevorath.m_21133_(Attributes.f_22281_);
            ball.setDamage(zaevorath.getDevourScaledPostAttack((float)baseDamage * currentAttack.damageMultiplier));
            ball.setHpDamage(zaevorath.getDevourScaledPostAttack(currentAttack.hpBasedDamage));

            ball.m_20256_(direction.m_82490_(1.0));

            zaevorath.m_9236_().m_7967_(ball);

            zaevorath.m_9236_().m_5594_(null, BlockPos.m_274446_(zaevorath.m_20182_()),
                    TravelopticsSounds.ZAEVORATH_BITE.get(), zaevorath.m_5720_(), 4.0f, 1f);

            TOScreenShakeEntity.createScreenShake(zaevorath.m_9236_(), zaevorath.m_20182_(), 64f, 0.015f, 5, 0, 2, false);

            ZaevorathTargetVelocityTracker.clearHistory(zaevorath);
        }
    }

    /**
     * Projects the point's offset from the box centre onto the facing, side and up axes with dot
     * products. The point is accepted when each projection is within half the box size on that
     * axis. Example with HEAD_SLAM's tick-36 box (centre 7.5 ahead and 1.5 up, 15 × 8 × 5): a
     * point 14 ahead, 3 to the side and level with the boss gives 6.5, 3 and −1.5, all inside 7.5,
     * 4 and 2.5.
     */
    private boolean isPointInOrientedBox(Vec3 point, HitBoxConfig config) {
        Vec3 bossPos = zaevorath.m_20182_();
        Vec3 lookDir = zaevorath.m_20154_();
        Vec3 forward = new Vec3(lookDir.f_82479_, 0, lookDir.f_82481_).m_82541_();
        Vec3 right = forward.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        Vec3 up = new Vec3(0, 1, 0);

        Vec3 boxCenter = bossPos
                .m_82549_(forward.m_82490_(config.forwardOffset))
                .m_82549_(right.m_82490_(config.sideOffset))
                .m_82520_(0, config.upOffset, 0);

        Vec3 localPoint = point.m_82546_(boxCenter);

        double distForward = localPoint.m_82526_(forward);
        double distRight = localPoint.m_82526_(right);
        double distUp = localPoint.m_82526_(up);

        boolean inForward = Math.abs(distForward) <= config.forward / 2.0;
        boolean inRight = Math.abs(distRight) <= config.width / 2.0;
        boolean inUp = Math.abs(distUp) <= config.height / 2.0;

        return inForward && inRight && inUp;
    }

    /**
     * Axis-aligned bounds that hold the box at any yaw. Half the horizontal diagonal covers every
     * rotation: 9 deep by 8 wide gives √(81 + 64)/2 ≈ 6.02 either way. The height needs no padding
     * because the box never tilts. A null config gives null.
     */
    private AABB calculateBroadPhaseAABB(HitBoxConfig config) {
        if (config == null) return null;

        Vec3 bossPos = zaevorath.m_20182_();
        Vec3 lookDir = zaevorath.m_20154_();
        Vec3 forward = new Vec3(lookDir.f_82479_, 0, lookDir.f_82481_).m_82541_();
        Vec3 right = forward.m_82537_(new Vec3(0, 1, 0)).m_82541_();

        Vec3 boxCenter = bossPos
                .m_82549_(forward.m_82490_(config.forwardOffset))
                .m_82549_(right.m_82490_(config.sideOffset))
                .m_82520_(0, config.upOffset, 0);

        double maxHorizontalExtent = Math.sqrt(config.forward * config.forward + config.width * config.width) / 2.0;

        return new AABB(
                boxCenter.f_82479_ - maxHorizontalExtent,
                boxCenter.f_82480_ - config.height / 2.0,
                boxCenter.f_82481_ - maxHorizontalExtent,
                boxCenter.f_82479_ + maxHorizontalExtent,
                boxCenter.f_82480_ + config.height / 2.0,
                boxCenter.f_82481_ + maxHorizontalExtent
        );
    }

    /**
     * Returns when f_46443_ is true. Bit 0 of the corner index picks the forward sign, bit 1 the
     * side sign and bit 2 the up sign, so corners 0–3 form the bottom face and 4–7 the top. The
     * twelve calls draw the bottom loop 0-1-3-2, the top loop 4-5-7-6 and the four vertical edges.
     */
    private void visualizeOrientedHitBox(HitBoxConfig config) {
        if (config == null || zaevorath.m_9236_().f_46443_) return;

        Vec3 bossPos = zaevorath.m_20182_();
        Vec3 lookDir = zaevorath.m_20154_();
        Vec3 forward = new Vec3(lookDir.f_82479_, 0, lookDir.f_82481_).m_82541_();
        Vec3 right = forward.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        Vec3 up = new Vec3(0, 1, 0);

        Vec3 boxCenter = bossPos
                .m_82549_(forward.m_82490_(config.forwardOffset))
                .m_82549_(right.m_82490_(config.sideOffset))
                .m_82520_(0, config.upOffset, 0);

        double halfForward = config.forward / 2.0;
        double halfWidth = config.width / 2.0;
        double halfHeight = config.height / 2.0;

        Vec3[] corners = new Vec3[8];

        for (int i = 0; i < 8; i++) {
            double fSign = ((i & 1) == 0) ? -1 : 1;
            double rSign = ((i & 2) == 0) ? -1 : 1;
            double uSign = ((i & 4) == 0) ? -1 : 1;

            corners[i] = boxCenter
                    .m_82549_(forward.m_82490_(fSign * halfForward))
                    .m_82549_(right.m_82490_(rSign * halfWidth))
                    .m_82549_(up.m_82490_(uSign * halfHeight));
        }

        int particlesPerEdge = 10;

        spawnBoxEdge(corners[0], corners[1], particlesPerEdge);
        spawnBoxEdge(corners[1], corners[3], particlesPerEdge);
        spawnBoxEdge(corners[3], corners[2], particlesPerEdge);
        spawnBoxEdge(corners[2], corners[0], particlesPerEdge);

        spawnBoxEdge(corners[4], corners[5], particlesPerEdge);
        spawnBoxEdge(corners[5], corners[7], particlesPerEdge);
        spawnBoxEdge(corners[7], corners[6], particlesPerEdge);
        spawnBoxEdge(corners[6], corners[4], particlesPerEdge);

        spawnBoxEdge(corners[0], corners[4], particlesPerEdge);
        spawnBoxEdge(corners[1], corners[5], particlesPerEdge);
        spawnBoxEdge(corners[2], corners[6], particlesPerEdge);
        spawnBoxEdge(corners[3], corners[7], particlesPerEdge);
    }

    /**
     * Places count + 1 particles from start to end inclusive, so 10 gives a point at every tenth
     * of the edge, both corners included.
     */
    private void spawnBoxEdge(Vec3 start, Vec3 end, int count) {
        for (int i = 0; i <= count; i++) {
            double t = (double) i / count;
            Vec3 point = start.m_82549_(end.m_82546_(start).m_82490_(t));
            MagicManager.spawnParticles(
                    zaevorath.m_9236_(),
                    net.minecraft.core.particles.ParticleTypes.f_123744_,
                    point.f_82479_,
                    point.f_82480_,
                    point.f_82481_,
                    1,
                    0, 0, 0, 0,
                    true
            );
        }
    }

    /**
     * Resolves one hit frame. It looks up the box for the elapsed tick and gathers living entities
     * other than the boss inside its broad-phase bounds. It keeps those with a point inside the
     * oriented box and damages each one. Attacks with no table, and ticks whose entry is null, use
     * performLegacyMeleeAttack instead. It returns early when target is null or m_21224_ is true,
     * even if other entities are inside the box.
     */
    private void performMeleeAttack(double distanceSquared) {
        if (target == null || target.m_21224_()) {
            return;
        }

        MultiHitBoxConfig multiConfig = currentAttack.hitBoxes;

        if (multiConfig != null && multiConfig.hasHitBoxes()) {
            int currentTimestamp = currentAttack.data.lengthInTicks - meleeAnimTimer;
            var hitBoxConfig = multiConfig.getHitBoxForTimestamp(currentTimestamp);

            if (hitBoxConfig == null) {
                performLegacyMeleeAttack(distanceSquared);
                return;
            }

            if (visualizeHitboxes) {
                visualizeOrientedHitBox(hitBoxConfig);
            }

            AABB broadPhaseAABB = calculateBroadPhaseAABB(hitBoxConfig);
            if (broadPhaseAABB == null) {
                return;
            }

            List<LivingEntity> potentialEntities = zaevorath.m_9236_().m_6443_(
                    LivingEntity.class,
                    broadPhaseAABB,
                    entity -> entity != zaevorath && entity.m_6084_()
            );

            List<LivingEntity> entitiesInBox = new ArrayList<>();
            for (LivingEntity entity : potentialEntities) {
                // An entity counts as inside when any of three points on its vertical axis lies in
                // the box: its feet, its middle, or its top by m_20206_.
                Vec3 entityCenter = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0, 0);
                Vec3 entityFeet = entity.m_20182_();
                Vec3 entityHead = entity.m_20182_().m_82520_(0, entity.m_20206_(), 0);

                if (isPointInOrientedBox(entityCenter, hitBoxConfig)
                        || isPointInOrientedBox(entityFeet, hitBoxConfig)
                        || isPointInOrientedBox(entityHead, hitBoxConfig)) {
                    entitiesInBox.add(entity);
                }
            }

            // Damage for each entity is f_22281_ × damageMultiplier plus that entity's m_21233_ ×
            // hpBasedDamage, then scaled. Lifesteal is granted before the damage call, whatever
            // that call returns, and is skipped only when isPlayerActuallyBlocking returns true.
            // For example, 20 total damage on HEAD_SLAM (lifesteal 0.10) heals 2 through m_5634_.
            for (LivingEntity entity : entitiesInBox) {
                double baseAttack = mob.m_21133_(Attributes.f_22281_);
                float attackDamage = (float) (baseAttack * currentAttack.damageMultiplier);
                float hpBasedDamage = entity.m_21233_() * currentAttack.hpBasedDamage;
                float totalDamage = zaevorath.getDevourScaledPostAttack(attackDamage + hpBasedDamage);

                if (!TOGeneralUtils.isPlayerActuallyBlocking(entity, mob)) {
                    float lifestealAmount = totalDamage * currentAttack.lifesteal;
                    if (lifestealAmount > 0) {
                        mob.m_5634_(lifestealAmount);
                    }
                }

                boolean hit = entity.m_6469_(mob.m_269291_().m_269333_(mob), totalDamage);
                // f_19802_ is set to 0 after every damage call, whether or not it succeeded.
                entity.f_19802_ = 0;

                // Only the current target can start a combo, only after a successful damage call,
                // and only for attacks whose data reports isSingleHit. A roll of 0.45 misses the
                // base 0.3 but passes when m_21254_ doubles the chance to 0.6.
                if (hit && entity == target && currentAttack.data.isSingleHit()) {
                    float comboRoll = mob.m_217043_().m_188501_();
                    float effectiveChance = comboChance * (entity.m_21254_() ? 2.0f : 1.0f);
                    if (comboRoll < effectiveChance) {
                        // The combo is drawn through randomizeNextAttack, so any cooldown that
                        // draw sets starts now, even though the combo plays only after the current
                        // animation.
                        queueCombo = randomizeNextAttack();
                    }
                }
            }
        } else {
            performLegacyMeleeAttack(distanceSquared);
        }
    }

    /**
     * Distance-only fallback that strikes the current target alone. It hits when the squared
     * distance passed in is at most attackRange squared, so HEAD_SLAM's 9 allows up to 81. Damage,
     * lifesteal and the combo roll follow the same rules as performMeleeAttack.
     */
    private void performLegacyMeleeAttack(double distanceSquared) {
        float range = currentAttack.attackRange;
        double maxAttackRange = ((range * range));

        if (distanceSquared <= maxAttackRange) {
            double baseAttack = mob.m_21133_(Attributes.f_22281_);
            float attackDamage = (float) (baseAttack * currentAttack.damageMultiplier);
            float hpBasedDamage = target.m_21233_() * currentAttack.hpBasedDamage;
            float totalDamage = zaevorath.getDevourScaledPostAttack(attackDamage + hpBasedDamage);

            if (!TOGeneralUtils.isPlayerActuallyBlocking(target, mob)) {
                float lifestealAmount = totalDamage * currentAttack.lifesteal;
                if (lifestealAmount > 0) {
                    mob.m_5634_(lifestealAmount);
                }
            }

            boolean hit = target.m_6469_(mob.m_269291_().m_269333_(mob), totalDamage);
            target.f_19802_ = 0;

            if (hit && currentAttack.data.isSingleHit()) {
                float comboRoll = mob.m_217043_().m_188501_();
                float effectiveChance = comboChance * (target.m_21254_() ? 2.0f : 1.0f);
                if (comboRoll < effectiveChance) {
                    queueCombo = randomizeNextAttack();
                }
            }
        }
    }

    /**
     * Priority order: no living target gives HEAD_SLAM. DEVOUR comes next, when off cooldown and
     * m_21223_ is at most half of m_21233_. Then the phase's mini-ultimate, when off cooldown.
     * Otherwise the result is a weighted roll from the phase pool. Mini-ultimate cooldowns are set
     * when chosen, so a choice later replaced through setNextAttack still uses up the cooldown.
     */
    private AttackType randomizeNextAttack() {
        if (target == null || target.m_21224_()) {
            return AttackType.HEAD_SLAM;
        }

        // Distance comes from m_20270_, and every pool treats 8 or less as close.
        double distance = mob.m_20270_(target);
        boolean isNature = zaevorath.isNaturePhase();
        boolean isFire = zaevorath.isFirePhase();
        boolean isAqua = zaevorath.isAquaPhase();

        if (!zaevorath.isDevourOnCooldown() && zaevorath.m_21223_() <= zaevorath.m_21233_() * 0.5f) {
            return AttackType.DEVOUR;
        }

        if (isNature && !zaevorath.isMiniUltimateOnCooldown()) {
            zaevorath.putMiniUltimateOnCooldown();
            return AttackType.DESCENT_OF_DECAY;
        }

        if (isFire && !zaevorath.isMiniUltimateOnCooldown()) {
            zaevorath.putMiniUltimateOnCooldown();
            return AttackType.REAPPEARANCE_OF_RUIN;
        }

        if (isAqua && !zaevorath.isMiniUltimateOnCooldown()) {
            zaevorath.putMiniUltimateOnCooldown();
            return AttackType.RIFT_OF_THE_WANING_MOON;
        }

        List<WeightedAttack> pool = buildPool(distance, isNature, isFire, isAqua);
        return rollWeighted(pool);
    }

    /**
     * Pairs a weight with a supplier that runs only when this entry wins the roll, so cooldown
     * side effects inside suppliers happen only for the attack actually picked.
     */
    private record WeightedAttack(int weight, Supplier<AttackType> pick) {}

    /**
     * Nature is checked before fire. Anything else, including no phase flag at all, gets the aqua
     * pool.
     */
    private List<WeightedAttack> buildPool(double distance, boolean isNature, boolean isFire, boolean isAqua) {
        if (isNature) {
            return buildNaturePool(distance);
        }
        if (isFire) {
            return buildFirePool(distance);
        }
        return buildAquaPool(distance);
    }

    /**
     * Close weights total 25 + 18 + 14 + 8 = 65. A roll of 0–24 gives a head swipe, 25–42
     * HEAD_SLAM, 43–56 the 70/30 laser or catalytic strike, and 57–64 the bolt volley. Far weights
     * total 5 + 3 + 12 + 7 + 18 + 10 = 55, plus 5 when a burrow strike is allowed.
     */
    private List<WeightedAttack> buildNaturePool(double distance) {
        List<WeightedAttack> pool = new ArrayList<>();
        boolean isClose = distance <= 8.0D;

        addPair(pool, isClose ? 25 : 5, this::pickHeadSwipe);
        add(pool, AttackType.HEAD_SLAM, isClose ? 18 : 3);
        addPair(pool, isClose ? 14 : 12, () -> pickRatio(70, () -> AttackType.LASER_BREATH, 30, () -> AttackType.CATALYTIC_STRIKE));
        add(pool, AttackType.SHOOT_CATALYTIC_BOLT, isClose ? 8 : 7);
        if (!isClose) {
            add(pool, AttackType.BASIC_RANGED, 18);
            addPair(pool, 10, () -> pickRatio(75, () -> AttackType.MAGMA_STOMP, 25, () -> AttackType.TAIL_STOMP));
            addBurrowStrike(pool, 5);
        }
        return pool;
    }

    /**
     * Close weights total 25 + 18 + 15 + 8 = 66, or 76 with the 10-weight burrow strike. The far
     * pool lowers swipe and slam and adds BASIC_RANGED 16 and a 40/60 magma-or-tail stomp, giving
     * 60 without the burrow and 70 with it.
     */
    private List<WeightedAttack> buildFirePool(double distance) {
        List<WeightedAttack> pool = new ArrayList<>();
        boolean isClose = distance <= 8.0D;

        addPair(pool, isClose ? 25 : 5, this::pickHeadSwipe);
        add(pool, AttackType.HEAD_SLAM, isClose ? 18 : 4);
        addBurrowStrike(pool, 10);
        addPair(pool, 15, this::pickLaserOrSweep);
        add(pool, AttackType.CATALYTIC_STRIKE, isClose ? 8 : 10);
        if (!isClose) {
            add(pool, AttackType.BASIC_RANGED, 16);
            addPair(pool, 10, () -> pickRatio(40, () -> AttackType.MAGMA_STOMP, 60, () -> AttackType.TAIL_STOMP));
        }
        return pool;
    }

    /**
     * Close: 26 for a swipe-or-combo (80% HEAD_COMBO), 16 slam, 10 laser and 14
     * catalytic-or-burrow, 66 in all. Far: 5 + 3 + 18 + 12 + 10 + 7 + 10 = 65. This pool has no
     * entry whose presence depends on a cooldown.
     */
    private List<WeightedAttack> buildAquaPool(double distance) {
        List<WeightedAttack> pool = new ArrayList<>();
        boolean isClose = distance <= 8.0D;

        addPair(pool, isClose ? 26 : 5, () -> pickRatio(20, this::pickHeadSwipe, 80, () -> AttackType.HEAD_COMBO));
        add(pool, AttackType.HEAD_SLAM, isClose ? 16 : 3);
        if (isClose) {
            add(pool, AttackType.LASER_BREATH, 10);
        } else {
            add(pool, AttackType.BASIC_RANGED, 18);
            addPair(pool, 12, this::pickDelugeOrLaser);
            add(pool, AttackType.TAIL_STOMP, 10);
            add(pool, AttackType.SHOOT_CATALYTIC_BOLT, 7);
        }
        addPair(pool, isClose ? 14 : 10, this::pickCatalyticOrBurrow);
        return pool;
    }

    private AttackType pickHeadSwipe() {
        // A boolean drawn from m_217043_ chooses the left or the right swipe.
        return mob.m_217043_().m_188499_() ? AttackType.HEAD_SWIPE_LEFT : AttackType.HEAD_SWIPE_RIGHT;
    }

    /**
     * Draws m_188503_(weightA + weightB) and picks a when the draw is below weightA, so with 70
     * and 30, a draw below 70 gives a. Only the chosen supplier is run.
     */
    private AttackType pickRatio(int weightA, Supplier<AttackType> a, int weightB, Supplier<AttackType> b) {
        return mob.m_217043_().m_188503_(weightA + weightB) < weightA ? a.get() : b.get();
    }

    /**
     * The cooldown is checked and set only when this entry wins. While the cooldown runs, the
     * entry keeps its full weight but yields LASER_BREATH. pickDelugeOrLaser below works the same
     * way.
     */
    private AttackType pickLaserOrSweep() {
        if (!zaevorath.isTracingLaserBreathOnCooldown()) {
            zaevorath.putTracingLaserBreathOnCooldown();
            return AttackType.SWEEPING_LASER_BREATH;
        }
        return AttackType.LASER_BREATH;
    }

    private AttackType pickDelugeOrLaser() {
        if (!zaevorath.isDelugeBeneathHeavensOnCooldown()) {
            zaevorath.putDelugeBeneathHeavensOnCooldown();
            return AttackType.DELUGE_BENEATH_THE_HEAVENS;
        }
        return AttackType.LASER_BREATH;
    }

    /**
     * A burrow strike needs hasShield false and its cooldown clear, and otherwise this gives
     * CATALYTIC_STRIKE. Unlike addBurrowStrike, the entry stays in the pool either way.
     */
    private AttackType pickCatalyticOrBurrow() {
        if (!zaevorath.hasShield() && !zaevorath.isBurrowStrikeOnCooldown()) {
            zaevorath.putBurrowStrikeOnCooldown();
            return AttackType.BURROWED_STRIKE;
        }
        return AttackType.CATALYTIC_STRIKE;
    }

    /**
     * Weights of 0 or less are dropped so they never enter the cumulative roll.
     */
    private void add(List<WeightedAttack> pool, AttackType attack, int weight) {
        if (weight <= 0) return;
        pool.add(new WeightedAttack(weight, () -> attack));
    }

    private void addPair(List<WeightedAttack> pool, int weight, Supplier<AttackType> pick) {
        if (weight <= 0) return;
        pool.add(new WeightedAttack(weight, pick));
    }

    /**
     * Eligibility is checked when the pool is built, so with a shield or an active cooldown the
     * weight is left out entirely. The cooldown itself is set only if this entry wins.
     */
    private void addBurrowStrike(List<WeightedAttack> pool, int weight) {
        if (weight <= 0 || zaevorath.hasShield() || zaevorath.isBurrowStrikeOnCooldown()) return;
        pool.add(new WeightedAttack(weight, () -> {
            zaevorath.putBurrowStrikeOnCooldown();
            return AttackType.BURROWED_STRIKE;
        }));
    }

    /**
     * A cumulative walk. With weights 25, 18, 14, 8 and a roll of 40, the cursor passes 25 and
     * then reaches 43, which is above 40, so the second entry is picked. An empty pool, or a roll
     * not below the summed weights, gives HEAD_SLAM.
     */
    private AttackType rollWeighted(List<WeightedAttack> pool) {
        int total = 0;
        for (WeightedAttack entry : pool) {
            total += entry.weight();
        }
        if (total <= 0) {
            return AttackType.HEAD_SLAM;
        }
        int roll = mob.m_217043_().m_188503_(total);
        int cursor = 0;
        for (WeightedAttack entry : pool) {
            cursor += entry.weight();
            if (roll < cursor) {
                return entry.pick().get();
            }
        }
        return AttackType.HEAD_SLAM;
    }

    /**
     * Starts nextAttack: stores it as currentAttack, sets the timer to its full length, and sends
     * tracking players a SyncAnimationPacket carrying the constant's name from toString, not
     * data's animation id. nextAttack is left as is until the animation ends.
     */
    @Override
    protected void doMeleeAction() {
        currentAttack = nextAttack;
        if (currentAttack != null) {
            mob.m_6674_(InteractionHand.MAIN_HAND);
            meleeAnimTimer = currentAttack.data.lengthInTicks;

            PacketDistributor.sendToPlayersTrackingEntity(
                    zaevorath,
                    new SyncAnimationPacket(currentAttack.toString(), zaevorath)
            );
        }
    }

    /**
     * Sets the timer to 0 and sends an empty animation name. The next handleAttackLogic decrements
     * to -1 before any check, so the end-of-attack branch that rerolls nextAttack and resets the
     * delay does not run for this stop.
     */
    public void stopMeleeAction() {
        if (currentAttack != null) {
            meleeAnimTimer = 0;
            PacketDistributor.sendToPlayersTrackingEntity(zaevorath, new SyncAnimationPacket("", zaevorath));
        }
    }

    /**
     * Keeps the boss in place during the goal: each call stops navigation, zeroes horizontal
     * velocity while keeping its vertical part, and passes 0 to m_21570_ and m_21564_.
     */
    @Override
    protected void doMovement(double distanceSquared) {
        mob.m_21573_().m_26573_();
        mob.m_20334_(0, mob.m_20184_().f_82480_, 0);

        mob.m_21570_(0);
        mob.m_21564_(0);
    }

    /**
     * A setter that returns this. The value is the base chance, before the doubling in the combo
     * rolls.
     */
    public ZaevorathAttackGoal setComboChance(float chance) {
        this.comboChance = chance;
        return this;
    }

    /**
     * Keeps the goal running while an animation has ticks left, even when the base check returns
     * false.
     */
    @Override
    public boolean m_8045_() {
        return super.m_8045_() || meleeAnimTimer > 0;
    }

    /**
     * While the boss reports a phase transition or spawning, both the base tick and the facing
     * step are skipped. Otherwise forceFaceTarget runs after the base tick, so its turn is the
     * last applied.
     */
    @Override
    public void m_8037_() {
        if (zaevorath.isPhaseTransitioning() || zaevorath.isSpawning()) {
            return;
        }
        super.m_8037_();
        forceFaceTarget();
    }

    /**
     * On stop, clears the timer and any pending combo but keeps currentAttack and nextAttack.
     */
    @Override
    public void m_8041_() {
        super.m_8041_();
        meleeAnimTimer = -1;
        queueCombo = null;
    }

    /**
     * The centre is the horizontal angle to the target's eyes, or f_20885_ when there is no
     * target. One boolean draw sets the direction: a centre of 30 with a 120 arc gives start −30
     * and end 90, or the reverse. sweepWindUpYaw records the head yaw that the wind-up starts
     * from.
     */
    private void captureSweepArc(float arcDegrees) {
        float centerYaw;
        if (target == null) {
            centerYaw = zaevorath.f_20885_;
        } else {
            Vec3 targetEyePos = target.m_146892_();
            Vec3 bossEyePos = zaevorath.m_146892_();
            double dx = targetEyePos.f_82479_ - bossEyePos.f_82479_;
            double dz = targetEyePos.f_82481_ - bossEyePos.f_82481_;
            centerYaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        }

        float halfArc = arcDegrees / 2f;
        boolean leftToRight = zaevorath.m_217043_().m_188499_();
        sweepStartYaw = centerYaw + (leftToRight ? -halfArc : halfArc);
        sweepEndYaw = centerYaw + (leftToRight ? halfArc : -halfArc);
        sweepWindUpYaw = zaevorath.f_20885_;
    }

    /**
     * Yaw goes through m_14177_ first. With resetInterpolation true, f_20884_, f_19859_, f_19860_
     * and f_20886_ are also set to the new values. The sweep passes false, so only the setters and
     * f_20883_ change.
     */
    private void setLaserRotation(float yaw, float pitch, boolean resetInterpolation) {
        float newYaw = Mth.m_14177_(yaw);
        zaevorath.m_146922_(newYaw);
        zaevorath.m_146926_(pitch);
        zaevorath.m_5616_(newYaw);
        zaevorath.f_20883_ = newYaw;
        if (resetInterpolation) {
            zaevorath.f_20884_ = newYaw;
            zaevorath.f_19859_ = newYaw;
            zaevorath.f_19860_ = pitch;
            zaevorath.f_20886_ = newYaw;
        }
    }

    /**
     * The negated elevation from the boss's eyes to the target's eyes. With no target, the current
     * m_146909_ is returned unchanged.
     */
    private float pitchToTarget() {
        float pitch = zaevorath.m_146909_();
        if (target != null) {
            Vec3 targetEyePos = target.m_146892_();
            Vec3 bossEyePos = zaevorath.m_146892_();
            double dx = targetEyePos.f_82479_ - bossEyePos.f_82479_;
            double dy = targetEyePos.f_82480_ - bossEyePos.f_82480_;
            double dz = targetEyePos.f_82481_ - bossEyePos.f_82481_;
            double horizontalDist = Math.sqrt(dx * dx + dz * dz);
            pitch = (float) -(Mth.m_14136_(dy, horizontalDist) * (180.0 / Math.PI));
        }
        return pitch;
    }

    /**
     * Turns step by step instead of snapping. The head moves at most 12° toward the target angle,
     * and getNewBodyRot then moves the body. Example: target at 90°, head and body at 0. The head
     * goes to 12, and the 12° head-to-body gap is within 45, so the body turns 2.4. Nothing
     * happens without a target or while isRotationLocked is true.
     */
    private void forceFaceTarget() {
        if (target == null) return;

        if (zaevorath.isRotationLocked()) return;

        double dx = target.m_20185_() - mob.m_20185_();
        double dz = target.m_20189_() - mob.m_20189_();

        float targetAngle = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        targetAngle = Mth.m_14177_(targetAngle);

        float currentBodyRot = Mth.m_14177_(mob.f_20883_);
        float currentHeadRot = Mth.m_14177_(mob.f_20885_);

        float effectiveHeadSpeed = HEAD_ROTATION_SPEED;

        float headDelta = Mth.m_14177_(targetAngle - currentHeadRot);
        float headRotationStep = Mth.m_14036_(headDelta, -effectiveHeadSpeed, effectiveHeadSpeed);

        float newHeadRot = currentHeadRot + headRotationStep;
        float newBodyRot = getNewBodyRot(newHeadRot, currentBodyRot, targetAngle);

        mob.m_5618_(newBodyRot);
        mob.m_5616_(newHeadRot);
        mob.m_146922_(newBodyRot);
    }

    /**
     * With includeVertical false, feet positions are compared and pitch is forced to 0. With true,
     * both eye positions are used and pitch points at the boss's eyes. Only yaw, pitch, head yaw
     * and f_20883_ are written.
     */
    private void forceLookAtBossForMob(LivingEntity entity, ZaevorathBossEntity boss, boolean includeVertical) {
        Vec3 bossPos = includeVertical ? boss.m_146892_() : boss.m_20182_();
        Vec3 entityPos = includeVertical ? entity.m_146892_() : entity.m_20182_();
        double dx = bossPos.f_82479_ - entityPos.f_82479_;
        double dy = bossPos.f_82480_ - entityPos.f_82480_;
        double dz = bossPos.f_82481_ - entityPos.f_82481_;
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        float pitch = includeVertical ? (float) -(Mth.m_14136_(dy, horizontalDist) * (180.0 / Math.PI)) : 0.0F;
        entity.m_146922_(yaw);
        entity.m_146926_(pitch);
        entity.m_5616_(yaw);
        entity.f_20883_ = yaw;
    }

    /**
     * The gap is measured after the head's step. Once it passes 45°, the body turns up to 8° per
     * tick, and otherwise up to 2.4°. The body always turns toward the target angle, not toward
     * the head.
     */
    private static float getNewBodyRot(float newHeadRot, float currentBodyRot, float targetAngle) {
        float headBodyDifference = Mth.m_14177_(newHeadRot - currentBodyRot);
        float bodyRotationStep = 0;
        float bodyDelta = Mth.m_14177_(targetAngle - currentBodyRot);
        if (Math.abs(headBodyDifference) > MAX_HEAD_BODY_DIFFERENCE) {
            bodyRotationStep = Mth.m_14036_(bodyDelta, -BODY_ROTATION_SPEED, BODY_ROTATION_SPEED);
        } else {
            bodyRotationStep = Mth.m_14036_(bodyDelta, -BODY_ROTATION_SPEED * 0.3F, BODY_ROTATION_SPEED * 0.3F);
        }
        return currentBodyRot + bodyRotationStep;
    }

    /**
     * Acts on whatever attack is running and does nothing when currentAttack is null. A living
     * target is released: a Mob gets m_21557_(false), and m_6853_ is set back to the target's
     * m_20096_. The method then clears the interrupt flag, timer, current attack and combo, sets
     * LASER_BREATH as next, and sends an empty animation.
     */
    public void forceInterruptDevour() {
        if (currentAttack != null) {
            if (target != null && !target.m_21224_()) {
                if (target instanceof Mob targetMob) {
                    targetMob.m_21557_(false);
                }

                target.m_6853_(target.m_20096_());
            }


            zaevorath.setCanInterruptDevour(false);
            meleeAnimTimer = -1;
            currentAttack = null;
            nextAttack = AttackType.LASER_BREATH;
            queueCombo = null;
            zaevorath.isMeleeing = false;
            PacketDistributor.sendToPlayersTrackingEntity(zaevorath, new SyncAnimationPacket("", zaevorath));
        }
    }

    /**
     * Releases the target only when the attack is DEVOUR, and also calls setDevourActive(false).
     * Unlike forceInterruptDevour, it always rerolls nextAttack and clears queueCombo afterward,
     * even when no attack was running.
     */
    public void forceStopAttack() {
        if (currentAttack != null) {

            if (currentAttack == AttackType.DEVOUR && target != null && !target.m_21224_()) {
                if (target instanceof Mob targetMob) {
                    targetMob.m_21557_(false);
                }
                target.m_6853_(target.m_20096_());
            }


            zaevorath.setCanInterruptDevour(false);
            zaevorath.setDevourActive(false);
            meleeAnimTimer = -1;
            currentAttack = null;
            zaevorath.isMeleeing = false;
            PacketDistributor.sendToPlayersTrackingEntity(zaevorath, new SyncAnimationPacket("", zaevorath));
        }

        nextAttack = randomizeNextAttack();
        queueCombo = null;
    }
}
