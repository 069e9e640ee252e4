// Stand-in for the maker's spell library (com.ralberex.spelllib): plain, enough for this mod to run.
package com.ralberex.spelllib.item;

import com.ralberex.spelllib.util.GUIColorBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A readable lore item: title, subtitle, pages of paragraphs, credits and a colour theme; use opens it on the client. */
public abstract class AbstractLoreItem extends Item {
    public AbstractLoreItem(Item.Properties properties) {
        super(properties);
    }

    public abstract String getLoreTitle(ItemStack stack);

    public abstract String getLoreSubtitle(ItemStack stack);

    public abstract LorePages getLorePages(ItemStack stack);

    public abstract LoreCredits getLoreCredits(ItemStack stack);

    public abstract GUIColorBuilder getColorSet();

    /** Indent (pixels) of the first word of a page. */
    public abstract int getFirstWordMargin();

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) Minecraft.m_91087_().m_91152_(new LoreScreen(this, stack));
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /** One page at a time in the item's colours, the credits under the last; a click turns the page. */
    public static class LoreScreen extends Screen {
        private final AbstractLoreItem item;
        private final ItemStack stack;
        private int page;

        public LoreScreen(AbstractLoreItem item, ItemStack stack) {
            super(Component.m_237113_(item.getLoreTitle(stack)));
            this.item = item;
            this.stack = stack;
        }

        @Override
        public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            GUIColorBuilder c = item.getColorSet();
            List<String[]> pages = item.getLorePages(stack).pages();
            int x = f_96543_ / 2 - 120, y = 20;
            g.m_280509_(x - 8, 8, x + 248, f_96544_ - 8, c.background);
            g.m_280056_(f_96547_, item.getLoreTitle(stack), x, y, c.title, false);
            g.m_280056_(f_96547_, item.getLoreSubtitle(stack), x, y += 12, c.subtitle, false);
            String[] paragraphs = pages.isEmpty() ? new String[0] : pages.get(page);
            for (int i = 0; i < paragraphs.length; i++)
                g.m_280056_(f_96547_, paragraphs[i], i == 0 ? x + item.getFirstWordMargin() : x, y += 14, i == 0 ? c.firstWord : c.text, false);
            if (page == pages.size() - 1) {
                LoreCredits credits = item.getLoreCredits(stack);
                for (String line : new String[]{credits.documentName(), credits.loreAuthor(), credits.originalAuthor(), credits.writtenDate()})
                    g.m_280056_(f_96547_, line, x, y += 12, c.subtitle, false);
            }
            g.m_280056_(f_96547_, (page + 1) + " / " + pages.size(), x + 220, f_96544_ - 24, c.border, false);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (page + 1 < item.getLorePages(stack).pages().size()) page++;
            return true;
        }
    }

    /** Pages in order; each page is a list of paragraphs. */
    public record LorePages(List<String[]> pages) {
        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private final List<String[]> pages = new ArrayList<>();

            public Builder page(String[] paragraphs) {
                pages.add(paragraphs);
                return this;
            }

            public LorePages build() {
                return new LorePages(List.copyOf(pages));
            }
        }
    }

    public record LoreCredits(String documentName, String loreAuthor, String originalAuthor, String writtenDate) {
        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private String documentName, loreAuthor, originalAuthor, writtenDate;

            public Builder documentName(String value) {
                documentName = value;
                return this;
            }

            public Builder loreAuthor(String value) {
                loreAuthor = value;
                return this;
            }

            public Builder originalAuthor(String value) {
                originalAuthor = value;
                return this;
            }

            public Builder writtenDate(String value) {
                writtenDate = value;
                return this;
            }

            public LoreCredits build() {
                return new LoreCredits(documentName, loreAuthor, originalAuthor, writtenDate);
            }
        }
    }
}
