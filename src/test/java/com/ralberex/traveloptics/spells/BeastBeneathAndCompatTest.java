/*
 * Tests spells from other mods cast through SpellsTestWorld: Beast Beneath gives its effect, which
 * raises a phantom head under a visible foe; Solar Flare gives Sunstrike, which strikes only foes
 * within its radius; Earthshatter gives Geomancy. Both tests share one world, so each removes its
 * foes and effects before finishing.
 */
package com.ralberex.traveloptics.spells;

import static org.junit.jupiter.api.Assertions.*;

import com.bobmowzie.mowziesmobs.MowziesMobs;
import com.ralberex.traveloptics.entity.projectiles.zaevorath_head_phantom.ZaevorathHeadPhantomEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsSpells;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BeastBeneathAndCompatTest {
    /**
     * One world for the whole class; effects and entities left by one test would be seen by the
     * next.
     */
    static SpellsTestWorld w;

    @BeforeAll
    static void boot() {
        w = new SpellsTestWorld("beast");
    }

    @Test
    void beastBeneathGivesItsEffectWhichSendsAHeadAtAVisibleFoe() {
        // The foe stands 10 blocks along x, where the head is expected to appear.
        LivingEntity foe = w.dummy(10, 64, 0);
        // A cast time cut to 20 ticks still opens its charge with the screen shake.
        w.player.m_21051_(AttributeRegistry.CAST_TIME_REDUCTION.get()).m_22100_(1.5);
        w.castFully(TravelopticsSpells.BEAST_BENEATH_SPELL.get(), 1);
        // The attribute goes back to 1.0 so later casts in this class run at normal cast time.
        w.player.m_21051_(AttributeRegistry.CAST_TIME_REDUCTION.get()).m_22100_(1.0);
        assertEquals(1, w.all(TOScreenShakeEntity.class).size());
        MobEffectInstance effect = w.player.m_21124_(TravelopticsEffects.BEAST_BENEATH.get());
        assertNotNull(effect);
        // The test expects amplifier 10 for a level 1 cast.
        assertEquals(10, effect.m_19564_());
        // Ticks one at a time, up to 72, and stops as soon as a head exists, so the test does not
        // wait longer than needed.
        for (int i = 0; i < 72 && w.all(ZaevorathHeadPhantomEntity.class).isEmpty(); i++) w.tick(1);
        ZaevorathHeadPhantomEntity head = w.all(ZaevorathHeadPhantomEntity.class).get(0);
        assertEquals(foe.m_20185_(), head.m_20185_(), 1e-6, "the head rises under the foe");
        // The effect and the foe are removed so the next test starts with no active effect and no
        // leftover foe.
        w.player.m_21195_(TravelopticsEffects.BEAST_BENEATH.get());
        foe.m_146870_();
    }

    @Test
    void solarFlareSunstrikePulsesStrikeFoesAndEarthshatterGivesGeomancy() {
        // The near foe is 10 blocks away and the far one 60, so only the near one is inside the
        // Sunstrike radius.
        LivingEntity near = w.dummy(-10, 64, 5), far = w.dummy(-60, 64, 5);
        w.castFully(TravelopticsSpells.SOLAR_FLARE_SPELL.get(), 1);
        MobEffectInstance sunstrike = w.player.m_21124_(TravelopticsEffects.SUNSTRIKE.get());
        assertEquals(1, sunstrike.m_19564_(), "level 1 flares at amplifier 1, the radius and interval its tooltip shows");
        // Ticks up to 50 times, stopping once the first strike appears.
        for (int i = 0; i < 50 && w.all(MowziesMobs.Sunstrike.class).isEmpty(); i++) w.tick(1);
        List<MowziesMobs.Sunstrike> strikes = w.all(MowziesMobs.Sunstrike.class);
        assertEquals(1, strikes.size(), "one strike, on the foe within the radius");
        assertEquals(near.m_20185_(), strikes.get(0).m_20185_(), 1e-6);
        near.m_146870_();
        far.m_146870_();

        w.castFully(TravelopticsSpells.EARTHSHATTER_SPELL.get(), 1);
        MobEffectInstance geomancy = w.player.m_21124_(MowziesMobs.GEOMANCY.get());
        assertNotNull(geomancy);
        // 400 + 10 × 20 = 600 ticks are expected, with a tolerance of 1 tick.
        assertEquals(400 + 10 * 20, geomancy.m_19557_(), 1, "400 ticks + 20 per point of spell power");
    }
}
