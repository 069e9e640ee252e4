// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.world.effect.MobEffectInstance;

public interface IClientMobEffectExtensions {
    IClientMobEffectExtensions DEFAULT = new IClientMobEffectExtensions() {};

    /** What the effect gave in its initializeClient, else DEFAULT (the HUD and inventory ask this). */
    static IClientMobEffectExtensions of(MobEffectInstance instance) {
        return instance.m_19544_().getEffectRendererInternal() instanceof IClientMobEffectExtensions e ? e : DEFAULT;
    }

    /** Returns true when it drew the inventory icon itself (vanilla's is then skipped). */
    default boolean renderInventoryIcon(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen, GuiGraphics graphics,
                                        int x, int y, int blitOffset) {
        return false;
    }

    /** Returns true when it drew the HUD icon itself. */
    default boolean renderGuiIcon(MobEffectInstance instance, Gui gui, GuiGraphics graphics, int x, int y, float z, float alpha) {
        return false;
    }
}
