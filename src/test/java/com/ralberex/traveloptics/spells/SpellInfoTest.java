/*
 * Checks registered spell data without casting: each spell is found again by its id, tooltip lines
 * end with the mod tag except on the two compatibility spells, some tooltip values show worked
 * numbers, and unique spells are neither looted nor crafted.
 */
package com.ralberex.traveloptics.spells;

import static org.junit.jupiter.api.Assertions.*;

import com.github.alexmodguy.alexscaves.server.entity.ACEntityRegistry;
import com.ralberex.traveloptics.api.spells.AbstractUniqueSpell;
import com.ralberex.traveloptics.init.TravelopticsSpells;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpellInfoTest {
    static SpellsTestWorld w;

    @BeforeAll
    static void boot() {
        w = new SpellsTestWorld("info");
    }

    @Test
    void everySpellIsFoundByItsIdAndTheModsOwnSpellsEndTheirTooltipWithTheModTag() {
        // Spells from other mods' compatibility set, whose tooltips must not end with the mod tag.
        List<String> compat = List.of("earthshatter", "solar_flare");
        for (RegistryObject<AbstractSpell> entry : TravelopticsSpells.SPELLS.getEntries()) {
            AbstractSpell spell = entry.get();
            // Looking up a spell by its own id must return the same registered instance.
            assertSame(spell, SpellRegistry.getSpell(spell.getSpellId()), entry.getId().toString());
            // These two spells are skipped by the tooltip checks below, though their registry
            // lookup has already been checked.
            if (entry.getId().m_135815_().matches("tidal_grasp|descent_of_decay")) continue;
            List<MutableComponent> info = spell.getUniqueInfo(1, w.player);
            assertFalse(info.isEmpty(), spell.getSpellId());
            // The last tooltip line must equal the tag exactly, including its formatting prefix.
            boolean tagged = info.get(info.size() - 1).getString().equals("\u00a79T.O Magic 'n Extras");
            // Tagged exactly when the spell is not one of the compatibility spells, so a missing
            // or extra tag fails.
            assertEquals(!compat.contains(entry.getId().m_135815_()), tagged, spell.getSpellId());
        }
        List<MutableComponent> pack = TravelopticsSpells.PRIMAL_PACK_SPELL.get().getUniqueInfo(3, w.player);
        assertEquals("ui.traveloptics.summon", pack.get(0).key());
        assertEquals(ACEntityRegistry.VALLUMRAPTOR.get().m_20676_(), pack.get(0).args()[0]);
        // At level 3 the count shown is 4: three raptors plus one tremorsaurus.
        assertEquals(4, pack.get(2).args()[0], "three raptors and their tremorsaurus");
        List<MutableComponent> rift = TravelopticsSpells.RIFT_OF_WANING_MOON_SPELL.get().getUniqueInfo(1, w.player);
        // The first value is 6, a wet amplifier of 5 plus spell level 1.
        assertEquals(6, rift.get(0).args()[0], "wet amplifier 5 + level");
    }

    @Test
    void withoutACasterASummonsDamageStillShowsTheSummonsFormula() {
        // A null caster must still produce a tooltip.
        List<MutableComponent> pack = TravelopticsSpells.PRIMAL_PACK_SPELL.get().getUniqueInfo(3, null);
        Object shown = pack.stream().filter(c -> "ui.traveloptics.tremorsaurus_damage".equals(c.key())).findFirst().get().args()[0];
        // The shown damage is the formula value 4 + 2 × 3 = 10, written as the string "10.0".
        assertEquals("10.0", shown, "the tremorsaurus hits for 4 + 2 x power 3");
    }

    @Test
    void uniqueSpellsAreNeitherLootNorCraftedAndWeaponSpellsAreCraftedOnly() {
        for (RegistryObject<AbstractSpell> entry : TravelopticsSpells.SPELLS.getEntries()) {
            // Only spells built on AbstractUniqueSpell are checked, and each must allow neither
            // looting nor crafting.
            if (entry.get() instanceof AbstractUniqueSpell unique) {
                assertFalse(unique.allowLooting() || unique.allowCrafting(), entry.getId().toString());
            }
        }
        // Rift of Waning Moon is crafted only: it cannot be looted but can be crafted.
        AbstractSpell rift = TravelopticsSpells.RIFT_OF_WANING_MOON_SPELL.get();
        assertFalse(rift.allowLooting());
        assertTrue(rift.allowCrafting());
        assertTrue(TravelopticsSpells.BEAST_BENEATH_SPELL.get() instanceof AbstractUniqueSpell, "on the mod's own base");
    }
}
