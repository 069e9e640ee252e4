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

    private final float volume, pitch;
    private final SoundEvent breakSound, stepSound, placeSound, hitSound, fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume; this.pitch = pitch;
        this.breakSound = breakSound; this.stepSound = stepSound; this.placeSound = placeSound; this.hitSound = hitSound; this.fallSound = fallSound;
    }
    private static SoundType of(String n) {
        return new SoundType(1, 1, ev(n, "break"), ev(n, "step"), ev(n, "place"), ev(n, "hit"), ev(n, "fall"));
    }
    private static SoundEvent ev(String n, String what) { return SoundEvent.m_262824_(new ResourceLocation("block." + n + "." + what)); }

    public float m_56773_() { return volume; }
    public float m_56774_() { return pitch; }
    public SoundEvent m_56775_() { return breakSound; }
    public SoundEvent m_56776_() { return stepSound; }
    public SoundEvent m_56777_() { return placeSound; }
    public SoundEvent m_56778_() { return hitSound; }
    public SoundEvent m_56779_() { return fallSound; }
}
