/*
 * Implements a stationary fox mob that gates a boss fight. A server-side interaction either starts
 * one of three pet sequences, when player.m_6047_() holds, or sends a packet that opens a boss
 * screen; the screen's callback, onBattleTrigger, checks cooldown, petting, story progress and an
 * item cost before setting the synced triggered flag. Each server tick then follows one of three
 * paths: the keyframed spawn sequence that summons ZaevorathBossEntity and removes the fox, a pet
 * sequence, or an every-other-tick player scan that sets the nearby and sleeping flags. Clients
 * read the same synced flags to pick a GeckoLib animation, emit sleep particles and draw the
 * cooldown circle, while the two animation counters stay server-local.
 */
package com.ralberex.traveloptics.entity.mobs.snow_fox;

import com.ralberex.traveloptics.api.boss_screen.IBossTriggerFromScreenEntity;
import com.ralberex.traveloptics.api.capability.PlayerStoryProgressionProvider;
import com.ralberex.traveloptics.config.CommonConfig;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.entity.visual.end_portal_visual.EndPortalVisualEntity;
import com.ralberex.traveloptics.init.TravelopticsCriteriaTriggers;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.network.OpenBossScreenPacket;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarNatureParticleOptions;
import com.ralberex.traveloptics.particle.sleep_z.SleepZParticleOptions;
import com.ralberex.traveloptics.util.TravelopticsColors;
import com.ralberex.traveloptics.util.TravelopticsImpactFramePresets;
import com.ralberex.traveloptics.util.TravelopticsParticleHelper;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * All state that clients need is held in the synced accessors below, because the client-side tick
 * and animationPredicate read these flags and never touch the plain int fields.
 */
public class SnowFoxEntity extends AbstractSpellCastingMob implements IBossTriggerFromScreenEntity {

    // ===== EntityData =====
    private static final EntityDataAccessor<Boolean> TRIGGERED = SynchedEntityData.m_135353_(SnowFoxEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Counts down by one per tick in tickCooldown. While it is above zero the fox sleeps,
     * onBattleTrigger refuses non-creative players, and clients draw the cooldown circle.
     */
    private static final EntityDataAccessor<Integer> COOLDOWN_TICKS = SynchedEntityData.m_135353_(SnowFoxEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Holds 0 by default, 1 for isHardMode and 2 for isOverdoseMode; onBattleTrigger writes it and
     * the spawn sequence copies it into the boss.
     */
    private static final EntityDataAccessor<Integer> DIFFICULTY = SynchedEntityData.m_135353_(SnowFoxEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Written only by the server's idle scan, and read by m_8100_ to choose its tick range.
     */
    private static final EntityDataAccessor<Boolean> PLAYER_NEARBY = SynchedEntityData.m_135353_(SnowFoxEntity.class, EntityDataSerializers.f_135035_);
    /**
     * At most one of the three pet flags is set at a time, because m_6071_ returns early while
     * isPetting() is true; the server clears the flag once that pet's duration has passed.
     */
    private static final EntityDataAccessor<Boolean> PLAYING_PET = SynchedEntityData.m_135353_(SnowFoxEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> PLAYING_PET_B = SynchedEntityData.m_135353_(SnowFoxEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> PLAYING_PET_C = SynchedEntityData.m_135353_(SnowFoxEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_SLEEPING = SynchedEntityData.m_135353_(SnowFoxEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> HAS_BEEN_PETTED = SynchedEntityData.m_135353_(SnowFoxEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Selects which screen id m_6071_ sends: the boss screen when true, the fox screen otherwise.
     */
    private static final EntityDataAccessor<Boolean> IS_RESPAWN = SynchedEntityData.m_135353_(SnowFoxEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> STORED_YROT = SynchedEntityData.m_135353_(SnowFoxEntity.class, EntityDataSerializers.f_135029_);

    // ===== Spawn animation =====
    private int currentAnimTime;
    /**
     * currentAnimTime starts at 1 on the first triggered server tick; the fox vanishes once the
     * counter exceeds this value, so at tick 181, which lets the keyframe at 180 still play. The
     * counter is not saved, so a freshly loaded instance starts it from 0 again.
     */
    private static final int ANIM_DURATION = 180;
    /**
     * Highest value ever passed to setCooldown. It is never lowered and serves as the full length
     * of the cooldown circle.
     */
    private int maxCooldown = 0;

    // ===== Pet animations =====
    private static final int PET_DURATION = 75;
    /**
     * A pet flag is cleared on the first tick its counter exceeds its duration; for example, the
     * first pet ends at tick 76 of PET_DURATION.
     */
    private static final int PET_B_DURATION = 35;
    private static final int PET_C_DURATION = 22;
    /**
     * A single counter is shared by all three pet sequences, which is safe only because one pet
     * flag is set at a time; it is reset to 0 whenever a sequence ends.
     */
    private int currentPetAnimTime;

    // ===== Sleep Z's =====
    private int sleepZCount = 0;
    /**
     * Client-only counters that pace the sleep particles into bursts of three followed by a pause.
     */
    private int sleepZGapTick = 0;

    // ===== Animations =====
    private final RawAnimation sleepIdle = RawAnimation.begin().thenLoop("sleep_idle");
    /**
     * The two idle clips loop, while the spawn and pet clips play once; the server-side tick
     * counters decide when the matching flag turns off.
     */
    private final RawAnimation sitIdle = RawAnimation.begin().thenLoop("sit_idle");
    private final RawAnimation triggerAnim = RawAnimation.begin().thenPlay("zaevorath_spawn");
    private final RawAnimation petAnim = RawAnimation.begin().thenPlay("pet");
    private final RawAnimation petBanim = RawAnimation.begin().thenPlay("pet_B");
    private final RawAnimation petCanim = RawAnimation.begin().thenPlay("pet_C");

    public SnowFoxEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Writes every synced value except the nearby and pet flags, plus maxCooldown; neither
        // animation counter is saved, so an interrupted pet or spawn sequence restarts from tick
        // 0.
        super.m_7380_(tag);
        tag.m_128379_("Triggered", this.triggered());
        tag.m_128405_("MaxCooldown", maxCooldown);
        tag.m_128405_("CooldownTicks", this.getCooldown());
        tag.m_128405_("Difficulty", this.getDifficulty());
        tag.m_128379_("IsSleeping", this.m_5803_());
        tag.m_128379_("HasBeenPetted", this.hasBeenPetted());
        tag.m_128379_("IsRespawn", this.isRespawn());
        tag.m_128350_("StoredYRot", this.getStoredYRot());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each synced key is applied only if present, so defaults from m_8097_ survive older tags.
        if (tag.m_128441_("Triggered")) setTriggered(tag.m_128471_("Triggered"));
        // Read without a presence check, so a missing key yields 0 and getMaxCooldown falls back
        // to 20. It is assigned before setCooldown runs, so a loaded cooldown larger than the
        // saved max raises the max.
        maxCooldown = tag.m_128451_("MaxCooldown");
        if (tag.m_128441_("CooldownTicks")) setCooldown(tag.m_128451_("CooldownTicks"));
        if (tag.m_128441_("Difficulty")) setDifficulty(tag.m_128451_("Difficulty"));
        if (tag.m_128441_("IsSleeping")) setSleeping(tag.m_128471_("IsSleeping"));
        if (tag.m_128441_("HasBeenPetted")) setHasBeenPetted(tag.m_128471_("HasBeenPetted"));
        if (tag.m_128441_("IsRespawn")) setRespawn(tag.m_128471_("IsRespawn"));
        if (tag.m_128441_("StoredYRot")) setStoredYRot(tag.m_128457_("StoredYRot"));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers every accessor with its starting value: untriggered, no cooldown, difficulty
        // 0, awake, unpetted, not in respawn mode and yaw 0.
        this.f_19804_.m_135372_(TRIGGERED, false);
        this.f_19804_.m_135372_(COOLDOWN_TICKS, 0);
        this.f_19804_.m_135372_(DIFFICULTY, 0);
        this.f_19804_.m_135372_(PLAYER_NEARBY, false);
        this.f_19804_.m_135372_(PLAYING_PET, false);
        this.f_19804_.m_135372_(PLAYING_PET_B, false);
        this.f_19804_.m_135372_(PLAYING_PET_C, false);
        this.f_19804_.m_135372_(IS_SLEEPING, false);
        this.f_19804_.m_135372_(HAS_BEEN_PETTED, false);
        this.f_19804_.m_135372_(IS_RESPAWN, false);
        this.f_19804_.m_135372_(STORED_YROT, 0f);
    }

    // ===== Accessors =====
    public boolean triggered() { return this.f_19804_.m_135370_(TRIGGERED); }
    public void setTriggered(boolean v) { this.f_19804_.m_135381_(TRIGGERED, v); }
    /**
     * Writes only on the false-to-true change, so repeated calls leave the synced value untouched.
     */
    protected void trigger() { if (!this.triggered()) this.f_19804_.m_135381_(TRIGGERED, true); }

    public int getCooldown() { return this.f_19804_.m_135370_(COOLDOWN_TICKS); }
    /**
     * Also raises maxCooldown when needed: setting 600 with a max of 200 makes the max 600, and
     * later countdown steps below 600 keep it there.
     */
    public void setCooldown(int ticks) { this.f_19804_.m_135381_(COOLDOWN_TICKS, ticks); if (ticks > maxCooldown) maxCooldown = ticks; }
    public boolean isOnCooldown() { return this.getCooldown() > 0; }
    /**
     * The fallback of 20 keeps the value positive when no cooldown has ever been set, since it is
     * passed on as the circle's full length.
     */
    public int getMaxCooldown() { return maxCooldown > 0 ? maxCooldown : 20; }
    /**
     * Called from the tick on both sides; it stops at 0 and never goes negative.
     */
    private void tickCooldown() { if (this.getCooldown() > 0) this.setCooldown(this.getCooldown() - 1); }

    public int getDifficulty() { return this.f_19804_.m_135370_(DIFFICULTY); }
    public void setDifficulty(int v) { this.f_19804_.m_135381_(DIFFICULTY, v); }
    public boolean isHardMode() { return this.getDifficulty() == 1; }
    public boolean isOverdoseMode() { return this.getDifficulty() == 2; }

    public boolean isPlayerNearby() { return this.f_19804_.m_135370_(PLAYER_NEARBY); }
    private void setPlayerNearby(boolean v) { this.f_19804_.m_135381_(PLAYER_NEARBY, v); }

    public boolean isPlayingPet() { return this.f_19804_.m_135370_(PLAYING_PET); }
    public boolean isPlayingPetB() { return this.f_19804_.m_135370_(PLAYING_PET_B); }
    private void setPlayingPet(boolean v) { this.f_19804_.m_135381_(PLAYING_PET, v); }
    private void setPlayingPetB(boolean v) { this.f_19804_.m_135381_(PLAYING_PET_B, v); }
    public boolean isPlayingPetC() { return this.f_19804_.m_135370_(PLAYING_PET_C); }
    private void setPlayingPetC(boolean v) { this.f_19804_.m_135381_(PLAYING_PET_C, v); }
    /**
     * True while any of the three pet sequences runs; this gates interaction, idle sounds and the
     * idle scan.
     */
    public boolean isPetting() { return this.isPlayingPet() || this.isPlayingPetB() || this.isPlayingPetC(); }

    public boolean m_5803_() { return this.f_19804_.m_135370_(IS_SLEEPING); }
    private void setSleeping(boolean v) { this.f_19804_.m_135381_(IS_SLEEPING, v); }

    // Docility persistence
    public boolean hasBeenPetted() { return this.f_19804_.m_135370_(HAS_BEEN_PETTED); }
    public void setHasBeenPetted(boolean v) { this.f_19804_.m_135381_(HAS_BEEN_PETTED, v); }

    // Respawn mode
    public boolean isRespawn() { return this.f_19804_.m_135370_(IS_RESPAWN); }
    public void setRespawn(boolean v) { this.f_19804_.m_135381_(IS_RESPAWN, v); }

    // Stored Y rotation, passed to boss on spawn
    public float getStoredYRot() { return this.f_19804_.m_135370_(STORED_YROT); }
    public void setStoredYRot(float v) { this.f_19804_.m_135381_(STORED_YROT, v); }

    // Only damage of the tagged type removes the fox; everything else is ignored
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            this.m_146870_();
            return true;
        }
        return false;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // The client returns SUCCESS without changing anything; every state change below happens
        // on the server and reaches clients through the synced data.
        if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        // Checked before triggered, so a click during a pet only shows the message and never
        // starts a second pet.
        if (this.isPetting()) {
            player.m_5661_(Component.m_237113_("Petting..."), true);
            return InteractionResult.SUCCESS;
        }
        // After triggering, the fox no longer pets or opens screens and hands the click to the
        // superclass.
        if (this.triggered()) return super.m_6071_(player, hand);

        if (player.m_6047_()) {
            // nextInt(3) returns 0, 1 or 2 with equal chance, selecting the first pet, pet_B or
            // pet_C.
            int petChoice = this.f_19796_.m_188503_(3);
            if (petChoice == 0) this.setPlayingPet(true);
            else if (petChoice == 1) this.setPlayingPetB(true);
            else this.setPlayingPetC(true);

            // This persistent flag is the precondition checked by onBattleTrigger's second check,
            // and it is never reset in this class.
            this.setHasBeenPetted(true);

            if (player instanceof ServerPlayer serverPlayer) {
                TravelopticsCriteriaTriggers.EVENT.trigger(serverPlayer, "pet_snow_fox");
            }
            return InteractionResult.SUCCESS;
        }

        // Regular click: open boss screen. On respawn, open the Zaevorath screen instead.
        if (player instanceof ServerPlayer serverPlayer) {
            // The packet carries this entity's id alongside the screen id.
            String screenId = this.isRespawn() ? "zaevorath_boss" : "snow_fox";
            TravelopticsMessages.sendToPlayer(
                    new OpenBossScreenPacket(screenId, this.m_19879_()), serverPlayer);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs before the side split, so the cooldown counts down on both client and server.
        this.tickCooldown();

        // ===== Client-side =====
        if (this.m_9236_().f_46443_) {
            // While sleeping, a particle spawns on each tick where the tick count is a multiple of
            // 8, and after the third a 40-tick gap starts. For example, puffs at 0, 8 and 16 are
            // followed by a gap used up on ticks 17 to 56, so puffing resumes at 64.
            if (this.m_5803_()) {
                // Sleep Z particles (client)
                if (this.sleepZGapTick > 0) {
                    this.sleepZGapTick--;
                } else if (this.f_19797_ % 8 == 0) {
                    spawnSleepZParticles();
                    this.sleepZCount++;
                    if (this.sleepZCount >= 3) {
                        this.sleepZCount = 0;
                        this.sleepZGapTick = 40;
                    }
                }
            } else {
                // Resetting on wake makes the next sleep begin with a full burst of three instead
                // of a leftover pause.
                this.sleepZCount = 0;
                this.sleepZGapTick = 0;
            }
            // Called every client tick whether or not the fox is asleep, with the cooldown state
            // and its full length.
            ZaevorathRespawnCooldown.drawCooldownMoonCircle(
                    this, this.isOnCooldown(), this.getCooldown(), this.getMaxCooldown());
        }

        // ===== Server-side =====
        if (!this.m_9236_().f_46443_) {
            // Priority on the server is triggered, then petting, then the idle scan, so nearby and
            // sleeping are frozen at their last values while either sequence runs.
            if (this.triggered()) {
                currentAnimTime++;
                handleKeyframedSpawnSequence(currentAnimTime);
                // Effects are spawned at the current position before the removal call, since
                // removal ends further ticks for this entity.
                if (currentAnimTime > ANIM_DURATION) {
                    // === VANISH with burst effects ===
                    Vec3 pos = this.m_20182_();
                    // Big blood burst
                    MagicManager.spawnParticles(this.m_9236_(), ParticleHelper.BLOOD,
                            pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_,
                            80, 2.0, 0.5, 2.0, 0.35, false);
                    // Blood fog
                    MagicManager.spawnParticles(this.m_9236_(),
                            TravelopticsParticleHelper.BLOOD_FOG,
                            pos.f_82479_, pos.f_82480_ + 0.1, pos.f_82481_,
                            20, 2.5, 0.0, 3.5, 0.1, false);
                    // Tight blood burst around the fox before vanish
                    MagicManager.spawnParticles(this.m_9236_(), ParticleHelper.BLOOD,
                            pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_,
                            80, 0.3, 0.3, 0.3, 0.35, false);
                    this.m_146870_();
                }
            } else if (this.isPetting()) {
                // The counter advances before the keyframe handler runs, so the handlers see ticks
                // starting at 1.
                currentPetAnimTime++;
                if (this.isPlayingPet()) {
                    handleKeyframedPetSequence(currentPetAnimTime);
                    if (currentPetAnimTime > PET_DURATION) { this.setPlayingPet(false); currentPetAnimTime = 0; }
                } else if (this.isPlayingPetB()) {
                    handleKeyframedPetBSequence(currentPetAnimTime);
                    if (currentPetAnimTime > PET_B_DURATION) { this.setPlayingPetB(false); currentPetAnimTime = 0; }
                } else if (this.isPlayingPetC()) {
                    handleKeyframedPetCSequence(currentPetAnimTime);
                    if (currentPetAnimTime > PET_C_DURATION) { this.setPlayingPetC(false); currentPetAnimTime = 0; }
                }
            } else if (this.f_19797_ % 2 == 0) {
                // The scan runs only on even tick counts and looks for any Player inside the
                // bounding box grown by 6 blocks on every side. The synced value is written only
                // when it changes.
                boolean playerNear = !this.m_9236_().m_45976_(
                        Player.class, this.m_20191_().m_82400_(6.0D)).isEmpty();
                if (playerNear != this.isPlayerNearby()) this.setPlayerNearby(playerNear);
                // A cooldown puts the fox to sleep even with players beside it, and an empty area
                // puts it to sleep regardless of cooldown.
                boolean shouldSleep = this.isOnCooldown() || !playerNear;
                if (shouldSleep != this.m_5803_()) this.setSleeping(shouldSleep);
            }
        }
    }

    // ===== Boss Trigger =====
    @Override
    public void onBattleTrigger(ServerPlayer player, int difficulty) {
        // Checks run in order, and each one after the first runs only while canTrigger is still
        // true, so blockMessage names the first check that failed and later checks, including the
        // item payment, are skipped.
        boolean canTrigger = true;
        Component blockMessage = null;

        if (!player.m_7500_()) { // skip all validation in creative
            // Check 1: Cooldown
            if (this.isOnCooldown()) {
                canTrigger = false;
                // Integer division truncates; for example, 130 remaining ticks shows as 6 seconds
                // and anything under 20 shows as 0.
                int seconds = this.getCooldown() / 20;
                blockMessage = Component.m_237110_(
                        "entity.traveloptics.message.snow_fox.cooldown_on",
                        new Object[]{seconds});
            }

            // Check 2: Must be petted first
            if (canTrigger && !this.hasBeenPetted()) {
                canTrigger = false;
                blockMessage = Component.m_237115_(
                        "entity.traveloptics.message.snow_fox.requires_pet");
            }

            // Check 3: Story progression gate
            if (canTrigger && CommonConfig.bossSpawnRequiresStoryProgression.get()) {
                // Progress is tested against the registry key of the registered NIGHTWARDEN_BOSS
                // type.
                ResourceLocation nightwardenKey =
                        EntityType.m_20613_(
                                TravelopticsEntities.NIGHTWARDEN_BOSS.get());

                // A player without the capability counts as having no progress.
                boolean hasProgress = player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION)
                        .map(prog -> prog.hasKilledEntity(nightwardenKey))
                        .orElse(false);

                if (!hasProgress) {
                    // Check nearby party members
                    AABB searchBox =
                            player.m_20191_().m_82400_(15.0D);
                    // The search box is the triggering player's bounding box grown by 15 blocks,
                    // so any ServerPlayer inside it, including the triggering player, can satisfy
                    // the gate.
                    List<ServerPlayer> nearbyPlayers =
                            player.m_9236_().m_45976_(ServerPlayer.class, searchBox);
                    hasProgress = nearbyPlayers.stream().anyMatch(
                            nearby -> nearby.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION)
                                    .map(prog -> prog.hasKilledEntity(nightwardenKey))
                                    .orElse(false));
                }

                if (!hasProgress) {
                    canTrigger = false;
                    blockMessage = Component.m_237115_(
                            "entity.traveloptics.message.snow_fox.requires_nightwarden");
                }
            }

            // Check 4: consume 20 Sweet Berries
            if (canTrigger) {
                // Counts matching stacks in every slot index from 0 to m_6643_() minus 1 and sums
                // their sizes, so items split across several stacks all count.
                int berryCount = 0;
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    if (player.m_150109_().m_8020_(i).m_150930_(Items.f_42780_)) {
                        berryCount += player.m_150109_().m_8020_(i).m_41613_();
                    }
                }

                // Counting first means the item is taken only when at least 20 are present, so a
                // failed attempt never removes a partial amount.
                if (berryCount < 20) {
                    canTrigger = false;
                    blockMessage = Component.m_237115_(
                            "entity.traveloptics.message.snow_fox.requires_berries");
                } else {
                    consumeSweetBerries(player, 20);
                }
            }
        }

        // In creative mode every check is skipped, so the trigger happens with no item cost.
        // blockMessage is always set when this else branch runs, because each path that clears
        // canTrigger also assigns it.
        if (canTrigger) {
            // The difficulty is stored here and later copied into the boss on tick 170 of the
            // spawn sequence.
            setDifficulty(difficulty);
            trigger();
        } else {
            TravelopticsMessages.sendBossMessage(player, blockMessage,
                    TravelopticsColors.rgbToARGB(0x732023, 0.55f), 120, false);
        }
    }

    /**
     * Walks slots in order and shrinks each matching stack by the smaller of what is left and its
     * size. For example, stacks of 12 and 15 with an amount of 20 lose 12 and 8, leaving 0 and 7.
     * Callers must have checked that enough are present.
     */
    private void consumeSweetBerries(ServerPlayer player, int amount) {
        int remaining = amount;
        for (int i = 0; i < player.m_150109_().m_6643_() && remaining > 0; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(Items.f_42780_)) {
                int toRemove = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(toRemove);
                remaining -= toRemove;
            }
        }
    }

    // ===== Spawn animation sequence =====
    private void handleKeyframedSpawnSequence(int t) {
        // Timeline in server ticks after triggering: cues at 1, sounds at 15, 40, 65, 120 and 150,
        // the portal at 130, the boss at 170, impact frames at 175 and a final sound at 180, then
        // removal at 181.
        if (t == 1) {
            m_9236_().m_5594_(null, this.m_20183_().m_6630_(15),
                    TravelopticsSounds.ZAEVORATH_SHORT_GROWL_TENSE.get(),
                    this.m_5720_(), 3.0f, 1.0f);
            // Screen shake
            TOScreenShakeEntity.createScreenShake(
                    this.m_9236_(), this.m_20182_(),
                    32.0f, 0.02f, 15, 0, 60, false);
            // Chromatic aberration for players in range
            TravelopticsMessages.sendChromaticAberrationToRange(
                    this, this.m_20182_(), 32.0f, 1.0f, 100, 80, 20,
                    false);
        }
        // Each keyframe compares with ==, so it fires exactly once per run of the counter.
        if (t == 15) this.m_5496_(SoundEvents.f_11944_, 4.0f, 1.0f);
        if (t == 40) this.m_5496_(SoundEvents.f_11944_, 4.0f, 1.0f);
        if (t == 65) this.m_5496_(SoundEvents.f_11944_, 4.0f, 1.0f);
        if (t == 120) this.m_5496_(SoundEvents.f_11951_, 4.0f, 1.0f);

        // === PORTAL + BIG SHAKE (t=130) ===
        if (t == 130 && !m_9236_().f_46443_) {
            // Spawn end portal visual above fox
            EndPortalVisualEntity portal = new EndPortalVisualEntity(
                    TravelopticsEntities.END_PORTAL_VISUAL.get(), this.m_9236_());
            // The portal visual is placed 23 blocks above the fox, and the fox is set as its
            // owner.
            portal.m_6027_(this.m_20185_(), this.m_20186_() + 23.0, this.m_20189_());
            portal.setRadius(24.0f);
            portal.setDuration(120);
            portal.setColor(0x8E8DC1);
            portal.setOwner(this);
            m_9236_().m_7967_(portal);

            // Portal opening sound
            m_9236_().m_5594_(null, this.m_20183_().m_6630_(15),
                    SoundEvents.f_11860_, this.m_5720_(), 3.0f, 1.0f);

            // Screen shake from the portal
            TOScreenShakeEntity.createScreenShake(
                    m_9236_(), this.m_20182_().m_82520_(0, 10, 0),
                    64.0f, 0.025f, 15, 0, 10, false);

            // Cinematic letterboxing
            TravelopticsMessages.sendLetterboxToRange(
                    this, 20, 150, 20, 0.12f, 64.0);
        }

        // One sound is played at the fox and a second at the position 15 blocks above it.
        if (t == 150) {
            this.m_5496_(SoundEvents.f_11943_, 4.0f, 1.0f);
            m_9236_().m_5594_(null, this.m_20183_().m_6630_(15),
                    TravelopticsSounds.ZAEVORATH_VERY_SHORT_GROWL.get(),
                    this.m_5720_(), 4.0f, 1.0f);
        }

        // === SPAWN REAL BOSS (t=170) ===
        if (t == 170 && !m_9236_().f_46443_) {
            // The boss takes the fox's position, yaw, stored yaw and difficulty before m_6518_
            // runs, so spawn finalization sees those values.
            ZaevorathBossEntity boss = new ZaevorathBossEntity(
                    TravelopticsEntities.ZAEVORATH_BOSS.get(), m_9236_());
            boss.m_20219_(this.m_20182_());
            boss.m_146922_(this.m_146908_());
            boss.setStoredYRot(this.getStoredYRot());
            boss.setDifficulty(this.getDifficulty());
            // Finalize spawn
            boss.m_6518_((ServerLevel) m_9236_(),
                    m_9236_().m_6436_(boss.m_20097_()),
                    MobSpawnType.TRIGGERED, null, null);
            // Gank attributes: scale HP/DMG/SpellRes with nearby player count
            int playerCount = Math.max(
                    m_9236_().m_45976_(Player.class,
                    boss.m_20191_().m_82400_(32.0D)).size(), 1);
            // MULTIPLY_BASE adds the amount times the base value. With 3 players in the 32-block
            // box, health gains 100% of base, damage 50% and spell resistance 20%; with a single
            // player every modifier is 0.
            boss.m_21204_().m_22146_(Attributes.f_22276_)
                    .m_22125_(new AttributeModifier("Gank Health Bonus",
                            (playerCount - 1) * 0.50D,
                            AttributeModifier.Operation.MULTIPLY_BASE));
            // Health is set from m_21233_ right after the health modifier is added, so it picks up
            // the scaled value.
            boss.m_21153_(boss.m_21233_());
            boss.m_21204_().m_22146_(Attributes.f_22281_)
                    .m_22125_(new AttributeModifier("Gank Damage Bonus",
                            (playerCount - 1) * 0.25D,
                            AttributeModifier.Operation.MULTIPLY_BASE));
            boss.m_21204_().m_22146_(AttributeRegistry.SPELL_RESIST.get())
                    .m_22125_(new AttributeModifier("Gank Spell Resist Bonus",
                            (playerCount - 1) * 0.10D,
                            AttributeModifier.Operation.MULTIPLY_BASE));
            // The boss is added to the level before its spawn animation and timed color are
            // started on it.
            boss.m_21530_();
            m_9236_().m_7967_(boss);
            boss.triggerSpawnAnimation();
            boss.setTimedLunarColor(40, 20);
        }

        // === IMPACT FRAMES (t=175) ===
        if (t == 175 && !m_9236_().f_46443_) {
            // Impact frames are sent to everyone within 64 blocks, and a single star particle
            // spawns 10 blocks above the fox.
            TravelopticsMessages.sendImpactFrameToRange(this, 64.0f,
                    TravelopticsImpactFramePresets.sequence(
                            TravelopticsImpactFramePresets.NATURE_SHADOWS,
                            TravelopticsImpactFramePresets.NATURE_TONES));
            MagicManager.spawnParticles(m_9236_(),
                    new AnimatedStarNatureParticleOptions(12.5f, 7),
                    this.m_20185_(), this.m_20186_() + 10, this.m_20189_(),
                    1, 0, 0, 0, 0, true);
        }

        // === FINAL SOUND (t=180) ===
        if (t == 180) {
            // 60% chance for the fox sound, otherwise the Wilhelm scream
            if (this.f_19796_.m_188501_() < 0.6f) {
                this.m_5496_(SoundEvents.f_11949_, 6.0f, 1.0f);
            } else {
                this.m_5496_(TravelopticsSounds.WILHELM_SCREAM.get(), 3.0f, 1.0f);
            }
        }
    }

    /**
     * Pet sound keyframes; each tick used is below its duration (75, 35 and 22), so every sound
     * plays before the flag clears.
     */
    private void handleKeyframedPetSequence(int t) {
        if (t == 10) this.m_5496_(SoundEvents.f_11944_, 1.5f, 1.0f);
        if (t == 30) this.m_5496_(SoundEvents.f_11943_, 1.5f, 1.0f);
        if (t == 55) this.m_5496_(SoundEvents.f_11944_, 1.5f, 1.0f);
    }

    private void handleKeyframedPetBSequence(int t) {
        if (t == 5) this.m_5496_(SoundEvents.f_11943_, 1.5f, 1.0f);
        if (t == 20) this.m_5496_(SoundEvents.f_11951_, 1.5f, 1.0f);
    }

    private void handleKeyframedPetCSequence(int t) {
        if (t == 5) this.m_5496_(SoundEvents.f_11951_, 1.5f, 1.0f);
        if (t == 15) this.m_5496_(SoundEvents.f_11944_, 1.5f, 1.0f);
    }

    // ===== Sleep Z's (client) =====
    private void spawnSleepZParticles() {
        // The particle is placed 0.35 blocks ahead along the horizontal look direction, shifted at
        // random by up to a quarter of the entity's width on X and Z.
        Vec3 look = this.m_20154_();
        Vec3 flatForward = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_().m_82490_(0.35);
        double bbW = this.m_20205_() * 0.5;
        double spawnX = this.m_20185_() + flatForward.f_82479_ + (this.f_19796_.m_188500_() - 0.5) * bbW;
        // Height falls between 25% and 50% of the entity's height above its feet.
        double spawnY = this.m_20186_() + this.m_20206_() * 0.25 + this.f_19796_.m_188500_() * this.m_20206_() * 0.25;
        double spawnZ = this.m_20189_() + flatForward.f_82481_ + (this.f_19796_.m_188500_() - 0.5) * bbW;
        this.m_9236_().m_7106_(
                new SleepZParticleOptions(
                        0xCCDDFF, 0.06f, 0.035f, 50),
                spawnX, spawnY, spawnZ, 0, 0, 0);
    }

    // ===== Immobile & sound overrides =====
    @Override public boolean m_6087_() { return true; }
    /**
     * Empty bodies in this group discard whatever vector, scale or entity is passed in, and the
     * overridden flags return fixed answers.
     */
    public boolean m_6094_() { return false; }
    public boolean m_6063_() { return false; }
    public PushReaction m_7752_() { return PushReaction.BLOCK; }
    public void m_7334_(Entity entity) {}
    @Override public void m_5997_(double x, double y, double z) {}
    public void m_147240_(double s, double x, double z) {}
    @Override public void m_20256_(Vec3 motion) {}
    @Override public void m_20334_(double x, double y, double z) {}
    @Override public boolean m_5829_() { return true; }
    protected boolean m_8028_() { return false; }
    public boolean m_21532_() { return true; }
    /**
     * Returns 40 to 99 ticks when no player is nearby and 60 to 159 otherwise, since nextInt(n)
     * yields 0 to n minus 1.
     */
    public int m_8100_() {
        if (!this.isPlayerNearby()) return 40 + this.f_19796_.m_188503_(60);
        return 60 + this.f_19796_.m_188503_(100);
    }
    /**
     * Returns null while triggered or petting, so the keyframed sounds play without this sound
     * overlapping them; sleeping and awake states each pick their own sound.
     */
    protected SoundEvent m_7515_() {
        if (this.triggered() || this.isPetting()) return null;
        if (this.m_5803_()) return SoundEvents.f_11950_;
        return SoundEvents.f_11944_;
    }

    // ===== GeckoLib =====
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar c) {
        // A single controller with a 3-tick transition is driven entirely by animationPredicate.
        c.add(new AnimationController<>(this, "idle", 3, this::animationPredicate));
    }

    private PlayState animationPredicate(AnimationState<SnowFoxEntity> event) {
        // The order matters: triggered overrides any pet, the pets override sleep, and sit_idle is
        // the fallback.
        if (this.triggered()) event.getController().setAnimation(triggerAnim);
        else if (this.isPlayingPet()) event.getController().setAnimation(petAnim);
        else if (this.isPlayingPetB()) event.getController().setAnimation(petBanim);
        else if (this.isPlayingPetC()) event.getController().setAnimation(petCanim);
        else if (this.m_5803_()) event.getController().setAnimation(sleepIdle);
        else event.getController().setAnimation(sitIdle);
        return PlayState.CONTINUE;
    }

    /**
     * Both return false unconditionally.
     */
    public boolean shouldBeExtraAnimated() { return false; }
    public boolean shouldAlwaysAnimateHead() { return false; }
}
