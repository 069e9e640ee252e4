// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.syncher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> values = new LinkedHashMap<>();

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
            entity.m_7350_(key);
        }
    }
    public <T> void set(EntityDataAccessor<T> key, T value) { m_135381_(key, value); }
}
