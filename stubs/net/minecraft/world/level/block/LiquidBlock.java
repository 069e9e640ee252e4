// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Has no level property here, unlike Minecraft's liquid block.
 */
public class LiquidBlock extends Block {
    protected final FlowingFluid f_54689_;

    public LiquidBlock(FlowingFluid fluid, Properties properties) { super(properties); this.f_54689_ = fluid; f_60439_.liquid = true; f_60439_.hasCollision = false; }

    @Override public FluidState m_5888_(BlockState state) { return f_54689_.m_76145_(); }
}
