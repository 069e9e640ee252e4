/*
 * Defines the sixth diary volume as a readable lore item with four page components. Like the other
 * volumes, it uses the shared lectern texture and adds a gray italic byline after the base tooltip
 * lines. setupItem serializes the pages into a "pages" list tag and adds fixed "author" and
 * "title" tags on the given stack.
 */
package com.ralberex.traveloptics.item.lore.saelune;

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

public class SaelunesDiary6Item extends ReadableLoreItem implements IBackwardsCompatDefaultNbtItem {

    /**
     * Four unmodifiable components. setupItem turns each one into one page tag.
     */
    public static List<Component> PAGES = List.of(
        Component.m_237113_("I grew up on stories where kindness like that has an expiry - the dress turns back to rags, the carriage back to a pumpkin, and by midnight you're in the same cold place you started from. I sat by the fire and waited for that version to happen."),
        Component.m_237113_("Morning came. He was still there, packing up, asking if my legs feel better and whether I could walk yet. Like it was nothing. Like it was just a thing you ask someone."),
        Component.m_237113_("He knows about me... I told him. I keep waiting for the part where it starts to matter to him the way it mattered to them. The village's version of me didn't follow me out here, but I did. So if it goes wrong again, it's me that brought it."),
        Component.m_237113_("I don't know what to do with that. Maybe nothing. I kept walking with him anyway, because I don't have a better reason, and for once that was enough. I wrote it down so I'd have it. That's all this is.")
    );

    /**
     * The texture path is the same constant every diary class passes. The properties come from the
     * caller.
     */
    public SaelunesDiary6Item(Item.Properties properties) {
        super(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lectern/saelune_diary/saelunes_diary.png"), properties);
    }

    /**
     * The base tooltip comes first and the byline is appended after it.
     */
    @Override
    public void m_7373_(ItemStack pStack, Level pContext, List<Component> pTooltipComponents, TooltipFlag pTooltipFlag) {
        super.m_7373_(pStack, pContext, pTooltipComponents, pTooltipFlag);
        pTooltipComponents.add(Component.m_237113_("by Saelune").m_130944_(new ChatFormatting[]{ChatFormatting.GRAY, ChatFormatting.ITALIC}));
    }

    /**
     * Fills a new ListTag with one tag per page, serialized by Component.Serializer.m_130703_ and
     * wrapped by StringTag.m_129297_. It stores the list under "pages" and sets constant "author"
     * and "title" tags. Each call overwrites those keys through m_41700_ using the same fixed
     * data.
     */
    public void setupItem(ItemStack stack) {
        ListTag listtag = new ListTag();
        PAGES.stream().map((component) -> StringTag.m_129297_(Component.Serializer.m_130703_(component))).forEach(listtag::add);
        stack.m_41700_("pages", listtag);
        stack.m_41700_("author", StringTag.m_129297_("Saelune"));
        stack.m_41700_("title", StringTag.m_129297_("Diary VI"));
    }
}
