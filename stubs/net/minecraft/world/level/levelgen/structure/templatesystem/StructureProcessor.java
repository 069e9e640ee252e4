// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public abstract class StructureProcessor {
    /** Returns the block to place instead of info, or null to place nothing. */
    @Nullable
    public StructureTemplate.StructureBlockInfo m_7382_(LevelReader level, BlockPos offset, BlockPos pivot, StructureTemplate.StructureBlockInfo relative,
                                                         StructureTemplate.StructureBlockInfo info, StructurePlaceSettings settings) {
        return info;
    }

    protected abstract StructureProcessorType<?> m_6953_();
}
