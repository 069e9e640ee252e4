// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** The advancements read from data/<namespace>/advancements/<path>.json when the server starts. */
public class ServerAdvancementManager {
    private static final String FOLDER = "advancements/";
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /**
     * Reads once, and a read failure throws, while Minecraft reloads with its data and logs and
     * skips advancements that fail.
     */
    public ServerAdvancementManager(ResourceManager resources) {
        resources.m_214159_("advancements", file -> file.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring(FOLDER.length(), path.length() - ".json".length()));
            try (Reader in = resource.m_215508_()) {
                advancements.put(id, Advancement.fromJson(id, JsonParser.parseReader(in).getAsJsonObject()));
            } catch (IOException e) {
                throw new UncheckedIOException("Couldn't read advancement " + id, e);
            }
        });
    }

    @Nullable public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
    public Collection<Advancement> m_136028_() { return advancements.values(); }
}
