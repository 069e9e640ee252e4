// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.item;

import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Style;

/** A class rather than an enum, so Forge's Rarity.create can add rarities. */
public final class Rarity {
    public static final Rarity COMMON = new Rarity("COMMON", ChatFormatting.WHITE);
    public static final Rarity EPIC = new Rarity("EPIC", ChatFormatting.LIGHT_PURPLE);

    private final String name;
    private final UnaryOperator<Style> styleModifier;

    private Rarity(String name, ChatFormatting color) { this(name, color, s -> s.m_131140_(color)); }
    private Rarity(String name, ChatFormatting color, UnaryOperator<Style> styleModifier) { this.name = name; this.styleModifier = styleModifier; }

    public static Rarity create(String name, ChatFormatting color) { return new Rarity(name, color); }
    public static Rarity create(String name, UnaryOperator<Style> styleModifier) { return new Rarity(name, ChatFormatting.WHITE, styleModifier); }

    public UnaryOperator<Style> getStyleModifier() { return styleModifier; }
    @Override public String toString() { return name; }
}
