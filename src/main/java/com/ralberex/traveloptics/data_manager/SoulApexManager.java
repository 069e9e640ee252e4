package com.ralberex.traveloptics.data_manager;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

	public class SoulApexManager {
    /**
     * Existing stacks keep their count under this key, so renaming it leaves those counts unread.
     */
    private static final String SOUL_APEX_TAG = "SoulApexCount";
    private static final int MAX_SOUL_APEX = 5;

    // ✅ Get current Soul Apex value
    public static int getSoulApexCount(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        return tag.m_128451_(SOUL_APEX_TAG);
    }

    // ✅ Set Soul Apex directly
    public static void setSoulApexCount(ItemStack stack, int count) {
        CompoundTag tag = stack.m_41784_();
        // The stored value always stays within 0 to 5, so 7 becomes 5 and -2 becomes 0.
        int clampedCount = Math.max(0, Math.min(count, MAX_SOUL_APEX));
        tag.m_128405_(SOUL_APEX_TAG, clampedCount);
    }

    // ✅ Add Soul Apex points (max 5)
    public static void addSoulApex(ItemStack stack, Player player, int amount) {
        int currentCount = getSoulApexCount(stack);
        // Caps at 5, so 4 plus 3 gives 5. The "/5" in the message is literal and does not follow
        // MAX_SOUL_APEX.
        int newCount = Math.min(currentCount + amount, MAX_SOUL_APEX);
        setSoulApexCount(stack, newCount);

        // Send feedback to player
        player.m_5661_(
                Component.m_237113_("◈ Soul Apex: " + newCount + "/5")
                        .m_130940_(ChatFormatting.LIGHT_PURPLE), true);
    }

    // ✅ Remove Soul Apex points
    public static void removeSoulApex(ItemStack stack, Player player, int amount) {
        int currentCount = getSoulApexCount(stack);
        int newCount = Math.max(currentCount - amount, 0);
        setSoulApexCount(stack, newCount);

        // Send feedback to player
        player.m_5661_(
                Component.m_237113_("◈ Soul Apex: " + newCount + "/5")
                        .m_130940_(ChatFormatting.LIGHT_PURPLE), true);
    }

    // ✅ Check if Soul Apex is at maximum
    public static boolean hasMaxSoulApex(ItemStack stack) {
        return getSoulApexCount(stack) >= MAX_SOUL_APEX;
    }

    // ✅ Check if player has enough Soul Apex points
    public static boolean hasSoulApex(ItemStack stack, int required) {
        // A required value of zero or less is always met.
        return getSoulApexCount(stack) >= required;
    }

    // ✅ Get max Soul Apex value
    public static int getMaxSoulApex() {
        return MAX_SOUL_APEX;
    }
}
