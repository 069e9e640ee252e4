// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private int count;

    public int count() { return count; }
}
