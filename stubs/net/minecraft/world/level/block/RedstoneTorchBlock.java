// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Never goes out here, whereas Minecraft's torch goes out once its supporting block is powered.
 */
public class RedstoneTorchBlock extends Block {
    public static final BooleanProperty f_55674_ = BlockStateProperties.f_61443_;

    public RedstoneTorchBlock(Properties properties) { super(properties); m_49959_(m_49966_().m_61124_(f_55674_, true)); }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_55674_); }
    @Override public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction side) { return state.m_61143_(f_55674_) && side != Direction.UP ? 15 : 0; }
}
