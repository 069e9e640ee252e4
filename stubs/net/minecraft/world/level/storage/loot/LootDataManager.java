// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/** Loot tables read from data/<ns>/loot_tables/<path>.json on first use. */
public class LootDataManager {
    private final ResourceManager resources;
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public LootDataManager(ResourceManager resources) { this.resources = resources; }

    /**
     * Tables load per id on first request, and a malformed file throws, while Minecraft loads all
     * of them on reload and logs the bad ones.
     */
    public synchronized LootTable m_278676_(ResourceLocation id) {
        return tables.computeIfAbsent(id, k -> {
            Optional<Resource> r = resources.m_213713_(new ResourceLocation(k.m_135827_(), "loot_tables/" + k.m_135815_() + ".json"));
            if (r.isEmpty()) return LootTable.f_79105_;
            try (Reader in = r.get().m_215508_()) {
                return LootTable.fromJson(JsonParser.parseReader(in).getAsJsonObject());
            } catch (Exception e) {
                throw new IllegalStateException("Couldn't parse loot table " + k, e);
            }
        });
    }
}
