// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl {

    public JumpControl(Mob mob) { }
    public void m_24901_() { }
    public void m_8124_() { }
}
