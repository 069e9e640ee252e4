// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;
    private final boolean fixedRange;

    private SoundEvent(ResourceLocation location, float range, boolean fixedRange) {
        this.location = location;
        this.range = range;
        this.fixedRange = fixedRange;
    }

    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location, 16.0F, false); }

    public static SoundEvent m_262856_(ResourceLocation location, float range) { return new SoundEvent(location, range, true); }

    public ResourceLocation m_11660_() { return location; }

    /** Hearing distance: fixed, or 16 blocks scaled by volume above 1. */
    public float m_215668_(float volume) { return fixedRange ? range : volume > 1.0F ? 16.0F * volume : 16.0F; }

    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
