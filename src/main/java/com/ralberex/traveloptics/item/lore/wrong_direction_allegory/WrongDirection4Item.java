/*
 * Defines the fourth and last volume of the four-part lore story in this package. PAGES holds six
 * pages continuing from the third volume. The constructor passes the shared texture location to
 * ReadableLoreItem, and m_7373_ adds a subtitle and an author line after the superclass's tooltip
 * lines. setupItem writes the pages, author and title into the stack it is handed.
 */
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

public class WrongDirection4Item extends ReadableLoreItem implements IBackwardsCompatDefaultNbtItem {
    /**
     * The sixth entry begins with four newline characters, so its single closing line starts after
     * four empty lines; removing them moves that line to the top of the page. Entries two and
     * three, and four and five, are split inside sentences, so the next entry completes the text.
     */
    public static List<Component> PAGES = List.of(
            Component.m_237113_("Down in the middle of that slow circle moved a creature older than the island. It was not guarding anything and did not know what it was doing. It only swam, the way it always had - the water and the air both moved with it due to how big of creature it is."),
            Component.m_237113_("The dragon looked down and understood that if he killed it, the current would stop. But the creature had done nothing to him. It had no part in any of this, and it would never understand why it died. Strength was not the problem - the only thing standing between him and the far shore was a life"),
            Component.m_237113_("that had no idea it was in the way.\n" + "So he pressed into the current instead, trying to cross. The currents simply pulled  him down, and the deeper he sank the heavier it grew - closing in from every side, until his body could no longer hold."),
            Component.m_237113_("Held there in the dark, unable to rise, unable to turn back, and still awake.\n\n" + "She was never across the ocean to begin with. She was on the island the whole time, where he learned to fly past his own limit: where he flew out over the water and grew smaller and"),
            Component.m_237113_("smaller, going to wrong way for the right reason, until he was gone. Above him the forest went on.\n" + "And down in dark, where there's no way back, something is still waiting for a shore that not coming.\n" + "He only wanted to see teh forest again, to be somewhere he belonged."),
            Component.m_237113_("\n\n\n\n" + "He did not choose to leave. The ones he trusted chose it for him -")
    );
    public WrongDirection4Item(Item.Properties properties) {
        // Uses the same namespace and texture path as the other three volumes.
        super(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lectern/saelune_diary/saelunes_diary.png"), properties);
    }
    @Override
    public void m_7373_(ItemStack stack, Level context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // super runs first so its lines stay above the subtitle and the author line added here.
        super.m_7373_(stack, context, tooltipComponents, tooltipFlag);
        tooltipComponents.add(Component.m_237113_("An Allegory").m_130940_(ChatFormatting.GRAY));
        tooltipComponents.add(Component.m_237113_("by Tarnwick").m_130944_(new ChatFormatting[]{ChatFormatting.GRAY, ChatFormatting.ITALIC}));
    }

    /**
     * Modifies the given stack in place; a fresh ListTag is created for each call.
     */
    public void setupItem(ItemStack stack) {
        ListTag listtag = new ListTag();
        // Six pages are serialized, and each resulting string is wrapped in a StringTag, giving a
        // list of six tags.
        PAGES.stream().map((component) -> {
            return StringTag.m_129297_(Component.Serializer.m_130703_(component));
        }).forEach(listtag::add);
        stack.m_41700_("pages", listtag);
        stack.m_41700_("author", StringTag.m_129297_("Tarnwick"));
        // The title ends in IV, marking the last volume. The author Tarnwick matches the tooltip
        // literal only because the two strings are written the same.
        stack.m_41700_("title", StringTag.m_129297_("The Wrong Direction IV"));
    }
}
