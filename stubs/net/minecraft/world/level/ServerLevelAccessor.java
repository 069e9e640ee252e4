// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelReader {
}
