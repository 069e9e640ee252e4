/*
 * Keeps client-side static state for the system hack screen: the linked terminal entity id, its
 * reported completed level count and the loot previews for each level. link must run first,
 * because updateProgress and acceptLootPreviews drop data for any other terminal id; clear resets
 * all three.
 */
package com.ralberex.traveloptics.api.system_hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public final class SystemHackClientData {
    /**
     * -1 means no terminal is linked, which hasTerminalLink tests with >= 0.
     */
    private static int terminalEntityId = -1;
    private static int completedLevels = 0;
    private static final Map<String, List<ItemStack>> LOOT_PREVIEWS = new HashMap<>();

    private SystemHackClientData() {
    }

    public static void link(int terminalId, int completed) {
        // Previews belong to one terminal, so switching terminals discards them, while relinking
        // the same terminal keeps them.
        if (terminalEntityId != terminalId) {
            LOOT_PREVIEWS.clear();
        }
        terminalEntityId = terminalId;
        completedLevels = completed;
    }

    public static void updateProgress(int terminalId, int completed) {
        if (terminalEntityId == terminalId) {
            completedLevels = completed;
        }
    }

    public static void clear() {
        terminalEntityId = -1;
        completedLevels = 0;
        LOOT_PREVIEWS.clear();
    }

    public static int getTerminalEntityId() {
        return terminalEntityId;
    }

    public static boolean hasTerminalLink() {
        return terminalEntityId >= 0;
    }

    public static int getCompletedLevels() {
        return completedLevels;
    }

    /**
     * With completedLevels 2, indices up to 2 count as completed and index 3 is the next one
     * unlocked.
     */
    public static boolean isCompleted(int levelIndex) {
        return levelIndex <= completedLevels;
    }

    public static boolean isUnlocked(int levelIndex) {
        return levelIndex <= completedLevels + 1;
    }

    public static void acceptLootPreviews(int terminalId, Map<String, List<ItemStack>> previews) {
        if (terminalEntityId != terminalId) {
            return;
        }
        // Incoming previews replace the whole map rather than merging into it, and each list is
        // stored as an immutable copy.
        LOOT_PREVIEWS.clear();
        previews.forEach((levelId, items) -> LOOT_PREVIEWS.put(levelId, List.copyOf(items)));
    }

    public static List<ItemStack> getLootPreview(String levelId) {
        // An unknown level id gets an empty list, so hasLootPreview is false for it.
        return LOOT_PREVIEWS.getOrDefault(levelId, List.of());
    }

    public static boolean hasLootPreview(String levelId) {
        return !getLootPreview(levelId).isEmpty();
    }
}
