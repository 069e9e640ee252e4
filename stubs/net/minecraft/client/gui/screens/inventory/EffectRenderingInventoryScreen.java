// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class EffectRenderingInventoryScreen<T> extends Screen {
    protected EffectRenderingInventoryScreen(Component title) { super(title); }
}
