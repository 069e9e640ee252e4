package com.ralberex.traveloptics;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.launch.Launcher;

/** A server level of its own for one test class, after the boot, with what the test worlds share: adding, ticking and finding entities. */
public class TestLevel {
    public final ServerLevel level;

    public TestLevel(String name) {
        Launcher.boot();
        level = new ServerLevel(Launcher.server(), ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("traveloptics", name)));
    }

    public <T extends Entity> T add(T e, double x, double y, double z) {
        e.m_6034_(x, y, z);
        level.m_7967_(e);
        return e;
    }

    /** Saves the entity, takes it out and loads the save into a fresh one of its type, as a chunk unload and reload do. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T reload(T e) {
        CompoundTag tag = e.m_20240_(new CompoundTag());
        e.m_146870_();
        T fresh = (T) e.m_6095_().m_20615_(level);
        fresh.m_20258_(tag);
        level.m_7967_(fresh);
        return fresh;
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) level.m_8793_(() -> true);
    }

    /** The entities of the type (or a subtype) that are in the level and not removed. */
    public <T extends Entity> List<T> all(Class<T> type) {
        return level.getAllEntities().stream().filter(type::isInstance).map(type::cast).filter(e -> !e.m_213877_()).toList();
    }
}
