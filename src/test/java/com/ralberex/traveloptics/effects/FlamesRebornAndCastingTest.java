package com.ralberex.traveloptics.effects;

import static com.ralberex.traveloptics.effects.EffectsWorld.give;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ralberex.traveloptics.api.utils.TOCapabilityHelper;
import com.ralberex.traveloptics.init.TravelopticsEffects;

import java.util.UUID;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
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
        player.m_6034_(30, 70, 0);
        player.m_6469_(w.level.m_269111_().m_269425_(), 1000f);
        assertFalse(player.m_21224_(), "death cancelled");
        assertEquals(15f, player.m_21223_(), "health as recorded with the anchor");
        assertEquals(0.0, player.m_20185_(), 1e-9);
        assertEquals(64.0, player.m_20186_(), 1e-9);
        assertFalse(player.m_21023_(TravelopticsEffects.FLAMES_REBORN.get()));
        assertNull(TOCapabilityHelper.getFlamesRebornAnchor(player), "used once");
        assertTrue(EffectsWorld.lastKey(player).startsWith("quote.traveloptics.flames_reborn_revive_"));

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
    void castingHoldsTheFieldOfViewAtOne() {
        assumeTrue(Launcher.hasClient());
        LocalPlayer player = Launcher.localPlayer();
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        AttributeModifier fast = new AttributeModifier(UUID.randomUUID(), "fast", 0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
        speed.m_22118_(fast);
        try {
            assertTrue(player.m_108565_() > 1.1f);
            player.m_7292_(new MobEffectInstance(TravelopticsEffects.CASTING.get(), 60, 3, false, false));
            assertEquals(1.0f, player.m_108565_());
        } finally {
            player.m_21195_(TravelopticsEffects.CASTING.get());
            speed.m_22120_(fast.m_22209_());
        }
    }
}
