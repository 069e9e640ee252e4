package com.ralberex.traveloptics.overlay.armor_overlay;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The Abyssal Hide armor bar. The Abyssal Hide set is not part of this mod's items, so no player wears it: the bar
 * draws nothing and never takes the XP bar's place.
 */
@OnlyIn(Dist.CLIENT)
public class AbyssalHideOverlay {

    public static void render(GuiGraphics guiGraphics, Player player, int screenWidth, int screenHeight) {
    }

    public static boolean shouldCancelXpBar(Player player) {
        return false;
    }
}
