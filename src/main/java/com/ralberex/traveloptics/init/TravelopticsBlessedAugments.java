/*
 * Registers eleven blessed augment curio items under the "traveloptics" namespace, each built by a
 * supplier on one DeferredRegister. Every supplier reads its mythic-tier stat amounts and
 * operations from AugmentConfig. It scales one amount, or two for balance, by the shared
 * CommonConfig.blessingReduction multiplier. It then packs every stat into an ImmutableMap from
 * Attribute to GlintAttributeCurio.CustomAttribute, holding a name, an amount and an operation.
 * That map and an Item.Properties given TravelopticsItems.RARITY_MYTHIC go to a new
 * GlintAttributeCurio, and the amounts are fixed into each CustomAttribute when the supplier runs.
 */
package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.init.TravelopticsAttributes;
import com.ralberex.traveloptics.api.item.curio.CurioBaseItem;
import com.ralberex.traveloptics.api.item.curio.GlintAttributeCurio;
import com.ralberex.traveloptics.config.AugmentConfig;
import com.ralberex.traveloptics.config.CommonConfig;
import com.google.common.collect.ImmutableMap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static registry entries. Each public field is a RegistryObject handle that resolves
 * to its item only after item registration has run, so calling get() on one earlier fails.
 */
public class TravelopticsBlessedAugments {
    /**
     * Must stay above every entry because static fields initialize in textual order. Each register
     * call below reads ITEMS, so if ITEMS were declared lower it would still be null there and
     * class initialization would fail with a NullPointerException. Names passed to register must
     * be unique within this register.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "traveloptics");

    /////////////////////////////////////// BLESSED AUGMENTS

    public static final RegistryObject<CurioBaseItem> AUGMENT_BALANCE_BLESSED = ITEMS.register("augment_balance_blessed", () -> {
        // Both base values are read first because balance scales ender and eldritch, while nature
        // is passed at its configured value unchanged.
        double balanceEnderPower = AugmentConfig.balanceMythicEnderSpellPower.get();
    double balanceEldritchPower = AugmentConfig.balanceMythicEldritchSpellPower.get();

        // Balance is the only augment here with two scaled stats. With a multiplier of 0.5 and
        // configured ender 0.2 and eldritch 0.3, the map receives 0.1 and 0.15. A multiplier of 1
        // leaves both unchanged, 0 zeroes them, and a value above 1 raises them.
        double balanceReducedEnderPower = balanceEnderPower * CommonConfig.blessingReduction.get();
    double balanceReducedEldritchPower = balanceEldritchPower * CommonConfig.blessingReduction.get();

        // ImmutableMap.of keeps insertion order and throws if two keys are the same Attribute or
        // if any key or value is null. Listing a stat twice in one augment therefore fails when
        // the supplier runs, not at compile time.
        Map<Attribute, GlintAttributeCurio.CustomAttribute> attributesWithOperations = ImmutableMap.of(
            AttributeRegistry.NATURE_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("nature_power", AugmentConfig.balanceMythicNatureSpellPower.get(), AugmentConfig.balanceNatureSpellPowerOperation.get()),
            AttributeRegistry.ENDER_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("ender_power", balanceReducedEnderPower, AugmentConfig.balanceEnderSpellPowerOperation.get()),
            AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("eldritch_power", balanceReducedEldritchPower, AugmentConfig.balanceEldritchSpellPowerOperation.get())

        );
        // Each operation is read from config, so the scaled number takes effect through whichever
        // operation is configured and its in-game effect depends on that setting.
        // TravelopticsItems.RARITY_MYTHIC is passed to m_41497_ exactly as in every other augment
        // here.
        return new GlintAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), attributesWithOperations);
    });

    /**
     * Chaos scales only the stat named "armor"; both spell powers keep their full mythic amounts.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_CHAOS_BLESSED = TravelopticsBlessedAugments.ITEMS.register("augment_chaos_blessed", () -> {
        double chaosArmor = AugmentConfig.chaosMythicArmor.get();

        // For example, a configured 4.0 with a multiplier of 0.75 gives 3.0 here.
        double chaosReducedArmor = chaosArmor * CommonConfig.blessingReduction.get();

        // Registry handles are resolved with get() while the map is built, while
        // Attributes.f_22284_ is used directly as a key.
        Map<Attribute, GlintAttributeCurio.CustomAttribute> attributesWithOperations = ImmutableMap.of(
                AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("eldritch_power", AugmentConfig.chaosMythicEldritchSpellPower.get(), AugmentConfig.chaosEldritchSpellPowerOperation.get()),
                AttributeRegistry.ENDER_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("ender_power", AugmentConfig.chaosMythicEnderSpellPower.get(), AugmentConfig.chaosEnderSpellPowerOperation.get()),
                Attributes.f_22284_, new GlintAttributeCurio.CustomAttribute("armor", chaosReducedArmor, AugmentConfig.chaosArmorOperation.get())
        );
        // The construction is identical across augments, so only the map and its amounts
        // distinguish the items.
        return new GlintAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), attributesWithOperations);
    });

    /**
     * Equilibrium keeps blood at its mythic amount and scales only fire.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_EQUILIBRIUM_BLESSED = TravelopticsBlessedAugments.ITEMS.register("augment_equilibrium_blessed", () -> {
        double equilibriumFirePower = AugmentConfig.equilibriumMythicFireSpellPower.get();

        double equilibriumReducedFirePower = equilibriumFirePower * CommonConfig.blessingReduction.get();

    // Its names end in "_damage", while frigid flame uses "fire_power" for the same fire
    // attribute. The strings are passed as given.
    Map<Attribute, GlintAttributeCurio.CustomAttribute> attributesWithOperations = ImmutableMap.of(
        AttributeRegistry.BLOOD_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("blood_damage", AugmentConfig.equilibriumMythicBloodSpellPower.get(), AugmentConfig.equilibriumBloodSpellPowerOperation.get()),
        AttributeRegistry.FIRE_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("fire_damage", equilibriumReducedFirePower, AugmentConfig.equilibriumFireSpellPowerOperation.get())
    );
        // Returned as a GlintAttributeCurio but stored in a RegistryObject typed to CurioBaseItem,
        // so the handle exposes only the base type.
        return new GlintAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), attributesWithOperations);
    });

    /**
     * Frigid flame keeps ice and fire at full strength and scales max mana.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_FRIGID_FLAME_BLESSED = TravelopticsBlessedAugments.ITEMS.register("augment_frigid_flame_blessed", () -> {
        double frigidFlameMaxMana = AugmentConfig.frigidFlameMythicMaxMana.get();

        // For example, 100 max mana with a multiplier of 0.5 becomes 50 in the map.
        double frigidFlameReducedMaxMana = frigidFlameMaxMana * CommonConfig.blessingReduction.get();

    Map<Attribute, GlintAttributeCurio.CustomAttribute> attributesWithOperations = ImmutableMap.of(
        AttributeRegistry.ICE_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("ice_power", AugmentConfig.frigidFlameMythicIceSpellPower.get(), AugmentConfig.frigidFlameIceSpellPowerOperation.get()),
        AttributeRegistry.FIRE_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("fire_power", AugmentConfig.frigidFlameMythicFireSpellPower.get(), AugmentConfig.frigidFlameFireSpellPowerOperation.get()),
        AttributeRegistry.MAX_MANA.get(), new GlintAttributeCurio.CustomAttribute("max_mana", frigidFlameReducedMaxMana, AugmentConfig.frigidFlameMaxManaOperation.get())
    );
        // Three entries means three attribute modifiers handed to the item, in the listed order.
        return new GlintAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), attributesWithOperations);
    });

    /**
     * Lifedrain keeps blood and nature at full strength and scales only the stat named "health".
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_LIFEDRAIN_BLESSED = TravelopticsBlessedAugments.ITEMS.register("augment_lifedrain_blessed", () -> {
        double lifedrainMaxHealth = AugmentConfig.lifedrainMythicMaxHealth.get();

        double lifedrainReducedMaxHealth = lifedrainMaxHealth * CommonConfig.blessingReduction.get();

    // The name "nature_power" repeats the one balance uses. Names are only checked within one map,
    // and there only the keys must differ.
    Map<Attribute, GlintAttributeCurio.CustomAttribute> attributesWithOperations = ImmutableMap.of(
        AttributeRegistry.BLOOD_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("blood_power", AugmentConfig.lifedrainMythicBloodSpellPower.get(), AugmentConfig.lifedrainBloodSpellPowerOperation.get()),
        AttributeRegistry.NATURE_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("nature_power", AugmentConfig.lifedrainMythicNatureSpellPower.get(), AugmentConfig.lifedrainNatureSpellPowerOperation.get()),
        Attributes.f_22276_, new GlintAttributeCurio.CustomAttribute("health", lifedrainReducedMaxHealth, AugmentConfig.lifedrainMaxHealthOperation.get())
    );
        // Same rarity and construction as the other augments.
        return new GlintAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), attributesWithOperations);
    });

    /**
     * Oblivion scales only eldritch and leaves ender full, unlike balance, which scales both.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_OBLIVION_BLESSED = TravelopticsBlessedAugments.ITEMS.register("augment_oblivion_blessed", () -> {
        double oblivionMythicEldritchSpellPower = AugmentConfig.oblivionMythicEldritchSpellPower.get();

        double oblivionMythicReducedEldritchSpellPower = oblivionMythicEldritchSpellPower * CommonConfig.blessingReduction.get();

    // Two entries only, so this map is smaller than those of the three-stat augments.
    Map<Attribute, GlintAttributeCurio.CustomAttribute> attributesWithOperations = ImmutableMap.of(
        AttributeRegistry.ENDER_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("ender_power", AugmentConfig.oblivionMythicEnderSpellPower.get(), AugmentConfig.oblivionEnderSpellPowerOperation.get()),
        AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("eldritch_power", oblivionMythicReducedEldritchSpellPower, AugmentConfig.oblivionEldritchSpellPowerOperation.get())
    );
        // The reduced eldritch amount is the only value that depends on CommonConfig in this item.
        return new GlintAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), attributesWithOperations);
    });

    /**
     * Riftcore keeps eldritch and ender full and scales the cooldown reduction stat.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_RIFTCORE_BLESSED = TravelopticsBlessedAugments.ITEMS.register("augment_riftcore_blessed", () -> {
        double riftcoreMythicCooldownReduction = AugmentConfig.riftcoreMythicCooldownReduction.get();

        // For example, 0.15 with a multiplier of 0.5 gives 0.075, which is passed on as is.
        double riftcoreMythicReducedCooldownReduction = riftcoreMythicCooldownReduction * CommonConfig.blessingReduction.get();

    Map<Attribute, GlintAttributeCurio.CustomAttribute> attributesWithOperations = ImmutableMap.of(
        AttributeRegistry.ELDRITCH_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("eldritch_power", AugmentConfig.riftcoreMythicEldritchSpellPower.get(), AugmentConfig.riftcoreEldritchSpellPowerOperation.get()),
        AttributeRegistry.ENDER_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("ender_power", AugmentConfig.riftcoreMythicEnderSpellPower.get(), AugmentConfig.riftcoreEnderSpellPowerOperation.get()),
        AttributeRegistry.COOLDOWN_REDUCTION.get(), new GlintAttributeCurio.CustomAttribute("cd_reduction", riftcoreMythicReducedCooldownReduction, AugmentConfig.riftcoreCooldownReductionOperation.get())
    );
        // All three amounts are read once here, so later config edits do not reach an item already
        // built.
        return new GlintAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), attributesWithOperations);
    });

    /**
     * Sacred void keeps evocation at its mythic amount and scales holy.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_SACRED_VOID_BLESSED = TravelopticsBlessedAugments.ITEMS.register("augment_sacred_void_blessed", () -> {
        double sacredVoidMythicHolySpellPower = AugmentConfig.sacredVoidMythicHolySpellPower.get();

        double sacredVoidMythicReducedHolySpellPower = sacredVoidMythicHolySpellPower * CommonConfig.blessingReduction.get();
    // Entry order here is evocation then holy and is kept by ImmutableMap.
    Map<Attribute, GlintAttributeCurio.CustomAttribute> attributesWithOperations = ImmutableMap.of(
        AttributeRegistry.EVOCATION_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("evocation_power", AugmentConfig.sacredVoidMythicEvocationSpellPower.get(), AugmentConfig.sacredVoidEvocationSpellPowerOperation.get()),
        AttributeRegistry.HOLY_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("holy_power", sacredVoidMythicReducedHolySpellPower, AugmentConfig.sacredVoidHolySpellPowerOperation.get())
    );
        // Same construction as the other augments.
        return new GlintAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), attributesWithOperations);
    });

    /**
     * Thunderbolt keeps lightning full and scales nature, stored under the name "nature_damage".
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_THUNDERBOLT_BLESSED = TravelopticsBlessedAugments.ITEMS.register("augment_thunderbolt_blessed", () -> {
        double thunderboltMythicNatureSpellPower = AugmentConfig.thunderboltMythicNatureSpellPower.get();

        double thunderboltMythicReducedNatureSpellPower = thunderboltMythicNatureSpellPower * CommonConfig.blessingReduction.get();

    // Both keys come from AttributeRegistry handles resolved during the supplier call.
    Map<Attribute, GlintAttributeCurio.CustomAttribute> attributesWithOperations = ImmutableMap.of(
        AttributeRegistry.LIGHTNING_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("lightning_damage", AugmentConfig.thunderboltMythicLightningSpellPower.get(), AugmentConfig.thunderboltLightningSpellPowerOperation.get()),
        AttributeRegistry.NATURE_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("nature_damage", thunderboltMythicReducedNatureSpellPower, AugmentConfig.thunderboltNatureSpellPowerOperation.get())
    );
        // Same construction as the other augments.
        return new GlintAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), attributesWithOperations);
    });

    /**
     * Volcana keeps fire full and scales ice, the reverse of the pairing frigid flame uses for its
     * full stats.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_VOLCANA_BLESSED = TravelopticsBlessedAugments.ITEMS.register("augment_volcana_blessed", () -> {
        double volcanaMythicIceSpellPower = AugmentConfig.volcanaMythicIceSpellPower.get();

        double volcanaMythicReducedIceSpellPower = volcanaMythicIceSpellPower * CommonConfig.blessingReduction.get();

    // Fire is listed first, so it precedes ice in the map's iteration order.
    Map<Attribute, GlintAttributeCurio.CustomAttribute> attributesWithOperations = ImmutableMap.of(
        AttributeRegistry.FIRE_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("fire_damage", AugmentConfig.volcanaMythicFireSpellPower.get(), AugmentConfig.volcanaFireSpellPowerOperation.get()),
        AttributeRegistry.ICE_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("ice_damage", volcanaMythicReducedIceSpellPower, AugmentConfig.volcanaIceSpellPowerOperation.get())
    );
        // Same construction as the other augments.
        return new GlintAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), attributesWithOperations);
    });

    /**
     * Refreshment scales fire and keeps aqua and ice at full mythic strength.
     */
    public static final RegistryObject<CurioBaseItem> AUGMENT_REFRESHMENT_BLESSED = TravelopticsBlessedAugments.ITEMS.register("augment_refreshment_blessed", () -> {
        double refreshmentMythicFireSpellPower = AugmentConfig.refreshmentMythicFireSpellPower.get();

        double refreshmentMythicReducedFireSpellPower = refreshmentMythicFireSpellPower * CommonConfig.blessingReduction.get();

    // Aqua is the only key taken from TravelopticsAttributes rather than AttributeRegistry, so
    // that attribute must be resolvable when this supplier runs.
    Map<Attribute, GlintAttributeCurio.CustomAttribute> attributesWithOperations = ImmutableMap.of(
        TravelopticsAttributes.AQUA_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("aqua_damage", AugmentConfig.refreshmentMythicAquaSpellPower.get(), AugmentConfig.refreshmentAquaSpellPowerOperation.get()),
        AttributeRegistry.ICE_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("ice_damage", AugmentConfig.refreshmentMythicIceSpellPower.get(), AugmentConfig.refreshmentIceSpellPowerOperation.get()),
        AttributeRegistry.FIRE_SPELL_POWER.get(), new GlintAttributeCurio.CustomAttribute("fire_damage", refreshmentMythicReducedFireSpellPower, AugmentConfig.refreshmentFireSpellPowerOperation.get())
    );
        // Last entry in this register. A new augment added below follows the same steps: read the
        // amounts, scale one by blessingReduction, build the map, construct the item.
        return new GlintAttributeCurio(new Item.Properties().m_41497_(TravelopticsItems.RARITY_MYTHIC), attributesWithOperations);
    });
}
