package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * A tickable sound that fades itself in on creation, smoothly tracks a target volume (for duck/unduck
 * of music during phase transitions), and once told to stop fades itself out and then stops.
 */
public class ZaevorathSoundInstance extends AbstractTickableSoundInstance {

    private static final int FADE_OUT_TICKS = 40;

    /** Per-tick exponential approach rate of the volume toward its target. */
    private static final float VOLUME_LERP_SPEED = 0.08f;

    private final int fadeInDuration;
    private int ticksPlayed;
    private int fadeInRemaining;
    private int fadeOutRemaining;
    private boolean stopping;
    private float targetVolume = 1.0f;

    public ZaevorathSoundInstance(SoundEvent soundEvent, SoundSource source, int fadeInTicks) {
        super(soundEvent, source, SoundInstance.m_235150_());
        this.f_119580_ = Attenuation.NONE;
        this.f_119582_ = true;
        this.f_119578_ = false;
        this.f_119579_ = 0;
        this.fadeInDuration = fadeInTicks;
        this.fadeInRemaining = fadeInTicks;
        // With no fade-in, the fade branch never runs, so the sound starts at full volume.
        this.f_119573_ = fadeInTicks > 0 ? 0.0f : 1.0f;
    }

    @Override
    public void m_7788_() {
        // This counts fade-out ticks too. The manager reads it to time the intro hand-off.
        this.ticksPlayed++;
        if (this.stopping) {
            if (this.fadeOutRemaining > 0) this.fadeOutRemaining--;
            // The fade scales the current target. For example, ducked to 0.3 with 20 of 40 ticks
            // left, the volume is 0.15.
            this.f_119573_ = this.targetVolume * ((float) this.fadeOutRemaining / FADE_OUT_TICKS);
            if (this.fadeOutRemaining <= 0) {
                this.f_119573_ = 0.0f;
                this.m_119609_();
            }
            return;
        }

        if (this.fadeInRemaining > 0) {
            this.fadeInRemaining--;
            // Example: with a 20-tick fade-in, after 5 ticks 15 remain, so the volume is 1 - 15/20
            // = 0.25 of the target. The divisor is non-zero because this branch needs
            // fadeInRemaining > 0.
            this.f_119573_ = this.targetVolume * (1.0f - (float) this.fadeInRemaining / this.fadeInDuration);
            return;
        }

        // steady state: ease toward the duck target, snapping once close enough
        if (Math.abs(this.f_119573_ - this.targetVolume) > 0.01f) {
            // Each tick closes 8% of the gap. Ducking from 1.0 to 0.3 gives 0.944 after the first
            // tick.
            this.f_119573_ += (this.targetVolume - this.f_119573_) * VOLUME_LERP_SPEED;
        } else {
            this.f_119573_ = this.targetVolume;
        }
    }

    /** Allows the sound to start while silent, as it does at the start of a fade-in. */
    @Override
    public boolean m_7784_() {
        return true;
    }

    public int getTicksPlayed() {
        return this.ticksPlayed;
    }

    public boolean isStopping() {
        return this.stopping;
    }

    public void triggerStop() {
        // Repeat calls do not restart a fade-out already in progress.
        if (this.stopping) return;
        this.stopping = true;
        this.fadeOutRemaining = FADE_OUT_TICKS;
    }

    /** Sets the steady-state volume target. The music manager drives this. */
    public void setTargetVolume(float volume) {
        this.targetVolume = volume;
    }

}
