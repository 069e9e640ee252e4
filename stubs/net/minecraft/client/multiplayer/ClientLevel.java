// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The client-side level: particles are also created through the particle engine, and sounds heard by the local player are played. */
public class ClientLevel extends Level {
    public ClientLevel() { super(true); }

    @Override
    public void m_6493_(ParticleOptions options, boolean force, double x, double y, double z, double xd, double yd, double zd) {
        super.m_6493_(options, force, x, y, z, xd, yd, zd);
        // Every particle goes to the engine, whatever force is; Minecraft drops unforced particles
        // beyond 32 blocks and thins them by the particle setting.
        Minecraft.m_91087_().f_91061_.create(this, options, x, y, z, xd, yd, zd);
    }

    @Override
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        super.m_6263_(player, x, y, z, sound, source, volume, pitch);
        if (player == Minecraft.m_91087_().f_91074_) play(x, y, z, sound, source, volume, pitch);
    }

    private void play(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, SoundInstance.m_235150_(),
                false, 0, SoundInstance.Attenuation.LINEAR, x, y, z, false));
    }
}
