// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> values = new LinkedHashMap<>();
    private final Set<EntityDataAccessor<?>> dirty = new LinkedHashSet<>();

    /** One value as the server sends it to the clients that track the entity. */
    public record DataValue<T>(EntityDataAccessor<T> accessor, T value) {
        static <T> DataValue<T> of(EntityDataAccessor<T> accessor, Object value) {
            @SuppressWarnings("unchecked") T v = (T) value;
            return new DataValue<>(accessor, accessor.m_135016_().m_7020_(v));
        }
    }

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return serializer.m_135021_(NEXT_ID.getAndIncrement());
    }

    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) { return m_135353_(owner, serializer); }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) { values.put(key, value); }
    public <T> void define(EntityDataAccessor<T> key, T value) { m_135372_(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Data not defined: " + key + " in " + entity);
        return (T) values.get(key);
    }
    public <T> T get(EntityDataAccessor<T> key) { return m_135370_(key); }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        Object old = m_135370_(key);
        if (!Objects.equals(old, value)) {
            values.put(key, key.m_135016_().m_7020_(value));
            dirty.add(key);
            entity.m_7350_(key);
        }
    }
    public <T> void set(EntityDataAccessor<T> key, T value) { m_135381_(key, value); }

    /** Every value, for a client that starts tracking the entity. */
    public List<DataValue<?>> getAll() {
        List<DataValue<?>> out = new ArrayList<>();
        values.forEach((k, v) -> out.add(DataValue.of(k, v)));
        return out;
    }

    /** The values changed since the last call, for the clients already tracking the entity. */
    public List<DataValue<?>> packDirty() {
        List<DataValue<?>> out = new ArrayList<>();
        for (EntityDataAccessor<?> k : dirty) out.add(DataValue.of(k, values.get(k)));
        dirty.clear();
        return out;
    }

    /** On the client: takes the server's values, telling the entity of each. */
    public void assignValues(List<DataValue<?>> list) {
        for (DataValue<?> v : list) {
            values.put(v.accessor(), v.value());
            entity.m_7350_(v.accessor());
        }
    }
}
