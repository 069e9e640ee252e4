// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    private int count;

    public int count() { return count; }

    public void register(KeyMapping mapping) { count++; MAPPINGS.add(mapping); }
}
