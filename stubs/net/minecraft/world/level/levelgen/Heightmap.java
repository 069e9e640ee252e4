// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING_NO_LEAVES;

        /** Whether a block counts as the top of its column for this heightmap. */
        public boolean test(BlockState s) {
            return switch (this) {
                case WORLD_SURFACE_WG, WORLD_SURFACE -> !s.m_60795_();
                case OCEAN_FLOOR_WG, OCEAN_FLOOR -> !s.m_60795_() && !s.m_278721_();
                default -> !s.m_60795_();
            };
        }
    }
}
