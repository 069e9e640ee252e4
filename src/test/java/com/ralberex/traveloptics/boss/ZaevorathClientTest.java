/*
 * Runs the boss near the launcher's shared player and checks what reaches the client. The checks
 * cover the two boss bars read by reflection, the music in the sound manager's active list, the
 * synched shield and position, the spawn animation and attack state, and the HUD's drawn bars and
 * names. Each test places the boss far out (x 3000, 7000 or 3200) and moves the player within a
 * few blocks of it. Its finally block moves the player back, removes the boss and ticks so the
 * removal and music fade are processed before the next test.
 */
package com.ralberex.traveloptics.boss;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.ClientProxy;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathAttackGoal;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathAttackGoal.AttackType;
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
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.Test;

class ZaevorathClientTest {

    /**
     * Reads a private field by name; a renamed field throws NoSuchFieldException, and a field of
     * another type fails the cast.
     */
    static ServerBossEvent bar(ZaevorathBossEntity boss, String field) throws ReflectiveOperationException {
        Field f = ZaevorathBossEntity.class.getDeclaredField(field);
        f.setAccessible(true);
        return (ServerBossEvent) f.get(boss);
    }

    /**
     * True while any active client sound has the music-start event's location; it inspects the
     * client sound manager, not the server.
     */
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
        try {
            // The checks below treat bossEvent as the health bar and bossEvent1 as the shield bar.
            ServerBossEvent health = bar(boss, "bossEvent"), shield = bar(boss, "bossEvent1");
            Launcher.tick(1);
            assertFalse(health.m_8324_().contains(player) || musicPlaying(), "out of sight");
            assertNull(Launcher.clientLevel().m_6815_(boss.m_19879_()), "and not on the client");
            // With the player 10 blocks from the boss, one tick must send the boss to the client
            // with the same UUID and shield, add the player to both bars and start the music.
            player.m_6034_(3010, 64, 0);
            Launcher.tick(1);
            ZaevorathBossEntity seen = (ZaevorathBossEntity) Launcher.clientLevel().m_6815_(boss.m_19879_());
            assertEquals(boss.m_20148_(), seen.m_20148_());
            assertEquals(boss.getShieldAmount(), seen.getShieldAmount(), "the shield comes with the synched data");
            assertTrue(health.m_8324_().contains(player) && shield.m_8324_().contains(player), "both bars for who sees it");
            assertTrue(musicPlaying(), "the music starts on the client");
            // The render types are keyed by each bar's id, 8 for health and 9 for shield.
            assertEquals(8, ClientProxy.bossBarRenderTypes.get(health.m_18860_()));
            assertEquals(9, ClientProxy.bossBarRenderTypes.get(shield.m_18860_()));

            // Setting the shield to a quarter of max health must give a shield progress of 0.25,
            // so the bar reads shield divided by max health.
            boss.setShieldAmount(boss.m_21233_() / 4);
            boss.m_6034_(3004, 64, 2);
            Launcher.tick(1);
            assertEquals(0.25f, shield.m_142717_(), 1e-4);
            assertEquals(boss.m_21233_() / 4, seen.getShieldAmount(), "the client follows its data");
            assertEquals(new Vec3(3004, 64, 2), seen.m_20182_(), "and its moves");
            // Removing the elemental shield drops the shield bar to 0, and health at 75% of max
            // reads 0.75.
            boss.removeElementalShield();
            boss.m_21153_(boss.m_21233_() * 0.75f);
            Launcher.tick(1);
            assertEquals(0.75f, health.m_142717_(), 1e-4);
            assertEquals(0f, shield.m_142717_());

            // Moving the player back takes it off both bars, and the client drops its copy within
            // one tick. The music check waits 60 more ticks for the fade.
            player.m_6034_(was.f_82479_, was.f_82480_, was.f_82481_);
            Launcher.tick(1);
            assertFalse(health.m_8324_().contains(player) || shield.m_8324_().contains(player));
            assertTrue(seen.m_213877_() && Launcher.clientLevel().m_6815_(boss.m_19879_()) == null, "the client drops its copy");
            Launcher.tick(60);
            assertFalse(musicPlaying(), "and fades out when the boss is out of sight");
        } finally {
            player.m_6034_(was.f_82479_, was.f_82480_, was.f_82481_);
            boss.m_146870_();
            Launcher.tick(1);
        }
    }

    @Test
    void theClientCopyStartsFromTheSpawnDataAndPlaysTheAttackTheServerStarts() {
        Launcher.boot();
        ServerPlayer player = Launcher.player();
        Vec3 was = player.m_20182_();
        player.m_6034_(7008, 64, 0);
        player.m_150110_().f_35934_ = true; // aimed at, never hurt
        ZaevorathBossEntity intro = new ZaevorathBossEntity(TravelopticsEntities.ZAEVORATH_BOSS.get(), Launcher.serverLevel());
        ZaevorathBossEntity boss = new ZaevorathBossEntity(TravelopticsEntities.ZAEVORATH_BOSS.get(), Launcher.serverLevel());
        try {
            // The 90 passed here and the spawn animation are set before the boss joins, so the
            // client copy must show both after its first tick.
            intro.m_7678_(7000, 64, 20, 90f, 0f);
            intro.triggerSpawnAnimation();
            Launcher.serverLevel().m_7967_(intro);
            Launcher.tick(1);
            ZaevorathBossEntity seen = (ZaevorathBossEntity) Launcher.clientLevel().m_6815_(intro.m_19879_());
            assertTrue(seen.isSpawning(), "the intro's ticks come with the spawn data");
            assertEquals(90f, seen.f_20883_, "turned as on the server");
            intro.m_146870_();

            boss.m_6034_(7000, 64, 0);
            // Spawn finalisation runs before joining, as in BossWorld.boss, so the attack goal
            // runs as in the attack tests.
            boss.m_6518_(Launcher.serverLevel(), Launcher.serverLevel().m_6436_(boss.m_20183_()), MobSpawnType.TRIGGERED, null, null);
            Launcher.serverLevel().m_7967_(boss);
            Launcher.tick(1);
            seen = (ZaevorathBossEntity) Launcher.clientLevel().m_6815_(boss.m_19879_());
            assertTrue(seen.shouldAlwaysAnimateHead(), "no attack yet");
            ZaevorathAttackGoal goal = BossWorld.goal(boss);
            // Queues HEAD_SLAM for up to 100 ticks until the server goal runs it; the client copy
            // must then stop always animating its head.
            for (int i = 0; i < 100 && !goal.isCurrentAttack(AttackType.HEAD_SLAM); i++) {
                goal.setNextAttack(AttackType.HEAD_SLAM);
                Launcher.tick(1);
            }
            assertTrue(goal.isCurrentAttack(AttackType.HEAD_SLAM));
            assertFalse(seen.shouldAlwaysAnimateHead(), "the client copy plays the slam");
        } finally {
            intro.m_146870_();
            boss.m_146870_();
            player.m_150110_().f_35934_ = false;
            player.m_6034_(was.f_82479_, was.f_82480_, was.f_82481_);
            Launcher.tick(60); // the music fades out
        }
    }

    @Test
    void theHudDrawsTheBarsByRenderTypeAndShakesAndGlitchesThemWhenTheShieldLayerBreaks() {
        Launcher.boot();
        ZaevorathBossEntity boss = new ZaevorathBossEntity(TravelopticsEntities.ZAEVORATH_BOSS.get(), Launcher.serverLevel());
        boss.m_6034_(3200, 64, 0);
        boss.m_21557_(true); // it leaves the shared player alone
        Launcher.serverLevel().m_7967_(boss);
        ServerPlayer player = Launcher.player();
        Vec3 was = player.m_20182_();
        Minecraft mc = Minecraft.m_91087_();
        try {
            player.m_6034_(3210, 64, 0);
            Launcher.tick(1);
            GuiGraphics g = mc.renderFrame(0);
            // Subtracting 91, half the 182-wide bar, centres the bar; for example, a width of 320
            // gives left = 69.
            int left = g.m_280182_() / 2 - 91;
            assertEquals(List.of(12, 31), barsAt(g, left), "the health bar, then the shield bar under it");
            assertEquals(0xFFFFFFFF, name(g, "entity.traveloptics.zaevorath.shield").color(), "type 9 while the layer stands");

            // Dropping the shield to 10% of its max and calling onAntiMagic breaks the layer. The
            // next frame must draw no bar at left, and the shield name must turn 0xFF73D700.
            boss.setShieldAmount(boss.getMaxShieldValue() * 0.1f);
            boss.onAntiMagic(MagicData.getPlayerMagicData(player));
            Launcher.tick(1);
            g = mc.renderFrame(0);
            assertEquals(List.of(), barsAt(g, left), "the break shakes the bars");
            assertEquals(0xFF73D700, name(g, "entity.traveloptics.zaevorath.shield").color(), "type 3: the nature phase's bar");
            boolean saelune = false;
            // Over 25 client ticks the swapped name must appear in at least one frame; afterwards
            // the bars are back at y 12 and 31.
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
            Launcher.tick(61); // the music fades out
        }
    }

    /**
     * Collects the distinct y values of 182-wide blits of the boss bar texture at exactly x, so a
     * bar drawn off that x during the shake drops out.
     */
    static List<Integer> barsAt(GuiGraphics g, int x) {
        return g.drawn.stream().filter(d -> d.kind().equals("blit") && d.x() == x && d.w() == 182
                && d.what().toString().equals("traveloptics:textures/gui/zaevorath_boss_bars.png")).map(GuiGraphics.Drawn::y).distinct().toList();
    }

    /**
     * When the key was never drawn, the AssertionError carries all drawn text.
     */
    static GuiGraphics.Drawn name(GuiGraphics g, String text) {
        return g.drawn.stream().filter(d -> d.kind().equals("text") && d.what().equals(text)).findFirst().orElseThrow(() -> new AssertionError(g.text()));
    }
}
