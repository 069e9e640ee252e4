// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.client.gui.overlay;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** The vanilla HUD parts the mod reacts to, in drawing order (only the boss bars draw something). */
public enum VanillaGuiOverlay {
    CROSSHAIR("crosshair", g -> {}),
    BOSS_EVENT_PROGRESS("boss_event_progress", g -> Minecraft.m_91087_().f_91065_.bossOverlay.m_280652_(g)),
    EXPERIENCE_BAR("experience_bar", g -> {});

    private final NamedGuiOverlay type;
    private final Consumer<GuiGraphics> draw;

    VanillaGuiOverlay(String id, Consumer<GuiGraphics> draw) {
        type = new NamedGuiOverlay(new ResourceLocation("minecraft", id));
        this.draw = draw;
    }

    public NamedGuiOverlay type() { return type; }

    public void render(GuiGraphics g) { draw.accept(g); }
}
