// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;

/** Forge's view of one registry store (the same store BuiltInRegistries answers for the key). */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;

    public ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    public Registry<V> store() {
        return BuiltInRegistries.registry(key);
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    @Override
    public void register(String key, V value) {
        register(new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), key), value);
    }

    @Override
    public void register(ResourceLocation key, V value) {
        store().register(key, value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return store().m_7804_(key);
    }

    @Override
    public boolean containsValue(V value) {
        return store().m_7981_(value) != null;
    }

    @Override
    public boolean isEmpty() {
        return store().m_6566_().isEmpty();
    }

    @Override
    public V getValue(ResourceLocation key) {
        return store().m_7745_(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return store().m_7981_(value);
    }

    @Override
    public Optional<ResourceKey<V>> getResourceKey(V value) {
        return store().m_7854_(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return store().m_6566_();
    }

    @Override
    public Collection<V> getValues() {
        List<V> out = new ArrayList<>();
        store().forEach(out::add);
        return out;
    }

    @Override
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        return store().m_6579_();
    }

    @Override
    public Iterator<V> iterator() {
        return store().iterator();
    }
}
