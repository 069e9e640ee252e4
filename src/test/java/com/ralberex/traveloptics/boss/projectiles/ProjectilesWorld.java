package com.ralberex.traveloptics.boss.projectiles;

import com.ralberex.traveloptics.TestLevel;
import com.github.alexmodguy.alexscaves.server.entity.ACEntityRegistry;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.launch.Launcher;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * A level of its own with a stone floor at y 63, the boss as the owner of what it spawns (kept out of the level, so it does not
 * fight), 40-health dummies, a player at (0, 64, 60) who receives the packets, and what joined the level.
 */
class ProjectilesWorld extends TestLevel {
    final ZaevorathBossEntity boss;
    final ServerPlayer player;
    final List<Entity> joined = new ArrayList<>();

    ProjectilesWorld(String name) {
        super("projectiles_" + name);
        for (int x = -40; x <= 40; x++) for (int z = -40; z <= 40; z++) level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
        boss = new ZaevorathBossEntity(TravelopticsEntities.ZAEVORATH_BOSS.get(), level);
        boss.m_6034_(0, 64, 0);
        player = new ServerPlayer(Launcher.server(), level, "Projectiles" + name);
        level.m_8834_(player);
        player.m_6034_(0, 64, 60);
        MinecraftForge.EVENT_BUS.addListener((EntityJoinLevelEvent e) -> { if (e.getLevel() == level) joined.add(e.getEntity()); });
    }

    /** A 0.8 x 2 mob with 40 health. */
    LivingEntity dummy(double x, double y, double z) {
        return add(ACEntityRegistry.MAGNETRON.get().m_20615_(level), x, y, z);
    }

    <T extends Entity> T add(T e) {
        level.m_7967_(e);
        return e;
    }

    /** The messages sent to the player on every channel. */
    List<Object> packets() {
        return SimpleChannel.ALL.stream().flatMap(c -> List.copyOf(c.sent).stream()).filter(s -> s.player() == player).map(s -> s.message()).toList();
    }

    /** Removes everything but the player, and forgets what was sent, played and joined. */
    void clear() {
        for (Entity e : List.copyOf(level.getAllEntities())) if (e != player) e.m_146870_();
        tick(1);
        for (SimpleChannel c : SimpleChannel.ALL) c.sent.removeIf(s -> s.player() == player);
        level.sounds.clear();
        joined.clear();
    }
}
