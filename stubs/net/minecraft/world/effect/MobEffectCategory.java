// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
