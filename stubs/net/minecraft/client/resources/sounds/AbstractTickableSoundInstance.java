// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance implements TickableSoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) { super(sound, source, random); }

    public boolean m_7801_() { return stopped; }
    /**
     * This stop method is public here, whereas in the game it is protected.
     */
    public final void m_119609_() { stopped = true; f_119578_ = false; }
}
