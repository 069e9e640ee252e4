/*
 * Tests the lab computer terminal on the server: opening it by right click and its cooldown, hack
 * level completion with pouch rewards and progress sync, the loot preview, and saving and loading
 * its per-player state. Each test spawns its own terminal beside the player and sends packets
 * through TravelopticsMessages.sendToServer. It then checks both the entity and the client data
 * held by SystemHackClientData. The sent list of TravelopticsMessages.INSTANCE is cleared before a
 * step, so sentMessages shows only the packets that step caused.
 */
package com.ralberex.traveloptics.computer;

import static com.ralberex.traveloptics.computer.ComputerRig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.api.render.screen.computer.LabComputerScreen;
import com.ralberex.traveloptics.api.render.screen.computer.windows.system_hack.SystemHackLevels;
import com.ralberex.traveloptics.api.system_hack.SystemHackClientData;
import com.ralberex.traveloptics.entity.misc.lab_computer.LabComputerEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.network.LabComputerVerifyPacket;
import com.ralberex.traveloptics.network.OpenLabComputerPacket;
import com.ralberex.traveloptics.network.SyncSystemHackProgressPacket;
import com.ralberex.traveloptics.network.SystemHackCompletePacket;
import com.ralberex.traveloptics.network.SystemHackLootPreviewPacket;
import com.ralberex.traveloptics.network.SystemHackLootRequestPacket;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The terminal entity and its packets, server side, with the client stand-in receiving. */
class LabComputerTerminalTest {
    /**
     * Item ids of the saelune level's rewards; countLoot counts these in the inventory, and the
     * preview test expects exactly this set.
     */
    private static final Set<String> SAELUNE_LOOT = Set.of("traveloptics:saelunes_diary_1", "traveloptics:resonant_scrap");
    private LabComputerEntity terminal;

    @BeforeAll
    static void boot() {
        Launcher.boot();
    }

    @AfterEach
    void cleanUp() {
        if (terminal != null) terminal.m_146870_();
        mc().m_91152_(null);
    }

    @Test
    void rightClickOpensTheLoginScreenAndTheCooldownHolds() {
        terminal = spawnTerminal(4, false);
        TravelopticsMessages.INSTANCE.sent.clear();
        // open must yield a LabComputerScreen and send exactly one OpenLabComputerPacket.
        assertInstanceOf(LabComputerScreen.class, open(terminal));
        assertEquals(1, sentMessages().stream().filter(m -> m instanceof OpenLabComputerPacket).count());
        String text = frame().text();
        // An unverified terminal shows the lab name and the locked login.
        assertTrue(text.contains("Lab #17b") && text.contains("gui.traveloptics.computer.login.locked"), text);
        // The client records which terminal entity the screen belongs to.
        assertEquals(terminal.m_19879_(), SystemHackClientData.getTerminalEntityId());

        mc().m_91152_(null);
        // A second right click straight after the first falls within the cooldown: it returns PASS
        // and no screen opens.
        assertEquals(InteractionResult.PASS, rightClick(terminal));
        assertNull(screen(), "no second screen within the 1 s cooldown");
        // 20 server ticks end the cooldown, so the same click now succeeds.
        Launcher.tickServer(20);
        assertEquals(InteractionResult.SUCCESS, rightClick(terminal));
        assertInstanceOf(LabComputerScreen.class, screen());
    }

    @Test
    void completingTheNextLevelGivesThePouchLootAndSyncsProgress() {
        terminal = spawnTerminal(5, false);
        ServerPlayer player = Launcher.player();
        UUID id = player.m_20148_();
        // The packets carry the entity id, not the entity itself.
        int entity = terminal.m_19879_();
        open(terminal);
        mc().m_91152_(null);
        // Baselines taken before any completion, so the later checks compare differences.
        int loot = countLoot(player.m_150109_());
        int pouches = pouches(player.m_150109_());

        TravelopticsMessages.INSTANCE.sent.clear();
        // Level 2 cannot be completed first: progress stays 0, with no loot and no sync.
        TravelopticsMessages.sendToServer(new SystemHackCompletePacket(entity, 2));
        assertEquals(0, terminal.getCompletedHackLevels(id), "level 2 before level 1 is refused");
        assertEquals(loot, countLoot(player.m_150109_()));
        assertTrue(sentMessages().stream().noneMatch(m -> m instanceof SyncSystemHackProgressPacket));

        TravelopticsMessages.sendToServer(new SystemHackCompletePacket(entity, 1));
        assertEquals(1, terminal.getCompletedHackLevels(id));
        // The reward is not given loose: the loot count is unchanged while one more pouch appears,
        // named for level 1.
        assertEquals(loot, countLoot(player.m_150109_()), "the loot is in the pouch");
        assertEquals(pouches + 1, pouches(player.m_150109_()));
        int slot = pouchSlot(player.m_150109_(), "item.traveloptics.treasure_pouch.system_hack(1)");
        ItemStack pouch = player.m_150109_().m_8020_(slot);
        assertEquals(1, SystemHackClientData.getCompletedLevels(), "synced back to the client");
        int selected = player.m_150109_().f_35977_;
        // The pouch is used from the main hand, so the selected slot is pointed at it and restored
        // afterwards.
        player.m_150109_().f_35977_ = slot;
        pouch.m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        player.m_150109_().f_35977_ = selected;
        // Using the pouch gives one saelune roll, one item, and consumes the pouch.
        assertEquals(loot + 1, countLoot(player.m_150109_()), "one roll of the saelune table, given out");
        assertEquals(pouches, pouches(player.m_150109_()), "the pouch is used up");

        TravelopticsMessages.INSTANCE.sent.clear();
        // Completing level 1 again gives nothing, yet still sends a sync.
        TravelopticsMessages.sendToServer(new SystemHackCompletePacket(entity, 1));
        assertEquals(loot + 1, countLoot(player.m_150109_()), "a breached level gives nothing again");
        assertTrue(sentMessages().stream().anyMatch(m -> m instanceof SyncSystemHackProgressPacket), "but still resyncs");

        // Placed 13 blocks along x and 5 along z from the player, about 13.9 blocks away
        // horizontally, the terminal is out of reach. Both the level 2 completion and the verify
        // request are ignored.
        terminal.m_6034_(player.m_20185_() + 13, player.m_20186_(), player.m_20189_() + 5);
        TravelopticsMessages.sendToServer(new SystemHackCompletePacket(entity, 2));
        TravelopticsMessages.sendToServer(new LabComputerVerifyPacket(entity));
        assertEquals(1, terminal.getCompletedHackLevels(id), "out of reach");
        assertFalse(terminal.isVerified(), "out of reach");
    }

    @Test
    void lootPreviewReturnsEachLevelsFlattenedRewards() {
        terminal = spawnTerminal(6, false);
        open(terminal);
        TravelopticsMessages.INSTANCE.sent.clear();
        TravelopticsMessages.sendToServer(new SystemHackLootRequestPacket(terminal.m_19879_()));
        // One request yields one preview packet, which the client stores by level id.
        assertEquals(1, sentMessages().stream().filter(m -> m instanceof SystemHackLootPreviewPacket).count());
        assertEquals(SAELUNE_LOOT, ids(SystemHackClientData.getLootPreview("saelune")));
        // Every level previews two stacks; saelune's pair is flattened to the two ids in
        // SAELUNE_LOOT.
        SystemHackLevels.all().forEach(l -> assertEquals(2, SystemHackClientData.getLootPreview(l.id()).size(), l.id()));
    }

    @Test
    void progressVerifiedFlagAndRewardOverridesSurviveSaveAndLoad() {
        terminal = spawnTerminal(7, false);
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        terminal.setVerified(true);
        terminal.setCompletedHackLevels(a, 2);
        terminal.setCompletedHackLevels(b, 9);
        // The tag is saved before the overrides are added, so the override map enters only through
        // the edited tag, under HackRewardTables.
        CompoundTag tag = terminal.m_20240_(new CompoundTag());
        CompoundTag overrides = new CompoundTag();
        overrides.m_128359_("saelune", "traveloptics:gameplay/system_hack/pet_da_fox");
        tag.m_128365_("HackRewardTables", overrides);

        LabComputerEntity copy = TravelopticsEntities.LAB_COMPUTER.get().m_20615_(Launcher.serverLevel());
        // Loading into a fresh entity rather than the original shows what the tag alone restores.
        copy.m_20258_(tag);
        assertTrue(copy.isVerified());
        assertEquals(2, copy.getCompletedHackLevels(a));
        // A stored 9 loads as 5, the number of levels, while a player never recorded reads 0.
        assertEquals(5, copy.getCompletedHackLevels(b), "clamped to the five levels");
        assertEquals(0, copy.getCompletedHackLevels(UUID.randomUUID()));
        // The override keyed "saelune" applies to byIndex(1), while byIndex(2) keeps its own
        // table.
        assertEquals(new ResourceLocation("traveloptics", "gameplay/system_hack/pet_da_fox"), copy.getHackRewardTable(SystemHackLevels.byIndex(1)));
        assertEquals(new ResourceLocation("traveloptics", "gameplay/system_hack/nightwarden"), copy.getHackRewardTable(SystemHackLevels.byIndex(2)));
    }

    private static int countLoot(Inventory inv) {
        int n = 0;
        // Scans every slot the inventory reports and sums stack sizes, so one stack of 3 counts as
        // 3.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && SAELUNE_LOOT.contains(BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).toString())) n += s.m_41613_();
        }
        return n;
    }

    /** The slot of a treasure pouch with that name. */
    private static int pouchSlot(Inventory inv, String name) {
        // Only the first 36 slots are searched, and a missing pouch fails the test with an
        // AssertionError.
        for (int i = 0; i < 36; i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_150930_(TravelopticsItems.TREASURE_POUCH.get()) && s.m_41786_().getString().equals(name)) return i;
        }
        throw new AssertionError("no pouch named " + name);
    }

    private static int pouches(Inventory inv) {
        int n = 0;
        // Counts slots that hold a pouch, not their stack sizes.
        for (int i = 0; i < 36; i++) if (inv.m_8020_(i).m_150930_(TravelopticsItems.TREASURE_POUCH.get())) n++;
        return n;
    }

    private static Set<String> ids(List<ItemStack> stacks) {
        // Collecting into a set drops counts and duplicates, so the preview is compared as a set
        // of item ids.
        return stacks.stream().map(s -> BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).toString()).collect(Collectors.toSet());
    }
}
