package com.ralberex.traveloptics.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A boss message: the text centred over a full-width band of its background colour, a quarter of
 * the way down the screen, for as many client ticks as it was sent with. State is static, so a new
 * message replaces the one showing.
 */
@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class BossMessageOverlay {
    private static final int PADDING = 6;

    private static Component message;
    private static int backgroundColor;
    private static int ticksLeft;

    public static void show(Component message, int backgroundColor, int durationTicks) {
        BossMessageOverlay.message = message;
        BossMessageOverlay.backgroundColor = backgroundColor;
        ticksLeft = durationTicks;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END && ticksLeft > 0) ticksLeft--;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Drawn once a frame, after the crosshair.
        if (ticksLeft <= 0 || event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        GuiGraphics gui = event.getGuiGraphics();
        int width = mc.m_91268_().m_85445_();
        int top = mc.m_91268_().m_85446_() / 4;
        int bandHeight = mc.f_91062_.f_92710_ + PADDING * 2;
        gui.m_280509_(0, top, width, top + bandHeight, backgroundColor);
        gui.m_280614_(mc.f_91062_, message, (width - mc.f_91062_.m_92852_(message)) / 2, top + PADDING, 0xFFFFFFFF, true);
    }
}
