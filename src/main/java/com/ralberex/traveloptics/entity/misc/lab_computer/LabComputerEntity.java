/*
 * Implements a stationary, GeckoLib-animated lab computer that players right-click to open a
 * hacking screen and that tracks each player's hacking progress. Interaction runs only on the
 * server: it starts a short synced cooldown, sends the player a packet with this entity's id, that
 * player's completed level count and the verified flag, and fires an advancement event. Per-player
 * progress and per-level reward-table overrides live in two maps that are written to and fully
 * replaced from NBT. The cooldown and verified flag are synced entity data, so clients see them
 * too.
 */
package com.ralberex.traveloptics.entity.misc.lab_computer;

import com.ralberex.traveloptics.api.render.screen.computer.windows.system_hack.SystemHackLevels;
import com.ralberex.traveloptics.api.system_hack.ISystemHackProgressEntity;
import com.ralberex.traveloptics.api.system_hack.SystemHackLevel;
import com.ralberex.traveloptics.init.TravelopticsCriteriaTriggers;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.network.OpenLabComputerPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class LabComputerEntity extends PathfinderMob implements GeoEntity, ISystemHackProgressEntity {
    /**
     * Set on each successful server-side interaction and counted down by one per tick, so a second
     * click within 20 ticks is passed over.
     */
    private static final int INTERACT_COOLDOWN_TICKS = 20; // 1 second
    private static final String REWARD_TABLE_TAG = "HackRewardTables";
    private static final String PROGRESS_TAG = "SystemHackProgress";

    /**
     * Both accessors are registered in m_8097_ with defaults 0 and false, and they are read and
     * written through the getters and setters below.
     */
    private static final EntityDataAccessor<Integer> INTERACT_COOLDOWN = SynchedEntityData.m_135353_(LabComputerEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> VERIFIED = SynchedEntityData.m_135353_(LabComputerEntity.class, EntityDataSerializers.f_135035_);

    private final AnimatableInstanceCache animCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Keyed by level id string; holds only overrides, and getHackRewardTable falls back to the
     * level's own table when none is present.
     */
    private final Map<String, ResourceLocation> hackRewardOverrides = new HashMap<>();
    /**
     * Maps a player UUID to that player's number of completed levels, kept within
     * 0..SystemHackLevels.count() by clampLevel on every write.
     */
    private final Map<UUID, Integer> hackProgress = new HashMap<>();

    public LabComputerEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
        this.f_19794_ = false;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1024.0)
                .m_22268_(Attributes.f_22278_, 100.0)
                .m_22268_(Attributes.f_22279_, 0.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(INTERACT_COOLDOWN, 0);
        this.f_19804_.m_135372_(VERIFIED, false);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("InteractCooldown", getInteractCooldown());
        tag.m_128379_("Verified", isVerified());
        ListTag progress = new ListTag();
        hackProgress.forEach((playerId, completed) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Player", playerId);
            entry.m_128405_("Level", completed);
            progress.add(entry);
        });
        tag.m_128365_(PROGRESS_TAG, progress);
        if (!hackRewardOverrides.isEmpty()) {
            CompoundTag overrides = new CompoundTag();
            hackRewardOverrides.forEach((levelId, table) -> overrides.m_128359_(levelId, table.toString()));
            tag.m_128365_(REWARD_TABLE_TAG, overrides);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("InteractCooldown")) {
            setInteractCooldown(tag.m_128451_("InteractCooldown"));
        }
        if (tag.m_128441_("Verified")) {
            setVerified(tag.m_128471_("Verified"));
        }
        hackProgress.clear();
        // NBT type 9 is a list and 10 a compound. Entries lacking a Player UUID are skipped, and
        // levels are clamped: with 5 levels, a saved 7 loads as 5 and -2 loads as 0.
        if (tag.m_128425_(PROGRESS_TAG, 9)) {
            ListTag progress = tag.m_128437_(PROGRESS_TAG, 10);
            for (int i = 0; i < progress.size(); i++) {
                CompoundTag entry = progress.m_128728_(i);
                if (entry.m_128403_("Player")) {
                    hackProgress.put(entry.m_128342_("Player"), clampLevel(entry.m_128451_("Level")));
                }
            }
        }
        hackRewardOverrides.clear();
        if (tag.m_128441_(REWARD_TABLE_TAG)) {
            CompoundTag overrides = tag.m_128469_(REWARD_TABLE_TAG);
            for (String levelId : overrides.m_128431_()) {
                // Entries whose string parses to null are dropped, so one bad table name does not
                // stop the other overrides from loading.
                ResourceLocation table = ResourceLocation.m_135820_(overrides.m_128461_(levelId));
                if (table != null) {
                    hackRewardOverrides.put(levelId, table);
                }
            }
        }
    }

    public int getInteractCooldown() {
        return this.f_19804_.m_135370_(INTERACT_COOLDOWN);
    }

    public void setInteractCooldown(int cooldown) {
        this.f_19804_.m_135381_(INTERACT_COOLDOWN, cooldown);
    }

    public boolean isOnInteractCooldown() {
        return getInteractCooldown() > 0;
    }

    /**
     * Decrements only while positive, so the cooldown settles at 0 and never goes negative.
     */
    private void tickInteractCooldown(){
        if(getInteractCooldown() > 0){
            setInteractCooldown(getInteractCooldown()-1);
        }
    }

    public boolean isVerified() {
        return this.f_19804_.m_135370_(VERIFIED);
    }

    public void setVerified(boolean verified) {
        this.f_19804_.m_135381_(VERIFIED, verified);
    }

    /**
     * Players with no entry read as 0 completed levels.
     */
    @Override
    public int getCompletedHackLevels(UUID playerId) {
        return hackProgress.getOrDefault(playerId, 0);
    }

    @Override
    public void setCompletedHackLevels(UUID playerId, int completedLevels) {
        hackProgress.put(playerId, clampLevel(completedLevels));
    }

    /**
     * Looks up an override by level.id() first and otherwise uses the level's own reward table.
     */
    @Override
    public ResourceLocation getHackRewardTable(SystemHackLevel level) {
        ResourceLocation override = hackRewardOverrides.get(level.id());
        return override != null ? override : level.rewardTable();
    }

    /**
     * Bounds the count to 0..SystemHackLevels.count(); for example, with 5 levels, 9 becomes 5.
     */
    private static int clampLevel(int completedLevels) {
        return Math.max(0, Math.min(completedLevels, SystemHackLevels.count()));
    }

    /**
     * Passing null removes the override, so that level returns to its default reward table.
     */
    public void setHackRewardTable(String levelId, ResourceLocation table) {
        if (table == null) {
            hackRewardOverrides.remove(levelId);
            return;
        }
        hackRewardOverrides.put(levelId, table);
    }

    public void clearHackRewardTables() {
        hackRewardOverrides.clear();
    }

    public void resetHackProgress(UUID playerId) {
        hackProgress.remove(playerId);
    }

    public void resetAllHackProgress() {
        hackProgress.clear();
    }

    /**
     * Uses >= so a count equal to the total number of levels counts as complete.
     */
    public boolean hasCompletedAllHackLevels(UUID playerId) {
        return getCompletedHackLevels(playerId) >= SystemHackLevels.count();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        tickInteractCooldown();
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (this.isOnInteractCooldown()) {
            return InteractionResult.PASS;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            this.setInteractCooldown(INTERACT_COOLDOWN_TICKS);
            TravelopticsMessages.sendToPlayer(
                    new OpenLabComputerPacket(m_19879_(), getCompletedHackLevels(serverPlayer.m_20148_()), isVerified()),
                    serverPlayer
            );
            TravelopticsCriteriaTriggers.EVENT.trigger(serverPlayer, "access_lab_computer");
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return true;
    }

    @Override
    protected boolean m_8028_() {
        return false;
    }

    @Override
    public boolean m_21532_() {
        return true;
    }

    @Override
    public boolean m_20147_() {
        return true;
    }

    @Override
    public void m_7023_(Vec3 vec) {
    }

    @Override
    public void m_147240_(double strength, double x, double z) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animCache;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        AnimationController<LabComputerEntity> controller = new AnimationController<>(this, "idle", 0, this::animationPredicate);
        controllerRegistrar.add(controller);
    }

    private PlayState animationPredicate(AnimationState<LabComputerEntity> event) {
        // Sets the looping "idle" animation on every call and always returns CONTINUE, so the loop
        // never stops.
        event.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
        return PlayState.CONTINUE;
    }
}
