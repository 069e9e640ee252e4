/*
 * Runs the lamp's flicker cycle on the server. It keeps a countdown of ticks between light changes
 * and a flag showing that the first countdown has been randomised. The block calls
 * onRedstoneUpdated on neighbour changes and serverTick every tick. When the lamp is unpowered,
 * both switch it fully off and reset the countdown to 1; when it is powered, ticks count down and
 * then ask computeFlickerResult for the next LIT value and delay. Both fields are saved and
 * loaded, so a reloaded lamp resumes its countdown.
 */
package com.ralberex.traveloptics.blocks;

import com.ralberex.traveloptics.init.TravelopticsBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FlickerRedstoneLampBlockEntity extends BlockEntity {

    /**
     * Lowered by one per powered tick; a value of d means d quiet ticks followed by one update.
     */
    private int ticksUntilNextUpdate = 1;
    /**
     * False until the first serverTick, which replaces the starting delay with a random one.
     */
    private boolean initialized = false;

    public FlickerRedstoneLampBlockEntity(BlockPos pPos, BlockState pState) {
        super(
            TravelopticsBlocks.FLICKER_REDSTONE_LAMP_BLOCK_ENTITY.get(),
            pPos,
            pState
        );
    }

    public void onRedstoneUpdated(boolean powered) {
        if (f_58857_ == null || f_58857_.f_46443_) return;

        BlockState state = m_58900_();

        if (!powered) {
            if (
                state.m_61143_(
                    FlickerRedstoneLampBlock.LIT
                ) ||
                state.m_61143_(
                    FlickerRedstoneLampBlock.FLICKERING
                )
            ) {
                f_58857_.m_46597_(
                    f_58858_,
                    state.m_61124_(
                                FlickerRedstoneLampBlock.LIT,
                                false
                            )
                        .m_61124_(
                                FlickerRedstoneLampBlock.FLICKERING,
                                false
                            )
                );
            }

            // Leaves a short countdown ready for the next powered period; the powered branch below
            // replaces it with 2 to 7 if that branch runs first.
            ticksUntilNextUpdate = 1;
            m_6596_();
            return;
        }

        // On power, the lamp enters the flickering cycle in its dark phase. A lamp that is already
        // flickering is left alone, so repeated neighbour updates do not restart it.
        if (state.m_61143_(FlickerRedstoneLampBlock.FLICKERING)) return;
        f_58857_.m_46597_(
            f_58858_,
            state.m_61124_(
                        FlickerRedstoneLampBlock.LIT,
                        false
                    )
                .m_61124_(
                        FlickerRedstoneLampBlock.FLICKERING,
                        true
                    )
        );

        // 2 plus a draw below 6 gives 2 to 7 dark ticks before the first light change.
        ticksUntilNextUpdate =
            2 +
            f_58857_.f_46441_.m_188503_(6);
        m_6596_();
    }

    public static void serverTick(
        Level level,
        BlockPos pos,
        BlockState state,
        FlickerRedstoneLampBlockEntity blockEntity
    ) {
        if (level.f_46443_) return;

        boolean powered = level.m_276867_(pos);

        // The first tick after creation, or after a load that restored the flag as false, sets the
        // delay to 3 plus a draw below 8, that is 3 to 10. If the lamp is unpowered on that tick,
        // the branch below immediately overwrites it with 1.
        if (!blockEntity.initialized) {
            blockEntity.initialized = true;
            blockEntity.ticksUntilNextUpdate =
                3 +
                level.f_46441_.m_188503_(8);
            blockEntity.m_6596_();
        }

        // Power is checked every tick, so the lamp switches off even if no neighbour update
        // arrived. The state is rewritten only while one of the two flags is still set.
        if (!powered) {
            if (
                state.m_61143_(
                    FlickerRedstoneLampBlock.LIT
                ) ||
                state.m_61143_(
                    FlickerRedstoneLampBlock.FLICKERING
                )
            ) {
                level.m_46597_(
                    pos,
                    state.m_61124_(
                                FlickerRedstoneLampBlock.LIT,
                                false
                            )
                        .m_61124_(
                                FlickerRedstoneLampBlock.FLICKERING,
                                false
                            )
                );
            }

            blockEntity.ticksUntilNextUpdate = 1;
            return;
        }

        // Example: with ticksUntilNextUpdate at 1, this tick lowers it to 0 and returns, and the
        // following tick computes a new result.
        if (blockEntity.ticksUntilNextUpdate > 0) {
            blockEntity.ticksUntilNextUpdate--;
            return;
        }

        // The current LIT value selects which probability table applies. FLICKERING is forced true
        // because a powered lamp is always in the cycle here.
        FlickerResult result = blockEntity.computeFlickerResult(
            level.f_46441_,
            state.m_61143_(
                FlickerRedstoneLampBlock.LIT
            )
        );

        level.m_46597_(
            pos,
            state.m_61124_(
                        FlickerRedstoneLampBlock.LIT,
                        result.lit()
                    )
                .m_61124_(
                        FlickerRedstoneLampBlock.FLICKERING,
                        true
                    )
        );

        blockEntity.ticksUntilNextUpdate = result.nextDelay();
        blockEntity.m_6596_();
    }

    /**
     * Maps one roll in 0..99 to the next light state and delay. From lit: 0-69 goes dark for 1-2
     * ticks, 70-89 goes dark for 2-5, and 90-99 stays lit for 1. From dark: 0-54 stays dark for
     * 3-10, 55-77 stays dark for 2-5, 78-89 lights for 1, 90-96 lights for 2, and 97-99 lights for
     * 3-4. A lit lamp goes dark 90 times in 100, and a dark lamp lights 22 times in 100, giving
     * brief bright blips among longer dark spells.
     */
    private FlickerResult computeFlickerResult(
        RandomSource random,
        boolean currentlyLit
    ) {
        int roll = random.m_188503_(100);

        if (currentlyLit) {
            if (roll < 70) {
                return new FlickerResult(
                    false,
                    1 +
                    random.m_188503_(2)
                );
            }

            if (roll < 90) {
                return new FlickerResult(
                    false,
                    2 +
                    random.m_188503_(4)
                );
            }

            return new FlickerResult(
                true,
                1
            );
        } else {
            if (roll < 55) {
                return new FlickerResult(
                    false,
                    3 +
                    random.m_188503_(8)
                );
            }

            if (roll < 78) {
                return new FlickerResult(
                    false,
                    2 +
                    random.m_188503_(4)
                );
            }

            if (roll < 90) {
                return new FlickerResult(
                    true,
                    1
                );
            }

            if (roll < 97) {
                return new FlickerResult(
                    true,
                    2
                );
            }

            return new FlickerResult(
                true,
                3 +
                random.m_188503_(2)
            );
        }
    }

    @Override
    protected void m_183515_(CompoundTag pTag) {
        super.m_183515_(pTag);
        // The key strings must match those read in m_142466_, or the countdown and the flag would
        // not survive a reload.
        pTag.m_128405_(
            "TicksUntilNextUpdate",
            ticksUntilNextUpdate
        );
        pTag.m_128379_("Initialized", initialized);
    }

    @Override
    public void m_142466_(CompoundTag pTag) {
        super.m_142466_(pTag);
        ticksUntilNextUpdate = pTag.m_128451_(
            "TicksUntilNextUpdate"
        );
        initialized = pTag.m_128471_("Initialized");
    }

    /**
     * Pairs the next LIT value with the delay that serverTick stores in ticksUntilNextUpdate.
     */
    private record FlickerResult(boolean lit, int nextDelay) {}
}
