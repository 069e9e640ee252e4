/*
 * Drives the Confluct boss through a shared MobsTestWorld. summon brings a Confluct in through its
 * fox statue, and every later test that asks gets that same entity back, so the tests may run in
 * any order. The fight tests save and reload the Confluct against a reloaded statue. They also
 * force each attack type through reflection on the attack goal's private fields and add up the
 * damage the player takes. The loot test uses its own world, so its kills leave the shared
 * Confluct alive.
 */
package com.ralberex.traveloptics.entity.mobs.confluct;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.entity.MobsTestWorld;
import com.ralberex.traveloptics.entity.mobs.confluct.ConfluctAcidAttackGoal.AttackType;
import com.ralberex.traveloptics.entity.mobs.confluct.abomination_beam.AbominationBeamEntity;
import com.ralberex.traveloptics.entity.mobs.fox_confluct_statue.FoxConfluctStatueEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfluctTest {
    /**
     * Built once in boot and shared by every test, so the summoned Confluct and its statue carry
     * over from one test to the next.
     */
    static MobsTestWorld w;

    @BeforeAll
    static void boot() {
        w = new MobsTestWorld("confluct");
        // Enough health to live through every attack.
        w.player.m_21051_(Attributes.f_22276_).m_22125_(new AttributeModifier("mobs test", 100000, AttributeModifier.Operation.ADDITION));
        w.player.m_21153_(w.player.m_21233_());
    }

    static ConfluctAcidEntity summon() {
        // Returns the Confluct left by an earlier test when there is one, so the statue's summon
        // runs only once per world.
        if (!w.all(ConfluctAcidEntity.class).isEmpty()) return w.all(ConfluctAcidEntity.class).get(0);
        // With the statue at x 10, x 40 puts the player 30 blocks away, outside the 24-block range
        // the assertions name, so forty ticks must pass with no summon.
        w.player.m_6034_(40, 64, 0);
        w.add(TravelopticsEntities.FOX_CONFLUCT_STATUE.get().m_20615_(w.level), 10, 64, 0);
        w.tick(40);
        assertTrue(w.all(ConfluctAcidEntity.class).isEmpty(), "nobody within 24 blocks");
        // x 25 is 15 blocks from the statue, inside that range; the 125 ticks leave room for the
        // summon to finish.
        w.player.m_6034_(25, 64, 0);
        w.tick(125);
        assertEquals(1, w.all(ConfluctAcidEntity.class).size(), "the statue summons when a survival player comes within 24 blocks");
        return w.all(ConfluctAcidEntity.class).get(0);
    }

    @Test
    void theStatueSummonsAConfluctThatHuntsTheTriggeringPlayer() {
        ConfluctAcidEntity confluct = summon();
        assertSame(w.player, confluct.m_5448_());
        assertEquals(1, confluct.getDifficulty());
        FoxConfluctStatueEntity statue = w.all(FoxConfluctStatueEntity.class).get(0);
        assertTrue(confluct.m_20270_(statue) <= 26.0);
    }

    @Test
    void aStatueLoadedBeforeItsConfluctKeepsTheFight() {
        ConfluctAcidEntity confluct = summon();
        FoxConfluctStatueEntity statue = w.all(FoxConfluctStatueEntity.class).get(0);
        // Both are saved; the statue's chunk loads first, the Confluct's a while later.
        CompoundTag saved = confluct.m_20240_(new CompoundTag());
        confluct.m_146870_();
        statue = w.reload(statue);
        w.tick(20);
        // Twenty ticks with only the statue loaded must not end the fight.
        assertTrue(statue.isActive(), "no victory while the Confluct is not loaded");
        ConfluctAcidEntity loaded = TravelopticsEntities.CONFLUCT_ACID.get().m_20615_(w.level);
        loaded.m_20258_(saved);
        // The restored Confluct appears 40 blocks out from the statue; being within 26 blocks
        // twenty ticks later shows it was pulled back.
        w.add(loaded, statue.m_20185_() + 40, 64, 0);
        w.tick(20);
        assertTrue(loaded.m_20270_(statue) <= 26.0, "still held in the arena");
        assertTrue(statue.isActive());
    }

    @Test
    void itStrikesWithMeleeSpinAndLaser() throws Exception {
        ConfluctAcidEntity confluct = summon();
        // Each attack is measured on its own, and attack restores the player after every tick, so
        // one kind's damage never carries into the next.
        assertTrue(attack(confluct, AttackType.MELEE_ATTACK, false) > 0, "melee swipes and slam");
        assertTrue(attack(confluct, AttackType.SPIN_ATTACK, false) > 0, "spin");
        assertTrue(attack(confluct, AttackType.LASER_ATTACK, true) > 0, "the abomination beam");
    }

    @Test
    void aDefeatedConfluctDropsItsLootScaledByItsDifficulty() {
        MobsTestWorld loot = new MobsTestWorld("confluct_loot");
        // Difficulty 1 must give a single gel and difficulty 3 a stack of two.
        for (int difficulty : new int[]{1, 3}) {
            ConfluctAcidEntity confluct = loot.add(TravelopticsEntities.CONFLUCT_ACID.get().m_20615_(loot.level), 0, 64, 20);
            confluct.setDifficulty(difficulty);
            assertTrue(confluct.m_6469_(loot.player.m_269291_().m_269075_(loot.player), 100000));
            loot.tick(20);
            assertTrue(confluct.m_213877_());
            List<ItemEntity> drops = loot.all(ItemEntity.class);
            assertEquals(1, drops.size(), "one roll");
            ItemStack drop = drops.get(0).m_32055_();
            assertTrue(drop.m_41720_().toString().matches(".*catalytic_(nature|fire|aqua)_gel.*"), drop.toString());
            assertEquals(difficulty == 1 ? 1 : 2, drop.m_41613_(), "doubled at difficulty 3");
            // Removing this pass's drops lets the next pass count exactly its own roll.
            drops.forEach(ItemEntity::m_146870_);
        }
    }

    /** Makes the Confluct's next attack the given one, plays it out and returns the damage the player took. */
    static float attack(ConfluctAcidEntity confluct, AttackType type, boolean byBeam) throws Exception {
        // The goal's fields are private, so reflection reads and writes them directly.
        ConfluctAcidAttackGoal goal = confluct.combatGoalInstance;
        Field next = ConfluctAcidAttackGoal.class.getDeclaredField("nextAttack");
        Field combo = ConfluctAcidAttackGoal.class.getDeclaredField("queueCombo");
        Field current = ConfluctAcidAttackGoal.class.getDeclaredField("currentAttack");
        Field timer = ConfluctAcidAttackGoal.class.getDeclaredField("meleeAnimTimer");
        for (Field f : new Field[]{next, combo, current, timer}) f.setAccessible(true);
        // Waits up to 700 ticks for the chosen attack to be current with its timer running. While
        // the timer is at or below zero no attack is under way, so the next attack is forced to
        // the type and the queued combo is cleared so a combo cannot take its place. If the limit
        // runs out, the assertSame below fails.
        for (int i = 0; i < 700 && !(current.get(goal) == type && timer.getInt(goal) > 0); i++) {
            if (timer.getInt(goal) <= 0) {
                next.set(goal, type);
                combo.set(goal, null);
            }
            w.tick(1);
        }
        assertSame(type, current.get(goal), type + " started");
        w.player.m_21153_(w.player.m_21233_());
        float taken = 0;
        boolean beamSeen = false;
        // Runs for at most the attack's length and stops early if the goal moves on. Health is
        // read and restored every tick, so each tick's loss is counted alone and the player cannot
        // die mid-attack.
        for (int i = 0; i < type.data.lengthInTicks && current.get(goal) == type; i++) {
            w.tick(1);
            beamSeen |= !w.all(AbominationBeamEntity.class).isEmpty();
            float lost = w.player.m_21233_() - w.player.m_21223_();
            // For the beam, only losses whose recorded source object is an AbominationBeamEntity
            // count, so a blow of another kind landing during the laser is left out.
            if (lost > 0 && (!byBeam || w.player.m_21225_().m_7640_() instanceof AbominationBeamEntity)) taken += lost;
            w.player.m_21153_(w.player.m_21233_());
        }
        if (byBeam) assertTrue(beamSeen);
        return taken;
    }
}
