// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Map-backed registry: ids, values, holders, int ids and tags (read from data/<ns>/tags/<dir>/*.json). */
public class MappedRegistry<T> implements Registry<T> {
    private static final Set<String> PLURAL_TAG_DIRS = Set.of("block", "item", "entity_type", "fluid", "game_event");
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> byInt = new ArrayList<>();
    private final Map<TagKey<T>, List<String>> fileTags = new HashMap<>();
    private java.util.function.Function<ResourceKey<T>, T> defaultFactory;

    private final ResourceLocation defaultKey;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this(key, null); }

    /** A defaulted registry (as vanilla's item/block/fluid ones): unknown ids answer the default entry, unknown values its key. */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    @Override
    public synchronized Holder.Reference<T> register(ResourceLocation id, T value) {
        Holder.Reference<T> old = byId.get(id);
        if (old != null) {
            byValue.remove(old.value);
            byInt.set(byInt.indexOf(old.value), value);
            old.value = value;
            byValue.put(value, old);
            return old;
        }
        Holder.Reference<T> ref = new Holder.Reference<>(this, ResourceKey.m_135785_(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        byInt.add(value);
        return ref;
    }

    @Override public void setDefaultFactory(java.util.function.Function<ResourceKey<T>, T> f) { this.defaultFactory = f; }

    private synchronized Holder.Reference<T> lookup(ResourceLocation id) {
        Holder.Reference<T> r = byId.get(id);
        if (r == null && defaultFactory != null && id != null) r = register(id, defaultFactory.apply(ResourceKey.m_135785_(key, id)));
        return r;
    }

    @Override public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> r = lookup(id);
        if (r == null && defaultKey != null) r = byId.get(defaultKey);
        return r == null ? null : r.value;
    }

    @Override public ResourceLocation m_7981_(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? defaultKey : r.m_205785_().m_135782_(); }
    @Override public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }
    @Override public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byId.keySet()); }
    @Override public Iterator<T> iterator() { return Collections.unmodifiableList(byInt).iterator(); }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) {
        // An unknown key can be created here by the default factory, where the game gives empty.
        return Optional.ofNullable(lookup(k.m_135782_()));
    }

    @Override
    public Holder<T> m_263177_(T value) {
        Holder.Reference<T> r = byValue.get(value);
        return r != null ? r : Holder.m_205709_(value);
    }

    @Override
    public void addIdsToTag(TagKey<T> tag, String... ids) {
        fileTags.computeIfAbsent(tag, this::loadTagFiles).addAll(java.util.Arrays.asList(ids));
    }

    @Override
    public boolean isIn(TagKey<T> tag, T value) {
        return value != null && tagValues(tag).contains(value);
    }

    @Override
    public List<T> tagValues(TagKey<T> tag) {
        Set<T> out = new LinkedHashSet<>();
        collect(tag, out, new HashSet<>());
        return new ArrayList<>(out);
    }

    private void collect(TagKey<T> tag, Set<T> out, Set<TagKey<T>> seen) {
        if (!seen.add(tag)) return;
        for (String entry : fileTags.computeIfAbsent(tag, this::loadTagFiles)) {
            if (entry.startsWith("#")) collect(new TagKey<>(key, new ResourceLocation(entry.substring(1))), out, seen);
            else { ResourceLocation id = new ResourceLocation(entry); T v = defaultKey != null && !m_7804_(id) ? null : m_7745_(id); if (v != null) out.add(v); }
        }
    }

    private List<String> loadTagFiles(TagKey<T> tag) {
        String regPath = key.m_135782_().m_135815_();
        String dir = PLURAL_TAG_DIRS.contains(regPath) ? regPath + "s" : regPath;
        String file = "data/" + tag.f_203868_().m_135827_() + "/tags/" + dir + "/" + tag.f_203868_().m_135815_() + ".json";
        List<String> entries = new ArrayList<>();
        try {
            Enumeration<URL> urls = MappedRegistry.class.getClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("values")) {
                        // Object entries give their id whether or not marked required; the game
                        // drops a missing optional entry and rejects a tag with a missing required
                        // one.
                        entries.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
                    }
                }
            }
        } catch (Exception e) {
            // A malformed file fails the lookup here; the game logs it and loads the rest.
            throw new IllegalStateException("Bad tag file " + file, e);
        }
        return entries;
    }

    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
