/*
 * Holds one player's server-side story progression and the timers that act on it: killed entity
 * types, echo pull and bonus-spell pity counters, the lost fifty-fifty flag, reversal combo
 * stacks, a one-shot fall immunity, the Flames Reborn anchor, a Lingering Strain damage debt and
 * named cooldowns. Cooldowns and Lingering Strain advance only through repeated calls to
 * tickCooldowns and takeLingeringStrainInstalment, and each call counts as one tick. saveNBTData
 * and loadNBTData persist this state, and copyFrom moves it between instances. syncToPlayer sends
 * a snapshot whose fields line up with the parameters of ClientStoryProgressionData.handleSync.
 */
package com.ralberex.traveloptics.api.capability;

import com.ralberex.traveloptics.effects.flames_reborn.FlamesRebornHandler;
import com.ralberex.traveloptics.effects.reversal.ReversalComboManager;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.network.SyncStoryProgressionPacket;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Player story progression data capability.
// Tracks story-specific progression like kill-based prerequisites.
public class PlayerStoryProgressionData {
    private final Set<ResourceLocation> killedEntityTypes = new HashSet<>();
    private int echoPullPityCount = 0;
    private int echoBonusSpellPityCount = 0;
    private boolean echoLostFiftyFifty = false;
    private int reversalComboStacks = 0;
    private boolean fallImmunity = false;
    private FlamesRebornHandler.RecordedPosition flamesRebornAnchor = null;
    // Lingering Strain: damage still owed, paid back in instalments.
    private float lingeringStrainDamage = 0f;
    // Instalments remaining.
    private int lingeringStrainInstalments = 0;
    private int lingeringStrainTicks = 0; // Ticks until the next instalment is paid
    private static final int LINGERING_STRAIN_INTERVAL = 30; // 1.5s per instalment
    // Cooldown keys -> remaining ticks. Expired entries are dropped on tick.
    private final Map<String, Integer> cooldowns = new HashMap<>();

    // Marks an entity type as killed by player
    public void markEntityKilled(ResourceLocation entityTypeKey) {
        // Because this is a set, repeated kills of one type are recorded once.
        killedEntityTypes.add(entityTypeKey);
    }

    // Checks if player has killed a specific entity type
    public boolean hasKilledEntity(ResourceLocation entityTypeKey) {
        return killedEntityTypes.contains(entityTypeKey);
    }

    // Gets all killed entity types
    public Set<ResourceLocation> getKilledEntityTypes() {
        // A read-only view of the live set: it reflects later kills, but callers cannot add to it
        // or remove from it.
        return Collections.unmodifiableSet(killedEntityTypes);
    }

    public int getEchoPullPityCount() {
        return echoPullPityCount;
    }

    public void setEchoPullPityCount(int echoPullPityCount) {
        this.echoPullPityCount = echoPullPityCount;
    }

    public void incrementEchoPullPityCount() {
        this.echoPullPityCount += 1;
    }

    public int getEchoBonusSpellPityCount() {
        return echoBonusSpellPityCount;
    }

    public void setEchoBonusSpellPityCount(int echoBonusSpellPityCount) {
        this.echoBonusSpellPityCount = echoBonusSpellPityCount;
    }

    public void incrementEchoBonusSpellPityCount() {
        this.echoBonusSpellPityCount += 1;
    }

    public boolean hasEchoLostFiftyFifty() {
        return echoLostFiftyFifty;
    }

    public void setEchoLostFiftyFifty(boolean echoLostFiftyFifty) {
        this.echoLostFiftyFifty = echoLostFiftyFifty;
    }

    public int getReversalComboStacks() {
        return reversalComboStacks;
    }

    public void setReversalComboStacks(int reversalComboStacks) {
        // Negative values are clamped, so -3 is stored as 0.
        this.reversalComboStacks = Math.max(0, reversalComboStacks);
    }

    public int addReversalComboStack() {
        // The new count comes from ReversalComboManager.incrementStacks, and the stored result is
        // what gets returned.
        this.reversalComboStacks = ReversalComboManager.incrementStacks(this.reversalComboStacks);
        return this.reversalComboStacks;
    }

    public void clearReversalComboStacks() {
        this.reversalComboStacks = 0;
    }

    // Starts / replaces a cooldown.
    // Ticks <= 0 simply clears the key.
    public void setCooldown(String key, int ticks) {
        if (ticks <= 0) {
            cooldowns.remove(key);
        } else {
            cooldowns.put(key, ticks);
        }
    }

    // Remaining ticks on a cooldown (0 = ready).
    public int getCooldown(String key) {
        return cooldowns.getOrDefault(key, 0);
    }

    // True while this cooldown key is still active.
    public boolean isOnCooldown(String key) {
        // Relies on setCooldown and tickCooldowns never keeping a value at or below 0, so the key
        // being present is enough to mean active.
        return cooldowns.containsKey(key);
    }

    // Clears a single cooldown immediately.
    public void clearCooldown(String key) {
        cooldowns.remove(key);
    }

    // Read-only view of all active cooldowns (key -> remaining ticks).
    public Map<String, Integer> getCooldowns() {
        return Collections.unmodifiableMap(cooldowns);
    }

    // Decrements every active cooldown and drops the ones that have elapsed.
    public void tickCooldowns() {
        if (cooldowns.isEmpty()) return;
        // An explicit iterator lets expired entries be removed during the loop with it.remove,
        // which avoids a ConcurrentModificationException.
        Iterator<Map.Entry<String, Integer>> it = cooldowns.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> e = it.next();
            int left = e.getValue() - 1;
            // A value of 1 is removed instead of being stored as 0, so getCooldown falls from 1
            // straight to its default 0 and isOnCooldown turns false on the same call.
            if (left <= 0) {
                it.remove();
            } else {
                e.setValue(left);
            }
        }
    }

    // Flames Reborn fall immunity
    public void grantFallImmunity() {
        this.fallImmunity = true;
    }

    /**
     * One-shot: returns true on the first call after grantFallImmunity, then false on every later
     * call until immunity is granted again.
     */
    public boolean consumeFallImmunity() {
        if (this.fallImmunity) {
            this.fallImmunity = false;
            return true;
        }
        return false;
    }

    // Flames Reborn anchor.
    public FlamesRebornHandler.RecordedPosition getFlamesRebornAnchor() {
        return flamesRebornAnchor;
    }

    public void setFlamesRebornAnchor(FlamesRebornHandler.RecordedPosition anchor) {
        this.flamesRebornAnchor = anchor;
    }

    // Adds damage to the Lingering Strain debt.
    public void addLingeringStrain(float damage) {
        // Damage accumulates, so new strain is added to whatever is still owed.
        this.lingeringStrainDamage += damage;
        // (Re)start the instalment clock only if no instalments are active.
        if (this.lingeringStrainInstalments <= 0) {
            // While instalments are running, the countdown keeps its current value, so adding
            // strain does not delay the next payout.
            this.lingeringStrainTicks = LINGERING_STRAIN_INTERVAL;
        }
        // A fresh Lingering Strain debt always pays out over 4 instalments.
        this.lingeringStrainInstalments = 4;
    }

    public float getLingeringStrainDamage() {
        return lingeringStrainDamage;
    }

    public int getLingeringStrainInstalments() {
        return lingeringStrainInstalments;
    }

    // True while any Lingering Strain damage is still owed (i.e. some instalments
    // remain).
    public boolean hasLingeringStrain() {
        return this.lingeringStrainInstalments > 0;
    }

    // Clears any outstanding Lingering Strain.
    public void clearLingeringStrain() {
        this.lingeringStrainDamage = 0f;
        this.lingeringStrainInstalments = 0;
        this.lingeringStrainTicks = 0;
    }

    // Consumes one instalment if due. Returns the damage to apply this interval
    // (0 if none is due yet).
    public float takeLingeringStrainInstalment() {
        // With no instalments active this returns 0 and leaves the countdown alone.
        if (lingeringStrainInstalments <= 0) return 0f;
        lingeringStrainTicks--;
        if (lingeringStrainTicks <= 0) {
            // Splits what is still owed evenly over the instalments left. For example, after
            // addLingeringStrain(20) the 30th call pays 20/4 = 5 and leaves 15 over 3. If 9 more
            // is added at that point, the debt becomes 24 with instalments reset to 4, so the next
            // payout is 6.
            float per = lingeringStrainDamage / lingeringStrainInstalments;
            lingeringStrainDamage -= per;
            lingeringStrainInstalments--;
            // Restarts the countdown, so the next instalment falls due another
            // LINGERING_STRAIN_INTERVAL calls later.
            lingeringStrainTicks = LINGERING_STRAIN_INTERVAL;
            if (lingeringStrainInstalments <= 0) {
                // After the last payout, this resets the damage and countdown together with the
                // count, leaving hasLingeringStrain false.
                clearLingeringStrain();
            }
            return per;
        }
        return 0f;
    }

    // Copies data from another instance
    public void copyFrom(PlayerStoryProgressionData other) {
        // Collections are cleared and refilled, so each instance keeps its own set and map; the
        // anchor, by contrast, is assigned by reference.
        this.killedEntityTypes.clear();
        this.killedEntityTypes.addAll(other.killedEntityTypes);
        this.echoPullPityCount = other.echoPullPityCount;
        this.echoBonusSpellPityCount = other.echoBonusSpellPityCount;
        this.echoLostFiftyFifty = other.echoLostFiftyFifty;
        this.reversalComboStacks = other.reversalComboStacks;
        this.cooldowns.clear();
        this.cooldowns.putAll(other.cooldowns);
        this.flamesRebornAnchor = other.flamesRebornAnchor;
        this.lingeringStrainDamage = other.lingeringStrainDamage;
        this.lingeringStrainInstalments = other.lingeringStrainInstalments;
        this.lingeringStrainTicks = other.lingeringStrainTicks;
    }

    // Saves data to NBT
    public void saveNBTData(CompoundTag nbt) {
        // Save killed entity types
        ListTag killedListTag = new ListTag();
        // Each type is written as its full namespace:path string, which loadNBTData splits apart
        // again.
        for (ResourceLocation key : killedEntityTypes) {
            killedListTag.add(StringTag.m_129297_(key.toString()));
        }
        nbt.m_128365_("killedEntityTypes", killedListTag);

        nbt.m_128405_("echoPullPityCount", echoPullPityCount);
        nbt.m_128405_("echoBonusSpellPityCount", echoBonusSpellPityCount);
        nbt.m_128379_("echoLostFiftyFifty", echoLostFiftyFifty);
        nbt.m_128405_("reversalComboStacks", reversalComboStacks);

        CompoundTag cooldownTag = new CompoundTag();
        // Each cooldown is stored under its own key inside a nested cooldowns tag, which
        // loadNBTData reads back key by key.
        cooldowns.forEach(cooldownTag::m_128405_);
        nbt.m_128365_("cooldowns", cooldownTag);

        // Skipped when there is no anchor, in which case loadNBTData leaves the anchor null.
        if (flamesRebornAnchor != null) {
            CompoundTag anchorTag = new CompoundTag();
            anchorTag.m_128347_("x", flamesRebornAnchor.position().f_82479_);
            anchorTag.m_128347_("y", flamesRebornAnchor.position().f_82480_);
            anchorTag.m_128347_("z", flamesRebornAnchor.position().f_82481_);
            // The dimension is stored as its resource location string and rebuilt with
            // ResourceLocation.parse on load.
            anchorTag.m_128359_("dimension", flamesRebornAnchor.dimension().m_135782_().toString());
            anchorTag.m_128350_("health", flamesRebornAnchor.health());
            nbt.m_128365_("flamesRebornAnchor", anchorTag);
        }

        // Written only while instalments remain, so an inactive strain adds no entries to the tag.
        if (lingeringStrainInstalments > 0) {
            nbt.m_128350_("lingeringStrainDamage", lingeringStrainDamage);
            nbt.m_128405_("lingeringStrainInstalments", lingeringStrainInstalments);
            nbt.m_128405_("lingeringStrainTicks", lingeringStrainTicks);
        }
    }

    // Loads data from NBT
    public void loadNBTData(CompoundTag nbt) {
        // Load killed entity types
        killedEntityTypes.clear();
        if (nbt.m_128425_("killedEntityTypes", 9)) {
            ListTag killedListTag = nbt.m_128437_("killedEntityTypes", 8); // 8 = STRING tag type
            for (int i = 0; i < killedListTag.size(); i++) {
                String keyStr = killedListTag.m_128778_(i);
                // A limit of 2 splits at the first colon only, so minecraft:zombie gives namespace
                // minecraft and path zombie, while a string with no colon falls back to the
                // default namespace.
                String[] parts = keyStr.split(":", 2);
                if (parts.length == 2) {
                    killedEntityTypes.add(ResourceLocation.fromNamespaceAndPath(parts[0], parts[1]));
                } else {
                    killedEntityTypes.add(ResourceLocation.withDefaultNamespace(keyStr));
                }
            }
        }

        echoPullPityCount = nbt.m_128451_("echoPullPityCount");
        echoBonusSpellPityCount = nbt.m_128451_("echoBonusSpellPityCount");
        echoLostFiftyFifty = nbt.m_128471_("echoLostFiftyFifty");
        reversalComboStacks = nbt.m_128451_("reversalComboStacks");

        // Cleared first so cooldowns missing from the tag do not survive a reload.
        cooldowns.clear();
        CompoundTag cooldownTag = nbt.m_128469_("cooldowns");
        for (String cooldownKey : cooldownTag.m_128431_()) {
            cooldowns.put(cooldownKey, cooldownTag.m_128451_(cooldownKey));
        }

        // Reset before the check so that a tag without an anchor clears any earlier one.
        flamesRebornAnchor = null;
        if (nbt.m_128425_("flamesRebornAnchor", 10)) {
            CompoundTag anchorTag = nbt.m_128469_("flamesRebornAnchor");
            Vec3 position = new Vec3(
                    anchorTag.m_128459_("x"),
                    anchorTag.m_128459_("y"),
                    anchorTag.m_128459_("z")
            );
            ResourceKey<Level> dimension = ResourceKey.m_135785_(
                    Registries.f_256858_,
                    ResourceLocation.parse(anchorTag.m_128461_("dimension"))
            );
            flamesRebornAnchor = new FlamesRebornHandler.RecordedPosition(
                    position,
                    dimension,
                    anchorTag.m_128457_("health")
            );
        }

        lingeringStrainDamage = nbt.m_128457_("lingeringStrainDamage");
        lingeringStrainInstalments = nbt.m_128451_("lingeringStrainInstalments");
        lingeringStrainTicks = nbt.m_128451_("lingeringStrainTicks");
    }

    // Sync to client
    public void syncToPlayer(ServerPlayer player) {
        // The set and map are copied into new collections so the packet does not share this
        // instance's live, mutable state; the instalment countdown is not sent, only the damage
        // and instalment count.
        TravelopticsMessages.sendToPlayer(
                new SyncStoryProgressionPacket(
                        new HashSet<>(killedEntityTypes),
                        echoPullPityCount,
                        echoBonusSpellPityCount,
                        echoLostFiftyFifty,
                        new HashMap<>(cooldowns),
                        reversalComboStacks,
                        fallImmunity,
                        flamesRebornAnchor,
                        lingeringStrainDamage,
                        lingeringStrainInstalments
                ),
                player
        );
    }
}
