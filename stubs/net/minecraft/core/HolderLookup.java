// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
}
