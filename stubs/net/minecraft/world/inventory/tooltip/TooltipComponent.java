// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
