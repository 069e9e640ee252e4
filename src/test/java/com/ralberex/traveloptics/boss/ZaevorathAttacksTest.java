/*
 * Drives the boss's attack goal in a BossWorld. Each attack is forced through setNextAttack and
 * ticked for its full length. The test then checks that the player took damage or that the
 * expected entity classes joined the level. Further tests check that two devours scale the
 * descent-of-decay tree's damage once, and that a third-phase boss with no shield at 30% health
 * picks devour and then the waning-moon attack unprompted. Each test builds its own BossWorld, and
 * within the first test every attack runs against the same boss and player.
 */
package com.ralberex.traveloptics.boss;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.entity.extended_projectiles.extended_wave.ExtendedWaveEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathAttackGoal;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathAttackGoal.AttackType;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.aqua_quake_beam.AquaQuakeBeamEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_ball.CatalyticBallEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_beam.CatalyticBeamEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_bolt.CatalyticBoltHomingEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_eruption_beam.CatalyticEruptionBeamEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_rain_field.CatalyticRainFieldEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_strike.CatalyticStrikeEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.eruption_fireball.EruptionFireballEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.radioactive_tree.RadioactiveTreeEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_rock.RisingMagmaRockEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.waning_moon.WaningMoonEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.zaevorath_head.ZaevorathHeadEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attributes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ZaevorathAttacksTest {

    /** What each attack leaves in the level; null: it hits the target itself. DEVOUR runs last (it kills the target). */
    static final Map<AttackType, List<Class<?>>> SPAWNS = new LinkedHashMap<>();
    static {
        // The four head attacks map to null, so they are judged by damage to the player, not by
        // spawns.
        for (AttackType t : new AttackType[]{AttackType.HEAD_SWIPE_RIGHT, AttackType.HEAD_SWIPE_LEFT, AttackType.HEAD_SLAM, AttackType.HEAD_COMBO}) SPAWNS.put(t, null);
        SPAWNS.put(AttackType.BASIC_RANGED, List.of(CatalyticBallEntity.class));
        SPAWNS.put(AttackType.TAIL_STOMP, List.of(AttackIndicatorRadiusEntity.class));
        SPAWNS.put(AttackType.MAGMA_STOMP, List.of(RisingMagmaRockEntity.class));
        SPAWNS.put(AttackType.REAPPEARANCE_OF_RUIN, List.of(EruptionFireballEntity.class));
        SPAWNS.put(AttackType.LASER_BREATH, List.of(CatalyticBeamEntity.class));
        SPAWNS.put(AttackType.SWEEPING_LASER_BREATH, List.of(CatalyticEruptionBeamEntity.class));
        SPAWNS.put(AttackType.DELUGE_BENEATH_THE_HEAVENS, List.of(AquaQuakeBeamEntity.class, CatalyticRainFieldEntity.class));
        SPAWNS.put(AttackType.CATALYTIC_STRIKE, List.of(CatalyticStrikeEntity.class));
        SPAWNS.put(AttackType.SHOOT_CATALYTIC_BOLT, List.of(CatalyticBoltHomingEntity.class));
        SPAWNS.put(AttackType.BURROWED_STRIKE, List.of(ZaevorathHeadEntity.class));
        SPAWNS.put(AttackType.DESCENT_OF_DECAY, List.of(RadioactiveTreeEntity.class));
        SPAWNS.put(AttackType.RIFT_OF_THE_WANING_MOON, List.of(WaningMoonEntity.class, ExtendedWaveEntity.class));
        // LinkedHashMap keeps insertion order, so DEVOUR, added last, runs after every other
        // attack has been checked against a living player.
        SPAWNS.put(AttackType.DEVOUR, null);
    }

    @Test
    void theGoalRunsEachAttackAndItSpawnsOrHitsWhatItShould() {
        BossWorld w = new BossWorld("attacks");
        w.reset(8, 64, 0);
        ZaevorathBossEntity boss = w.boss();
        ZaevorathAttackGoal goal = BossWorld.goal(boss);
        // Ticks up to 60 times until the boss has a target; it must be the player placed at x=8.
        for (int i = 0; i < 60 && boss.m_5448_() == null; i++) w.tick(1);
        assertSame(w.player, boss.m_5448_(), "it targets the nearest player");
        List<String> failed = new ArrayList<>();
        for (Map.Entry<AttackType, List<Class<?>>> e : SPAWNS.entrySet()) {
            AttackType type = e.getKey();
            // Stops any running attack, then for up to 100 ticks queues the wanted type, resets
            // the player and ticks, until the goal reports that type as current.
            goal.forceStopAttack();
            for (int i = 0; i < 100 && !goal.isCurrentAttack(type); i++) {
                goal.setNextAttack(type);
                w.reset(8, 64, 0);
                w.tick(1);
            }
            if (!goal.isCurrentAttack(type)) { failed.add(type + " never started"); continue; }
            // Clearing joined here means only entities that join during this attack count toward
            // its spawn check.
            w.joined.clear();
            float max = w.player.m_21233_();
            boolean hit = false;
            // Runs exactly lengthInTicks ticks. A hit is any drop below max health. Health is
            // refilled after each tick so later ticks and attacks start full, except during
            // DEVOUR, whose kill is asserted after the loop.
            for (int i = 0; i < type.data.lengthInTicks; i++) {
                w.tick(1);
                hit |= w.player.m_21223_() < max;
                if (type != AttackType.DEVOUR) w.player.m_21153_(max);
            }
            if (e.getValue() == null && !hit) failed.add(type + " dealt nothing");
            // Failures are collected rather than asserted at once, so one run reports every attack
            // that misbehaved.
            if (e.getValue() != null) for (Class<?> c : e.getValue()) if (w.joined.stream().noneMatch(c::isInstance)) failed.add(type + " spawned no " + c.getSimpleName());
        }
        assertEquals(List.of(), failed);
        assertTrue(w.player.m_21224_(), "devoured");
        assertEquals(1, boss.getSuccessfulDevours());
        assertTrue(boss.isDevourOnCooldown());
    }

    @Test
    void afterDevoursTheDescentOfDecayTreeIsScaledOnce() {
        BossWorld w = new BossWorld("decay");
        w.reset(8, 64, 0);
        ZaevorathBossEntity boss = w.boss();
        boss.incrementSuccessfulDevours();
        boss.incrementSuccessfulDevours();
        ZaevorathAttackGoal goal = BossWorld.goal(boss);
        for (int i = 0; i < 60 && boss.m_5448_() == null; i++) w.tick(1);
        // Re-queues DESCENT_OF_DECAY whenever it is not current, for up to 200 ticks, until a tree
        // exists; get(0) throws if none appeared.
        for (int i = 0; i < 200 && w.all(RadioactiveTreeEntity.class).isEmpty(); i++) {
            if (!goal.isCurrentAttack(AttackType.DESCENT_OF_DECAY)) goal.setNextAttack(AttackType.DESCENT_OF_DECAY);
            w.tick(1);
        }
        CompoundTag tree = w.all(RadioactiveTreeEntity.class).get(0).m_20240_(new CompoundTag());
        // Two devours scale by 2, once: attack × 1.5 × 2.
        assertEquals((float) boss.m_21133_(Attributes.f_22281_) * 1.5f * 2, tree.m_128457_("Damage"), 1e-3);
    }

    @Test
    void itPicksDevourWhenLowThenThePhaseMiniUltimate() {
        BossWorld w = new BossWorld("picks");
        ZaevorathBossEntity boss = w.boss();
        CompoundTag tag = new CompoundTag();
        // Loading a tag with Phase set to THIRD's ordinal and ShieldAmount 0 puts the boss in that
        // phase with no shield; health is then set to 30% of max.
        tag.m_128405_("Phase", ZaevorathBossEntity.Phase.THIRD.ordinal());
        tag.m_128350_("ShieldAmount", 0);
        boss.m_7378_(tag);
        boss.m_21153_(boss.m_21233_() * 0.3f);
        ZaevorathAttackGoal goal = BossWorld.goal(boss);
        for (int i = 0; i < 60 && boss.m_5448_() == null; i++) w.tick(1);
        // Each round ticks 5, stops the current attack and lets the goal choose for up to 60
        // ticks. DEVOUR must come first, then RIFT_OF_THE_WANING_MOON, and the mini-ultimate
        // cooldown must be set at the end.
        for (AttackType expected : new AttackType[]{AttackType.DEVOUR, AttackType.RIFT_OF_THE_WANING_MOON}) {
            w.tick(5);
            goal.forceStopAttack();
            for (int i = 0; i < 60 && !goal.isCurrentAttack(expected); i++) w.tick(1);
            assertTrue(goal.isCurrentAttack(expected), expected + " picked");
            boss.putDevourOnCooldown(false);
        }
        assertTrue(boss.isMiniUltimateOnCooldown());
    }
}
