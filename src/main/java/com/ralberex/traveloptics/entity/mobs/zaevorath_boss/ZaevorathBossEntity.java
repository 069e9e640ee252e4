/*
 * Implements a three-phase boss mob on top of AbstractSpellCastingMob. Most of its state sits in
 * synced entity data, so client rendering and the two boss bars follow the server's decisions.
 * Each m_8119_ call runs passiveTick (bar progress, cooldown and effect countdowns, the
 * anti-cheese handlers, the no-fly and hitbox push rules) and then, on the server, a phase machine
 * that steps FIRST → TRANSITION_1 → SECOND → TRANSITION_2 → THIRD as health crosses thirds,
 * refilling the elemental shield with FIRE and then AQUA. Incoming damage in m_6469_ passes spawn,
 * transition, devour, head-only and distance filters before it is charged to the shield and then
 * to health, with ZaevorathShieldInteractionRegistry judging the element. Death runs a scripted
 * 136-tick routine that gathers loot at tick 10, places a SnowFoxEntity at the home position at
 * tick 135 and drops the loot one item at a time before removal.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss;

import com.ralberex.spelllib.entity.IKeepInventoryEntity;
import com.ralberex.traveloptics.TravelopticsMod;
import com.ralberex.traveloptics.api.entity.IDamageCappedEntity;
import com.ralberex.traveloptics.api.entity.TravelopticsBossInfo;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.entity.mobs.snow_fox.SnowFoxEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.anti_cheese.ZaevorathAntiCheatHealingHandler;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.anti_cheese.ZaevorathAntiCheeseHandler;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.anti_cheese.ZaevorathContainmentHandler;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.anti_cheese.ZaevorathReturnHomeHandler;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.ZaevorathMusicManager;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.zaevorath_head.ZaevorathHeadEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusEntity;
import com.ralberex.traveloptics.entity.visual.flying_block_visual.TOFlyingBlockVisualEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarLunaParticleOptions;
import com.ralberex.traveloptics.particle.charging_trail.ChargingTrailParticleOptions;
import com.ralberex.traveloptics.particle.custom_cozy_smoke.CustomCozySmokeParticleOptions;
import com.ralberex.traveloptics.particle.jump_indicator.JumpIndicatorParticleOptions;
import com.ralberex.traveloptics.particle.reverse_blastwave.ReverseBlastwaveParticleOptions;
import com.ralberex.traveloptics.render.ZaevorathBarBreakEffect;
import com.ralberex.traveloptics.util.TravelopticsColors;
import com.ralberex.traveloptics.util.TravelopticsTags;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.network.IClientEventEntity;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.entity.mobs.AntiMagicSusceptible;
import io.redspace.ironsspellbooks.entity.mobs.IAnimatedAttacker;
import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;
import io.redspace.ironsspellbooks.entity.spells.target_area.TargetedAreaEntity;
import io.redspace.ironsspellbooks.network.EntityEventPacket;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import org.joml.Vector3f;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * The interfaces tie into methods below: IEntityAdditionalSpawnData is served by writeSpawnData
 * and readSpawnData, IClientEventEntity receives the CLIENT_ bytes in handleClientEvent,
 * AntiMagicSusceptible is answered by onAntiMagic, and IDamageCappedEntity reads getDamageCap.
 */
public class ZaevorathBossEntity extends AbstractSpellCastingMob implements Enemy, IAnimatedAttacker, IClientEventEntity, IEntityAdditionalSpawnData, AntiMagicSusceptible, IKeepInventoryEntity, IDamageCappedEntity {

	/**
	 * bossEvent carries the name and the whole-fight health ratio from getPhaseHealthProgress;
	 * bossEvent1 carries getPhaseShieldProgress, which shows the shield or the transition charge.
	 * Players join both bars in m_6457_ and leave them in m_6452_, and passiveTick picks their
	 * render types each server tick.
	 */
	private final TravelopticsBossInfo bossEvent = new TravelopticsBossInfo(Component.m_237115_("entity.traveloptics.zaevorath_name"), BossEvent.BossBarColor.GREEN, true, 2);
	private final TravelopticsBossInfo bossEvent1 = new TravelopticsBossInfo(Component.m_237115_("entity.traveloptics.zaevorath.shield"), BossEvent.BossBarColor.GREEN, false, 3);
	
	/**
	 * PHASE stores Phase.value as an int rather than the enum; every reader compares ints, and
	 * because each value equals its enum ordinal, m_7378_ can index Phase.values() with the saved
	 * number.
	 */
	private static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135028_);
	/**
	 * SHIELD_ELEMENT holds ShieldElement.value the same way; it switches only when a transition
	 * ends, which is why getNextPhaseShieldColor exists for the transition visuals.
	 */
	private static final EntityDataAccessor<Integer> SHIELD_ELEMENT = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * SHIELD_AMOUNT starts at 150 from m_8097_, is overwritten on the server by the constructor,
     * and every write goes through setShieldAmount, which keeps it within 0 and
     * getMaxShieldValue().
     */
    private static final EntityDataAccessor<Float> SHIELD_AMOUNT = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135029_);
    /**
     * The flags from IS_ROARING onward are mostly set true by a setTimed... method together with a
     * countdown field; passiveTick clears each flag on the tick its countdown reaches zero, and
     * the renderer on the client sees the change through synced data.
     */
    private static final EntityDataAccessor<Boolean> IS_ROARING = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_CHARGING_BREATH = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_HIDDEN_MODEL = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_DEVOUR_INTERRUPTED = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> CAN_INTERRUPT_DEVOUR = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> AFFECT_SALIVA = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_MOUTH_OPEN = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * SUCCESSFUL_DEVOURS feeds getDevourScaledPostAttack, adding half of the base damage per
     * counted devour.
     */
    private static final EntityDataAccessor<Integer> SUCCESSFUL_DEVOURS = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * While ONLY_HEAD_DAMAGE is true, m_6469_ accepts only hits whose direct entity is a
     * ZaevorathHeadEntity and m_6972_ shrinks the box to 0.1; tickHitboxForcefield also stops
     * pushing.
     */
    private static final EntityDataAccessor<Boolean> ONLY_HEAD_DAMAGE = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_LUNAR_COLOR = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * LUNAR_FLICKER_TICK mirrors lunarElapsed for the client while the lunar effect runs and holds
     * -1 when it is idle.
     */
    private static final EntityDataAccessor<Integer> LUNAR_FLICKER_TICK = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> IS_DEVOUR_ACTIVE = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * HOME_POS is the origin block until m_6518_ records the spawn block; it is used by
     * returnHomeHandler and as the spot for the fox placed on death.
     */
    private static final EntityDataAccessor<BlockPos> HOME_POS = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135038_);
    /**
     * One broken-layer flag per combat phase, so breaking the nature layer leaves the fire and
     * aqua layers intact; isCurrentShieldLayerBroken picks the flag matching the current phase.
     */
    private static final EntityDataAccessor<Boolean> PHASE1_SHIELD_LAYER_BROKEN = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> PHASE2_SHIELD_LAYER_BROKEN = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> PHASE3_SHIELD_LAYER_BROKEN = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_LUNAR_DEATH_TEXTURE = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_EMISSIVE_ENABLED = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * STORED_YROT is only read here to face the SnowFoxEntity created at death tick 135.
     */
    private static final EntityDataAccessor<Float> STORED_YROT = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135029_);
    /**
     * DIFFICULTY is 1 for hard mode, 2 for overdose mode, and any other value (0 by default)
     * applies no modifiers.
     */
    private static final EntityDataAccessor<Integer> DIFFICULTY = SynchedEntityData.m_135353_(ZaevorathBossEntity.class, EntityDataSerializers.f_135028_);
    public boolean isMeleeing;
    private TargetedAreaEntity safeZoneMarker;
    private final ZaevorathReturnHomeHandler returnHomeHandler = new ZaevorathReturnHomeHandler();
    private final ZaevorathAntiCheatHealingHandler antiCheatHealingHandler = new ZaevorathAntiCheatHealingHandler();
    /**
     * The three handler instances keep their own state per boss and are ticked from passiveTick;
     * containmentHandler is also told about each hit that survives the early filters of m_6469_.
     */
    private final ZaevorathContainmentHandler containmentHandler = new ZaevorathContainmentHandler();
    
    /**
     * Event ids sent to clients through serverTriggerEvent or EntityEventPacket and dispatched in
     * handleClientEvent; values must stay distinct.
     */
    public static final byte CLIENT_BREAK_ANIMATION = 1;
    public static final byte CLIENT_SHIELD_LAYER_BROKEN = 2;
    public static final byte CLIENT_START_MUSIC = 3;
    public static final byte CLIENT_STOP_MUSIC = 4;
    
    /**
     * transitionElapsed counts ticks inside a transition; it drives
     * handlePhaseTransitionKeyframes, the transition messages and the charge shown on bossEvent1,
     * and is reset to 0 when a transition starts.
     */
    private int transitionElapsed = 0;
	private int transitionTime = 135;
	private static final int TRANSITION_DURATION = 135;
	/**
	 * spawnAnimTick counts down from SPAWN_ANIM_TIME once triggerSpawnAnimation runs; any positive
	 * value means the intro is playing, which blocks damage and enables m_6107_ and m_20147_.
	 */
	private int spawnAnimTick = 0;
	public static final int SPAWN_ANIM_TIME = 135;
	/**
	 * shieldCooldown is armed for SHIELD_COOLDOWN_DURATION ticks by a shield hit taken while it is
	 * zero; hits landing during those 12 ticks are cut to 3% and do not re-arm it.
	 */
	private int shieldCooldown = 0;
	private static final int SHIELD_COOLDOWN_DURATION = 12;
	/**
	 * SHIELD_DAMAGE_CAP bounds one hit on the shield in m_6469_, while HEALTH_DAMAGE_CAP is what
	 * getDamageCap reports for every source.
	 */
	private static final float SHIELD_DAMAGE_CAP = 40f;
	private static final float HEALTH_DAMAGE_CAP = 50f;
	/**
	 * Each reduction is the fraction removed, applied as a factor of (1 − value): 0.7 leaves 30%
	 * and 0.97 leaves 3%, so a capped 40-point shield hit during shield cooldown lands as 1.2.
	 */
	private static final float WRONG_ELEMENT_DAMAGE_REDUCTION = 0.7f;
	private static final float SHIELD_LAYER_DAMAGE_REDUCTION = 0.7f;
	private static final float SHIELD_COOLDOWN_DAMAGE_REDUCTION = 0.97f;
	/**
	 * Countdowns paired with the synced flags above; each is set by its setTimed... method and
	 * decremented once per passiveTick call.
	 */
	private int roaringTimer = 0;
    private int breathChargeTimer = 0;
    private int hiddenModelTimer = 0;
    private int affectSalivaTimer = 0;
    private int mouthOpenTimer = 0;
    private int onlyHeadDamageTimer = 0;
    private int devourActiveTimer = 0;
	/**
	 * Lunar and emissive-off effects each keep a hold length, a flicker length, an elapsed counter
	 * and an active switch; passiveTick calls their tick method only while the switch is on.
	 */
	private int lunarConstantDuration = 0;
    private int lunarFlickerDuration = 0;
    private int lunarElapsed = 0;
    private boolean lunarActive = false;
    private int emissiveOffConstantDuration = 0;
    private int emissiveOffFlickerDuration = 0;
    private int emissiveOffElapsed = 0;
    private boolean emissiveOffActive = false;
    /**
     * lockRotation makes the m_146922_ and m_146926_ overrides drop incoming rotations;
     * rotationLockTimer releases it when it reaches zero.
     */
    private boolean lockRotation = false;
    private int rotationLockTimer = 0;
	/**
	 * devourCooldown is decremented by tickDevourCooldown every passiveTick and set by
	 * putDevourOnCooldown to 600 or 1800 ticks.
	 */
	private int devourCooldown = 0;
	private static final int DEVOUR_COOLDOWN_DURATION = 1800; // 1 min 30 sec
	/**
	 * devourInterruptionElapsed counts up from 1 while IS_DEVOUR_INTERRUPTED is set and the flag
	 * is cleared once it reaches DEVOUR_INTERRUPTION_DURATION.
	 */
	private int devourInterruptionElapsed = 0;
	private static final int DEVOUR_INTERRUPTION_DURATION = 50;
	private int devourInterruptWindowTimer = 0;
	/**
	 * The mini ultimate starts each fight segment on the 600-tick initial cooldown (set at intro
	 * tick 130 and at the end of each transition), and putMiniUltimateOnCooldown uses the
	 * 1200-tick value after a use.
	 */
	private int miniUltimateCooldown = 0;
    private static final int MINI_ULTIMATE_COOLDOWN_DURATION = 1200;
    private static final int MINI_ULTIMATE_INITIAL_COOLDOWN_DURATION = 600;
    private int delugeBeneathHeavensCooldown = 0;
    private static final int DELUGE_BENEATH_HEAVENS_COOLDOWN_DURATION = 1200;
    private int burrowStrikeCooldown = 0;
    private static final int BURROW_STRIKE_COOLDOWN_DURATION = 600;
    private int tracingLaserBreathCooldown = 0;
    private static final int TRACING_LASER_BREATH_COOLDOWN_DURATION = 600;
	/**
	 * antiMagicCooldown throttles onAntiMagic to one effect per 40 ticks.
	 */
	private int antiMagicCooldown = 0;
    private static final int ANTI_MAGIC_ICD_DURATION = 40;
    /**
     * One-shot warning flags: the first trigger of each message shows a 160-tick overlay and later
     * triggers only rarely send a chat note; all are reset when a transition starts.
     */
    private boolean hasShownWrongElementWarning = false;
    private boolean hasShownAbsorbWarning = false;
    private boolean hasShownShieldLayerAvailableWarning = false;
    private boolean hasShownShieldDepletedWarning = false;
    private boolean hasShownMiniUltimateWarning = false;
    /**
     * deathItems buffers loot rolled at death tick 10 until tick 136; collectedLoot stops
     * populateDeathLootForZaevorath from filling it twice.
     */
    private boolean collectedLoot = false;
    private final List<ItemStack> deathItems = new ArrayList<>();
    /**
     * PLAYER_PRIORITY_RANGE sizes the search box in findNearestValidPlayer.
     */
    private static final double PLAYER_PRIORITY_RANGE = 32.0;

    /**
     * Builds the boss from the registered ZAEVORATH_BOSS type; the shield is filled only on the
     * server, and clients receive SHIELD_AMOUNT through synced data.
     */
    public ZaevorathBossEntity(Level pLevel) {
        this(TravelopticsEntities.ZAEVORATH_BOSS.get(), pLevel);
        this.m_21530_();
        this.f_19811_ = true;
        if (!pLevel.f_46443_) {
			this.setShieldAmount(this.getMaxShieldValue());
		}
    }
    
    /**
     * The spawn packet's contents are not read here; the extra spawn data arrives separately
     * through readSpawnData.
     */
    public ZaevorathBossEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(TravelopticsEntities.ZAEVORATH_BOSS.get(), world);
    }

    /**
     * On the server the shield starts at getMaxShieldValue(), which is m_21233_() at construction
     * time, replacing the 150 default from m_8097_; applyDifficultyModifiers does not touch the
     * shield afterwards.
     */
    public ZaevorathBossEntity(EntityType<? extends AbstractSpellCastingMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.m_21530_();
        this.f_21364_ = 60;
		this.m_274367_(2.0f);
		this.f_19811_ = true;
        this.f_21365_ = createLookControl();
        if (!pLevel.f_46443_) {
			this.setShieldAmount(this.getMaxShieldValue());
		}
    }

	/**
	 * Base attribute values; applyDifficultyModifiers stacks the modifiers below on top of these,
	 * so for example the f_22276_ base of 600 is the value the phase thresholds and shield size
	 * start from on normal difficulty.
	 */
	public static AttributeSupplier.Builder prepareAttributes() {
		return LivingEntity.m_21183_()
				.m_22268_(Attributes.f_22276_, 600)
				.m_22268_(Attributes.f_22281_, 100.0)
				.m_22268_(Attributes.f_22277_, 70.0)
				.m_22268_(Attributes.f_22279_, 0.0)
				.m_22268_(Attributes.f_22282_, 0.20)
				.m_22268_(AttributeRegistry.SPELL_POWER.get(), 1.0)
				.m_22268_(AttributeRegistry.SPELL_RESIST.get(), 1.0)
				.m_22268_(Attributes.f_22278_, 100.0);
    }

    /**
     * MULTIPLY_TOTAL scales the attribute by (1 + amount), so hard mode gives 600 × 1.75 = 1050 on
     * f_22276_, 100 × 1.5 = 150 on f_22281_ and 1.0 × 1.5 = 1.5 spell power; the fixed UUIDs let
     * applyDifficultyModifiers detect a modifier that is already present.
     */
    private static final AttributeModifier HARD_HEALTH_MODIFIER = new AttributeModifier(
            UUID.fromString("2db9472a-62a2-4525-91af-909a118f931b"),
            "hard_difficulty_health",
            0.75,
            AttributeModifier.Operation.MULTIPLY_TOTAL
    );
    
    private static final AttributeModifier HARD_DAMAGE_MODIFIER = new AttributeModifier(
            UUID.fromString("affce49d-ca82-479f-a8e6-ec46ae5aaf81"),
            "hard_difficulty_damage",
            0.5,
            AttributeModifier.Operation.MULTIPLY_TOTAL
    );
    
    private static final AttributeModifier HARD_SPELL_POWER_MODIFIER = new AttributeModifier(
            UUID.fromString("dd6a267b-6e37-47f2-b50d-dd779463fab4"),
            "hard_difficulty_spell_power",
            0.5,
            AttributeModifier.Operation.MULTIPLY_TOTAL
    );
    
    /**
     * Overdose multipliers under the same rule: 600 × 26 = 15600 on f_22276_, 100 × 3 = 300 on
     * f_22281_ and 1.0 × 4 = 4.0 spell power.
     */
    private static final AttributeModifier APOTH_HEALTH_MODIFIER = new AttributeModifier(
            UUID.fromString("37c1e874-2631-479c-a0a5-c63889c2694c"),
            "overdose_difficulty_health",
            25.0,
            AttributeModifier.Operation.MULTIPLY_TOTAL
    );
    
    private static final AttributeModifier APOTH_DAMAGE_MODIFIER = new AttributeModifier(
            UUID.fromString("e1a885ba-785d-4d67-9f8e-b873f230bc62"),
            "overdose_difficulty_damage",
            2.0,
            AttributeModifier.Operation.MULTIPLY_TOTAL
    );
    
    private static final AttributeModifier APOTH_SPELL_POWER_MODIFIER = new AttributeModifier(
            UUID.fromString("12e216c2-ef5c-4bd4-abd3-8fd6298844bd"),
            "overdose_difficulty_spell_power",
            3.0,
            AttributeModifier.Operation.MULTIPLY_TOTAL
    );
	
	/**
	 * Returns 0.7 of the dimensions' f_20378_, whatever pose is passed.
	 */
	@Override
	protected float m_6431_(Pose pose, EntityDimensions dimensions) {
		return dimensions.f_20378_ * 0.7f;
	}

	/**
	 * Set in m_8099_; every use in this class checks it for null first.
	 */
	ZaevorathAttackGoal combatGoalInstance;
	
	/**
	 * Runs on the client for bytes sent by the server; unknown ids fall into the empty default
	 * branch.
	 */
	public void handleClientEvent(byte id) {
		switch (id) {
			// Clearing the queued animation and its length makes animPredicate fall through to the
			// death or idle animation on the next evaluation.
			case CLIENT_BREAK_ANIMATION -> {
                animationToPlay = null;
                currentAnimationLength = 0;
                lastAnimationId = null;
			}
			case CLIENT_SHIELD_LAYER_BROKEN -> ZaevorathBarBreakEffect.triggerBreak();
            case CLIENT_START_MUSIC -> ZaevorathMusicManager.createOrResumeInstance(this);
            case CLIENT_STOP_MUSIC -> ZaevorathMusicManager.stop(this);
			default -> {
			}
		}
	}
    
    /**
     * Uses NetworkHooks so the spawn packet carries writeSpawnData's extra payload.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Only spawnAnimTick is sent, so a client that starts tracking mid-intro sees isSpawning() and
     * counts down in step with the server.
     */
    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        buffer.writeInt(spawnAnimTick);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf additionalData) {
        // The tick is copied before rotations; the five rotation-like fields are then all set to
        // m_146908_() so they start from the spawn value rather than their defaults.
        this.spawnAnimTick = additionalData.readInt();
        float y = m_146908_();
        this.f_20883_ = y;
        this.f_20884_ = y;
        this.f_20885_ = y;
        this.f_20886_ = y;
        this.f_19859_ = y;
    }

    @Override
    public boolean shouldKeepExperience() {
        return false;
    }
    
    /**
     * Registers every synced key with its default; the order of m_135372_ calls here has to match
     * for all keys and the defaults are what a new entity shows before the server writes.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(PHASE, Phase.FIRST.value);
        this.f_19804_.m_135372_(IS_ROARING, false);
        this.f_19804_.m_135372_(IS_CHARGING_BREATH, false);
        this.f_19804_.m_135372_(IS_HIDDEN_MODEL, false);
        this.f_19804_.m_135372_(SHIELD_ELEMENT, ShieldElement.NATURE.value);
        this.f_19804_.m_135372_(SHIELD_AMOUNT, 150f);
        this.f_19804_.m_135372_(IS_DEVOUR_INTERRUPTED, false);
        this.f_19804_.m_135372_(CAN_INTERRUPT_DEVOUR, false);
        this.f_19804_.m_135372_(AFFECT_SALIVA, false);
        this.f_19804_.m_135372_(IS_MOUTH_OPEN, false);
        this.f_19804_.m_135372_(SUCCESSFUL_DEVOURS, 0);
        this.f_19804_.m_135372_(ONLY_HEAD_DAMAGE, false);
        this.f_19804_.m_135372_(IS_LUNAR_COLOR, false);
        this.f_19804_.m_135372_(LUNAR_FLICKER_TICK, -1);
        this.f_19804_.m_135372_(IS_DEVOUR_ACTIVE, false);
        this.f_19804_.m_135372_(HOME_POS, BlockPos.f_121853_);
        this.f_19804_.m_135372_(PHASE1_SHIELD_LAYER_BROKEN, false);
        this.f_19804_.m_135372_(PHASE2_SHIELD_LAYER_BROKEN, false);
        this.f_19804_.m_135372_(PHASE3_SHIELD_LAYER_BROKEN, false);
        this.f_19804_.m_135372_(IS_LUNAR_DEATH_TEXTURE, false);
        this.f_19804_.m_135372_(IS_EMISSIVE_ENABLED, true);
        this.f_19804_.m_135372_(STORED_YROT, 0.0F);
        this.f_19804_.m_135372_(DIFFICULTY, 0);
    }

    /**
     * Writes both synced values and plain countdown fields; HOME_POS is split into three ints, and
     * DIFFICULTY is saved so loading can reapply its attribute modifiers.
     */
    @Override
    public void m_7380_(CompoundTag pCompound) {
        super.m_7380_(pCompound);
        pCompound.m_128405_("Phase", this.f_19804_.m_135370_(PHASE));
        pCompound.m_128405_("TransitionElapsed", this.transitionElapsed);
        pCompound.m_128379_("IsRoaring", this.f_19804_.m_135370_(IS_ROARING));
        pCompound.m_128379_("IsChargingBreath", this.f_19804_.m_135370_(IS_CHARGING_BREATH));
        pCompound.m_128405_("ShieldElement", this.f_19804_.m_135370_(SHIELD_ELEMENT));
        pCompound.m_128350_("ShieldAmount", this.f_19804_.m_135370_(SHIELD_AMOUNT));
        pCompound.m_128405_("ShieldCooldown", this.shieldCooldown);
        pCompound.m_128405_("SpawnAnimTick", this.spawnAnimTick);
        pCompound.m_128405_("RoaringTimer", this.roaringTimer);
        pCompound.m_128405_("BreathChargeTimer", this.breathChargeTimer);
        pCompound.m_128405_("HiddenModelTimer", this.hiddenModelTimer);
        pCompound.m_128379_("LockRotation", this.lockRotation);
        pCompound.m_128405_("RotationLockTimer", this.rotationLockTimer);
        pCompound.m_128405_("DevourCooldown", this.devourCooldown);
        pCompound.m_128379_("IsDevourInterrupted", this.f_19804_.m_135370_(IS_DEVOUR_INTERRUPTED));
        pCompound.m_128405_("DevourInterruptionElapsed", this.devourInterruptionElapsed);
        pCompound.m_128379_("CanInterruptDevour", this.f_19804_.m_135370_(CAN_INTERRUPT_DEVOUR));
        pCompound.m_128405_("DevourInterruptWindowTimer", this.devourInterruptWindowTimer);
        pCompound.m_128379_("AffectSaliva", this.f_19804_.m_135370_(AFFECT_SALIVA));
        pCompound.m_128405_("AffectSalivaTimer", this.affectSalivaTimer);
        pCompound.m_128379_("IsMouthOpen", this.f_19804_.m_135370_(IS_MOUTH_OPEN));
        pCompound.m_128405_("MouthOpenTimer", this.mouthOpenTimer);
        pCompound.m_128405_("SuccessfulDevours", this.f_19804_.m_135370_(SUCCESSFUL_DEVOURS));
        pCompound.m_128379_("OnlyHeadDamage", this.f_19804_.m_135370_(ONLY_HEAD_DAMAGE));
        pCompound.m_128405_("OnlyHeadDamageTimer", this.onlyHeadDamageTimer);
        pCompound.m_128405_("MiniUltimateCooldown", this.miniUltimateCooldown);
        pCompound.m_128379_("Phase1ShieldLayerBroken", isPhase1ShieldLayerBroken());
        pCompound.m_128379_("Phase2ShieldLayerBroken", isPhase2ShieldLayerBroken());
        pCompound.m_128379_("Phase3ShieldLayerBroken", isPhase3ShieldLayerBroken());
        pCompound.m_128379_("IsLunarDeathTexture", isLunarDeathTexture());
        pCompound.m_128379_("IsEmissiveEnabled", isEmissiveEnabled());
        pCompound.m_128405_("DelugeBeneathHeavensCooldown", this.delugeBeneathHeavensCooldown);
        pCompound.m_128405_("BurrowStrikeCooldown", this.burrowStrikeCooldown);
        pCompound.m_128405_("TracingLaserBreathCooldown", this.tracingLaserBreathCooldown);
        pCompound.m_128405_("AntiMagicCooldown", this.antiMagicCooldown);
        pCompound.m_128350_("StoredYRot", this.getStoredYRot());
        pCompound.m_128405_("Difficulty", this.getDifficulty());
        BlockPos home = this.getHomePos();
        pCompound.m_128405_("HomePosX", home.m_123341_());
        pCompound.m_128405_("HomePosY", home.m_123342_());
        pCompound.m_128405_("HomePosZ", home.m_123343_());
    }

    @Override
    public void m_7378_(CompoundTag pCompound) {
        // The superclass load runs first so a custom name can be copied onto the main boss bar.
        super.m_7378_(pCompound);
        if (this.m_8077_()) {
            this.bossEvent.m_6456_(this.m_5446_());
        }
        // Phase and ShieldElement are read without a presence check and used as array indices;
        // this relies on each enum's value matching its ordinal.
        int savedPhase = pCompound.m_128451_("Phase");
        this.setPhase(Phase.values()[savedPhase]);
        if (pCompound.m_128441_("TransitionElapsed")) {
            this.transitionElapsed = pCompound.m_128451_("TransitionElapsed");
        }
        if (pCompound.m_128441_("IsRoaring")) {
            this.setRoaring(pCompound.m_128471_("IsRoaring"));
        }
        if (pCompound.m_128441_("IsChargingBreath")) {
            this.setChargingBreath(pCompound.m_128471_("IsChargingBreath"));
        }
        int savedShieldElement = pCompound.m_128451_("ShieldElement");
        this.setShieldElement(ShieldElement.values()[savedShieldElement]);
        if (pCompound.m_128441_("ShieldAmount")) {
            this.setShieldAmount(pCompound.m_128457_("ShieldAmount"));
        }
        if (pCompound.m_128441_("ShieldCooldown")) {
            this.shieldCooldown = pCompound.m_128451_("ShieldCooldown");
        }
        if (pCompound.m_128441_("SpawnAnimTick")) {
            this.spawnAnimTick = pCompound.m_128451_("SpawnAnimTick");
        }
        if (pCompound.m_128441_("RoaringTimer")) {
            this.roaringTimer = pCompound.m_128451_("RoaringTimer");
        }
        if (pCompound.m_128441_("BreathChargeTimer")) {
            this.breathChargeTimer = pCompound.m_128451_("BreathChargeTimer");
        }
        if (pCompound.m_128441_("HiddenModelTimer")) {
            this.hiddenModelTimer = pCompound.m_128451_("HiddenModelTimer");
        }
        if (pCompound.m_128441_("LockRotation")) {
            this.lockRotation = pCompound.m_128471_("LockRotation");
        }
        if (pCompound.m_128441_("RotationLockTimer")) {
            this.rotationLockTimer = pCompound.m_128451_("RotationLockTimer");
        }
        if (pCompound.m_128441_("DevourCooldown")) {
            this.devourCooldown = pCompound.m_128451_("DevourCooldown");
        }
        if (pCompound.m_128441_("IsDevourInterrupted")) {
            this.setDevourInterrupted(pCompound.m_128471_("IsDevourInterrupted"));
        }
        if (pCompound.m_128441_("DevourInterruptionElapsed")) {
            this.devourInterruptionElapsed = pCompound.m_128451_("DevourInterruptionElapsed");
        }
        if (pCompound.m_128441_("CanInterruptDevour")) {
            this.setCanInterruptDevour(pCompound.m_128471_("CanInterruptDevour"));
        }
        if (pCompound.m_128441_("DevourInterruptWindowTimer")) {
            this.devourInterruptWindowTimer = pCompound.m_128451_("DevourInterruptWindowTimer");
        }
        if (pCompound.m_128441_("AffectSaliva")) {
            this.setAffectSaliva(pCompound.m_128471_("AffectSaliva"));
        }
        if (pCompound.m_128441_("AffectSalivaTimer")) {
            this.affectSalivaTimer = pCompound.m_128451_("AffectSalivaTimer");
        }
        if (pCompound.m_128441_("IsMouthOpen")) {
            this.setMouthOpen(pCompound.m_128471_("IsMouthOpen"));
        }
        if (pCompound.m_128441_("MouthOpenTimer")) {
            this.mouthOpenTimer = pCompound.m_128451_("MouthOpenTimer");
        }
        if (pCompound.m_128441_("SuccessfulDevours")) {
            this.setSuccessfulDevours(pCompound.m_128451_("SuccessfulDevours"));
        }
        if (pCompound.m_128441_("OnlyHeadDamage")) {
            this.setOnlyHeadDamageActive(pCompound.m_128471_("OnlyHeadDamage"));
        }
        if (pCompound.m_128441_("OnlyHeadDamageTimer")) {
            this.onlyHeadDamageTimer = pCompound.m_128451_("OnlyHeadDamageTimer");
        }
        if (pCompound.m_128441_("MiniUltimateCooldown")) {
            this.miniUltimateCooldown = pCompound.m_128451_("MiniUltimateCooldown");
        }
        // The layer flags are written straight to entity data because the class only exposes
        // breakShieldLayer, which also clears the shield and sends a client event.
        if (pCompound.m_128441_("Phase1ShieldLayerBroken")) {
            this.f_19804_.m_135381_(PHASE1_SHIELD_LAYER_BROKEN, pCompound.m_128471_("Phase1ShieldLayerBroken"));
        }
        if (pCompound.m_128441_("Phase2ShieldLayerBroken")) {
            this.f_19804_.m_135381_(PHASE2_SHIELD_LAYER_BROKEN, pCompound.m_128471_("Phase2ShieldLayerBroken"));
        }
        if (pCompound.m_128441_("Phase3ShieldLayerBroken")) {
            this.f_19804_.m_135381_(PHASE3_SHIELD_LAYER_BROKEN, pCompound.m_128471_("Phase3ShieldLayerBroken"));
        }
        if (pCompound.m_128441_("IsLunarDeathTexture")) {
            this.setLunarDeathTexture(pCompound.m_128471_("IsLunarDeathTexture"));
        }
        if (pCompound.m_128441_("IsEmissiveEnabled")) {
            this.setEmissiveEnabled(pCompound.m_128471_("IsEmissiveEnabled"));
        }
        if (pCompound.m_128441_("DelugeBeneathHeavensCooldown")) {
            this.delugeBeneathHeavensCooldown = pCompound.m_128451_("DelugeBeneathHeavensCooldown");
        }
        if (pCompound.m_128441_("BurrowStrikeCooldown")) {
            this.burrowStrikeCooldown = pCompound.m_128451_("BurrowStrikeCooldown");
        }
        if (pCompound.m_128441_("TracingLaserBreathCooldown")) {
            this.tracingLaserBreathCooldown = pCompound.m_128451_("TracingLaserBreathCooldown");
        }
        if (pCompound.m_128441_("AntiMagicCooldown")) {
            this.antiMagicCooldown = pCompound.m_128451_("AntiMagicCooldown");
        }
        if (pCompound.m_128441_("StoredYRot")) {
            this.setStoredYRot(pCompound.m_128457_("StoredYRot"));
        }
        // Modifiers are reapplied after the difficulty is restored; the presence checks inside
        // applyDifficultyModifiers keep one copy per attribute, and health is reset only when a
        // modifier is newly added.
        if (pCompound.m_128441_("Difficulty")) {
            this.setDifficulty(pCompound.m_128451_("Difficulty"));
            this.applyDifficultyModifiers();
        }
        // HomePosY and HomePosZ are assumed to be stored whenever HomePosX is, as m_7380_ always
        // writes all three.
        if (pCompound.m_128441_("HomePosX")) {
            int x = pCompound.m_128451_("HomePosX");
            int y = pCompound.m_128451_("HomePosY");
            int z = pCompound.m_128451_("HomePosZ");
            this.setHomePos(new BlockPos(x, y, z));
        }
    }

    /**
     * Combat phases alternate with transitions, and DEATH is set at the first tick of the death
     * routine.
     */
    public enum Phase {
        FIRST(0),
        TRANSITION_1(1),
        SECOND(2),
        TRANSITION_2(3),
        THIRD(4),
        DEATH(5);

        final int value;

        Phase(int value) {
            this.value = value;
        }
    }

    public boolean isPhaseOneTransitioning() {
        return isPhase(Phase.TRANSITION_1);
    }

    public boolean isPhaseTwoTransitioning() {
        return isPhase(Phase.TRANSITION_2);
    }

    /**
     * DEATH counts as transitioning, so the same damage block and m_6107_ rule cover the death
     * routine.
     */
    public boolean isPhaseTransitioning() {
        return isPhaseOneTransitioning() || isPhaseTwoTransitioning() || isPhase(Phase.DEATH);
    }

    private void setPhase(int phase) {
        this.f_19804_.m_135381_(PHASE, phase);
    }

    private void setPhase(Phase phase) {
        this.f_19804_.m_135381_(PHASE, phase.value);
    }

    public boolean isPhase(Phase phase) {
        return this.f_19804_.m_135370_(PHASE) == phase.value;
    }

    public boolean isNaturePhase() {
        return isPhase(Phase.FIRST);
    }

    public boolean isFirePhase() {
        return isPhase(Phase.SECOND);
    }

    public boolean isAquaPhase() {
        return isPhase(Phase.THIRD);
    }

    /**
     * Maps the synced int back to its Phase and falls back to FIRST for a value no constant has.
     */
    public Phase getCurrentPhase() {
        int phaseValue = this.f_19804_.m_135370_(PHASE);
        for (Phase phase : Phase.values()) {
            if (phase.value == phaseValue) {
                return phase;
            }
        }
        return Phase.FIRST;
    }

    /**
     * With m_21233_() at 600 the first threshold is 600 × 0.6667 = 400.02 and the second is 600 ×
     * 0.3333 = 199.98; both are recomputed each tick, so difficulty modifiers scale them.
     */
    private float getPhaseOneHealthThreshold() {
        return this.m_21233_() * 0.6667f;
    }

    private float getPhaseTwoHealthThreshold() {
        return this.m_21233_() * 0.3333f;
    }

    /**
     * Every live phase reports the same whole-fight ratio, so the main bar is not rescaled per
     * phase: 300 of 600 shows 0.5 in any phase, and DEATH forces 0.
     */
    private float getPhaseHealthProgress() {
        if (isPhase(Phase.DEATH)) {
            return 0.0f;
        }
        
        if (isPhase(Phase.FIRST)) {
            return Mth.m_14036_(this.m_21223_() / this.m_21233_(), 0f, 1f);
        } else if (isPhase(Phase.SECOND)) {
            return Mth.m_14036_(this.m_21223_() / this.m_21233_(), 0f, 1f);
        } else if (isPhase(Phase.THIRD)) {
            return Mth.m_14036_(this.m_21223_() / this.m_21233_(), 0f, 1f);
        }
        return Mth.m_14036_(this.m_21223_() / this.m_21233_(), 0f, 1f);
    }

    /**
     * The bar doubles as the transition charge meter and then as the shield meter once the next
     * phase begins.
     */
    private float getPhaseShieldProgress() {
        // Handle transitioning phases with charging bar
        if (isPhase(Phase.TRANSITION_1) || isPhase(Phase.TRANSITION_2)) {
                // During transition, show charging progress, but only after the first 2 seconds
                int chargeDelay = 40; // 2 seconds at 20 TPS
                // With a 40-tick delay and TRANSITION_DURATION of 135, the bar fills over 95
                // ticks: elapsed 40 gives 0, elapsed 87 gives 47 / 95 ≈ 0.49, and elapsed 135
                // gives 1.
                if (transitionElapsed <= chargeDelay) {
                    return 0.0f; // Keep bar empty for first 2 seconds
                }
                
                // After charge delay, start growing the bar
                int adjustedElapsed = transitionElapsed - chargeDelay;
                int adjustedTotal = TRANSITION_DURATION - chargeDelay;
                return Mth.m_14036_((float) adjustedElapsed / adjustedTotal, 0f, 1f);
        }
        
        // For dead phase, show empty bar
        if (isPhase(Phase.DEATH)) {
            return 0.0f;
        }
        
        // Normal phase: show shield amount
        return Mth.m_14036_(this.getShieldAmount() / this.getMaxShieldValue(), 0f, 1f);
    }

    public enum ShieldElement {
        NATURE(0),
        FIRE(1),
        AQUA(2);

        final int value;

        ShieldElement(int value) {
            this.value = value;
        }
    }

    /**
     * Decodes the synced int, defaulting to NATURE for a value no constant has.
     */
    public ShieldElement getShieldElement() {
        int shieldValue = this.f_19804_.m_135370_(SHIELD_ELEMENT);
        for (ShieldElement element : ShieldElement.values()) {
            if (element.value == shieldValue) {
                return element;
            }
        }
        return ShieldElement.NATURE;
    }

    public void setShieldElement(ShieldElement element) {
        this.f_19804_.m_135381_(SHIELD_ELEMENT, element.value);
    }

    public void setShieldElement(int elementValue) {
        this.f_19804_.m_135381_(SHIELD_ELEMENT, elementValue);
    }

    public boolean isShieldElement(ShieldElement element) {
        return this.f_19804_.m_135370_(SHIELD_ELEMENT) == element.value;
    }

    public float getShieldAmount() {
        return this.f_19804_.m_135370_(SHIELD_AMOUNT);
    }

    /**
     * The shield maximum tracks m_21233_(), so any difficulty modifier on f_22276_ also raises the
     * shield size used by setShieldAmount and canBreakShieldLayer.
     */
    public float getMaxShieldValue() {
        return this.m_21233_();
    }

    /**
     * Clamps into 0 to getMaxShieldValue(): with a 600 maximum, 700 stores 600 and −5 stores 0, so
     * addShieldAmount and removeShieldAmount never leave that range.
     */
    public void setShieldAmount(float amount) {
        this.f_19804_.m_135381_(SHIELD_AMOUNT, Math.max(0f, Math.min(amount, getMaxShieldValue())));
    }

    public void addShieldAmount(float amount) {
        setShieldAmount(getShieldAmount() + amount);
    }

    public void removeShieldAmount(float amount) {
        setShieldAmount(getShieldAmount() - amount);
    }

    public boolean hasShield() {
        return getShieldAmount() > 0f;
    }

    public void setElementalShield(ShieldElement element, float amount) {
        setShieldElement(element);
        setShieldAmount(amount);
    }

    public void removeElementalShield() {
        setShieldAmount(0f);
    }

    public void healShield(float amount) {
        addShieldAmount(amount);
        getShieldAmount();
    }

    /**
     * True for the 12 ticks after a full-rate shield hit, during which m_6469_ cuts shield damage
     * to 3%.
     */
    public boolean isShieldOnCooldown() {
        return shieldCooldown > 0;
    }

    public void triggerShieldCooldown() {
        shieldCooldown = SHIELD_COOLDOWN_DURATION;
    }

    public int getShieldCooldown() {
        return shieldCooldown;
    }

    /**
     * Packed RGB ints per element; the lunar color takes precedence while the lunar flicker has
     * IS_LUNAR_COLOR set, so callers during that effect get the lunar value.
     */
    public int getShieldColorHex() {
        if (isLunarColor()) {
            return 12172772;
        }
        
        return switch (getShieldElement()) {
            case NATURE -> 7591680;
            case FIRE -> 16746269;
            case AQUA -> 7787510;
        };
    }

    public Vector3f getShieldColorVector3f() {
        if (isLunarColor()) {
            return TOGeneralUtils.hexToVector3f(12172772);
        }
        
        return switch (getShieldElement()) {
            case NATURE -> TOGeneralUtils.hexToVector3f(7591680);
            case FIRE -> TOGeneralUtils.hexToVector3f(16746269);
            case AQUA -> TOGeneralUtils.hexToVector3f(7787510);
        };
    }

    /**
     * During a transition the element has not switched yet, so this returns the incoming element's
     * color while getShieldColorVector3f still returns the outgoing one; outside transitions both
     * agree.
     */
    private Vector3f getNextPhaseShieldColor() {
        if (isPhase(Phase.TRANSITION_1)) {
            return TOGeneralUtils.hexToVector3f(16746269);
        } else if (isPhase(Phase.TRANSITION_2)) {
            return TOGeneralUtils.hexToVector3f(7787510);
        }
        return getShieldColorVector3f();
    }

    public int getNextPhaseShieldColorHex() {
        if (isPhase(Phase.TRANSITION_1)) {
            return 16746269;
        } else if (isPhase(Phase.TRANSITION_2)) {
            return 7787510;
        }
        return getShieldColorHex();
    }

    /**
     * Outside the three combat phases this reports true, so applyShieldLayerReduction leaves
     * damage unreduced there.
     */
    public boolean isCurrentShieldLayerBroken() {
        if (isNaturePhase()) return isPhase1ShieldLayerBroken();
        if (isFirePhase()) return isPhase2ShieldLayerBroken();
        if (isAquaPhase()) return isPhase3ShieldLayerBroken();
        return true;
    }

    /**
     * A layer can be broken only when the shield is at or below 10% of its maximum (60 of 600),
     * the current phase's layer is intact and no transition or death is running.
     */
    public boolean canBreakShieldLayer() {
        return !isCurrentShieldLayerBroken() && !isPhaseTransitioning() && getShieldAmount() <= getMaxShieldValue() * 0.10f;
    }

    /**
     * Zeroes the shield, marks the current phase's layer flag and fires
     * CLIENT_SHIELD_LAYER_BROKEN; the flag lifts SHIELD_LAYER_DAMAGE_REDUCTION for the rest of
     * that phase only.
     */
    public void breakShieldLayer() {
        if (!canBreakShieldLayer()) return;
        removeElementalShield();
        if (isNaturePhase()) {
            this.f_19804_.m_135381_(PHASE1_SHIELD_LAYER_BROKEN, true);
        } else if (isFirePhase()) {
            this.f_19804_.m_135381_(PHASE2_SHIELD_LAYER_BROKEN, true);
        } else if (isAquaPhase()) {
            this.f_19804_.m_135381_(PHASE3_SHIELD_LAYER_BROKEN, true);
        }
        this.serverTriggerEvent(CLIENT_SHIELD_LAYER_BROKEN);
    }

    public boolean isPhase1ShieldLayerBroken() {
        return this.f_19804_.m_135370_(PHASE1_SHIELD_LAYER_BROKEN);
    }

    public boolean isPhase2ShieldLayerBroken() {
        return this.f_19804_.m_135370_(PHASE2_SHIELD_LAYER_BROKEN);
    }

    public boolean isPhase3ShieldLayerBroken() {
        return this.f_19804_.m_135370_(PHASE3_SHIELD_LAYER_BROKEN);
    }

    public boolean isRoaring() {
        return this.f_19804_.m_135370_(IS_ROARING);
    }

    public void setRoaring(boolean roaring) {
        this.f_19804_.m_135381_(IS_ROARING, roaring);
    }

    /**
     * The saliva flag is given the same countdown as the roar, so passiveTick clears both on the
     * same tick even when affectSaliva is false.
     */
    public void setTimedRoaring(int durationTicks, boolean affectSaliva) {
        this.f_19804_.m_135381_(IS_ROARING, true);
        this.roaringTimer = durationTicks;
        this.f_19804_.m_135381_(AFFECT_SALIVA, affectSaliva);
        this.affectSalivaTimer = durationTicks;
    }

    public boolean isChargingBreath() {
        return this.f_19804_.m_135370_(IS_CHARGING_BREATH);
    }

    public void setChargingBreath(boolean charging) {
        this.f_19804_.m_135381_(IS_CHARGING_BREATH, charging);
    }

    public void setTimedBreathCharge(int durationTicks) {
        this.f_19804_.m_135381_(IS_CHARGING_BREATH, true);
        this.breathChargeTimer = durationTicks;
    }

    public boolean isHiddenModel() {
        return this.f_19804_.m_135370_(IS_HIDDEN_MODEL);
    }

    public void setHiddenModel(boolean hidden) {
        this.f_19804_.m_135381_(IS_HIDDEN_MODEL, hidden);
    }

    public void setTimedHiddenModel(int durationTicks) {
        this.f_19804_.m_135381_(IS_HIDDEN_MODEL, true);
        this.hiddenModelTimer = durationTicks;
    }

    public boolean shouldAffectSaliva() {
        return this.f_19804_.m_135370_(AFFECT_SALIVA);
    }

    public void setAffectSaliva(boolean affect) {
        this.f_19804_.m_135381_(AFFECT_SALIVA, affect);
    }

    public boolean isMouthOpen() {
        return this.f_19804_.m_135370_(IS_MOUTH_OPEN);
    }

    public void setMouthOpen(boolean open) {
        this.f_19804_.m_135381_(IS_MOUTH_OPEN, open);
    }

    public void setTimedMouthOpen(int durationTicks) {
        this.f_19804_.m_135381_(IS_MOUTH_OPEN, true);
        this.mouthOpenTimer = durationTicks;
    }

    /**
     * setLockRotation changes only the flag; a running rotationLockTimer still clears it when it
     * reaches zero.
     */
    public void setLockRotation(boolean locked) {
        this.lockRotation = locked;
    }

    public boolean isRotationLocked() {
        return this.lockRotation;
    }

    public void setTimedRotationLock(int durationTicks) {
        this.lockRotation = true;
        this.rotationLockTimer = durationTicks;
    }

    public boolean isOnlyHeadDamageActive() {
        return this.f_19804_.m_135370_(ONLY_HEAD_DAMAGE);
    }

    /**
     * m_6210_ is called right after the flag changes so m_6972_ can apply or drop the 0.1 box;
     * m_7350_ repeats this when the change reaches clients.
     */
    public void setOnlyHeadDamageActive(boolean active) {
        this.f_19804_.m_135381_(ONLY_HEAD_DAMAGE, active);
        this.m_6210_();
    }

    public void setTimedOnlyHeadDamage(int durationTicks) {
        this.f_19804_.m_135381_(ONLY_HEAD_DAMAGE, true);
        this.onlyHeadDamageTimer = durationTicks;
        this.m_6210_();
    }

    public boolean isLunarDeathTexture() {
        return this.f_19804_.m_135370_(IS_LUNAR_DEATH_TEXTURE);
    }

    public void setLunarDeathTexture(boolean lunarDeathTexture) {
        this.f_19804_.m_135381_(IS_LUNAR_DEATH_TEXTURE, lunarDeathTexture);
    }

    /**
     * While lockRotation is set, yaw and pitch writes are discarded, which keeps the model facing
     * one way through scripted animations.
     */
    @Override
    public void m_146922_(float yRot) {
        if (!this.lockRotation) {
            super.m_146922_(yRot);
        }
    }

    @Override
    public void m_146926_(float xRot) {
        if (!this.lockRotation) {
            super.m_146926_(xRot);
        }
    }

    public float getShieldDamageCap() {
        return SHIELD_DAMAGE_CAP;
    }

    public float getHealthDamageCap() {
        return HEALTH_DAMAGE_CAP;
    }

    /**
     * Reports the same 50-point cap regardless of the source passed in.
     */
    @Override
    public float getDamageCap(DamageSource source) {
        return getHealthDamageCap();
    }

    public int getDevourCooldown() {
        return devourCooldown;
    }

    public boolean isDevourOnCooldown() {
        return devourCooldown > 0;
    }

    /**
     * Interrupted devours wait 1800 ticks before the next one; completed devours wait 600.
     */
    public void putDevourOnCooldown(boolean wasInterrupted) {
        if (wasInterrupted) {
            // 1 min 30 sec if interrupted
            devourCooldown = DEVOUR_COOLDOWN_DURATION;
        } else {
            // 30 sec if not interrupted
            devourCooldown = 600;
        }
    }

    public void setDevourCooldown(int ticks) {
        this.devourCooldown = ticks;
    }

    private void tickDevourCooldown() {
        if (devourCooldown > 0) {
            devourCooldown--;
        }
    }

    public boolean isDevourInterrupted() {
        return this.f_19804_.m_135370_(IS_DEVOUR_INTERRUPTED);
    }

    public void setDevourInterrupted(boolean interrupted) {
        this.f_19804_.m_135381_(IS_DEVOUR_INTERRUPTED, interrupted);
    }

    public boolean canInterruptDevour() {
        return this.f_19804_.m_135370_(CAN_INTERRUPT_DEVOUR);
    }

    public void setCanInterruptDevour(boolean canInterrupt) {
        this.f_19804_.m_135381_(CAN_INTERRUPT_DEVOUR, canInterrupt);
    }

    public void setTimedDevourInterruptWindow(int durationTicks) {
        this.f_19804_.m_135381_(CAN_INTERRUPT_DEVOUR, true);
        this.devourInterruptWindowTimer = durationTicks;
    }

    public int getSuccessfulDevours() {
        return this.f_19804_.m_135370_(SUCCESSFUL_DEVOURS);
    }

    public void setSuccessfulDevours(int count) {
        this.f_19804_.m_135381_(SUCCESSFUL_DEVOURS, count);
    }

    public void incrementSuccessfulDevours() {
        setSuccessfulDevours(getSuccessfulDevours() + 1);
    }

    /**
     * Each counted devour adds half the base damage: with 3 devours the factor is 1 + 3 × 0.5 =
     * 2.5, so 40 becomes 100, and with none the damage is unchanged.
     */
    public float getDevourScaledPostAttack(float damage) {
        int devours = getSuccessfulDevours();
        float scaleAmount = 1.0f + (devours * 0.5f);
        return damage * scaleAmount;
    }

    public boolean isDevourActive() {
        return this.f_19804_.m_135370_(IS_DEVOUR_ACTIVE);
    }

    public void setDevourActive(boolean active) {
        this.f_19804_.m_135381_(IS_DEVOUR_ACTIVE, active);
    }

    /**
     * IS_DEVOUR_ACTIVE blocks all ordinary damage and pins the current target in m_6710_ until
     * devourActiveTimer runs out or forceStopDevour clears it.
     */
    public void setTimedDevourActive(int durationTicks) {
        this.f_19804_.m_135381_(IS_DEVOUR_ACTIVE, true);
        this.devourActiveTimer = durationTicks;
    }

    public int getMiniUltimateCooldown() {
        return miniUltimateCooldown;
    }

    public boolean isMiniUltimateOnCooldown() {
        return miniUltimateCooldown > 0;
    }

    public void putMiniUltimateOnCooldown() {
        miniUltimateCooldown = MINI_ULTIMATE_COOLDOWN_DURATION;
    }

    public void setMiniUltimateCooldown(int ticks) {
        this.miniUltimateCooldown = ticks;
    }

    public boolean hasShownMiniUltimateWarning() {
        return hasShownMiniUltimateWarning;
    }

    public void setHasShownMiniUltimateWarning(boolean value) {
        hasShownMiniUltimateWarning = value;
    }

    public int getDelugeBeneathHeavensCooldown() {
        return delugeBeneathHeavensCooldown;
    }

    public boolean isDelugeBeneathHeavensOnCooldown() {
        return delugeBeneathHeavensCooldown > 0;
    }

    public void putDelugeBeneathHeavensOnCooldown() {
        delugeBeneathHeavensCooldown = DELUGE_BENEATH_HEAVENS_COOLDOWN_DURATION;
    }

    public void setDelugeBeneathHeavensCooldown(int ticks) {
        this.delugeBeneathHeavensCooldown = ticks;
    }

    public int getBurrowStrikeCooldown() {
        return burrowStrikeCooldown;
    }

    public boolean isBurrowStrikeOnCooldown() {
        return burrowStrikeCooldown > 0;
    }

    public void putBurrowStrikeOnCooldown() {
        burrowStrikeCooldown = BURROW_STRIKE_COOLDOWN_DURATION;
    }

    public void setBurrowStrikeCooldown(int ticks) {
        this.burrowStrikeCooldown = ticks;
    }

    public int getTracingLaserBreathCooldown() {
        return tracingLaserBreathCooldown;
    }

    public boolean isTracingLaserBreathOnCooldown() {
        return tracingLaserBreathCooldown > 0;
    }

    public void putTracingLaserBreathOnCooldown() {
        tracingLaserBreathCooldown = TRACING_LASER_BREATH_COOLDOWN_DURATION;
    }

    public void setTracingLaserBreathCooldown(int ticks) {
        this.tracingLaserBreathCooldown = ticks;
    }

    /**
     * Restarts the effect from elapsed 0; IS_LUNAR_COLOR starts false and the first
     * tickLunarColorSystem call sets it for tick 0.
     */
    public void setTimedLunarColor(int constantDuration, int flickerDuration) {
        this.lunarConstantDuration = constantDuration;
        this.lunarFlickerDuration = flickerDuration;
        this.lunarElapsed = 0;
        this.lunarActive = true;
        this.f_19804_.m_135381_(IS_LUNAR_COLOR, false);
        this.f_19804_.m_135381_(LUNAR_FLICKER_TICK, 0);
    }

    /**
     * A zero hold length selects the flicker-only branch of tickLunarColorSystem.
     */
    public void interruptLunarColor(int interruptFlickerDuration) {
        this.lunarConstantDuration = 0;
        this.lunarFlickerDuration = interruptFlickerDuration;
        this.lunarElapsed = 0;
        this.lunarActive = true;
        this.f_19804_.m_135381_(IS_LUNAR_COLOR, false);
        this.f_19804_.m_135381_(LUNAR_FLICKER_TICK, 0);
    }

    /**
     * Turns the effect off at once and writes -1 to LUNAR_FLICKER_TICK.
     */
    public void stopLunarColor() {
        this.lunarActive = false;
        this.lunarElapsed = 0;
        this.f_19804_.m_135381_(IS_LUNAR_COLOR, false);
        this.f_19804_.m_135381_(LUNAR_FLICKER_TICK, -1);
    }

    public boolean isLunarColor() {
        return this.f_19804_.m_135370_(IS_LUNAR_COLOR);
    }

    public int getLunarFlickerTick() {
        return this.f_19804_.m_135370_(LUNAR_FLICKER_TICK);
    }

    /**
     * Worked example for setTimedLunarColor(2, 15): halfFlicker is 7 and the total 17, so ticks
     * 0–6 flicker (even ticks lunar), 7–8 hold lunar, 9–16 flicker again and tick 17 switches the
     * effect off.
     */
    private void tickLunarColorSystem() {
        int halfFlicker = lunarFlickerDuration / 2;
		int totalDuration = lunarFlickerDuration + lunarConstantDuration;
		
		boolean isLunar;
		// With no hold length the flag just alternates each tick, lunar on even values of
		// lunarElapsed.
		if (lunarConstantDuration == 0) {
			// INTERRUPT mode → just flicker with full duration (odd/even)
			isLunar = (lunarElapsed % 2 == 0);
		} else {
			// INITIAL mode → flicker in, hold, flicker out
			if (lunarElapsed < halfFlicker) {
				isLunar = (lunarElapsed % 2 == 0); // initial flicker
			} else if (lunarElapsed < halfFlicker + lunarConstantDuration) {
				isLunar = true; // constant lunar
			} else if (lunarElapsed < totalDuration) {
				// The offset restarts parity for the fade-out, so its first tick is always lunar
				// whatever the hold length was.
				int flickerOffset = lunarElapsed - (halfFlicker + lunarConstantDuration);
				isLunar = (flickerOffset % 2 == 0); // fade out flicker
			} else {
				// Effect finished
				lunarActive = false;
				this.f_19804_.m_135381_(IS_LUNAR_COLOR, false);
				this.f_19804_.m_135381_(LUNAR_FLICKER_TICK, -1);
				return;
			}
		}
		
		this.f_19804_.m_135381_(IS_LUNAR_COLOR, isLunar);
		// The tick just applied is published before lunarElapsed advances, so LUNAR_FLICKER_TICK
		// reads 0 on the first tick.
		this.f_19804_.m_135381_(LUNAR_FLICKER_TICK, lunarElapsed);
		lunarElapsed++;
    }

    public boolean isEmissiveEnabled() {
        return this.f_19804_.m_135370_(IS_EMISSIVE_ENABLED);
    }

    public void setEmissiveEnabled(boolean enabled) {
        this.f_19804_.m_135381_(IS_EMISSIVE_ENABLED, enabled);
    }

    /**
     * Emissive stays on at the start; the tick method then flickers, holds it off, and flickers
     * back. onAntiMagic's (2, 8) gives 4 flicker ticks, 2 off, 4 flicker, and emissive returns at
     * tick 10.
     */
    public void setTimedEmissiveOff(int constantDuration, int flickerDuration) {
        this.emissiveOffConstantDuration = constantDuration;
        this.emissiveOffFlickerDuration = flickerDuration;
        this.emissiveOffElapsed = 0;
        this.emissiveOffActive = true;
        this.f_19804_.m_135381_(IS_EMISSIVE_ENABLED, true);
    }

    public void interruptEmissiveOff(int interruptFlickerDuration) {
        this.emissiveOffConstantDuration = 0;
        this.emissiveOffFlickerDuration = interruptFlickerDuration;
        this.emissiveOffElapsed = 0;
        this.emissiveOffActive = true;
        this.f_19804_.m_135381_(IS_EMISSIVE_ENABLED, true);
    }

    public void stopEmissiveOff() {
        this.emissiveOffActive = false;
        this.emissiveOffElapsed = 0;
        this.f_19804_.m_135381_(IS_EMISSIVE_ENABLED, true);
    }

    /**
     * Death's setTimedEmissiveOff(120, 25) gives halfFlicker 12: ticks 0–11 flicker, 12–131 stay
     * dark, 132–144 flicker, and tick 145 restores emissive and stops the effect.
     */
    private void tickEmissiveOffSystem() {
        int halfFlicker = emissiveOffFlickerDuration / 2;
        int totalDuration = emissiveOffFlickerDuration + emissiveOffConstantDuration;
        
        boolean emissiveEnabled;
        if (emissiveOffConstantDuration == 0) {
            // INTERRUPT mode → just flicker with full duration (odd/even)
            emissiveEnabled = (emissiveOffElapsed % 2 == 0);
        } else {
            // INITIAL mode → flicker in, hold, flicker out
            if (emissiveOffElapsed < halfFlicker) {
                emissiveEnabled = (emissiveOffElapsed % 2 == 0); // initial flicker
            } else if (emissiveOffElapsed < halfFlicker + emissiveOffConstantDuration) {
                emissiveEnabled = false; // constant emissive off
            } else if (emissiveOffElapsed < totalDuration) {
                int flickerOffset = emissiveOffElapsed - halfFlicker - emissiveOffConstantDuration;
                emissiveEnabled = (flickerOffset % 2 == 0); // fade out flicker
            } else {
                // Effect finished
                emissiveOffActive = false;
                this.f_19804_.m_135381_(IS_EMISSIVE_ENABLED, true);
                return;
            }
        }
        
        this.f_19804_.m_135381_(IS_EMISSIVE_ENABLED, emissiveEnabled);
        emissiveOffElapsed++;
    }

    public void setHomePos(BlockPos homePos) {
        this.f_19804_.m_135381_(HOME_POS, homePos);
    }

    public BlockPos getHomePos() {
        return this.f_19804_.m_135370_(HOME_POS);
    }

    public float getStoredYRot() {
        return this.f_19804_.m_135370_(STORED_YROT);
    }

    public void setStoredYRot(float yRot) {
        this.f_19804_.m_135381_(STORED_YROT, yRot);
    }

    public int getDifficulty() {
        return this.f_19804_.m_135370_(DIFFICULTY);
    }

    public void setDifficulty(int difficulty) {
        this.f_19804_.m_135381_(DIFFICULTY, difficulty);
    }

    public boolean isHardMode() {
        return getDifficulty() == 1;
    }

    public boolean isOverdoseMode() {
        return getDifficulty() == 2;
    }

    /**
     * Each modifier is passed to m_22125_ only when m_22109_ reports it absent, so repeated calls
     * from m_6518_ and m_7378_ add nothing twice; nothing here removes modifiers, so earlier ones
     * stay if DIFFICULTY later changes.
     */
    private void applyDifficultyModifiers() {
        if (isHardMode()) {
            // Apply health modifier for Hard mode
            AttributeInstance healthAttribute = this.m_21051_(Attributes.f_22276_);
            if (healthAttribute != null && !healthAttribute.m_22109_(HARD_HEALTH_MODIFIER)) {
                healthAttribute.m_22125_(HARD_HEALTH_MODIFIER);
                // m_21153_ is given the new m_21233_() only when the health modifier is first
                // added, so a reload does not refill a wounded boss.
                this.m_21153_(this.m_21233_());
            }
            
            // Apply damage modifier
            AttributeInstance damageAttribute = this.m_21051_(Attributes.f_22281_);
            if (damageAttribute != null && !damageAttribute.m_22109_(HARD_DAMAGE_MODIFIER)) {
                damageAttribute.m_22125_(HARD_DAMAGE_MODIFIER);
            }
            
            // Apply spell power modifier
            AttributeInstance spellPowerAttribute = this.m_21051_(AttributeRegistry.SPELL_POWER.get());
            if (spellPowerAttribute != null && !spellPowerAttribute.m_22109_(HARD_SPELL_POWER_MODIFIER)) {
                spellPowerAttribute.m_22125_(HARD_SPELL_POWER_MODIFIER);
            }
        } else if (isOverdoseMode()) {
            // Apply health modifier for Overdose mode
            AttributeInstance healthAttribute = this.m_21051_(Attributes.f_22276_);
            if (healthAttribute != null && !healthAttribute.m_22109_(APOTH_HEALTH_MODIFIER)) {
                healthAttribute.m_22125_(APOTH_HEALTH_MODIFIER);
                this.m_21153_(this.m_21233_());
            }
            
            // Apply damage modifier
            AttributeInstance damageAttribute = this.m_21051_(Attributes.f_22281_);
            if (damageAttribute != null && !damageAttribute.m_22109_(APOTH_DAMAGE_MODIFIER)) {
                damageAttribute.m_22125_(APOTH_DAMAGE_MODIFIER);
            }
            
            // Apply spell power modifier
            AttributeInstance spellPowerAttribute = this.m_21051_(AttributeRegistry.SPELL_POWER.get());
            if (spellPowerAttribute != null && !spellPowerAttribute.m_22109_(APOTH_SPELL_POWER_MODIFIER)) {
                spellPowerAttribute.m_22125_(APOTH_SPELL_POWER_MODIFIER);
            }
        }
    }

    /**
     * Records the spawn block as home; modifiers apply here only if DIFFICULTY was already set
     * before this call, since it defaults to 0.
     */
    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData, @Nullable CompoundTag dataTag) {
        this.setHomePos(this.m_20183_());
        // Apply difficulty modifiers on spawn
        if (this.isHardMode() || this.isOverdoseMode()) {
            this.applyDifficultyModifiers();
        }
        return super.m_6518_(level, difficulty, spawnType, spawnGroupData, dataTag);
    }

    /**
     * Target goals retaliate first and then pick players; the single combat goal starts as pure
     * melee with empty spell lists, and phase changes steer it later through setNextAttack.
     */
    protected void m_8099_() {        
        // Retaliate when hurt
        this.f_21346_.m_25352_(1, new ZaevorathHurtByTargetGoal(this));
        
        // Only target players, no other mobs
        this.f_21346_.m_25352_(2, new ZaevorathNearestTargetGoal(this, Player.class, true));
        
        // Combat goal - melee 100%, spells 0% to start
        this.combatGoalInstance = (ZaevorathAttackGoal) new ZaevorathAttackGoal(this, 1.0, 15, 30, 50.0f)
                .setComboChance(1.0f) // 100% melee combo
				.setMeleeBias(1.0f, 1.0f)
				.setMeleeAttackInverval(30, 50)
                .setAllowFleeing(false)
                .setSpellQuality(0.3f, 0.5f)
                .setSpells(
                        java.util.List.of(), // No spells for phase 1
                        java.util.List.of(),
                        java.util.List.of(),
                        java.util.List.of()
                );
        
        this.f_21345_.m_25352_(1, this.combatGoalInstance);
        
        // Keep other goals for rotation, etc.
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 20.0f));
    }

    /**
     * Order each tick: the superclass tick, passiveTick on both sides, the intro countdown, the
     * devour-interruption countdown, then the server-only phase machine.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        passiveTick();

        // The tick is decremented before elapsed is computed, so keyframes see elapsed 1 through
        // 135 and isSpawning() turns false on the tick elapsed reaches 135.
        if (isSpawning()) {
			this.spawnAnimTick--;
            int elapsed = SPAWN_ANIM_TIME - this.spawnAnimTick;
            handleSpawnAnimationKeyframes(elapsed);
        }

        // IS_DEVOUR_INTERRUPTED is synced, so this 50-tick count and its keyframes run on both
        // sides.
        if (isDevourInterrupted()) {
            devourInterruptionElapsed++;
            handleDevourInterruptionKeyframes(devourInterruptionElapsed);
            if (devourInterruptionElapsed >= DEVOUR_INTERRUPTION_DURATION) {
                setDevourInterrupted(false);
                devourInterruptionElapsed = 0;
            }
        }

        float phaseOneThreshold = getPhaseOneHealthThreshold();
        float phaseTwoThreshold = getPhaseTwoHealthThreshold();

        if (!this.m_9236_().f_46443_) {
            // Phase logic 
            if (isPhase(Phase.FIRST)) {
                // Health at or below the threshold is raised back to it unless m_21224_ reports
                // true: with a 400.02 threshold, a hit that leaves 380 is undone to 400.02, so one
                // large hit cannot skip a phase.
                if (this.m_21223_() <= phaseOneThreshold) {
                    if (!this.m_21224_()) {
                        this.m_21153_(phaseOneThreshold);
                    }
                    // Force stop ALL attacks
                    if (this.combatGoalInstance != null) {
                        // Attacks are stopped before the phase changes so no running attack
                        // continues into the transition, during which m_6469_ rejects damage.
                        this.combatGoalInstance.forceStopAttack();
                    }
                    setPhase(Phase.TRANSITION_1);
                    setHiddenModel(false);
                    this.transitionTime = TRANSITION_DURATION;
                    this.transitionElapsed = 0;
                    
                    triggerPhaseChangeAnimation();
                    // Resetting the warning flags lets each new phase show its full-size messages
                    // again.
                    hasShownWrongElementWarning = false;
                    hasShownAbsorbWarning = false;
                    hasShownShieldLayerAvailableWarning = false;
                    hasShownShieldDepletedWarning = false;
                    hasShownMiniUltimateWarning = false;
                    setOnlyHeadDamageActive(false);

                    ZaevorathAttackHelper.clearZaevorathEntitiesInRange(this);

                    // Play break sound and animation
                    this.m_5496_(TravelopticsSounds.BOSS_BREAK.get(), 4f, 1f);
                    TravelopticsMessages.sendBossBreakToRange(this, 0.5f, 64.0);
                }
            } else if (isPhase(Phase.TRANSITION_1)) {
            	// Counting from 1 lets handlePhaseTransitionKeyframes key its effects to exact
            	// tick numbers.
            	transitionElapsed++;
				// Phase transition effects
                handlePhaseTransitionKeyframes(transitionElapsed);

                // Messages go out every third tick; with a 67.5-tick midpoint, ticks 3–66 send the
                // first line and ticks 69–135 the second.
                if (transitionElapsed % 3 == 0) {
                    float firstThreshold = ((float) TRANSITION_DURATION * 0.5f);
                    if (transitionElapsed < firstThreshold) {
                        TravelopticsMessages.sendBossMessageToRange(this, Component.m_237115_("entity.traveloptics.message.zaevorath.transition_fire.1"), TravelopticsColors.rgbToARGB(getShieldColorHex(), 0.5f), 100, 32.0, false);
                    } else {
                        TravelopticsMessages.sendBossMessageToRange(this, Component.m_237115_("entity.traveloptics.message.zaevorath.transition_fire.2"), TravelopticsColors.rgbToARGB(getShieldColorHex(), 0.5f), 100, 32.0, false);
                    }
                }

                // The element swap and shield refill happen only when the transition ends, which
                // is why transition visuals use getNextPhaseShieldColor for the incoming element.
                if (transitionElapsed >= transitionTime) {
                	setPhase(Phase.SECOND);
                	setElementalShield(ShieldElement.FIRE, getMaxShieldValue());
                    setMiniUltimateCooldown(MINI_ULTIMATE_INITIAL_COOLDOWN_DURATION); // Reset mini ultimate CD
                    // Update combat goal for phase 2
                    if (this.combatGoalInstance != null) {
                        // Start with the sweeping laser breath
                        this.combatGoalInstance.setNextAttack(ZaevorathAttackGoal.AttackType.SWEEPING_LASER_BREATH);
                    }
                    // Phase two opens with the sweeping breath queued and the tracing breath held
                    // back on its 600-tick cooldown.
                    this.putTracingLaserBreathOnCooldown();
                }
            } else if (isPhase(Phase.SECOND)) {
                // Same clamp and reset sequence as the first threshold, moving to TRANSITION_2 at
                // one third of m_21233_().
                if (this.m_21223_() <= phaseTwoThreshold) {
                    if (!this.m_21224_()) {
                        this.m_21153_(phaseTwoThreshold);
                    }

                	if (this.combatGoalInstance != null) {
                        this.combatGoalInstance.forceStopAttack();
                    }
                    setPhase(Phase.TRANSITION_2);
                    setHiddenModel(false);
                    this.transitionTime = TRANSITION_DURATION;
                    this.transitionElapsed = 0;

                    triggerPhaseChangeAnimation();
                    hasShownWrongElementWarning = false;
                    hasShownAbsorbWarning = false;
                    hasShownShieldLayerAvailableWarning = false;
                    hasShownShieldDepletedWarning = false;
                    hasShownMiniUltimateWarning = false;
                    setOnlyHeadDamageActive(false);

                    ZaevorathAttackHelper.clearZaevorathEntitiesInRange(this);

                    // Play break sound and animation
                    this.m_5496_(TravelopticsSounds.BOSS_BREAK.get(), 4f, 1f);
                    TravelopticsMessages.sendBossBreakToRange(this, 0.5f, 64.0);
                }
            } else if (isPhase(Phase.TRANSITION_2)) {
                transitionElapsed++;
                // Phase transition effects
                handlePhaseTransitionKeyframes(transitionElapsed);

                if (transitionElapsed % 3 == 0) {
                    float firstThreshold = ((float) TRANSITION_DURATION * 0.5f);
                    if (transitionElapsed < firstThreshold) {
                        TravelopticsMessages.sendBossMessageToRange(this, Component.m_237115_("entity.traveloptics.message.zaevorath.transition_aqua.1"), TravelopticsColors.rgbToARGB(getShieldColorHex(), 0.5f), 100, 32.0, false);
                    } else {
                        TravelopticsMessages.sendBossMessageToRange(this, Component.m_237115_("entity.traveloptics.message.zaevorath.transition_aqua.2"), TravelopticsColors.rgbToARGB(getShieldColorHex(), 0.5f), 100, 32.0, false);
                    }
                }

                // Phase three opens with the aqua shield at maximum, Deluge queued as the next
                // attack and also placed on its 1200-tick cooldown.
                if (transitionElapsed >= transitionTime) {
                    setPhase(Phase.THIRD);
                    setElementalShield(ShieldElement.AQUA, getMaxShieldValue());
                    setMiniUltimateCooldown(MINI_ULTIMATE_INITIAL_COOLDOWN_DURATION);

                    // Update combat goal for phase 3
                    if (this.combatGoalInstance != null) {
                        // Start with Deluge ranged attack
                        this.combatGoalInstance.setNextAttack(ZaevorathAttackGoal.AttackType.DELUGE_BENEATH_THE_HEAVENS);
                    }
                    this.putDelugeBeneathHeavensOnCooldown();
                }
            } else if (isPhase(Phase.THIRD)) {
            }
        }
    }

    /**
     * Runs on both sides; bar progress is set every tick even though only server-side bars reach
     * players.
     */
    private void passiveTick() {
        // Update boss bar progress
        this.bossEvent.m_142711_(getPhaseHealthProgress());
        this.bossEvent1.m_142711_(getPhaseShieldProgress());

        // Every other tick on the server the boss is forced out of any riding relation and the
        // return-home handler runs with the recorded home block.
        if (!this.m_9236_().f_46443_ && (this.f_19797_ % 2 == 0)) {
        	forceNoRide();
            returnHomeHandler.tick(this, getHomePos());
        }

        // The healing handler runs on every fifth server tick, so it sees the boss four times a
        // second.
        if (!this.m_9236_().f_46443_ && (this.f_19797_ % 5 == 0)) {
            antiCheatHealingHandler.tick(this);
        }

        // Both handlers are called every tick on both sides without a side check here.
        ZaevorathAntiCheeseHandler.tick(this);

        containmentHandler.tick(this);
        
        tickDevourCooldown();

        tickNoFlyZone();
        tickHitboxForcefield();

        // Tick effect systems
        if (lunarActive) {
            tickLunarColorSystem();
        }
        if (emissiveOffActive) {
            tickEmissiveOffSystem();
        }
        if (miniUltimateCooldown > 0) {
            miniUltimateCooldown--;
        }
        if (delugeBeneathHeavensCooldown > 0) {
            delugeBeneathHeavensCooldown--;
        }
        if (burrowStrikeCooldown > 0) {
            burrowStrikeCooldown--;
        }
        if (tracingLaserBreathCooldown > 0) {
            tracingLaserBreathCooldown--;
        }
        if (shieldCooldown > 0) {
            shieldCooldown--;
        }
        // Counting this down is what ends a queued animation: playAnimForZaevorath sets the length
        // and animPredicate holds it until the count reaches zero.
        if (currentAnimationLength > 0) {
            currentAnimationLength--;
        }

        // Each countdown clears its flag on the tick it hits zero: setTimedRoaring(23, false) at
        // transition tick 4 clears IS_ROARING 23 passiveTicks later.
        if (roaringTimer > 0) {
            roaringTimer--;
            if (roaringTimer == 0) {
                this.f_19804_.m_135381_(IS_ROARING, false);
            }
        }

        if (affectSalivaTimer > 0) {
            affectSalivaTimer--;
            if (affectSalivaTimer == 0) {
                this.f_19804_.m_135381_(AFFECT_SALIVA, false);
            }
        }

        if (mouthOpenTimer > 0) {
            mouthOpenTimer--;
            if (mouthOpenTimer == 0) {
                this.f_19804_.m_135381_(IS_MOUTH_OPEN, false);
            }
        }

        if (breathChargeTimer > 0) {
            breathChargeTimer--;
            if (breathChargeTimer == 0) {
                this.f_19804_.m_135381_(IS_CHARGING_BREATH, false);
            }
        }

        if (hiddenModelTimer > 0) {
            hiddenModelTimer--;
            if (hiddenModelTimer == 0) {
                this.f_19804_.m_135381_(IS_HIDDEN_MODEL, false);
            }
        }

        if (rotationLockTimer > 0) {
            rotationLockTimer--;
            if (rotationLockTimer == 0) {
                this.lockRotation = false;
            }
        }

        if (devourInterruptWindowTimer > 0) {
            devourInterruptWindowTimer--;
            if (devourInterruptWindowTimer == 0) {
                this.f_19804_.m_135381_(CAN_INTERRUPT_DEVOUR, false);
            }
        }

        // The hitbox is recomputed when the head-only window closes so the full box returns.
        if (onlyHeadDamageTimer > 0) {
            onlyHeadDamageTimer--;
            if (onlyHeadDamageTimer == 0) {
                this.f_19804_.m_135381_(ONLY_HEAD_DAMAGE, false);
                this.m_6210_();
            }
        }
        
        if (devourActiveTimer > 0) {
            devourActiveTimer--;
            if (devourActiveTimer == 0) {
                this.f_19804_.m_135381_(IS_DEVOUR_ACTIVE, false);
            }
        }

        if (antiMagicCooldown > 0) {
            antiMagicCooldown--;
        }

        // Pick boss bar render types based on phase and shield layer status
        if (!this.m_9236_().f_46443_) {
            if (isPhase(Phase.FIRST)) {
                // Phase 1: Check if nature shield layer is broken
                if (!isPhase1ShieldLayerBroken()) {
                    this.bossEvent.setRenderType(8);
                    this.bossEvent1.setRenderType(9);
                } else {
                    this.bossEvent.setRenderType(2);
                    this.bossEvent1.setRenderType(3);
                }
            } else if (isPhase(Phase.SECOND)) {
                // Phase 2: Check if fire shield layer is broken
                if (!isPhase2ShieldLayerBroken()) {
                    this.bossEvent.setRenderType(8);
                    this.bossEvent1.setRenderType(9);
                } else {
                    this.bossEvent.setRenderType(4);
                    this.bossEvent1.setRenderType(5);
                }
            } else if (isPhase(Phase.THIRD)) {
                // Phase 3: Check if aqua shield layer is broken
                if (!isPhase3ShieldLayerBroken()) {
                    this.bossEvent.setRenderType(8);
                    this.bossEvent1.setRenderType(9);
                } else {
                    this.bossEvent.setRenderType(6);
                    this.bossEvent1.setRenderType(7);
                }
            }
        }
    }

    /**
     * Replaces the stock death handling with a scripted routine keyed to f_20919_, which this
     * method increments once per call.
     */
    protected void m_6153_() {
        ++this.f_20919_;

        // On the first tick the boss enters DEATH, which also blocks ordinary damage, stops
        // attacks, clears spawned attack entities and queues the 136-tick death animation.
        if (this.f_20919_ == 1) {
            setPhase(Phase.DEATH);
            
            if (combatGoalInstance != null) {
                combatGoalInstance.forceStopAttack();
            }

            ZaevorathAttackHelper.clearZaevorathEntitiesInRange(this);

            playAnimForZaevorath("zaevorath_death", 136);
        }

        // Loot is rolled once, on the server, at tick 10; if no damage source is recorded
        // collectedLoot stays false and nothing is rolled.
        if (this.f_20919_ == 10) {
            if (!this.m_9236_().f_46443_ && this.collectedLoot == false) {
                populateDeathLootForZaevorath();
            }
        }

        // Keyframes run before the removal check, so the SnowFoxEntity placed at tick 135 exists
        // before the boss leaves at tick 136.
        handleDeathKeyframes(this.f_20919_);
        
        if (this.f_20919_ >= 136) {
            if (!this.m_9236_().f_46443_) {
                // Drop the collected loot one item at a time
                if (!deathItems.isEmpty()) {
					ItemStack currentStack = ItemStack.f_41583_;
					// Each stack is split into single items: m_41777_ gives one, m_41764_ sets it
					// to 1 and m_41774_(1) takes one from currentStack, so a stack of 3 and a
					// stack of 1 yield four one-item drops.
					while (!deathItems.isEmpty() || !currentStack.m_41619_()) {
						if (currentStack.m_41619_()) {
							currentStack = deathItems.remove(0);
						}
						if (currentStack.m_41613_() > 0) {
							ItemStack one = currentStack.m_41777_();
							one.m_41764_(1);
							currentStack.m_41774_(1);
							this.m_19983_(one);
						}
					}
                }

                // inform nearby players they completed the challenge
                TravelopticsMessages.sendChallengeCompleteToRange(this, Component.m_237115_("gui.overlay.traveloptics.challenge_complete.challenge"), Component.m_237115_("gui.overlay.traveloptics.challenge_complete.complete"), f_19797_, 12172772, 200, 64.0);
			}
			this.m_142687_(RemovalReason.KILLED);
		}
	}

    /**
     * Filters applied in order: the DamageTypeTags.f_268738_ bypass, spawn, transition, death and
     * devour immunity, head-only mode, environmental sources, distance, then the shield and health
     * rules below.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Sources carrying this tag skip every rule in this method, including the shield and the
        // distance fade.
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
			return super.m_6469_(source, amount);
		}

        // Ignore all damage during spawn animation, phase transitions and devour
        if (isSpawning() || isPhaseTransitioning() || isDevourActive()) {
			return false;
        }

        // In head-only mode, only hits whose direct entity is a ZaevorathHeadEntity get past this
        // point.
        if (isOnlyHeadDamageActive()) {
			Entity directEntity = source.m_7640_();
			if (!(directEntity instanceof ZaevorathHeadEntity)) {
				return false;
			}
        }

        if (ZaevorathShieldInteractionRegistry.isEnvironmentalDamage(source)) {
			return false;
        }

        // Ignore attackers beyond 30 blocks and fade damage out from 24 blocks on
        Entity attacker = source.m_7639_();
		// Attackers beyond 30 blocks do nothing; between 24 and 30 the amount is scaled by
		// Mth.m_144920_(1, 0, delta), where delta = (distance − 24) / 6, so at 27 blocks delta is
		// 0.5.
		if (attacker != null) {
			float distance = attacker.m_20270_(this);
			if (distance > 30f) {
				return false;
			} else if (distance > 24f) {
				float delta = (distance - 24f) / 6f;
				amount *= Mth.m_144920_(1f, 0f, delta);
			}
        }

        // The containment handler is informed only of hits that passed every filter above.
        containmentHandler.onBossDamaged(this, source);

        // Handle shield interactions
        if (source.m_269533_(TravelopticsTags.IGNORES_ZAEVORATH_SHIELDS)) {
			// Sources tagged IGNORES_ZAEVORATH_SHIELDS go straight to the superclass, skipping
			// both the shield and the 70% layer reduction.
			return super.m_6469_(source, amount);
        }

        if (hasShield()) {
        	// The shield takes at most 40 per hit: a 100-point hit charges 40, or 40 × 0.03 = 1.2
        	// if the shield cooldown is running.
        	float baseShieldDamage = Math.min(getShieldDamageCap(), amount);
			boolean shieldOnCooldown = isShieldOnCooldown();

			float shieldDamage = shieldOnCooldown ? baseShieldDamage * (1f - SHIELD_COOLDOWN_DAMAGE_REDUCTION) : baseShieldDamage;
            
			// Only an off-cooldown hit starts the 12-tick window, so rapid hits cannot extend it;
			// absorbing hits also start it.
			if (!shieldOnCooldown) {
				triggerShieldCooldown();
			}

			ShieldElement currentShield = getShieldElement();

            if (ZaevorathShieldInteractionRegistry.canDamageShield(currentShield, source)) {
            	float preShieldAmount = getShieldAmount();
            	removeShieldAmount(shieldDamage);

                // The layer-break warning is raised as soon as a hit drops the shield to 10% or
                // below of its maximum.
                if (canBreakShieldLayer()) {
                    handleShieldLayerBreakMessage();
                }

                // Overflow example: 10 shield left and a 40-point charge leave 30; a
                // health-capable source deals 30 × 0.3 = 9 with the layer intact, any other deals
                // 30 × 0.3 × 0.3 = 2.7.
                if (getShieldAmount() <= 0f) {
                    float overflowDamage = shieldDamage - preShieldAmount;
					if (overflowDamage > 0) {
						if (ZaevorathShieldInteractionRegistry.canDamageHealth(source)) {
							return super.m_6469_(source, applyShieldLayerReduction(overflowDamage));
                        } else {
							return super.m_6469_(source, applyShieldLayerReduction(overflowDamage * (1f - WRONG_ELEMENT_DAMAGE_REDUCTION)));
                        }
                    }
                }
                // A hit fully soaked by the shield still calls the superclass with 0 and reports
                // true to the caller.
                super.m_6469_(source, 0f);
				return true;
            } else if (ZaevorathShieldInteractionRegistry.canHealShield(currentShield, source)) {
				addShieldAmount(shieldDamage);
				handleAbsorbMessage();
                return false;
            } else {
                // Other elements reach the shield at 30%: a 40-point charge removes 12.
                float wrongElementDamage = shieldDamage * (1f - WRONG_ELEMENT_DAMAGE_REDUCTION);
				float preShieldAmount = getShieldAmount();
				removeShieldAmount(wrongElementDamage);
                handleWrongElementMessage();

                if (canBreakShieldLayer()) {
                    handleShieldLayerBreakMessage();
                }

                if (getShieldAmount() <= 0f) {
					float overflowDamage = wrongElementDamage - preShieldAmount;
					if (overflowDamage > 0) {
						if (ZaevorathShieldInteractionRegistry.canDamageHealth(source)) {
							return super.m_6469_(source, applyShieldLayerReduction(overflowDamage));
						} else {
							return super.m_6469_(source, applyShieldLayerReduction(overflowDamage * (1f - WRONG_ELEMENT_DAMAGE_REDUCTION)));
						}
					}
                }
                super.m_6469_(source, 0f);
				return true;
            }
        } else {
        	// With no shield left, a hit from the boss's own head projectile is judged against the
        	// current element first.
        	boolean isHeadHit = source.m_7640_() instanceof ZaevorathHeadEntity;

            if (isHeadHit) {
				ShieldElement currentShield = getShieldElement();

                // The heal here goes to health through m_5634_, not to the empty shield.
                if (ZaevorathShieldInteractionRegistry.canHealShield(currentShield, source)) {
					m_5634_(amount);
					handleAbsorbMessage();
                    return false;
                }

                // A head hit of a shield-damaging element goes to health at full amount, subject
                // only to the layer reduction.
                if (ZaevorathShieldInteractionRegistry.canDamageShield(currentShield, source)) {
					return super.m_6469_(source, applyShieldLayerReduction(amount));
                }
            }

            // Sources the registry allows against health take the full amount, still cut to 30%
            // while the current layer is intact.
            if (ZaevorathShieldInteractionRegistry.canDamageHealth(source)) {
				return super.m_6469_(source, applyShieldLayerReduction(amount));
            }

            // The depleted warning appears only after the layer-break warning has been shown in
            // this phase.
            if (hasShownShieldLayerAvailableWarning) {
                handleShieldDepletedMessage();
            }

            // Any remaining source reaches health at 30%, and at 9% of the amount while the layer
            // is intact.
            return super.m_6469_(source, applyShieldLayerReduction(amount * (1f - WRONG_ELEMENT_DAMAGE_REDUCTION)));
        }
    }

    /**
     * With the layer intact only 30% passes: 50 becomes 15; once breakShieldLayer has run for this
     * phase, damage passes unchanged.
     */
    private float applyShieldLayerReduction(float damage) {
        return isCurrentShieldLayerBroken() ? damage : damage * (1f - SHIELD_LAYER_DAMAGE_REDUCTION);
    }

    /**
     * The key follows the current element; the first occurrence per phase shows a 160-tick overlay
     * to players within 32 blocks, later ones send a chat note to the same range with a 1% chance
     * per hit.
     */
    private void handleWrongElementMessage() {
        ShieldElement currentShield = getShieldElement();
        int color = TravelopticsColors.rgbToARGB(getShieldColorHex(), 0.5f);
        String key = switch (currentShield) {
			case NATURE -> "entity.traveloptics.message.zaevorath.wrong_element_nature";
			case FIRE -> "entity.traveloptics.message.zaevorath.wrong_element_fire";
			case AQUA -> "entity.traveloptics.message.zaevorath.wrong_element_aqua";
		};

        if (!hasShownWrongElementWarning) {
			int duration = 160;
			TravelopticsMessages.sendBossMessageToRange(this, Component.m_237115_(key), color, duration, 32.0, false);
            hasShownWrongElementWarning = true;
        } else if (this.m_217043_().m_188501_() < 0.01f) {
            TOGeneralUtils.notifyPlayersInRange(this, Component.m_237115_(key), 32.0);
        }
    }

    /**
     * Same one-overlay-then-rare-chat pattern, keyed to the element that healed its shield.
     */
    private void handleAbsorbMessage() {
        ShieldElement currentShield = getShieldElement();
        int color = TravelopticsColors.rgbToARGB(getShieldColorHex(), 0.5f);
        String key = switch (currentShield) {
			case NATURE -> "entity.traveloptics.message.zaevorath.absorb_nature";
			case FIRE -> "entity.traveloptics.message.zaevorath.absorb_fire";
			case AQUA -> "entity.traveloptics.message.zaevorath.absorb_aqua";
		};

        if (!hasShownAbsorbWarning) {
			int duration = 160;
			TravelopticsMessages.sendBossMessageToRange(this, Component.m_237115_(key), color, duration, 32.0, false);
            hasShownAbsorbWarning = true;
        } else if (this.m_217043_().m_188501_() < 0.01f) {
            TOGeneralUtils.notifyPlayersInRange(this, Component.m_237115_(key), 32.0);
        }
    }

    private void handleShieldLayerBreakMessage() {
        int color = TravelopticsColors.rgbToARGB(getShieldColorHex(), 0.5f);
        Component message = Component.m_237115_("entity.traveloptics.message.zaevorath.shield_layer_break_available");

        if (!hasShownShieldLayerAvailableWarning) {
			int duration = 160;
			TravelopticsMessages.sendBossMessageToRange(this, message, color, duration, 32.0, false);
            hasShownShieldLayerAvailableWarning = true;
        } else if (this.m_217043_().m_188501_() < 0.01f) {
            TOGeneralUtils.notifyPlayersInRange(this, message, 32.0);
        }
    }

    /**
     * Uses a 5% chance for later notes instead of 1%.
     */
    private void handleShieldDepletedMessage() {
        int color = TravelopticsColors.rgbToARGB(getShieldColorHex(), 0.5f);
        Component message = Component.m_237115_("entity.traveloptics.message.zaevorath.shield_depleted");

        if (!hasShownShieldDepletedWarning) {
			int duration = 160;
			TravelopticsMessages.sendBossMessageToRange(this, message, color, duration, 32.0, false);
            hasShownShieldDepletedWarning = true;
        } else if (this.m_217043_().m_188501_() < 0.05f) {
            TOGeneralUtils.notifyPlayersInRange(this, message, 32.0);
        }
    }
    
    /**
     * Anti-magic first interrupts a devour if the interrupt window is open, and otherwise breaks
     * the shield layer if canBreakShieldLayer allows it.
     */
    @Override
    public void onAntiMagic(MagicData magicData) {
		if (antiMagicCooldown > 0) {
			return;
        }
		// The 40-tick cooldown is consumed even when neither action applies, so a failed
		// anti-magic hit still blocks the next one for 2 seconds.
		antiMagicCooldown = ANTI_MAGIC_ICD_DURATION;

        if (canInterruptDevour()) {
			forceStopDevour();
			this.m_5496_(TravelopticsSounds.BOSS_BREAK.get(), 4f, 1f);
			TravelopticsMessages.sendBossBreakToRange(this, 1f, 64.0);
			TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 64.0f, 0.03f, 5, 0, 2, false);
            return;
        } else if (canBreakShieldLayer()) {
			breakShieldLayer();
			this.m_5496_(TravelopticsSounds.BOSS_BREAK.get(), 4f, 1f);
			// The emissive blink runs 10 ticks with these values: 4 flicker, 2 dark, 4 flicker.
			setTimedEmissiveOff(2, 8);
			TravelopticsMessages.sendBossBreakToRange(this, 0.5f, 64.0);
			TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 64.0f, 0.03f, 5, 0, 2, false);
            return;
        }
    }

    @Override
	protected void m_7625_(DamageSource damageSource, boolean pHitByPlayer) {
		// loot is handled manually in populateDeathLootForZaevorath
	}

    /**
     * Rolls the loot table named by m_5743_() into deathItems; nothing is dropped here, the death
     * routine spawns the items at tick 136.
     */
    private void populateDeathLootForZaevorath() {
        ResourceLocation resourcelocation = this.m_5743_();
        DamageSource damageSource = this.m_21225_();
		// Without a recorded damage source no loot is rolled and collectedLoot stays false.
		if (damageSource != null) {
            LootTable loottable = this.m_9236_().m_7654_().m_278653_().m_278676_(resourcelocation);
            LootParams.Builder lootparamsbuilder = (new LootParams.Builder((ServerLevel) this.m_9236_())).m_287286_(LootContextParams.f_81455_, this).m_287286_(LootContextParams.f_81460_, this.m_20182_()).m_287286_(LootContextParams.f_81457_, damageSource).m_287289_(LootContextParams.f_81458_, damageSource.m_7639_()).m_287289_(LootContextParams.f_81459_, damageSource.m_7640_());
			// When f_20888_ is set it is added as a loot parameter together with m_36336_() from
			// it.
			if (this.f_20888_ != null) {
				lootparamsbuilder = lootparamsbuilder.m_287286_(LootContextParams.f_81456_, this.f_20888_).m_287239_(this.f_20888_.m_36336_());
            }
            LootParams lootparams = lootparamsbuilder.m_287235_(LootContextParamSets.f_81415_);
				loottable.m_287276_(lootparams, this.m_287233_(), this.deathItems::add);

				// Hard mode adds one more full roll of the table, made with m_287233_() plus 1.
				if (isHardMode()) {
					// Add additional drops for Hard mode
					loottable.m_287276_(lootparams, this.m_287233_() + 1, this.deathItems::add);
				} else if (isOverdoseMode()) {
					// Add double drops for Overdose mode
					loottable.m_287276_(lootparams, this.m_287233_() + 1, this.deathItems::add);
					
					// Count the number of pieces in loot earlier
					int currentCount = this.deathItems.size();
					// The bonus is a quarter of the stacks gathered so far, rounded up and at
					// least 1: 10 stacks give ceil(2.5) = 3 extra, taken from a third roll made
					// with m_287233_() plus 2.
					int bonusCount = Math.max(1, (int) Math.ceil(currentCount * 0.25));
					
					List<ItemStack> bonusLoot = new ArrayList<>();
					loottable.m_287276_(lootparams, this.m_287233_() + 2, bonusLoot::add);
					
					// The bonus is limited by what the third roll produced, so an empty roll adds
					// nothing.
					for (int i = 0; i < Math.min(bonusCount, bonusLoot.size()); i++) {
						this.deathItems.add(bonusLoot.get(i));
					}
				}

				this.collectedLoot = true;
		}
	}

    /**
     * Spawns each drop with m_5552_ at zero height offset, then adjusts its motion with
     * m_82542_(0, 1.5, 0) and calls m_146915_(true) and m_32064_() on the item entity.
     */
    @Override
	public ItemEntity m_19983_(ItemStack stack) {
		ItemEntity itementity = this.m_5552_(stack, 0f);
		if (itementity != null) {
			itementity.m_20256_(itementity.m_20184_().m_82542_(0, 1.5, 0));
			itementity.m_146915_(true);
			itementity.m_32064_();
		}
		return itementity;
	}

    /**
     * Runs on both sides when synced data changes, so a client resizes the box as soon as
     * ONLY_HEAD_DAMAGE arrives.
     */
    @Override
	public void m_7350_(EntityDataAccessor<?> key) {
		super.m_7350_(key);
		if (ONLY_HEAD_DAMAGE.equals(key)) {
			this.m_6210_();
        }
	}

    /**
     * An effect can apply only if its type is in EFFECTIVE_FOR_ZAEVORATH_LOOKUP and the superclass
     * also accepts it.
     */
    @Override
	public boolean m_7301_(MobEffectInstance effectInstance) {
		return TravelopticsTags.EFFECTIVE_FOR_ZAEVORATH_LOOKUP.contains(effectInstance.m_19544_()) && super.m_7301_(effectInstance);
	}
	
	/**
	 * Entity types tagged TEAM_ZAEVORATH count as allies in addition to whatever the superclass
	 * reports.
	 */
	@Override
	public boolean m_7307_(Entity pEntity) {
		// treat entities tagged for Zaevorath's team as allies
        return super.m_7307_(pEntity) || pEntity.m_6095_().m_204039_(TravelopticsTags.TEAM_ZAEVORATH);
	}

    /**
     * Reports false while the current attack is BURROWED_STRIKE and defers to the superclass
     * otherwise.
     */
    @Override
	public boolean m_5829_() {
		if (combatGoalInstance != null && combatGoalInstance.isCurrentAttack(ZaevorathAttackGoal.AttackType.BURROWED_STRIKE)) {
			return false;
        }
		return super.m_5829_();
	}

    /**
     * In head-only mode the box shrinks to 0.1 × 0.1, which also stops tickHitboxForcefield from
     * running.
     */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        if (isOnlyHeadDamageActive()) {
            return EntityDimensions.m_20398_(0.1f, 0.1f);
        }
		return super.m_6972_(pose);
	}

    // Boss immunities
    
    @Override
	public boolean m_142079_() {
		return false;
	}
    
    /**
     * The seconds argument is ignored and nothing is stored.
     */
    @Override
	public void m_20254_(int pSeconds) {

    }
	
	@Override
	public boolean m_6060_() {
		return false;
	}

    @Override
	public boolean m_6040_() {
		return true;
    }

    /**
     * Returns false and ignores the distance, multiplier and source passed in.
     */
    @Override
	public boolean m_142535_(float pFallDistance, float pMultiplier, DamageSource pSource) {
		return false;
    }

    @Override
	public boolean m_6785_(double distanceToClosestPlayer) {
		return false;
    }

    @Override
	protected boolean m_8028_() {
		return false;
    }
    
    @Override
	protected boolean m_7341_(Entity entity) {
		return false;
    }

    @Override
    public boolean m_20329_(Entity entity) {
        return false;
    }

	@Override
    public boolean m_7998_(Entity entity, boolean force) {
        return false;
    }

    @Override
	public boolean m_6094_() {
		return false;
    }

    public boolean m_6128_() {
        return true;
    }
    
    @Override
	public boolean m_6063_() {
        return false;
    }

    /**
     * True while a transition or death runs, during the intro and during a devour interruption,
     * and otherwise whatever the superclass reports.
     */
    @Override
	protected boolean m_6107_() {
        return isPhaseTransitioning() || isSpawning() || isDevourInterrupted() || super.m_6107_();
    }

    /**
     * True during a devour, the intro, transitions and death, and otherwise whatever the
     * superclass reports.
     */
    @Override
	public boolean m_20147_() {
        return isDevourActive() || isSpawning() || isPhaseTransitioning() || super.m_20147_();
    }

    /**
     * Both overrides are empty, so the strength, direction and entity arguments have no effect
     * here.
     */
    @Override
    public void m_147240_(double strength, double x, double z) {
    }
    
    @Override
    public void m_7334_(Entity entity) {
    }
    
    /**
     * Every motion written through this method is replaced with Vec3.f_82478_, so movement can
     * come only from m_6478_ calls.
     */
    @Override
    public void m_20256_(Vec3 motion) {
        super.m_20256_(Vec3.f_82478_);
    }
    
    @Override
    public void m_6478_(MoverType type, Vec3 pos) {
        // Moves of type MoverType.PISTON are dropped; every other mover type reaches the
        // superclass.
        if (type == MoverType.PISTON) return;
        super.m_6478_(type, pos);
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        LivingEntity current = this.m_5448_();
        // During a devour the current target is kept while it is alive and not removed; any other
        // target change is refused until then.
        if (this.isDevourActive() && current != null && current.m_6084_() && !current.m_213877_() && target != current) {
			return; // Force it to target the current grabbed player during devour
        }
		super.m_6710_(target);
    }
    
    /**
     * Only living, unremoved players outside creative and spectator modes count as targets.
     */
    public boolean isValidPlayerTarget(Player player) {
        return player.m_6084_() && !player.m_213877_() && 
                !player.m_7500_() && !player.m_5833_();
    }

    /**
     * The box is inflated by 32 on each side, and the squared-distance test then drops corner
     * players: one 30 blocks out on two axes sits about 42 blocks away, beyond the 1024 limit.
     */
    @Nullable
    public Player findNearestValidPlayer() {
        List<Player> players = this.m_9236_().m_6443_(Player.class, 
                this.m_20191_().m_82400_(PLAYER_PRIORITY_RANGE), 
                this::isValidPlayerTarget);
        
        Player nearest = null;
        double nearestDistance = 32 * 32; // 32^2 for squared distance comparison
        
        for (Player player : players) {
            double distance = this.m_20280_(player);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = player;
            }
        }
        
        return nearest;
    }

    /**
     * Every other server tick, non-creative and non-spectator players within 32 blocks have
     * m_36321_ called while m_21255_ reports true, and have their abilities' f_35935_ cleared
     * followed by m_6885_.
     */
    private void tickNoFlyZone() {
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 2 == 0) {
            List<ServerPlayer> nearbyPlayers = this.m_9236_().m_45976_(ServerPlayer.class, this.m_20191_().m_82400_(32));
            for (ServerPlayer p : nearbyPlayers) {
				if (p.m_20270_(this) <= 32) {
					if (p.m_7500_() || p.m_5833_()) {
						continue;
                    }
					if (p.m_21255_()) {
						p.m_36321_();
                    }
					if (p.m_150110_().f_35935_) {
						p.m_150110_().f_35935_ = false;
						p.m_6885_();
                    }
                }
            }
        }
    }
    
    /**
     * Every other server tick, living entities overlapping the boss box are pushed away, except
     * the boss itself, spectating players and SnowFoxEntity instances.
     */
    private void tickHitboxForcefield() {
        if (isOnlyHeadDamageActive()) {
			return;
        }
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 2 == 0) {
            List<LivingEntity> overlapping = this.m_9236_().m_45976_(
                    net.minecraft.world.entity.LivingEntity.class, this.m_20191_());
            
            for (LivingEntity entity : overlapping) {
                boolean isSpectator = entity instanceof Player player && player.m_5833_();
                boolean isExempt = entity == this || entity instanceof SnowFoxEntity || isSpectator;
                
                if (!isExempt) {
                    Vec3 diff = entity.m_20182_().m_82546_(this.m_20182_());
					
					// An entity exactly above or below the centre gets a small horizontal offset
					// so the later normalisation never divides a zero-length vector.
					if (diff.f_82479_ == 0 && diff.f_82481_ == 0) {
						diff = new Vec3(0.1, diff.f_82480_, 0.1);
					}
					// With a target the push is horizontal only, length 1.2, and the entity keeps
					// its own vertical motion.
					if (this.m_5448_() != null) {
						diff = new Vec3(diff.f_82479_, 0, diff.f_82481_).m_82541_();
						entity.m_20334_(diff.f_82479_ * 1.2, entity.m_20184_().f_82480_, diff.f_82481_ * 1.2);
                    } else {
						// Without a target the push also lifts: an entity 3 blocks east gives (1,
						// 0, 0), raised to (1, 0.3, 0), renormalised to about (0.96, 0.29, 0) and
						// scaled to about (1.15, 0.34, 0).
						diff = diff.m_82541_();
						diff = new Vec3(diff.f_82479_, Math.max(diff.f_82480_, 0.3), diff.f_82481_).m_82541_();
						entity.m_20256_(diff.m_82490_(1.2f));
                    }
                    
                    // f_19864_ is set on each pushed entity after its motion changes.
                    entity.f_19864_ = true;
                }
            }
        }
    }

	/**
	 * Clears riding in both directions: m_8127_ runs while m_20159_ reports true or m_20202_ is
	 * not null, and m_20153_ runs when m_20197_ is not empty.
	 */
	private void forceNoRide() {
		if (this.m_20159_()) {
			this.m_8127_();
        }
		if (this.m_20202_() != null) {
			this.m_8127_();
        }
		if (!this.m_20197_().isEmpty()) {
			this.m_20153_();
        }
    }

	// BOSSBAR CONTROLS
	@Override
	public void m_6593_(@Nullable Component pName) {
		super.m_6593_(pName);
		this.bossEvent.m_6456_(this.m_5446_());
	}

	/**
	 * A tracking player joins both bars and receives CLIENT_START_MUSIC; m_6452_ mirrors this with
	 * the bars and CLIENT_STOP_MUSIC.
	 */
	@Override
	public void m_6457_(ServerPlayer pPlayer) {
		super.m_6457_(pPlayer);
		this.bossEvent.m_6543_(pPlayer);
		this.bossEvent1.m_6543_(pPlayer);
        PacketDistributor.sendToPlayer(pPlayer, new EntityEventPacket(this, CLIENT_START_MUSIC));
	}

    @Override
	public void m_6452_(ServerPlayer pPlayer) {
		super.m_6452_(pPlayer);
		this.bossEvent.m_6539_(pPlayer);
		this.bossEvent1.m_6539_(pPlayer);
        PacketDistributor.sendToPlayer(pPlayer, new EntityEventPacket(this, CLIENT_STOP_MUSIC));
	}

	/**
	 * Server-only: applies the long devour cooldown, tells the combat goal, starts the 50-tick
	 * interruption countdown and clears the devour state.
	 */
	public void forceStopDevour() {
        if (!this.m_9236_().f_46443_) {			
			this.putDevourOnCooldown(true);

            ZaevorathAttackGoal goal = this.combatGoalInstance;
			if (goal != null) {
				goal.forceInterruptDevour();
			}

			// The elapsed count restarts so m_8119_ replays the interruption keyframes from tick
			// 1.
			this.devourInterruptionElapsed = 0;
			this.setDevourInterrupted(true);
			this.setDevourActive(false);
			// The queued animation is cleared on the server and CLIENT_BREAK_ANIMATION clears it
			// on clients, so the devour animation stops everywhere before the interruption
			// animation starts.
			this.animationToPlay = null;
            this.currentAnimationLength = 0;
            this.lastAnimationId = null;
            this.serverTriggerEvent(CLIENT_BREAK_ANIMATION);

            ZaevorathAttackHelper.clearDevourEffectInRange(this);
            this.triggerDevourInterruptionAnimation();
        }
    }

    // Animations

    private RawAnimation animationToPlay = null;
    /**
     * lastAnimationId is read by shouldAlwaysAnimateHead; it is written by playAnimForZaevorath,
     * triggerAnim and the idle branch of animPredicate.
     */
    private String lastAnimationId = null;
    /**
     * Remaining ticks of the queued animation; passiveTick counts it down on both sides.
     */
    private int currentAnimationLength = 0;

    /**
     * The main controller runs animPredicate with a 5-tick transition, while one-off clips run on
     * the separate trigger controller registered in registerControllers.
     */
    private final AnimationController<ZaevorathBossEntity> mainController = new AnimationController<>(this, "zaevorath_controller", 5, this::animPredicate);

    private final RawAnimation phaseChangeAnimation = RawAnimation.begin().thenPlay("zaevorath_phase_change");
    private final RawAnimation spawnAnimation = RawAnimation.begin().thenPlay("zaevorath_intro");
	private final RawAnimation roarAnimation = RawAnimation.begin().thenPlay("zaevorath_roar_normal");
    private final RawAnimation devourInterruptionAnimation = RawAnimation.begin().thenPlay("zaevorath_devour_interruption");
    private final RawAnimation deathAnimation = RawAnimation.begin().thenPlay("zaevorath_death");

    /**
     * Starts the server countdown and the intro clip together; writeSpawnData carries the
     * countdown to clients that start tracking later.
     */
    public void triggerSpawnAnimation() {
        this.spawnAnimTick = SPAWN_ANIM_TIME;
        this.triggerAnim("zaevorath_trigger_controller", "spawn");
    }

    public boolean isSpawning() {
        return this.spawnAnimTick > 0;
    }

    public void triggerPhaseChangeAnimation() {
        this.triggerAnim("zaevorath_trigger_controller", "phase_change");
    }

    public void triggerDevourInterruptionAnimation() {
        this.triggerAnim("zaevorath_trigger_controller", "devour_interrupted");
    }

    /**
     * The id must be the name of an AttackType constant; the empty id the attack goal sends on a
     * stop clears the queued animation. Any other name is logged and nothing plays.
     */
    public void playAnimation(String animationId) {
        if (animationId.isEmpty()) {
            handleClientEvent(CLIENT_BREAK_ANIMATION);
            return;
        }
        try {
            ZaevorathAttackGoal.AttackType attackType = ZaevorathAttackGoal.AttackType.valueOf(animationId);
            // The AttackType entry supplies both the clip name and its length in ticks, which
            // becomes currentAnimationLength.
            playAnimForZaevorath(attackType.data.animationId, attackType.data.lengthInTicks);
        } catch (Exception ignored) {
            TravelopticsMod.LOGGER.error("Entity {} Failed to play animation: {}", this, animationId);
        }
    }
    
    private PlayState animPredicate(AnimationState<ZaevorathBossEntity> event) {
        AnimationController<?> controller = event.getController();
        
        // Play the queued animation
        if (this.currentAnimationLength > 0) {
            if (this.animationToPlay != null) {
                controller.forceAnimationReset();
                controller.setAnimation(this.animationToPlay);
                this.animationToPlay = null;
            }
            return PlayState.CONTINUE;
        }

        // After the queue empties a dying boss stays on the death clip instead of returning to
        // idle.
        if (this.m_21224_()) {
            controller.setAnimation(this.deathAnimation);
            return PlayState.CONTINUE;
        }

        // The default is the looping idle clip, which also marks lastAnimationId so the head can
        // track freely.
        this.lastAnimationId = "zaevorath_idle_loop";
        controller.setAnimation(RawAnimation.begin().thenLoop("zaevorath_idle_loop"));
        return PlayState.CONTINUE;
	}
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        controllerRegistrar.add(this.mainController);

        // This controller's predicate returns STOP, so it plays only clips started through
        // triggerAnim.
        controllerRegistrar.add(new AnimationController<>(this, "zaevorath_trigger_controller", 0, state -> PlayState.STOP)
            .triggerableAnim("phase_change", this.phaseChangeAnimation)
            .triggerableAnim("spawn", this.spawnAnimation)
            .triggerableAnim("roar", this.roarAnimation)
            .triggerableAnim("devour_interrupted", this.devourInterruptionAnimation)
        );
            
        super.registerControllers(controllerRegistrar);
    }

    /**
     * Reports animating while the main controller runs, during the intro and during transitions or
     * death.
     */
    @Override
    public boolean isAnimating() {
        return this.mainController.getAnimationState() == AnimationController.State.RUNNING || isSpawning() || isPhaseTransitioning() || super.isAnimating();
    }

    /**
     * The head follows its target only while idle, breathing a laser, in the basic ranged clip, or
     * when nothing has been recorded yet.
     */
    @Override
    public boolean shouldAlwaysAnimateHead() {
        // Make head track always unless attacking
        if (this.lastAnimationId == null) {
            return true;
        }
        return this.lastAnimationId.equals("zaevorath_laser_breath") || this.lastAnimationId.equals("zaevorath_idle_loop") || this.lastAnimationId.equals("zaevorath_basic_ranged");
    }

    /**
     * Records a clip name for each trigger key so shouldAlwaysAnimateHead treats triggered clips
     * like queued ones; unknown keys leave lastAnimationId unchanged.
     */
    @Override
    public void triggerAnim(String controllerName, String animName) {
        super.triggerAnim(controllerName, animName);
        switch (animName) {
			case "phase_change" -> this.lastAnimationId = "zaevorath_phase_change";
			case "roar" -> this.lastAnimationId = "zaevorath_roar_normal";
			case "spawn" -> this.lastAnimationId = "zaevorath_intro";
			case "devour_interrupted" -> this.lastAnimationId = "zaevorath_devour_interrupted";
			default -> {
			}
		}
    }
    
    /**
     * The clip is queued here and picked up by animPredicate on its next evaluation, then held for
     * duration ticks.
     */
    public void playAnimForZaevorath(String animationId, int duration) {
        this.animationToPlay = RawAnimation.begin().thenPlay(animationId);
        this.lastAnimationId = animationId;
        this.currentAnimationLength = duration;
    }
	
    // Keyframe handling for animations
	
	private void handleSpawnAnimationKeyframes(int elapsed) {
		if (!this.m_9236_().f_46443_) {
            if (elapsed == 12) {
                spawnSpawnImpactEffects(true);

                this.m_5496_(TravelopticsSounds.ZAEVORATH_HEAD_SLAM.get(), 4f, 1f);
                TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 64.0f, 0.05f, 15, 0, 10, false);

                TravelopticsMessages.sendExplosionBurstToRange(this.m_9236_(), this.m_20182_(), 64.0, 20f, 10, getShieldColorHex(), false, 30f, getShieldColorHex());
                MagicManager.spawnParticles(this.m_9236_(), new BlastwaveParticleOptions(getShieldColorVector3f(), 26f), this.m_20185_(), this.m_20186_() + 0.165f, this.m_20189_(), 1, 0d, 0d, 0d, 0d, true);
            }
            if (elapsed == 15) {
                this.m_5496_(TravelopticsSounds.ZAEVORATH_SHORT_GROWL_TENSE.get(), 2.5f, 0.8f);
            }
            if (elapsed == 60) {
                this.m_5496_(TravelopticsSounds.ZAEVORATH_VERY_SHORT_GROWL.get(), 10f, 1f);
            }
            if (elapsed == 68) {
                this.m_5496_(TravelopticsSounds.ZAEVORATH_LONG_ROAR_V2.get(), 4f, 1f);
                TravelopticsMessages.sendRadialBlurToRange(this, this.m_20182_(), 64.0f, 1.0f, 15, 35, 15, false);
                TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 64.0f, 0.02f, 35, 15, 25, false);
                setTimedRoaring(50, true);
            }

            // From elapsed 68 to 118, three outward trails spawn every tick, and a blastwave every
            // third tick (68, 71, …, 116).
            if (elapsed >= 68 && elapsed <= 118 && (elapsed - 68) % 1 == 0) {
                spawnChargingTrailSphere(3, 6.0, 16.0);
            }
            if (elapsed >= 68 && elapsed <= 118 && (elapsed - 68) % 3 == 0) {
                MagicManager.spawnParticles(this.m_9236_(), new BlastwaveParticleOptions(getShieldColorVector3f(), 20f), this.m_20185_(), this.m_20186_() + 0.165f, this.m_20189_(), 1, 0d, 0d, 0d, 0d, true);
            }
            if (elapsed == 130) {
            	setMiniUltimateCooldown(MINI_ULTIMATE_INITIAL_COOLDOWN_DURATION);
            }
        }
    }
	
	/**
	 * Called only from the server branch of m_8119_, once per transition tick from 1 to 135.
	 */
	private void handlePhaseTransitionKeyframes(int elapsed) {
        if (elapsed == 1) {
            // The 144-tick lock outlasts the 135-tick transition by 9 ticks.
            setTimedRotationLock(144);

            this.m_5496_(TravelopticsSounds.ZAEVORATH_DEVOUR_INTERRUPTED.get(), 2.5f, 1f);
            TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 64.0f, 0.02f, 25, 5, 20, false);
            TravelopticsMessages.sendRadialBlurToRange(this, this.m_20182_(), 64.0f, 1.0f, 5, 20, 20, false);
        }
        if (elapsed == 4) {
            setTimedRoaring(23, false);
        } 
        // At tick 33 TRANSITION_1 sends heat haze and TRANSITION_2 water distortion, matching the
        // incoming element.
        if (elapsed == 33) {
            MagicManager.spawnParticles(this.m_9236_(), new BlastwaveParticleOptions(getShieldColorVector3f(), 24f), this.m_20185_(), this.m_20186_() + 0.165f, this.m_20189_(), 1, 0d, 0d, 0d, 0d, true);
            if (isPhase(Phase.TRANSITION_1)) {
                TravelopticsMessages.sendHeatHazeToRange(this, this.m_20182_(), 64.0f, 1.0f, 15, 62, 25, false);
            } else if (isPhase(Phase.TRANSITION_2)) {
                TravelopticsMessages.sendWaterDistortionToRange(this, this.m_20182_(), 64.0f, 1.0f, 15, 62, 25, false);
            }
        }
        if (elapsed == 35) {
            this.m_5496_(TravelopticsSounds.ZAEVORATH_PHASE_CHANGE.get(), 2.5f, 1f);
            TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 64.0f, 0.02f, 8, 0, 5, false);
            TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 64.0f, 0.008f, 80, 10, 10, false);
            MagicManager.spawnParticles(this.m_9236_(), new BlastwaveParticleOptions(getShieldColorVector3f(), 24f), this.m_20185_(), this.m_20186_() + 0.165f, this.m_20189_(), 1, 0d, 0d, 0d, 0d, true);
			spawnSpawnImpactEffects(false);
        }
        if (elapsed >= 35 && elapsed <= 120) {
            // Blend from the current shield color to the next phase color
            float t = (float) (elapsed - 35) / 85f;
            Vector3f current = getShieldColorVector3f();
            Vector3f next = getNextPhaseShieldColor();

            Vector3f blended = new Vector3f(
                    current.x + (next.x - current.x) * t,
                    current.y + (next.y - current.y) * t,
                    current.z + (next.z - current.z) * t
            );
            ZaevorathAttackHelper.spawnInwardChargingTrailSphere(this, m_20182_(), 5, 2.0, 18.0, blended);

            // Reverse blastwaves fire at ticks 50, 60, … 120, eight in all, in the blended color
            // of that tick.
            if (elapsed >= 50 && (elapsed - 50) % 10 == 0) {
                MagicManager.spawnParticles(this.m_9236_(), new ReverseBlastwaveParticleOptions(blended, 26f), this.m_20185_(), this.m_20186_() + 0.165f, this.m_20189_(), 1, 0d, 0d, 0d, 0d, true);
            }
        }
        if (elapsed == 91) {
            TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 64.0f, 0.01f, 5, 0, 2, false);
            TravelopticsMessages.sendExplosionBurstToRange(this.m_9236_(), this.m_20182_(), 64.0, 24f, 12, getShieldColorHex(), true, 32f, getShieldColorHex());
        }
        // The 30-block warning ring appears at tick 105, ten ticks before doTransitionJumpDamage
        // hits the same radius at tick 115.
        if (elapsed == 105) {
            final float radius = 30f;
            TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 64.0f, 0.01f, 5, 0, 2, false);
            this.m_9236_().m_5594_(null, BlockPos.m_274446_(this.m_20182_()), TravelopticsSounds.BOSS_ATTACK_WARNING.get(), this.m_5720_(), 4.0f, 1f);
            MagicManager.spawnParticles(this.m_9236_(), new JumpIndicatorParticleOptions(radius / 6f, 6, 3, 5f), this.m_20185_(), this.m_20186_() + 5.5, this.m_20189_(), 1, 0.0f, 0.0f, 0.0f, 0.0f, true);

            AttackIndicatorRadiusEntity indicator = new AttackIndicatorRadiusEntity(TravelopticsEntities.ATTACK_INDICATOR_RADIUS.get(), this.m_9236_());
            indicator.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            indicator.setRadius(radius);
            indicator.setDuration(13);
            indicator.setColor(this.getNextPhaseShieldColorHex());
            indicator.setReverse(true);
            indicator.setFading(true, true);
            this.m_9236_().m_7967_(indicator);
        }
        if (elapsed == 112) {
            MagicManager.spawnParticles(this.m_9236_(), new AnimatedStarLunaParticleOptions(12.5f, 8), this.m_20185_(), this.m_20186_() + 8, this.m_20189_(), 1, 0.0f, 0.0f, 0.0f, 0.0f, true);
        }
        // The landing at tick 115 starts a 17-tick lunar flash, damages the ring and uses the
        // incoming element's color for its blastwave and burst.
        if (elapsed == 115) {
            final float radius = 30f;
            setTimedLunarColor(2, 15);
            TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 64.0f, 0.035f, 10, 0, 5, false);
            doTransitionJumpDamage(radius);
            spawnSpawnImpactEffects(true);
            MagicManager.spawnParticles(this.m_9236_(), new BlastwaveParticleOptions(getNextPhaseShieldColor(), radius), this.m_20185_(), this.m_20186_() + 0.165f, this.m_20189_(), 1, 0d, 0d, 0d, 0d, true);
            this.m_9236_().m_5594_(null, BlockPos.m_274446_(this.m_20182_()), TravelopticsSounds.ZAEVORATH_STOMP.get(), this.m_5720_(), 5.0f, 1f);
            TravelopticsMessages.sendExplosionBurstToRange(this.m_9236_(), this.m_20182_(), 64.0, 24f, 12, getNextPhaseShieldColorHex(), true, 32f, getNextPhaseShieldColorHex());
        }
    }
    
    /**
     * Runs on both sides while the interruption flag is set: rotation locks for the full 50 ticks,
     * a short roar begins at tick 4, and invisibility bursts play at ticks 28 and 45.
     */
    private void handleDevourInterruptionKeyframes(int elapsed) {
        if (elapsed == 1) {
            setTimedRotationLock(50);

            this.m_5496_(TravelopticsSounds.ZAEVORATH_DEVOUR_INTERRUPTED.get(), 2.5f, 1f);
            TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 64.0f, 0.015f, 25, 5, 10, false);
            TravelopticsMessages.sendRadialBlurToRange(this, this.m_20182_(), 64.0f, 0.8f, 5, 20, 15, false);
        }
        if (elapsed == 4) {
            setTimedRoaring(23, false);
        } else if (elapsed == 28) {
            this.m_5496_(TravelopticsSounds.SPECTRAL_BLINK_SUCCESS.get(), 4f, 1f);
        	TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 32.0f, 0.015f, 10, 0, 5, false);
        	ZaevorathAttackHelper.spawnInvisParticles(this);
        } else if (elapsed == 45) {
            this.m_5496_(TravelopticsSounds.SPECTRAL_BLINK_SUCCESS.get(), 4f, 1f);
        	TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 32.0f, 0.015f, 10, 0, 5, false);
        	ZaevorathAttackHelper.spawnInvisParticles(this);
        }
    }

    /**
     * Death script keyed to f_20919_: rotation lock and a 60-tick lunar flash at tick 1, head slam
     * at 30 and 33, the death texture at 44, a 145-tick emissive blink at 70, and the fox at 135.
     */
    private void handleDeathKeyframes(int elapsed) {
        if (elapsed == 1) {
        	setTimedRotationLock(145);
            setTimedLunarColor(45, 15);

            this.m_5496_(TravelopticsSounds.ZAEVORATH_DEVOUR_INTERRUPTED.get(), 2.5f, 1f);
            TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 64.0f, 0.015f, 25, 5, 10, false);
            TravelopticsMessages.sendRadialBlurToRange(this, this.m_20182_(), 64.0f, 0.8f, 5, 20, 15, false);
        } 
        if (elapsed == 3) {
            setTimedRoaring(25, false);
        }
        if (elapsed == 30) {
        	this.m_5496_(TravelopticsSounds.ZAEVORATH_HEAD_SLAM.get(), 5f, 1f);
        } else if (elapsed == 33) {
        	ZaevorathAttackHelper.spawnHeadSlamFlyingBlocks(this);
        	TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 24.0f, 0.045f, 10, 0, 5, false);
        } else if (elapsed == 44) {
        	setLunarDeathTexture(true);
        } else if (elapsed == 70) {
        	setTimedEmissiveOff(120, 25);
        } else if (elapsed == 135) {
        	// Server-only: the fox is placed at the home block, facing STORED_YROT, flagged for
        	// respawn with a 3600-tick cooldown, and run through m_6518_ with
        	// MobSpawnType.TRIGGERED before being added to the level.
        	if (!this.m_9236_().f_46443_) {
                // Respawn the snow fox at the home position
                BlockPos home = this.getHomePos();
                SnowFoxEntity fox = new SnowFoxEntity(TravelopticsEntities.SNOW_FOX.get(), this.m_9236_());
                fox.m_7678_(home.m_123341_(), home.m_123342_(), home.m_123343_(), this.getStoredYRot(), 0.0F);
                fox.setStoredYRot(this.getStoredYRot());
                fox.setRespawn(true);
                fox.setCooldown(3600);
                fox.m_6518_((ServerLevel) this.m_9236_(), this.m_9236_().m_6436_(home), MobSpawnType.TRIGGERED, null, null);
                this.m_9236_().m_7967_(fox);
            }
        }
    }

    /**
     * The box spans the radius horizontally and from 1 below to 8 above the boss feet, so a
     * 30-block radius gives a 60 × 9 × 60 box; the level query skips the boss and entities not
     * passing m_6084_.
     */
    private void doTransitionJumpDamage(float radius) {
        AABB checkBox = new AABB(
                this.m_20185_() - radius, this.m_20186_() - 1.0, this.m_20189_() - radius,
                this.m_20185_() + radius, this.m_20186_() + 8.0, this.m_20189_() + radius
        );

        List<LivingEntity> nearbyEntities = this.m_9236_().m_6443_(
            LivingEntity.class,
            checkBox,
            (candidate) -> candidate != this && candidate.m_6084_()
        );
        
        // Only entities close to the ground are hit
        for (var entity : nearbyEntities) {
            double heightDifference = entity.m_20186_() - this.m_20186_();
            // Only entities whose feet are under 0.45 blocks above the boss feet are hit, so
            // anything standing or jumping higher escapes; entities lower in the box are included.
            if (heightDifference < 1.8 * 0.25) {
                float attackDamage = (float)this.m_21133_(Attributes.f_22281_);
				float hpBasedDamage = entity.m_21233_();
                // The devour scale applies once to the attack value plus the target's m_21233_.
                // Example: attack 100 with 2 devours (×2) gives (100 + 20) × 2 = 240.
                entity.m_6469_(this.m_269291_().m_269333_(this), getDevourScaledPostAttack(attackDamage + hpBasedDamage));
            }
        }
	}
    
    /**
     * Server-only ground effects: a smoke ring 12 blocks out, a smoke cluster within 8 blocks, and
     * optionally 72 flying-block visuals.
     */
    private void spawnSpawnImpactEffects(boolean spawnFlyingBlocks) {
		if (this.m_9236_().f_46443_) {
			return;	
        }
		Vec3 bossPos = this.m_20182_();
		
		// Angles step by π/12, 24 positions per turn; the 38 iterations go round about 1.6 times,
		// so the first 14 positions each get a second smoke cluster.
		for (int i = 0; i < 38; i++) {
			double angle = Math.PI / 12 * i;
			double spawnX = bossPos.f_82479_ + Math.cos(angle) * 12;
			double spawnZ = bossPos.f_82481_ + Math.sin(angle) * 12;
			
			int particleCount = 5 + this.f_19796_.m_188503_(6);
            
			for (int p = 0; p < particleCount; p++) {
				float size = 3.5f + this.f_19796_.m_188501_() * 3.5f;
				float gravity = 0.008f + this.f_19796_.m_188501_() * 0.020f;
				int age = 50 + this.f_19796_.m_188503_(50);
				
				double velX = Math.cos(angle) * (0.25 + this.f_19796_.m_188500_() * 0.35) + (this.f_19796_.m_188500_() - 0.5) * 0.12;
				double velY = 0.06 + this.f_19796_.m_188500_() * 0.18;
				double velZ = Math.sin(angle) * (0.25 + this.f_19796_.m_188500_() * 0.35) + (this.f_19796_.m_188500_() - 0.5) * 0.12;
				
                MagicManager.spawnParticles(this.m_9236_(), new CustomCozySmokeParticleOptions(size, gravity, age), 
                        spawnX + (this.f_19796_.m_188500_() - 0.5) * 3, 
                        bossPos.f_82480_ + 0.3,
                        spawnZ + (this.f_19796_.m_188500_() - 0.5) * 3,
                        1, velX, velY, velZ, 0.0d, false);
            }
        }
		
		for (int i = 0; i < 42; i++) {
			double angle = this.f_19796_.m_188500_() * Math.PI * 2;
			double dist = this.f_19796_.m_188500_() * 8;
			
			float size = 4.5f + this.f_19796_.m_188501_() * 4.5f;
			float gravity = 0.007f + this.f_19796_.m_188501_() * 0.015f;
			int age = 60 + this.f_19796_.m_188503_(60);
			
			double velX = Math.cos(angle) * (0.08 + this.f_19796_.m_188500_() * 0.15);
			double velY = 0.06 + this.f_19796_.m_188500_() * 0.14;
			double velZ = Math.sin(angle) * (0.08 + this.f_19796_.m_188500_() * 0.15);
			
			MagicManager.spawnParticles(this.m_9236_(), new CustomCozySmokeParticleOptions(size, gravity, age), 
                bossPos.f_82479_ + Math.cos(angle) * dist,
                bossPos.f_82480_ + 0.3,
                bossPos.f_82481_ + Math.sin(angle) * dist,
                1, velX, velY, velZ, 0.0d, false);
        }
        
        // Sources come from the 11 × 11 layer one block below the boss feet; blocks for which
        // m_60795_ or m_278721_ report true are skipped, and an empty sample spawns no flying
        // blocks.
        if (spawnFlyingBlocks) {
			List<BlockState> nearbyBlocks = new ArrayList<>();
			BlockPos centerPos = new BlockPos((int)Math.floor(this.m_20185_()), (int)Math.floor(this.m_20186_()), (int)Math.floor(this.m_20189_()));
                
			for (int x = -5; x <= 5; x++) {
				for (int z = -5; z <= 5; z++) {
					BlockPos checkPos = centerPos.m_7918_(x, -1, z);
					BlockState blockState = this.m_9236_().m_8055_(checkPos);
					if (!blockState.m_60795_() && !blockState.m_278721_()) {
						nearbyBlocks.add(blockState);
                    }
                }
            }
			
			if (!nearbyBlocks.isEmpty()) {
				// The first 36 blocks launch high and slow outward; the second 36 start lower and
				// fly out faster and flatter.
				for (int i = 0; i < 36; i++) {
					BlockState randomBlock = nearbyBlocks.get(this.f_19796_.m_188503_(nearbyBlocks.size()));
					TOFlyingBlockVisualEntity flyingBlock = new TOFlyingBlockVisualEntity(TravelopticsEntities.FLYING_BLOCK.get(), this.m_9236_(), 50 + this.f_19796_.m_188503_(40), randomBlock, true, 1, 1);
					
					double angle = this.f_19796_.m_188500_() * Math.PI * 2;
					double spawnDist = 0.5 + this.f_19796_.m_188500_() * 3.5;
					flyingBlock.m_6034_(
                        bossPos.f_82479_ + Math.cos(angle) * spawnDist,
                        bossPos.f_82480_ + 0.5 + this.f_19796_.m_188500_() * 2,
                        bossPos.f_82481_ + Math.sin(angle) * spawnDist
                    );
                    
					flyingBlock.m_20334_(
                        Math.cos(angle) * (0.3 + this.f_19796_.m_188500_() * 0.4) + (this.f_19796_.m_188500_() - 0.5) * 0.15,
                        1.2 + this.f_19796_.m_188500_() * 1.4,
                        Math.sin(angle) * (0.3 + this.f_19796_.m_188500_() * 0.4) + (this.f_19796_.m_188500_() - 0.5) * 0.15
                    );
					
					this.m_9236_().m_7967_(flyingBlock);
                }

                for (int i = 0; i < 36; i++) {
                    BlockState randomBlock = nearbyBlocks.get(this.f_19796_.m_188503_(nearbyBlocks.size()));
                    TOFlyingBlockVisualEntity flyingBlock = new TOFlyingBlockVisualEntity(TravelopticsEntities.FLYING_BLOCK.get(), this.m_9236_(), 45 + this.f_19796_.m_188503_(35), randomBlock, true, 1, 1);

                    double angle = this.f_19796_.m_188500_() * Math.PI * 2;
                    double spawnDist = 0.5 + this.f_19796_.m_188500_() * 3.5;
                    flyingBlock.m_6034_(
                        bossPos.f_82479_ + Math.cos(angle) * spawnDist,
                        bossPos.f_82480_ + 0.3 + this.f_19796_.m_188500_(),
                        bossPos.f_82481_ + Math.sin(angle) * spawnDist
                    );

                    flyingBlock.m_20334_(
                        Math.cos(angle) * (0.9 + this.f_19796_.m_188500_()) + (this.f_19796_.m_188500_() - 0.5) * 0.25,
                        0.35 + this.f_19796_.m_188500_() * 0.5,
                        Math.sin(angle) * (0.9 + this.f_19796_.m_188500_()) + (this.f_19796_.m_188500_() - 0.5) * 0.25
                    );

                    this.m_9236_().m_7967_(flyingBlock);
                }
            }
        }
	}
	
	/**
	 * acos(2u − 1) spreads the trail directions evenly over a sphere, and each trail runs from the
	 * inner radius out to the outer radius along the same direction from the boss mid-height.
	 */
	private void spawnChargingTrailSphere(int particleCount, double innerRadius, double outerRadius) {
        if (this.m_9236_().f_46443_) {
			return;
		}
        Vector3f shieldColor = this.getShieldColorVector3f();
        float r = shieldColor.x;
        float g = shieldColor.y;
        float b = shieldColor.z;

        // Trails move outward from the inner sphere to the outer sphere
        Vec3 center = this.m_20182_().m_82520_(0, this.m_20206_() * 0.5, 0);
        for (int i = 0; i < particleCount; i++) {
            double theta = this.f_19796_.m_188500_() * 2.0 * Math.PI;
            double phi = Math.acos(2.0 * this.f_19796_.m_188500_() - 1.0);

            double sinPhi = Math.sin(phi);
            double spawnX = center.f_82479_ + innerRadius * sinPhi * Math.cos(theta);
            double spawnY = center.f_82480_ + innerRadius * sinPhi * Math.sin(theta);
            double spawnZ = center.f_82481_ + innerRadius * Math.cos(phi);

            double destX = center.f_82479_ + outerRadius * sinPhi * Math.cos(theta);
            double destY = center.f_82480_ + outerRadius * sinPhi * Math.sin(theta);
            double destZ = center.f_82481_ + outerRadius * Math.cos(phi);

            // This call passes a count of 0 and puts the destination in the slots other calls in
            // this class use for velocities, with 1 in the final speed slot.
            MagicManager.spawnParticles(
                this.m_9236_(),
                new ChargingTrailParticleOptions(
                    r,
                    g,
                    b,
                    6,
                    true,
                    false,
                    1.8f
                ),
                spawnX, spawnY, spawnZ,
                0, destX, destY, destZ, 1, false
            );
        }
    }

}
