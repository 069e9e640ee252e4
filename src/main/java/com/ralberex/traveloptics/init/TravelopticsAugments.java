/*
 * Registers the augment items under the "traveloptics" namespace through one deferred item
 * register, one static handle per set and tier. Ten sets pair a wild item built from its own class
 * with mythic, legendary and epic items built as CustomAttributeCurio, each given a map from
 * attribute to a named amount and operation; the refreshment set has only those three curio tiers.
 * Mythic amounts come straight from AugmentConfig, while legendary and epic reuse the same mythic
 * config value scaled by the two private factors and always keep the set's configured operation.
 * No item is built at class load: each is created inside a supplier that Forge runs during item
 * registration, and every config and attribute get() inside it is evaluated at that moment.
 */
package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.init.TravelopticsAttributes;
import com.ralberex.traveloptics.api.item.curio.CurioBaseItem;
import com.ralberex.traveloptics.api.item.curio.CustomAttributeCurio;
import com.ralberex.traveloptics.config.AugmentConfig;
import com.ralberex.traveloptics.item.wildaugment.BalanceWildAugment;
import com.ralberex.traveloptics.item.wildaugment.ChaosWildAugment;
import com.ralberex.traveloptics.item.wildaugment.EquilibriumWildAugment;
import com.ralberex.traveloptics.item.wildaugment.FrigidFlameWildAugment;
import com.ralberex.traveloptics.item.wildaugment.LifedrainWildAugment;
import com.ralberex.traveloptics.item.wildaugment.OblivionWildAugment;
import com.ralberex.traveloptics.item.wildaugment.RiftcoreWildAugment;
import com.ralberex.traveloptics.item.wildaugment.SacredVoidWildAugment;
import com.ralberex.traveloptics.item.wildaugment.ThunderboltWildAugment;
import com.ralberex.traveloptics.item.wildaugment.VolcanaWildAugment;
import com.google.common.collect.ImmutableMap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static registry handles and two constants. Other code reaches an augment by calling
 * get() on one of these fields after registration has completed, because before that the handle
 * has no item to return and get() fails. The field type decides what callers see: wild entries are
 * typed as Item, the three curio tiers as CurioBaseItem, which compiles only because
 * CustomAttributeCurio is a subtype of CurioBaseItem.
 */
public class TravelopticsAugments {

    /**
     * Every entry below is added to this register, so each name string must be unique within it;
     * DeferredRegister rejects a repeated name with an exception when the static fields
     * initialise. None of the suppliers run until this register is attached to the mod event bus,
     * which this class does not do itself.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "traveloptics");
    /**
     * Multiplier from a mythic config amount to the legendary amount: a mythic value of 0.25
     * yields 0.25 * 0.75 = 0.1875. Only the amount is scaled, never the operation. No set has its
     * own legendary factor, so changing this constant rescales every legendary entry in the class
     * at once.
     */
    private static final double legendaryAugmentReduction = .75D;
    /**
     * Epic multiplier, half of the mythic amount: a mythic value of 4 becomes 2.0. It keeps the
     * tiers ordered mythic > legendary > epic only for positive config values; a mythic amount of
     * -10 gives legendary -7.5 and epic -5.0, making the epic entry the largest of the three.
     */
    private static final double epicAugmentReduction = .5D;

    /**
     * Balance wild tier: the only inputs this class gives BalanceWildAugment are a properties
     * object and TravelopticsItems.RARITY_SIGNATURE passed to m_41497_, the same call into which
     * the epic tiers pass Rarity.EPIC. Its registry name follows the "augment_<set>_wild" pattern
     * shared by every wild entry.
     */
    public static final RegistryObject<Item> AUGMENT_BALANCE_WILD = ITEMS.register("augment_balance_wild",
            () -> new BalanceWildAugment(new Item.Properties().m_41497_(TravelopticsItems.RARITY_SIGNATURE)));
    /**
     * Balance mythic: nature, ender and eldritch spell power, each using its config amount
     * unscaled. ImmutableMap.of throws IllegalArgumentException on a duplicate key, so the three
     * attributes must stay distinct, and the map keeps this insertion order when iterated. The
     * amount is read once, when the supplier runs, so later config changes do not alter the value
     * passed to this instance.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_BALANCE_MYTHIC = ITEMS.register("augment_balance_mythic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), ImmutableMap.of(
                    AttributeRegistry.NATURE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("nature_power", AugmentConfig.balanceMythicNatureSpellPower.get(), AugmentConfig.balanceNatureSpellPowerOperation.get()),
                    AttributeRegistry.ENDER_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ender_power", AugmentConfig.balanceMythicEnderSpellPower.get(), AugmentConfig.balanceEnderSpellPowerOperation.get()),
                    AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("eldritch_power", AugmentConfig.balanceMythicEldritchSpellPower.get(), AugmentConfig.balanceEldritchSpellPowerOperation.get()))));
    /**
     * Balance legendary: same keys, strings and operations as the mythic entry; each amount is the
     * mythic config value times 0.75, so an eldritch value of 0.5 gives 0.375. There is no
     * separate legendary config entry, so adjusting the mythic value moves this tier too.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_BALANCE_LEGENDARY = ITEMS.register("augment_balance_legendary",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_LEGENDARY), ImmutableMap.of(
                    AttributeRegistry.NATURE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("nature_power", AugmentConfig.balanceMythicNatureSpellPower.get() * legendaryAugmentReduction, AugmentConfig.balanceNatureSpellPowerOperation.get()),
                    AttributeRegistry.ENDER_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ender_power", AugmentConfig.balanceMythicEnderSpellPower.get() * legendaryAugmentReduction, AugmentConfig.balanceEnderSpellPowerOperation.get()),
                    AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("eldritch_power", AugmentConfig.balanceMythicEldritchSpellPower.get() * legendaryAugmentReduction, AugmentConfig.balanceEldritchSpellPowerOperation.get()))));
    /**
     * Balance epic mirrors the legendary entry with the 0.5 factor and Rarity.EPIC in place of the
     * mod's legendary value: a nature value of 0.5 gives 0.25, and the three operations are still
     * the balance settings.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_BALANCE_EPIC = ITEMS.register("augment_balance_epic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(Rarity.EPIC), ImmutableMap.of(
                    AttributeRegistry.NATURE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("nature_power", AugmentConfig.balanceMythicNatureSpellPower.get() * epicAugmentReduction, AugmentConfig.balanceNatureSpellPowerOperation.get()),
                    AttributeRegistry.ENDER_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ender_power", AugmentConfig.balanceMythicEnderSpellPower.get() * epicAugmentReduction, AugmentConfig.balanceEnderSpellPowerOperation.get()),
                    AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("eldritch_power", AugmentConfig.balanceMythicEldritchSpellPower.get() * epicAugmentReduction, AugmentConfig.balanceEldritchSpellPowerOperation.get()))));
    /**
     * Chaos wild, built from ChaosWildAugment with only the properties object supplied by this
     * class.
     */
    public static final RegistryObject<Item> AUGMENT_CHAOS_WILD = ITEMS.register("augment_chaos_wild",
            () -> new ChaosWildAugment(new Item.Properties().m_41497_(TravelopticsItems.RARITY_SIGNATURE)));
    /**
     * Chaos mythic mixes two spell-power attributes from AttributeRegistry with the vanilla
     * Attributes.f_22284_ under the string "armor". Each of the three takes its own amount and
     * operation from AugmentConfig, so this set has six settings in all. The vanilla field is used
     * directly rather than through get(), unlike the AttributeRegistry keys.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_CHAOS_MYTHIC = ITEMS.register("augment_chaos_mythic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), ImmutableMap.of(
                    AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("eldritch_power", AugmentConfig.chaosMythicEldritchSpellPower.get(), AugmentConfig.chaosEldritchSpellPowerOperation.get()),
                    AttributeRegistry.ENDER_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ender_power", AugmentConfig.chaosMythicEnderSpellPower.get(), AugmentConfig.chaosEnderSpellPowerOperation.get()),
                    Attributes.f_22284_, new CustomAttributeCurio.CustomAttribute("armor", AugmentConfig.chaosMythicArmor.get(), AugmentConfig.chaosArmorOperation.get()))));
    /**
     * Chaos legendary: every amount, including the f_22284_ one, is scaled by 0.75, and the double
     * result is not rounded, so an integer setting of 6 becomes 4.5 here while 4 becomes 3.0.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_CHAOS_LEGENDARY = ITEMS.register("augment_chaos_legendary",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_LEGENDARY), ImmutableMap.of(
                    AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("eldritch_power", AugmentConfig.chaosMythicEldritchSpellPower.get() * legendaryAugmentReduction, AugmentConfig.chaosEldritchSpellPowerOperation.get()),
                    AttributeRegistry.ENDER_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ender_power", AugmentConfig.chaosMythicEnderSpellPower.get() * legendaryAugmentReduction, AugmentConfig.chaosEnderSpellPowerOperation.get()),
                    Attributes.f_22284_, new CustomAttributeCurio.CustomAttribute("armor", AugmentConfig.chaosMythicArmor.get() * legendaryAugmentReduction, AugmentConfig.chaosArmorOperation.get()))));
    /**
     * Chaos epic: same three keys at half strength, so 6 becomes 3.0 and 5 becomes 2.5.
     * Rarity.EPIC is the vanilla enum constant, whereas the mythic and legendary tiers take values
     * held in TravelopticsItems.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_CHAOS_EPIC = ITEMS.register("augment_chaos_epic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(Rarity.EPIC), ImmutableMap.of(
                    AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("eldritch_power", AugmentConfig.chaosMythicEldritchSpellPower.get() * epicAugmentReduction, AugmentConfig.chaosEldritchSpellPowerOperation.get()),
                    AttributeRegistry.ENDER_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ender_power", AugmentConfig.chaosMythicEnderSpellPower.get() * epicAugmentReduction, AugmentConfig.chaosEnderSpellPowerOperation.get()),
                    Attributes.f_22284_, new CustomAttributeCurio.CustomAttribute("armor", AugmentConfig.chaosMythicArmor.get() * epicAugmentReduction, AugmentConfig.chaosArmorOperation.get()))));
    /**
     * Equilibrium wild, built from EquilibriumWildAugment with the signature value every wild
     * entry shares.
     */
    public static final RegistryObject<Item> AUGMENT_EQUILIBRIUM_WILD = ITEMS.register("augment_equilibrium_wild",
            () -> new EquilibriumWildAugment(new Item.Properties().m_41497_(TravelopticsItems.RARITY_SIGNATURE)));
    /**
     * Equilibrium mythic: blood and fire spell power under the strings "blood_damage" and
     * "fire_damage". Lifedrain passes "blood_power" and frigid flame "fire_power" for the same
     * attributes, while within a set all three tiers pass identical strings, so a new tier should
     * copy the strings of its own set.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_EQUILIBRIUM_MYTHIC = ITEMS.register("augment_equilibrium_mythic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), ImmutableMap.of(
                    AttributeRegistry.BLOOD_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("blood_damage", AugmentConfig.equilibriumMythicBloodSpellPower.get(), AugmentConfig.equilibriumBloodSpellPowerOperation.get()),
                    AttributeRegistry.FIRE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("fire_damage", AugmentConfig.equilibriumMythicFireSpellPower.get(), AugmentConfig.equilibriumFireSpellPowerOperation.get()))));
    /**
     * Equilibrium legendary: both amounts times 0.75; with a blood value of 0.125 the entry holds
     * 0.09375, while the operation stays equilibriumBloodSpellPowerOperation.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_EQUILIBRIUM_LEGENDARY = ITEMS.register("augment_equilibrium_legendary",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_LEGENDARY), ImmutableMap.of(
                    AttributeRegistry.BLOOD_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("blood_damage", AugmentConfig.equilibriumMythicBloodSpellPower.get() * legendaryAugmentReduction, AugmentConfig.equilibriumBloodSpellPowerOperation.get()),
                    AttributeRegistry.FIRE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("fire_damage", AugmentConfig.equilibriumMythicFireSpellPower.get() * legendaryAugmentReduction, AugmentConfig.equilibriumFireSpellPowerOperation.get()))));
    /**
     * Equilibrium epic: both amounts halved, so a blood value of 0.125 becomes 0.0625 and a fire
     * value of 0.5 becomes 0.25.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_EQUILIBRIUM_EPIC = ITEMS.register("augment_equilibrium_epic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(Rarity.EPIC), ImmutableMap.of(
                    AttributeRegistry.BLOOD_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("blood_damage", AugmentConfig.equilibriumMythicBloodSpellPower.get() * epicAugmentReduction, AugmentConfig.equilibriumBloodSpellPowerOperation.get()),
                    AttributeRegistry.FIRE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("fire_damage", AugmentConfig.equilibriumMythicFireSpellPower.get() * epicAugmentReduction, AugmentConfig.equilibriumFireSpellPowerOperation.get()))));
    /**
     * Frigid flame wild, built from FrigidFlameWildAugment; its name string uses an underscore
     * between the two words, as the other tiers of this set do.
     */
    public static final RegistryObject<Item> AUGMENT_FRIGID_FLAME_WILD = ITEMS.register("augment_frigid_flame_wild",
            () -> new FrigidFlameWildAugment(new Item.Properties().m_41497_(TravelopticsItems.RARITY_SIGNATURE)));
    /**
     * Frigid flame mythic: ice and fire spell power plus MAX_MANA, with three separate amount
     * settings and three separate operation settings. Mana settings are typically whole numbers
     * while spell-power ones are fractions, but all three pass through the same double arithmetic
     * below.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_FRIGID_FLAME_MYTHIC = ITEMS.register("augment_frigid_flame_mythic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), ImmutableMap.of(
                    AttributeRegistry.ICE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ice_power", AugmentConfig.frigidFlameMythicIceSpellPower.get(), AugmentConfig.frigidFlameIceSpellPowerOperation.get()),
                    AttributeRegistry.FIRE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("fire_power",AugmentConfig.frigidFlameMythicFireSpellPower.get(), AugmentConfig.frigidFlameFireSpellPowerOperation.get()),
                    AttributeRegistry.MAX_MANA.get(), new CustomAttributeCurio.CustomAttribute("max_mana",AugmentConfig.frigidFlameMythicMaxMana.get(), AugmentConfig.frigidFlameMaxManaOperation.get()))));
    /**
     * Frigid flame legendary: the mana entry is scaled like the others, so a mythic max-mana
     * setting of 100 gives 75.0 here, and an ice value of 0.25 gives 0.1875.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_FRIGID_FLAME_LEGENDARY = ITEMS.register("augment_frigid_flame_legendary",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_LEGENDARY), ImmutableMap.of(
                    AttributeRegistry.ICE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ice_power", AugmentConfig.frigidFlameMythicIceSpellPower.get() * legendaryAugmentReduction, AugmentConfig.frigidFlameIceSpellPowerOperation.get()),
                    AttributeRegistry.FIRE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("fire_power",AugmentConfig.frigidFlameMythicFireSpellPower.get() * legendaryAugmentReduction, AugmentConfig.frigidFlameFireSpellPowerOperation.get()),
                    AttributeRegistry.MAX_MANA.get(), new CustomAttributeCurio.CustomAttribute("max_mana",AugmentConfig.frigidFlameMythicMaxMana.get() * legendaryAugmentReduction, AugmentConfig.frigidFlameMaxManaOperation.get()))));
    /**
     * Frigid flame epic: the same 100 mana gives 50.0, and ice and fire are halved the same way.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_FRIGID_FLAME_EPIC = ITEMS.register("augment_frigid_flame_epic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(Rarity.EPIC), ImmutableMap.of(
                    AttributeRegistry.ICE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ice_power", AugmentConfig.frigidFlameMythicIceSpellPower.get() * epicAugmentReduction, AugmentConfig.frigidFlameIceSpellPowerOperation.get()),
                    AttributeRegistry.FIRE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("fire_power",AugmentConfig.frigidFlameMythicFireSpellPower.get() * epicAugmentReduction, AugmentConfig.frigidFlameFireSpellPowerOperation.get()),
                    AttributeRegistry.MAX_MANA.get(), new CustomAttributeCurio.CustomAttribute("max_mana",AugmentConfig.frigidFlameMythicMaxMana.get() * epicAugmentReduction, AugmentConfig.frigidFlameMaxManaOperation.get()))));
    /**
     * Lifedrain wild, built from LifedrainWildAugment.
     */
    public static final RegistryObject<Item> AUGMENT_LIFEDRAIN_WILD = ITEMS.register("augment_lifedrain_wild",
            () -> new LifedrainWildAugment(new Item.Properties().m_41497_(TravelopticsItems.RARITY_SIGNATURE)));
    /**
     * Lifedrain mythic: blood and nature spell power plus vanilla Attributes.f_22276_ under the
     * string "health", the only set in this class keyed on that attribute.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_LIFEDRAIN_MYTHIC = ITEMS.register("augment_lifedrain_mythic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), ImmutableMap.of(
                    AttributeRegistry.BLOOD_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("blood_power", AugmentConfig.lifedrainMythicBloodSpellPower.get(), AugmentConfig.lifedrainBloodSpellPowerOperation.get()),
                    AttributeRegistry.NATURE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("nature_power",AugmentConfig.lifedrainMythicNatureSpellPower.get(), AugmentConfig.lifedrainNatureSpellPowerOperation.get()),
                    Attributes.f_22276_, new CustomAttributeCurio.CustomAttribute("health",AugmentConfig.lifedrainMythicMaxHealth.get(), AugmentConfig.lifedrainMaxHealthOperation.get()))));
    /**
     * Lifedrain legendary: a mythic f_22276_ amount of 6 becomes 4.5 here; operations are copied
     * unchanged from the lifedrain settings.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_LIFEDRAIN_LEGENDARY = ITEMS.register("augment_lifedrain_legendary",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_LEGENDARY), ImmutableMap.of(
                    AttributeRegistry.BLOOD_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("blood_power", AugmentConfig.lifedrainMythicBloodSpellPower.get() * legendaryAugmentReduction, AugmentConfig.lifedrainBloodSpellPowerOperation.get()),
                    AttributeRegistry.NATURE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("nature_power",AugmentConfig.lifedrainMythicNatureSpellPower.get() * legendaryAugmentReduction, AugmentConfig.lifedrainNatureSpellPowerOperation.get()),
                    Attributes.f_22276_, new CustomAttributeCurio.CustomAttribute("health",AugmentConfig.lifedrainMythicMaxHealth.get() * legendaryAugmentReduction, AugmentConfig.lifedrainMaxHealthOperation.get()))));
    /**
     * Lifedrain epic: the same 6 becomes 3.0. Each amount is read from its mythic setting again
     * rather than derived from the legendary result, so the epic value is half of mythic, not half
     * of legendary.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_LIFEDRAIN_EPIC = ITEMS.register("augment_lifedrain_epic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(Rarity.EPIC), ImmutableMap.of(
                    AttributeRegistry.BLOOD_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("blood_power", AugmentConfig.lifedrainMythicBloodSpellPower.get() * epicAugmentReduction, AugmentConfig.lifedrainBloodSpellPowerOperation.get()),
                    AttributeRegistry.NATURE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("nature_power",AugmentConfig.lifedrainMythicNatureSpellPower.get() * epicAugmentReduction, AugmentConfig.lifedrainNatureSpellPowerOperation.get()),
                    Attributes.f_22276_, new CustomAttributeCurio.CustomAttribute("health",AugmentConfig.lifedrainMythicMaxHealth.get() * epicAugmentReduction, AugmentConfig.lifedrainMaxHealthOperation.get()))));
    /**
     * Oblivion wild, built from OblivionWildAugment.
     */
    public static final RegistryObject<Item> AUGMENT_OBLIVION_WILD = ITEMS.register("augment_oblivion_wild",
            () -> new OblivionWildAugment(new Item.Properties().m_41497_(TravelopticsItems.RARITY_SIGNATURE)));
    /**
     * Oblivion mythic: ender and eldritch spell power only, the same attributes as balance without
     * nature, but read from oblivion settings, so changing balance or chaos config leaves these
     * amounts untouched.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_OBLIVION_MYTHIC = ITEMS.register("augment_oblivion_mythic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), ImmutableMap.of(
                    AttributeRegistry.ENDER_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ender_power", AugmentConfig.oblivionMythicEnderSpellPower.get(), AugmentConfig.oblivionEnderSpellPowerOperation.get()),
                    AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("eldritch_power",AugmentConfig.oblivionMythicEldritchSpellPower.get(), AugmentConfig.oblivionEldritchSpellPowerOperation.get()))));
    /**
     * Oblivion legendary: each oblivion mythic amount times 0.75, so 0.125 becomes 0.09375.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_OBLIVION_LEGENDARY = ITEMS.register("augment_oblivion_legendary",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_LEGENDARY), ImmutableMap.of(
                    AttributeRegistry.ENDER_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ender_power", AugmentConfig.oblivionMythicEnderSpellPower.get() * legendaryAugmentReduction, AugmentConfig.oblivionEnderSpellPowerOperation.get()),
                    AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("eldritch_power",AugmentConfig.oblivionMythicEldritchSpellPower.get() * legendaryAugmentReduction, AugmentConfig.oblivionEldritchSpellPowerOperation.get()))));
    /**
     * Oblivion epic: each oblivion mythic amount times 0.5, so 0.125 becomes 0.0625.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_OBLIVION_EPIC = ITEMS.register("augment_oblivion_epic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(Rarity.EPIC), ImmutableMap.of(
                    AttributeRegistry.ENDER_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ender_power", AugmentConfig.oblivionMythicEnderSpellPower.get() * epicAugmentReduction, AugmentConfig.oblivionEnderSpellPowerOperation.get()),
                    AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("eldritch_power",AugmentConfig.oblivionMythicEldritchSpellPower.get() * epicAugmentReduction, AugmentConfig.oblivionEldritchSpellPowerOperation.get()))));
    /**
     * Riftcore wild, built from RiftcoreWildAugment.
     */
    public static final RegistryObject<Item> AUGMENT_RIFTCORE_WILD = ITEMS.register("augment_riftcore_wild",
            () -> new RiftcoreWildAugment(new Item.Properties().m_41497_(TravelopticsItems.RARITY_SIGNATURE)));
    /**
     * Riftcore mythic: eldritch and ender spell power plus COOLDOWN_REDUCTION under
     * "cd_reduction", each with its own riftcore amount and operation setting; it is the only set
     * here keyed on cooldown reduction.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_RIFTCORE_MYTHIC = ITEMS.register("augment_riftcore_mythic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), ImmutableMap.of(
                    AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("eldritch_power", AugmentConfig.riftcoreMythicEldritchSpellPower.get(), AugmentConfig.riftcoreEldritchSpellPowerOperation.get()),
                    AttributeRegistry.ENDER_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ender_power", AugmentConfig.riftcoreMythicEnderSpellPower.get(), AugmentConfig.riftcoreEnderSpellPowerOperation.get()),
                    AttributeRegistry.COOLDOWN_REDUCTION.get(), new CustomAttributeCurio.CustomAttribute("cd_reduction", AugmentConfig.riftcoreMythicCooldownReduction.get(), AugmentConfig.riftcoreCooldownReductionOperation.get()))));
    /**
     * Riftcore legendary: cooldown reduction is scaled like the spell-power entries, so a mythic
     * setting of 0.25 gives 0.1875.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_RIFTCORE_LEGENDARY = ITEMS.register("augment_riftcore_legendary",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_LEGENDARY), ImmutableMap.of(
                    AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("eldritch_power", AugmentConfig.riftcoreMythicEldritchSpellPower.get() * legendaryAugmentReduction, AugmentConfig.riftcoreEldritchSpellPowerOperation.get()),
                    AttributeRegistry.ENDER_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ender_power", AugmentConfig.riftcoreMythicEnderSpellPower.get() * legendaryAugmentReduction, AugmentConfig.riftcoreEnderSpellPowerOperation.get()),
                    AttributeRegistry.COOLDOWN_REDUCTION.get(), new CustomAttributeCurio.CustomAttribute("cd_reduction", AugmentConfig.riftcoreMythicCooldownReduction.get() * legendaryAugmentReduction, AugmentConfig.riftcoreCooldownReductionOperation.get()))));
    /**
     * Riftcore epic: the same 0.25 gives 0.125, so lower tiers lose spell power and cooldown
     * reduction by the same proportion.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_RIFTCORE_EPIC = ITEMS.register("augment_riftcore_epic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(Rarity.EPIC), ImmutableMap.of(
                    AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("eldritch_power", AugmentConfig.riftcoreMythicEldritchSpellPower.get() * epicAugmentReduction, AugmentConfig.riftcoreEldritchSpellPowerOperation.get()),
                    AttributeRegistry.ENDER_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ender_power", AugmentConfig.riftcoreMythicEnderSpellPower.get() * epicAugmentReduction, AugmentConfig.riftcoreEnderSpellPowerOperation.get()),
                    AttributeRegistry.COOLDOWN_REDUCTION.get(), new CustomAttributeCurio.CustomAttribute("cd_reduction", AugmentConfig.riftcoreMythicCooldownReduction.get() * epicAugmentReduction, AugmentConfig.riftcoreCooldownReductionOperation.get()))));
    /**
     * Sacred void wild, built from SacredVoidWildAugment.
     */
    public static final RegistryObject<Item> AUGMENT_SACRED_VOID_WILD = ITEMS.register("augment_sacred_void_wild",
            () -> new SacredVoidWildAugment(new Item.Properties().m_41497_(TravelopticsItems.RARITY_SIGNATURE)));
    /**
     * Sacred void mythic: evocation and holy spell power, the only set in this class using either
     * attribute.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_SACRED_VOID_MYTHIC = ITEMS.register("augment_sacred_void_mythic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), ImmutableMap.of(
                    AttributeRegistry.EVOCATION_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("evocation_power", AugmentConfig.sacredVoidMythicEvocationSpellPower.get(), AugmentConfig.sacredVoidEvocationSpellPowerOperation.get()),
                    AttributeRegistry.HOLY_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("holy_power", AugmentConfig.sacredVoidMythicHolySpellPower.get(), AugmentConfig.sacredVoidHolySpellPowerOperation.get()))));
    /**
     * Sacred void legendary: evocation and holy amounts times 0.75, so 0.5 becomes 0.375 for each.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_SACRED_VOID_LEGENDARY = ITEMS.register("augment_sacred_void_legendary",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_LEGENDARY), ImmutableMap.of(
                    AttributeRegistry.EVOCATION_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("evocation_power", AugmentConfig.sacredVoidMythicEvocationSpellPower.get() * legendaryAugmentReduction, AugmentConfig.sacredVoidEvocationSpellPowerOperation.get()),
                    AttributeRegistry.HOLY_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("holy_power", AugmentConfig.sacredVoidMythicHolySpellPower.get() * legendaryAugmentReduction, AugmentConfig.sacredVoidHolySpellPowerOperation.get()))));
    /**
     * Sacred void epic: both halved, so 0.5 becomes 0.25.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_SACRED_VOID_EPIC = ITEMS.register("augment_sacred_void_epic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(Rarity.EPIC), ImmutableMap.of(
                    AttributeRegistry.EVOCATION_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("evocation_power", AugmentConfig.sacredVoidMythicEvocationSpellPower.get() * epicAugmentReduction, AugmentConfig.sacredVoidEvocationSpellPowerOperation.get()),
                    AttributeRegistry.HOLY_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("holy_power", AugmentConfig.sacredVoidMythicHolySpellPower.get() * epicAugmentReduction, AugmentConfig.sacredVoidHolySpellPowerOperation.get()))));
    /**
     * Thunderbolt wild, built from ThunderboltWildAugment.
     */
    public static final RegistryObject<Item> AUGMENT_THUNDERBOLT_WILD = ITEMS.register("augment_thunderbolt_wild",
            () -> new ThunderboltWildAugment(new Item.Properties().m_41497_(TravelopticsItems.RARITY_SIGNATURE)));
    /**
     * Thunderbolt mythic: lightning and nature spell power under strings ending in "_damage";
     * lightning power appears in no other set here, while nature also appears in balance and
     * lifedrain under "nature_power".
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_THUNDERBOLT_MYTHIC = ITEMS.register("augment_thunderbolt_mythic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), ImmutableMap.of(
                    AttributeRegistry.LIGHTNING_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("lightning_damage", AugmentConfig.thunderboltMythicLightningSpellPower.get(), AugmentConfig.thunderboltLightningSpellPowerOperation.get()),
                    AttributeRegistry.NATURE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("nature_damage", AugmentConfig.thunderboltMythicNatureSpellPower.get(), AugmentConfig.thunderboltNatureSpellPowerOperation.get()))));
    /**
     * Thunderbolt legendary: a lightning setting of 0.25 gives 0.1875, and nature is scaled the
     * same way.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_THUNDERBOLT_LEGENDARY = ITEMS.register("augment_thunderbolt_legendary",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_LEGENDARY), ImmutableMap.of(
                    AttributeRegistry.LIGHTNING_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("lightning_damage", AugmentConfig.thunderboltMythicLightningSpellPower.get() * legendaryAugmentReduction, AugmentConfig.thunderboltLightningSpellPowerOperation.get()),
                    AttributeRegistry.NATURE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("nature_damage", AugmentConfig.thunderboltMythicNatureSpellPower.get() * legendaryAugmentReduction, AugmentConfig.thunderboltNatureSpellPowerOperation.get()))));
    /**
     * Thunderbolt epic: the same 0.25 gives 0.125.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_THUNDERBOLT_EPIC = ITEMS.register("augment_thunderbolt_epic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(Rarity.EPIC), ImmutableMap.of(
                    AttributeRegistry.LIGHTNING_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("lightning_damage", AugmentConfig.thunderboltMythicLightningSpellPower.get() * epicAugmentReduction, AugmentConfig.thunderboltLightningSpellPowerOperation.get()),
                    AttributeRegistry.NATURE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("nature_damage", AugmentConfig.thunderboltMythicNatureSpellPower.get() * epicAugmentReduction, AugmentConfig.thunderboltNatureSpellPowerOperation.get()))));
    /**
     * Volcana wild, built from VolcanaWildAugment; it is the last wild entry, as the refreshment
     * set below has none.
     */
    public static final RegistryObject<Item> AUGMENT_VOLCANA_WILD = ITEMS.register("augment_volcana_wild",
            () -> new VolcanaWildAugment(new Item.Properties().m_41497_(TravelopticsItems.RARITY_SIGNATURE)));
    /**
     * Volcana mythic: fire and ice spell power, the same pair as frigid flame without max mana,
     * but keyed to volcana settings and the strings "fire_damage" and "ice_damage".
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_VOLCANA_MYTHIC = ITEMS.register("augment_volcana_mythic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), ImmutableMap.of(
                    AttributeRegistry.FIRE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("fire_damage", AugmentConfig.volcanaMythicFireSpellPower.get(), AugmentConfig.volcanaFireSpellPowerOperation.get()),
                    AttributeRegistry.ICE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ice_damage", AugmentConfig.volcanaMythicIceSpellPower.get(), AugmentConfig.volcanaIceSpellPowerOperation.get()))));
    /**
     * Volcana legendary: fire and ice each times 0.75, e.g. 0.5 becomes 0.375.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_VOLCANA_LEGENDARY = ITEMS.register("augment_volcana_legendary",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_LEGENDARY), ImmutableMap.of(
                    AttributeRegistry.FIRE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("fire_damage", AugmentConfig.volcanaMythicFireSpellPower.get() * legendaryAugmentReduction, AugmentConfig.volcanaFireSpellPowerOperation.get()),
                    AttributeRegistry.ICE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ice_damage", AugmentConfig.volcanaMythicIceSpellPower.get() * legendaryAugmentReduction, AugmentConfig.volcanaIceSpellPowerOperation.get()))));
    /**
     * Volcana epic: fire and ice each times 0.5, e.g. 0.5 becomes 0.25.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_VOLCANA_EPIC = ITEMS.register("augment_volcana_epic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(Rarity.EPIC), ImmutableMap.of(
                    AttributeRegistry.FIRE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("fire_damage", AugmentConfig.volcanaMythicFireSpellPower.get() * epicAugmentReduction, AugmentConfig.volcanaFireSpellPowerOperation.get()),
                    AttributeRegistry.ICE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ice_damage", AugmentConfig.volcanaMythicIceSpellPower.get() * epicAugmentReduction, AugmentConfig.volcanaIceSpellPowerOperation.get()))));
    /**
     * Refreshment mythic: the only entry keyed on an attribute from this mod,
     * TravelopticsAttributes.AQUA_SPELL_POWER, alongside ice and fire from AttributeRegistry. Its
     * get() runs inside the supplier like the others, so that attribute must already be registered
     * by the time items are built, or constructing this entry fails.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_REFRESHMENT_MYTHIC = ITEMS.register("augment_refreshment_mythic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), ImmutableMap.of(
                    TravelopticsAttributes.AQUA_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("aqua_damage", AugmentConfig.refreshmentMythicAquaSpellPower.get(), AugmentConfig.refreshmentAquaSpellPowerOperation.get()),
                    AttributeRegistry.ICE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ice_damage", AugmentConfig.refreshmentMythicIceSpellPower.get(), AugmentConfig.refreshmentIceSpellPowerOperation.get()),
                    AttributeRegistry.FIRE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("fire_damage", AugmentConfig.refreshmentMythicFireSpellPower.get(), AugmentConfig.refreshmentFireSpellPowerOperation.get()))));
    /**
     * Refreshment legendary: all three amounts times 0.75, so an aqua setting of 0.5 becomes
     * 0.375.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_REFRESHMENT_LEGENDARY = ITEMS.register("augment_refreshment_legendary",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_LEGENDARY), ImmutableMap.of(
                    TravelopticsAttributes.AQUA_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("aqua_damage", AugmentConfig.refreshmentMythicAquaSpellPower.get() * legendaryAugmentReduction, AugmentConfig.refreshmentAquaSpellPowerOperation.get()),
                    AttributeRegistry.ICE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ice_damage", AugmentConfig.refreshmentMythicIceSpellPower.get() * legendaryAugmentReduction, AugmentConfig.refreshmentIceSpellPowerOperation.get()),
                    AttributeRegistry.FIRE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("fire_damage", AugmentConfig.refreshmentMythicFireSpellPower.get() * legendaryAugmentReduction, AugmentConfig.refreshmentFireSpellPowerOperation.get()))));
    /**
     * Refreshment epic: all three halved, so the same 0.5 becomes 0.25; this is the last
     * registration added to ITEMS.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_REFRESHMENT_EPIC = ITEMS.register("augment_refreshment_epic",
            () -> new CustomAttributeCurio(new Item.Properties().m_41497_(Rarity.EPIC), ImmutableMap.of(
                    TravelopticsAttributes.AQUA_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("aqua_damage", AugmentConfig.refreshmentMythicAquaSpellPower.get() * epicAugmentReduction, AugmentConfig.refreshmentAquaSpellPowerOperation.get()),
                    AttributeRegistry.ICE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("ice_damage", AugmentConfig.refreshmentMythicIceSpellPower.get() * epicAugmentReduction, AugmentConfig.refreshmentIceSpellPowerOperation.get()),
                    AttributeRegistry.FIRE_SPELL_POWER.get(), new CustomAttributeCurio.CustomAttribute("fire_damage", AugmentConfig.refreshmentMythicFireSpellPower.get() * epicAugmentReduction, AugmentConfig.refreshmentFireSpellPowerOperation.get()))));
}
