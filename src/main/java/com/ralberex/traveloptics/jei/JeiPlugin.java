/*
 * Attaches a text entry to each of the mod's items in JEI, so a player who looks up one of those
 * items there can read a short guide about it. JEI finds the class through the
 * @mezz.jei.api.JeiPlugin annotation, identifies it by the id from getPluginUid, and calls
 * registerRecipes during its own registration phase, where all the work happens. That method is
 * one straight run of addItemStackInfo calls. Each call pairs a one-item ItemStack taken from
 * TravelopticsItems with a Component built by Component.m_237115_ from a literal key string. No
 * state is kept between calls, and the one ordering the code relies on is that the
 * TravelopticsItems entries already hold their items when JEI calls registerRecipes.
 */
package com.ralberex.traveloptics.jei;

import com.ralberex.traveloptics.init.TravelopticsItems;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * The annotation is what lets JEI discover this class; without it the class is never called, even
 * though it implements IModPlugin. JEI creates it through the implicit public no-argument
 * constructor, so adding a constructor that takes parameters would stop that.
 */
@mezz.jei.api.JeiPlugin
public class JeiPlugin implements IModPlugin {
    /**
     * JEI keys each plugin by the id returned here, so it has to stay unique among loaded plugins
     * and stay the same from run to run.
     */
    @Override
    public ResourceLocation getPluginUid() {
        // The result is the id traveloptics:jei_plugin; changing either part gives JEI a different
        // plugin id, and nothing else in this class reads the value.
        return ResourceLocation.fromNamespaceAndPath("traveloptics", "jei_plugin");
    }

    /**
     * JEI calls this once during its registration, and every line adds one info entry through
     * registration.addItemStackInfo. No branch or loop decides which items get one, so an item
     * gets text only if it is listed below. An item listed more than once, such as
     * AETHERIAL_DESPAIR_RING with a desc key and a guide key, has each of its keys attached
     * through separate calls.
     */
    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Every call below follows this pattern. .get() reads the item from its TravelopticsItems
        // entry, and new ItemStack(...) wraps it with the default count of one. The key string
        // goes to Component.m_237115_. Because .get() runs here, each entry must already hold its
        // item by the time JEI calls this method.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.OBSIDIAN_BOOKSHELF.get()), Component.m_237115_("item.traveloptics.obsidian_bookshelf.guide"));
        //ELDRITCH STUFF//
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ELDRITCH_UPGRADE_ORB.get()), Component.m_237115_("item.traveloptics.eldritch_upgrade_orb.guide"));
        // The three TITANLORD_SCEPTER forms, base, retro and tectonic, each get their own key, so
        // the text for each form can differ from the others.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.TITANLORD_SCEPTER.get()), Component.m_237115_("item.traveloptics.titanlord_scepter.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.TITANLORD_SCEPTER_RETRO.get()), Component.m_237115_("item.traveloptics.titanlord_scepter_retro.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.TITANLORD_SCEPTER_TECTONIC.get()), Component.m_237115_("item.traveloptics.titanlord_scepter_tectonic.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.WAND_OF_FINAL_LIGHT.get()), Component.m_237115_("item.traveloptics.wand_of_final_light.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.STAFF_OF_THE_STORM_EMPRESS.get()), Component.m_237115_("item.traveloptics.staff_of_the_storm_empress.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.CHRONICLES_OF_THE_FIRELORD.get()), Component.m_237115_("item.traveloptics.chronicles_of_the_firelord.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.TOME_OF_ABYSSAL_FLORA.get()), Component.m_237115_("item.traveloptics.tome_of_abyssal_flora.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ARCHIVE_OF_ABYSSAL_SECRETS.get()), Component.m_237115_("item.traveloptics.archive_of_abyssal_secrets.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.THE_ACCUSED_CODEX.get()), Component.m_237115_("item.traveloptics.the_accused_codex.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.GUIDE_TO_WATERY_WHISPERS.get()), Component.m_237115_("item.traveloptics.guide_to_watery_whispers.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.CODEX_OF_THE_CRUSHING_DEPTHS.get()), Component.m_237115_("item.traveloptics.codex_of_the_crushing_depths.guide"));
        //CRAFTING INGREDIENTS//
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ABYSSAL_SPELLWEAVE_INGOT.get()), Component.m_237115_("item.traveloptics.abyssal_spellweave_ingot.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.VOID_SPELLWEAVE_INGOT.get()), Component.m_237115_("item.traveloptics.void_spellweave_ingot.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.VERDANT_SPELLWEAVE_INGOT.get()), Component.m_237115_("item.traveloptics.verdant_spellweave_ingot.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.TECTONIC_INGOT.get()), Component.m_237115_("item.traveloptics.tectonic_ingot.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.PYRO_SPELLWEAVE_INGOT.get()), Component.m_237115_("item.traveloptics.pyro_spellweave_ingot.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.TREMOR_CORE.get()), Component.m_237115_("item.traveloptics.tremor_core.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ABYSSAL_TENTACLE.get()), Component.m_237115_("item.traveloptics.abyssal_tentacle.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.DESERT_JEWEL_FRAGMENT.get()), Component.m_237115_("item.traveloptics.desert_jewel_fragment.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.FLAME_TEMPERED_HANDGUARD.get()), Component.m_237115_("item.traveloptics.flame_tempered_handguard.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.KYREXI_CLAWS.get()), Component.m_237115_("item.traveloptics.kyrexi_claws.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.LAST_GLOW.get()), Component.m_237115_("item.traveloptics.last_glow.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ECHO_WINGLET.get()), Component.m_237115_("item.traveloptics.echo_winglet.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.PLASMA_POWER_CELL.get()), Component.m_237115_("item.traveloptics.plasma_power_cell.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.DARKNESS_CLOTH.get()), Component.m_237115_("item.traveloptics.darkness_cloth.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.DARK_GEM_OF_THE_LIVING_VOID.get()), Component.m_237115_("item.traveloptics.dark_gem_of_the_living_void.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.MUSIC_DISC_169.get()), Component.m_237115_("item.traveloptics.music_disc_169.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.HULLBREAKER_SCALES.get()), Component.m_237115_("item.traveloptics.hullbreaker_scales.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.RESONANT_SCRAP.get()), Component.m_237115_("item.traveloptics.resonant_scrap.guide"));
        // Here the key drops the _ITEM suffix of the field name, giving end_eruption_bomb rather
        // than end_eruption_bomb_item. Keys are written out by hand and not derived from the
        // fields, so renaming a TravelopticsItems field leaves its key untouched, and each side
        // has to be kept in step with the other by hand.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.END_ERUPTION_BOMB_ITEM.get()), Component.m_237115_("item.traveloptics.end_eruption_bomb.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.VOID_MANUSCRIPT.get()), Component.m_237115_("item.traveloptics.void_manuscript.guide"));
        // VOID_MANUSCRIPT is registered a second time, here with the guide2 key, so it carries two
        // texts, guide and guide2, from two separate calls.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.VOID_MANUSCRIPT.get()), Component.m_237115_("item.traveloptics.void_manuscript.guide2"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.CRADLE_OF_WILL.get()), Component.m_237115_("item.traveloptics.cradle_of_will.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ANCIENT_METAL_WEAPON_PARTS.get()), Component.m_237115_("item.traveloptics.ancient_metal_weapon_parts.guide"));
        // The shattered and frosted bracelets have guide keys of their own, separate from
        // HYDROCHARGE_BRACELET and CRYOSTORM_BRACELET, which are registered further down with both
        // desc and guide keys.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SHATTERED_HYDROCHARGE_BRACELET.get()), Component.m_237115_("item.traveloptics.shattered_hydrocharge_bracelet.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.FROSTED_CRYOSTORM_BRACELET.get()), Component.m_237115_("item.traveloptics.frosted_cryostorm_bracelet.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.MECHANIZED_CATALYST.get()), Component.m_237115_("item.traveloptics.mechanized_catalyst.guide"));
        // The neodymium-infused catalyst has its own key rather than reusing the
        // mechanized_catalyst key on the line above, so the two can carry different texts.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.NEODYMIUM_INFUSED_MECHANIZED_CATALYST.get()), Component.m_237115_("item.traveloptics.neodymium_infused_mechanized_catalyst.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SPECTRAL_SPELL_SLOT_UPGRADE.get()), Component.m_237115_("item.traveloptics.spectral_spell_slot_upgrade.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SANCTIFIED_SPELL_SLOT_UPGRADE.get()), Component.m_237115_("item.traveloptics.sanctified_spell_slot_upgrade.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.FLAMES_OF_ELDRITCH.get()), Component.m_237115_("item.traveloptics.flames_of_eldritch.guide"));
        /////////////////////////////////////////WEAPONS/////////////////////////////////////////
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ABYSSAL_TIDECALLER.get()), Component.m_237115_("item.traveloptics.abyssal_tidecaller.guide"));
        // The weapon entries go back to one key per item, each key built from the item's name plus
        // .guide.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SCOURGE_OF_THE_SANDS.get()), Component.m_237115_("item.traveloptics.scourge_of_the_sands.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.THORNS_OF_OBLIVION.get()), Component.m_237115_("item.traveloptics.thorns_of_oblivion.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.HARBINGERS_WRATH.get()), Component.m_237115_("item.traveloptics.harbingers_wrath.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.VOIDSTRIKE_REAPER.get()), Component.m_237115_("item.traveloptics.voidstrike_reaper.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.CURSED_WRAITHBLADE.get()), Component.m_237115_("item.traveloptics.cursed_wraithblade.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.MECHANIZED_WRAITHBLADE.get()), Component.m_237115_("item.traveloptics.mechanized_wraithblade.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.THE_OBLITERATOR.get()), Component.m_237115_("item.traveloptics.the_obliterator.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.INFERNAL_DEVASTATOR.get()), Component.m_237115_("item.traveloptics.infernal_devastator.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.GAUNTLET_OF_EXTINCTION.get()), Component.m_237115_("item.traveloptics.gauntlet_of_extinction.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.STELLOTHORN.get()), Component.m_237115_("item.traveloptics.stellothorn.guide"));
        // Key and field name differ in word order: ETERNAL_MAELSTROM_TRIDENT maps to
        // trident_of_the_eternal_maelstrom, so searching the key strings for the field name will
        // not find this line.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ETERNAL_MAELSTROM_TRIDENT.get()), Component.m_237115_("item.traveloptics.trident_of_the_eternal_maelstrom.guide"));
        /////////////////////////////////////////ALCHEMY STUFF/////////////////////////////////////////
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.GALENIC_POLARIZER.get()), Component.m_237115_("item.traveloptics.galenic_polarizer.guide"));
        // The two alchemy items use the same single guide-key pattern as the ingredients above.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.CHARGED_SANDS.get()), Component.m_237115_("item.traveloptics.charged_sands.guide"));
        /////////////ITEMS/////////////
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.AETHERIAL_DESPAIR_RING.get()), Component.m_237115_("item.traveloptics.aetherial_despair_ring.desc"));
        // From here on most items take two calls, a description key first and a guide key second.
        // The suffix of the first key varies from item to item (desc, tooltip.desc, desc1, plain
        // tooltip), so each one must be copied exactly rather than assumed from a neighbour.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.AETHERIAL_DESPAIR_RING.get()), Component.m_237115_("item.traveloptics.aetherial_despair_ring.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.AMULET_OF_SPECTRAL_SHIFT.get()), Component.m_237115_("item.traveloptics.amulet_of_spectral_shift.tooltip.desc"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.AMULET_OF_SPECTRAL_SHIFT.get()), Component.m_237115_("item.traveloptics.amulet_of_spectral_shift.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.NIGHTSTALKERS_BAND.get()), Component.m_237115_("item.traveloptics.nightstalkers_band.tooltip.desc"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.NIGHTSTALKERS_BAND.get()), Component.m_237115_("item.traveloptics.nightstalkers_band.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.AZURE_IGNITION_BRACELET.get()), Component.m_237115_("item.traveloptics.azure_ignition_bracelet.tooltip.desc"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.AZURE_IGNITION_BRACELET.get()), Component.m_237115_("item.traveloptics.azure_ignition_bracelet.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ENERGY_UNBOUND_NECKLACE.get()), Component.m_237115_("item.traveloptics.energy_unbound_necklace.tooltip.desc"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ENERGY_UNBOUND_NECKLACE.get()), Component.m_237115_("item.traveloptics.energy_unbound_necklace.guide"));
        // SIGIL_OF_THE_SPIDER_SORCERER takes three calls, tooltip.desc1, tooltip.desc2 and guide,
        // so three keys end up attached to it.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SIGIL_OF_THE_SPIDER_SORCERER.get()), Component.m_237115_("item.traveloptics.sigil_of_the_spider_sorcerer.tooltip.desc1"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SIGIL_OF_THE_SPIDER_SORCERER.get()), Component.m_237115_("item.traveloptics.sigil_of_the_spider_sorcerer.tooltip.desc2"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SIGIL_OF_THE_SPIDER_SORCERER.get()), Component.m_237115_("item.traveloptics.sigil_of_the_spider_sorcerer.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.FIRESTORM_RING.get()), Component.m_237115_("item.traveloptics.firestorm_ring.tooltip.desc"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.FIRESTORM_RING.get()), Component.m_237115_("item.traveloptics.firestorm_ring.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.BOTTLED_RAINCLOUD.get()), Component.m_237115_("item.traveloptics.bottled_raincloud.tooltip.desc"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.BOTTLED_RAINCLOUD.get()), Component.m_237115_("item.traveloptics.bottled_raincloud.guide"));
        // ELYTRA_JETPACK_COMPONENT's first key ends in plain .tooltip with no desc part, unlike
        // the rings and bracelets around it.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ELYTRA_JETPACK_COMPONENT.get()), Component.m_237115_("item.traveloptics.elytra_jetpack_component.tooltip"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ELYTRA_JETPACK_COMPONENT.get()), Component.m_237115_("item.traveloptics.elytra_jetpack_component.guide"));
        // The key prefix pocket_black_hole leaves out the _BELT of the field name, another case
        // where key and field do not match.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.POCKET_BLACK_HOLE_BELT.get()), Component.m_237115_("item.traveloptics.pocket_black_hole.desc"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.POCKET_BLACK_HOLE_BELT.get()), Component.m_237115_("item.traveloptics.pocket_black_hole.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.HYDROCHARGE_BRACELET.get()), Component.m_237115_("item.traveloptics.hydrocharge_bracelet.desc"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.HYDROCHARGE_BRACELET.get()), Component.m_237115_("item.traveloptics.hydrocharge_bracelet.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.CRYOSTORM_BRACELET.get()), Component.m_237115_("item.traveloptics.cryostorm_bracelet.desc"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.CRYOSTORM_BRACELET.get()), Component.m_237115_("item.traveloptics.cryostorm_bracelet.guide"));
        // Only desc1 is used here, with no desc2, so the collar gets two texts, not three; the two
        // rings below follow the same desc1-plus-guide form.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.COLLAR_OF_THE_TURNING_TIDE.get()), Component.m_237115_("item.traveloptics.collar_of_the_turning_tide.desc1"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.COLLAR_OF_THE_TURNING_TIDE.get()), Component.m_237115_("item.traveloptics.collar_of_the_turning_tide.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.GUIDED_CURRENTS_RING.get()), Component.m_237115_("item.traveloptics.guided_currents_ring.desc1"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.GUIDED_CURRENTS_RING.get()), Component.m_237115_("item.traveloptics.guided_currents_ring.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SALTED_DEPTHS_RING.get()), Component.m_237115_("item.traveloptics.salted_depths_ring.desc1"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SALTED_DEPTHS_RING.get()), Component.m_237115_("item.traveloptics.salted_depths_ring.guide"));
        // NECKLACE_OF_TRILUNE_ACCORD repeats the three-call form of the sigil above, with desc1,
        // desc2 and guide.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.NECKLACE_OF_TRILUNE_ACCORD.get()), Component.m_237115_("item.traveloptics.necklace_of_trilune_accord.desc1"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.NECKLACE_OF_TRILUNE_ACCORD.get()), Component.m_237115_("item.traveloptics.necklace_of_trilune_accord.desc2"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.NECKLACE_OF_TRILUNE_ACCORD.get()), Component.m_237115_("item.traveloptics.necklace_of_trilune_accord.guide"));
        //LORE//
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ANCIENT_EXPERIMENT_LORE_SCROLL.get()), Component.m_237115_("item.traveloptics.ancient_experiment_lore_scroll.guide"));
      //ECHOES//
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.EVOCATION_ECHO.get()), Component.m_237115_("item.traveloptics.echo.guide"));
        // EVOCATION_ECHO above and the eight calls from here through AQUA_ECHO all pass the same
        // key, echo.guide. Those nine items therefore show one shared text, and changing the text
        // behind that key changes it for all nine.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ENDER_ECHO.get()), Component.m_237115_("item.traveloptics.echo.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.NATURE_ECHO.get()), Component.m_237115_("item.traveloptics.echo.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ICE_ECHO.get()), Component.m_237115_("item.traveloptics.echo.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.FIRE_ECHO.get()), Component.m_237115_("item.traveloptics.echo.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.HOLY_ECHO.get()), Component.m_237115_("item.traveloptics.echo.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.LIGHTNING_ECHO.get()), Component.m_237115_("item.traveloptics.echo.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.BLOOD_ECHO.get()), Component.m_237115_("item.traveloptics.echo.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.AQUA_ECHO.get()), Component.m_237115_("item.traveloptics.echo.guide"));
        // ELDRITCH_ECHO is the one echo item with a key of its own instead of the shared
        // echo.guide.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.ELDRITCH_ECHO.get()), Component.m_237115_("item.traveloptics.eldritch_echo.guide"));
        // EYE_OF_NOTHINGNESS follows the single guide-key pattern.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.EYE_OF_NOTHINGNESS.get()), Component.m_237115_("item.traveloptics.eye_of_nothingness.guide"));

        // WITHERED_EXCRUCIS and EXCRUCIS keep separate keys, so the withered form can read
        // differently from the plain one.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.WITHERED_EXCRUCIS.get()), Component.m_237115_("item.traveloptics.withered_excrucis.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.EXCRUCIS.get()), Component.m_237115_("item.traveloptics.excrucis.guide"));
        // The three CATALYTIC gels (AQUA, FIRE, NATURE) share catalytic_gel.guide, a key with no
        // element in its name, so all three show one common text.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.CATALYTIC_AQUA_GEL.get()), Component.m_237115_("item.traveloptics.catalytic_gel.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.CATALYTIC_FIRE_GEL.get()), Component.m_237115_("item.traveloptics.catalytic_gel.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.CATALYTIC_NATURE_GEL.get()), Component.m_237115_("item.traveloptics.catalytic_gel.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.WANING_TRILUNE_ACCORD.get()), Component.m_237115_("item.traveloptics.waning_trilune_accord.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.DORSAL_OF_RUINED_REVERIE.get()), Component.m_237115_("item.traveloptics.dorsal_of_ruined_reverie.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SCALE_OF_RUINED_REVERIE.get()), Component.m_237115_("item.traveloptics.scale_of_ruined_reverie.guide"));
        //SPAWN EGGS//
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.VOID_TOME_SPAWN_EGG.get()), Component.m_237115_("item.traveloptics.void_tome_spawn_egg.guide"));
        // The spawn eggs each get their own guide key, built from the egg's name.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.FADING_MAGE_SPAWN_EGG.get()), Component.m_237115_("item.traveloptics.fading_mage_spawn_egg.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.AQUA_GRANDMASTER_SPAWN_EGG.get()), Component.m_237115_("item.traveloptics.aqua_grandmaster_spawn_egg.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.CONFLUCT_SPAWN_EGG.get()), Component.m_237115_("item.traveloptics.confluct_spawn_egg.guide"));
        // FADING_MAGE_FRAGMENT_2 is spelled fragment_two in its key, another place where the key
        // text differs from the field name.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.FADING_MAGE_FRAGMENT_2_SPAWN_EGG.get()), Component.m_237115_("item.traveloptics.fading_mage_fragment_two_spawn_egg.guide"));
        //SAELUNE DIARY//
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SAELUNES_DIARY_1.get()), Component.m_237115_("item.traveloptics.saelune_diary.guide"));
        // SAELUNES_DIARY_1 above and the five calls from here through SAELUNES_DIARY_6 share
        // saelune_diary.guide. The key is spelled saelune, without the s of the field names.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SAELUNES_DIARY_2.get()), Component.m_237115_("item.traveloptics.saelune_diary.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SAELUNES_DIARY_3.get()), Component.m_237115_("item.traveloptics.saelune_diary.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SAELUNES_DIARY_4.get()), Component.m_237115_("item.traveloptics.saelune_diary.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SAELUNES_DIARY_5.get()), Component.m_237115_("item.traveloptics.saelune_diary.guide"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.SAELUNES_DIARY_6.get()), Component.m_237115_("item.traveloptics.saelune_diary.guide"));
        //WRONG DIRECTION NOTES//
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.WRONG_DIRECTION_1.get()), Component.m_237115_("item.traveloptics.wrong_direction.guide1"));
        // WRONG_DIRECTION_1 to _3 share guide1, and WRONG_DIRECTION_4 alone gets guide2, a
        // three-to-one split. Moving an item between the two groups means changing only its key
        // string.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.WRONG_DIRECTION_2.get()), Component.m_237115_("item.traveloptics.wrong_direction.guide1"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.WRONG_DIRECTION_3.get()), Component.m_237115_("item.traveloptics.wrong_direction.guide1"));
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.WRONG_DIRECTION_4.get()), Component.m_237115_("item.traveloptics.wrong_direction.guide2"));
        //MOON STUFF//
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.EYE_OF_MOONLIGHT.get()), Component.m_237115_("item.traveloptics.eye_of_moonlight.guide"));
        // CATALYTIC_WEAPON_PARTS has a key separate from ANCIENT_METAL_WEAPON_PARTS in the
        // ingredients group, so the two parts can carry different texts.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.CATALYTIC_WEAPON_PARTS.get()), Component.m_237115_("item.traveloptics.catalytic_weapon_parts.guide"));
        // WITHERED_CHLOROSIS_BRACELET gets a single guide key, unlike the bracelets in the items
        // group, which also carry a description key.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.WITHERED_CHLOROSIS_BRACELET.get()), Component.m_237115_("item.traveloptics.withered_chlorosis_bracelet.guide"));
        //WEAPONS//
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.LAMENT_OF_THE_MOON.get()), Component.m_237115_("item.traveloptics.lament_of_the_moon.guide"));
        // This second weapons group sits apart from the first. No call in this method reads
        // anything an earlier call made, so where an item sits here only affects how the list
        // reads.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.RECKONING_OF_THE_ETERNAL_HUNGER.get()), Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.guide"));
        //PAINTINGS//
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.PAINTING_MOONLESS_NIGHT.get()), Component.m_237115_("item.traveloptics.painting_moonless_night.guide"));
        // Each painting item gets its own key in the same single-call pattern. A new item is added
        // with one more line of this shape, plus a second line if it needs a second key.
        registration.addItemStackInfo(new ItemStack(TravelopticsItems.PAINTING_ELDRITCH_MAGE.get()), Component.m_237115_("item.traveloptics.painting_eldritch_mage.guide"));
    }
}
