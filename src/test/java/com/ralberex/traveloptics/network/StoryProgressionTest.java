/*
 * Tests the story progression capability: kills recorded for the killer and mirrored into
 * ClientStoryProgressionData, cooldowns counting down separately on the server and client sides,
 * and data carried across a Forge clone event and an NBT save and load. data() is the shared way
 * to reach a player's capability; it fails at once if the capability is absent.
 */
package com.ralberex.traveloptics.network;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.api.capability.ClientStoryProgressionData;
import com.ralberex.traveloptics.api.capability.PlayerStoryProgressionData;
import com.ralberex.traveloptics.api.capability.PlayerStoryProgressionProvider;
import com.ralberex.traveloptics.api.utils.TOCapabilityHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StoryProgressionTest {
    /**
     * The player entity type's id, used as the recorded kill type because the victim here is a
     * player.
     */
    static final ResourceLocation PLAYER_TYPE = EntityType.m_20613_(EntityType.f_20532_);

    @BeforeAll
    static void boot() {
        Launcher.boot();
    }

    static PlayerStoryProgressionData data(ServerPlayer p) {
        return p.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).orElseThrow();
    }

    @Test
    void killIsRecordedAndMirroredToTheClient() {
        ServerPlayer killer = Launcher.player();
        ServerLevel level = Launcher.serverLevel();
        ServerPlayer victim = new ServerPlayer(Launcher.server(), level, "Victim");
        // The victim stands 2 blocks along x from the killer, inside one level, so the kill can
        // happen directly.
        victim.m_6034_(killer.m_20185_() + 2, killer.m_20186_(), killer.m_20189_());
        level.m_8834_(victim);
        try {
            // Checked first, so the later assertFalse on the victim shows the kill was not
            // recorded on both players.
            assertFalse(data(victim).hasKilledEntity(PLAYER_TYPE));
            // A hit of 10000 kills in one blow, and the damage source is built from the killer so
            // the kill can be credited.
            victim.m_6469_(level.m_269111_().m_269075_(killer), 10000f);
            assertTrue(victim.m_21224_());
            assertTrue(data(killer).hasKilledEntity(PLAYER_TYPE));
            // The client copy already holds the kill, so it is mirrored when recorded and no tick
            // is needed.
            assertTrue(ClientStoryProgressionData.hasKilledEntity(PLAYER_TYPE));
            // The kill is credited to the killer, not to the one who died.
            assertFalse(data(victim).hasKilledEntity(PLAYER_TYPE));
        } finally {
            victim.m_146870_();
            Launcher.server().m_6846_().m_11286_(victim);
        }
    }

    @Test
    void cooldownExpiresAfterItsTicks() {
        ServerPlayer player = Launcher.player();
        TOCapabilityHelper.setCooldown(player, "net_test_cd", 3);
        assertTrue(TOCapabilityHelper.isOnCooldown(player, "net_test_cd"));
        // The client mirror receives the full 3 ticks at once when the cooldown is set.
        assertEquals(3, ClientStoryProgressionData.getCooldown("net_test_cd"));
        Launcher.tickServer(2);
        // Two server ticks take the cooldown from 3 to 1; one more tick ends it.
        assertEquals(1, TOCapabilityHelper.getCooldown(player, "net_test_cd"));
        Launcher.tickServer(1);
        assertFalse(TOCapabilityHelper.isOnCooldown(player, "net_test_cd"));
        // The client copy counts down on its own client ticks, so its 3 ticks must pass before it
        // reports no cooldown.
        Launcher.tickClient(3);
        assertFalse(ClientStoryProgressionData.isOnCooldown("net_test_cd"));
        TOCapabilityHelper.setCooldown(player, "net_test_cd", 5);
        // Setting 0 clears a running cooldown at once instead of waiting out the 5 ticks.
        TOCapabilityHelper.setCooldown(player, "net_test_cd", 0);
        assertFalse(TOCapabilityHelper.isOnCooldown(player, "net_test_cd"));
    }

    @Test
    void dataSurvivesRespawnAndSaveLoad() {
        ServerLevel level = Launcher.serverLevel();
        ServerPlayer old = new ServerPlayer(Launcher.server(), level, "Respawner");
        ResourceLocation boss = new ResourceLocation("traveloptics", "nightwarden_boss");
        data(old).markEntityKilled(boss);
        data(old).setEchoPullPityCount(7);
        TOCapabilityHelper.setCooldown(old, "net_test_keep", 40);

        // A second player with the same name, standing in for the player after respawning.
        ServerPlayer respawned = new ServerPlayer(Launcher.server(), level, "Respawner");
        // The true argument marks the clone as following a death; kills, pity count and cooldowns
        // are all expected to carry over.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, old, true));
        assertTrue(data(respawned).hasKilledEntity(boss));
        assertEquals(7, data(respawned).getEchoPullPityCount());
        assertEquals(40, data(respawned).getCooldown("net_test_keep"));
        // Once cloned, the old player's capability is no longer present.
        assertFalse(old.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).isPresent());

        // The respawned player's data is saved to a tag and loaded into a fresh player, so
        // persistence is tested apart from the clone copy.
        CompoundTag saved = respawned.m_20240_(new CompoundTag());
        ServerPlayer loaded = new ServerPlayer(Launcher.server(), level, "Respawner");
        loaded.m_20258_(saved);
        assertTrue(data(loaded).hasKilledEntity(boss));
        assertEquals(7, data(loaded).getEchoPullPityCount());
        assertTrue(data(loaded).isOnCooldown("net_test_keep"));
    }
}
