// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server.packs.resources;

import java.util.Set;

public interface ResourceManager extends ResourceProvider {
    Set<String> m_7187_();
}
