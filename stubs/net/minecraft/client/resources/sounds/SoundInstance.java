// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    enum Attenuation { NONE, LINEAR }

    ResourceLocation m_7904_();

    default boolean m_7767_() { return true; }
    default boolean m_7784_() { return false; }

    static RandomSource m_235150_() { return RandomSource.m_216327_(); }
}
