/*
 * Checks the lore books, the ancient experiment scroll, the boss phase debugger and the tooltips
 * of material and guide items against a booted server, with client-side checks only when a client
 * exists. One level and one player are built in boot and shared by every test, so each test
 * empties the held item when it finishes. Book checks first read author, title and pages from the
 * stack's tag, then compare page text through BookViewScreen and the tooltip's last line. Client
 * checks go through rightClickWith and then read the text of a rendered frame.
 */
package com.ralberex.traveloptics.item.curios;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ralberex.spelllib.item.AbstractLoreItem;
import com.ralberex.traveloptics.entity.mobs.nightwarden_boss.NightwardenBossEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.lore.saelune.*;
import com.ralberex.traveloptics.item.lore.world.DevynsLastEntryItem;
import com.ralberex.traveloptics.item.lore.world.PredeterminedItem;
import com.ralberex.traveloptics.item.lore.wrong_direction_allegory.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.launch.Launcher;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The lore books and scroll, the boss phase debugger, and the materials and guide items. */
class LoreAndItemsTest {
    static ServerLevel level;
    static ServerPlayer player;

    /**
     * Launcher.boot must run before anything else here, since the level and player are both built
     * on Launcher.server().
     */
    @BeforeAll
    static void boot() {
        Launcher.boot();
        level = new ServerLevel(Launcher.server(), ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("traveloptics", "curios_lore")));
        player = new ServerPlayer(Launcher.server(), level, "LoreReader");
        level.m_8834_(player);
        // Placing the player at (0, 64, 0) sets the distances used by the debugger test, where the
        // boss stands at x 10 and later at x 50.
        player.m_6034_(0, 64, 0);
    }

    /**
     * Pairs a registered lore item with the page list, author and title its stack is expected to
     * carry.
     */
    record Book(RegistryObject<Item> item, List<Component> pages, String author, String title) {}

    @Test
    void loreBooksWriteTheirPagesAuthorAndTitleAndTheBookShowsThem() {
        // Twelve books are checked, and the title "[unnamed]" is expected literally as the title
        // string of Devyn's entry.
        List<Book> books = List.of(
                new Book(TravelopticsItems.SAELUNES_DIARY_1, SaelunesDiary1Item.PAGES, "Saelune", "Diary I"),
                new Book(TravelopticsItems.SAELUNES_DIARY_2, SaelunesDiary2Item.PAGES, "Saelune", "Diary II"),
                new Book(TravelopticsItems.SAELUNES_DIARY_3, SaelunesDiary3Item.PAGES, "Saelune", "Diary III"),
                new Book(TravelopticsItems.SAELUNES_DIARY_4, SaelunesDiary4Item.PAGES, "Saelune", "Diary IV"),
                new Book(TravelopticsItems.SAELUNES_DIARY_5, SaelunesDiary5Item.PAGES, "Saelune", "Diary V"),
                new Book(TravelopticsItems.SAELUNES_DIARY_6, SaelunesDiary6Item.PAGES, "Saelune", "Diary VI"),
                new Book(TravelopticsItems.WRONG_DIRECTION_1, WrongDirection1Item.PAGES, "Tarnwick", "The Wrong Direction I"),
                new Book(TravelopticsItems.WRONG_DIRECTION_2, WrongDirection2Item.PAGES, "Tarnwick", "The Wrong Direction II"),
                new Book(TravelopticsItems.WRONG_DIRECTION_3, WrongDirection3Item.PAGES, "Tarnwick", "The Wrong Direction III"),
                new Book(TravelopticsItems.WRONG_DIRECTION_4, WrongDirection4Item.PAGES, "Tarnwick", "The Wrong Direction IV"),
                new Book(TravelopticsItems.DEVYNS_LAST_ENTRY, DevynsLastEntryItem.PAGES, "Devyn", "[unnamed]"),
                new Book(TravelopticsItems.PREDETERMINED, PredeterminedItem.PAGES, "The Author", "Predetermined"));
        for (Book b : books) {
            ItemStack stack = new ItemStack(b.item().get());
            // The tag checks below depend on this call having filled the stack's tag with author,
            // title and pages.
            stack.m_41666_(level, player, 0, false);
            CompoundTag tag = stack.m_41783_();
            // The item id is used as the failure message, so a mismatch names the book that
            // failed.
            assertEquals(b.author(), tag.m_128461_("author"), b.item().getId().toString());
            assertEquals(b.title(), tag.m_128461_("title"));
            // Only the number of page entries in the tag is compared here; the page text is
            // compared through the book screen's access below.
            assertEquals(b.pages().size(), tag.m_128437_("pages", 8).size());
            List<Component> read = new BookViewScreen.WrittenBookAccess(stack).pages();
            // The loop is bounded by the pages the screen reads, so the equal count asserted above
            // is what guarantees every expected page gets compared.
            for (int i = 0; i < read.size(); i++) assertEquals(b.pages().get(i).getString(), read.get(i).getString());
            List<Component> tooltip = stack.m_41651_(player, TooltipFlag.f_256752_);
            // Every lore book must end its tooltip with "by " followed by its author, for example
            // "by Tarnwick".
            assertEquals("by " + b.author(), tooltip.get(tooltip.size() - 1).getString());
        }
        // Only this allegory volume is also checked for a second tooltip line, at index 1.
        assertEquals("An Allegory", new ItemStack(TravelopticsItems.WRONG_DIRECTION_2.get()).m_41651_(player, TooltipFlag.f_256752_).get(1).getString());

        // Without a client the rest of the test is skipped, and the server-side asserts above
        // still count.
        assumeTrue(Launcher.hasClient());
        Minecraft mc = Minecraft.m_91087_();
        try {
            rightClickWith(new ItemStack(TravelopticsItems.SAELUNES_DIARY_1.get()));
            assertInstanceOf(BookViewScreen.class, mc.f_91080_);
            assertTrue(mc.renderFrame(0).text().contains(SaelunesDiary1Item.PAGES.get(0).getString()));
            // The call on the open screen at (0, 0, 0) must turn the book one page forward,
            // because the next frame is expected to show page two.
            mc.f_91080_.m_6375_(0, 0, 0);
            assertTrue(mc.renderFrame(0).text().contains(SaelunesDiary1Item.PAGES.get(1).getString()));
        } finally {
            // Closing the screen and emptying the hand in finally keeps a failed assert from
            // leaving a book open for the next client test.
            mc.m_91152_(null);
            Launcher.player().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    /** The player holds the stack in the main hand (the client's player a tick later) and right-clicks with it. */
    static void rightClickWith(ItemStack stack) {
        Launcher.player().m_21008_(InteractionHand.MAIN_HAND, stack);
        // Without this tick the client would start using its old main-hand item instead of the
        // stack just set on the server.
        Launcher.tick(1);
        Minecraft.m_91087_().startUseItem();
    }

    @Test
    void ancientExperimentScrollOpensItsLore() {
        ItemStack scroll = new ItemStack(TravelopticsItems.ANCIENT_EXPERIMENT_LORE_SCROLL.get());
        player.m_21008_(InteractionHand.MAIN_HAND, scroll);
        // On the server, using the scroll must return CONSUME.
        assertEquals(InteractionResult.CONSUME, scroll.m_41682_(level, player, InteractionHand.MAIN_HAND).m_19089_());
        // The hand is emptied so that the client half below starts from the same scroll on a fresh
        // hold.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);

        assumeTrue(Launcher.hasClient());
        Minecraft mc = Minecraft.m_91087_();
        try {
            rightClickWith(scroll);
            assertInstanceOf(AbstractLoreItem.LoreScreen.class, mc.f_91080_);
            String first = mc.renderFrame(0).text();
            // The first frame must show the project header and must not yet show the report title
            // that closes the scroll.
            assertTrue(first.contains("Bio-Magical Synthetic Life\nProject Designation: BMSL-01\nObjective: Create"), first);
            assertFalse(first.contains("BMSL-01 Research Report"));
            // Four page turns are expected to reach the last page, where the personal note and the
            // signature block appear together.
            for (int i = 0; i < 4; i++) mc.f_91080_.m_6375_(0, 0, 0);
            String last = mc.renderFrame(0).text();
            assertTrue(last.contains("Personal Note – Devyn:") && last.contains("BMSL-01 Research Report\nDevyn\nQuillmark\nYear 1498"), last);
        } finally {
            mc.m_91152_(null);
            Launcher.player().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    @Test
    void bossPhaseDebuggerStepsANearbyBossBelowItsNextThresholdAndSaysWhenNoneIsNear() {
        ItemStack debugger = new ItemStack(TravelopticsItems.BOSS_PHASE_DEBUG.get());
        player.m_21008_(InteractionHand.MAIN_HAND, debugger);
        NightwardenBossEntity boss = new NightwardenBossEntity(TravelopticsEntities.NIGHTWARDEN_BOSS.get(), level);
        boss.m_6034_(10, 64, 0);
        level.m_7967_(boss);
        float max = boss.m_21233_();
        // Each use lowers the boss to the listed fraction of its maximum health minus 1.5. With a
        // maximum of 100 that gives 78.5, then 38.5, then 78.5 again, so the test expects the
        // cycle to restart at the top threshold after the lowest one.
        for (float fraction : new float[]{0.8f, 0.4f, 0.8f}) {
            debugger.m_41682_(level, player, InteractionHand.MAIN_HAND);
            assertEquals(fraction * max - 1.5f, boss.m_21223_(), 1e-3);
        }
        // At x 50 the boss is 50 blocks from the player, which must be outside the debugger's
        // search range.
        boss.m_6034_(50, 64, 0);
        // Clearing first lets the equality below see only the message from this one use.
        player.messages.clear();
        assertEquals(InteractionResult.FAIL, debugger.m_41682_(level, player, InteractionHand.MAIN_HAND).m_19089_());
        assertEquals(List.of("§c[Debug] No tracked boss within range!"), player.messages.stream().map(Component::getString).toList());
        // A failed use must leave health where the last successful step put it.
        assertEquals(0.8f * max - 1.5f, boss.m_21223_(), 1e-3);
        boss.m_146870_();
        // The shared player is left empty-handed for the other tests.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
    }

    /**
     * Returns each tooltip line as a string; the expected values below are the translation keys
     * themselves.
     */
    static List<String> tooltip(RegistryObject<Item> item) {
        return new ItemStack(item.get()).m_41651_(player, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    @Test
    void materialsAndGuideItemsShowTheirTooltipLines() {
        // The accord shows name, description and guide lines, the bracelet has no description
        // line, and the ingot shows only its name.
        assertEquals(List.of("item.traveloptics.waning_trilune_accord", "item.traveloptics.waning_trilune_accord.desc.line1",
                "item.traveloptics.waning_trilune_accord.guide"), tooltip(TravelopticsItems.WANING_TRILUNE_ACCORD));
        assertEquals(List.of("item.traveloptics.withered_chlorosis_bracelet", "item.traveloptics.withered_chlorosis_bracelet.guide"),
                tooltip(TravelopticsItems.WITHERED_CHLOROSIS_BRACELET));
        assertEquals(List.of("item.traveloptics.verdant_spellweave_ingot"), tooltip(TravelopticsItems.VERDANT_SPELLWEAVE_INGOT));
        // Custom rarities from TravelopticsItems are compared by identity with the constants the
        // registry exposes.
        assertEquals(TravelopticsItems.RARITY_NATURAL, new ItemStack(TravelopticsItems.VERDANT_SPELLWEAVE_INGOT.get()).m_41791_());
        assertEquals(TravelopticsItems.RARITY_VOID, new ItemStack(TravelopticsItems.VOID_SPELLWEAVE_INGOT.get()).m_41791_());
        assertEquals(Rarity.EPIC, new ItemStack(TravelopticsItems.WANING_TRILUNE_ACCORD.get()).m_41791_());
        assertTrue(TravelopticsItems.WITHERED_EXCRUCIS.get().m_41475_());
    }
}
