// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game bus: ticks, entities, players, levels, tooltips. */
    public static final IEventBus EVENT_BUS = new EventBus();
}
