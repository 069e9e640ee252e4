/*
 * Checks two weapon spells that spend a counter stored on the held item, in one shared test world.
 * The Rift test reads the spell already imbued in a new Lament of the Moon and holds it. It tries
 * luna 99 and then 100 to find the cast threshold, and ticks to time the portal and check fuel,
 * waves and moon height. The Apex Harvest test places apexes owned by the player and one owned by
 * a distant dummy. It casts once, then checks which apexes were removed and how the blade's apex
 * count is capped. Each test puts its own item in the main hand first.
 */
package com.ralberex.traveloptics.spells;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.data_manager.ElementalFuelManager;
import com.ralberex.traveloptics.data_manager.SoulApexManager;
import com.ralberex.traveloptics.entity.extended_projectiles.extended_wave.ExtendedWaveEntity;
import com.ralberex.traveloptics.entity.misc.soul_apex.SoulApexEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.waning_moon.WaningMoonEntity;
import com.ralberex.traveloptics.entity.visual.end_portal_visual.EndPortalVisualEntity;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.init.TravelopticsSpells;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.entity.spells.target_area.TargetedAreaEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WeaponSpellsTest {
    static SpellsTestWorld w;

    @BeforeAll
    static void boot() {
        w = new SpellsTestWorld("weapons");
    }

    @Test
    void riftNeedsAHundredLunaInTheLamentThenSpendsItOnItsAreaPortalWavesAndMoon() {
        ItemStack lament = new ItemStack(TravelopticsItems.LAMENT_OF_THE_MOON.get());
        // Tag list type 10 is the compound type; entry 0 is the first imbued spell of the new
        // stack.
        CompoundTag imbued = lament.m_41783_().m_128469_(ISpellContainer.SPELL_CONTAINER).m_128437_("data", 10).m_128728_(0);
        // Id and level are joined so one assertion reports both, expecting "<rift id> 1".
        assertEquals(TravelopticsSpells.RIFT_OF_WANING_MOON_SPELL.get().getSpellId() + " 1", imbued.m_128461_("id") + " " + imbued.m_128451_("level"));
        w.player.m_21008_(InteractionHand.MAIN_HAND, lament);
        // 99 is one below what the cast needs.
        ElementalFuelManager.setLuna(lament, 99);
        assertFalse(w.cast(TravelopticsSpells.RIFT_OF_WANING_MOON_SPELL.get(), 1));
        // The newest message sent to the player must be the fuel warning, found by its translation
        // key.
        assertEquals("spell.traveloptics.rift_of_the_waning_moon.warning_fuel",
                ((MutableComponent) w.player.messages.get(w.player.messages.size() - 1)).key());
        // A refused cast must not leave its target area behind.
        assertTrue(w.all(TargetedAreaEntity.class).isEmpty());

        ElementalFuelManager.setLuna(lament, 100);
        // Exactly 100 is enough.
        assertTrue(w.cast(TravelopticsSpells.RIFT_OF_WANING_MOON_SPELL.get(), 1));
        assertEquals(1, w.all(TargetedAreaEntity.class).size(), "the area marks the rift from the cast's start");
        // Worked timing: after 14 ticks no portal exists, and after the 15th one does.
        w.tick(14);
        assertTrue(w.all(EndPortalVisualEntity.class).isEmpty());
        w.tick(1);
        assertEquals(1, w.all(EndPortalVisualEntity.class).size(), "the portal opens 15 ticks in");
        // 15 more ticks, 30 in total, let the rift finish spending and spawning.
        w.tick(15);
        // 100 set minus 100 spent leaves 0, read from the stack now in the main hand.
        assertEquals(0, ElementalFuelManager.getLuna(w.player.m_21205_()));
        assertEquals(10, w.all(ExtendedWaveEntity.class).size());
        WaningMoonEntity moon = w.all(WaningMoonEntity.class).get(0);
        // The moon sits exactly 18 blocks above the player's y.
        assertEquals(w.player.m_20186_() + 18, moon.m_20186_(), 1e-6);
    }

    @Test
    void apexHarvestConsumesTheCastersApexesWithinTwentyBlocksAndCountsAtMostFive() {
        ItemStack blade = new ItemStack(TravelopticsItems.CURSED_WRAITHBLADE.get());
        w.player.m_21008_(InteractionHand.MAIN_HAND, blade);
        // The blade starts at 3 apexes before the harvest.
        SoulApexManager.setSoulApexCount(blade, 3);
        // The stranger stands far off at (100, 64, 100) and only serves as the owner of one apex.
        LivingEntity stranger = w.dummy(100, 64, 100);
        SoulApexEntity[] own = new SoulApexEntity[4];
        // Offsets 3, 7, 11 and 15 on x at the player's y and z, so each distance equals its offset
        // and all lie within 20.
        for (int i = 0; i < own.length; i++) own[i] = spawnApex(w.player, 3 + i * 4);
        SoulApexEntity far = spawnApex(w.player, 25);
        // At 2 blocks it is in range, so only its different owner keeps it.
        SoulApexEntity foreign = spawnApex(stranger, 2);

        w.castFully(TravelopticsSpells.APEX_HARVEST_SPELL.get(), 1);
        for (SoulApexEntity apex : own) assertTrue(apex.m_213877_());
        assertFalse(far.m_213877_(), "beyond 20 blocks");
        assertFalse(foreign.m_213877_(), "another's apex");
        // 3 held plus 4 harvested is 7, which the harvest caps to 5.
        assertEquals(5, SoulApexManager.getSoulApexCount(w.player.m_21205_()), "3 + 4, capped at 5");
    }

    /**
     * Places an apex at the player's y and z with x shifted by the given amount, then adds it to
     * the shared world.
     */
    private static SoulApexEntity spawnApex(LivingEntity owner, double x) {
        SoulApexEntity apex = new SoulApexEntity(w.level, owner);
        apex.m_6034_(w.player.m_20185_() + x, w.player.m_20186_(), w.player.m_20189_());
        w.level.m_7967_(apex);
        return apex;
    }
}
