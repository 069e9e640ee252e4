// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client;

public class KeyMapping {
}
