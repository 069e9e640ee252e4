/*
 * Holds the client's static copy of one player's story progression: killed entity types, echo pity
 * counters and the lost fifty-fifty flag, reversal combo stacks, fall immunity, the Flames Reborn
 * anchor, Lingering Strain and cooldowns. handleSync overwrites every field at once from server
 * data, and the getters read these values anywhere on the client in between. Only the cooldowns
 * change locally, through tickCooldowns, so they count down between syncs. reset returns every
 * field to its starting value, and because all state is static there is one shared copy per
 * client.
 */
package com.ralberex.traveloptics.api.capability;

import com.ralberex.traveloptics.effects.flames_reborn.FlamesRebornHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

// Client-side cache for story progression data.
// Updated when receiving sync packets from the server.
@OnlyIn(Dist.CLIENT)
public class ClientStoryProgressionData {
    private static final Set<ResourceLocation> killedEntityTypes = new HashSet<>();
    private static int echoPullPityCount = 0;
    private static int echoBonusSpellPityCount = 0;
    private static boolean echoLostFiftyFifty = false;
    private static int reversalComboStacks = 0;
    private static boolean fallImmunity = false;
    private static FlamesRebornHandler.RecordedPosition flamesRebornAnchor = null;
    private static float lingeringStrainDamage = 0f;
    private static int lingeringStrainInstalments = 0;
    // Cooldown keys (mirrors PlayerStoryProgressionData). Updated by sync;
    // ticked client-side so they decrement between sync packets.
    private static final Map<String, Integer> cooldowns = new HashMap<>();

    public static boolean hasKilledEntity(ResourceLocation entityTypeKey) {
        return killedEntityTypes.contains(entityTypeKey);
    }

    /**
     * Returns a read-only view of the live set, so callers see later syncs but cannot change the
     * cache through it.
     */
    public static Set<ResourceLocation> getKilledEntityTypes() {
        return Collections.unmodifiableSet(killedEntityTypes);
    }

    public static int getEchoPullPityCount() {
        return echoPullPityCount;
    }

    public static int getEchoBonusSpellPityCount() {
        return echoBonusSpellPityCount;
    }

    public static boolean hasEchoLostFiftyFifty() {
        return echoLostFiftyFifty;
    }

    public static int getReversalComboStacks() {
        return reversalComboStacks;
    }

    public static boolean hasFallImmunity() {
        return fallImmunity;
    }

    public static int getCooldown(String key) {
        return cooldowns.getOrDefault(key, 0);
    }

    /**
     * A present key means the cooldown is active, because tickCooldowns drops an entry as soon as
     * it reaches 0.
     */
    public static boolean isOnCooldown(String key) {
        return cooldowns.containsKey(key);
    }

    // Client-side decrement between sync packets.
    public static void tickCooldowns() {
        // Decrements first and removes second, so a value of 1 becomes 0 and is dropped in the
        // same call, and isOnCooldown turns false as soon as the count runs out.
        cooldowns.replaceAll((k, v) -> v - 1);
        cooldowns.values().removeIf(v -> v <= 0);
    }

    public static FlamesRebornHandler.RecordedPosition getFlamesRebornAnchor() {
        return flamesRebornAnchor;
    }

    public static boolean hasFlamesRebornAnchor() {
        return flamesRebornAnchor != null;
    }

    public static float getLingeringStrainDamage() {
        return lingeringStrainDamage;
    }

    public static int getLingeringStrainInstalments() {
        return lingeringStrainInstalments;
    }

    /**
     * Uses the instalment count rather than the damage to decide whether strain is active, the
     * same check the server-side data uses.
     */
    public static boolean hasLingeringStrain() {
        return lingeringStrainInstalments > 0;
    }

    // Called when receiving sync packet from server
    public static void handleSync(Set<ResourceLocation> killed, int pullPityCount, int bonusSpellPityCount,
                                  boolean lostFiftyFifty, Map<String, Integer> cooldownMap, int reversalStacks,
                                  boolean hasFallImmunity, FlamesRebornHandler.RecordedPosition recordedPosition,
                                  float lingeringDamage, int lingeringInstalments) {
        // Clears before adding so the set matches the server exactly and drops types the server no
        // longer lists; elements are copied in, so later changes to the argument set do not reach
        // this cache.
        killedEntityTypes.clear();
        killedEntityTypes.addAll(killed);
        echoPullPityCount = pullPityCount;
        echoBonusSpellPityCount = bonusSpellPityCount;
        echoLostFiftyFifty = lostFiftyFifty;
        reversalComboStacks = reversalStacks;
        // Replaces the locally ticked counts with the server's, discarding any drift since the
        // last sync.
        cooldowns.clear();
        cooldowns.putAll(cooldownMap);
        fallImmunity = hasFallImmunity;
        // Stored as given, so a null anchor from the server makes hasFlamesRebornAnchor false.
        flamesRebornAnchor = recordedPosition;
        lingeringStrainDamage = lingeringDamage;
        lingeringStrainInstalments = lingeringInstalments;
    }

    // Clears all cached data
    public static void reset() {
        killedEntityTypes.clear();
        echoPullPityCount = 0;
        echoBonusSpellPityCount = 0;
        echoLostFiftyFifty = false;
        reversalComboStacks = 0;
        cooldowns.clear();
        fallImmunity = false;
        flamesRebornAnchor = null;
        lingeringStrainDamage = 0f;
        lingeringStrainInstalments = 0;
    }
}
