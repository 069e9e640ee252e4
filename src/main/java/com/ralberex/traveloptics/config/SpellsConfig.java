/*
 * Builds SPEC from two sections in one static block. "spells" holds three summon-limit toggles;
 * then pop() returns to the root and "staffs" holds ten multipliers and a recast toggle. Every
 * multiplier is made by the multiplier helper, so all ten share the same comment, default and
 * range.
 */
package com.ralberex.traveloptics.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Spell and staff options. The staff tiers read the multipliers when their classes load, during
 * item registration, so the spec is bound to its file before registration.
 */
public class SpellsConfig {
	public static final ForgeConfigSpec SPEC;

	/**
	 * All three default to false, so summon limits stay off unless the file turns them on.
	 */
	public static ForgeConfigSpec.BooleanValue limitKaijuSummons;
	public static ForgeConfigSpec.BooleanValue limitGroupSummons;
	public static ForgeConfigSpec.BooleanValue limitMinibossSummons;

	public static ForgeConfigSpec.DoubleValue stormEmpressStaffDamageMultiplier;
	public static ForgeConfigSpec.DoubleValue stormEmpressStaffAttackSpeedMultiplier;
	public static ForgeConfigSpec.DoubleValue stormEmpressStaffAquaSpellPowerMultiplier;
	public static ForgeConfigSpec.DoubleValue stormEmpressStaffLightningSpellPowerMultiplier;
	public static ForgeConfigSpec.DoubleValue stormEmpressStaffManaRegenMultiplier;

	public static ForgeConfigSpec.DoubleValue titanlordScepterDamageMultiplier;
	public static ForgeConfigSpec.DoubleValue titanlordScepterAttackSpeedMultiplier;
	public static ForgeConfigSpec.DoubleValue titanlordScepterSpellPowerMultiplier;
	public static ForgeConfigSpec.DoubleValue titanlordScepterCooldownReductionMultiplier;
	public static ForgeConfigSpec.DoubleValue titanlordScepterManaRegenMultiplier;
	public static ForgeConfigSpec.BooleanValue titanlordScepterGrantRecast;

	static {
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
		builder.comment("Spell Configs").push("spells");

		// The 128-block radius appears only in the comment text; no value in this spec sets it.
		limitKaijuSummons = builder.comment("Only one behemoth summon at a time within 128 blocks || Default false")
								   .define("limit_kaiju_summons", false);
		limitGroupSummons = builder.comment("Only one group summon at a time within 128 blocks || Default false")
								   .define("limit_group_summons", false);
		limitMinibossSummons = builder.comment("Only one elite summon at a time within 128 blocks || Default false")
									  .define("limit_miniboss_summons", false);
		// Closes "spells" before "staffs" is opened; without this pop the staff keys would nest
		// inside spells.
		builder.pop();

		builder.comment("Staff Configs").push("staffs");
		// The dots split the path into nested sections, so this key lands at
		// staffs.storm_empress_staff.damage_multiplier.
		stormEmpressStaffDamageMultiplier = multiplier(builder, "storm_empress_staff.damage_multiplier");
		stormEmpressStaffAttackSpeedMultiplier = multiplier(builder, "storm_empress_staff.attack_speed_multiplier");
		stormEmpressStaffAquaSpellPowerMultiplier = multiplier(builder, "storm_empress_staff.aqua_spell_power_multiplier");
		stormEmpressStaffLightningSpellPowerMultiplier = multiplier(builder, "storm_empress_staff.lightning_spell_power_multiplier");
		stormEmpressStaffManaRegenMultiplier = multiplier(builder, "storm_empress_staff.mana_regen_multiplier");
		titanlordScepterDamageMultiplier = multiplier(builder, "titanlord_scepter.damage_multiplier");
		titanlordScepterAttackSpeedMultiplier = multiplier(builder, "titanlord_scepter.attack_speed_multiplier");
		titanlordScepterSpellPowerMultiplier = multiplier(builder, "titanlord_scepter.spell_power_multiplier");
		titanlordScepterCooldownReductionMultiplier = multiplier(builder, "titanlord_scepter.cooldown_reduction_multiplier");
		titanlordScepterManaRegenMultiplier = multiplier(builder, "titanlord_scepter.mana_regen_multiplier");
		// The only staff option that is not a multiplier, so it is defined inline with its own
		// comment.
		titanlordScepterGrantRecast = builder.comment("Titanlord Scepters grant a recast || Default true")
											 .define("titanlord_scepter.grant_recast", true);
		builder.pop();
		SPEC = builder.build();
	}

	/**
	 * Shared by all ten staff multipliers: default 1.0 and an inclusive range of 0.0..100.0, so
	 * zero is accepted but negatives are not. It is a separate copy of WeaponConfig.multiplier, so
	 * changing one leaves the other as it is.
	 */
	static ForgeConfigSpec.DoubleValue multiplier(ForgeConfigSpec.Builder builder, String path) {
		return builder.comment("Multiplier || Default 1.0").defineInRange(path, 1.0, 0.0, 100.0);
	}
}
