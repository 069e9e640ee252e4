/*
 * Builds the fixed level list once, in the static initializer. Each define call splits its tokens
 * into sequences, builds a code pool from the distinct tokens followed by the new decoys, derives
 * a reward location from the id, and appends a level numbered by its position. Callers then read
 * the list through all, count and byIndex.
 */
package com.ralberex.traveloptics.api.render.screen.computer.windows.system_hack;

import com.ralberex.traveloptics.api.system_hack.SystemHackLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * The built-in System Hack levels, authored as data and numbered from 1 in
 * definition order.
 */
public final class SystemHackLevels {

    private static final List<SystemHackLevel> LEVELS = new ArrayList<>();

    static {
        // Traced: tokens SA, EL, UN, E with counts 2, 2 give sequences [SA, EL] and [UN, E], and
        // the pool SA, EL, UN, E, MO, NW, F1.
        define("saelune", "SAELUNE",
                List.of("SA", "EL", "UN", "E"),
                List.of("MO", "NW", "F1"),
                List.of(2, 2),
                5, 6, 20);

        define("nightwarden", "NIGHTWARDEN",
                List.of("NI", "GH", "TW", "AR", "DE", "N"),
                List.of("BD", "XR"),
                List.of(2, 2, 2),
                5, 8, 20);

        define("a_false_hope", "A FALSE HOPE",
                List.of("AF", "AL", "SE", "HO", "PE"),
                List.of("TR", "US", "Y2"),
                List.of(2, 3),
                6, 8, 30);

        define("pet_da_fox", "PET DA FOX",
                List.of("PE", "TD", "AF", "OX"),
                List.of("NT", "HD"),
                List.of(2, 2),
                5, 7, 5);

        define("forever_together", "FOREVER TOGETHER",
                List.of("FO", "RE", "VE", "RT", "OG", "ET", "HE", "R"),
                List.of("SL", "NW", "CP"),
                List.of(3, 3, 2),
                6, 12, 30);
    }

    private SystemHackLevels() {}

    /**
     * Stamps one level. The tokens are split into sequences, consecutively, by the
     * counts in {@code chunksPerToken}. Distinct tokens form the code pool, and
     * decoys that are not already tokens are appended to it.
     */
    private static void define(String id, String target, List<String> tokens, List<String> decoys,
                               List<Integer> chunksPerToken, int gridSize, int bufferSize, int timeLimitSeconds) {
        List<SystemHackLevel.Sequence> sequences = new ArrayList<>();
        // The counts must sum to no more than the token count, or subList throws during class
        // initialisation. Tokens past the last chunk join no sequence but still enter the pool.
        int cursor = 0;
        for (int count : chunksPerToken) {
            sequences.add(new SystemHackLevel.Sequence(List.copyOf(tokens.subList(cursor, cursor + count))));
            cursor += count;
        }

        List<String> fragmentPool = new ArrayList<>();
        for (String token : tokens) {
            // Keeps each token's first occurrence, so pool order follows token order.
            if (!fragmentPool.contains(token)) {
                fragmentPool.add(token);
            }
        }
        List<String> decoyTokens = new ArrayList<>();
        for (String decoy : decoys) {
            // A decoy that matches a token or an earlier decoy is dropped from both lists.
            if (!tokens.contains(decoy) && !decoyTokens.contains(decoy)) {
                decoyTokens.add(decoy);
                fragmentPool.add(decoy);
            }
        }

        ResourceLocation reward = ResourceLocation.fromNamespaceAndPath(
                "traveloptics", "gameplay/system_hack/" + id);
        // Numbering uses the list size before the add, so the first level defined is number 1.
        LEVELS.add(new SystemHackLevel(LEVELS.size() + 1, id, target,
                List.copyOf(sequences), List.copyOf(fragmentPool), List.copyOf(decoyTokens),
                gridSize, bufferSize, timeLimitSeconds, reward));
    }

    /** Every level, in definition order. */
    public static List<SystemHackLevel> all() {
        // Callers get a read-only view; only define adds to the list.
        return Collections.unmodifiableList(LEVELS);
    }

    public static int count() {
        return LEVELS.size();
    }

    /** Resolves the 1-based index entry, or {@code null} when out of range. */
    public static SystemHackLevel byIndex(int index) {
        // Shifts the 1-based level number to the 0-based list position.
        return index >= 1 && index <= LEVELS.size() ? LEVELS.get(index - 1) : null;
    }
}
