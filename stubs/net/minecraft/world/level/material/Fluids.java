// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Fluids {
    public static final Fluid f_76191_ = Registry.m_122961_(BuiltInRegistries.FLUID, "empty", new Fluid());
    /**
     * Behaviourless here, unlike Minecraft's own water and lava.
     */
    public static final FlowingFluid f_76193_ = Registry.m_122961_(BuiltInRegistries.FLUID, "water", new FlowingFluid());
    public static final FlowingFluid f_76195_ = Registry.m_122961_(BuiltInRegistries.FLUID, "lava", new FlowingFluid());
}
