/*
 * Rewrites each structure-template block as it is placed: a state for which m_60795_() holds is
 * replaced by the default state of Blocks.f_50016_, and any state carrying the f_61362_ property
 * gets that flag set from whether the template state itself reports a non-empty fluid. The
 * processor has no fields, so its codec stores nothing, and m_6953_ ties it to the registered
 * CLEAR_FOREIGN_LIQUIDS type. Outside the first case, a new block info is built only when the
 * state actually changes.
 */
package com.ralberex.traveloptics.worldgen;

import com.ralberex.traveloptics.init.TravelopticsStructureProcessors;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClearForeignLiquidsProcessor extends StructureProcessor {
    /**
     * Decoding just calls the constructor and encoding writes no data.
     */
    public static final Codec<ClearForeignLiquidsProcessor> CODEC = Codec.unit(ClearForeignLiquidsProcessor::new);

    @Nullable
    @Override
    public StructureTemplate.StructureBlockInfo m_7382_(@NotNull LevelReader levelReader,
                                                        @NotNull BlockPos jigsawPiecePos,
                                                        @NotNull BlockPos jigsawPieceBottomCenterPos,
                                                        @NotNull StructureTemplate.StructureBlockInfo relativeInfo,
                                                        @NotNull StructureTemplate.StructureBlockInfo info,
                                                        @NotNull StructurePlaceSettings structurePlacementData) {
        BlockState templateState = info.f_74676_();
        if (templateState.m_60795_()) {
            // Position and the f_74677_ data are copied from info; only the state is swapped.
            return new StructureTemplate.StructureBlockInfo(info.f_74675_(), Blocks.f_50016_.m_49966_(), info.f_74677_());
        }
        BlockState outputState = templateState;
        // Waterlogging is kept only when the template block itself carries a fluid
        if (outputState.m_61138_(BlockStateProperties.f_61362_)) {
            // A template state whose m_60819_().m_76178_() is true ends up with the flag set to
            // false.
            boolean templateHasIntentionalFluid = !templateState.m_60819_().m_76178_();
            outputState = outputState.m_61124_(BlockStateProperties.f_61362_, templateHasIntentionalFluid);
        }
        // Identity check, so a new info is built only when m_61124_ returned a different state
        // object.
        if (outputState != templateState) {
            return new StructureTemplate.StructureBlockInfo(info.f_74675_(), outputState, info.f_74677_());
        }
        // Also reached when the state lacks the f_61362_ property.
        return info;
    }

    @Override
    protected StructureProcessorType<?> m_6953_() {
        return TravelopticsStructureProcessors.CLEAR_FOREIGN_LIQUIDS.get();
    }
}
