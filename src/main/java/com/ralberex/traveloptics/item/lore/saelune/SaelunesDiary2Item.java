/*
 * Defines the second diary volume as a readable lore item. Five fixed page components sit in a
 * static list, the lectern texture is shared, and a gray italic byline is added to the tooltip
 * after the base entries. setupItem turns each page into a string tag and stores the result under
 * "pages" on the stack, with constant "author" and "title" tags. Neither method reads state
 * written by the other.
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

public class SaelunesDiary2Item extends ReadableLoreItem implements IBackwardsCompatDefaultNbtItem {

    /**
     * Unmodifiable five-entry list. Each component is serialized into one page entry by setupItem.
     */
    public static List<Component> PAGES = List.of(
        Component.m_237113_("Where I grew up, there were no careful words for people like me. Just old stories about the moon choosing some lives and wrecking others, depending on who was talking and what had gone wrong that season. Magic wasn't something you learned there."),
        Component.m_237113_("It was blamed. If something hurt and nobody could see why, you pointed at whoever already made you uncomfortable and felt a little lighter afterward. I guess I was easy to point at."),
        Component.m_237113_("I learned to keep my mouth shut, to watch when eyes slid away, to hear the quiet that falls when a room decides you shouldn't be part of the conversation."),
        Component.m_237113_("Some part of me always felt like I was visiting - like I hadn't grown from that place so much as been left there temporarily, on loan from somewhere no one could name. I used to think that feeling meant I was waiting for something."),
        Component.m_237113_("I don't think that anymore. I think it just meant I was extra. Left somewhere because there was no better place to put me.")
    );

    /**
     * Only the properties vary by caller. The texture path is the same literal used by every diary
     * volume.
     */
    public SaelunesDiary2Item(Item.Properties properties) {
        super(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lectern/saelune_diary/saelunes_diary.png"), properties);
    }

    /**
     * Calls the base first so existing tooltip lines keep their place. The byline is appended
     * last.
     */
    @Override
    public void m_7373_(ItemStack pStack, Level pContext, List<Component> pTooltipComponents, TooltipFlag pTooltipFlag) {
        super.m_7373_(pStack, pContext, pTooltipComponents, pTooltipFlag);
        pTooltipComponents.add(Component.m_237113_("by Saelune").m_130944_(new ChatFormatting[]{ChatFormatting.GRAY, ChatFormatting.ITALIC}));
    }

    /**
     * A fresh ListTag is filled with one tag per page, made by Component.Serializer.m_130703_ then
     * StringTag.m_129297_. It is stored under "pages" with m_41700_, followed by fixed "author"
     * and "title" tags. The incoming stack is the only state changed.
     */
    public void setupItem(ItemStack stack) {
        ListTag listtag = new ListTag();
        PAGES.stream().map((component) -> StringTag.m_129297_(Component.Serializer.m_130703_(component))).forEach(listtag::add);
        stack.m_41700_("pages", listtag);
        stack.m_41700_("author", StringTag.m_129297_("Saelune"));
        stack.m_41700_("title", StringTag.m_129297_("Diary II"));
    }
}
