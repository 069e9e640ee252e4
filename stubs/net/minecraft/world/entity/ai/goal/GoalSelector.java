// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Runs goals as vanilla does: each flag is held by one goal, a lower priority number can take it over. */
public class GoalSelector {
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override public boolean m_8036_() { return false; }
    }) {
        @Override public boolean m_7620_() { return false; }
    };
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public void m_25352_(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    public void m_25373_() {
        for (WrappedGoal w : availableGoals) {
            // In this stub a running goal stops only when its continue check fails; vanilla also
            // stops goals whose flags have been disabled, a control this class lacks.
            if (w.m_7620_() && !w.m_8045_()) w.m_8041_();
        }
        lockedFlags.entrySet().removeIf(e -> !e.getValue().m_7620_());
        for (WrappedGoal w : availableGoals) {
            if (!w.m_7620_() && canReplaceAll(w) && w.m_8036_()) {
                for (Goal.Flag f : w.m_7684_()) {
                    lockedFlags.getOrDefault(f, NO_GOAL).m_8041_();
                    lockedFlags.put(f, w);
                }
                w.m_8056_();
            }
        }
        for (WrappedGoal w : availableGoals) {
            if (w.m_7620_()) w.m_8037_();
        }
    }

    private boolean canReplaceAll(WrappedGoal w) {
        for (Goal.Flag f : w.m_7684_()) {
            if (!lockedFlags.getOrDefault(f, NO_GOAL).m_26002_(w)) return false;
        }
        return true;
    }

    public Set<WrappedGoal> m_148105_() { return availableGoals; }
}
