// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
