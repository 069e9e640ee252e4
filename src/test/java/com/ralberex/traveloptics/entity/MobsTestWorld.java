package com.ralberex.traveloptics.entity;

import com.ralberex.traveloptics.init.TravelopticsEntities;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.launch.Launcher;

/** A level of its own per test class, with a survival player, plain target mobs and ticking. */
public class MobsTestWorld {
    public final ServerLevel level;
    public final ServerPlayer player;

    public MobsTestWorld(String name) {
        Launcher.boot();
        level = new ServerLevel(Launcher.server(), ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("traveloptics", "mobs_" + name)));
        player = new ServerPlayer(Launcher.server(), level, "Mobs" + name);
        level.m_8834_(player);
        player.m_6034_(0, 64, 0);
    }

    /** A plain 20-health mob (the Nightwarden stands in as a target). */
    public LivingEntity dummy(double x, double y, double z) {
        LivingEntity e = TravelopticsEntities.NIGHTWARDEN_BOSS.get().m_20615_(level);
        e.m_6034_(x, y, z);
        level.m_7967_(e);
        return e;
    }

    public <T extends Entity> T add(T e, double x, double y, double z) {
        e.m_6034_(x, y, z);
        level.m_7967_(e);
        return e;
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) level.m_8793_(() -> true);
    }

    public <T extends Entity> java.util.List<T> all(Class<T> type) {
        return level.getAllEntities().stream().filter(type::isInstance).map(type::cast).filter(e -> !e.m_213877_()).toList();
    }
}
