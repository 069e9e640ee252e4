/*
 * Holds the mod's mob effects in one deferred register under the traveloptics namespace: most are
 * made by a constructor reference to their own effect class, SUNSTRIKE by a constructor that takes
 * category and color, and four by the plain helper. Each supplier runs only when Forge's registry
 * event fires, so no effect object exists before register has attached EFFECTS to the mod bus.
 * Other code reaches an effect through its RegistryObject's get(), and the string given to
 * register, not the field name, is the effect's id.
 */
package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.compat.effects.SunstrikeEffect;
import com.ralberex.traveloptics.effects.AbyssalStrikeEffect;
import com.ralberex.traveloptics.effects.AerialCollapseHelperEffect;
import com.ralberex.traveloptics.effects.AstralPathRevealEffect;
import com.ralberex.traveloptics.effects.AstralSenseEffect;
import com.ralberex.traveloptics.effects.AstralSenseTreasureEffect;
import com.ralberex.traveloptics.effects.AzureFrenzyEffect;
import com.ralberex.traveloptics.effects.BeastBeneathEffect;
import com.ralberex.traveloptics.effects.FloodgateEffect;
import com.ralberex.traveloptics.effects.LesserIrradiatedEffect;
import com.ralberex.traveloptics.effects.ManaWitherEffect;
import com.ralberex.traveloptics.effects.OverloadedEffect;
import com.ralberex.traveloptics.effects.PhantomRageEffect;
import com.ralberex.traveloptics.effects.SpiritDamageHelperEffect;
import com.ralberex.traveloptics.effects.TidalGraspEffect;
import com.ralberex.traveloptics.effects.TriluneAccordEffect;
import com.ralberex.traveloptics.effects.ZaevorathDevourEffect;
import com.ralberex.traveloptics.effects.flames_reborn.FlamesRebornEffect;
import com.ralberex.traveloptics.effects.spell_powers.AquaSpellPowerEffect;
import com.ralberex.traveloptics.effects.spell_powers.FireSpellPowerEffect;
import com.ralberex.traveloptics.effects.spell_powers.NatureSpellPowerEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every mob effect of the mod. WET, CASTING, CORRODED and TIDAL_GRASP_HELPER have no behaviour of
 * their own: other code only checks for them or reads their amplifier.
 */
public class TravelopticsEffects {
    /**
     * The namespace prefixes every id below, so the first entry becomes
     * traveloptics:abyssal_strike.
     */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "traveloptics");

    public static final RegistryObject<MobEffect> ABYSSAL_STRIKE = EFFECTS.register("abyssal_strike", AbyssalStrikeEffect::new);
    public static final RegistryObject<MobEffect> AERIAL_COLLAPSE_HELPER = EFFECTS.register("aerial_collapse_helper", AerialCollapseHelperEffect::new);
    /**
     * This effect shares its path with the attribute of the same name in TravelopticsAttributes;
     * the two live in different registries, so the ids do not clash.
     */
    public static final RegistryObject<MobEffect> AQUA_SPELL_POWER = EFFECTS.register("aqua_spell_power", AquaSpellPowerEffect::new);
    public static final RegistryObject<MobEffect> ASTRAL_PATH_REVEAL = EFFECTS.register("astral_path_reveal", AstralPathRevealEffect::new);
    public static final RegistryObject<MobEffect> ASTRAL_SENSE = EFFECTS.register("astral_sense", AstralSenseEffect::new);
    public static final RegistryObject<MobEffect> ASTRAL_SENSE_TREASURE = EFFECTS.register("astral_sense_treasure", AstralSenseTreasureEffect::new);
    public static final RegistryObject<MobEffect> AZURE_FRENZY = EFFECTS.register("azure_frenzy", AzureFrenzyEffect::new);
    public static final RegistryObject<MobEffect> BEAST_BENEATH = EFFECTS.register("beast_beneath", BeastBeneathEffect::new);
    /**
     * plain gives only a category and a hex RGB color: NEUTRAL here, HARMFUL for CORRODED on the
     * next line.
     */
    public static final RegistryObject<MobEffect> CASTING = EFFECTS.register("casting", () -> plain(MobEffectCategory.NEUTRAL, 0xFFFFFF));
    public static final RegistryObject<MobEffect> CORRODED = EFFECTS.register("corroded", () -> plain(MobEffectCategory.HARMFUL, 0x73D700));
    /**
     * The fire, nature and aqua spell power effects come from the spell_powers package and differ
     * here only in class.
     */
    public static final RegistryObject<MobEffect> FIRE_SPELL_POWER = EFFECTS.register("fire_spell_power", FireSpellPowerEffect::new);
    public static final RegistryObject<MobEffect> FLAMES_REBORN = EFFECTS.register("flames_reborn", FlamesRebornEffect::new);
    /**
     * The id is floodgate, without the _EFFECT suffix the field carries, so a lookup by id has to
     * use the registry string.
     */
    public static final RegistryObject<MobEffect> FLOODGATE_EFFECT = EFFECTS.register("floodgate", FloodgateEffect::new);
    public static final RegistryObject<MobEffect> LESSER_IRRADIATED = EFFECTS.register("lesser_irradiated", LesserIrradiatedEffect::new);
    public static final RegistryObject<MobEffect> MANA_WITHER = EFFECTS.register("mana_wither", ManaWitherEffect::new);
    public static final RegistryObject<MobEffect> NATURE_SPELL_POWER = EFFECTS.register("nature_spell_power", NatureSpellPowerEffect::new);
    public static final RegistryObject<MobEffect> OVERLOADED = EFFECTS.register("overloaded", OverloadedEffect::new);
    public static final RegistryObject<MobEffect> PHANTOM_RAGE = EFFECTS.register("phantom_rage", PhantomRageEffect::new);
    public static final RegistryObject<MobEffect> SPIRIT_DAMAGE_HELPER = EFFECTS.register("spirit_damage_helper", SpiritDamageHelperEffect::new);
    /**
     * SolarFlareSpell looks this one up by the id "traveloptics:sunstrike".
     */
    public static final RegistryObject<MobEffect> SUNSTRIKE = EFFECTS.register("sunstrike", () -> new SunstrikeEffect(MobEffectCategory.BENEFICIAL, 0xFFC83D));
    public static final RegistryObject<MobEffect> TIDAL_GRASP = EFFECTS.register("tidal_grasp", TidalGraspEffect::new);
    /**
     * Same color as WET; two effects may share a color, as their ids are what tell them apart.
     */
    public static final RegistryObject<MobEffect> TIDAL_GRASP_HELPER = EFFECTS.register("tidal_grasp_helper", () -> plain(MobEffectCategory.NEUTRAL, 0x3F76E4));
    public static final RegistryObject<MobEffect> TRILUNE_ACCORD = EFFECTS.register("trilune_accord", TriluneAccordEffect::new);
    public static final RegistryObject<MobEffect> WET = EFFECTS.register("wet", () -> plain(MobEffectCategory.NEUTRAL, 0x3F76E4));
    public static final RegistryObject<MobEffect> ZAEVORATH_DEVOUR = EFFECTS.register("zaevorath_devour", ZaevorathDevourEffect::new);

    /**
     * The MobEffect constructor is protected, hence the empty subclass.
     */
    private static MobEffect plain(MobEffectCategory category, int color) {
        // The trailing braces make an anonymous subclass with no overrides, so these effects keep
        // MobEffect's default behaviour for ticking and attribute changes.
        return new MobEffect(category, color) {
        };
    }

    /**
     * Call once with the mod event bus during mod construction; DeferredRegister throws if it is
     * registered to a second bus.
     */
    public static void register(IEventBus eventBus) {
        EFFECTS.register(eventBus);
    }
}
