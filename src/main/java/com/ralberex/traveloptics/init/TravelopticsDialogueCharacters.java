/*
 * Keeps a client-only static map of dialogue character definitions keyed by id string. registerAll
 * builds five definitions through the definition builder and stores each one with register. After
 * that, get and has look them up by the same id constants. Until registerAll has run, get finds
 * nothing for these ids, and registering a second definition with an existing id replaces the
 * first.
 */
package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.api.dialogue.DialogueCharacterDefinition;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * All registered dialogue characters for Traveloptics.
 * Add new characters in {@link #registerAll()}.
 */
@OnlyIn(Dist.CLIENT)
public class TravelopticsDialogueCharacters {

    /**
     * These ids are passed to the builder in registerAll and are the strings callers hand to get
     * and has.
     */
    public static final String STORYTELLER = "traveloptics:storyteller";
    public static final String THE_NIGHTWARDEN = "traveloptics:nightwarden";
    public static final String FADING_MAGE = "traveloptics:fading_mage";
    public static final String ZAEVORATH = "traveloptics:zaevorath";

    public static final String AQUA_GRANDMASTER = "traveloptics:aqua_grandmaster";

    /**
     * Static and never cleared, so entries stay for the life of the class once registered;
     * register is the only code that writes to it.
     */
    private static final Map<String, DialogueCharacterDefinition> CHARACTERS = new HashMap<>();

    public static void register(DialogueCharacterDefinition def) {
        // Keys on the definition's own id rather than a separate argument; a duplicate id
        // overwrites the earlier entry, and a null def throws when getId is called.
        CHARACTERS.put(def.getId(), def);
    }

    public static DialogueCharacterDefinition get(String id) {
        // Returns null for any id never registered, including ids asked for before registerAll
        // runs; has gives the same answer without the null check.
        return CHARACTERS.get(id);
    }

    public static boolean has(String id) {
        return CHARACTERS.containsKey(id);
    }

    /**
     * Register all characters.
     */
    public static void registerAll() {
        // Each of the first three characters sets an icon, a plain-text name, a name color, a 32
        // by 32 custom frame texture and four bubble colors in one chained builder call.
        register(DialogueCharacterDefinition.builder(THE_NIGHTWARDEN)
                .icon(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/gui/characters/nightwarden_character_icon.png"))
                .name(Component.m_237113_("The Nightwarden"))
                .nameColor(0xFFC9A2F6)
                .customFrame(
                        ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/gui/frames/ender_frame.png"),
                        32, 32)
                .bubbleColors(
                        0xF020_0040,
                        0xF010_0020,
                        0xFF88_77DD,
                        0xFF65_00DC)
                .build());

        register(DialogueCharacterDefinition.builder(FADING_MAGE)
                .icon(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/gui/characters/fading_mage_character_icon.png"))
                .name(Component.m_237113_("Fading Mage"))
                .nameColor(0xFF00B8B8)
                .customFrame(
                        ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/gui/frames/sculk_frame.png"),
                        32, 32)
                .bubbleColors(
                        0xF008_2429,
                        0xF003_0A0A,
                        0xFF00_8582,
                        0xFF00_6F73)
                .build());

        register(DialogueCharacterDefinition.builder(ZAEVORATH)
                .icon(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/gui/characters/zaevorath_character_icon.png"))
                .name(Component.m_237113_("Zaevorath"))
                .nameColor(0xFFF1EAD1)
                .customFrame(
                        ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/gui/frames/lunar_frame.png"),
                        32, 32)
                .bubbleColors(
                        0xF030_2840,
                        0xF01A_1525,
                        0xFFF1EAD1,
                        0xFF79_78A8)
                .build());

        // Storyteller and Aqua Grandmaster set only an icon and a name, so their name color, frame
        // and bubble colors come from whatever the builder uses when those calls are skipped; the
        // Storyteller icon is taken from the irons_spellbooks namespace.
        register(DialogueCharacterDefinition.builder(STORYTELLER)
                .icon(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "textures/gui/spell_icons/none.png"))
                .name(Component.m_237113_("Storyteller"))
                .build());

        register(DialogueCharacterDefinition.builder(AQUA_GRANDMASTER)
                .icon(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/gui/characters/aqua_grandmaster_icon.png"))
                .name(Component.m_237113_("Aqua Grandmaster"))
                .build());
    }
}
