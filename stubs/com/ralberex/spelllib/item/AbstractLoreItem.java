// Stand-in for the maker's spell library (com.ralberex.spelllib): plain, enough for this mod to run.
package com.ralberex.spelllib.item;

import com.ralberex.spelllib.util.GUIColorBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A readable lore item: title, subtitle, pages of paragraphs, credits and a colour theme. */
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
