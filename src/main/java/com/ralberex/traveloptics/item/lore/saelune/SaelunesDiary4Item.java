/*
 * Defines the fourth diary volume as a readable lore item holding five page components. The
 * constructor fixes a shared lectern texture, and the tooltip adds a gray italic byline after the
 * base tooltip. setupItem copies the serialized pages into a "pages" list tag on the given stack
 * and writes fixed "author" and "title" tags. All content is fixed at class load through the
 * static PAGES list.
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

public class SaelunesDiary4Item extends ReadableLoreItem implements IBackwardsCompatDefaultNbtItem {

    /**
     * Five unmodifiable components. Their number sets how many entries setupItem writes into
     * "pages".
     */
    public static List<Component> PAGES = List.of(
        Component.m_237113_("They didn't push me out in a single night. That would have been cleaner. The village just shifted a little at a time until no place fit me - children told to play elsewhere, doors closing just before I reached it, celebrations with always one bowl short."),
        Component.m_237113_("If everyone agrees you shouldn't be there, there's no reason to argue. I kept surviving through all of it, not because I chose to nor I had a reason, but because stopping required a decision I never quite made. I'm still not sure I've made it."),
        Component.m_237113_("I just keep going because the alternative takes more effort than I have. I left the morning I sat at the table and realized no one had looked at me directly in longer than I could remember. I packed what I had and walked."),
        Component.m_237113_("Part of me waited the whole way to the edge of the village for someone to call my name. Nobody did. That was fine. I don't think I would have known what to do if they had. It didn't feel like escape."),
        Component.m_237113_("It just felt like the village running out of space for me....")
    );

    /**
     * The texture location is a constant shared with every diary class, while the properties are
     * supplied by the caller.
     */
    public SaelunesDiary4Item(Item.Properties properties) {
        super(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lectern/saelune_diary/saelunes_diary.png"), properties);
    }

    /**
     * Keeps the base tooltip and adds one byline line after it.
     */
    @Override
    public void m_7373_(ItemStack pStack, Level pContext, List<Component> pTooltipComponents, TooltipFlag pTooltipFlag) {
        super.m_7373_(pStack, pContext, pTooltipComponents, pTooltipFlag);
        pTooltipComponents.add(Component.m_237113_("by Saelune").m_130944_(new ChatFormatting[]{ChatFormatting.GRAY, ChatFormatting.ITALIC}));
    }

    /**
     * Builds a new ListTag with one serialized string tag per component, made by
     * Component.Serializer.m_130703_ and StringTag.m_129297_. It writes that list as "pages" with
     * m_41700_, then sets the "author" and "title" string tags. Only the passed stack is modified.
     */
    public void setupItem(ItemStack stack) {
        ListTag listtag = new ListTag();
        PAGES.stream().map((component) -> StringTag.m_129297_(Component.Serializer.m_130703_(component))).forEach(listtag::add);
        stack.m_41700_("pages", listtag);
        stack.m_41700_("author", StringTag.m_129297_("Saelune"));
        stack.m_41700_("title", StringTag.m_129297_("Diary IV"));
    }
}
