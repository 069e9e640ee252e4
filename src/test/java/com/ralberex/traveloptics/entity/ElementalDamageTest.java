/*
 * Drives burn and wound effect entities against 20-health dummies in a shared MobsTestWorld. It
 * checks how much damage they deal, when, of which damage type, and what they leave behind. Each
 * test uses its own x position so that the dummies and effect entities do not meet.
 */
package com.ralberex.traveloptics.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.entity.misc.elemental_burn_effect.ElementalBurnEffectEntity;
import com.ralberex.traveloptics.entity.misc.elemental_wound_effect.ElementalWoundEffectEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.damage.ISSDamageTypes;

import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ElementalDamageTest {
    static MobsTestWorld w;

    @BeforeAll
    static void boot() {
        w = new MobsTestWorld("elemental");
    }

    @Test
    void burnDealsItsWholeTotalOnceEachSecondAndReplacesAnOlderBurn() {
        LivingEntity target = w.dummy(10, 64, 0);
        ElementalBurnEffectEntity.applyBurnEffect(target, w.player, 50f, 100, ElementalBurnEffectEntity.ELEMENT_NATURE);
        // The second burn, 10 over 100 ticks, replaces the first; the fire-magic damage type
        // checked below shows that the newer one stayed.
        ElementalBurnEffectEntity.applyBurnEffect(target, w.player, 10f, 100, ElementalBurnEffectEntity.ELEMENT_FIRE);
        w.tick(1);
        assertEquals(1, w.all(ElementalBurnEffectEntity.class).size(), "a new burn replaces the old one");
        // Hits fall every 20 ticks, each a fifth of the total here: after 19 ticks health is still
        // 20, at tick 20 it is 18, and by tick 101 the fifth hit has taken it to 10 and the burn
        // entity is gone.
        w.tick(18);
        assertEquals(20f, target.m_21223_(), "no hit before a full second");
        w.tick(1);
        assertEquals(18f, target.m_21223_(), 1e-4);
        assertTrue(target.m_21225_().m_276093_(ISSDamageTypes.FIRE_MAGIC));
        w.tick(81);
        assertEquals(10f, target.m_21223_(), 1e-4, "five hits of 2 make the total");
        assertTrue(w.all(ElementalBurnEffectEntity.class).isEmpty());
    }

    @Test
    void burnReloadedMidwayKeepsItsTotal() {
        LivingEntity target = w.dummy(40, 64, 0);
        ElementalBurnEffectEntity.applyBurnEffect(target, w.player, 10f, 100, ElementalBurnEffectEntity.ELEMENT_FIRE);
        // Reloading after 50 ticks, two hits in, must keep the remaining schedule so that the
        // total still comes to 10.
        w.tick(50);
        w.reload(w.all(ElementalBurnEffectEntity.class).get(0));
        w.tick(100);
        assertEquals(10f, target.m_21223_(), 1e-4, "five hits of 2, as without the reload");
    }

    @Test
    void woundHitsForFiveTicksThenLeavesTheElementEffect() {
        LivingEntity target = w.dummy(20, 64, 0);
        // 10 damage spread over 5 ticks; the aqua element's effect arrives only on the tick after.
        ElementalWoundEffectEntity.applyWoundedEffect(target, w.player, 10f, ElementalWoundEffectEntity.ELEMENT_AQUA, true);
        w.tick(5);
        assertEquals(10f, target.m_21223_(), 1e-4);
        assertTrue(target.m_21225_().m_276093_(TravelopticsDamageTypes.AQUA_MAGIC));
        assertFalse(target.m_21023_(TravelopticsEffects.WET.get()));
        w.tick(1);
        assertTrue(target.m_21023_(TravelopticsEffects.WET.get()));

        LivingEntity plain = w.dummy(30, 64, 0);
        // With the last flag false, the nature wound deals its 5 but adds no effect.
        ElementalWoundEffectEntity.applyWoundedEffect(plain, w.player, 5f, ElementalWoundEffectEntity.ELEMENT_NATURE, false);
        w.tick(6);
        assertEquals(15f, plain.m_21223_(), 1e-4);
        assertFalse(plain.m_21023_(TravelopticsEffects.LESSER_IRRADIATED.get()), "no effect when not asked for");
    }
}
