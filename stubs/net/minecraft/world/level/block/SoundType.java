// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType f_56742_ = of("stone");
    public static final SoundType f_56739_ = of("gravel");
    public static final SoundType f_56736_ = of("wood");
    public static final SoundType f_56743_ = of("glass");
    public static final SoundType f_56750_ = of("slime_block");
    public static final SoundType f_56751_ = of("honey_block");

    private final SoundEvent placeSound;

    /**
     * Keeps only the place sound; volume, pitch and the other four sounds are dropped, unlike
     * Minecraft.
     */
    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.placeSound = placeSound;
    }
    private static SoundType of(String n) {
        return new SoundType(1, 1, ev(n, "break"), ev(n, "step"), ev(n, "place"), ev(n, "hit"), ev(n, "fall"));
    }
    private static SoundEvent ev(String n, String what) { return SoundEvent.m_262824_(new ResourceLocation("block." + n + "." + what)); }

    public SoundEvent m_56777_() { return placeSound; }
}
