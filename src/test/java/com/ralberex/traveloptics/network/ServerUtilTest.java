/*
 * Checks server-side helpers: LootTableFlattener resolving a test loot table, the factory methods
 * for the mod's damage sources, and the frame lists built by the impact frame presets.
 */
package com.ralberex.traveloptics.network;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.util.LootTableFlattener;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.ralberex.traveloptics.util.TravelopticsImpactFramePresets;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerUtilTest {
    @BeforeAll
    static void boot() {
        Launcher.boot();
    }

    @Test
    void lootTableIsFlattenedThroughEntriesTagsAndNestedTables() {
        ServerPlayer player = Launcher.player();
        List<ItemStack> items = LootTableFlattener.flatten(player, new ResourceLocation("traveloptics", "net_test/outer"));
        // The flattened outer table is expected to yield these four items in this order, reached
        // through direct entries, tags and nested tables.
        assertEquals(List.of(Items.f_42415_, Items.f_42416_, Items.f_42417_, Items.f_42616_), items.stream().map(ItemStack::m_41720_).toList());
        // A second call for the same id returns the very same list instance, so results are reused
        // per table.
        assertSame(items, LootTableFlattener.flatten(player, new ResourceLocation("traveloptics", "net_test/outer")));
        // A table id with no table yields an empty list rather than an exception.
        assertEquals(List.of(), LootTableFlattener.flatten(player, new ResourceLocation("traveloptics", "net_test/missing")));
    }

    @Test
    void damageTypesAndImpactFramePresets() {
        ServerPlayer attacker = Launcher.player();
        // The same player is passed as both arguments, so the test can check that the source
        // credits that player.
        DamageSource lament = TravelopticsDamageTypes.causeLamentOfTheMoonDamage(attacker, attacker);
        assertTrue(lament.m_276093_(TravelopticsDamageTypes.LAMENT_OF_THE_MOON));
        assertSame(attacker, lament.m_7639_());
        assertTrue(TravelopticsDamageTypes.causeEternalHungerDamage(attacker, attacker).m_276093_(TravelopticsDamageTypes.ETERNAL_HUNGER));
        assertTrue(TravelopticsDamageTypes.causeZaevorathMagicDamage(attacker, attacker).m_276093_(TravelopticsDamageTypes.ZAEVORATH_MAGIC));

        var full = TravelopticsImpactFramePresets.sequence(TravelopticsImpactFramePresets.NATURE_SHADOWS, TravelopticsImpactFramePresets.NATURE_TONES);
        var shorter = TravelopticsImpactFramePresets.sequenceShorter(TravelopticsImpactFramePresets.NATURE_SHADOWS, TravelopticsImpactFramePresets.NATURE_TONES);
        // The full sequence holds 7 frames and the shorter one 4, built from the same shadow and
        // tone arrays.
        assertEquals(7, full.size());
        assertEquals(4, shorter.size());
        // The first frame's highlight comes from index 1 of the tone array, not index 0.
        assertEquals(TravelopticsImpactFramePresets.NATURE_TONES[1], full.get(0).highlight());
        // The shorter sequence's second frame has a fixed highlight rather than one taken from the
        // tone array.
        assertEquals(0xA6A6A6, shorter.get(1).highlight());
    }
}
