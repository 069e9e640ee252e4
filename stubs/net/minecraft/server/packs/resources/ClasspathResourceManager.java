// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/** Stand-in helper: resources from the classpath under <root>/<namespace>/<path> (root "assets" for the client, "data" for the server). */
public class ClasspathResourceManager implements ResourceManager {
    private final String root;

    public ClasspathResourceManager(String root) { this.root = root; }

    @Override public Optional<Resource> m_213713_(ResourceLocation id) {
        String name = root + "/" + id.m_135827_() + "/" + id.m_135815_();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        URL url = (cl != null ? cl : ClasspathResourceManager.class.getClassLoader()).getResource(name);
        return url == null ? Optional.empty() : Optional.of(new Resource(name, url::openStream));
    }
}
