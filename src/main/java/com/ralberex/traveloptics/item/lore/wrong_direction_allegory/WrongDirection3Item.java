/*
 * Defines the third volume of the four-part lore story. PAGES holds six pages that pick up where
 * the second volume stops. The constructor uses the shared texture, and m_7373_ appends a subtitle
 * and an author line below the inherited tooltip lines. setupItem serializes the pages and writes
 * them, with author and title, into the stack passed in.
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

public class WrongDirection3Item extends ReadableLoreItem implements IBackwardsCompatDefaultNbtItem {
    /**
     * The first entry ends on an unfinished clause that the second completes, and the third and
     * fourth end partway through sentences too. Page boundaries fall inside sentences, so each
     * entry depends on its neighbours. Strings joined with + compile into one constant, so each
     * entry is still exactly one page.
     */
    public static List<Component> PAGES = List.of(
            Component.m_237113_("When the dragon returned, they told it carefully. Humans had come across the sea while he was gone, and had seen what she could do, so they wanted her for it. It happened fast, there was nothing any of them could have done.\n\n" + "- When the dragon searched their faces"),
            Component.m_237113_("for the lie, he did not find it, because they had made themselves believe it!\n\n" + "The dragon listened:\n" + "Grief makes it hard to think clearly. When one is afraid, and answer is easier to hold than an empty space, even a bad answer."),
            Component.m_237113_("And these were his own people. He had lived above them his whole life, so it did not occur to him that all of them could be 'lying' at once. Perhaps he believed it, or perhaps decided an ocean would be easier to survive than the truth.\n" + "If she had been taken across the sea, "),
            Component.m_237113_("then across the sea was where he would go.\n" + "He got ready the way desperate ones get ready, flying until his wings gave out and then resting and flying again - until he could push past the point where he wanted to stop. He told himself that if he tried hard enough"),
            Component.m_237113_("the distance would not matter.\n" + "For a long time the flight went well. They he reached the place where the island ended.\n" + "Around the whole of it turned a current in the deep water, and something in that water help the air above it too. It did not look like a wall,"),
            Component.m_237113_("and whatever entered it was pulled down and turned along with it until it could no longer find the way back out.")
    );
    /**
     * Same texture location as the other volumes; changing this literal changes only this volume's
     * texture.
     */
    public WrongDirection3Item(Item.Properties properties) {
        super(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lectern/saelune_diary/saelunes_diary.png"), properties);
    }
    @Override
    public void m_7373_(ItemStack stack, Level context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // Inherited tooltip lines come first, then the GRAY subtitle, then the author line in GRAY
        // and ITALIC.
        super.m_7373_(stack, context, tooltipComponents, tooltipFlag);
        tooltipComponents.add(Component.m_237113_("An Allegory").m_130940_(ChatFormatting.GRAY));
        tooltipComponents.add(Component.m_237113_("by Tarnwick").m_130944_(new ChatFormatting[]{ChatFormatting.GRAY, ChatFormatting.ITALIC}));
    }

    /**
     * Writes this volume's content into the given stack; it builds a fresh ListTag on every call
     * rather than reusing one.
     */
    public void setupItem(ItemStack stack) {
        ListTag listtag = new ListTag();
        // Maps each of the six pages to its serialized string inside a StringTag, then adds each
        // tag to the list.
        PAGES.stream().map((component) -> {
            return StringTag.m_129297_(Component.Serializer.m_130703_(component));
        }).forEach(listtag::add);
        stack.m_41700_("pages", listtag);
        stack.m_41700_("author", StringTag.m_129297_("Tarnwick"));
        // The title ends in III. The other volumes differ in this numeral, while all four share
        // the author Tarnwick.
        stack.m_41700_("title", StringTag.m_129297_("The Wrong Direction III"));
    }
}
