// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.core;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** One registry store; MappedRegistry is the implementation. */
public interface Registry<T> extends HolderLookup<T>, Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    T m_7745_(ResourceLocation id);

    ResourceLocation m_7981_(T value);

    boolean m_7804_(ResourceLocation id);

    Set<ResourceLocation> m_6566_();

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    Holder<T> m_263177_(T value);

    // plain helpers for the other stand-ins
    Holder.Reference<T> register(ResourceLocation id, T value);

    boolean isIn(TagKey<T> tag, T value);

    void addIdsToTag(TagKey<T> tag, String... ids);

    /** For data-driven registries: an absent key asked for by get/getHolder is first registered as f.apply(key). */
    void setDefaultFactory(java.util.function.Function<ResourceKey<T>, T> f);

    List<T> tagValues(TagKey<T> tag);

    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    @Override default Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> key) { return m_203636_(key); }

    default Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) {
        List<Holder<T>> holders = tagValues(tag).stream().map(this::m_263177_).toList();
        return holders.isEmpty() ? Optional.empty() : Optional.of(new HolderSet.Named<>(tag, holders));
    }

    @SuppressWarnings("unchecked")
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        registry.register(id, value);
        return value;
    }

    static <T> T m_122961_(Registry<? super T> registry, String id, T value) {
        return m_122965_(registry, new ResourceLocation(id), value);
    }
}
