// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation f_119572_;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected double f_119575_, f_119576_, f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    protected boolean f_119582_;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this(sound.m_11660_(), source, random);
    }
    /**
     * Drops the source and random, which the game keeps.
     */
    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
        this.f_119572_ = location;
    }

    public ResourceLocation m_7904_() { return f_119572_; }
    /**
     * Raw pitch; the game scales it by the sound's sampled pitch.
     */
    public float m_7783_() { return f_119574_; }
    /** Where the sound plays (the sound engine reads it each tick). */
    public double m_7772_() { return f_119575_; }
    public double m_7780_() { return f_119576_; }

    public String toString() { return "SoundInstance[" + f_119572_ + "]"; }
}
