// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks the mod names, registered under their vanilla ids. */
public class Blocks {
    public static final Block f_50016_ = reg("air", new AirBlock(Properties.m_284310_().m_60910_().m_60996_()));
    public static final Block f_50069_ = reg("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50493_ = reg("dirt", new Block(Properties.m_284310_().m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    public static final Block f_152550_ = reg("deepslate", new Block(Properties.m_284310_().m_60913_(3.0F, 6.0F)));
    public static final Block f_50752_ = reg("bedrock", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_50705_ = reg("oak_planks", new Block(Properties.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50058_ = reg("glass", new Block(Properties.m_284310_().m_60978_(0.3F).m_60955_().m_60918_(SoundType.f_56743_)));
    /**
     * Slime here has no friction setting and honey (next) no speed or jump factor; Minecraft gives
     * slime 0.8 friction and honey 0.4 speed and 0.5 jump.
     */
    public static final Block f_50374_ = reg("slime_block", new Block(Properties.m_284310_().m_60918_(SoundType.f_56750_).m_60955_()));
    public static final Block f_50719_ = reg("honey_block", new Block(Properties.m_284310_().m_60918_(SoundType.f_56751_).m_60955_()));
    public static final Block f_50261_ = reg("redstone_lamp", new RedstoneLamp());
    public static final Block f_50330_ = reg("redstone_block", new PoweredBlock(Properties.m_284310_().m_60913_(5.0F, 6.0F)));
    public static final Block f_50174_ = reg("redstone_torch", new RedstoneTorchBlock(Properties.m_284310_().m_60910_().m_60966_()));
    public static final Block f_50267_ = reg("tripwire", new TripWireBlock(Properties.m_284310_().m_60910_()));
    public static final Block f_50087_ = reg("chest", new ChestBlock(Properties.m_284310_().m_60978_(2.5F).m_60918_(SoundType.f_56736_)));
    public static final Block f_49990_ = reg("water", new LiquidBlock(Fluids.f_76193_, Properties.m_284310_().m_60910_().m_60978_(100.0F)));
    public static final Block f_49991_ = reg("lava", new LiquidBlock(Fluids.f_76195_, Properties.m_284310_().m_60910_().m_60978_(100.0F).m_60953_(s -> 15)));

    private static Block reg(String id, Block b) { return Registry.m_122961_(BuiltInRegistries.BLOCK, id, b); }

    /** The redstone lamp: lit while powered. */
    private static class RedstoneLamp extends Block {
        RedstoneLamp() { super(Properties.m_284310_().m_60978_(0.3F).m_60953_(s -> s.m_61143_(RedstoneTorchBlock.f_55674_) ? 15 : 0)); m_49959_(m_49966_().m_61124_(RedstoneTorchBlock.f_55674_, false)); }
        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(RedstoneTorchBlock.f_55674_); }
        @Override public void m_6861_(BlockState state, Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
            boolean on = level.m_276867_(pos);
            // Switches off at once here; in Minecraft the lamp turns on at once but turns off
            // after a four-tick scheduled delay.
            if (on != state.m_61143_(RedstoneTorchBlock.f_55674_)) level.m_7731_(pos, state.m_61124_(RedstoneTorchBlock.f_55674_, on), 2);
        }
    }
}
