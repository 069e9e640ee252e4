/*
 * Drives a staged boss teaser by posting spell-cast events: each accepted cast of the next school
 * raises a counter kept in the player's persistent data under "TravelopticsBossTeaserProgress" and
 * sends a BossMessagePacket to that player. A cooldown between messages blocks advancing, and
 * waitOutCooldown runs the level long enough to clear it. At stage 5 the player call that the test
 * calls waking plays the teaser once and sets the counter to 6. A second test checks, on the
 * client, how long the title stays on screen.
 */
package com.ralberex.traveloptics.network;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsSchools;
import com.ralberex.traveloptics.init.TravelopticsSounds;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BossTeaserTest {
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void boot() {
        Launcher.boot();
        level = new ServerLevel(Launcher.server(), ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("traveloptics", "net_teaser_test")));
        player = new ServerPlayer(Launcher.server(), level, "Sleeper");
        level.m_8834_(player);
    }

    /** What Iron's posts when a player starts casting a spell of this school. */
    static int cast(SchoolType school) {
        // The event is posted synchronously on the Forge bus, so the counter read on the next line
        // already reflects this cast.
        MinecraftForge.EVENT_BUS.post(new SpellOnCastEvent(player, "irons_spellbooks:test", 1, 0, school, CastSource.SPELLBOOK));
        return player.getPersistentData().m_128451_("TravelopticsBossTeaserProgress");
    }

    static void waitOutCooldown() {
        // Runs the level 6000 times; the test relies on the message cooldown ending within that
        // many runs.
        for (int i = 0; i < 6000; i++) level.m_8793_(() -> true);
    }

    @Test
    void stagedSchoolsLeadToTheWakeUpTeaser() {
        // With no progress yet, this call, the same one that later starts the teaser, must not
        // give the effect.
        player.m_6145_(false, true);
        assertFalse(player.m_21023_(MobEffects.f_19610_), "waking before stage 5 does nothing");
        // Emptying the recorded messages makes the check below see only what this cast sent.
        TravelopticsMessages.INSTANCE.sent.clear();
        assertEquals(1, cast(SchoolRegistry.EVOCATION.get()));
        assertTrue(TravelopticsMessages.INSTANCE.sent.stream().anyMatch(s -> s.player() == player && s.message() instanceof BossMessagePacket));
        // Eldritch is the right next school, but casting it straight after a message leaves the
        // stage at 1.
        assertEquals(1, cast(SchoolRegistry.ELDRITCH.get()), "still on the message cooldown");
        waitOutCooldown();
        assertEquals(2, cast(SchoolRegistry.ELDRITCH.get()));
        waitOutCooldown();
        assertEquals(3, cast(SchoolRegistry.FIRE.get()));
        waitOutCooldown();
        assertEquals(4, cast(TravelopticsSchools.AQUA.get()));
        waitOutCooldown();
        assertEquals(5, cast(SchoolRegistry.NATURE.get()));
        waitOutCooldown();
        // Once stage 5 is reached, further casts no longer advance the counter.
        assertEquals(5, cast(SchoolRegistry.NATURE.get()), "only waking up ends stage 5");

        // Both recorders are cleared so that the checks below see only what the teaser itself
        // produced.
        player.f_8906_.sent.clear();
        level.sounds.clear();
        player.m_6145_(false, true);
        assertTrue(player.f_8906_.sent.stream().anyMatch(p -> p instanceof ClientboundSetTitleTextPacket));
        assertTrue(player.m_21023_(MobEffects.f_19610_));
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == TravelopticsSounds.HER.get()));
        // A screen shake entity must exist within 4 blocks of the player's block position.
        assertFalse(level.m_6249_(null, new AABB(player.m_20183_()).m_82400_(4), e -> e instanceof TOScreenShakeEntity).isEmpty());
        // Stage 6 marks the teaser as played, which is why the next call sends nothing.
        assertEquals(6, player.getPersistentData().m_128451_("TravelopticsBossTeaserProgress"));
        player.f_8906_.sent.clear();
        player.m_6145_(false, true);
        assertTrue(player.f_8906_.sent.isEmpty(), "the teaser plays once");
    }

    @Test
    void theWakeUpTitleIsShownOnTheClient() {
        ServerPlayer dev = Launcher.player();
        // Forcing stage 5 directly skips the casting sequence and makes the next call play the
        // teaser.
        dev.getPersistentData().m_128405_("TravelopticsBossTeaserProgress", 5);
        try {
            dev.m_6145_(false, true);
            Gui gui = Minecraft.m_91087_().f_91065_;
            assertEquals("H U N G E R .......", gui.title.getString());
            Launcher.tick(99);
            // 99 ticks after the title appears it is still shown, because the title lasts 10 ticks
            // fading in, 80 held and 10 fading out, which is 100 ticks in all.
            assertNotNull(gui.title, "10 ticks in, 80 held");
            Launcher.tick(1);
            assertNull(gui.title, "and 10 out");
        } finally {
            // The effect is removed and one tick is run so the shared client player is left clean.
            dev.m_21195_(MobEffects.f_19610_);
            Launcher.tick(1);
        }
    }
}
