/*
 * Defines one Forge config spec for augment tuning and provides a way to bind a spec to a file on
 * disk. A static initializer runs once when the class is first used. It builds every entry under
 * an "augments" section and stores each returned value handle in a public static field. Each
 * augment gets integer operation selectors limited to 1-3 and double magnitudes, most limited to
 * -1.0..1.0. loadConfig then attaches a spec to a file-backed config, so the handles read what the
 * file holds instead of the built-in defaults.
 */
package com.ralberex.traveloptics.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;

import java.io.File;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The fields are public static handles meant to be read from outside this class, which is why the
 * annotation is on the class.
 */
@SuppressWarnings("unused")
public class AugmentConfig {
	/**
	 * Assigned exactly once, at the end of the static block, after every define and the closing
	 * pop, so the built spec contains all entries.
	 */
	public static final ForgeConfigSpec AUGMENT_SPEC;

	/* Balance Augments */
	public static ForgeConfigSpec.DoubleValue balanceMythicNatureSpellPower;
	/**
	 * The "Mythic" doubles are magnitudes; calling get() on a handle returns the configured value
	 * once the spec is loaded, or the default otherwise.
	 */
	public static ForgeConfigSpec.DoubleValue balanceMythicEnderSpellPower;
	public static ForgeConfigSpec.DoubleValue balanceMythicEldritchSpellPower;

	/**
	 * Operation handles hold 1, 2 or 3, which the header text ties to ADDITION, MULTIPLY_BASE and
	 * MULTIPLY_TOTAL in that order.
	 */
	public static ForgeConfigSpec.IntValue balanceNatureSpellPowerOperation;
	public static ForgeConfigSpec.IntValue balanceEnderSpellPowerOperation;
	public static ForgeConfigSpec.IntValue balanceEldritchSpellPowerOperation;

	/* Bruteforce Augments */
	public static ForgeConfigSpec.DoubleValue bruteforceMythicAttackDamage;
	/**
	 * Bruteforce has one attack-damage magnitude and one generic spell-power magnitude, each
	 * paired with its own operation field below.
	 */
	public static ForgeConfigSpec.DoubleValue bruteforceMythicSpellPower;

	/**
	 * Each operation field pairs by name with the Mythic value of the same attribute in its group,
	 * for example bruteforceAttackDamageOperation with bruteforceMythicAttackDamage.
	 */
	public static ForgeConfigSpec.IntValue bruteforceAttackDamageOperation;
	public static ForgeConfigSpec.IntValue bruteforceSpellPowerOperation;


	/* Chaos Augments */
	public static ForgeConfigSpec.DoubleValue chaosMythicEldritchSpellPower;
	/**
	 * Chaos has two spell-power magnitudes plus an armor magnitude.
	 */
	public static ForgeConfigSpec.DoubleValue chaosMythicEnderSpellPower;
	public static ForgeConfigSpec.DoubleValue chaosMythicArmor;

	/**
	 * The three Chaos operation fields line up one-to-one with the three Chaos magnitudes above.
	 */
	public static ForgeConfigSpec.IntValue chaosEldritchSpellPowerOperation;
	public static ForgeConfigSpec.IntValue chaosEnderSpellPowerOperation;
	public static ForgeConfigSpec.IntValue chaosArmorOperation;

	/* Equilibrium Augments */
	public static ForgeConfigSpec.DoubleValue equilibriumMythicBloodSpellPower;
	/**
	 * Equilibrium has two magnitudes, blood and fire spell power.
	 */
	public static ForgeConfigSpec.DoubleValue equilibriumMythicFireSpellPower;

	public static ForgeConfigSpec.IntValue equilibriumBloodSpellPowerOperation;
	public static ForgeConfigSpec.IntValue equilibriumFireSpellPowerOperation;

	/* Frigid Flame Augments */
	public static ForgeConfigSpec.DoubleValue frigidFlameMythicIceSpellPower;
	public static ForgeConfigSpec.DoubleValue frigidFlameMythicFireSpellPower;
	/**
	 * Unlike most magnitudes, max mana is not limited to -1..1; its range in the static block is
	 * -800..800.
	 */
	public static ForgeConfigSpec.DoubleValue frigidFlameMythicMaxMana;

	public static ForgeConfigSpec.IntValue frigidFlameIceSpellPowerOperation;
	public static ForgeConfigSpec.IntValue frigidFlameFireSpellPowerOperation;
	/**
	 * Defaults to 1 rather than the usual 2, matching the flat-sized max-mana magnitude.
	 */
	public static ForgeConfigSpec.IntValue frigidFlameMaxManaOperation;

	/* Lifedrain Augments */
	public static ForgeConfigSpec.DoubleValue lifedrainMythicBloodSpellPower;
	public static ForgeConfigSpec.DoubleValue lifedrainMythicNatureSpellPower;
	/**
	 * Lifedrain pairs two spell-power magnitudes with a max-health magnitude.
	 */
	public static ForgeConfigSpec.DoubleValue lifedrainMythicMaxHealth;

	public static ForgeConfigSpec.IntValue lifedrainBloodSpellPowerOperation;
	public static ForgeConfigSpec.IntValue lifedrainNatureSpellPowerOperation;
	/**
	 * Lifedrain's three operation fields map one-to-one onto its three magnitudes.
	 */
	public static ForgeConfigSpec.IntValue lifedrainMaxHealthOperation;

	/* Oblivion Augments */
	public static ForgeConfigSpec.DoubleValue oblivionMythicEnderSpellPower;
	public static ForgeConfigSpec.DoubleValue oblivionMythicEldritchSpellPower;

	public static ForgeConfigSpec.IntValue oblivionEnderSpellPowerOperation;
	public static ForgeConfigSpec.IntValue oblivionEldritchSpellPowerOperation;

	/* Riftcore Augments */
	public static ForgeConfigSpec.DoubleValue riftcoreMythicEnderSpellPower;
	public static ForgeConfigSpec.DoubleValue riftcoreMythicEldritchSpellPower;
	/**
	 * The Riftcore cooldown-reduction magnitude defaults to a negative value, while its two
	 * spell-power magnitudes default to positive ones.
	 */
	public static ForgeConfigSpec.DoubleValue riftcoreMythicCooldownReduction;

	public static ForgeConfigSpec.IntValue riftcoreEnderSpellPowerOperation;
	public static ForgeConfigSpec.IntValue riftcoreEldritchSpellPowerOperation;
	/**
	 * The three Riftcore operation fields line up with the three Riftcore magnitudes above.
	 */
	public static ForgeConfigSpec.IntValue riftcoreCooldownReductionOperation;

	/* Sacred Void Augments */
	public static ForgeConfigSpec.DoubleValue sacredVoidMythicEvocationSpellPower;
	public static ForgeConfigSpec.DoubleValue sacredVoidMythicHolySpellPower;

	public static ForgeConfigSpec.IntValue sacredVoidEvocationSpellPowerOperation;
	public static ForgeConfigSpec.IntValue sacredVoidHolySpellPowerOperation;

	/* Thunderbolt Augments */
	public static ForgeConfigSpec.DoubleValue thunderboltMythicLightningSpellPower;
	public static ForgeConfigSpec.DoubleValue thunderboltMythicNatureSpellPower;

	public static ForgeConfigSpec.IntValue thunderboltLightningSpellPowerOperation;
	public static ForgeConfigSpec.IntValue thunderboltNatureSpellPowerOperation;

	/* Volcana Augments */
	public static ForgeConfigSpec.DoubleValue volcanaMythicIceSpellPower;
	public static ForgeConfigSpec.DoubleValue volcanaMythicFireSpellPower;

	public static ForgeConfigSpec.IntValue volcanaIceSpellPowerOperation;
	public static ForgeConfigSpec.IntValue volcanaFireSpellPowerOperation;

	/* Refreshment Augments */
	public static ForgeConfigSpec.DoubleValue refreshmentMythicIceSpellPower;
	public static ForgeConfigSpec.DoubleValue refreshmentMythicAquaSpellPower;
	/**
	 * Refreshment is a three-magnitude group: ice, aqua and fire spell power.
	 */
	public static ForgeConfigSpec.DoubleValue refreshmentMythicFireSpellPower;

	public static ForgeConfigSpec.IntValue refreshmentIceSpellPowerOperation;
	public static ForgeConfigSpec.IntValue refreshmentAquaSpellPowerOperation;
	/**
	 * The Refreshment operation fields follow the same 1-3 rule as every other group.
	 */
	public static ForgeConfigSpec.IntValue refreshmentFireSpellPowerOperation;

	static {
		// The builder is local, so it exists only while the spec is being built; every handle must
		// be obtained from it before build() is called.
		ForgeConfigSpec.Builder AUGMENT_SPEC_BUILDER = new ForgeConfigSpec.Builder();
		// The comment calls before push apply to the "augments" section, and every later define
		// sits inside it until the matching pop.
		AUGMENT_SPEC_BUILDER.comment("Augment Configs")
							.comment("When fiddling with Attribute Operations, make sure you use " +
									 "numbers between 1-3.")
							.comment("1.ADDITION 2.MULTIPLY_BASE 3.MULTIPLY_TOTAL")
							.push("augments");

		/* Balance Augments */
		balanceNatureSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
				"Operation for Nature spell power || Balance || Default 2")
								.defineInRange("balance.nature_spell_power_operation",
											   2,
											   1,
											   3);
		// Every operation entry uses the same shape: default 2, lower bound 1, upper bound 3.
		balanceEnderSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for Ender spell power || Balance || Default 2")
								.defineInRange("balance.ender_spell_power_operation",
											   2,
											   1,
											   3);
		// Because the section is pushed, the dotted path here ends up in the file as
		// augments.balance.eldritch_spell_power_operation.
		balanceEldritchSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
				"Operation for Eldritch spell power || Balance || Default 2")
								.defineInRange("balance.eldritch_spell_power_operation",
											   2,
											   1,
											   3);

		// The Mythic values use a separate "balance_mythic" subsection, so they sit apart from the
		// "balance" operation entries in the file. Because the default 0.4 is a double, Java picks
		// the double overload of defineInRange and widens the int bounds -1 and 1 to -1.0 and 1.0,
		// giving a DoubleValue.
		balanceMythicNatureSpellPower = AUGMENT_SPEC_BUILDER.comment(
																"Nature Spell Power || Default 0.4")
															.defineInRange(
																"balance_mythic.nature_spell_power",
																0.4,
																-1,
																1);

		// A negative default is allowed because the lower bound is -1; here -0.2 sits inside [-1,
		// 1].
		balanceMythicEnderSpellPower = AUGMENT_SPEC_BUILDER.comment(
																"Ender Spell Power || Default -0.20")
															.defineInRange(
																"balance_mythic.ender_spell_power",
																-0.2,
																-1,
																1);

		// The concatenation is a compile-time constant, so the path equals
		// "balance_mythic.eldritch_spell_power".
		balanceMythicEldritchSpellPower = AUGMENT_SPEC_BUILDER.comment(
																  "Eldritch Spell Power || Default -0.20")
															  .defineInRange(
																  "balance_mythic" + ".eldritch_spell_power",
																  -0.2,
																  -1,
																  1);

		/* Bruteforce Augments */
		bruteforceAttackDamageOperation =
			AUGMENT_SPEC_BUILDER.comment(
									"Operation for raw attack damage || Bruteforce || Default 2")
								.defineInRange("bruteforce.attack_damage_operation",
											   2,
											   1,
											   3);
		// This single operation governs the generic spell-power magnitude of Bruteforce.
		bruteforceSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for spell power || Bruteforce || Default 2")
								.defineInRange("bruteforce.spell_power_operation",
											   2,
											   1,
											   3);

		// Default 0.4 lies inside [-1.0, 1.0]; any value within those bounds is accepted.
		bruteforceMythicAttackDamage =
			AUGMENT_SPEC_BUILDER.comment("Attack Damage || Default 0.4")
								.defineInRange("bruteforce_mythic.attack_damage", 0.4, -1.0, 1.0);

		// A negative default paired with the positive attack-damage default makes the two
		// Bruteforce magnitudes pull in opposite directions.
		bruteforceMythicSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Spell Power || Default -0.4")
								.defineInRange("bruteforce_mythic.spell_power", -0.4, -1.0, 1.0);

		/* Chaos Augments */
		chaosEldritchSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for eldritch spell power || Chaos || Default 2")
								.defineInRange("chaos.eldritch_spell_power_operation",
											   2,
											   1,
											   3);
		// The ender operation is independent of the eldritch one, so each can use a different 1-3
		// value.
		chaosEnderSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for ender spell power || Chaos || Default 2")
								.defineInRange("chaos.ender_spell_power_operation",
											   2,
											   1,
											   3);
		// Armor gets its own operation, separate from the spell-power operations in the same
		// group.
		chaosArmorOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for armor || Chaos || Default 2")
								.defineInRange("chaos.armor_operation",
											   2,
											   1,
											   3);
		// The two Chaos spell-power defaults are both positive, at 0.20 each.
		chaosMythicEldritchSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Eldritch Spell Power || Default 0.20")
								.defineInRange("chaos_mythic.eldritch_spell_power", 0.20, -1.0,
											   1.0);
		// Same bounds as every other spell-power magnitude: -1.0 to 1.0.
		chaosMythicEnderSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Ender Spell Power || Default 0.20")
								.defineInRange("chaos_mythic.ender_spell_power", 0.20, -1.0, 1.0);
		// With the defaults, the two positive spell-power values are offset by -0.4 on armor.
		chaosMythicArmor =
			AUGMENT_SPEC_BUILDER.comment("Armor || Default -0.4")
								.defineInRange("chaos_mythic.armor", -0.4, -1.0, 1.0);
		/* Equilibrium Augments */
		equilibriumBloodSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for blood spell power || Equilibrium || Default 2")
								.defineInRange("equilibrium.blood_spell_power_operation",
											   2,
											   1,
											   3);
		// The fire operation is defined separately from the blood operation, even though both
		// default to 2.
		equilibriumFireSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for fire spell power || Equilibrium || Default 2")
								.defineInRange("equilibrium.fire_spell_power_operation",
											   2,
											   1,
											   3);
		// Blood takes the positive default of 0.4.
		equilibriumMythicBloodSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Blood Spell Power || Default 0.4")
								.defineInRange("equilibrium_mythic.blood_spell_power", 0.4, -1.0,
											   1.0);

		// Fire takes the negative default of -0.4, mirroring the blood value above.
		equilibriumMythicFireSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Fire Spell Power || Default -0.4")
								.defineInRange("equilibrium_mythic.fire_spell_power", -0.4, -1.0,
											   1.0);

		/* Frigid Flame Augments */
		frigidFlameIceSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for ice spell power || Frigid Flame || Default 2")
								.defineInRange("frigid_flame.ice_spell_power_operation",
											   2,
											   1,
											   3);
		// Both Frigid Flame spell-power operations default to 2.
		frigidFlameFireSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for fire spell power || Frigid Flame || Default 2")
								.defineInRange("frigid_flame.fire_spell_power_operation",
											   2,
											   1,
											   3);
		// This is the only operation entry whose default is 1 instead of 2; its bounds stay 1..3.
		frigidFlameMaxManaOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for max mana || Frigid Flame || Default 1")
								.defineInRange("frigid_flame.max_mana_operation",
											   1,
											   1,
											   3);
		// Ice and fire here both default to 0.20, unlike Volcana, which splits them into opposite
		// signs.
		frigidFlameMythicIceSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Ice Spell Power || Default 0.20")
								.defineInRange("frigid_flame_mythic.ice_spell_power", 0.20, -1.0, 1.0);

		// The positive 0.20 default matches the ice magnitude above.
		frigidFlameMythicFireSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Fire Spell Power || Default 0.20")
								.defineInRange("frigid_flame_mythic.fire_spell_power", 0.20, -1.0,
											   1.0);

		// The wider bounds let a value such as -150.0 pass validation; the same number would fall
		// outside the -1..1 range used by the other magnitudes.
		frigidFlameMythicMaxMana =
			AUGMENT_SPEC_BUILDER.comment("Max Mana || Default -150")
								.defineInRange("frigid_flame_mythic.max_mana", -150.0, -800.0,
											   800.0);

		/* Lifedrain Augments */
		lifedrainBloodSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for blood spell power || Lifedrain || Default 2")
								.defineInRange("lifedrain.blood_spell_power_operation",
											   2,
											   1,
											   3);
		// Nature operation, independent of the blood operation above.
		lifedrainNatureSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for nature spell power || Lifedrain || Default 2")
								.defineInRange("lifedrain.nature_spell_power_operation",
											   2,
											   1,
											   3);
		// Max health keeps default 2, unlike Frigid Flame's max-mana operation, which defaults to
		// 1.
		lifedrainMaxHealthOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for max health || Lifedrain || Default 2")
								.defineInRange("lifedrain.max_health_operation",
											   2,
											   1,
											   3);
		// The literal 0.2 here and the 0.20 in the comment string are the same value.
		lifedrainMythicBloodSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Blood Spell Power || Default 0.20")
								.defineInRange("lifedrain_mythic.blood_spell_power", 0.2, -1.0,
											   1.0);

		// The same positive default as the Lifedrain blood magnitude.
		lifedrainMythicNatureSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Nature Spell Power || Default 0.20")
								.defineInRange("lifedrain_mythic.nature_spell_power", 0.2, -1.0,
											   1.0);

		// Max health is a fraction limited to [-1.0, 1.0], not a flat range like max mana.
		lifedrainMythicMaxHealth =
			AUGMENT_SPEC_BUILDER.comment("Max Health || Default -0.4")
								.defineInRange("lifedrain_mythic.max_health", -0.4, -1.0, 1.0);

		/* Oblivion Augments */
		oblivionEnderSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for ender spell power || Oblivion || Default 2")
								.defineInRange("oblivion.ender_spell_power_operation",
											   2,
											   1,
											   3);
		// Oblivion defines ender first, then eldritch, each with default 2.
		oblivionEldritchSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for eldritch spell power || Oblivion || Default 2")
								.defineInRange("oblivion.eldritch_spell_power_operation",
											   2,
											   1,
											   3);
		// Ender gets the positive default of 0.4.
		oblivionMythicEnderSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Ender Spell Power || Default 0.4")
								.defineInRange("oblivion_mythic.ender_spell_power", 0.4, -1.0, 1.0);

		// Eldritch gets the negative default of -0.4, the reverse of the Balance group's signs for
		// ender and eldritch.
		oblivionMythicEldritchSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Eldritch Spell Power || Default -0.4")
								.defineInRange("oblivion_mythic.eldritch_spell_power", -0.4, -1.0, 1.0);

		/* Riftcore Augments */
		riftcoreEnderSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for ender spell power || Riftcore || Default 2")
								.defineInRange("riftcore.ender_spell_power_operation",
											   2,
											   1,
											   3);
		// The eldritch operation follows the same 1..3 bounds as the ender one.
		riftcoreEldritchSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for eldritch spell power || Riftcore || Default 2")
								.defineInRange("riftcore.eldritch_spell_power_operation",
											   2,
											   1,
											   3);
		// Cooldown reduction has its own operation, separate from the spell-power operations.
		riftcoreCooldownReductionOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for cooldown reduction || Riftcore || Default 2")
								.defineInRange("riftcore.cooldown_reduction_operation",
											   2,
											   1,
											   3);
		// Riftcore's two spell-power magnitudes default to 0.20 each.
		riftcoreMythicEnderSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Ender Spell Power || Default 0.20")
								.defineInRange("riftcore_mythic.ender_spell_power", 0.20, -1.0,
											   1.0);

		// Same 0.20 default and bounds as the ender value above.
		riftcoreMythicEldritchSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Eldritch Spell Power || Default 0.20")
								.defineInRange("riftcore_mythic.eldritch_spell_power", 0.20, -1.0,
											   1.0);

		// This negative default offsets the two positive spell-power defaults within Riftcore.
		riftcoreMythicCooldownReduction =
			AUGMENT_SPEC_BUILDER.comment("Cooldown Reduction || Default -0.4")
								.defineInRange("riftcore_mythic.cooldown_reduction", -0.4, -1.0,
											   1.0);
		/* Sacred Void Augments */
		sacredVoidEvocationSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for Evocation spell power || Sacred Void || Default 2")
								.defineInRange("sacred_void.evocation_spell_power_operation",
											   2,
											   1,
											   3);
		// The Holy operation mirrors the Evocation one: default 2, bounds 1..3.
		sacredVoidHolySpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for Holy spell power || Sacred Void || Default 2")
								.defineInRange("sacred_void.holy_spell_power_operation",
											   2,
											   1,
											   3);
		// Evocation gets the positive default of 0.4.
		sacredVoidMythicEvocationSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Evocation Spell Power || Default 0.4")
								.defineInRange("sacred_void_mythic.evocation_spell_power", 0.4,
											   -1.0, 1.0);

		// Holy gets the negative default of -0.4.
		sacredVoidMythicHolySpellPower =
			AUGMENT_SPEC_BUILDER.comment("Holy Spell Power || Default -0.4")
								.defineInRange("sacred_void_mythic.holy_spell_power", -0.4, -1.0,
											   1.0);

		/* Thunderbolt Augments */
		thunderboltLightningSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for Lightning spell power || Thunderbolt || Default 2")
								.defineInRange(
									"thunderbolt" + ".lightning_spell_power_operation",
									2,
									1,
									3);
		// This concatenation also folds at compile time, into
		// "thunderbolt.nature_spell_power_operation".
		thunderboltNatureSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for Nature spell power || Thunderbolt || Default 2")
								.defineInRange(
									"thunderbolt" + ".nature_spell_power_operation",
									2,
									1,
									3);
		// Lightning gets the positive default of 0.4.
		thunderboltMythicLightningSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Lightning Spell Power || Default 0.4")
								.defineInRange("thunderbolt_mythic.lightning_spell_power", 0.4,
											   -1.0, 1.0);

		// Nature gets the negative default of -0.4 within Thunderbolt.
		thunderboltMythicNatureSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Nature Spell Power || Default -0.4")
								.defineInRange("thunderbolt_mythic.nature_spell_power", -0.4, -1.0,
											   1.0);

		/* Volcana Augments */
		volcanaFireSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for Fire spell power || Volcana || Default 2")
								.defineInRange("volcana.fire_spell_power_operation",
											   2,
											   1,
											   3);
		// The comment text "Default " + "2" folds into one constant string, the same as the other
		// entries.
		volcanaIceSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for Ice spell power || Volcana || Default " + "2")
								.defineInRange("volcana.ice_spell_power_operation",
											   2,
											   1,
											   3);
		// Fire gets the positive default of 0.4 in Volcana.
		volcanaMythicFireSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Fire Spell Power || Default 0.4")
								.defineInRange("volcana_mythic.fire_spell_power", 0.4, -1.0, 1.0);

		// Ice gets the negative default of -0.4 in Volcana.
		volcanaMythicIceSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Ice Spell Power || Default -0.4")
								.defineInRange("volcana_mythic.ice_spell_power", -0.4, -1.0, 1.0);

		/* Refreshment Augments */
		refreshmentAquaSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for Aqua spell power || Volcana || Default 2")
								.defineInRange("refreshment.aqua_spell_power_operation",
											   2,
											   1,
											   3);
		// The entry path uses the "refreshment" prefix, so it lands in the refreshment subsection.
		refreshmentIceSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for Ice spell power || Volcana || Default " + "2")
								.defineInRange("refreshment.ice_spell_power_operation",
											   2,
											   1,
											   3);
		// Third Refreshment operation, default 2.
		refreshmentFireSpellPowerOperation =
			AUGMENT_SPEC_BUILDER.comment(
					"Operation for Fire spell power || Volcana || Default 2")
								.defineInRange("refreshment.fire_spell_power_operation",
											   2,
											   1,
											   3);
		// Aqua and ice default to 0.2, and fire below defaults to -0.4.
		refreshmentMythicAquaSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Aqua Spell Power || Default 0.2")
								.defineInRange("refreshment_mythic.aqua_spell_power", 0.2, -1.0, 1.0);

		// Same bounds as the other spell-power magnitudes.
		refreshmentMythicIceSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Ice Spell Power || Default 0.2")
								.defineInRange("refreshment_mythic.ice_spell_power", 0.2, -1.0, 1.0);

		// The one negative default in Refreshment.
		refreshmentMythicFireSpellPower =
			AUGMENT_SPEC_BUILDER.comment("Fire Spell Power || Default -0.4")
								.defineInRange("refreshment_mythic.fire_spell_power", -0.4, -1.0,
											   1.0);

		// Closes the "augments" section opened by push, so the builder is back at the root when
		// the spec is built.
		AUGMENT_SPEC_BUILDER.pop();
		// Building freezes the definitions; the handles stored above become readable through this
		// spec once a config is attached to it.
		AUGMENT_SPEC = AUGMENT_SPEC_BUILDER.build();
	}

	/**
	 * Binds any spec passed in, not only AUGMENT_SPEC, to the file at path; NightConfig picks the
	 * file format from the file's extension.
	 */
	public static void loadConfig(ForgeConfigSpec config, String path) {
		// sync makes file operations run synchronously, autosave writes back on every change, and
		// REPLACE overwrites the file rather than appending to it.
		final CommentedFileConfig file =
			CommentedFileConfig.builder(new File(path))
							   .sync()
							   .autosave()
							   .writingMode(WritingMode.REPLACE)
							   .build();
		// The file must be read before it is attached, so the spec sees the stored values instead
		// of an empty config.
		file.load();
		// After this call, each handle defined on the spec reads its value from the attached file
		// config; because autosave is on, changes made to that config are written straight back to
		// disk.
		config.setConfig(file);
	}
}
