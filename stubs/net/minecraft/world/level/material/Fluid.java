// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState state = new FluidState(this);

    public FluidState m_76145_() { return state; }
}
