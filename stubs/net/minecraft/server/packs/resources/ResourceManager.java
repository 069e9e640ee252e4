// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server.packs.resources;

public interface ResourceManager extends ResourceProvider {
}
