// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, BLOCK, IGNORE }
