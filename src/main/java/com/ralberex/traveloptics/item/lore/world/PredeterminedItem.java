/*
 * Defines a readable lore item with a fixed three-page text, built the same way as the other lore
 * items here. PAGES holds the text, and the constructor picks the texture. m_7373_ adds an author
 * line under the inherited tooltip lines. setupItem copies pages, author and title into a stack.
 */
package com.ralberex.traveloptics.item.lore.world;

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

public class PredeterminedItem extends ReadableLoreItem implements IBackwardsCompatDefaultNbtItem {

    /**
     * The three entries are plain literals with no formatting applied, and they are stored exactly
     * as written. Each sequence runs from one entry into the next: the first two entries end
     * partway and the following entry continues them. The entries must therefore stay in this
     * order.
     */
    public static List<Component> PAGES = List.of(
            Component.m_237113_("... --- / - .... . / .- .-. -.-. / -.-. --- -- . ... / .- .-. --- ..- -. -.. / - --- / .. - ... / . -. -.. .. -. --. .-.-.- / .--. .-. . -.. .. -.-. - .- -... .-.. . .-.-.- / .. - / .-- .- ... / ... . - / -.. --- .-- -. / - .... .- - / .-- .- -.-- / .-.. --- -. --. / -... . ..-. --- .-. ."),
            Component.m_237113_("/ -.-- --- ..- / .- .-. .-. .. ...- . -.. / - --- / .--. .-.. .- -.-- / -.-- --- ..- .-. / .--. .- .-. - / -....- / .- -. -.. / .-- .... . -. / - .... . / .-- --- .-. .-.. -.. / .. ... / .-- .. .--. . -.. / -.-. .-.. . .- -. / - --- / -... . --. .. -. / .- --. .- .. -. --..-- / .. - ... /"),
            Component.m_237113_("..-. .. .-. ... - / .--. .- --. . / .. ... / - .... . / --- -. . / -.-- --- ..- / .-- --- ..- .-.. -.. / -.-. .- .-.. .-.. / - .... . / . -. -.. .-.-.-")
    );
    public PredeterminedItem(Item.Properties properties) {
        // Uses the same texture location as the other lore items shown, so this item differs from
        // them only in text, author and title.
        super(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lectern/saelune_diary/saelunes_diary.png"), properties);
    }
    @Override
    public void m_7373_(ItemStack stack, Level context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.m_7373_(stack, context, tooltipComponents, tooltipFlag);
        // The tooltip shows The Author. It matches the author tag set in setupItem only because
        // the two literals are identical.
        tooltipComponents.add(Component.m_237113_("by The Author").m_130944_(new ChatFormatting[]{ChatFormatting.GRAY, ChatFormatting.ITALIC}));
    }

    public void setupItem(ItemStack stack) {
        ListTag listtag = new ListTag();
        // Produces three StringTags, one per PAGES entry, each holding the serializer's string
        // form of that page.
        PAGES.stream().map((component) -> {
            return StringTag.m_129297_(Component.Serializer.m_130703_(component));
        }).forEach(listtag::add);
        stack.m_41700_("pages", listtag);
        stack.m_41700_("author", StringTag.m_129297_("The Author"));
        // Unlike the [unnamed] title used elsewhere, this title is a readable word. The author and
        // title are written after pages, each under its own key.
        stack.m_41700_("title", StringTag.m_129297_("Predetermined"));
    }
}
