package com.ralberex.traveloptics.boss;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.ClientProxy;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsSounds;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.launch.Launcher;
import net.minecraftforge.network.PlayMessages;

import org.junit.jupiter.api.Test;

class ZaevorathClientTest {

    static ServerBossEvent bar(ZaevorathBossEntity boss, String field) throws ReflectiveOperationException {
        Field f = ZaevorathBossEntity.class.getDeclaredField(field);
        f.setAccessible(true);
        return (ServerBossEvent) f.get(boss);
    }

    static boolean musicPlaying() {
        return Minecraft.m_91087_().m_91106_().active.stream()
                .anyMatch(s -> s.m_7904_().equals(TravelopticsSounds.ZAEVORATH_MUSIC_START.get().m_11660_()));
    }

    @Test
    void musicAndBothBarsFollowTheFightForThePlayersWhoSeeIt() throws Exception {
        Launcher.boot();
        ServerPlayer player = Launcher.player();
        Vec3 was = player.m_20182_();
        ZaevorathBossEntity boss = new ZaevorathBossEntity(TravelopticsEntities.ZAEVORATH_BOSS.get(), Launcher.serverLevel());
        boss.m_6034_(3000, 64, 0);
        boss.m_21557_(true); // it leaves the shared player alone
        Launcher.serverLevel().m_7967_(boss);
        // The client builds its copy from the spawn message.
        PlayMessages.SpawnEntity spawn = (PlayMessages.SpawnEntity) boss.m_5654_();
        ZaevorathBossEntity seen = new ZaevorathBossEntity(spawn, Launcher.clientLevel());
        seen.m_20234_(spawn.getEntityId());
        seen.readSpawnData(spawn.getAdditionalData());
        Launcher.clientLevel().m_7967_(seen);
        try {
            ServerBossEvent health = bar(boss, "bossEvent"), shield = bar(boss, "bossEvent1");
            Launcher.tick(1);
            assertFalse(health.m_8324_().contains(player) || musicPlaying(), "out of sight");
            player.m_6034_(3010, 64, 0);
            Launcher.tick(1);
            assertTrue(health.m_8324_().contains(player) && shield.m_8324_().contains(player), "both bars for who sees it");
            assertTrue(musicPlaying(), "the music starts on the client");
            assertEquals(8, ClientProxy.bossBarRenderTypes.get(health.m_18860_()));
            assertEquals(9, ClientProxy.bossBarRenderTypes.get(shield.m_18860_()));

            boss.setShieldAmount(boss.m_21233_() / 4);
            Launcher.tick(1);
            assertEquals(0.25f, shield.m_142717_(), 1e-4);
            boss.removeElementalShield();
            boss.m_21153_(boss.m_21233_() * 0.75f);
            Launcher.tick(1);
            assertEquals(0.75f, health.m_142717_(), 1e-4);
            assertEquals(0f, shield.m_142717_());

            player.m_6034_(was.f_82479_, was.f_82480_, was.f_82481_);
            Launcher.tick(1);
            assertFalse(health.m_8324_().contains(player) || shield.m_8324_().contains(player));
            Launcher.tick(60);
            assertFalse(musicPlaying(), "and fades out when the boss is out of sight");
        } finally {
            player.m_6034_(was.f_82479_, was.f_82480_, was.f_82481_);
            boss.m_146870_();
            seen.m_146870_();
            Launcher.tick(1);
        }
    }
}
