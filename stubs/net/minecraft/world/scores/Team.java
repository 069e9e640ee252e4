// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.scores;

import javax.annotation.Nullable;

public abstract class Team {
    public boolean m_83536_(@Nullable Team other) { return other != null && this == other; }
}
