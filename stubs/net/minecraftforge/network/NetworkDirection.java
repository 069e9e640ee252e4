// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT;
}
