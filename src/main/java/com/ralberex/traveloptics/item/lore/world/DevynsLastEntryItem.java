/*
 * Defines a readable lore item whose eight-page text is fixed in PAGES. The constructor hands
 * ReadableLoreItem a texture location. m_7373_ adds an author line after whatever the superclass
 * puts in the tooltip. setupItem turns every PAGES entry into a string tag and writes that list,
 * plus author and title strings, into an ItemStack the caller supplies. The author name appears
 * twice, once in the tooltip and once in the stack data.
 */
package com.ralberex.traveloptics.item.lore.world;

import io.redspace.ironsspellbooks.api.backwards_compat.IBackwardsCompatDefaultNbtItem;
import io.redspace.ironsspellbooks.item.ReadableLoreItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class DevynsLastEntryItem extends ReadableLoreItem implements IBackwardsCompatDefaultNbtItem {
    /**
     * Each element becomes one page in the list that setupItem writes. List.of gives an
     * unmodifiable list that rejects null entries, so the text can only be changed here in source.
     * Sentences run across entries: the second entry ends mid-sentence and the third picks it up.
     * Splitting or reordering entries therefore changes where the reader turns the page. The first
     * entry chains three pieces onto an initial component, and only the middle piece carries RED
     * formatting.
     */
    public static List<Component> PAGES = List.of(
            Component.m_237119_().m_7220_(Component.m_237113_("Terminal Password:\n")).m_7220_(Component.m_237113_("BMSL07091496").m_130940_(ChatFormatting.RED)).m_7220_(Component.m_237113_("\n\nThat was supposed to stay locked behind different sign-offs, but who cares at this point. If you're reading this where there's still time, maybe you can stop if before it starts. And if you're reading this the day I wrote it...")),
            Component.m_237113_(".... I'm sorry\n\nDon't have time to explain what's happening outside. You'll see it for yourself, or maybe you already have, or maybe you still didn't.\n\nWe spent a long time convinced that the girl was the cause. Her lunar attunement"),
            Component.m_237113_("was unlike anything recorded here.\nWe were wrong about it entirely --\n\nI backtracked the old records last night. Every wipeout we have documented, however incomplete.\n\nI noticed a pattern\u2014 It isn't a person, it isn't any \"curse\".\n"),
            Component.m_237113_("It's a boundary. I have interpreted that there are set rules to this world, \"hard limits\" on what living things are allowed to explore. And when someone crosses them -- this comes.\n\n" + "Everytime a civilization pushes too far, like we did with BMSL-01... the world reacts."),
            Component.m_237113_("Like a immune system trying to fight back.\nIt maybe recognizes the deviation as an infection/virus, and it tries to purge everything to sterilize it.\n\nTho it doesn't clean everytime. Some stuff like fragments, old ruins etc survives in the dirt."),
            Component.m_237113_("That's how I found the older records to begin with.\nEach era seems to get a little further, digs up the scraps, builds towards the same ceiling and gets purged before they can figure out what the hell even happened. "),
            Component.m_237113_("We weren't the first to do the thing tho—" + " the idea of BMSL-01 basically. We force all three elements into her, thinking we were the masters of magic or something. But we were only pulling the trigger on ourselves."),
            Component.m_237113_("Someone will do this again i'm pretty sure.\nRepeat whatever we did, and they won't know either\nIt'll come for them too, as it came for us.\n\nLead Researcher\n- Devyn")
    );
    public DevynsLastEntryItem(Item.Properties properties) {
        // The texture location is built from the namespace traveloptics and a fixed path. All six
        // lore items shown here pass this same path.
        super(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lectern/saelune_diary/saelunes_diary.png"), properties);
    }
    @Override
    public void m_7373_(ItemStack stack, Level context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // Calling super first keeps the inherited tooltip lines above the author line. The name
        // here is a separate literal from the author tag written in setupItem, so both must be
        // edited together to stay in agreement.
        super.m_7373_(stack, context, tooltipComponents, tooltipFlag);
        tooltipComponents.add(Component.m_237113_("by Devyn").m_130944_(new ChatFormatting[]{ChatFormatting.GRAY, ChatFormatting.ITALIC}));
    }

    /**
     * Changes the given stack in place and returns nothing. It reads PAGES at the time of the
     * call.
     */
    public void setupItem(ItemStack stack) {
        ListTag listtag = new ListTag();
        // Component.Serializer turns each Component into a string, and that string is wrapped in a
        // StringTag. This gives one tag per PAGES entry, so the eight entries here produce eight
        // tags.
        PAGES.stream().map((component) -> {
            return StringTag.m_129297_(Component.Serializer.m_130703_(component));
        }).forEach(listtag::add);
        stack.m_41700_("pages", listtag);
        stack.m_41700_("author", StringTag.m_129297_("Devyn"));
        // The title is the literal text [unnamed], brackets included, not an empty value.
        stack.m_41700_("title", StringTag.m_129297_("[unnamed]"));
    }
}
