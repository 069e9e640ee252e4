/*
 * Draws one row of talent icons for a tooltip, using the icon list taken once from a
 * TalentCurioTooltip. Each icon sits inside its own copy of a frame texture from the
 * irons_spellbooks namespace, and the two int methods report the space that row needs.
 */
package com.ralberex.traveloptics.api.render.tooltip;

import com.ralberex.traveloptics.api.tooltip.TalentCurioTooltip;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.resources.ResourceLocation;

public class ClientTalentCurioTooltip implements ClientTooltipComponent {
    private static final ResourceLocation FRAME_LOCATION = ResourceLocation.fromNamespaceAndPath(
            "irons_spellbooks", "textures/gui/eldritch_research_screen/spell_frame.png");
    private static final int FRAME_SIZE = 32;
    private static final int ICON_SIZE = 16;
    private static final int ICON_INSET = 8;
    /**
     * The step is 4 pixels less than the 32-pixel frame, so neighbouring frames overlap slightly.
     */
    private static final int FRAME_STEP = 28;

    private final List<ResourceLocation> icons;

    public ClientTalentCurioTooltip(TalentCurioTooltip tooltip) {
        this.icons = tooltip.icons();
    }

    @Override
    public int m_142103_() {
        // Frame size plus 4 gives 36, which leaves 2 pixels on each side of frames drawn at y + 2.
        return FRAME_SIZE + 4;
    }

    @Override
    public int m_142069_(Font font) {
        // For 3 icons this is 2 * 28 + 32 = 88; an empty list yields 4.
        return (icons.size() - 1) * FRAME_STEP + FRAME_SIZE;
    }

    @Override
    public void m_183452_(Font font, int x, int y, GuiGraphics graphics) {
        for (int i = 0; i < icons.size(); i++) {
            int frameX = x + (i * FRAME_STEP);
            int frameY = y + 2;
            // The icon is drawn first, 8 pixels in, so a 16-pixel icon is centred in the 32-pixel
            // frame drawn after it.
            graphics.m_280163_(icons.get(i), frameX + ICON_INSET, frameY + ICON_INSET, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
            graphics.m_280163_(FRAME_LOCATION, frameX, frameY, 0.0F, 0.0F, FRAME_SIZE, FRAME_SIZE, 64, 32);
        }
    }
}
