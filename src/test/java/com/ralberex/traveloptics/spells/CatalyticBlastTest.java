/*
 * Casts each catalytic blast element in turn and checks that it spawns one beam carrying that
 * element's code, that after the charge the beam hurts the dummy in its line with that element's
 * damage type while sparing one to the side, and that it ends on time. The cases share one world,
 * so each removes its dummies before the next.
 */
package com.ralberex.traveloptics.spells;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_beam.CatalyticBeamEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsSpells;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CatalyticBlastTest {
    static SpellsTestWorld w;

    @BeforeAll
    static void boot() {
        w = new SpellsTestWorld("catalytic");
    }

    @Test
    void eachBlastFiresTheBeamOfItsElementThatHurtsWhatItCrosses() {
        // Each case pairs a spell with the element code its beam must carry and the damage type
        // its hit must have.
        record Case(AbstractSpell spell, int element, ResourceKey<DamageType> damageType) {}
        List<Case> cases = List.of(new Case(TravelopticsSpells.CATALYTIC_BLAST_AQUA_SPELL.get(), 2, TravelopticsDamageTypes.AQUA_MAGIC),
                new Case(TravelopticsSpells.CATALYTIC_BLAST_FIRE_SPELL.get(), 1, ISSDamageTypes.FIRE_MAGIC),
                new Case(TravelopticsSpells.CATALYTIC_BLAST_ACID_SPELL.get(), 0, ISSDamageTypes.NATURE_MAGIC));
        for (Case c : cases) {
            String id = c.spell.getSpellId();
            // Both rotation values are zeroed each case, so the dummy 12 blocks along z is in line
            // with the beam and the one 12 blocks along x is not.
            w.player.m_146922_(0);
            w.player.m_5616_(0);
            LivingEntity target = w.dummy(0, 64, 12);
            LivingEntity aside = w.dummy(12, 64, 0);
            w.castFully(c.spell, 1);
            List<CatalyticBeamEntity> beams = w.all(CatalyticBeamEntity.class);
            assertEquals(1, beams.size(), id);
            assertEquals(c.element, beams.get(0).getElement(), id);
            // The caster keeps the casting effect while the beam is active.
            assertTrue(w.player.m_21023_(TravelopticsEffects.CASTING.get()));

            // 22 ticks passes the 20-tick charge, so the hit has already landed.
            w.tick(22);
            // From 40 health, a hit of 12.5 + 7.5 × 1 = 20 leaves 20.
            assertEquals(40f - 20f, target.m_21223_(), 1e-3, id + ": 12.5 + 7.5 x power 1 after the 20-tick charge");
            assertTrue(target.m_21225_().m_276093_(c.damageType), id);
            assertEquals(40f, aside.m_21223_(), "only what the beam crosses is hurt");
            // After 40 more ticks the beam must be gone, which also leaves the next case with
            // exactly one beam to count.
            w.tick(40);
            assertTrue(w.all(CatalyticBeamEntity.class).isEmpty(), "the beam ends after its 40 ticks");
            // Both dummies are removed so the next case starts with only its own.
            target.m_146870_();
            aside.m_146870_();
        }
    }
}
