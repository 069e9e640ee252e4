// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    protected boolean f_58859_;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type; this.f_58858_ = pos.m_7949_(); this.blockState = state;
    }

    public void m_142339_(Level level) { f_58857_ = level; }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockState m_58900_() { return blockState; }
    public void m_155250_(BlockState state) { blockState = state; }
    public BlockEntityType<?> m_58903_() { return type; }
    /**
     * Does nothing here; Minecraft marks the chunk as needing saving and updates neighbouring
     * comparators.
     */
    public void m_6596_() { }
    public boolean m_58901_() { return f_58859_; }
    public void m_7651_() { f_58859_ = true; }

    public void m_142466_(CompoundTag tag) {}
    protected void m_183515_(CompoundTag tag) {}
    public final CompoundTag m_187480_() { CompoundTag t = new CompoundTag(); m_183515_(t); return t; }
}
