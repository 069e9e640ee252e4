// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) { this.mob = mob; m_7021_(EnumSet.of(Goal.Flag.JUMP)); }

    @Override public boolean m_8036_() { return mob.m_20069_(); }
    @Override public boolean m_183429_() { return true; }
    @Override public void m_8037_() { mob.m_21569_().m_24901_(); }
}
