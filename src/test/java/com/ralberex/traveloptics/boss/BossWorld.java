package com.ralberex.traveloptics.boss;

import com.ralberex.traveloptics.TestLevel;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathAttackGoal;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.launch.Launcher;

/** A level of its own per test class with a stone floor, a tough survival player, the boss as the fox places it, and what joined the level. */
class BossWorld extends TestLevel {
    final ServerPlayer player;
    final List<Entity> joined = new ArrayList<>();

    BossWorld(String name) {
        super("boss_" + name);
        player = new ServerPlayer(Launcher.server(), level, "Boss" + name);
        level.m_8834_(player);
        player.m_21051_(Attributes.f_22276_).m_22125_(new AttributeModifier("boss test", 100000, AttributeModifier.Operation.ADDITION));
        MinecraftForge.EVENT_BUS.addListener((EntityJoinLevelEvent e) -> { if (e.getLevel() == level) joined.add(e.getEntity()); });
        for (int x = -40; x <= 40; x++) for (int z = -40; z <= 40; z++) level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
        reset(10, 64, 0);
    }

    /** Puts the player back at full health, on the ground at the given spot. */
    void reset(double x, double y, double z) {
        player.m_6034_(x, y, z);
        player.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        player.m_21153_(player.m_21233_());
    }

    /** The boss at (0, 64, 0), home set by its spawn finalisation, everything else cleared away. */
    ZaevorathBossEntity boss() {
        for (Entity e : new ArrayList<>(level.getAllEntities())) if (e != player) e.m_146870_();
        tick(1);
        joined.clear();
        ZaevorathBossEntity boss = new ZaevorathBossEntity(TravelopticsEntities.ZAEVORATH_BOSS.get(), level);
        boss.m_6034_(0, 64, 0);
        boss.m_6518_(level, level.m_6436_(BlockPos.f_121853_), MobSpawnType.TRIGGERED, null, null);
        level.m_7967_(boss);
        return boss;
    }

    static ZaevorathAttackGoal goal(ZaevorathBossEntity boss) {
        return boss.f_21345_.m_148105_().stream().map(w -> w.m_26015_()).filter(ZaevorathAttackGoal.class::isInstance)
                .map(ZaevorathAttackGoal.class::cast).findFirst().orElseThrow();
    }
}
