/*
 * Immutable settings for one system hack level: the sequences to find, the code pool and filler
 * codes used for grid generation, the grid, buffer and time limits, and a reward table.
 * SystemHackGame builds a round from it, and the text helpers derive translation keys from id.
 */
package com.ralberex.traveloptics.api.system_hack;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public record SystemHackLevel(
        int index,
        String id,
        String word,
        List<Sequence> sequences,
        List<String> codePool,
        List<String> fillerCodes,
        int gridSize,
        int bufferSize,
        int timeSeconds,
        ResourceLocation rewardTable
) {
    public record Sequence(List<String> codes) {
        public int length() {
            return codes.size();
        }

        public String code(int index) {
            return codes.get(index);
        }
    }

    public Component title() {
        return Component.m_237115_("gui.traveloptics.computer.system_hack.level." + id);
    }

    public Component description() {
        return Component.m_237115_("gui.traveloptics.computer.system_hack.level." + id + ".desc");
    }

    public Component sequenceLabel(int index) {
        // Labels are numbered from 1, so sequence index 0 shows as fragment 1.
        return Component.m_237110_("gui.traveloptics.computer.system_hack.fragment", index + 1);
    }

    /**
     * Total number of codes across all sequences, which SystemHackGame plants as one run.
     */
    public int requiredCodeCount() {
        int total = 0;
        for (Sequence sequence : sequences) {
            total += sequence.length();
        }
        return total;
    }

    public boolean isFillerCode(String code) {
        return fillerCodes.contains(code);
    }

    /**
     * Joins every code without separators, in sequence order.
     */
    public String decodedText() {
        StringBuilder sb = new StringBuilder();
        for (Sequence sequence : sequences) {
            for (String code : sequence.codes()) {
                sb.append(code);
            }
        }
        return sb.toString();
    }
}
