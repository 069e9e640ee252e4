package com.ralberex.traveloptics.api.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

/**
 * A Forge {@link IClientMobEffectExtensions} implementation that renders a custom
 * 18x18 icon texture for a mob effect in the inventory and HUD.
 */
@OnlyIn(Dist.CLIENT)
public class MobEffectIconExtension implements IClientMobEffectExtensions
{
    private final ResourceLocation icon;

    /**
     * The same icon is used for both the inventory and the HUD slot.
     */
    public MobEffectIconExtension(ResourceLocation icon)
    {
        this.icon = icon;
    }

    @Override
    public boolean renderInventoryIcon(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen,
                                        GuiGraphics guiGraphics, int x, int y, int blitOffset)
    {
        // Region and texture size are both 18, so the whole texture is drawn once, unscaled, 7
        // pixels below y.
        guiGraphics.m_280163_(icon, x, y + 7, 0.0F, 0.0F, 18, 18, 18, 18);
        return true; // true = skip vanilla's default icon render
    }

    @Override
    public boolean renderGuiIcon(MobEffectInstance instance, Gui gui, GuiGraphics guiGraphics,
                                  int x, int y, float z, float alpha)
    {
        // +3 offset centres the 18x18 PNG within the 24x24 HUD slot
        guiGraphics.m_280163_(icon, x + 3, y + 3, 0.0F, 0.0F, 18, 18, 18, 18);
        // As in the inventory case, returning true skips vanilla's own HUD icon.
        return true;
    }
}
