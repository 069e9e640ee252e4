/*
 * Checks two effects on real players. Flames Reborn records an anchor when given, and on a lethal
 * hit or on expiry it sends the player back there with the recorded health. The casting effect
 * must leave the client's field of view at 1 even while slowness would narrow it. The revive test
 * runs in its own EffectsWorld, which is closed after all tests. The field-of-view test needs a
 * client, uses the launcher's shared player, and skips itself when there is no client.
 */
package com.ralberex.traveloptics.effects;

import static com.ralberex.traveloptics.effects.EffectsWorld.give;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ralberex.traveloptics.api.utils.TOCapabilityHelper;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsSpells;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FlamesRebornAndCastingTest {
    static EffectsWorld w;

    @BeforeAll
    static void boot() {
        w = new EffectsWorld("reborn");
    }

    @AfterAll
    static void close() {
        w.close();
    }

    @Test
    void flamesRebornCancelsDeathAndReturnsThePlayerToTheAnchorWhenItEnds() {
        ServerPlayer player = w.player(0, 64, 0);
        player.m_21153_(15f);
        give(player, TravelopticsEffects.FLAMES_REBORN, 200, 0);
        // Moving away after the effect is given shows that the revive returns to where it was
        // given, (0, 64, 0), not to where the hit lands.
        player.m_6034_(30, 70, 0);
        player.m_6469_(w.level.m_269111_().m_269425_(), 1000f);
        assertFalse(player.m_21224_(), "death cancelled");
        assertEquals(15f, player.m_21223_(), "health as recorded with the anchor");
        assertEquals(0.0, player.m_20185_(), 1e-9);
        assertEquals(64.0, player.m_20186_(), 1e-9);
        assertFalse(player.m_21023_(TravelopticsEffects.FLAMES_REBORN.get()));
        assertNull(TOCapabilityHelper.getFlamesRebornAnchor(player), "used once");
        assertTrue(EffectsWorld.lastKey(player).startsWith("quote.traveloptics.flames_reborn_revive_"));

        // The second round anchors at x 30 with health 15, the value the revive left, so lowering
        // health to 4 and moving to x 50 lets the 3-tick expiry show both being restored.
        player.m_6034_(30, 64, 0);
        give(player, TravelopticsEffects.FLAMES_REBORN, 3, 0);
        player.m_6034_(50, 64, 0);
        player.m_21153_(4f);
        w.tick(3);
        assertFalse(player.m_21023_(TravelopticsEffects.FLAMES_REBORN.get()));
        assertEquals(30.0, player.m_20185_(), 1e-9, "expiry returns to the anchor too");
        assertEquals(15f, player.m_21223_());
    }

    @Test
    void castingFromACatalyticBlastHoldsTheClientsFieldOfViewAtOne() {
        assumeTrue(Launcher.hasClient());
        ServerPlayer player = Launcher.player();
        LocalPlayer local = Launcher.localPlayer();
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 1));
        try {
            Launcher.tick(1);
            assertTrue(local.m_108565_() < 1f, "slowness narrows the client's view");
            // Plenty of mana so that the spell's cost cannot refuse the cast.
            MagicData.getPlayerMagicData(player).setMana(100000);
            assertTrue(TravelopticsSpells.CATALYTIC_BLAST_FIRE_SPELL.get().attemptInitiateCast(ItemStack.f_41583_, 1, player.m_9236_(), player,
                    CastSource.SPELLBOOK, true, "mainhand"));
            // Waits up to 400 ticks for the casting effect to reach the client copy of the player.
            for (int i = 0; i < 400 && !local.m_21023_(TravelopticsEffects.CASTING.get()); i++) Launcher.tick(1);
            assertEquals(1.0f, local.m_108565_());
        } finally {
            // Removes both effects on the server and ticks once so the client catches up; the two
            // checks after the finally block rely on that tick.
            player.m_21195_(MobEffects.f_19597_);
            player.m_21195_(TravelopticsEffects.CASTING.get());
            Launcher.tick(1);
        }
        assertFalse(local.m_21023_(TravelopticsEffects.CASTING.get()), "gone on the client with the server's");
        assertEquals(1.0f, local.m_108565_());
    }
}
