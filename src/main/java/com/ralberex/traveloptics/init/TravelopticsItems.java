/*
 * Registers the items of the "traveloptics" namespace with Forge through one DeferredRegister, and
 * defines the custom rarities some of them use. Each public constant pairs a registry name with a
 * supplier. When the class initialises, the suppliers are only stored; Forge runs them later,
 * while it fills the item registry. Calling register(eventBus) loads the class, which runs every
 * field initialiser in source order, and then hooks the register onto the event bus. Other code
 * reaches an item through its RegistryObject constant once registration has happened.
 */
package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.item.armor.CursedWraithguardArmorItem;
import com.ralberex.traveloptics.item.armor.RiptideSovereignArmorItem;
import com.ralberex.traveloptics.item.bossweapon.abyssaltidecaller.AbyssalTidecallerItem;
import com.ralberex.traveloptics.item.bossweapon.charged_sands.ChargedSandsItem;
import com.ralberex.traveloptics.item.bossweapon.charged_sands.ChargedSandsLevelOneItem;
import com.ralberex.traveloptics.item.bossweapon.charged_sands.ChargedSandsLevelThreeItem;
import com.ralberex.traveloptics.item.bossweapon.charged_sands.ChargedSandsLevelTwoItem;
import com.ralberex.traveloptics.item.bossweapon.flamesofeldritch.FlamesOfEldritchItem;
import com.ralberex.traveloptics.item.bossweapon.flamesofeldritch.FlamesOfEldritchLevelOneItem;
import com.ralberex.traveloptics.item.bossweapon.flamesofeldritch.FlamesOfEldritchLevelTwoItem;
import com.ralberex.traveloptics.item.bossweapon.galenic_polarizer.GalenicPolarizerItem;
import com.ralberex.traveloptics.item.bossweapon.gauntletofextinction.GauntletOfExtinctionItem;
import com.ralberex.traveloptics.item.bossweapon.gauntletofextinction.GauntletOfExtinctionLevelOneItem;
import com.ralberex.traveloptics.item.bossweapon.gauntletofextinction.GauntletOfExtinctionLevelThreeItem;
import com.ralberex.traveloptics.item.bossweapon.gauntletofextinction.GauntletOfExtinctionLevelTwoItem;
import com.ralberex.traveloptics.item.bossweapon.harbingerwrath.HarbingersWrathItem;
import com.ralberex.traveloptics.item.bossweapon.infernal_devastator.InfernalDevastatorItem;
import com.ralberex.traveloptics.item.bossweapon.infernal_devastator.InfernalDevastatorLevelOneItem;
import com.ralberex.traveloptics.item.bossweapon.infernal_devastator.InfernalDevastatorLevelThreeItem;
import com.ralberex.traveloptics.item.bossweapon.infernal_devastator.InfernalDevastatorLevelTwoItem;
import com.ralberex.traveloptics.item.bossweapon.lament_of_the_moon.LamentOfTheMoonItem;
import com.ralberex.traveloptics.item.bossweapon.lament_of_the_moon.LamentOfTheMoonLevelOneItem;
import com.ralberex.traveloptics.item.bossweapon.lament_of_the_moon.LamentOfTheMoonLevelThreeItem;
import com.ralberex.traveloptics.item.bossweapon.lament_of_the_moon.LamentOfTheMoonLevelTwoItem;
import com.ralberex.traveloptics.item.bossweapon.reckoning_of_the_eternal_hunger.ReckoningOfTheEternalHungerItem;
import com.ralberex.traveloptics.item.bossweapon.reckoning_of_the_eternal_hunger.ReckoningOfTheEternalHungerLevelOneItem;
import com.ralberex.traveloptics.item.bossweapon.reckoning_of_the_eternal_hunger.ReckoningOfTheEternalHungerLevelThreeItem;
import com.ralberex.traveloptics.item.bossweapon.reckoning_of_the_eternal_hunger.ReckoningOfTheEternalHungerLevelTwoItem;
import com.ralberex.traveloptics.item.bossweapon.scourgeofthesands.ScourgeOfTheSandsItem;
import com.ralberex.traveloptics.item.bossweapon.scourgeofthesands.ScourgeOfTheSandsLevelOneItem;
import com.ralberex.traveloptics.item.bossweapon.scourgeofthesands.ScourgeOfTheSandsLevelThreeItem;
import com.ralberex.traveloptics.item.bossweapon.scourgeofthesands.ScourgeOfTheSandsLevelTwoItem;
import com.ralberex.traveloptics.item.bossweapon.stellothorn.StellothornItem;
import com.ralberex.traveloptics.item.bossweapon.stellothorn.StellothornLevelTwoItem;
import com.ralberex.traveloptics.item.bossweapon.the_obliterator.TheObliteratorItem;
import com.ralberex.traveloptics.item.bossweapon.the_obliterator.TheObliteratorLevelOneItem;
import com.ralberex.traveloptics.item.bossweapon.the_obliterator.TheObliteratorLevelThreeItem;
import com.ralberex.traveloptics.item.bossweapon.the_obliterator.TheObliteratorLevelTwoItem;
import com.ralberex.traveloptics.item.bossweapon.thornsofoblivion.ThornsOfOblivionItem;
import com.ralberex.traveloptics.item.bossweapon.voidstrikereaper.VoidstrikeReaperItem;
import com.ralberex.traveloptics.item.bossweapon.voidstrikereaper.VoidstrikeReaperLevelOneItem;
import com.ralberex.traveloptics.item.bossweapon.voidstrikereaper.VoidstrikeReaperLevelThreeItem;
import com.ralberex.traveloptics.item.bossweapon.voidstrikereaper.VoidstrikeReaperLevelTwoItem;
import com.ralberex.traveloptics.item.curios.ChlorosisBraceletItem;
import com.ralberex.traveloptics.item.curios.CollarOfTheTurningTideItem;
import com.ralberex.traveloptics.item.curios.CryostormBraceletItem;
import com.ralberex.traveloptics.item.curios.ElytraJetpackComponentItem;
import com.ralberex.traveloptics.item.curios.EnergyUnboundNecklaceItem;
import com.ralberex.traveloptics.item.curios.GuidedCurrentsRingItem;
import com.ralberex.traveloptics.item.curios.HydrochargeBraceletItem;
import com.ralberex.traveloptics.item.curios.NecklaceOfTriluneAccord;
import com.ralberex.traveloptics.item.curios.SaltedDepthsRingItem;
import com.ralberex.traveloptics.item.curios.SigilOfTheSpiderSorcererItem;
import com.ralberex.traveloptics.item.debug.BossPhaseDebugItem;
import com.ralberex.traveloptics.item.items.VerdantSpellweaveItem;
import com.ralberex.traveloptics.item.items.VoidSpellweaveItem;
import com.ralberex.traveloptics.item.items.WaningTriluneAccordItem;
import com.ralberex.traveloptics.item.items.WitheredChlorosisBraceletItem;
import com.ralberex.traveloptics.item.items.TreasurePouchItem;
import com.ralberex.traveloptics.item.items.WitheredExcrucisItem;
import com.ralberex.traveloptics.item.lore.AncientExperimentLoreScrollItem;
import com.ralberex.traveloptics.item.lore.saelune.SaelunesDiary1Item;
import com.ralberex.traveloptics.item.lore.saelune.SaelunesDiary2Item;
import com.ralberex.traveloptics.item.lore.saelune.SaelunesDiary3Item;
import com.ralberex.traveloptics.item.lore.saelune.SaelunesDiary4Item;
import com.ralberex.traveloptics.item.lore.saelune.SaelunesDiary5Item;
import com.ralberex.traveloptics.item.lore.saelune.SaelunesDiary6Item;
import com.ralberex.traveloptics.item.lore.world.DevynsLastEntryItem;
import com.ralberex.traveloptics.item.lore.world.PredeterminedItem;
import com.ralberex.traveloptics.item.lore.wrong_direction_allegory.WrongDirection1Item;
import com.ralberex.traveloptics.item.lore.wrong_direction_allegory.WrongDirection2Item;
import com.ralberex.traveloptics.item.lore.wrong_direction_allegory.WrongDirection3Item;
import com.ralberex.traveloptics.item.lore.wrong_direction_allegory.WrongDirection4Item;
import com.ralberex.traveloptics.item.staff.StaffOfTheStormEmpressItem;
import com.ralberex.traveloptics.item.staff.TitanlordScepterItem;
import com.ralberex.traveloptics.item.staff.TitanlordScepterRetroItem;
import com.ralberex.traveloptics.item.staff.TitanlordScepterTectonicItem;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;

import net.minecraft.ChatFormatting;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's items but the augments (TravelopticsAugments, TravelopticsBlessedAugments) and the lamp's
 * block item (TravelopticsBlocks). Items with a class of their own are built from it; the others
 * are plain items.
 */
public class TravelopticsItems {
    /**
     * The "traveloptics" namespace prefixes every name below, so "charged_sands" becomes
     * traveloptics:charged_sands. Saved worlds and the model and language resources refer to that
     * full id. Renaming an entry means stacks saved under the old id no longer resolve to this
     * item. DeferredRegister throws on a repeated name, and since every register call sits in a
     * static initialiser, a duplicate breaks loading of this whole class.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "traveloptics");

    /**
     * A zero-length array has no slots to change, so one instance can be handed to every boss
     * weapon constructor that takes a spell array. It is private, so only the suppliers in this
     * class pass it.
     */
    private static final SpellDataRegistryHolder[] NO_SPELLS = new SpellDataRegistryHolder[0];

    /**
     * Custom rarities: each colours the item name. The enum names are prefixed so they cannot
     * clash with another mod's.
     */
    public static final Rarity RARITY_SIGNATURE = Rarity.create("TRAVELOPTICS_SIGNATURE", ChatFormatting.LIGHT_PURPLE);
    /**
     * Rarity.create is Forge's way of adding a new Rarity enum constant at runtime. The string
     * becomes that constant's name. These fields are set during static initialisation, before any
     * supplier below can run, so the suppliers always see them assigned. Two overloads appear: one
     * takes a ChatFormatting value, the other a style function.
     */
    public static final Rarity RARITY_MYTHIC = Rarity.create("TRAVELOPTICS_MYTHIC", ChatFormatting.RED);
    public static final Rarity RARITY_LEGENDARY = Rarity.create("TRAVELOPTICS_LEGENDARY", ChatFormatting.GOLD);
    public static final Rarity RARITY_ABYSSAL = Rarity.create("TRAVELOPTICS_ABYSSAL", ChatFormatting.DARK_AQUA);
    /**
     * Unlike the ChatFormatting entries, this form stores a function from Style to Style. The
     * function calls m_178520_ with a fixed int on the style it is handed. Nothing runs at this
     * line; the lambda is kept and applied later by whatever asks the rarity for its style. The
     * int is passed through as written.
     */
    public static final Rarity RARITY_ANCIENT = Rarity.create("TRAVELOPTICS_ANCIENT", style -> style.m_178520_(0xC2A35B));
    /**
     * Within this file, only the four Riptide Sovereign armor pieces pass this rarity to m_41497_.
     */
    public static final Rarity RARITY_AQUATIC = Rarity.create("TRAVELOPTICS_AQUATIC", style -> style.m_178520_(0x57ACDD));
    public static final Rarity RARITY_FROSTED = Rarity.create("TRAVELOPTICS_FROSTED", ChatFormatting.AQUA);
    public static final Rarity RARITY_MAGNETIC = Rarity.create("TRAVELOPTICS_MAGNETIC", ChatFormatting.BLUE);
    public static final Rarity RARITY_MECHANIZED = Rarity.create("TRAVELOPTICS_MECHANIZED", style -> style.m_178520_(0x9FA8B4));
    public static final Rarity RARITY_MONSTROUS = Rarity.create("TRAVELOPTICS_MONSTROUS", ChatFormatting.DARK_RED);
    public static final Rarity RARITY_NATURAL = Rarity.create("TRAVELOPTICS_NATURAL", ChatFormatting.GREEN);
    public static final Rarity RARITY_RETRO = Rarity.create("TRAVELOPTICS_RETRO", style -> style.m_178520_(0xE07B39));
    /**
     * Within this file, the six Saelune diary entries pass this rarity to m_41497_, alongside
     * m_41487_(1).
     */
    public static final Rarity RARITY_SAELUNE = Rarity.create("TRAVELOPTICS_SAELUNE", style -> style.m_178520_(0xB9BDE4));
    public static final Rarity RARITY_SCYLLA = Rarity.create("TRAVELOPTICS_SCYLLA", style -> style.m_178520_(0x7FD4E0));
    public static final Rarity RARITY_TECTONIC = Rarity.create("TRAVELOPTICS_TECTONIC", style -> style.m_178520_(0x9C6B3F));
    public static final Rarity RARITY_TOXIC = Rarity.create("TRAVELOPTICS_TOXIC", style -> style.m_178520_(0x73D700));
    public static final Rarity RARITY_VOID = Rarity.create("TRAVELOPTICS_VOID", ChatFormatting.DARK_PURPLE);

    /**
     * Boss weapons. They carry no imbued spell, but the Lament of the Moon, which carries the Rift
     * of the Waning Moon that only it can cast. The level items without a constant elsewhere are
     * registered under their base name plus the level.
     */
    public static final RegistryObject<Item> ABYSSAL_TIDECALLER = ITEMS.register("abyssal_tidecaller", () -> new AbyssalTidecallerItem(NO_SPELLS));
    /**
     * Each Charged Sands entry is built from its own level class, and all of them get the shared
     * NO_SPELLS array. A level entry's registry name is the base name plus _level_one, _level_two
     * or _level_three. The constant name follows the same pattern in upper case.
     */
    public static final RegistryObject<Item> CHARGED_SANDS = ITEMS.register("charged_sands", () -> new ChargedSandsItem(NO_SPELLS));
    public static final RegistryObject<Item> CHARGED_SANDS_LEVEL_ONE = ITEMS.register("charged_sands_level_one", () -> new ChargedSandsLevelOneItem(NO_SPELLS));
    public static final RegistryObject<Item> CHARGED_SANDS_LEVEL_TWO = ITEMS.register("charged_sands_level_two", () -> new ChargedSandsLevelTwoItem(NO_SPELLS));
    public static final RegistryObject<Item> CHARGED_SANDS_LEVEL_THREE = ITEMS.register("charged_sands_level_three", () -> new ChargedSandsLevelThreeItem(NO_SPELLS));
    /**
     * The Flames of Eldritch family here is the base item plus two level entries, one and two,
     * each with its own class.
     */
    public static final RegistryObject<Item> FLAMES_OF_ELDRITCH = ITEMS.register("flames_of_eldritch", () -> new FlamesOfEldritchItem(NO_SPELLS));
    public static final RegistryObject<Item> FLAMES_OF_ELDRITCH_LEVEL_ONE = ITEMS.register("flames_of_eldritch_level_one", () -> new FlamesOfEldritchLevelOneItem(NO_SPELLS));
    public static final RegistryObject<Item> FLAMES_OF_ELDRITCH_LEVEL_TWO = ITEMS.register("flames_of_eldritch_level_two", () -> new FlamesOfEldritchLevelTwoItem(NO_SPELLS));
    public static final RegistryObject<Item> GALENIC_POLARIZER = ITEMS.register("galenic_polarizer", () -> new GalenicPolarizerItem(NO_SPELLS));
    /**
     * All four Galenic Polarizer constants construct the same GalenicPolarizerItem class with
     * NO_SPELLS. They differ only in registry name. An instanceof check against
     * GalenicPolarizerItem matches all four, so code that needs to tell the levels apart has to
     * compare the RegistryObject or the id.
     */
    public static final RegistryObject<Item> GALENIC_POLARIZER_LEVEL_ONE = ITEMS.register("galenic_polarizer_level_one", () -> new GalenicPolarizerItem(NO_SPELLS));
    public static final RegistryObject<Item> GALENIC_POLARIZER_LEVEL_TWO = ITEMS.register("galenic_polarizer_level_two", () -> new GalenicPolarizerItem(NO_SPELLS));
    public static final RegistryObject<Item> GALENIC_POLARIZER_LEVEL_THREE = ITEMS.register("galenic_polarizer_level_three", () -> new GalenicPolarizerItem(NO_SPELLS));
    /**
     * Four entries follow the base plus three levels pattern, each level with its own class.
     */
    public static final RegistryObject<Item> GAUNTLET_OF_EXTINCTION = ITEMS.register("gauntlet_of_extinction", () -> new GauntletOfExtinctionItem(NO_SPELLS));
    public static final RegistryObject<Item> GAUNTLET_OF_EXTINCTION_LEVEL_ONE = ITEMS.register("gauntlet_of_extinction_level_one", () -> new GauntletOfExtinctionLevelOneItem(NO_SPELLS));
    public static final RegistryObject<Item> GAUNTLET_OF_EXTINCTION_LEVEL_TWO = ITEMS.register("gauntlet_of_extinction_level_two", () -> new GauntletOfExtinctionLevelTwoItem(NO_SPELLS));
    public static final RegistryObject<Item> GAUNTLET_OF_EXTINCTION_LEVEL_THREE = ITEMS.register("gauntlet_of_extinction_level_three", () -> new GauntletOfExtinctionLevelThreeItem(NO_SPELLS));
    /**
     * Harbinger's Wrath is a single entry with no level variants in this file. Thorns of Oblivion,
     * further down, is the same.
     */
    public static final RegistryObject<Item> HARBINGERS_WRATH = ITEMS.register("harbingers_wrath", () -> new HarbingersWrathItem(NO_SPELLS));
    public static final RegistryObject<Item> INFERNAL_DEVASTATOR = ITEMS.register("infernal_devastator", () -> new InfernalDevastatorItem(NO_SPELLS));
    public static final RegistryObject<Item> INFERNAL_DEVASTATOR_LEVEL_ONE = ITEMS.register("infernal_devastator_level_one", () -> new InfernalDevastatorLevelOneItem(NO_SPELLS));
    public static final RegistryObject<Item> INFERNAL_DEVASTATOR_LEVEL_TWO = ITEMS.register("infernal_devastator_level_two", () -> new InfernalDevastatorLevelTwoItem(NO_SPELLS));
    public static final RegistryObject<Item> INFERNAL_DEVASTATOR_LEVEL_THREE = ITEMS.register("infernal_devastator_level_three", () -> new InfernalDevastatorLevelThreeItem(NO_SPELLS));
    /**
     * Here, unlike the other boss weapons, riftOfWaningMoon() is called inside the supplier.
     * TravelopticsSpells.RIFT_OF_WANING_MOON_SPELL is therefore read when Forge runs the supplier
     * during item registration, not while this class initialises. Each call also builds a new
     * array, so the base item and its three levels each get their own.
     */
    public static final RegistryObject<Item> LAMENT_OF_THE_MOON = ITEMS.register("lament_of_the_moon", () -> new LamentOfTheMoonItem(riftOfWaningMoon()));
    public static final RegistryObject<Item> LAMENT_OF_THE_MOON_LEVEL_ONE = ITEMS.register("lament_of_the_moon_level_one", () -> new LamentOfTheMoonLevelOneItem(riftOfWaningMoon()));
    public static final RegistryObject<Item> LAMENT_OF_THE_MOON_LEVEL_TWO = ITEMS.register("lament_of_the_moon_level_two", () -> new LamentOfTheMoonLevelTwoItem(riftOfWaningMoon()));
    public static final RegistryObject<Item> LAMENT_OF_THE_MOON_LEVEL_THREE = ITEMS.register("lament_of_the_moon_level_three", () -> new LamentOfTheMoonLevelThreeItem(riftOfWaningMoon()));
    /**
     * Reckoning of the Eternal Hunger has the full set: a base entry and three level entries, each
     * with its own class and NO_SPELLS.
     */
    public static final RegistryObject<Item> RECKONING_OF_THE_ETERNAL_HUNGER = ITEMS.register("reckoning_of_the_eternal_hunger", () -> new ReckoningOfTheEternalHungerItem(NO_SPELLS));
    public static final RegistryObject<Item> RECKONING_OF_THE_ETERNAL_HUNGER_LEVEL_ONE = ITEMS.register("reckoning_of_the_eternal_hunger_level_one", () -> new ReckoningOfTheEternalHungerLevelOneItem(NO_SPELLS));
    public static final RegistryObject<Item> RECKONING_OF_THE_ETERNAL_HUNGER_LEVEL_TWO = ITEMS.register("reckoning_of_the_eternal_hunger_level_two", () -> new ReckoningOfTheEternalHungerLevelTwoItem(NO_SPELLS));
    public static final RegistryObject<Item> RECKONING_OF_THE_ETERNAL_HUNGER_LEVEL_THREE = ITEMS.register("reckoning_of_the_eternal_hunger_level_three", () -> new ReckoningOfTheEternalHungerLevelThreeItem(NO_SPELLS));
    /**
     * Scourge of the Sands follows the same four-entry pattern.
     */
    public static final RegistryObject<Item> SCOURGE_OF_THE_SANDS = ITEMS.register("scourge_of_the_sands", () -> new ScourgeOfTheSandsItem(NO_SPELLS));
    public static final RegistryObject<Item> SCOURGE_OF_THE_SANDS_LEVEL_ONE = ITEMS.register("scourge_of_the_sands_level_one", () -> new ScourgeOfTheSandsLevelOneItem(NO_SPELLS));
    public static final RegistryObject<Item> SCOURGE_OF_THE_SANDS_LEVEL_TWO = ITEMS.register("scourge_of_the_sands_level_two", () -> new ScourgeOfTheSandsLevelTwoItem(NO_SPELLS));
    public static final RegistryObject<Item> SCOURGE_OF_THE_SANDS_LEVEL_THREE = ITEMS.register("scourge_of_the_sands_level_three", () -> new ScourgeOfTheSandsLevelThreeItem(NO_SPELLS));
    /**
     * The Stellothorn family here is the base item plus a single level-two entry,
     * StellothornLevelTwoItem.
     */
    public static final RegistryObject<Item> STELLOTHORN = ITEMS.register("stellothorn", () -> new StellothornItem(NO_SPELLS));
    public static final RegistryObject<Item> STELLOTHORN_LEVEL_TWO = ITEMS.register("stellothorn_level_two", () -> new StellothornLevelTwoItem(NO_SPELLS));
    /**
     * The registry name keeps the leading "the_", so the full id is traveloptics:the_obliterator
     * and the level entries extend that name.
     */
    public static final RegistryObject<Item> THE_OBLITERATOR = ITEMS.register("the_obliterator", () -> new TheObliteratorItem(NO_SPELLS));
    public static final RegistryObject<Item> THE_OBLITERATOR_LEVEL_ONE = ITEMS.register("the_obliterator_level_one", () -> new TheObliteratorLevelOneItem(NO_SPELLS));
    public static final RegistryObject<Item> THE_OBLITERATOR_LEVEL_TWO = ITEMS.register("the_obliterator_level_two", () -> new TheObliteratorLevelTwoItem(NO_SPELLS));
    public static final RegistryObject<Item> THE_OBLITERATOR_LEVEL_THREE = ITEMS.register("the_obliterator_level_three", () -> new TheObliteratorLevelThreeItem(NO_SPELLS));
    public static final RegistryObject<Item> THORNS_OF_OBLIVION = ITEMS.register("thorns_of_oblivion", () -> new ThornsOfOblivionItem(NO_SPELLS));
    /**
     * Voidstrike Reaper ends the boss weapon block with its base and three level entries, in the
     * same order as the other families.
     */
    public static final RegistryObject<Item> VOIDSTRIKE_REAPER = ITEMS.register("voidstrike_reaper", () -> new VoidstrikeReaperItem(NO_SPELLS));
    public static final RegistryObject<Item> VOIDSTRIKE_REAPER_LEVEL_ONE = ITEMS.register("voidstrike_reaper_level_one", () -> new VoidstrikeReaperLevelOneItem(NO_SPELLS));
    public static final RegistryObject<Item> VOIDSTRIKE_REAPER_LEVEL_TWO = ITEMS.register("voidstrike_reaper_level_two", () -> new VoidstrikeReaperLevelTwoItem(NO_SPELLS));
    public static final RegistryObject<Item> VOIDSTRIKE_REAPER_LEVEL_THREE = ITEMS.register("voidstrike_reaper_level_three", () -> new VoidstrikeReaperLevelThreeItem(NO_SPELLS));

    /**
     * Staffs.
     */
    public static final RegistryObject<Item> STAFF_OF_THE_STORM_EMPRESS = ITEMS.register("staff_of_the_storm_empress", StaffOfTheStormEmpressItem::new);
    /**
     * A constructor reference used as a Supplier requires a no-argument constructor. Item can only
     * be built from a Properties object, so each staff class creates its own properties
     * internally; nothing about stack size or rarity is set here.
     */
    public static final RegistryObject<Item> TITANLORD_SCEPTER = ITEMS.register("titanlord_scepter", TitanlordScepterItem::new);
    /**
     * The Retro and Tectonic scepters are separate registry entries built from separate classes.
     * They are distinct items with their own ids, not states stored on a TITANLORD_SCEPTER stack.
     */
    public static final RegistryObject<Item> TITANLORD_SCEPTER_RETRO = ITEMS.register("titanlord_scepter_retro", TitanlordScepterRetroItem::new);
    public static final RegistryObject<Item> TITANLORD_SCEPTER_TECTONIC = ITEMS.register("titanlord_scepter_tectonic", TitanlordScepterTectonicItem::new);

    /**
     * Armor.
     */
    public static final RegistryObject<Item> RIPTIDE_SOVEREIGN_ARMOR_HELMET = ITEMS.register("riptide_sovereign_armor_helmet", () -> new RiptideSovereignArmorItem(ArmorItem.Type.HELMET, new Item.Properties().m_41497_(RARITY_AQUATIC)));
    /**
     * All four Riptide Sovereign pieces are RiptideSovereignArmorItem instances that differ only
     * in the ArmorItem.Type passed in. With vanilla ArmorItem, the type chooses the equipment slot
     * the piece goes into. Each supplier builds its own Item.Properties and passes RARITY_AQUATIC
     * through m_41497_, so editing one piece's properties leaves the others unchanged.
     */
    public static final RegistryObject<Item> RIPTIDE_SOVEREIGN_ARMOR_CHESTPLATE = ITEMS.register("riptide_sovereign_armor_chestplate", () -> new RiptideSovereignArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41497_(RARITY_AQUATIC)));
    public static final RegistryObject<Item> RIPTIDE_SOVEREIGN_ARMOR_LEGGINGS = ITEMS.register("riptide_sovereign_armor_leggings", () -> new RiptideSovereignArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().m_41497_(RARITY_AQUATIC)));
    public static final RegistryObject<Item> RIPTIDE_SOVEREIGN_ARMOR_BOOTS = ITEMS.register("riptide_sovereign_armor_boots", () -> new RiptideSovereignArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().m_41497_(RARITY_AQUATIC)));
    /**
     * The Cursed Wraithguard pieces get a bare Item.Properties with no m_41497_ call, unlike the
     * Riptide set. Anything beyond the slot type comes from CursedWraithguardArmorItem itself.
     */
    public static final RegistryObject<Item> CURSED_WRAITHGUARD_ARMOR_HELMET = ITEMS.register("cursed_wraithguard_armor_helmet", () -> new CursedWraithguardArmorItem(ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> CURSED_WRAITHGUARD_ARMOR_CHESTPLATE = ITEMS.register("cursed_wraithguard_armor_chestplate", () -> new CursedWraithguardArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final RegistryObject<Item> CURSED_WRAITHGUARD_ARMOR_LEGGINGS = ITEMS.register("cursed_wraithguard_armor_leggings", () -> new CursedWraithguardArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties()));
    public static final RegistryObject<Item> CURSED_WRAITHGUARD_ARMOR_BOOTS = ITEMS.register("cursed_wraithguard_armor_boots", () -> new CursedWraithguardArmorItem(ArmorItem.Type.BOOTS, new Item.Properties()));

    /**
     * Curios with a class of their own.
     */
    public static final RegistryObject<Item> CHLOROSIS_BRACELET = ITEMS.register("chlorosis_bracelet", ChlorosisBraceletItem::new);
    /**
     * Like the staffs, each curio class is used as a no-argument constructor reference. Its
     * properties are therefore fixed inside that class, not in this registry.
     */
    public static final RegistryObject<Item> COLLAR_OF_THE_TURNING_TIDE = ITEMS.register("collar_of_the_turning_tide", CollarOfTheTurningTideItem::new);
    public static final RegistryObject<Item> CRYOSTORM_BRACELET = ITEMS.register("cryostorm_bracelet", CryostormBraceletItem::new);
    public static final RegistryObject<Item> ELYTRA_JETPACK_COMPONENT = ITEMS.register("elytra_jetpack_component", ElytraJetpackComponentItem::new);
    public static final RegistryObject<Item> ENERGY_UNBOUND_NECKLACE = ITEMS.register("energy_unbound_necklace", EnergyUnboundNecklaceItem::new);
    public static final RegistryObject<Item> GUIDED_CURRENTS_RING = ITEMS.register("guided_currents_ring", GuidedCurrentsRingItem::new);
    /**
     * The Hydrocharge Bracelet has its own class. SHATTERED_HYDROCHARGE_BRACELET, further down, is
     * a separate plain Item with its own id.
     */
    public static final RegistryObject<Item> HYDROCHARGE_BRACELET = ITEMS.register("hydrocharge_bracelet", HydrochargeBraceletItem::new);
    public static final RegistryObject<Item> NECKLACE_OF_TRILUNE_ACCORD = ITEMS.register("necklace_of_trilune_accord", NecklaceOfTriluneAccord::new);
    public static final RegistryObject<Item> SALTED_DEPTHS_RING = ITEMS.register("salted_depths_ring", SaltedDepthsRingItem::new);
    /**
     * This is the last of the curio entries that use a dedicated class.
     */
    public static final RegistryObject<Item> SIGIL_OF_THE_SPIDER_SORCERER = ITEMS.register("sigil_of_the_spider_sorcerer", SigilOfTheSpiderSorcererItem::new);

    /**
     * Materials with a class of their own.
     */
    public static final RegistryObject<Item> VERDANT_SPELLWEAVE_INGOT = ITEMS.register("verdant_spellweave_ingot", VerdantSpellweaveItem::new);
    /**
     * The Verdant and Void spellweave ingots are built from their own classes. The Abyssal,
     * Lightning and Pyro ingots below are plain Items.
     */
    public static final RegistryObject<Item> VOID_SPELLWEAVE_INGOT = ITEMS.register("void_spellweave_ingot", VoidSpellweaveItem::new);
    public static final RegistryObject<Item> WANING_TRILUNE_ACCORD = ITEMS.register("waning_trilune_accord", WaningTriluneAccordItem::new);
    /**
     * This entry and CHLOROSIS_BRACELET above are separate items with separate classes and ids. A
     * stack of one is never a stack of the other.
     */
    public static final RegistryObject<Item> WITHERED_CHLOROSIS_BRACELET = ITEMS.register("withered_chlorosis_bracelet", WitheredChlorosisBraceletItem::new);
    /**
     * WitheredExcrucisItem is its own class, while EXCRUCIS further down is a plain Item under a
     * different id.
     */
    public static final RegistryObject<Item> WITHERED_EXCRUCIS = ITEMS.register("withered_excrucis", WitheredExcrucisItem::new);

    /**
     * Readable lore.
     */
    public static final RegistryObject<Item> ANCIENT_EXPERIMENT_LORE_SCROLL = ITEMS.register("ancient_experiment_lore_scroll", AncientExperimentLoreScrollItem::new);
    /**
     * The diaries get their Properties from this supplier and pass them to the constructor:
     * m_41487_(1) and then m_41497_(RARITY_SAELUNE), chained on a fresh Properties for each entry.
     * The six entries differ only in class and in the number ending the registry name.
     */
    public static final RegistryObject<Item> SAELUNES_DIARY_1 = ITEMS.register("saelunes_diary_1", () -> new SaelunesDiary1Item(new Item.Properties().m_41487_(1).m_41497_(RARITY_SAELUNE)));
    public static final RegistryObject<Item> SAELUNES_DIARY_2 = ITEMS.register("saelunes_diary_2", () -> new SaelunesDiary2Item(new Item.Properties().m_41487_(1).m_41497_(RARITY_SAELUNE)));
    public static final RegistryObject<Item> SAELUNES_DIARY_3 = ITEMS.register("saelunes_diary_3", () -> new SaelunesDiary3Item(new Item.Properties().m_41487_(1).m_41497_(RARITY_SAELUNE)));
    public static final RegistryObject<Item> SAELUNES_DIARY_4 = ITEMS.register("saelunes_diary_4", () -> new SaelunesDiary4Item(new Item.Properties().m_41487_(1).m_41497_(RARITY_SAELUNE)));
    public static final RegistryObject<Item> SAELUNES_DIARY_5 = ITEMS.register("saelunes_diary_5", () -> new SaelunesDiary5Item(new Item.Properties().m_41487_(1).m_41497_(RARITY_SAELUNE)));
    public static final RegistryObject<Item> SAELUNES_DIARY_6 = ITEMS.register("saelunes_diary_6", () -> new SaelunesDiary6Item(new Item.Properties().m_41487_(1).m_41497_(RARITY_SAELUNE)));
    /**
     * The four Wrong Direction entries pass Properties with m_41487_(1) only. The Saelune diaries
     * also make an m_41497_ call; these do not.
     */
    public static final RegistryObject<Item> WRONG_DIRECTION_1 = ITEMS.register("wrong_direction_1", () -> new WrongDirection1Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WRONG_DIRECTION_2 = ITEMS.register("wrong_direction_2", () -> new WrongDirection2Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WRONG_DIRECTION_3 = ITEMS.register("wrong_direction_3", () -> new WrongDirection3Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WRONG_DIRECTION_4 = ITEMS.register("wrong_direction_4", () -> new WrongDirection4Item(new Item.Properties().m_41487_(1)));
    /**
     * The two world lore entries use the same Properties shape as the Wrong Direction entries: a
     * fresh object with m_41487_(1).
     */
    public static final RegistryObject<Item> DEVYNS_LAST_ENTRY = ITEMS.register("devyns_last_entry", () -> new DevynsLastEntryItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> PREDETERMINED = ITEMS.register("predetermined", () -> new PredeterminedItem(new Item.Properties().m_41487_(1)));
    /**
     * This entry goes into the same register as everything else, so it exists under
     * traveloptics:boss_phase_debug in any game where these items are registered. Its properties
     * come from BossPhaseDebugItem, since the reference is a no-argument constructor.
     */
    public static final RegistryObject<Item> BOSS_PHASE_DEBUG = ITEMS.register("boss_phase_debug", BossPhaseDebugItem::new);

    /**
     * Items with no class of their own: materials, echoes, parts, decorations.
     */
    public static final RegistryObject<Item> ABYSSAL_SPELLWEAVE_INGOT = ITEMS.register("abyssal_spellweave_ingot", () -> new Item(new Item.Properties()));
    /**
     * new Item(new Item.Properties()) gives an item with vanilla Item behaviour and default
     * properties. What sets it apart in game, such as its name and model, comes from resources
     * keyed by the registry id. Every supplier builds its own Properties, so these entries share
     * no state.
     */
    public static final RegistryObject<Item> LIGHTNING_SPELLWEAVE_INGOT = ITEMS.register("lightning_spellweave_ingot", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PYRO_SPELLWEAVE_INGOT = ITEMS.register("pyro_spellweave_ingot", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> TECTONIC_INGOT = ITEMS.register("tectonic_ingot", () -> new Item(new Item.Properties()));
    /**
     * The ten echo items are identical in construction and are told apart only by registry id.
     */
    public static final RegistryObject<Item> AQUA_ECHO = ITEMS.register("aqua_echo", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> BLOOD_ECHO = ITEMS.register("blood_echo", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ELDRITCH_ECHO = ITEMS.register("eldritch_echo", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ENDER_ECHO = ITEMS.register("ender_echo", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> EVOCATION_ECHO = ITEMS.register("evocation_echo", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> FIRE_ECHO = ITEMS.register("fire_echo", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> HOLY_ECHO = ITEMS.register("holy_echo", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ICE_ECHO = ITEMS.register("ice_echo", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> LIGHTNING_ECHO = ITEMS.register("lightning_echo", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> NATURE_ECHO = ITEMS.register("nature_echo", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ABYSSAL_TENTACLE = ITEMS.register("abyssal_tentacle", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ANCIENT_METAL_WEAPON_PARTS = ITEMS.register("ancient_metal_weapon_parts", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> BOTTLED_RAINCLOUD = ITEMS.register("bottled_raincloud", () -> new Item(new Item.Properties()));
    /**
     * The three catalytic gels and the catalytic weapon parts are plain Items, built the same way
     * as the echoes.
     */
    public static final RegistryObject<Item> CATALYTIC_AQUA_GEL = ITEMS.register("catalytic_aqua_gel", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> CATALYTIC_FIRE_GEL = ITEMS.register("catalytic_fire_gel", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> CATALYTIC_NATURE_GEL = ITEMS.register("catalytic_nature_gel", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> CATALYTIC_WEAPON_PARTS = ITEMS.register("catalytic_weapon_parts", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DARKNESS_CLOTH = ITEMS.register("darkness_cloth", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DARK_GEM_OF_THE_LIVING_VOID = ITEMS.register("dark_gem_of_the_living_void", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DESERT_JEWEL_FRAGMENT = ITEMS.register("desert_jewel_fragment", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DORSAL_OF_RUINED_REVERIE = ITEMS.register("dorsal_of_ruined_reverie", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ELDRITCH_UPGRADE_ORB = ITEMS.register("eldritch_upgrade_orb", () -> new Item(new Item.Properties()));
    /**
     * The registry name keeps the trailing "_item", so the full id is
     * traveloptics:end_eruption_bomb_item.
     */
    public static final RegistryObject<Item> END_ERUPTION_BOMB_ITEM = ITEMS.register("end_eruption_bomb_item", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> EYE_OF_MOONLIGHT = ITEMS.register("eye_of_moonlight", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> EYE_OF_NOTHINGNESS = ITEMS.register("eye_of_nothingness", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> HULLBREAKER_SCALES = ITEMS.register("hullbreaker_scales", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> MECHANIZED_CATALYST = ITEMS.register("mechanized_catalyst", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> NEODYMIUM_INFUSED_MECHANIZED_CATALYST = ITEMS.register("neodymium_infused_mechanized_catalyst", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PLASMA_POWER_CELL = ITEMS.register("plasma_power_cell", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> RESONANT_SCRAP = ITEMS.register("resonant_scrap", () -> new Item(new Item.Properties()));
    /**
     * The two spell slot upgrades are plain Items. Any effect they have in the game cannot come
     * from this construction.
     */
    public static final RegistryObject<Item> SANCTIFIED_SPELL_SLOT_UPGRADE = ITEMS.register("sanctified_spell_slot_upgrade", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SCALE_OF_RUINED_REVERIE = ITEMS.register("scale_of_ruined_reverie", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SPECTRAL_SPELL_SLOT_UPGRADE = ITEMS.register("spectral_spell_slot_upgrade", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> TREMOR_CORE = ITEMS.register("tremor_core", () -> new Item(new Item.Properties()));
    /**
     * Like the two painting entries after it, this is a plain Item rather than a BlockItem or a
     * painting item. Placing anything in the world is not part of what this registration gives it.
     */
    public static final RegistryObject<Item> OBSIDIAN_BOOKSHELF = ITEMS.register("obsidian_bookshelf", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PAINTING_ELDRITCH_MAGE = ITEMS.register("painting_eldritch_mage", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PAINTING_MOONLESS_NIGHT = ITEMS.register("painting_moonless_night", () -> new Item(new Item.Properties()));
    /**
     * The treasure pouch sits with the plain items but is built from TreasurePouchItem, and it
     * gets Properties with m_41487_(1), unlike its neighbours.
     */
    public static final RegistryObject<Item> TREASURE_POUCH = ITEMS.register("treasure_pouch", () -> new TreasurePouchItem(new Item.Properties().m_41487_(1)));

    /**
     * Items with no class of their own that do not stack: gear, books, discs, and the spawn eggs
     * whose mob has no class.
     */
    public static final RegistryObject<Item> AETHERIAL_DESPAIR_RING = ITEMS.register("aetherial_despair_ring", () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * Every entry from here through the spawn eggs that uses new Item calls m_41487_(1) on a fresh
     * Properties and nothing else. Only the three ForgeSpawnEggItem entries at the end differ.
     */
    public static final RegistryObject<Item> AMULET_OF_SPECTRAL_SHIFT = ITEMS.register("amulet_of_spectral_shift", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> AZURE_IGNITION_BRACELET = ITEMS.register("azure_ignition_bracelet", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CRADLE_OF_WILL = ITEMS.register("cradle_of_will", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ECHO_WINGLET = ITEMS.register("echo_winglet", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> FIRESTORM_RING = ITEMS.register("firestorm_ring", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> FLAME_TEMPERED_HANDGUARD = ITEMS.register("flame_tempered_handguard", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> FROSTED_CRYOSTORM_BRACELET = ITEMS.register("frosted_cryostorm_bracelet", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> NIGHTSTALKERS_BAND = ITEMS.register("nightstalkers_band", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> POCKET_BLACK_HOLE_BELT = ITEMS.register("pocket_black_hole_belt", () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * Shattered Hydrocharge Bracelet is a plain Item with its own id, independent of
     * HYDROCHARGE_BRACELET.
     */
    public static final RegistryObject<Item> SHATTERED_HYDROCHARGE_BRACELET = ITEMS.register("shattered_hydrocharge_bracelet", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> LAST_GLOW = ITEMS.register("last_glow", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CURSED_WRAITHBLADE = ITEMS.register("cursed_wraithblade", () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * The three Cursed Wraithblade level entries reuse the base name plus _level_one, _level_two
     * and _level_three, like the boss weapons. All four are plain Items, so only the id separates
     * them.
     */
    public static final RegistryObject<Item> CURSED_WRAITHBLADE_LEVEL_ONE = ITEMS.register("cursed_wraithblade_level_one", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CURSED_WRAITHBLADE_LEVEL_TWO = ITEMS.register("cursed_wraithblade_level_two", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CURSED_WRAITHBLADE_LEVEL_THREE = ITEMS.register("cursed_wraithblade_level_three", () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * These weapons are plain Items with the same single m_41487_(1) call as the rings and
     * bracelets above.
     */
    public static final RegistryObject<Item> ETERNAL_MAELSTROM_TRIDENT = ITEMS.register("eternal_maelstrom_trident", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> EXCRUCIS = ITEMS.register("excrucis", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> KYREXI_CLAWS = ITEMS.register("kyrexi_claws", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> MECHANIZED_WRAITHBLADE = ITEMS.register("mechanized_wraithblade", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WAND_OF_FINAL_LIGHT = ITEMS.register("wand_of_final_light", () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * The seven book entries are plain Items, built the same way as the gear above.
     */
    public static final RegistryObject<Item> ARCHIVE_OF_ABYSSAL_SECRETS = ITEMS.register("archive_of_abyssal_secrets", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CHRONICLES_OF_THE_FIRELORD = ITEMS.register("chronicles_of_the_firelord", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CODEX_OF_THE_CRUSHING_DEPTHS = ITEMS.register("codex_of_the_crushing_depths", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> GUIDE_TO_WATERY_WHISPERS = ITEMS.register("guide_to_watery_whispers", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> THE_ACCUSED_CODEX = ITEMS.register("the_accused_codex", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> TOME_OF_ABYSSAL_FLORA = ITEMS.register("tome_of_abyssal_flora", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> VOID_MANUSCRIPT = ITEMS.register("void_manuscript", () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * Both music disc entries are plain Items constructed with m_41487_(1). The number in
     * "music_disc_169" is part of the registry name only.
     */
    public static final RegistryObject<Item> MUSIC_DISC_169 = ITEMS.register("music_disc_169", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> MUSIC_DISC_NIGHTWARDEN = ITEMS.register("music_disc_nightwarden", () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * This spawn egg is a plain Item, unlike the three ForgeSpawnEggItem entries after it. Its
     * registration ties no entity type to it.
     */
    public static final RegistryObject<Item> AQUA_GRANDMASTER_SPAWN_EGG = ITEMS.register("aqua_grandmaster_spawn_egg", () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * ForgeSpawnEggItem takes the entity's RegistryObject as a supplier and resolves it later, so
     * TravelopticsEntities.FADING_MAGE does not need to be registered when this supplier runs. The
     * two ints are the egg's base and spot colours, passed as written. This Properties has no
     * m_41487_ call.
     */
    public static final RegistryObject<Item> FADING_MAGE_SPAWN_EGG = ITEMS.register("fading_mage_spawn_egg", () -> new ForgeSpawnEggItem(TravelopticsEntities.FADING_MAGE, 0x082429, 0x00B8B8, new Item.Properties()));
    /**
     * This egg uses TravelopticsEntities.FADING_MAGE_FRAGMENT_2. It shares its first colour int
     * with the Fading Mage egg above and differs in the second.
     */
    public static final RegistryObject<Item> FADING_MAGE_FRAGMENT_2_SPAWN_EGG = ITEMS.register("fading_mage_fragment_2_spawn_egg", () -> new ForgeSpawnEggItem(TravelopticsEntities.FADING_MAGE_FRAGMENT_2, 0x082429, 0x008582, new Item.Properties()));
    public static final RegistryObject<Item> VOID_TOME_SPAWN_EGG = ITEMS.register("void_tome_spawn_egg", () -> new ForgeSpawnEggItem(TravelopticsEntities.VOID_TOME, 0x201030, 0x9B5CFF, new Item.Properties()));
    /**
     * The item is named confluct_spawn_egg, but the entity it spawns is
     * TravelopticsEntities.CONFLUCT_ACID. Changing one name does not change the other.
     */
    public static final RegistryObject<Item> CONFLUCT_SPAWN_EGG = ITEMS.register("confluct_spawn_egg",
            () -> new ForgeSpawnEggItem(TravelopticsEntities.CONFLUCT_ACID, 0x2E3B1F, 0x8CFF08, new Item.Properties()));

    /**
     * Builds the spell list for the four Lament of the Moon items: a new one-element array on
     * every call, holding TravelopticsSpells.RIFT_OF_WANING_MOON_SPELL with 1 passed as the
     * holder's level. Because it runs inside the suppliers, it runs once per Lament item, four
     * times in all, and only during item registration.
     */
    private static SpellDataRegistryHolder[] riftOfWaningMoon() {
        // Changing the 1 here changes the value passed for all four Lament entries, since they
        // share this method.
        return new SpellDataRegistryHolder[]{new SpellDataRegistryHolder(TravelopticsSpells.RIFT_OF_WANING_MOON_SPELL, 1)};
    }

    /**
     * Must be called before Forge fires its registry events, from the code that sets the mod up,
     * with the event bus that DeferredRegister should listen on. Calling this static method
     * initialises the class first, so every entry above is queued before the listener is attached.
     */
    public static void register(IEventBus eventBus) {
        // Only attaches the listener; no supplier runs here. Forge runs them when it fires
        // RegisterEvent for items, and only after that does each RegistryObject above resolve to
        // its Item.
        ITEMS.register(eventBus);
    }
}
