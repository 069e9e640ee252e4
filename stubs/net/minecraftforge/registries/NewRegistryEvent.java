// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/** Posted on each mod bus before the RegisterEvents. */
public class NewRegistryEvent extends Event {
}
