// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from, to;
    private final Fluid fluid;

    /**
     * Block mode and entity are ignored here; Minecraft uses them to pick block shapes and the
     * collision context.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from; this.to = to; this.fluid = fluid;
    }

    public Vec3 m_45702_() { return from; }
    public Vec3 m_45693_() { return to; }
    /** Solid blocks stop every block mode; liquids never do. */
    public boolean hitsBlock(BlockState s) { return !s.m_278721_() && !s.m_60812_(null, null).m_83281_(); }
    public boolean hitsFluid(BlockState s) {
        return !s.m_60819_().m_76178_() && (fluid == Fluid.ANY || (fluid == Fluid.SOURCE_ONLY && s.m_60819_().m_76170_())
                || (fluid == Fluid.WATER && s.m_60819_().m_76152_() == net.minecraft.world.level.material.Fluids.f_76193_));
    }

    public enum Block { COLLIDER }
    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }
}
