/*
 * Checks damage hooks in an EffectsWorld named damage: three bracelet reactions against WET mobs
 * run through one helper, then Floodgate's cap on a hit and Abyssal Strike's melee bonus. Each
 * test works at its own x, and the helper passes the entities it spawned to m_146870_ at the end,
 * after which the next test's all(spawned) counts are expected to start from zero.
 */
package com.ralberex.traveloptics.effects;

import static com.ralberex.traveloptics.effects.EffectsWorld.give;
import static com.ralberex.traveloptics.effects.EffectsWorld.hit;
import static com.ralberex.traveloptics.api.compat.Curios.BRACELET_SLOT;
import static org.junit.jupiter.api.Assertions.*;

import com.github.L_Ender.cataclysm.init.ModEffect;
import com.ralberex.traveloptics.api.utils.TOCapabilityHelper;
import com.ralberex.traveloptics.entity.projectiles.BlizzardAoe;
import com.ralberex.traveloptics.entity.projectiles.phantom_bloom.PhantomFlytrapEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsItems;

import io.redspace.ironsspellbooks.compat.Curios;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;
import io.redspace.ironsspellbooks.entity.spells.ChainLightning;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DamageHooksTest {
    /**
     * One world for the whole class, opened in boot and closed in close.
     */
    static EffectsWorld w;

    @BeforeAll
    static void boot() {
        w = new EffectsWorld("damage");
    }

    @AfterAll
    static void close() {
        w.close();
    }

    /** A caster hits a WET mob with the element: nothing without the bracelet, one reaction with it, then its cooldown. */
    private static <T extends Entity> void reaction(double x, Item bracelet, ResourceKey<DamageType> element, Class<T> spawned, String cooldownKey, int cooldown,
                                                    int wetLeft) {
        ServerPlayer caster = w.player(x, 64, 0);
        Mob victim = w.mob(x + 3, 64, 0);
        // WET at amplifier 1, so one reaction can leave it at amplifier 0 (wetLeft 0) or remove it
        // (wetLeft -1, from the null branch below).
        give(victim, TravelopticsEffects.WET, 400, 1);
        hit(victim, w.source(element, caster), 1f);
        assertTrue(w.all(spawned).isEmpty(), "no reaction without the bracelet");

        Curios.setCurio(caster, BRACELET_SLOT, new ItemStack(bracelet));
        // Fire magic is the other element here; none of the three bracelets reacts to it.
        hit(victim, w.source(ISSDamageTypes.FIRE_MAGIC, caster), 1f);
        assertTrue(w.all(spawned).isEmpty(), "no reaction to another element");
        hit(victim, w.source(element, caster), 1f);
        assertEquals(1, w.all(spawned).size());
        var wet = victim.m_21124_(TravelopticsEffects.WET.get());
        assertEquals(wetLeft, wet == null ? -1 : wet.m_19564_(), "WET consumed");
        // The reaction starts the caster's cooldown under cooldownKey.
        assertTrue(TOCapabilityHelper.isOnCooldown(caster, cooldownKey));

        // Re-wetting first rules out a dry target as the reason this hit spawns nothing.
        give(victim, TravelopticsEffects.WET, 400, 1);
        hit(victim, w.source(element, caster), 1f);
        assertEquals(1, w.all(spawned).size(), "on cooldown");
        // The first reaction's entities are passed to m_146870_ here, and the later checks expect
        // all(spawned) to be empty again.
        w.all(spawned).forEach(Entity::m_146870_);
        // Waits exactly the cooldown in ticks: 40, 120 or 30 for the three bracelets.
        w.tick(cooldown);
        assertFalse(TOCapabilityHelper.isOnCooldown(caster, cooldownKey));
        // WET is taken off, so the next hit meets a dry target while the caster is off cooldown.
        victim.m_21195_(TravelopticsEffects.WET.get());
        hit(victim, w.source(element, caster), 1f);
        assertTrue(w.all(spawned).isEmpty(), "a dry target reacts to nothing");
        give(victim, TravelopticsEffects.WET, 400, 1);
        hit(victim, w.source(element, caster), 1f);
        assertEquals(1, w.all(spawned).size(), "again after the cooldown");
        w.all(spawned).forEach(Entity::m_146870_);
    }

    @Test
    void chlorosisSendsAFlytrapAtAWetTarget() {
        reaction(0, TravelopticsItems.CHLOROSIS_BRACELET.get(), ISSDamageTypes.NATURE_MAGIC, PhantomFlytrapEntity.class, "elemental_interaction_chlorosis", 40, 0);
    }

    @Test
    void cryostormRaisesABlizzardOnAWetTarget() {
        // Cryostorm removes WET outright, hence wetLeft -1; the other two leave it at amplifier 0.
        reaction(100, TravelopticsItems.CRYOSTORM_BRACELET.get(), ISSDamageTypes.ICE_MAGIC, BlizzardAoe.class, "elemental_interaction_cryostorm", 120, -1);
    }

    @Test
    void hydrochargeChainsLightningFromAWetTarget() {
        reaction(200, TravelopticsItems.HYDROCHARGE_BRACELET.get(), ISSDamageTypes.LIGHTNING_MAGIC, ChainLightning.class, "elemental_interaction_hydrocharge", 30, 0);
    }

    @Test
    void floodgateCapsAHitAtThirtyPercentOfMaxHealth() {
        Mob mob = w.mob(300, 64, 0);
        give(mob, TravelopticsEffects.FLOODGATE_EFFECT, 200, 0);
        hit(mob, w.level.m_269111_().m_269425_(), 10f);
        // An untouched mob reads 20, so the 10-point hit is cut to 6 (30 % of 20) and 14 is left.
        assertEquals(14f, mob.m_21223_(), 1e-4);
        hit(mob, w.level.m_269111_().m_269425_(), 5f);
        // 5 is under the cap of 6, so 14 - 5 = 9.
        assertEquals(9f, mob.m_21223_(), 1e-4, "smaller hits pass whole");
    }

    @Test
    void abyssalStrikeRaisesAMeleeHitCursesAroundAndCoolsDown() {
        ServerPlayer player = w.player(400, 64, 0);
        Mob target = w.mob(402, 64, 0), bystander = w.mob(410, 64, 0), far = w.mob(430, 64, 0);
        give(player, TravelopticsEffects.ABYSSAL_STRIKE, 400, 1);
        hit(target, w.source(DamageTypes.f_268515_, player), 5f);
        // The magic hit takes the plain 5: 20 - 5 = 15.
        assertEquals(15f, target.m_21223_(), 1e-4, "magic is not a melee hit");
        hit(target, w.level.m_269111_().m_269075_(player), 5f);
        // A melee hit of 5 becomes 5 x 1.4 = 7, so 15 - 7 = 8.
        assertEquals(8f, target.m_21223_(), 1e-4, "x1.4");
        // The target's curse is at amplifier 1; the mob 8 blocks from it is cursed, while the mob
        // 28 blocks off and the player are not.
        assertEquals(1, target.m_21124_(ModEffect.EFFECTABYSSAL_CURSE.get()).m_19564_());
        assertTrue(bystander.m_21023_(ModEffect.EFFECTABYSSAL_CURSE.get()));
        assertFalse(far.m_21023_(ModEffect.EFFECTABYSSAL_CURSE.get()));
        assertFalse(player.m_21023_(ModEffect.EFFECTABYSSAL_CURSE.get()));
        // The cooldown is stored as 60 under the effect's key.
        assertEquals(60, TOCapabilityHelper.getCooldown(player, AbyssalStrikeEffect.COOLDOWN_KEY));
        hit(target, w.level.m_269111_().m_269075_(player), 5f);
        // A second melee hit during the cooldown takes the plain 5: 8 - 5 = 3.
        assertEquals(3f, target.m_21223_(), 1e-4, "no bonus on cooldown");
    }
}
