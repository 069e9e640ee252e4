// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.gui.screens;

import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Screen {
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;

    /**
     * The title is dropped; Minecraft's Screen keeps it for its title getter and narration.
     */
    protected Screen(Component title) { }

    /** Called by Minecraft.setScreen and on every resize: sets the size, then init(). */
    public final void m_6575_(Minecraft mc, int width, int height) {
        this.f_96541_ = mc;
        this.f_96547_ = mc.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {}
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}
    public void m_86600_() {}
    public void m_7861_() {}
    public boolean m_7043_() { return true; }
    public boolean m_6913_() { return true; }
    public void m_7379_() { f_96541_.m_91152_(null); }

    public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }
    public boolean m_6348_(double mouseX, double mouseY, int button) { return false; }
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }
    public boolean m_6050_(double mouseX, double mouseY, double amount) { return false; }
    public boolean m_5534_(char c, int modifiers) { return false; }
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return false;
    }

    public static boolean m_96638_() {
        Set<Integer> keys = Minecraft.m_91087_().m_91268_().keysDown;
        return keys.contains(340) || keys.contains(344);
    }
}
