// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiEvent extends Event {

    /**
     * All three arguments are dropped; Forge keeps them for getWindow, getGuiGraphics and
     * getPartialTick.
     */
    protected RenderGuiEvent(Window window, GuiGraphics guiGraphics, float partialTick) {
    }

    @Cancelable
    public static class Pre extends RenderGuiEvent {
        public Pre(Window window, GuiGraphics g, float partialTick) { super(window, g, partialTick); }
    }

    public static class Post extends RenderGuiEvent {
        public Post(Window window, GuiGraphics g, float partialTick) { super(window, g, partialTick); }
    }
}
