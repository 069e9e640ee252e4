/*
 * Runs one shared BossWorld through the Zaevorath fight, one scenario per test. The scenarios are
 * the spawn intro, the health thresholds that move it through transitions into the fire and aqua
 * phases, how its elemental shield takes and breaks under damage, the anti-cheese rules around its
 * arena, and its death with loot, fox respawn and completion packet. The world is built once in
 * boot. Each test calls w.reset before anything else and gets its own boss from w.boss, so tests
 * share the level but not a boss. Time only moves through w.tick, so each tick count below is the
 * exact timeline the assertions check.
 */
package com.ralberex.traveloptics.boss;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.api.capability.PlayerStoryProgressionProvider;
import com.ralberex.traveloptics.entity.mobs.nightwarden_boss.NightwardenBossEntity;
import com.ralberex.traveloptics.entity.mobs.snow_fox.SnowFoxEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathAttackGoal.AttackType;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity.Phase;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity.ShieldElement;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_ball.CatalyticBallEntity;
import com.ralberex.traveloptics.entity.projectiles.supernova.supermassive_black_hole.SupermassiveBlackHoleEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.network.ChallengeCompletePacket;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;
import io.redspace.ironsspellbooks.registries.EntityRegistry;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ZaevorathFightTest {
    /**
     * Shared by all tests and built once, so each test must call reset before using it.
     */
    static BossWorld w;

    @BeforeAll
    static void boot() {
        w = new BossWorld("fight");
    }

    /**
     * Wraps the given damage type in a source tied to the test player, so each caller picks the
     * element of the hit.
     */
    static DamageSource hit(ResourceKey<DamageType> type) {
        return w.level.m_269111_().m_268998_(type, w.player, w.player);
    }

    @Test
    void theIntroKeepsItImmuneAndStillFor135TicksThenItFights() {
        w.reset(10, 64, 0);
        ZaevorathBossEntity boss = w.boss();
        // The intro lasts 135 ticks: after 134 it must still be spawning, and one more tick ends
        // it.
        boss.triggerSpawnAnimation();
        float hp = w.player.m_21223_();
        w.tick(134);
        assertTrue(boss.isSpawning());
        assertFalse(boss.m_6469_(w.player.m_269291_().m_269075_(w.player), 20), "immune while spawning");
        assertEquals(boss.m_21233_(), boss.getShieldAmount());
        assertEquals(hp, w.player.m_21223_(), "no attack during the intro");
        // It stays put during the intro: its m_20185_ is still 0.
        assertEquals(0, boss.m_20185_());
        w.tick(1);
        assertFalse(boss.isSpawning());
        assertTrue(boss.isMiniUltimateOnCooldown(), "the intro gives the mini-ultimate its first delay");
        // 150 ticks after the intro give it time to take the player as target and land a hit.
        w.tick(150);
        assertTrue(w.player.m_21223_() < hp, "then it attacks its target");
        assertSame(w.player, boss.m_5448_());
    }

    @Test
    void healthThresholdsMoveItThroughTransitionsToTheFireAndAquaPhases() {
        w.reset(10, 67, 0); // above the slam's reach
        ZaevorathBossEntity boss = w.boss();
        // A Nightwarden stands on the ground beside the boss while the player is 3 blocks up, so
        // the slam at the end of the transition must hit one and miss the other.
        NightwardenBossEntity grounded = w.add(TravelopticsEntities.NIGHTWARDEN_BOSS.get().m_20615_(w.level), 12, 64, 0);
        CatalyticBallEntity ball = new CatalyticBallEntity(w.level, boss);
        w.add(ball, 5, 66, 5);
        // With the shield removed, health is set to 60% of max. One tick later it is pinned back
        // up to the 66.67% threshold and the boss is in TRANSITION_1.
        boss.removeElementalShield();
        boss.m_21153_(boss.m_21233_() * 0.6f);
        w.tick(1);
        assertEquals(Phase.TRANSITION_1, boss.getCurrentPhase());
        assertEquals(boss.m_21233_() * 0.6667f, boss.m_21223_(), 0.01, "health pinned to the threshold");
        assertTrue(ball.m_213877_(), "its discardable entities are cleared");
        assertFalse(boss.m_6469_(hit(ISSDamageTypes.FIRE_MAGIC), 20), "immune while transitioning");
        float playerHp = w.player.m_21223_();
        // 135 ticks, the length of the intro too, end the transition in SECOND with a full fire
        // shield.
        w.tick(135);
        assertEquals(Phase.SECOND, boss.getCurrentPhase());
        assertEquals(ShieldElement.FIRE, boss.getShieldElement());
        assertEquals(boss.m_21233_(), boss.getShieldAmount());
        assertTrue(grounded.m_21224_(), "the jump slam hits what stands on the ground");
        assertEquals(playerHp, w.player.m_21223_(), "and misses what is in the air");
        // The player is put back on the ground, and the loop stops as soon as the sweeping laser
        // starts, within 80 ticks.
        w.reset(10, 64, 0);
        for (int i = 0; i < 80 && !BossWorld.goal(boss).isCurrentAttack(AttackType.SWEEPING_LASER_BREATH); i++) w.tick(1);
        assertTrue(BossWorld.goal(boss).isCurrentAttack(AttackType.SWEEPING_LASER_BREATH), "the fire phase opens with the sweeping laser");

        boss.removeElementalShield();
        // 30% crosses the second threshold: one tick later the running laser has stopped and
        // TRANSITION_2 has begun.
        boss.m_21153_(boss.m_21233_() * 0.3f);
        w.tick(1);
        assertEquals(Phase.TRANSITION_2, boss.getCurrentPhase());
        assertFalse(BossWorld.goal(boss).isCurrentAttack(AttackType.SWEEPING_LASER_BREATH), "attacks stopped");
        w.tick(135);
        assertEquals(Phase.THIRD, boss.getCurrentPhase());
        assertEquals(ShieldElement.AQUA, boss.getShieldElement());
        assertEquals(boss.m_21233_(), boss.getShieldAmount());
    }

    @Test
    void shieldsTakeTheirElementFeedOnTheirOwnAndBreakToAntiMagic() {
        w.reset(10, 64, 0);
        ZaevorathBossEntity boss = w.boss();
        boss.m_21557_(true); // no attacks (and lifesteal) between the hits
        float max = boss.m_21233_();
        // 100 fire damage against the nature shield takes only 40 from the shield and none from
        // health.
        assertTrue(boss.m_6469_(hit(ISSDamageTypes.FIRE_MAGIC), 100));
        assertEquals(max - 40, boss.getShieldAmount(), 0.01, "fire wears the nature shield, at most 40 a hit");
        assertEquals(max, boss.m_21223_());
        // A second hit straight away: the cooldown lets only 3% of the capped 40 through, 1.2, so
        // the shield stands at max - 41.2.
        assertTrue(boss.m_6469_(hit(ISSDamageTypes.FIRE_MAGIC), 100));
        assertEquals(max - 41.2f, boss.getShieldAmount(), 0.01, "3% while the shield cooldown runs");
        // Each 13-tick wait lets the next hit be taken without the 3% cooldown rate.
        w.tick(13);
        // Nature damage is refused and heals the nature shield: 20 of it brings max - 41.2 up to
        // max - 21.2.
        assertFalse(boss.m_6469_(hit(ISSDamageTypes.NATURE_MAGIC), 20));
        assertEquals(max - 21.2f, boss.getShieldAmount(), 0.01, "nature heals it");
        w.tick(13);
        // Lightning is another element, so it counts at 30%: 6 of 20 takes the shield to max -
        // 27.2.
        boss.m_6469_(hit(ISSDamageTypes.LIGHTNING_MAGIC), 20);
        assertEquals(max - 27.2f, boss.getShieldAmount(), 0.01, "another element at 30%");

        w.tick(13);
        // With 10 shield left, a 40 fire hit leaves 30 over. While the phase-1 layer stands, that
        // overflow is cut by 0.3 twice, to 2.7, before it reaches health.
        boss.setShieldAmount(10);
        boss.m_6469_(hit(ISSDamageTypes.FIRE_MAGIC), 40);
        assertEquals(0, boss.getShieldAmount());
        assertEquals(max - 30 * 0.3f * 0.3f, boss.m_21223_(), 0.01, "the overflow reaches health, reduced while the layer stands");

        boss.setShieldAmount(max * 0.2f);
        // Anti-magic at 20% of max leaves the layer whole. After a 41-tick wait, anti-magic at 10%
        // breaks it and empties the shield.
        boss.onAntiMagic(MagicData.getPlayerMagicData(w.player));
        assertFalse(boss.isPhase1ShieldLayerBroken(), "no break above 10%");
        w.tick(41);
        boss.setShieldAmount(max * 0.1f);
        boss.onAntiMagic(MagicData.getPlayerMagicData(w.player));
        assertTrue(boss.isPhase1ShieldLayerBroken());
        assertEquals(0, boss.getShieldAmount());
        w.tick(13);
        float hp = boss.m_21223_();
        // With the layer broken, a 40 melee hit takes exactly 40.
        boss.m_6469_(w.player.m_269291_().m_269075_(w.player), 40);
        assertEquals(hp - 40, boss.m_21223_(), 0.01, "with the layer broken a melee hit lands in full");
        w.tick(13);
        // 500 is capped to 50, so health ends 40 + 50 = 90 below its value before both hits.
        boss.m_6469_(w.player.m_269291_().m_269075_(w.player), 500);
        assertEquals(hp - 90, boss.m_21223_(), 0.01, "capped at 50 a hit");

        // A second boss, used only to show aqua wearing a fire shield: 100 - 30 = 70.
        ZaevorathBossEntity fire = w.boss();
        fire.setElementalShield(ShieldElement.FIRE, 100);
        fire.m_6469_(hit(TravelopticsDamageTypes.AQUA_MAGIC), 30);
        assertEquals(70, fire.getShieldAmount(), 0.01, "aqua wears the fire shield");
    }

    @Test
    void antiCheeseKeepsTheFightAtHomeAndFair() {
        w.reset(10, 64, 0);
        ZaevorathBossEntity boss = w.boss();
        // The boss is moved 20 blocks from home at x 0 with 450 health, and the player gets two
        // effects and flying. Each of these gives the 40-tick anti-cheese pass below something to
        // undo.
        boss.m_6034_(20, 64, 0);
        boss.m_21153_(450);
        w.player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600));
        w.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 600, 3));
        w.player.m_150110_().f_35935_ = true;
        // Two crowd-control entities, a root and an unowned black hole, plus a black hole owned by
        // the boss that must survive.
        Entity root = w.add(EntityRegistry.ROOT.get().m_20615_(w.level), 2, 64, 0);
        SupermassiveBlackHoleEntity foreign = w.add(TravelopticsEntities.SUPERMASSIVE_BLACK_HOLE.get().m_20615_(w.level), 3, 64, 0);
        SupermassiveBlackHoleEntity own = w.add(TravelopticsEntities.SUPERMASSIVE_BLACK_HOLE.get().m_20615_(w.level), 3, 64, 3);
        own.m_5602_(boss);
        w.tick(40);
        assertTrue(boss.m_20185_() < 1, "it returns home");
        // Health is raised back to max because the shield still stands.
        assertEquals(boss.m_21233_(), boss.m_21223_(), "health floor while the shield stands");
        assertFalse(w.player.m_150110_().f_35935_, "no flying near it");
        assertTrue(root.m_213877_() && foreign.m_213877_(), "crowd control is removed");
        assertFalse(own.m_213877_(), "its own black hole stays");
        assertFalse(w.player.m_21023_(MobEffects.f_19597_), "bad effects are stripped");
        // Amplifier 3, level IV, is cut to 1, level II.
        assertEquals(1, w.player.m_21124_(MobEffects.f_19606_).m_19564_(), "resistance capped at II");

        // The player is put 26 blocks above the boss's height; two ticks later it is down at y 64.
        w.player.m_6034_(0, 90, 10);
        w.tick(2);
        assertEquals(64, w.player.m_20186_(), 0.01, "pulled down to its height");
        boolean teleported = false;
        // Each pass places the player 30 out and ticks once. The first pass pushes it inward, and
        // once enough ticks in the band add up it is moved to 23.5 blocks from the boss on x,
        // within at most 61 passes.
        for (int i = 0; i < 61 && !teleported; i++) {
            w.reset(30, 64, 0);
            w.tick(1);
            teleported = Math.abs(w.player.m_20185_() - boss.m_20185_() - 23.5) < 0.01;
            if (i == 0) assertTrue(w.player.m_20184_().f_82479_ < -1, "pushed inward from the band");
        }
        assertTrue(teleported, "kept in the band, teleported inside");
    }

    @Test
    void aTickInCreativeStartsTheBandCountOver() {
        w.reset(10, 64, 0);
        ZaevorathBossEntity boss = w.boss();
        // 100 passes in the same band as above, with creative on for pass 40 only. That one tick
        // starts the count over, so none of the 100 ticks ends in the move to 23.5.
        for (int i = 0; i < 100; i++) {
            w.reset(30, 64, 0);
            w.player.m_150110_().f_35937_ = i == 40;
            w.tick(1);
            assertNotEquals(23.5, w.player.m_20185_() - boss.m_20185_(), 0.01, "teleported after " + i + " ticks");
        }
    }

    @Test
    void deathRollsLootByDifficultyBringsTheFoxBackAndTellsThePlayers() {
        // Item counts for difficulties 0, 1 and 2.
        int[] drops = new int[3];
        for (int difficulty = 0; difficulty < 3; difficulty++) {
            w.reset(10, 64, 0);
            ZaevorathBossEntity boss = w.boss();
            // The tag loads the boss straight into THIRD with an empty aqua shield and the given
            // difficulty. Health is then set to 1, so one 10 melee hit kills it.
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("Phase", Phase.THIRD.ordinal());
            tag.m_128405_("ShieldElement", ShieldElement.AQUA.ordinal());
            tag.m_128350_("ShieldAmount", 0);
            tag.m_128405_("Difficulty", difficulty);
            boss.m_7378_(tag);
            boss.m_21153_(1);
            // Cleared on each pass so only this death's packets are checked.
            TravelopticsMessages.INSTANCE.sent.clear();
            assertTrue(boss.m_6469_(w.player.m_269291_().m_269075_(w.player), 10));
            assertTrue(boss.m_21224_());
            // The boss stays in DEATH for 135 ticks and is removed on the next tick.
            w.tick(135);
            assertFalse(boss.m_213877_());
            assertEquals(Phase.DEATH, boss.getCurrentPhase());
            w.tick(1);
            assertTrue(boss.m_213877_());
            // Counted after removal: the dropped items, then the respawned snow fox at x 0.
            drops[difficulty] = w.all(ItemEntity.class).size();
            SnowFoxEntity fox = w.all(SnowFoxEntity.class).get(0);
            assertTrue(fox.isRespawn());
            assertEquals(0, fox.m_20185_(), 0.01, "the fox comes back at home");
            assertTrue(TravelopticsMessages.INSTANCE.sent.stream().anyMatch(s -> s.message() instanceof ChallengeCompletePacket && s.player() == w.player));
        }
        // Difficulties 0, 1 and 2 give 1, 2 and 3 items.
        assertArrayEquals(new int[]{1, 2, 3}, drops, "one roll, a second on Hard, a bonus on Overdose");
        assertTrue(w.player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).resolve().orElseThrow()
                .hasKilledEntity(new ResourceLocation("traveloptics", "zaevorath_boss")), "the kill is in the killer's story");
    }
}
