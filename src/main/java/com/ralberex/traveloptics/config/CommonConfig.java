/*
 * Defines three common options inside a "common" section and builds them into SPEC in one static
 * block, following the same pattern as the other config classes.
 */
package com.ralberex.traveloptics.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common options. blessingReduction is read while the blessed augments register, so the spec is
 * bound to its file before registration.
 */
public class CommonConfig {
	public static final ForgeConfigSpec SPEC;

	public static ForgeConfigSpec.DoubleValue blessingReduction;
	public static ForgeConfigSpec.BooleanValue bossSpawnRequiresStoryProgression;
	public static ForgeConfigSpec.ConfigValue<List<? extends String>> acidRainImmuneEffects;

	static {
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
		builder.comment("Common Configs").push("common");

		// Unlike the multipliers in the other configs, this range admits negative factors, down to
		// -1.0.
		blessingReduction = builder.comment("Factor applied to the reduced attribute of a blessed augment || Default 0.5")
								   .defineInRange("blessing_reduction", 0.5, -1.0, 1.0);
		bossSpawnRequiresStoryProgression = builder.comment("A boss can only be summoned after the story boss before it is killed || Default true")
												   .define("boss_spawn_requires_story_progression", true);
		// Starts empty, and the validator accepts only String entries, so a non-string entry in
		// the file fails validation.
		acidRainImmuneEffects = builder.comment("Beneficial effects (full ids) that acid rain does not strip")
									   .defineList("acid_rain_immune_effects", List.of(), entry -> entry instanceof String);

		builder.pop();
		SPEC = builder.build();
	}
}
