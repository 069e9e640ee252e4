/*
 * Checks what client setup registers: dialogue characters, boss screen keys, augment tier tooltip
 * lines and the JEI plugin with its info pages. Boss screens are looked up by exact key. An
 * OpenBossScreenPacket sent to Launcher's player opens a screen only for a registered key and
 * opens nothing for an unknown one. Tooltip checks keep only the four tier keys, so other tooltip
 * lines don't affect the result.
 */
package com.ralberex.traveloptics.network;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.init.TravelopticsAugments;
import com.ralberex.traveloptics.init.TravelopticsBlessedAugments;
import com.ralberex.traveloptics.init.TravelopticsBossScreens;
import com.ralberex.traveloptics.init.TravelopticsDialogueCharacters;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.init.TravelopticsMessages;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.launch.Launcher;

import mezz.jei.library.load.PluginLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientSetupTest {
    @BeforeAll
    static void boot() {
        Launcher.boot();
    }

    @Test
    void dialogueCharactersAndBossScreensAreRegisteredAtClientSetup() {
        assertEquals("Fading Mage", TravelopticsDialogueCharacters.get(TravelopticsDialogueCharacters.FADING_MAGE).getDisplayName().getString());
        assertTrue(TravelopticsDialogueCharacters.has(TravelopticsDialogueCharacters.STORYTELLER));
        // The lookup is case-sensitive, as the false result for "SNOW_FOX" shows.
        for (String key : List.of("nightwarden_boss", "zaevorath_boss", "snow_fox")) assertTrue(TravelopticsBossScreens.has(key), key);
        assertFalse(TravelopticsBossScreens.has("SNOW_FOX"));

        Minecraft mc = Minecraft.m_91087_();
        TravelopticsMessages.sendToPlayer(new OpenBossScreenPacket("snow_fox", 42), Launcher.player());
        // The screen is checked right after sending, so the packet must be handled before
        // sendToPlayer returns.
        assertNotNull(mc.f_91080_);
        assertEquals("BossInfoScreen", mc.f_91080_.getClass().getSimpleName());
        // Closing the screen first is what lets the null check for the unknown key show that
        // nothing was opened.
        mc.m_91152_(null);
        TravelopticsMessages.sendToPlayer(new OpenBossScreenPacket("unknown_boss", 42), Launcher.player());
        assertNull(mc.f_91080_);
    }

    /**
     * Built in the order epic, legendary, mythic, blessed; the tests below index this list by that
     * order.
     */
    static final List<Component> TIER_LINES = List.of("epic", "legendary", "mythic", "blessed").stream()
            .map(t -> (Component) Component.m_237115_("item.traveloptics.augment." + t + ".desc")).toList();

    static List<Component> tierLines(Item item) {
        // Only lines equal to one of the four tier components survive, so an item with no tier
        // line gives an empty list.
        return new ItemStack(item).m_41651_(Launcher.player(), TooltipFlag.f_256752_).stream().filter(TIER_LINES::contains).toList();
    }

    @Test
    void augmentTierLineIsAddedToTheTooltip() {
        // Each augment must carry exactly one tier line, and it must be the line for its own tier.
        assertEquals(List.of(TIER_LINES.get(0)), tierLines(TravelopticsAugments.AUGMENT_VOLCANA_EPIC.get()));
        assertEquals(List.of(TIER_LINES.get(1)), tierLines(TravelopticsAugments.AUGMENT_CHAOS_LEGENDARY.get()));
        assertEquals(List.of(TIER_LINES.get(2)), tierLines(TravelopticsAugments.AUGMENT_REFRESHMENT_MYTHIC.get()));
        assertEquals(List.of(TIER_LINES.get(3)), tierLines(TravelopticsBlessedAugments.AUGMENT_BALANCE_BLESSED.get()));
        assertEquals(List.of(), tierLines(TravelopticsItems.OBSIDIAN_BOOKSHELF.get()));
    }

    @Test
    void jeiInfoPagesAreRegistered() {
        PluginLoader jei = Launcher.jei();
        assertTrue(jei.pluginUids.stream().anyMatch(id -> id.toString().equals("traveloptics:jei_plugin")));
        // Entries with an empty stack are left out, and exactly 133 must remain, so adding or
        // removing a guide item changes this count.
        List<PluginLoader.InfoEntry> ours = jei.infoEntries.stream().filter(e -> !e.stack().m_41619_()).toList();
        assertEquals(133, ours.size());
        // The bookshelf's info page must hold exactly one line, its guide key.
        assertTrue(ours.stream().anyMatch(e -> e.stack().m_41720_() == TravelopticsItems.OBSIDIAN_BOOKSHELF.get()
                && e.lines().equals(List.of(Component.m_237115_("item.traveloptics.obsidian_bookshelf.guide")))));
    }
}
