/*
 * Records where each boss's current target stood on each call, keeps at most the last ten points,
 * and turns the oldest-to-newest displacement into an average step. trackTargetMovement must be
 * called regularly to fill the history. getAverageTargetVelocity only reads it, and clearHistory
 * or a null target empties it.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps, per boss, the last positions of its current target, so attacks can lead a moving
 * target by its average velocity in blocks per tick. A new target starts a new history.
 */
public class ZaevorathTargetVelocityTracker {
    private static final int HISTORY = 10;
    /**
     * Weak keys let a boss's entry be dropped once nothing else references the boss.
     */
    private static final Map<ZaevorathBossEntity, History> HISTORIES = new WeakHashMap<>();

    private record History(LivingEntity target, Deque<Vec3> positions) {}

    public static void trackTargetMovement(ZaevorathBossEntity zaevorath) {
        LivingEntity target = zaevorath.m_5448_();
        if (target == null) {
            clearHistory(zaevorath);
            return;
        }
        History history = HISTORIES.get(zaevorath);
        // Targets are compared by identity, so switching to another entity, even briefly, throws
        // the old samples away.
        if (history == null || history.target() != target) {
            history = new History(target, new ArrayDeque<>());
            HISTORIES.put(zaevorath, history);
        }
        history.positions().addLast(target.m_20182_());
        while (history.positions().size() > HISTORY) {
            history.positions().removeFirst();
        }
    }

    public static Vec3 getAverageTargetVelocity(ZaevorathBossEntity zaevorath) {
        History history = HISTORIES.get(zaevorath);
        if (history == null || history.positions().size() < 2) {
            return Vec3.f_82478_;
        }
        Deque<Vec3> positions = history.positions();
        // Net displacement is divided by the number of gaps between samples: ten samples from (0,
        // 64, 0) to (9, 64, 2) give (1, 0, 0.2) per call interval.
        return positions.getLast().m_82546_(positions.getFirst()).m_82490_(1.0 / (positions.size() - 1));
    }

    public static void clearHistory(ZaevorathBossEntity zaevorath) {
        HISTORIES.remove(zaevorath);
    }
}
