package com.ralberex.traveloptics.effects.reversal;

// Reversal combo stacks: each successful reversal adds one, up to the maximum; every stack adds
// a fixed bonus to the damage multiplier.
public class ReversalComboManager {
    private static final int MAX_STACKS = 5;
    private static final float BONUS_PER_STACK = 0.1F;

    public static int getMaxStacks() {
        return MAX_STACKS;
    }

    public static int incrementStacks(int stacks) {
        return Math.min(Math.max(stacks, 0) + 1, MAX_STACKS);
    }

    public static float getComboBonus(int stacks) {
        return Math.min(Math.max(stacks, 0), MAX_STACKS) * BONUS_PER_STACK;
    }

    public static float getComboMultiplier(int stacks) {
        return 1.0F + getComboBonus(stacks);
    }
}
