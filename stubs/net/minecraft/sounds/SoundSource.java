// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE;

    public String m_12676_() { return this == RECORDS ? "record" : name().toLowerCase(java.util.Locale.ROOT); }
}
