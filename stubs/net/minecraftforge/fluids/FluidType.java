// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.fluids;

/** A kind of fluid; entities are asked whether it pushes them (Entity.isPushedByFluid). */
public class FluidType {
}
