package com.ralberex.traveloptics.render;

import com.ralberex.traveloptics.ClientProxy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.BossEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The HUD side of the Zaevorath boss bars. Every client tick it runs the Bar Break effect and the
 * name glitch. A boss bar whose id has a render type in ClientProxy.bossBarRenderTypes (2 to 9, set
 * by TravelopticsBossInfo) is drawn here instead of the vanilla bar: its rows of the bar texture,
 * moved by the break shake and cut by its glitch slices. The even types are the health bar, whose
 * name is the glitching "Zaevorath" (or "Saelune" on the frames the break transition picks); the odd
 * types are the shield bar under it with its own name.
 */
@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class ZaevorathBossBarHandler {

    /** One texture for all types: type t has its empty row at v = (t - 2) * 10 and its filled row 5 below. */
    private static final ResourceLocation BARS = new ResourceLocation("traveloptics", "textures/gui/zaevorath_boss_bars.png");
    private static final int TEX_WIDTH = 256;
    private static final int TEX_HEIGHT = 128;
    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 5;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START || Minecraft.m_91087_().m_91104_()) return;
        ZaevorathBarBreakEffect.tick();
        ZaevorathGlitchRenderer.tick();
    }

    @SubscribeEvent
    public static void onRenderBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        BossEvent bar = event.getBossEvent();
        Integer type = ClientProxy.bossBarRenderTypes.get(bar.m_18860_());
        if (type == null || type < 2 || type > 9) return;
        event.setCanceled(true);

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int x = event.getX() + ZaevorathBarBreakEffect.getShakeX();
        int y = event.getY() + ZaevorathBarBreakEffect.getShakeY();
        int v = (type - 2) * 10;
        guiGraphics.m_280163_(BARS, x, y, 0, v, BAR_WIDTH, BAR_HEIGHT, TEX_WIDTH, TEX_HEIGHT);
        int fill = (int) (bar.m_142717_() * BAR_WIDTH);
        if (fill > 0) {
            guiGraphics.m_280163_(BARS, x, y, 0, v + BAR_HEIGHT, fill, BAR_HEIGHT, TEX_WIDTH, TEX_HEIGHT);
        }
        ZaevorathBarBreakEffect.applyGlitchSliceOnBar(guiGraphics, BARS, x, y, fill, BAR_HEIGHT, 0, v + BAR_HEIGHT, TEX_WIDTH, TEX_HEIGHT);

        int centreX = guiGraphics.m_280182_() / 2 + ZaevorathBarBreakEffect.getShakeX();
        int nameY = y - 9;
        int main = nameColor(type, true);
        Minecraft mc = Minecraft.m_91087_();
        if (type % 2 == 1) {
            Component name = bar.m_18861_();
            guiGraphics.m_280614_(mc.f_91062_, name, centreX - mc.f_91062_.m_92852_(name) / 2, nameY, main, true);
        } else if (ZaevorathBarBreakEffect.showLunaThisFrame()) {
            Component name = Component.m_237113_("Saelune");
            guiGraphics.m_280614_(mc.f_91062_, name, centreX - mc.f_91062_.m_92852_(name) / 2, nameY, main, true);
        } else {
            ZaevorathGlitchRenderer.renderName(guiGraphics, centreX, nameY, main, nameColor(type, false));
        }
    }

    /** The element of the phase: 2-3 nature, 4-5 fire, 6-7 aqua; 8-9, while the shield layer stands, plain white. */
    private static int nameColor(int type, boolean main) {
        return switch ((type - 2) / 2) {
            case 0 -> main ? ZaevorathGlitchRenderer.COLOR_NATURE_MAIN : ZaevorathGlitchRenderer.COLOR_NATURE_SHADOW;
            case 1 -> main ? ZaevorathGlitchRenderer.COLOR_FIRE_MAIN : ZaevorathGlitchRenderer.COLOR_FIRE_SHADOW;
            case 2 -> main ? ZaevorathGlitchRenderer.COLOR_AQUA_MAIN : ZaevorathGlitchRenderer.COLOR_AQUA_SHADOW;
            default -> main ? 0xFFFFFF : 0x3F3F3F;
        };
    }
}
