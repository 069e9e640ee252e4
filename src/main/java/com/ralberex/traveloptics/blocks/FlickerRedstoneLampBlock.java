/*
 * Drives a lamp whose light flickers while its position is powered. Placement and neighbour
 * changes read whether the position is powered, and the block passes that value to
 * FlickerRedstoneLampBlockEntity, whose server-side tick flips LIT at random intervals. The state
 * carries two booleans: LIT for the visible light and FLICKERING for whether the cycle is running.
 * A ticker is attached only where f_46443_ is false, which matches the guards in the entity.
 */
package com.ralberex.traveloptics.blocks;

import com.ralberex.traveloptics.init.TravelopticsBlocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedstoneTorchBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class FlickerRedstoneLampBlock extends BaseEntityBlock {

    /**
     * LIT is the redstone torch's own property object, not a new property with the same name.
     */
    public static final BooleanProperty LIT = RedstoneTorchBlock.f_55674_;
    public static final BooleanProperty FLICKERING = BooleanProperty.m_61465_("flickering");

    /**
     * Both properties start false, so a lamp that is not created through placement is dark and
     * idle until its first power check.
     */
    public FlickerRedstoneLampBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50261_));
        this.m_49959_(
            this.f_49792_.m_61090_().m_61124_(
                    LIT,
                    Boolean.FALSE
                ).m_61124_(
                    FLICKERING,
                    Boolean.FALSE
                )
        );
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext pContext) {
        // A lamp placed on a powered spot starts lit with FLICKERING already true. The entity's
        // FLICKERING guard therefore keeps this first lit phase instead of forcing the dark entry
        // phase.
        boolean powered = pContext
            .m_43725_()
            .m_276867_(pContext.m_8083_());

        return m_49966_().m_61124_(
                LIT,
                powered
            ).m_61124_(FLICKERING, powered);
    }

    @Override
    public RenderShape m_7514_(BlockState pState) {
        // BaseEntityBlock does not default to MODEL, so without this override the block's model
        // would not be drawn.
        return RenderShape.MODEL;
    }

    @Override
    public void m_6861_(
        BlockState pState,
        Level pLevel,
        BlockPos pPos,
        Block pBlock,
        BlockPos pFromPos,
        boolean pIsMoving
    ) {
        // The arguments naming the neighbour and its position are ignored, because the lamp
        // rechecks power at its own position.
        if (pLevel.f_46443_) return;

        BlockEntity be = pLevel.m_7702_(pPos);

        if (
            be instanceof FlickerRedstoneLampBlockEntity lamp
        ) {
            lamp.onRedstoneUpdated(pLevel.m_276867_(pPos));
        }
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new FlickerRedstoneLampBlockEntity(pPos, pState);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
        Level pLevel,
        BlockState pState,
        BlockEntityType<T> pBlockEntityType
    ) {
        if (pLevel.f_46443_) return null;

        // The cast in the lambda relies on m_152132_ pairing pBlockEntityType with the lamp's
        // registered type.
        return m_152132_(
            pBlockEntityType,
            TravelopticsBlocks.FLICKER_REDSTONE_LAMP_BLOCK_ENTITY.get(),
            (level, pos, state, blockEntity) ->
                FlickerRedstoneLampBlockEntity.serverTick(
                    level,
                    pos,
                    state,
                    (FlickerRedstoneLampBlockEntity) blockEntity
                )
        );
    }

    @Override
    protected void m_7926_(
        StateDefinition.Builder<Block, BlockState> pBuilder
    ) {
        // Both properties must be registered here, or every m_61124_ call that sets them would
        // fail.
        pBuilder.m_61104_(LIT, FLICKERING);
    }
}
