// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, RECORDS, BLOCKS, HOSTILE, NEUTRAL, PLAYERS;
}
