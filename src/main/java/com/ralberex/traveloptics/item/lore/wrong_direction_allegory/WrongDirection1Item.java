package com.ralberex.traveloptics.item.lore.wrong_direction_allegory;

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

public class WrongDirection1Item extends ReadableLoreItem implements IBackwardsCompatDefaultNbtItem {
    /**
     * Each entry is one page even where it is built with +, because concatenating string literals
     * yields a single constant. The \n escapes put newline characters inside a page's text. Pages
     * end mid-sentence and the next entry continues: the second ends on "the only" and the third
     * begins "two on the island". Moving text between entries changes where the reader turns the
     * page.
     */
    public static List<Component> PAGES = List.of(
            Component.m_237113_("There was once an island covered in forest, and in that forest lived foxes, and above the forest lived one dragon.\n" + "The foxes lived simply. They hunted, slept beneath the roots, and raised their young under the quite skies. The dragon kept to the high rocks."),
            Component.m_237113_("He did not trouble them and they did not trouble him, and it had been that way for as long as any of them could remember.\n" + "Two of them were not like the rest.\n" + "One was a fox, white as snow under the moonlight. The other was the dragon himself. For some reason, they were the only"),
            Component.m_237113_("two on the island who could understand what humans said.\n" + "Humans came sometimes. They walked the shore and talked while they worked, and to every other fox it was only noise. But the white fox understood them. She knew what they were saying, tho never knew how, and she"),
            Component.m_237113_("would come back and tell the others what she had heard. She meant it kindly.\n" + "She thought it was useful, a warning or two about where the humans were headed and when they would leave etc.\n" + "The others only listened. They had stood in the same place, heard the same"),
            Component.m_237113_("sounds, and gotten nothing out of them, and every time she came back knowing something they could not - the gap between her and them grew a little wider.\n\n" + "After a while they stopped asking her what she had heard.")
    );
    public WrongDirection1Item(Item.Properties properties) {
        // Passes the same texture location used by the other three volumes, so all four render
        // with one texture.
        super(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lectern/saelune_diary/saelunes_diary.png"), properties);
    }
    @Override
    public void m_7373_(ItemStack stack, Level context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // The superclass lines come first. The two added lines follow in fixed order: the subtitle
        // in GRAY, then the author line in GRAY and ITALIC.
        super.m_7373_(stack, context, tooltipComponents, tooltipFlag);
        tooltipComponents.add(Component.m_237113_("An Allegory").m_130940_(ChatFormatting.GRAY));
        tooltipComponents.add(Component.m_237113_("by Tarnwick").m_130944_(new ChatFormatting[]{ChatFormatting.GRAY, ChatFormatting.ITALIC}));
    }

    /**
     * Copies this volume's text into the given stack; nothing else about the stack is read or
     * changed here.
     */
    public void setupItem(ItemStack stack) {
        ListTag listtag = new ListTag();
        // The five entries give five StringTags, each the serializer's string form of one page.
        PAGES.stream().map((component) -> {
            return StringTag.m_129297_(Component.Serializer.m_130703_(component));
        }).forEach(listtag::add);
        stack.m_41700_("pages", listtag);
        stack.m_41700_("author", StringTag.m_129297_("Tarnwick"));
        // The roman numeral in the title is what sets this volume apart from the other three. The
        // author Tarnwick is the same in all four and must match the tooltip literal above.
        stack.m_41700_("title", StringTag.m_129297_("The Wrong Direction I"));
    }
}
