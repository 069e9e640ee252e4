package com.ralberex.traveloptics.overlay;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Full-screen overlays drawn by the HUD hub.
 */
@OnlyIn(Dist.CLIENT)
public class ScreenEffectOverlayHelper {

    /**
     * Fills the whole GUI with the colour at the given alpha (0 to 1).
     */
    public static void renderFlashOverlay(GuiGraphics guiGraphics, float alpha, int rgb) {
        int a = (int) (Mth.m_14036_(alpha, 0.0F, 1.0F) * 255.0F);
        if (a <= 0) return;
        guiGraphics.m_280509_(0, 0, guiGraphics.m_280182_(), guiGraphics.m_280206_(), a << 24 | rgb & 0xFFFFFF);
    }
}
