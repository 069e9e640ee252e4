// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.BossHealthOverlay;

public class Gui {
    public final BossHealthOverlay bossOverlay = new BossHealthOverlay();
}
