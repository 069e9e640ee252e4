// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class TripWireBlock extends Block {
    public static final BooleanProperty f_57590_ = BlockStateProperties.f_61448_;
    public static final BooleanProperty f_57591_ = BlockStateProperties.f_61386_;

    /**
     * Two states only; Minecraft's tripwire adds disarmed and four side-connection states.
     */
    public TripWireBlock(Properties properties) { super(properties); m_49959_(m_49966_().m_61124_(f_57590_, false).m_61124_(f_57591_, false)); }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_57590_, f_57591_); }
}
