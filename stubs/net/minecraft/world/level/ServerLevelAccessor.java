// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelReader {
    ServerLevel m_6018_();
}
