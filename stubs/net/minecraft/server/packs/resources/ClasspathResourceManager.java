// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/** Stand-in helper: resources from the classpath under <root>/<namespace>/<path> (root "assets" for the client, "data" for the server). */
public class ClasspathResourceManager implements ResourceManager {
    private final String root;

    public ClasspathResourceManager(String root) { this.root = root; }

    private static ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ClasspathResourceManager.class.getClassLoader();
    }

    @Override public Optional<Resource> m_213713_(ResourceLocation id) {
        String name = root + "/" + id.m_135827_() + "/" + id.m_135815_();
        URL url = loader().getResource(name);
        return url == null ? Optional.empty() : Optional.of(new Resource(name, url::openStream));
    }

    /** Walks <root>/<namespace>/<folder>/ in every class path entry (directory or jar). */
    @Override public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        try {
            for (URL url : Collections.list(loader().getResources(root))) {
                Path base = "jar".equals(url.getProtocol()) ? jar(url.toURI()).getPath("/" + root) : Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(base)) {
                    for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                        Path rel = base.relativize(file);
                        String path = rel.getNameCount() < 2 ? "" : rel.subpath(1, rel.getNameCount()).toString().replace('\\', '/');
                        if (!path.startsWith(folder + "/")) continue;
                        ResourceLocation id = new ResourceLocation(rel.getName(0).toString(), path);
                        // If several classpath entries hold the same file, putIfAbsent keeps the
                        // first one found, whereas Minecraft's resource manager lets the highest
                        // pack override.
                        if (filter.test(id)) found.putIfAbsent(id, new Resource(file.toString(), () -> Files.newInputStream(file)));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static FileSystem jar(URI uri) throws IOException {
        try {
            return FileSystems.newFileSystem(uri, Map.of());
        } catch (FileSystemAlreadyExistsException e) {
            return FileSystems.getFileSystem(uri);
        }
    }
}
