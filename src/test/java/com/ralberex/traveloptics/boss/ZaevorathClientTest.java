package com.ralberex.traveloptics.boss;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.ClientProxy;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsSounds;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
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

    /** The boss at (x, 64, 0) in the shared level, and the client's copy built from its spawn message. */
    static ZaevorathBossEntity[] bossAndCopy(double x) {
        Launcher.boot();
        ZaevorathBossEntity boss = new ZaevorathBossEntity(TravelopticsEntities.ZAEVORATH_BOSS.get(), Launcher.serverLevel());
        boss.m_6034_(x, 64, 0);
        boss.m_21557_(true); // it leaves the shared player alone
        Launcher.serverLevel().m_7967_(boss);
        PlayMessages.SpawnEntity spawn = (PlayMessages.SpawnEntity) boss.m_5654_();
        ZaevorathBossEntity seen = new ZaevorathBossEntity(spawn, Launcher.clientLevel());
        seen.m_20234_(spawn.getEntityId());
        seen.readSpawnData(spawn.getAdditionalData());
        Launcher.clientLevel().m_7967_(seen);
        return new ZaevorathBossEntity[] {boss, seen};
    }

    @Test
    void musicAndBothBarsFollowTheFightForThePlayersWhoSeeIt() throws Exception {
        ZaevorathBossEntity[] both = bossAndCopy(3000);
        ZaevorathBossEntity boss = both[0], seen = both[1];
        ServerPlayer player = Launcher.player();
        Vec3 was = player.m_20182_();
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

    @Test
    void theHudDrawsTheBarsByRenderTypeAndShakesAndGlitchesThemWhenTheShieldLayerBreaks() {
        ZaevorathBossEntity[] both = bossAndCopy(3200);
        ZaevorathBossEntity boss = both[0];
        ServerPlayer player = Launcher.player();
        Vec3 was = player.m_20182_();
        Minecraft mc = Minecraft.m_91087_();
        try {
            player.m_6034_(3210, 64, 0);
            Launcher.tick(1);
            GuiGraphics g = mc.renderFrame(0);
            int left = g.m_280182_() / 2 - 91;
            assertEquals(List.of(12, 31), barsAt(g, left), "the health bar, then the shield bar under it");
            assertEquals(0xFFFFFFFF, name(g, "entity.traveloptics.zaevorath.shield").color(), "type 9 while the layer stands");

            boss.setShieldAmount(boss.getMaxShieldValue() * 0.1f);
            boss.onAntiMagic(MagicData.getPlayerMagicData(player));
            Launcher.tick(1);
            g = mc.renderFrame(0);
            assertEquals(List.of(), barsAt(g, left), "the break shakes the bars");
            assertEquals(0xFF73D700, name(g, "entity.traveloptics.zaevorath.shield").color(), "type 3: the nature phase's bar");
            boolean saelune = false;
            for (int i = 0; i < 25; i++) {
                saelune |= mc.renderFrame(0).text().contains("Saelune");
                Launcher.tickClient(1);
            }
            assertTrue(saelune, "the name swaps during the transition");
            g = mc.renderFrame(0);
            assertEquals(List.of(12, 31), barsAt(g, left), "the shake is over");
            assertFalse(g.text().contains("Saelune"));
        } finally {
            player.m_6034_(was.f_82479_, was.f_82480_, was.f_82481_);
            boss.m_146870_();
            both[1].m_146870_();
            Launcher.tick(61); // the music fades out
        }
    }

    static List<Integer> barsAt(GuiGraphics g, int x) {
        return g.drawn.stream().filter(d -> d.kind().equals("blit") && d.x() == x && d.w() == 182
                && d.what().toString().equals("traveloptics:textures/gui/zaevorath_boss_bars.png")).map(GuiGraphics.Drawn::y).distinct().toList();
    }

    static GuiGraphics.Drawn name(GuiGraphics g, String text) {
        return g.drawn.stream().filter(d -> d.kind().equals("text") && d.what().equals(text)).findFirst().orElseThrow(() -> new AssertionError(g.text()));
    }
}
