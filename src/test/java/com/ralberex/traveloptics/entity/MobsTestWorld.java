package com.ralberex.traveloptics.entity;

import com.ralberex.traveloptics.TestLevel;
import com.ralberex.traveloptics.init.TravelopticsEntities;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.launch.Launcher;

/** A level of its own per test class, with a survival player, plain target mobs and ticking. */
public class MobsTestWorld extends TestLevel {
    public final ServerPlayer player;

    public MobsTestWorld(String name) {
        super("mobs_" + name);
        player = new ServerPlayer(Launcher.server(), level, "Mobs" + name);
        level.m_8834_(player);
        player.m_6034_(0, 64, 0);
    }

    /** A plain 20-health mob (the Nightwarden stands in as a target). */
    public LivingEntity dummy(double x, double y, double z) {
        return add(TravelopticsEntities.NIGHTWARDEN_BOSS.get().m_20615_(level), x, y, z);
    }
}
