// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** A list of blocks relative to the template's corner; placing runs the settings' processors on each. */
public class StructureTemplate {
    public final List<StructureBlockInfo> blocks = new ArrayList<>();

    public static List<StructureBlockInfo> processBlockInfos(LevelReader level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings, List<StructureBlockInfo> relative) {
        List<StructureBlockInfo> out = new ArrayList<>();
        for (StructureBlockInfo rel : relative) {
            StructureBlockInfo info = new StructureBlockInfo(rel.f_74675_().m_121955_(offset), rel.f_74676_(), rel.f_74677_());
            for (StructureProcessor p : settings.m_74411_()) {
                if (info == null) break;
                info = p.m_7382_(level, offset, pivot, rel, info, settings);
            }
            if (info != null) out.add(info);
        }
        return out;
    }

    public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        for (StructureBlockInfo info : processBlockInfos(level, offset, pivot, settings, blocks)) level.m_6018_().m_7731_(info.f_74675_(), info.f_74676_(), flags);
        return true;
    }

    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, @Nullable CompoundTag f_74677_) {}
}
