package com.ralberex.traveloptics.entity.mobs.fox_confluct_statue;

import com.ralberex.traveloptics.entity.mobs.confluct.ConfluctAcidEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarAquaParticleOptions;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarFireParticleOptions;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarNatureParticleOptions;
import com.ralberex.traveloptics.particle.charging_trail.ChargingTrailParticleOptions;
import com.ralberex.traveloptics.util.TravelopticsColors;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.entity.spells.target_area.TargetedAreaEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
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
 * Stationary, push-immune statue that summons Conflucts of increasing difficulty.
 *
 * The first Confluct is spawned automatically when a visible, non-creative,
 * non-spectator player comes within 24 blocks.
 *
 * Right-click → Shows the next difficulty tier, or briefly makes the tracked
 *               Conflucts glow while a fight is active.
 * Sneak + right-click → Spawns the next-tier Confluct.
 *
 * If the triggering player moves more than 24 blocks away, a return-warning
 * count-down runs. After 200 ticks (~10 s) the active Confluct(s) despawn and the
 * difficulty attempt is rolled back (difficulty decrements, player may retry the
 * current tier again).
 *
 * Once all tracked Conflucts are gone, the statue broadcasts a victory message
 * to nearby players and becomes ready for the next tier.
 */
public class FoxConfluctStatueEntity extends Mob implements GeoEntity {

	// ── Synced data ───────────────────────────────────────────────────────────
	private static final EntityDataAccessor<Boolean> ACTIVE =
			SynchedEntityData.m_135353_(FoxConfluctStatueEntity.class, EntityDataSerializers.f_135035_);
	/** Current difficulty tier (0 = never fought, 1+ = highest tier cleared or attempted). */
	private static final EntityDataAccessor<Integer> CURRENT_DIFFICULTY =
			SynchedEntityData.m_135353_(FoxConfluctStatueEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Boolean> HAS_DONE_FIRST_SPAWN =
			SynchedEntityData.m_135353_(FoxConfluctStatueEntity.class, EntityDataSerializers.f_135035_);

	/** Element variant of the summoned Confluct (selects particle colours and star effect). */
	private static final EntityDataAccessor<Integer> ELEMENT =
			SynchedEntityData.m_135353_(FoxConfluctStatueEntity.class, EntityDataSerializers.f_135028_);

	// ── Constants ─────────────────────────────────────────────────────────────
	private static final double PLAYER_SCAN_RADIUS = 24.0;   // first-spawn player detection
	/**
	 * Also used as the area-marker ring radius, so the ring shows the range the leash checks.
	 */
	private static final double CONTAINMENT_RADIUS = 24.0;   // leash radius
	private static final double TELEPORT_RADIUS    = 26.0;   // Conflucts beyond this are teleported back
	private static final int    GLOW_DURATION      = 40;
	private static final int    GRACE_PERIOD_TICKS = 200;    // 10 s: time player has to return before rollback
	/**
	 * Warnings go out at counter values 20, 40 … 180, showing 9 down to 1 seconds left. At 200 the
	 * rollback runs instead.
	 */
	private static final int    WARN_INTERVAL_TICKS = 20;    // how often to refresh the return-warning message
	private static final int    BOSS_MSG_DURATION  = 140;
	private static final double BOSS_MSG_RANGE     = 32.0;
	private static final int    AREA_MARKER_DURATION = 80;
	/** ARGB: semi-transparent dark green for the "cleared" victory broadcast. */
	private static final int    CLEARED_MSG_COLOR  = TravelopticsColors.rgbToARGB(0x274E13, 0.5f);
	private static final int    BOSS_MSG_COLOR     = TravelopticsColors.rgbToARGB(0x732023, 0.5f);

	/**
	 * SPAWN_TICK equals SUMMON_DURATION, so the charging trail stops exactly on the spawn tick.
	 * STAR_TICK must stay below SPAWN_TICK, because the pending state is cleared on the spawn tick
	 * and later ticks never run.
	 */
	private static final int    SUMMON_DURATION    = 100;   // total summon-sequence ticks
	private static final int    STAR_TICK          = 84;    // tick when animated star fires
	private static final int    SPAWN_TICK         = 100;   // tick when Confluct is actually spawned
	private static final double SPAWN_MIN_R        = 3.0;   // minimum blocks from statue for spawn position
	private static final double SPAWN_MAX_R        = 7.199999999999999;   // maximum blocks from statue for spawn position
	private static final float  MOB_WIDTH_HALF     = 1.0f;  // half of mob width for collision AABB
	private static final float  MOB_HEIGHT         = 3.0f;  // mob collision height for AABB top

	// ── Summon-sequence server state ──────────────────────────────────────────
	private int   summonTick              = 0;
	private Vec3  pendingSpawnPos         = null;
	private int   pendingDifficulty       = 0;
	private UUID  pendingTriggerPlayerUUID = null;

	// ── Server-side state ─────────────────────────────────────────────────────
	private final List<UUID> trackedConflucts = new ArrayList<>();
	/** Tracked ids read from the save and not found since: their chunk may load after the statue's. */
	private final Set<UUID> unloadedConflucts = new HashSet<>();
	private UUID triggerPlayerUUID = null;
	/** -1 = inactive; 0+ = ticks elapsed since player left the 24-block range. */
	private int outOfRangeTicks = -1;
	/**
	 * Refreshed every tick by tickPlayerLeash, which runs before the marker spawn in the same
	 * tick, so the ring colour always reflects the current state.
	 */
	private boolean triggerOutOfRange = false;

	// ── Animation ─────────────────────────────────────────────────────────────
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	private final RawAnimation sitAnim = RawAnimation.begin().thenLoop("pose_sit");

	// ── Constructor ───────────────────────────────────────────────────────────
	public FoxConfluctStatueEntity(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		this.m_21530_();
	}

	public static AttributeSupplier.Builder prepareAttributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22276_, 100D)
				.m_22268_(Attributes.f_22279_, 0D); // Immovable
	}

	// ── Entity data setup ─────────────────────────────────────────────────────
	@Override
	protected void m_8097_() {
		// Defaults: inactive, difficulty 0, not yet awakened, element 0 (gold default visuals).
		super.m_8097_();
		this.f_19804_.m_135372_(ACTIVE, false);
		this.f_19804_.m_135372_(CURRENT_DIFFICULTY, 0);
		this.f_19804_.m_135372_(HAS_DONE_FIRST_SPAWN, false);
		this.f_19804_.m_135372_(ELEMENT, 0);
	}

	// ── State accessors ───────────────────────────────────────────────────────
	public boolean isActive()            { return this.f_19804_.m_135370_(ACTIVE); }
	public int     getCurrentDifficulty() { return this.f_19804_.m_135370_(CURRENT_DIFFICULTY); }
	public boolean hasDoneFirstSpawn()  { return this.f_19804_.m_135370_(HAS_DONE_FIRST_SPAWN); }

	private void setActive(boolean value)           { this.f_19804_.m_135381_(ACTIVE,           value); }
	private void setCurrentDifficulty(int value)    { this.f_19804_.m_135381_(CURRENT_DIFFICULTY, value); }
	private void setHasDoneFirstSpawn(boolean value){ this.f_19804_.m_135381_(HAS_DONE_FIRST_SPAWN, value); }

	/** True while the delayed summon sequence is running (between click and actual spawn). */
	public boolean isSummoning() { return pendingSpawnPos != null; }

	/** Returns the element variant: 1 = fire, 2 = aqua, anything else = nature. */
	public int getElement() { return this.f_19804_.m_135370_(ELEMENT); }

	/**
	 * Any value other than 1 or 2 falls back to the default visuals and star.
	 */
	public void setElement(int element) { this.f_19804_.m_135381_(ELEMENT, element); }

	@Override
	protected void m_8099_() {}

	// ── Difficulty multiplier ─────────────────────────────────────────────────
	/**
	 * Multiplier text shown in the stats messages.
	 * Every tier after the first adds +0.5x.
	 * Difficulty 1 → 1.0x, difficulty 2 → 1.5x, difficulty 3 → 2.0x, etc.
	 */
	private static String formatMultiplier(int difficulty) {
		// Difficulty 0 or below also shows "1.0x". Example: 4 gives 1.0 + 3 × 0.5 = 2.5x.
		if (difficulty <= 1) return "1.0x";
		return String.format("%.1fx", 1.0 + (difficulty - 1) * 0.5);
	}

	// ── Interaction ───────────────────────────────────────────────────────────
	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		// The client only acknowledges the click. All state changes happen on the server.
		if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;

		if (!player.m_6047_()) {
			// ── Plain right-click: guidance / hint message ─────────────────────
			if (!hasDoneFirstSpawn()) {
				player.m_5661_(
						Component.m_237115_("entity.traveloptics.fox_confluct_statue.message.not_awakened")
								.m_130940_(ChatFormatting.RED),
						true);
				return InteractionResult.SUCCESS;
			}
			if (isActive()) {
				// Glow is applied only to tracked, living Conflucts, for 40 ticks (2 s).
				applyGlowToTracked();
				player.m_5661_(
						Component.m_237115_("entity.traveloptics.fox_confluct_statue.message.still_active")
								.m_130940_(ChatFormatting.RED),
						true);
				return InteractionResult.SUCCESS;
			}
			// Not active — show a one-line preview of the next difficulty tier.
			int previewDiff = getCurrentDifficulty() + 1;
			player.m_213846_(
					Component.m_237110_("entity.traveloptics.fox_confluct_statue.message.next_difficulty_preview",
							previewDiff, formatMultiplier(previewDiff))
					.m_130940_(ChatFormatting.RED));
			return InteractionResult.SUCCESS;
		}

		// ── Sneak + right-click: spawn the Confluct ────────────────────────────
		if (!hasDoneFirstSpawn()) {
			player.m_5661_(
					Component.m_237115_("entity.traveloptics.fox_confluct_statue.message.not_awakened")
							.m_130940_(ChatFormatting.RED),
					true);
			return InteractionResult.SUCCESS;
		}

		// isActive is already true while a summon is queued, so this also stops a second
		// sneak-click from queueing another Confluct mid-sequence.
		if (isActive()) {
			player.m_5661_(
					Component.m_237115_("entity.traveloptics.fox_confluct_statue.message.still_active")
							.m_130940_(ChatFormatting.RED),
					true);
			return InteractionResult.SUCCESS;
		}

		spawnConfluct(player);
		return InteractionResult.SUCCESS;
	}

	// ── Server tick ───────────────────────────────────────────────────────────
	@Override
	public void m_8119_() {
		super.m_8119_();
		if (this.m_9236_().f_46443_) return;          // client: skip all server logic
		if (!this.m_6084_()) return;

		// Drive the delayed summon sequence each tick when pending.
		if (isSummoning()) {
			// The counter is bumped before handling, so the sequence sees ticks 1 to 100 and the
			// Confluct appears 100 ticks (5 s) after the click.
			summonTick++;
			handleSummonSequence(summonTick);
		}

		// Tick the player-leash timer every tick (server only)
		if (isActive() && triggerPlayerUUID != null) {
			tickPlayerLeash();
		}

		// Every 3 seconds: spawn an area marker at the actual entity position.
		if (this.f_19797_ % 60 == 0 && isActive()) {
			spawnAreaMarker();
		}

		// Containment, win-condition check and first-spawn scan (server, every 20 ticks)
		if (this.f_19797_ % 20 == 0) {
			// Pruning runs before the win check in the same pass, so a Confluct that died since
			// the last pass is already gone from the list when emptiness is tested.
			pruneDeadConflucts();
			enforceContainment();
			// Once the spawned Confluct is dead and we're not waiting to spawn another,
			// fire the victory message and reset for the next tier.
			if (isActive() && !isSummoning() && trackedConflucts.isEmpty()) {
				onConfluctDefeated();
			}

			// Passively scan for players to trigger the first auto-spawn
			if (!hasDoneFirstSpawn() && !isActive() && !isSummoning()) {
				List<Player> nearby = this.m_9236_().m_6443_(
						Player.class,
						this.m_20191_().m_82400_(PLAYER_SCAN_RADIUS),
						p -> !p.m_7500_() && !p.m_5833_() && this.m_142582_(p));

				if (!nearby.isEmpty()) {
					// Picks the nearest player by squared distance. On a tie, the earlier list
					// entry wins.
					Player closest = nearby.get(0);
					double closestDist = closest.m_20280_(this);
					for (Player p : nearby) {
						double d = p.m_20280_(this);
						if (d < closestDist) {
							closestDist = d;
							closest = p;
						}
					}
					spawnConfluct(closest);
					// The flag is set whether or not a spawn position was found, so this scan runs
					// at most once. Later tiers come only from sneak-clicks.
					setHasDoneFirstSpawn(true);
				}
			}
		}
	}

	// ── Player-leash timer ────────────────────────────────────────────────────
	/**
	 * Once the triggering player is more than 24 blocks from the statue, a countdown
	 * begins. After GRACE_PERIOD_TICKS (200 ticks ≈ 10 seconds) the active Confluct(s)
	 * despawn and the difficulty attempt is rolled back.
	 */
	private void tickPlayerLeash() {
		if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

		Player trigger = serverLevel.m_46003_(triggerPlayerUUID);
		// A trigger player the level lookup cannot find counts as out of range, so the countdown
		// also runs while they are absent.
		boolean isOut = trigger == null
				|| !trigger.m_6084_()
				|| trigger.m_20280_(this) > (CONTAINMENT_RADIUS * CONTAINMENT_RADIUS);
		triggerOutOfRange = isOut;

		if (!isOut) {
			// The counter is never left at 0, because the out-of-range branch always increments it
			// to at least 1, so any running countdown is cleared here.
			if (outOfRangeTicks > 0) {
				outOfRangeTicks = -1; // player returned before rollback
			}
			return;
		}

		// Player is out of range: start or continue the countdown.
		if (outOfRangeTicks < 0) outOfRangeTicks = 0;
		outOfRangeTicks++;

		// Periodic warning while the timer is still counting.
		if (outOfRangeTicks % WARN_INTERVAL_TICKS == 0 && outOfRangeTicks < GRACE_PERIOD_TICKS
				&& trigger != null) {
			// Example: at counter 60, (200 - 60) / 20 = 7 seconds left.
			int secondsLeft = (GRACE_PERIOD_TICKS - outOfRangeTicks) / 20;
			trigger.m_5661_(
					Component.m_237110_("entity.traveloptics.fox_confluct_statue.message.return_warning",
							secondsLeft)
					.m_130940_(ChatFormatting.RED),
					true);
		}

		// Grace period expired: despawn Conflucts and roll back the attempt.
		if (outOfRangeTicks >= GRACE_PERIOD_TICKS) {
			despawnConfluctsAndRollback();
		}
	}

	/**
	 * Despawns all tracked Conflucts and decrements the difficulty (rollback) so the
	 * player may retry the current tier without progressing.
	 */
	private void despawnConfluctsAndRollback() {
		if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

		// Conflucts are removed before the list is cleared. After this the statue is inactive, so
		// the leash stops ticking.
		for (UUID id : trackedConflucts) {
			Entity e = serverLevel.m_8791_(id);
			if (e != null && e.m_6084_()) e.m_146870_();
		}
		trackedConflucts.clear();

		// Roll back the difficulty attempt — minimum 0 (never fought state).
		setCurrentDifficulty(Math.max(0, getCurrentDifficulty() - 1));
		setActive(false);
		outOfRangeTicks = -1;

		// Boss message to the player who was trying.
		if (triggerPlayerUUID != null) {
			Player trigger = serverLevel.m_46003_(triggerPlayerUUID);
			if (trigger instanceof ServerPlayer sp) {
				TravelopticsMessages.sendBossMessage(sp,
						Component.m_237115_("entity.traveloptics.fox_confluct_statue.message.retreated"),
						BOSS_MSG_COLOR, BOSS_MSG_DURATION, false);
			}
		}
		triggerPlayerUUID = null;

		this.m_9236_().m_5594_(null, this.m_20183_(),
				SoundEvents.f_11852_, this.m_5720_(), 1.5F, 0.6F);
	}

	/**
	 * Called when all tracked Conflucts are gone (defeated → difficulty advances).
	 */
	private void onConfluctDefeated() {
		// Difficulty is not changed here because spawnConfluct already advanced it. Example:
		// clearing tier 2 shows "defeated 2", and the hint offers tier 3 at 2.0x.
		setActive(false);
		outOfRangeTicks = -1;

		int nextDiff = getCurrentDifficulty() + 1;

		// Boss message to all players in range.
		TravelopticsMessages.sendBossMessageToRange(
				this,
				Component.m_237110_("entity.traveloptics.fox_confluct_statue.message.defeated",
						getCurrentDifficulty()),
				CLEARED_MSG_COLOR,
				BOSS_MSG_DURATION,
				BOSS_MSG_RANGE,
				false);

		// Chat reveals the next difficulty multiplier.
		broadcastChatMessage(
				Component.m_237110_("entity.traveloptics.fox_confluct_statue.message.defeated_hint",
						nextDiff, formatMultiplier(nextDiff))
				.m_130940_(ChatFormatting.GREEN));

		triggerPlayerUUID = null;
		this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12496_, this.m_5720_(), 1.5F, 1.15F);
	}

	// ── Spawning ──────────────────────────────────────────────────────────────
	private void spawnConfluct(Player triggerPlayer) {
		if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

		Vec3 spawnPos = pickSpawnPos(serverLevel);
		// On failure no state changes: difficulty, active flag and trigger player stay as they
		// were. The second message argument rounds MOB_HEIGHT: (int)(3.0 + 0.5) = 3.
		if (spawnPos == null) {
			// No clear 3-block-tall spot was found nearby.
			Component msg = Component.m_237110_("entity.traveloptics.fox_confluct_statue.message.no_spawn_space",
					14, (int)(MOB_HEIGHT + 0.5f)).m_130940_(ChatFormatting.RED);
			if (!triggerPlayer.m_20191_().m_82381_(this.m_20191_().m_82400_(BOSS_MSG_RANGE)))
				triggerPlayer.m_213846_(msg);
			broadcastChatMessage(msg);
			return;
		}

		// Maintain the authoritative difficulty counter in the statue.
		int nextDifficulty = getCurrentDifficulty() + 1;
		setCurrentDifficulty(nextDifficulty);
		setActive(true);

		// Track who triggered the hunt for the leash behavior.
		triggerPlayerUUID = triggerPlayer.m_20148_();
		outOfRangeTicks   = -1;

		// ── Queue the delayed summon sequence ────────────────────────────────────
		this.pendingSpawnPos          = spawnPos;
		this.pendingDifficulty        = nextDifficulty;
		this.pendingTriggerPlayerUUID = triggerPlayer.m_20148_();
		this.summonTick               = 0;

		// Boss message to all players in range.
		TravelopticsMessages.sendBossMessageToRange(
				this,
				Component.m_237110_("entity.traveloptics.fox_confluct_statue.message.spawned",
						nextDifficulty, formatMultiplier(nextDifficulty)),
				BOSS_MSG_COLOR,
				BOSS_MSG_DURATION,
				BOSS_MSG_RANGE,
				false);

		this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12563_, this.m_5720_(), 2.0F, 0.8F);
		TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(), 24f, 0.01f, 10, 90, 10, false);
	}

	/**
	 * Picks an empty 3-block-tall column within SPAWN_MIN_R–SPAWN_MAX_R blocks of the
	 * statue, sweeping around it. Tries up to 24 angles before giving up.
	 */
	private Vec3 pickSpawnPos(ServerLevel serverLevel) {
		int attempts = 24;
		for (int i = 0; i < attempts; i++) {
			// Sweep a full circle with slight randomness per angle.
			double angle = ((double) i / attempts) * Math.PI * 2.0
					+ f_19796_.m_188500_() * 0.4;
			// The radius is uniform in [3, 7.2), with no weighting by area.
			double r  = SPAWN_MIN_R + f_19796_.m_188500_() * (SPAWN_MAX_R - SPAWN_MIN_R);
			double cx = this.m_20185_() + Math.cos(angle) * r;
			double cz = this.m_20189_() + Math.sin(angle) * r;
			// Try current Y and one above.
			for (int yOff = 0; yOff <= 1; yOff++) {
				double cy  = this.m_20186_() + yOff;
				// The tested box is 2 wide, 3 tall and 2 deep, from MOB_WIDTH_HALF and MOB_HEIGHT.
				AABB   box = new AABB(cx - MOB_WIDTH_HALF, cy, cz - MOB_WIDTH_HALF,
				                      cx + MOB_WIDTH_HALF, cy + MOB_HEIGHT, cz + MOB_WIDTH_HALF);
				if (serverLevel.m_45772_(box)) {
					return new Vec3(cx, cy, cz);
				}
			}
		}
		return null; // No clear spot found.
	}

	/**
	 * Advances the 100-tick summon sequence:
	 *  - Ticks  1–99 : elemental charging trail particles flow toward the spawn point
	 *  - Tick  84    : animated star burst + sound + screen shake
	 *  - Tick 100    : Confluct spawns, sounds play, state cleared
	 */
	private void handleSummonSequence(int tick) {
		if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
		if (pendingSpawnPos == null) return;

		// Effects aim one block above the spawn point, not at its base.
		Vec3 center = pendingSpawnPos.m_82520_(0.0, 1.0, 0.0);

		// Elemental RGB for particle colouring
		int element = getElement();
		float pr, pg, pb;
		// Only these colours depend on the element. Element 0 and any value other than 1 or 2 get
		// the gold default.
		switch (element) {
			case 1  -> { pr = 1.00f; pg = 0.30f; pb = 0.05f; } // Fire – orange-red
			case 2  -> { pr = 0.10f; pg = 0.50f; pb = 1.00f; } // Aqua – blue
			default -> { pr = 1.00f; pg = 0.70f; pb = 0.20f; } // Default – gold
		}

		// ── Phase 1: charging trail particles (ticks 1 – SUMMON_DURATION-1) ─────
		if (tick >= 1 && tick < SUMMON_DURATION) {
			double progress = tick / (double) SUMMON_DURATION;
			// Spawn shell radius swells from 5 to 7 blocks and back.
			double radius = 5.0 + 2.0 * Math.sin(progress * Math.PI);
			// Double spawn rate after tick 60.
			int count = 2 + (tick > 60 ? 2 : 0);
			for (int i = 0; i < count; i++) {
				double theta = f_19796_.m_188500_() * 2.0 * Math.PI;
				// phi = acos(2u − 1) spreads points evenly over the sphere's surface instead of
				// bunching them at the poles.
				double phi   = Math.acos(2.0 * f_19796_.m_188500_() - 1.0);
				double ox    = radius * Math.sin(phi) * Math.cos(theta);
				double oy    = radius * Math.sin(phi) * Math.sin(theta);
				double oz    = radius * Math.cos(phi);
				serverLevel.m_8767_(
						new ChargingTrailParticleOptions(pr, pg, pb, 10, true, false, 1.0f),
						center.f_82479_ + ox, center.f_82480_ + oy, center.f_82481_ + oz,
						0,
						center.f_82479_, center.f_82480_, center.f_82481_, 1.0);
			}
		}

		// ── Phase 2: animated star burst (element variant, tick STAR_TICK = 84) ────
		if (tick == STAR_TICK) {
			ParticleOptions starParticle = switch (element) {
				case 1  -> new AnimatedStarFireParticleOptions(6.0f, 7);
				case 2  -> new AnimatedStarAquaParticleOptions(6.0f, 7);
				default -> new AnimatedStarNatureParticleOptions(6.0f, 7);
			};
			MagicManager.spawnParticles(this.m_9236_(), starParticle,
					center.f_82479_, center.f_82480_, center.f_82481_,
					1, 0.0, 0.0, 0.0, 0.0, true);
			this.m_9236_().m_5594_(null, this.m_20183_(),
					SoundEvents.f_11860_, this.m_5720_(), 1.5F, 1.4F);
			// This shake is centred on the spawn point, unlike the queue-time shake centred on the
			// statue.
			TOScreenShakeEntity.createScreenShake(this.m_9236_(), pendingSpawnPos, 24f, 0.025f, 10, 0, 5, false);
		}

		// ── Phase 3: spawn the Confluct ────────────────────────────────────────────
		if (tick == SPAWN_TICK) {
			Vec3 pos = pendingSpawnPos;
			ConfluctAcidEntity confluct =
					TravelopticsEntities.CONFLUCT_ACID.get().m_20615_(serverLevel);
			if (confluct != null) {
				confluct.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_,
						f_19796_.m_188501_() * 360.0f, 0f);
				// Difficulty and element are copied onto the Confluct before it is added to the
				// level.
				confluct.setDifficulty(pendingDifficulty);
				confluct.setElement(element);
				confluct.m_6518_(serverLevel,
						serverLevel.m_6436_(confluct.m_20097_()),
						MobSpawnType.TRIGGERED, null, null);
				confluct.m_21530_();

				// Engage the triggering player so the Confluct starts moving immediately.
				if (pendingTriggerPlayerUUID != null) {
					Player target = serverLevel.m_46003_(pendingTriggerPlayerUUID);
					if (target != null) confluct.m_6710_(target);
				}

				// Links the Confluct back to this statue through its persistent data under
				// "StatueOwnerId".
				confluct.getPersistentData().m_128362_("StatueOwnerId", this.m_20148_());
				serverLevel.m_7967_(confluct);
				trackedConflucts.add(confluct.m_20148_());
			}
			// Clearing pendingSpawnPos is what ends isSummoning.
			pendingSpawnPos          = null;
			pendingDifficulty        = 0;
			pendingTriggerPlayerUUID = null;
			summonTick               = 0;
			this.m_9236_().m_5594_(null, this.m_20183_(),
					SoundEvents.f_11880_, this.m_5720_(), 1.8F, 0.85F);
		}
	}

	// ── Tracking helpers ──────────────────────────────────────────────────────
	private void pruneDeadConflucts() {
		if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
		trackedConflucts.removeIf(id -> {
			Entity e = serverLevel.m_8791_(id);
			if (e == null) return !unloadedConflucts.contains(id);
			unloadedConflucts.remove(id);
			return !e.m_6084_();
		});
	}

	/**
	 * For tracked Conflucts that are more than TELEPORT_RADIUS blocks from the statue,
	 * teleport them inward to a random position 2–11.6 blocks from the statue.
	 */
	private void enforceContainment() {
		if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
		// 26² = 676. Conflucts between the 24-block leash ring and 26 blocks are left alone. Only
		// those beyond 26 are moved.
		double outerSq = TELEPORT_RADIUS * TELEPORT_RADIUS;

		for (UUID id : trackedConflucts) {
			Entity entity = serverLevel.m_8791_(id);
			if (!(entity instanceof Mob mob) || !mob.m_6084_()) continue;
			if (mob.m_20275_(this.m_20185_(), this.m_20186_(), this.m_20189_()) > outerSq) {
				double angle = f_19796_.m_188500_() * Math.PI * 2.0;
				// r falls in [2, 11.6). The new Y is always the statue's own Y.
				double r     = 2.0 + f_19796_.m_188500_() * 9.600000000000001;
				double nx    = this.m_20185_() + Math.cos(angle) * r;
				double nz    = this.m_20189_() + Math.sin(angle) * r;
				mob.m_6021_(nx, this.m_20186_(), nz);
				mob.m_5496_(SoundEvents.f_11852_, 1.5F, 1.25F);
			}
		}
	}

	private void applyGlowToTracked() {
		if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
		for (UUID id : trackedConflucts) {
			Entity e = serverLevel.m_8791_(id);
			if (e instanceof LivingEntity living && living.m_6084_()) {
				living.m_7292_(new MobEffectInstance(MobEffects.f_19619_, GLOW_DURATION, 0, false, false));
			}
		}
	}

	/** Send a system message to every player within BOSS_MSG_RANGE blocks. */
	private void broadcastChatMessage(Component message) {
		for (Player p : this.m_9236_().m_45976_(Player.class,
				this.m_20191_().m_82400_(BOSS_MSG_RANGE))) {
			p.m_213846_(message);
		}
	}

	/**
	 * Spawns a TargetedAreaEntity centered at the statue's actual position
	 * so the arena ring is visible at ground level: a 24-block fading ring.
	 *
	 * Color: dark green during an active fight,
	 * dark red when the triggering player has wandered out of range.
	 */
	private void spawnAreaMarker() {
		if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

		int color = triggerOutOfRange ? 0xAA0000 : 0x00AA00;
		var marker = TargetedAreaEntity.createTargetAreaEntity(
				serverLevel, this.m_20182_(), (float) CONTAINMENT_RADIUS, color);
		marker.setDuration(AREA_MARKER_DURATION);
		marker.setOwner(this);
		marker.setShouldFade(true);
		serverLevel.m_7967_(marker);
	}

	// ── Invulnerability / immovability ────────────────────────────────────────
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Only damage carrying this one tag affects the statue, and it removes it outright. All
		// other damage is ignored and reports no damage taken.
		if (source.m_269533_(DamageTypeTags.f_268738_)) {
			this.m_146870_();
			return true;
		}
		return false;
	}

	@Override public boolean m_20147_()               { return true;  }
	@Override public boolean m_6094_()                { return false; }
	@Override public boolean m_6087_()                { return true;  }
	@Override public boolean m_5829_()                { return true;  }
	@Override protected boolean m_8028_()             { return false; }
	@Override public boolean m_21532_()               { return true;  }
	@Override public boolean m_6063_()                { return false; }
	@Override public PushReaction m_7752_()           { return PushReaction.BLOCK; }
	/**
	 * These empty overrides drop incoming contact and motion, so the statue stays where it was
	 * placed.
	 */
	@Override public void m_7334_(Entity entity)      { }
	@Override public void m_5997_(double x, double y, double z) { }
	@Override public void m_147240_(double s, double x, double z) { }
	@Override public void m_20256_(Vec3 motion)       { }
	@Override public void m_20334_(double x, double y, double z) { }

	// ── Persistence ───────────────────────────────────────────────────────────
	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128379_("StatueActive",           isActive());
		tag.m_128405_("StatueCurrentDifficulty", getCurrentDifficulty());
		tag.m_128379_("StatueHasDoneFirstSpawn", hasDoneFirstSpawn());
		tag.m_128405_("StatueOutOfRangeTicks",   outOfRangeTicks);
		if (triggerPlayerUUID != null) {
			tag.m_128362_("StatueTriggerPlayer", triggerPlayerUUID);
		}
		ListTag minionList = new ListTag();
		for (UUID id : trackedConflucts) {
			CompoundTag entry = new CompoundTag();
			entry.m_128362_("ConfluctId", id);
			minionList.add(entry);
		}
		tag.m_128365_("StatueTrackedConflucts", minionList);

		// Persist any in-progress summon sequence so a save/reload mid-delay doesn't lose it.
		tag.m_128405_("StatueSummonTick", summonTick);
		// The pending position, difficulty and player are saved only while a summon is queued.
		// summonTick is always written.
		if (pendingSpawnPos != null) {
			tag.m_128347_("PendingSpawnX", pendingSpawnPos.f_82479_);
			tag.m_128347_("PendingSpawnY", pendingSpawnPos.f_82480_);
			tag.m_128347_("PendingSpawnZ", pendingSpawnPos.f_82481_);
			tag.m_128405_("PendingDifficulty", pendingDifficulty);
			if (pendingTriggerPlayerUUID != null) {
				tag.m_128362_("PendingTriggerPlayer", pendingTriggerPlayerUUID);
			}
		}
		tag.m_128405_("StatueElement", getElement());
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128441_("StatueActive"))
			setActive(tag.m_128471_("StatueActive"));
		if (tag.m_128441_("StatueCurrentDifficulty"))
			setCurrentDifficulty(tag.m_128451_("StatueCurrentDifficulty"));
		if (tag.m_128441_("StatueHasDoneFirstSpawn"))
			setHasDoneFirstSpawn(tag.m_128471_("StatueHasDoneFirstSpawn"));
		outOfRangeTicks   = tag.m_128441_("StatueOutOfRangeTicks")
				? tag.m_128451_("StatueOutOfRangeTicks") : -1;
		triggerPlayerUUID = tag.m_128403_("StatueTriggerPlayer")
				? tag.m_128342_("StatueTriggerPlayer") : null;
		this.trackedConflucts.clear();
		// 9 is the NBT list type and 10 the compound type, so only a list of compounds is read.
		if (tag.m_128425_("StatueTrackedConflucts", 9)) {
			ListTag list = tag.m_128437_("StatueTrackedConflucts", 10);
			for (int i = 0; i < list.size(); i++) {
				CompoundTag entry = list.m_128728_(i);
				if (entry.m_128403_("ConfluctId"))
					trackedConflucts.add(entry.m_128342_("ConfluctId"));
			}
		}
		unloadedConflucts.addAll(trackedConflucts);

		// Restore in-progress summon sequence state.
		summonTick = tag.m_128451_("StatueSummonTick");
		if (tag.m_128441_("PendingSpawnX")) {
			pendingSpawnPos = new Vec3(
					tag.m_128459_("PendingSpawnX"),
					tag.m_128459_("PendingSpawnY"),
					tag.m_128459_("PendingSpawnZ"));
			pendingDifficulty        = tag.m_128451_("PendingDifficulty");
			pendingTriggerPlayerUUID = tag.m_128403_("PendingTriggerPlayer")
					? tag.m_128342_("PendingTriggerPlayer") : null;
		} else {
			// pendingDifficulty is left untouched here, but it is unused while no spawn is
			// pending.
			pendingSpawnPos = null;
		}
		if (tag.m_128441_("StatueElement")) {
			setElement(tag.m_128451_("StatueElement"));
		}
	}

	// ── GeckoLib animation ────────────────────────────────────────────────────
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
		// The 3-tick transition only matters on the first play, because the predicate always loops
		// the sit pose.
		registrar.add(new AnimationController<>(this, "statue_controller", 3, this::animPredicate));
	}

	private PlayState animPredicate(AnimationState<FoxConfluctStatueEntity> state) {
		state.getController().setAnimation(sitAnim);
		return PlayState.CONTINUE;
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
