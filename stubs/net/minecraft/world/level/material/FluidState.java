// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid fluid;

    public FluidState(Fluid fluid) { this.fluid = fluid; }

    public Fluid m_76152_() { return fluid; }
    public boolean m_76178_() { return fluid == Fluids.f_76191_; }
    public boolean m_76170_() { return !m_76178_(); }
}
