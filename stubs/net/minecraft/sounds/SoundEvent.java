// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    /**
     * Range and fixedRange are dropped; Minecraft's SoundEvent keeps them to work out hearing
     * distance.
     */
    private SoundEvent(ResourceLocation location, float range, boolean fixedRange) {
        this.location = location;
    }

    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location, 16.0F, false); }

    public ResourceLocation m_11660_() { return location; }

    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
