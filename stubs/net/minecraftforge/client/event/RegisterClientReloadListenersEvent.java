// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.eventbus.api.Event;

/** Listeners join Minecraft's list; Minecraft.reloadResources() runs them. */
public class RegisterClientReloadListenersEvent extends Event {
    private int count;

    public int count() { return count; }

    public void registerReloadListener(ResourceManagerReloadListener listener) { count++; Minecraft.m_91087_().reloadListeners.add(listener); }
}
