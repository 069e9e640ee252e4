// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.BossEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * The boss bars at the top of the HUD, one under the other. Forge's BossEventProgress event comes
 * first for each bar: cancelled, the bar is left to its listener; its increment moves the next bar.
 */
public class BossHealthOverlay {
    private static final ResourceLocation BARS = new ResourceLocation("minecraft", "textures/gui/bars.png");
    private final Map<UUID, BossEvent> events = new LinkedHashMap<>();

    public void add(BossEvent event) { events.put(event.m_18860_(), event); }
    public void remove(UUID id) { events.remove(id); }

    public void m_280652_(GuiGraphics g) {
        Minecraft mc = Minecraft.m_91087_();
        int y = 12;
        for (BossEvent e : events.values()) {
            int x = g.m_280182_() / 2 - 91;
            CustomizeGuiOverlayEvent.BossEventProgress event = new CustomizeGuiOverlayEvent.BossEventProgress(mc.m_91268_(), g,
                    mc.m_91296_(), e, x, y, 10 + 9);
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                g.m_280163_(BARS, x, y, 0, 0, 182, 5, 256, 256);
                int fill = (int) (e.m_142717_() * 183.0F);
                if (fill > 0) g.m_280163_(BARS, x, y, 0, 5, fill, 5, 256, 256);
                int width = mc.f_91062_.m_92852_(e.m_18861_());
                g.m_280614_(mc.f_91062_, e.m_18861_(), g.m_280182_() / 2 - width / 2, y - 9, 0xFFFFFF, true);
            }
            y += event.getIncrement();
            if (y >= g.m_280206_() / 3) break;
        }
    }
}
