/*
 * Defines the third diary volume as a readable lore item, the shortest of the set with three page
 * components. setupItem serializes those pages into a "pages" list tag on a stack and adds fixed
 * "author" and "title" tags. The tooltip override adds a gray italic byline after the base tooltip
 * lines.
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

public class SaelunesDiary3Item extends ReadableLoreItem implements IBackwardsCompatDefaultNbtItem {

    /**
     * Three unmodifiable entries. setupItem turns each one into one stored page.
     */
    public static List<Component> PAGES = List.of(
        Component.m_237113_("When I finally tried to explain myself, I told my parents everything. I thought if I sounded calm, they'd hear it as something I lived with, not something I'd done. I legitimately don't know why I believed that."),
        Component.m_237113_("My father stepped back. My mother folded her hands like she does at funerals. Neighbors who used to lift me on their shoulders at festivals started talking around me, instead of to me."),
        Component.m_237113_("The village arranged itself so I stayed at the edge of everything, which was easy for them, because I was never really necessary to begin with. I don't remember being angry about it. There wasn't a point. They were probably right.")
    );

    /**
     * Uses the same lectern texture path as the other diary volumes, while the properties come
     * from the caller.
     */
    public SaelunesDiary3Item(Item.Properties properties) {
        super(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lectern/saelune_diary/saelunes_diary.png"), properties);
    }

    /**
     * The base tooltip is built first and the byline follows it.
     */
    @Override
    public void m_7373_(ItemStack pStack, Level pContext, List<Component> pTooltipComponents, TooltipFlag pTooltipFlag) {
        super.m_7373_(pStack, pContext, pTooltipComponents, pTooltipFlag);
        pTooltipComponents.add(Component.m_237113_("by Saelune").m_130944_(new ChatFormatting[]{ChatFormatting.GRAY, ChatFormatting.ITALIC}));
    }

    /**
     * Each page is serialized by Component.Serializer.m_130703_ and wrapped by StringTag.m_129297_
     * into a new ListTag. That list is stored as "pages" together with the constant "author" and
     * "title" tags. Running it again rebuilds the list from PAGES.
     */
    public void setupItem(ItemStack stack) {
        ListTag listtag = new ListTag();
        PAGES.stream().map((component) -> StringTag.m_129297_(Component.Serializer.m_130703_(component))).forEach(listtag::add);
        stack.m_41700_("pages", listtag);
        stack.m_41700_("author", StringTag.m_129297_("Saelune"));
        stack.m_41700_("title", StringTag.m_129297_("Diary III"));
    }
}
