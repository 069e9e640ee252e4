/*
 * Checks summon spells in one shared test world. Each case casts its spell at level 1, finds every
 * mob of each expected type, and compares the count, max and current health, attack damage,
 * summoner and alliance against the table. It then casts the same spell again and expects none of
 * those mobs left. The second test builds its own world and summons a Magnetron. It then checks
 * that the Magnetron strikes a dummy that hit the player, and later a dummy the player hit.
 */
package com.ralberex.traveloptics.spells;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.entity.summons.*;
import com.ralberex.traveloptics.init.TravelopticsSpells;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SummonSpellsTest {
    /**
     * Built once before all tests; only the first test uses it, the second makes its own world.
     */
    static SpellsTestWorld w;

    @BeforeAll
    static void boot() {
        w = new SpellsTestWorld("summons");
    }

    /** One kind of mob a spell summons at level 1 (spell power 1), with its max health and attack damage. */
    record Summon(Class<? extends Mob> type, int count, float health, double attack) {}

    /**
     * One spell and every mob kind one cast of it must bring; a two-entry case needs both kinds
     * from that single cast.
     */
    record Case(Supplier<AbstractSpell> spell, List<Summon> summons) {}

    @Test
    void summonSpellsBringTheirMobsWithTheirAttributesAndTheRecastEndsThem() {
        // Values are level 1 figures, e.g. Mechanized Predator must give one Watcher at 5 health
        // and 1 attack plus one Prowler at 80 and 7.
        List<Case> cases = List.of(
                new Case(TravelopticsSpells.ECHO_OF_THE_ABYSS_SPELL, List.of(new Summon(SummonedHullbreaker.class, 1, 120, 13))),
                new Case(TravelopticsSpells.THE_FORGOTTEN_BEAST_SPELL, List.of(new Summon(SummonedForsaken.class, 1, 140, 13))),
                new Case(TravelopticsSpells.STICKY_STEED_SUMMON_SPELL, List.of(new Summon(SummonedGumWorm.class, 1, 60, 14))),
                new Case(TravelopticsSpells.PRIMORDIAL_STEED_SPELL, List.of(new Summon(SummonedAtlatitan.class, 1, 130, 6))),
                new Case(TravelopticsSpells.MAGNETRON_DEPLOYMENT_SPELL, List.of(new Summon(SummonedMagnetron.class, 1, 40, 6))),
                new Case(TravelopticsSpells.MECHANIZED_PREDATOR_SPELL, List.of(new Summon(SummonedTheWatcher.class, 1, 5, 1),
                        new Summon(SummonedTheProwler.class, 1, 80, 7))),
                new Case(TravelopticsSpells.PRIMAL_PACK_SPELL, List.of(new Summon(SummonedVallumraptor.class, 1, 10, 1),
                        new Summon(SummonedTremorsaurus.class, 1, 70, 6))));
        // Echo of the Abyss is cast under water only.
        w.level.m_46597_(BlockPos.m_274561_(0, 65, 0), Blocks.f_49990_.m_49966_());
        // Cases run in list order in the same world; every mob type appears in only one case, so a
        // case's counts see only its own summons once the previous recast has cleared them.
        for (Case c : cases) {
            AbstractSpell spell = c.spell.get();
            // The first cast summons; the identical second cast further down is the one expected
            // to dismiss.
            w.castFully(spell, 1);
            for (Summon s : c.summons) {
                List<? extends Mob> mobs = w.all(s.type);
                // The message names spell and type so a failing case can be told apart.
                assertEquals(s.count, mobs.size(), spell.getSpellId() + " " + s.type.getSimpleName());
                // Only the first mob's stats are checked; with every count at 1 it is the only
                // one.
                Mob mob = mobs.get(0);
                assertEquals(s.health, mob.m_21233_(), 1e-3, s.type.getSimpleName());
                // Current health equal to max health shows the mob was not spawned damaged or hurt
                // on arrival.
                assertEquals(s.health, mob.m_21223_(), 1e-3, "summoned at full health");
                assertEquals(s.attack, mob.m_21133_(Attributes.f_22281_), 1e-3, s.type.getSimpleName());
                // The cast fails with ClassCastException if a summoned type does not implement
                // IMagicSummon.
                assertSame(w.player, ((IMagicSummon) mob).getSummoner());
                assertTrue(mob.m_7307_(w.player), "allied to its summoner");
            }
            w.castFully(spell, 1);
            // Every type of the case must be gone, including both kinds in two-entry cases.
            for (Summon s : c.summons) assertTrue(w.all(s.type).isEmpty(), spell.getSpellId() + ": the recast dismisses " + s.type.getSimpleName());
        }
    }

    @Test
    void aSummonHitsWhoeverHurtsItsSummonerAndWhateverItsSummonerHits() {
        SpellsTestWorld f = new SpellsTestWorld("summons_fight");
        f.castFully(TravelopticsSpells.MAGNETRON_DEPLOYMENT_SPELL.get(), 1);
        SummonedMagnetron magnetron = f.all(SummonedMagnetron.class).get(0);

        // The dummy stands 6 blocks on +x from the Magnetron and must be a Mob for this cast and
        // the hit below.
        Mob attacker = (Mob) f.dummy(magnetron.m_20185_() + 6, 64, magnetron.m_20189_());
        attacker.m_7327_(f.player);
        // 60 ticks, three seconds at 20 ticks per second, leave time to target, approach and
        // strike.
        f.tick(60);
        assertSame(magnetron, attacker.m_21188_(), "the summon hit the summoner's attacker");
        // Health below max shows a hit landed, not just a change of target.
        assertTrue(attacker.m_21223_() < attacker.m_21233_());

        // Removing the first attacker means it cannot keep the Magnetron busy during the second
        // check.
        attacker.m_146870_();
        // Placed 6 blocks on the other side, away from where the first dummy stood.
        LivingEntity victim = f.dummy(magnetron.m_20185_() - 6, 64, magnetron.m_20189_());
        f.player.m_5706_(victim);
        f.tick(60);
        assertSame(magnetron, victim.m_21188_(), "and joined the summoner's attack");
    }
}
