// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity;

public enum MoverType { SELF, PISTON }
