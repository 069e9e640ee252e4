// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/** Places against the clicked face: the target is the clicked block if it is air, else its neighbour on that face. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean f_43628_;

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.m_43725_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43722_(), ctx.m_43718_());
        f_43628_ = ctx.m_43725_().m_8055_(ctx.m_8083_()).m_60795_();
        relativePos = f_43628_ ? ctx.m_8083_() : ctx.m_8083_().m_121945_(ctx.m_43719_());
    }

    @Override public BlockPos m_8083_() { return relativePos; }
}
