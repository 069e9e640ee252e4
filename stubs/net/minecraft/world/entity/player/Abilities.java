// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_, f_35935_, f_35937_;
}
