/*
 * Builds SPEC under a "weapons" section in three parts: one breakability toggle, then six weapons
 * that each get a durability and several multipliers, then five weapons with a single damage
 * multiplier each. Every durability comes from the durability helper and every multiplier from the
 * multiplier helper, so defaults and ranges are set in just those two places. Keys use dotted
 * paths, so each weapon becomes its own subsection, for example
 * weapons.abyssal_tidecaller.durability.
 */
package com.ralberex.traveloptics.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Boss weapon options. The weapon tiers read them while the items register, so the spec is bound
 * to its file before registration.
 */
public class WeaponConfig {
	public static final ForgeConfigSpec SPEC;

	/**
	 * Separate from the per-weapon durability values below, which are defined whether this toggle
	 * is on or off.
	 */
	public static ForgeConfigSpec.BooleanValue weaponsShouldBeBreakable;

	/**
	 * Each of the six weapon groups pairs one IntValue durability with DoubleValue multipliers,
	 * and each group is assigned in the same order in the static block.
	 */
	public static ForgeConfigSpec.IntValue abyssalTidecallerDurability;
	public static ForgeConfigSpec.DoubleValue abyssalTidecallerDamageMultiplier;
	public static ForgeConfigSpec.DoubleValue abyssalTidecallerAttackSpeedMultiplier;
	public static ForgeConfigSpec.DoubleValue abyssalTidecallerCastTimeReductionMultiplier;
	public static ForgeConfigSpec.DoubleValue abyssalTidecallerEldritchSpellPowerMultiplier;
	public static ForgeConfigSpec.DoubleValue abyssalTidecallerEnderSpellPowerMultiplier;

	public static ForgeConfigSpec.IntValue chargedSandsDurability;
	public static ForgeConfigSpec.DoubleValue chargedSandsDamageMultiplier;
	public static ForgeConfigSpec.DoubleValue chargedSandsAttackSpeedMultiplier;
	public static ForgeConfigSpec.DoubleValue chargedSandsArcStormDamageMultiplier;
	public static ForgeConfigSpec.DoubleValue chargedSandsHolySpellPowerMultiplier;
	public static ForgeConfigSpec.DoubleValue chargedSandsLightningSpellPowerMultiplier;
	public static ForgeConfigSpec.DoubleValue chargedSandsMaxManaMultiplier;

	public static ForgeConfigSpec.IntValue galenicPolarizerDurability;
	public static ForgeConfigSpec.DoubleValue galenicPolarizerDamageMultiplier;
	public static ForgeConfigSpec.DoubleValue galenicPolarizerAttackSpeedMultiplier;
	public static ForgeConfigSpec.DoubleValue galenicPolarizerCooldownReductionMultiplier;
	public static ForgeConfigSpec.DoubleValue galenicPolarizerLightningSpellPowerMultiplier;

	public static ForgeConfigSpec.IntValue harbingersWrathDurability;
	public static ForgeConfigSpec.DoubleValue harbingersWrathDamageMultiplier;
	public static ForgeConfigSpec.DoubleValue harbingersWrathAttackSpeedMultiplier;
	public static ForgeConfigSpec.DoubleValue harbingersWrathCooldownReductionMultiplier;
	public static ForgeConfigSpec.DoubleValue harbingersWrathLightningSpellPowerMultiplier;

	public static ForgeConfigSpec.IntValue scourgeSandsDurability;
	public static ForgeConfigSpec.DoubleValue scourgeSandsDamageMultiplier;
	public static ForgeConfigSpec.DoubleValue scourgeSandsAttackSpeedMultiplier;
	public static ForgeConfigSpec.DoubleValue scourgeSandsCooldownReductionMultiplier;
	public static ForgeConfigSpec.DoubleValue scourgeSandsEvocationSpellPowerMultiplier;
	public static ForgeConfigSpec.DoubleValue scourgeSandsNatureSpellPowerMultiplier;

	public static ForgeConfigSpec.IntValue thornsOblivionDurability;
	public static ForgeConfigSpec.DoubleValue thornsOblivionDamageMultiplier;
	public static ForgeConfigSpec.DoubleValue thornsOblivionAttackSpeedMultiplier;
	public static ForgeConfigSpec.DoubleValue thornsOblivionEnderSpellPowerMultiplier;
	public static ForgeConfigSpec.DoubleValue thornsOblivionMaxManaMultiplier;
	public static ForgeConfigSpec.DoubleValue thornsOblivionNatureSpellPowerMultiplier;

	/**
	 * These five weapons have no durability entry here, only one damage multiplier each.
	 */
	public static ForgeConfigSpec.DoubleValue gauntletOfExtinctionPrimevalDevourDamageMultiplier;
	public static ForgeConfigSpec.DoubleValue infernalDevastatorBlazingSalvoDamageMultiplier;
	public static ForgeConfigSpec.DoubleValue stellothornDamageMultiplier;
	public static ForgeConfigSpec.DoubleValue theObliteratorOblivionRayDamageMultiplier;
	public static ForgeConfigSpec.DoubleValue voidstrikeReaperDamageMultiplier;

	static {
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
		// Every key below sits inside this section until the pop() just before build().
		builder.comment("Weapon Configs").push("weapons");

		weaponsShouldBeBreakable = builder.comment("Boss weapons lose durability || Default false")
										  .define("weapons_should_be_breakable", false);

		// Each handle is assigned from the helper's return value; a field left unassigned here
		// would stay null, and the first read of it would fail.
		abyssalTidecallerDurability = durability(builder, "abyssal_tidecaller.durability");
		abyssalTidecallerDamageMultiplier = multiplier(builder, "abyssal_tidecaller.damage_multiplier");
		abyssalTidecallerAttackSpeedMultiplier = multiplier(builder, "abyssal_tidecaller.attack_speed_multiplier");
		abyssalTidecallerCastTimeReductionMultiplier = multiplier(builder, "abyssal_tidecaller.cast_time_reduction_multiplier");
		abyssalTidecallerEldritchSpellPowerMultiplier = multiplier(builder, "abyssal_tidecaller.eldritch_spell_power_multiplier");
		abyssalTidecallerEnderSpellPowerMultiplier = multiplier(builder, "abyssal_tidecaller.ender_spell_power_multiplier");

		chargedSandsDurability = durability(builder, "charged_sands.durability");
		chargedSandsDamageMultiplier = multiplier(builder, "charged_sands.damage_multiplier");
		chargedSandsAttackSpeedMultiplier = multiplier(builder, "charged_sands.attack_speed_multiplier");
		chargedSandsArcStormDamageMultiplier = multiplier(builder, "charged_sands.arc_storm_damage_multiplier");
		chargedSandsHolySpellPowerMultiplier = multiplier(builder, "charged_sands.holy_spell_power_multiplier");
		chargedSandsLightningSpellPowerMultiplier = multiplier(builder, "charged_sands.lightning_spell_power_multiplier");
		chargedSandsMaxManaMultiplier = multiplier(builder, "charged_sands.max_mana_multiplier");

		galenicPolarizerDurability = durability(builder, "galenic_polarizer.durability");
		galenicPolarizerDamageMultiplier = multiplier(builder, "galenic_polarizer.damage_multiplier");
		galenicPolarizerAttackSpeedMultiplier = multiplier(builder, "galenic_polarizer.attack_speed_multiplier");
		galenicPolarizerCooldownReductionMultiplier = multiplier(builder, "galenic_polarizer.cooldown_reduction_multiplier");
		galenicPolarizerLightningSpellPowerMultiplier = multiplier(builder, "galenic_polarizer.lightning_spell_power_multiplier");

		harbingersWrathDurability = durability(builder, "harbingers_wrath.durability");
		harbingersWrathDamageMultiplier = multiplier(builder, "harbingers_wrath.damage_multiplier");
		harbingersWrathAttackSpeedMultiplier = multiplier(builder, "harbingers_wrath.attack_speed_multiplier");
		harbingersWrathCooldownReductionMultiplier = multiplier(builder, "harbingers_wrath.cooldown_reduction_multiplier");
		harbingersWrathLightningSpellPowerMultiplier = multiplier(builder, "harbingers_wrath.lightning_spell_power_multiplier");

		// The key segment differs from the field prefix: the file uses scourge_of_the_sands, while
		// the fields say scourgeSands. Search by key when changing one.
		scourgeSandsDurability = durability(builder, "scourge_of_the_sands.durability");
		scourgeSandsDamageMultiplier = multiplier(builder, "scourge_of_the_sands.damage_multiplier");
		scourgeSandsAttackSpeedMultiplier = multiplier(builder, "scourge_of_the_sands.attack_speed_multiplier");
		scourgeSandsCooldownReductionMultiplier = multiplier(builder, "scourge_of_the_sands.cooldown_reduction_multiplier");
		scourgeSandsEvocationSpellPowerMultiplier = multiplier(builder, "scourge_of_the_sands.evocation_spell_power_multiplier");
		scourgeSandsNatureSpellPowerMultiplier = multiplier(builder, "scourge_of_the_sands.nature_spell_power_multiplier");

		// Likewise, thornsOblivion fields map to the thorns_of_oblivion key segment.
		thornsOblivionDurability = durability(builder, "thorns_of_oblivion.durability");
		thornsOblivionDamageMultiplier = multiplier(builder, "thorns_of_oblivion.damage_multiplier");
		thornsOblivionAttackSpeedMultiplier = multiplier(builder, "thorns_of_oblivion.attack_speed_multiplier");
		thornsOblivionEnderSpellPowerMultiplier = multiplier(builder, "thorns_of_oblivion.ender_spell_power_multiplier");
		thornsOblivionMaxManaMultiplier = multiplier(builder, "thorns_of_oblivion.max_mana_multiplier");
		thornsOblivionNatureSpellPowerMultiplier = multiplier(builder, "thorns_of_oblivion.nature_spell_power_multiplier");

		// Three of these keys name a specific damage (primeval_devour, blazing_salvo,
		// oblivion_ray), while stellothorn and voidstrike_reaper use the plain damage_multiplier
		// key.
		gauntletOfExtinctionPrimevalDevourDamageMultiplier = multiplier(builder, "gauntlet_of_extinction.primeval_devour_damage_multiplier");
		infernalDevastatorBlazingSalvoDamageMultiplier = multiplier(builder, "infernal_devastator.blazing_salvo_damage_multiplier");
		stellothornDamageMultiplier = multiplier(builder, "stellothorn.damage_multiplier");
		theObliteratorOblivionRayDamageMultiplier = multiplier(builder, "the_obliterator.oblivion_ray_damage_multiplier");
		voidstrikeReaperDamageMultiplier = multiplier(builder, "voidstrike_reaper.damage_multiplier");

		builder.pop();
		// Built after pop(), so SPEC holds the toggle, the six weapon subsections and the five
		// single-multiplier entries.
		SPEC = builder.build();
	}

	/**
	 * Default 2000 with an inclusive range of 1 to 100000, so zero or a negative durability is
	 * never an accepted value.
	 */
	static ForgeConfigSpec.IntValue durability(ForgeConfigSpec.Builder builder, String path) {
		return builder.comment("Durability || Default 2000").defineInRange(path, 2000, 1, 100000);
	}

	/**
	 * Same comment, default 1.0 and range 0.0..100.0 as SpellsConfig.multiplier, but kept as its
	 * own copy, so editing it changes only the weapon multipliers.
	 */
	static ForgeConfigSpec.DoubleValue multiplier(ForgeConfigSpec.Builder builder, String path) {
		return builder.comment("Multiplier || Default 1.0").defineInRange(path, 1.0, 0.0, 100.0);
	}
}
