/*
 * Checks the counters that five data managers keep on an item stack, each test using a fresh stack
 * of the same vanilla item. Every counter is clamped to its own ceiling and floored at 0, and the
 * Galena, Soul Apex and Stormline managers also send the shared player particles or chat messages,
 * which lastText reads back.
 */
package com.ralberex.traveloptics.effects;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.data_manager.ElementalAspectsManager;
import com.ralberex.traveloptics.data_manager.ElementalFuelManager;
import com.ralberex.traveloptics.data_manager.GalenaChargeManager;
import com.ralberex.traveloptics.data_manager.SoulApexManager;
import com.ralberex.traveloptics.data_manager.StormlineManager;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DataManagersTest {
    static EffectsWorld w;
    /**
     * Shared so that lastText can read the messages the managers send to it.
     */
    static ServerPlayer player;

    @BeforeAll
    static void boot() {
        w = new EffectsWorld("managers");
        player = w.player(0, 64, 0);
    }

    @AfterAll
    static void close() {
        w.close();
    }

    static String lastText() {
        // Reads the newest of the player's messages as plain text.
        return ((MutableComponent) player.messages.get(player.messages.size() - 1)).getString();
    }

    @Test
    void aspectsAndFuelClampEachElementAndReadWithoutWriting() {
        ItemStack stack = new ItemStack(Items.f_42415_);
        assertEquals(0, ElementalAspectsManager.getLuna(stack));
        assertFalse(stack.m_41782_(), "reading adds no tag");
        assertTrue(ElementalAspectsManager.addFire(stack, 30));
        // Fire caps at 25: adding 30 to 0 stores 25, and the add still reports true.
        assertEquals(25, ElementalAspectsManager.getFire(stack));
        assertFalse(ElementalAspectsManager.addFire(stack, 1), "full");
        ElementalAspectsManager.removeNature(stack, 5);
        // Removing 5 from 0 floors at 0.
        assertEquals(0, ElementalAspectsManager.getNature(stack));
        for (int i = 0; i < 3; i++) assertTrue(ElementalAspectsManager.addRandomAspect(stack, 25));
        // Fire's 25 plus three random adds of 25 make 100, after which no element takes even 1.
        assertEquals(100, ElementalAspectsManager.getTotal(stack));
        assertFalse(ElementalAspectsManager.addRandomAspect(stack, 1), "every element full");

        assertTrue(ElementalFuelManager.addLuna(stack, 150));
        // Fuel caps at 100, not at the aspect cap of 25.
        assertEquals(100, ElementalFuelManager.getLuna(stack));
        ElementalFuelManager.removeLuna(stack, 130);
        // 100 - 130 leaves the Luna fuel empty rather than negative.
        assertTrue(ElementalFuelManager.isEmpty(stack, "Luna"));
        // Luna's aspect, filled to 25 by the random adds, is untouched by the fuel writes.
        assertEquals(25, ElementalAspectsManager.getLuna(stack), "fuel and aspects are kept apart");
    }

    @Test
    void galenaChargeCapsAtFiftyAndLosesTheOverflowOfATransfer() {
        ItemStack stack = new ItemStack(Items.f_42415_);
        w.level.particles.clear();
        GalenaChargeManager.addAzureCharge(stack, player, 70);
        assertEquals(50, GalenaChargeManager.getAzureCharge(stack));
        // Particles were cleared first, so at least 5 come from this one charge.
        assertTrue(w.level.particles.size() >= 5, "lightning particles on a charge");
        // Scarlet starts at 0, so consuming 1 fails.
        assertFalse(GalenaChargeManager.consumeScarletCharge(stack, 1));
        GalenaChargeManager.setScarletCharge(stack, 45);
        GalenaChargeManager.transferAzureToScarlet(stack, 20);
        // A transfer of 20 takes azure from 50 to 30, and scarlet goes 45 + 20 = 65, capped at 50,
        // so 15 is lost.
        assertEquals(30, GalenaChargeManager.getAzureCharge(stack));
        assertEquals(50, GalenaChargeManager.getScarletCharge(stack));
        // Exactly the remaining 30 can be consumed.
        assertTrue(GalenaChargeManager.consumeAzureCharge(stack, 30));
        assertEquals(0, GalenaChargeManager.getAzureCharge(stack));
    }

    @Test
    void soulApexCountsFromZeroToFiveAndTellsThePlayer() {
        ItemStack stack = new ItemStack(Items.f_42415_);
        SoulApexManager.addSoulApex(stack, player, 4);
        SoulApexManager.addSoulApex(stack, player, 3);
        // 4 + 3 = 7, capped at 5.
        assertEquals(5, SoulApexManager.getSoulApexCount(stack));
        assertEquals("◈ Soul Apex: 5/5", lastText());
        SoulApexManager.removeSoulApex(stack, player, 9);
        // Removing 9 from 5 floors at 0.
        assertEquals(0, SoulApexManager.getSoulApexCount(stack));
    }

    @Test
    void stormlineRanksByThresholdsCapsAtFourHundredAndDropsARankToItsFloor() {
        ItemStack stack = new ItemStack(Items.f_42415_);
        StormlineManager.addStormline(stack, player, 130);
        // 130 falls in rank 3, whose progress reads {10, 120} and whose multipliers are 1.10 for
        // aqua and 1.05 for lightning damage.
        assertEquals(3, StormlineManager.getCurrentRank(stack));
        assertArrayEquals(new int[]{10, 120}, StormlineManager.getRankProgress(stack));
        assertEquals(1.10f, StormlineManager.getAquaDamageMultiplier(stack), 1e-6);
        assertEquals(1.05f, StormlineManager.getLightningDamageMultiplier(stack), 1e-6);
        assertTrue(StormlineManager.decreaseRank(stack, player));
        // Dropping one rank sets the value to 40, the floor of the rank below, and messages the
        // player.
        assertEquals(40, StormlineManager.getStormline(stack));
        assertEquals("🌊 Stormline Rank Lost: Emergent", lastText());
        for (int i = 0; i < 30; i++) StormlineManager.addFromAquaDamage(stack, player);
        // Thirty aqua-damage additions starting from 40 reach the cap of 400, named Sovereign.
        assertEquals(400, StormlineManager.getStormline(stack));
        assertEquals("Sovereign", StormlineManager.getRankName(stack));
        StormlineManager.decreaseRank(stack, player);
        StormlineManager.decreaseRank(stack, player);
        StormlineManager.decreaseRank(stack, player);
        // Four drops from the top end at 0, with the fourth still reporting true.
        assertTrue(StormlineManager.decreaseRank(stack, player));
        assertEquals(0, StormlineManager.getStormline(stack));
        assertFalse(StormlineManager.decreaseRank(stack, player), "nothing below rank 1 at 0");
    }
}
