/*
 * Draws the Stormline bar for a player in the full Riptide Sovereign set, filled in proportion to
 * the chestplate's points, with its rank name centred above it. shouldCancelXpBar uses the same
 * config flag and set check that render uses to pick its row.
 */
package com.ralberex.traveloptics.overlay.armor_overlay;

import com.ralberex.traveloptics.config.ClientConfig;
import com.ralberex.traveloptics.data_manager.StormlineManager;
import com.ralberex.traveloptics.item.armor.RiptideSovereignArmorItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The Stormline bar of the full Riptide Sovereign set: the chestplate's points out of the maximum,
 * with the rank name above it. It sits in the XP bar's place when armor bars replace it, else above
 * the hotbar.
 */
@OnlyIn(Dist.CLIENT)
public class RiptideSovereignOverlay {
    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 5;
    private static final int BACKGROUND = 0xC0101828;
    private static final int FILL = 0xFF3FA7E0;
    private static final int TEXT = 0xFF9ED8F5;

    public static void render(GuiGraphics guiGraphics, Player player, int screenWidth, int screenHeight) {
        if (!RiptideSovereignArmorItem.isWearingFullSet(player)) return;

        ItemStack chestplate = player.m_6844_(EquipmentSlot.CHEST);
        float progress = StormlineManager.getStormline(chestplate) / (float) StormlineManager.MAX_STORMLINE_POINTS;

        int x = screenWidth / 2 - BAR_WIDTH / 2;
        // 29 pixels above the screen bottom when the bar takes the XP bar's row, otherwise 95
        // above it.
        int y = ClientConfig.armorReplaceXPBars.get() ? screenHeight - 29 : screenHeight - 95;

        guiGraphics.m_280509_(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, BACKGROUND);
        // Truncated to whole pixels: progress 0.5 gives 91 of 182, while progress below about
        // 0.0055 gives 0 and the fill rectangle is skipped.
        int fill = (int) (BAR_WIDTH * progress);
        if (fill > 0) guiGraphics.m_280509_(x, y, x + fill, y + BAR_HEIGHT, FILL);

        String rank = StormlineManager.getRankName(chestplate);
        int textWidth = Minecraft.m_91087_().f_91062_.m_92895_(rank);
        // Centred horizontally on the screen, 10 pixels above the bar, drawn with a shadow.
        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, rank, screenWidth / 2 - textWidth / 2, y - 10, TEXT, true);
    }

    public static boolean shouldCancelXpBar(Player player) {
        return ClientConfig.armorReplaceXPBars.get() && RiptideSovereignArmorItem.isWearingFullSet(player);
    }
}
