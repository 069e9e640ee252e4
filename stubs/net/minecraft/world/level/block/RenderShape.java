// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL }
