/*
 * Defines the first diary volume as a readable lore item. The volume has a static list of five
 * page components, a shared lectern texture, and a tooltip byline added after the base tooltip.
 * setupItem serializes the pages into a "pages" list tag on a stack and writes fixed "author" and
 * "title" tags beside them. The tooltip and setupItem both work from fixed data and don't depend
 * on each other.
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

public class SaelunesDiary1Item extends ReadableLoreItem implements IBackwardsCompatDefaultNbtItem {

    /**
     * List.of gives an unmodifiable list, so pages can only be changed by editing this literal.
     * Each entry becomes one page in setupItem.
     */
    public static List<Component> PAGES = List.of(
            Component.m_237113_("I don't know what this is worth written down. Probably nothing. I'm still awake, and I don't know what else to do with all of this, so I'm writing it down. This is just ink, it won't change anything."),
            Component.m_237113_("By the time I understood what people thought of me, the story of who I was had already been decided and I accepted it, because I didn't have proof they were wrong."),
            Component.m_237113_("Same girl, same village, but the meaning shifted whenever someone needed a reason, and I was easy to reach for. I stopped trying to correct it. You can't argue with something people have already decided is true."),
            Component.m_237113_("You just live inside it until it runs out of room for you. I figured most of it out on my own, I healed faster than the other kids. I could guess when rain was coming, when the river would rise, when something was about to go wrong. Being right never helped, it only made the 'looks' worse."),
            Component.m_237113_("My good days and bad days followed the moon in ways I couldn't explain - some nights too sharp and awake, others hollow. I noticed, I didn't do anything with it. It probably didn't matter anyways.")
    );

    /**
     * Fixes the texture location under the "traveloptics" namespace while the caller chooses the
     * properties. All six diary classes pass this same path.
     */
    public SaelunesDiary1Item(Item.Properties properties) {
        super(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lectern/saelune_diary/saelunes_diary.png"), properties);
    }

    /**
     * The super call runs first, so the gray italic byline always comes after whatever the base
     * class adds.
     */
    @Override
    public void m_7373_(ItemStack pStack, Level pContext, List<Component> pTooltipComponents, TooltipFlag pTooltipFlag) {
        super.m_7373_(pStack, pContext, pTooltipComponents, pTooltipFlag);
        pTooltipComponents.add(Component.m_237113_("by Saelune").m_130944_(new ChatFormatting[]{ChatFormatting.GRAY, ChatFormatting.ITALIC}));
    }

    /**
     * Writes three tags onto the stack it is given with m_41700_. The first is "pages", a ListTag
     * holding one tag per PAGES entry, each serialized by Component.Serializer.m_130703_ and
     * wrapped by StringTag.m_129297_. The other two are fixed "author" and "title" string tags. A
     * new ListTag is built on each call.
     */
    public void setupItem(ItemStack stack) {
        ListTag listtag = new ListTag();
        PAGES.stream().map((component) -> StringTag.m_129297_(Component.Serializer.m_130703_(component))).forEach(listtag::add);
        stack.m_41700_("pages", listtag);
        stack.m_41700_("author", StringTag.m_129297_("Saelune"));
        stack.m_41700_("title", StringTag.m_129297_("Diary I"));
    }
}
