// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.gui;

import javax.annotation.Nullable;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.network.chat.Component;

/** The HUD: holds the title the server set for as long as its fade-in, stay and fade-out last. */
public class Gui {
    public final BossHealthOverlay bossOverlay = new BossHealthOverlay();
    @Nullable public Component title;
    /** Client ticks left before the title is gone. */
    public int titleTime;
    private int titleFadeInTime = 10, titleStayTime = 70, titleFadeOutTime = 20;

    public void setTitle(Component title) {
        this.title = title;
        this.titleTime = titleFadeInTime + titleStayTime + titleFadeOutTime;
    }

    public void setTimes(int fadeIn, int stay, int fadeOut) {
        if (fadeIn >= 0) titleFadeInTime = fadeIn;
        if (stay >= 0) titleStayTime = stay;
        if (fadeOut >= 0) titleFadeOutTime = fadeOut;
        if (titleTime > 0) titleTime = titleFadeInTime + titleStayTime + titleFadeOutTime;
    }

    public void tick() {
        if (titleTime > 0 && --titleTime == 0) title = null;
    }
}
