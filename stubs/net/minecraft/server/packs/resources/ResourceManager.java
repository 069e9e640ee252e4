// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager extends ResourceProvider {
    Set<String> m_7187_();

    /** Finds nothing. */
    enum Empty implements ResourceManager {
        INSTANCE;

        @Override public Optional<Resource> m_213713_(ResourceLocation id) { return Optional.empty(); }
        @Override public Set<String> m_7187_() { return Set.of(); }
    }
}
