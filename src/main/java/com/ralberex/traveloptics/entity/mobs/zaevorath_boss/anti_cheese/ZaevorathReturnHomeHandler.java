/*
 * Teleports the boss back to its home block when it drifts more than HORIZONTAL_RADIUS blocks
 * sideways or more than VERTICAL_TOLERANCE blocks up or down, checked on each tick call. Distances
 * are measured from the home block's horizontal center at the block's base height, and the
 * teleport also clears the boss's motion.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.anti_cheese;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class ZaevorathReturnHomeHandler {
    public static final int HORIZONTAL_RADIUS = 6;
    public static final int VERTICAL_TOLERANCE = 2;

    public void tick(ZaevorathBossEntity boss, BlockPos homePos) {
        // An unset home position is BlockPos.ZERO
        if (homePos.equals(BlockPos.f_121853_)) {
            return;
        }

        Vec3 bossPos = boss.m_20182_();
        double homeCenterX = homePos.m_123341_() + 0.5;
        double homeCenterY = homePos.m_123342_();
        double homeCenterZ = homePos.m_123343_() + 0.5;
        double dx = bossPos.f_82479_ - homeCenterX;
        double dz = bossPos.f_82481_ - homeCenterZ;
        // The squared distance is compared with 36, which avoids a square root. A boss 6.1 blocks
        // out sideways is pulled back, while one exactly 6 out stays.
        double horizontalDistSq = dx * dx + dz * dz;
        double dy = bossPos.f_82480_ - homeCenterY;
        boolean tooFarHorizontal = horizontalDistSq > (HORIZONTAL_RADIUS * HORIZONTAL_RADIUS);
        // The vertical check is inclusive at both ends, so a boss exactly 2 above or below home
        // stays.
        boolean tooFarVertical = dy > VERTICAL_TOLERANCE || dy < -VERTICAL_TOLERANCE;

        if (tooFarHorizontal || tooFarVertical) {
            teleportHome(boss, homePos);
        }
    }

    private void teleportHome(ZaevorathBossEntity boss, BlockPos homePos) {
        boss.m_7678_(
                homePos.m_123341_() + 0.5,
                homePos.m_123342_(),
                homePos.m_123343_() + 0.5,
                boss.m_146908_(),
                boss.m_146909_()
        );
        boss.m_20256_(Vec3.f_82478_);
    }
}
