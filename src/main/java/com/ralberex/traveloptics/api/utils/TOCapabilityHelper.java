/*
 * Reads and writes a player's story-progression capability. It covers echo pity counters, a
 * lost-fifty-fifty flag, reversal combo stacks, named cooldowns, fall immunity, a flames-reborn
 * anchor and lingering strain. Server-side writers change the capability and then call
 * syncToPlayer for that player. Getters fall back to 0, false, 0f or null when the capability is
 * absent, and writers then do nothing. Cooldown methods accept any Player and sync only for a
 * ServerPlayer. The client-only wrappers at the end read the static ClientStoryProgressionData
 * instead of any capability.
 */
package com.ralberex.traveloptics.api.utils;

import com.ralberex.traveloptics.api.capability.ClientStoryProgressionData;
import com.ralberex.traveloptics.api.capability.PlayerStoryProgressionData;
import com.ralberex.traveloptics.api.capability.PlayerStoryProgressionProvider;
import com.ralberex.traveloptics.effects.flames_reborn.FlamesRebornHandler;
import com.ralberex.traveloptics.effects.reversal.ReversalComboManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Helper class for story-progression capability access, with client-side
 * wrappers reading the synced client data.
 */
public class TOCapabilityHelper {

    /**
     * Returns 0 when the capability is missing, so an absent capability cannot be told apart from
     * a zero count.
     */
    public static int getEchoPullPityCount(ServerPlayer player) {
        return player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION)
                .map(PlayerStoryProgressionData::getEchoPullPityCount).orElse(0);
    }

    /**
     * Stores the value and then syncs it to the same player; with no capability nothing is stored
     * or sent.
     */
    public static void setEchoPullPityCount(ServerPlayer player, int value) {
        player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(cap -> {
            cap.setEchoPullPityCount(value);
            cap.syncToPlayer(player);
        });
    }

    /**
     * Behaves exactly like setEchoPullPityCount(player, 0).
     */
    public static void resetEchoPullPityCount(ServerPlayer player) {
        player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(cap -> {
            cap.setEchoPullPityCount(0);
            cap.syncToPlayer(player);
        });
    }

    /**
     * Falls back to 0 when the player has no story-progression capability.
     */
    public static int getEchoBonusSpellPityCount(ServerPlayer player) {
        return player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION)
                .map(PlayerStoryProgressionData::getEchoBonusSpellPityCount).orElse(0);
    }

    /**
     * Behaves like setEchoBonusSpellPityCount(player, 0), including the sync.
     */
    public static void resetEchoBonusSpellPityCount(ServerPlayer player) {
        player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(cap -> {
            cap.setEchoBonusSpellPityCount(0);
            cap.syncToPlayer(player);
        });
    }

    /**
     * Reports false when the capability is absent.
     */
    public static boolean hasEchoLostFiftyFifty(ServerPlayer player) {
        return player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION)
                .map(PlayerStoryProgressionData::hasEchoLostFiftyFifty).orElse(false);
    }

    /**
     * The flag is synced immediately, so the client wrapper hasEchoLostFiftyFiftyClient can read
     * it.
     */
    public static void setEchoLostFiftyFifty(ServerPlayer player, boolean value) {
        player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(cap -> {
            cap.setEchoLostFiftyFifty(value);
            cap.syncToPlayer(player);
        });
    }

    /**
     * Mirrors setEchoPullPityCount, but for the bonus-spell counter.
     */
    public static void setEchoBonusSpellPityCount(ServerPlayer player, int value) {
        player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(cap -> {
            cap.setEchoBonusSpellPityCount(value);
            cap.syncToPlayer(player);
        });
    }

    /**
     * Lets the capability do the increment and returns its new stack count, syncing after every
     * call. It returns 0 only when no capability exists.
     */
    public static int addReversalComboStack(ServerPlayer player) {
        return player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).map(cap -> {
            int stacks = cap.addReversalComboStack();
            cap.syncToPlayer(player);
            return stacks;
        }).orElse(0);
    }

    /**
     * Clears all stacks through the capability and then syncs the emptied state.
     */
    public static void clearReversalComboStacks(ServerPlayer player) {
        player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(cap -> {
            cap.clearReversalComboStacks();
            cap.syncToPlayer(player);
        });
    }

    /**
     * Falls back to 0 stacks when the capability is missing.
     */
    public static int getReversalComboStacks(ServerPlayer player) {
        return player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION)
                .map(PlayerStoryProgressionData::getReversalComboStacks).orElse(0);
    }

    /**
     * Maps the stored stack count through ReversalComboManager.getComboMultiplier. With no
     * capability the count is 0, so the result is the manager's value for zero stacks.
     */
    public static float getReversalComboMultiplier(ServerPlayer player) {
        return ReversalComboManager.getComboMultiplier(getReversalComboStacks(player));
    }

    /**
     * Works for client or server players because it only reads the capability; it is false when
     * the capability is absent.
     */
    public static boolean isOnCooldown(Player player, String cooldownId) {
        return player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION)
                .map(cap -> cap.isOnCooldown(cooldownId)).orElse(false);
    }

    /**
     * Returns 0 for an absent capability; other values come from the capability.
     */
    public static int getCooldown(Player player, String cooldownId) {
        return player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION)
                .map(cap -> cap.getCooldown(cooldownId)).orElse(0);
    }

    /**
     * Only a ServerPlayer triggers a sync. On a client-side player the value changes locally and
     * nothing is sent.
     */
    public static void setCooldown(Player player, String cooldownId, int ticks) {
        player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(cap -> {
            cap.setCooldown(cooldownId, ticks);
            if (player instanceof ServerPlayer serverPlayer) cap.syncToPlayer(serverPlayer);
        });
    }

    /**
     * Like setCooldown, it syncs only when the player is a ServerPlayer.
     */
    public static void clearCooldown(Player player, String cooldownId) {
        player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(cap -> {
            cap.clearCooldown(cooldownId);
            if (player instanceof ServerPlayer serverPlayer) cap.syncToPlayer(serverPlayer);
        });
    }

    // --- Fall Immunity ---

    public static void grantFallImmunity(ServerPlayer player) {
        // Grants immunity on the capability and then syncs, so hasFallImmunityClient can see it.
        player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(cap -> {
            cap.grantFallImmunity();
            cap.syncToPlayer(player);
        });
    }

    /**
     * Syncs only when consumeFallImmunity reports true, so a call that consumes nothing sends no
     * update. It returns false without a capability.
     */
    public static boolean consumeFallImmunity(ServerPlayer player) {
        return player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION)
                .map(cap -> {
                    boolean consumed = cap.consumeFallImmunity();
                    if (consumed) cap.syncToPlayer(player);
                    return consumed;
                }).orElse(false);
    }

    // --- Flames Reborn Anchor ---

    public static void recordFlamesRebornAnchor(ServerPlayer player) {
        // Overwrites any earlier anchor with a new RecordedPosition built from three values read
        // from the player at call time, one of them taken from its current level.
        player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(cap -> {
            cap.setFlamesRebornAnchor(new FlamesRebornHandler.RecordedPosition(
                    player.m_20182_(),
                    player.m_9236_().m_46472_(),
                    player.m_21223_()));
            cap.syncToPlayer(player);
        });
    }

    /**
     * Returns null both when no anchor is stored and when the capability is missing, so callers
     * must null-check.
     */
    public static FlamesRebornHandler.RecordedPosition getFlamesRebornAnchor(Player player) {
        return player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION)
                .map(PlayerStoryProgressionData::getFlamesRebornAnchor).orElse(null);
    }

    /**
     * Stores null, which is what getFlamesRebornAnchor later returns.
     */
    public static void clearFlamesRebornAnchor(ServerPlayer player) {
        player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(cap -> {
            cap.setFlamesRebornAnchor(null);
            cap.syncToPlayer(player);
        });
    }

    // --- Lingering Strain ---

    public static void addLingeringStrain(ServerPlayer player, float damage) {
        // The capability's addLingeringStrain decides how the damage is stored; the helper only
        // adds the sync afterwards.
        player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(cap -> {
            cap.addLingeringStrain(damage);
            cap.syncToPlayer(player);
        });
    }

    /**
     * Returns 0f when the capability is absent.
     */
    public static float getLingeringStrainDamage(Player player) {
        return player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION)
                .map(PlayerStoryProgressionData::getLingeringStrainDamage).orElse(0f);
    }

    /**
     * Returns false when the capability is absent.
     */
    public static boolean hasLingeringStrain(Player player) {
        return player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION)
                .map(PlayerStoryProgressionData::hasLingeringStrain).orElse(false);
    }

    /**
     * Clears the store and syncs, even if it was already empty.
     */
    public static void clearLingeringStrain(ServerPlayer player) {
        player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(cap -> {
            cap.clearLingeringStrain();
            cap.syncToPlayer(player);
        });
    }

    /**
     * Takes one instalment from the lingering strain store and syncs
     * the updated state to the client when anything was taken.
     */
    public static float takeLingeringStrainInstalment(ServerPlayer player) {
        // Returns 0f without a capability, the same value as when nothing was taken. Zero or
        // negative amounts send no sync.
        return player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION)
                .map(cap -> {
                    float taken = cap.takeLingeringStrainInstalment();
                    if (taken > 0) cap.syncToPlayer(player);
                    return taken;
                }).orElse(0f);
    }

    // --- Client-Safe Wrappers ---

    @OnlyIn(Dist.CLIENT)
    public static int getEchoPullPityCountClient() {
        // Client-only because of @OnlyIn. It reads the static client copy and takes no player
        // argument.
        return ClientStoryProgressionData.getEchoPullPityCount();
    }

    /**
     * Same pattern: a read of the static client-side store.
     */
    @OnlyIn(Dist.CLIENT)
    public static int getEchoBonusSpellPityCountClient() {
        return ClientStoryProgressionData.getEchoBonusSpellPityCount();
    }

    @OnlyIn(Dist.CLIENT)
    public static boolean hasEchoLostFiftyFiftyClient() {
        return ClientStoryProgressionData.hasEchoLostFiftyFifty();
    }

    @OnlyIn(Dist.CLIENT)
    public static int getReversalComboStacksClient() {
        return ClientStoryProgressionData.getReversalComboStacks();
    }

    @OnlyIn(Dist.CLIENT)
    public static float getReversalComboMultiplierClient() {
        // Applies the same getComboMultiplier mapping as the server method, so both sides give
        // equal multipliers for equal stack counts.
        return ReversalComboManager.getComboMultiplier(ClientStoryProgressionData.getReversalComboStacks());
    }

    @OnlyIn(Dist.CLIENT)
    public static int getCooldownClient(String cooldownId) {
        // Reads the cooldown from client data by id; no capability lookup happens here.
        return ClientStoryProgressionData.getCooldown(cooldownId);
    }

    @OnlyIn(Dist.CLIENT)
    public static boolean isOnCooldownClient(String cooldownId) {
        return ClientStoryProgressionData.isOnCooldown(cooldownId);
    }

    @OnlyIn(Dist.CLIENT)
    public static boolean hasFallImmunityClient() {
        // Client counterpart of grantFallImmunity and consumeFallImmunity state.
        return ClientStoryProgressionData.hasFallImmunity();
    }

    @OnlyIn(Dist.CLIENT)
    public static FlamesRebornHandler.RecordedPosition getFlamesRebornAnchorClient() {
        // May return null when ClientStoryProgressionData holds no anchor.
        return ClientStoryProgressionData.getFlamesRebornAnchor();
    }

    @OnlyIn(Dist.CLIENT)
    public static boolean hasFlamesRebornAnchorClient() {
        // Presence check paired with getFlamesRebornAnchorClient.
        return ClientStoryProgressionData.hasFlamesRebornAnchor();
    }

    @OnlyIn(Dist.CLIENT)
    public static float getLingeringStrainDamageClient() {
        return ClientStoryProgressionData.getLingeringStrainDamage();
    }

    @OnlyIn(Dist.CLIENT)
    public static int getLingeringStrainInstalmentsClient() {
        // Exposes an instalment count that has no server-side getter in this helper.
        return ClientStoryProgressionData.getLingeringStrainInstalments();
    }

    @OnlyIn(Dist.CLIENT)
    public static boolean hasLingeringStrainClient() {
        // Client counterpart of hasLingeringStrain.
        return ClientStoryProgressionData.hasLingeringStrain();
    }
}
