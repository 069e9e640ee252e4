/*
 * Defines the fifth diary volume as a readable lore item, the longest of the set with six page
 * components. The constructor shares the diary lectern texture, and the tooltip appends a gray
 * italic byline after the base lines. setupItem writes the serialized pages under "pages" on a
 * stack, alongside constant "author" and "title" tags. The class keeps no state beyond the static
 * page list.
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

public class SaelunesDiary5Item extends ReadableLoreItem implements IBackwardsCompatDefaultNbtItem {

    /**
     * Six unmodifiable entries, one page each. The escaped quotes inside the third entry are part
     * of the text and pass through serialization with it.
     */
    public static List<Component> PAGES = List.of(
        Component.m_237113_("I met him after the village dropped below the horizon, when my legs hurt more than my thoughts. He asked if I'd eaten. If I wanted company or not. You'd think that would be normal."),
        Component.m_237113_("It felt like the question had landed on the wrong person: like he was looking for someone worth asking, and I happened to be standing there. I told him about the village in pieces."),
        Component.m_237113_("He just listened, then said, \"If you want, you can walk with me until you find somewhere you want to stop. You can always leave when you get tired of my face.\" It was such a tiny stupid joke that I almost started crying,"),
        Component.m_237113_("which made no sense, because nothing had changed. I was still the same person and was still unnecessary. Maybe he just hadn't found that out yet. And yet - I don't know. Something small and stupid in my chest decided to pay attention."),
        Component.m_237113_("Not hope, I don't think I have that anymore, or maybe I never did. Nothing means anything, so why would he be different. But it has been a very long time since someone just... talked to me. Just talked - That's all."),
        Component.m_237113_("I'm going to listen to him for a while anyway, because I don't have a reason not to, and for once that feels like enough.")
    );

    /**
     * Same texture literal as the other volumes. Only the caller's properties differ.
     */
    public SaelunesDiary5Item(Item.Properties properties) {
        super(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lectern/saelune_diary/saelunes_diary.png"), properties);
    }

    /**
     * The super call comes first so the byline ends up last in the tooltip.
     */
    @Override
    public void m_7373_(ItemStack pStack, Level pContext, List<Component> pTooltipComponents, TooltipFlag pTooltipFlag) {
        super.m_7373_(pStack, pContext, pTooltipComponents, pTooltipFlag);
        pTooltipComponents.add(Component.m_237113_("by Saelune").m_130944_(new ChatFormatting[]{ChatFormatting.GRAY, ChatFormatting.ITALIC}));
    }

    /**
     * A new ListTag receives one tag per page, serialized through Component.Serializer.m_130703_
     * and wrapped by StringTag.m_129297_. m_41700_ then stores it as "pages" followed by the fixed
     * "author" and "title" tags.
     */
    public void setupItem(ItemStack stack) {
        ListTag listtag = new ListTag();
        PAGES.stream().map((component) -> StringTag.m_129297_(Component.Serializer.m_130703_(component))).forEach(listtag::add);
        stack.m_41700_("pages", listtag);
        stack.m_41700_("author", StringTag.m_129297_("Saelune"));
        stack.m_41700_("title", StringTag.m_129297_("Diary V"));
    }
}
