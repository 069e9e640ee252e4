/*
 * Defines the second volume of the four-part lore story in this package. Six pages live in PAGES,
 * and the constructor passes the shared texture location up. m_7373_ adds a subtitle and an author
 * line after the inherited tooltip lines. setupItem writes the pages, the author Tarnwick and the
 * title The Wrong Direction II into a caller's stack.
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

public class WrongDirection2Item extends ReadableLoreItem implements IBackwardsCompatDefaultNbtItem {
    /**
     * There are six entries, one per page. The third entry ends with a trailing space in the
     * middle of a sentence, and the fourth finishes that sentence, so the page break falls inside
     * it. List.of rejects nulls and cannot be changed after it is created.
     */
    public static List<Component> PAGES = List.of(
            Component.m_237113_("They started saying she was dangerous instead. A fox was never meant to understand such things, and if it kept happening it would bring something down on all of them - they said it to each other enough that it stopped being and opinion and became a make-believe fact."),
            Component.m_237113_("So she spent more of her time on the high rocks. The dragon hunted for the both of them, big enough to take what she never could alone, and he always brought back more than he needed so they could share together up there. And for a while it was enough for both of them."),
            Component.m_237113_("Then one day the dragon left to hunt and was gone longer than usual. And the foxes came for her while he was away.\n" + "There were too many of them to run from, and nowhere to run to. She did not understand it at first. She had spent her whole life trying to "),
            Component.m_237113_("be useful to them, and she kept saying so, right up until there was no longer any point in saying anything at all.\n" + "They buried her deep in the forest, in a place most of them never went, and smoother the ground over her so that even they could not find it again."),
            Component.m_237113_("That was the part they were most careful about. Because the dragon was going to come back and would look for her, and since he understood the speech of every animal on that island: he could hear what any creature meant and know at once if it's lying or not."),
            Component.m_237113_("A fox can not hide a lie from him the way it could from another fox. So the lie had to be ones the foxes half believed themselves.")
    );
    public WrongDirection2Item(Item.Properties properties) {
        // The texture location combines the namespace traveloptics with the path every volume in
        // the series uses.
        super(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lectern/saelune_diary/saelunes_diary.png"), properties);
    }
    @Override
    public void m_7373_(ItemStack stack, Level context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // Calling super before adding keeps the inherited tooltip lines on top. The two added
        // lines then appear as subtitle first, author second.
        super.m_7373_(stack, context, tooltipComponents, tooltipFlag);
        tooltipComponents.add(Component.m_237113_("An Allegory").m_130940_(ChatFormatting.GRAY));
        tooltipComponents.add(Component.m_237113_("by Tarnwick").m_130944_(new ChatFormatting[]{ChatFormatting.GRAY, ChatFormatting.ITALIC}));
    }

    /**
     * Fills a stack the caller provides; the stack is modified in place and nothing is returned.
     */
    public void setupItem(ItemStack stack) {
        ListTag listtag = new ListTag();
        // Each page is serialized to a string and wrapped in a StringTag, so the six entries yield
        // six tags in the list.
        PAGES.stream().map((component) -> {
            return StringTag.m_129297_(Component.Serializer.m_130703_(component));
        }).forEach(listtag::add);
        // The keys pages, author and title are written in that order. The author literal here and
        // the one in the tooltip have to be kept equal by hand.
        stack.m_41700_("pages", listtag);
        stack.m_41700_("author", StringTag.m_129297_("Tarnwick"));
        stack.m_41700_("title", StringTag.m_129297_("The Wrong Direction II"));
    }
}
