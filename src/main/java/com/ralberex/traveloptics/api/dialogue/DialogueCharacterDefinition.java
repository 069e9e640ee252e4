/*
 * Holds one dialogue character's settings in final fields copied from a Builder, which is the only
 * way to make an instance because the constructor is private. Callers chain Builder setters, call
 * build() and then read values through getters. hasCustomFrame and hasCustomBubbleColors tell
 * whether the optional frame texture and bubble colors were set, since null in those fields means
 * no override.
 */
package com.ralberex.traveloptics.api.dialogue;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Describes a single configurable character used in dialogue: its icon, name, name color
 * and optional custom frame and bubble colors.
 *
 * Use the public Builder to construct definitions.
 */
@OnlyIn(Dist.CLIENT)
public class DialogueCharacterDefinition {

    private final String id;
    private final ResourceLocation iconTexture;
    private final Component displayName;
    private final int nameColor;

    // Optional per-character overrides (null = use defaults)
    private final ResourceLocation customFrameTexture;
    /**
     * The sheet sizes only matter when customFrameTexture is set; if customFrame() is never
     * called, both stay at the Builder's 32.
     */
    private final int customFrameSheetW;
    private final int customFrameSheetH;

    private final BubbleColors bubbleColors;

    /**
     * Reads each Builder field as it stands when build() runs, so setter calls made on that
     * Builder afterwards do not change this instance.
     */
    private DialogueCharacterDefinition(Builder builder) {
        this.id = builder.id;
        this.iconTexture = builder.iconTexture;
        this.displayName = builder.displayName;
        this.nameColor = builder.nameColor;
        this.customFrameTexture = builder.customFrameTexture;
        this.customFrameSheetW = builder.customFrameSheetW;
        this.customFrameSheetH = builder.customFrameSheetH;
        this.bubbleColors = builder.bubbleColors;
    }

    public String getId() { return id; }
    public ResourceLocation getIconTexture() { return iconTexture; }
    public Component getDisplayName() { return displayName; }
    public int getNameColor() { return nameColor; }

    /**
     * True only when customFrame was called with a non-null texture; customFrame(null, w, h) still
     * changes the sheet sizes but leaves this false.
     */
    public boolean hasCustomFrame() { return customFrameTexture != null; }
    public ResourceLocation getCustomFrameTexture() { return customFrameTexture; }
    public int getCustomFrameSheetW() { return customFrameSheetW; }
    public int getCustomFrameSheetH() { return customFrameSheetH; }

    public boolean hasCustomBubbleColors() { return bubbleColors != null; }
    public BubbleColors getBubbleColors() { return bubbleColors; }

    /**
     * Same as new Builder(id); nothing here checks id for null or for duplicates.
     */
    public static Builder builder(String id) {
        return new Builder(id);
    }

    /**
     * Immutable color set for a dialogue bubble.
     */
    public static class BubbleColors {
        public final int bgTop;
        public final int bgBottom;
        public final int borderLight;
        public final int borderDark;

        public BubbleColors(final int bgTop, final int bgBottom, final int borderLight, final int borderDark) {
            this.bgTop = bgTop;
            this.bgBottom = bgBottom;
            this.borderLight = borderLight;
            this.borderDark = borderDark;
        }
    }

    public static class Builder {
        private final String id;
        private ResourceLocation iconTexture;
        /**
         * Values kept when a setter is never called: iconTexture has no default and stays null,
         * nameColor 0xFFFFFFFF has every bit set, and both overrides stay null.
         */
        private Component displayName = Component.m_237119_();
        private int nameColor = 0xFFFFFFFF;
        private ResourceLocation customFrameTexture = null;
        private int customFrameSheetW = 32;
        private int customFrameSheetH = 32;
        private BubbleColors bubbleColors = null;

        public Builder(final String id) {
            this.id = id;
        }

        public Builder icon(final ResourceLocation texture) {
            this.iconTexture = texture;
            return this;
        }

        public Builder name(final Component name) {
            this.displayName = name;
            return this;
        }

        public Builder nameColor(final int color) {
            this.nameColor = color;
            return this;
        }

        /**
         * Sets the texture and both sizes together, so customFrame(tex, 64, 128) gives
         * getCustomFrameSheetW 64 and getCustomFrameSheetH 128; a later call replaces all three.
         */
        public Builder customFrame(final ResourceLocation texture, final int sheetW, final int sheetH) {
            this.customFrameTexture = texture;
            this.customFrameSheetW = sheetW;
            this.customFrameSheetH = sheetH;
            return this;
        }

        /**
         * Builds a new BubbleColors on each call, replacing any earlier one; the four ints are
         * stored as given, with no range check.
         */
        public Builder bubbleColors(final int bgTop, final int bgBottom, final int borderLight, final int borderDark) {
            this.bubbleColors = new BubbleColors(bgTop, bgBottom, borderLight, borderDark);
            return this;
        }

        public DialogueCharacterDefinition build() {
            return new DialogueCharacterDefinition(this);
        }
    }
}
