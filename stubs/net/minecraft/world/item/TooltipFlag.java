// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = new Default(false, false);

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
    }
}
