/*
 * Builds one ForgeConfigSpec in a static block. The builder opens a "client" section, and each
 * define call adds a key with its comment and default and returns a handle, which is stored in a
 * static field. After pop(), the spec is built into SPEC. The handles and SPEC are all set
 * together the first time the class is used, and a handle reports the file's value only once the
 * spec has been registered and loaded.
 */
package com.ralberex.traveloptics.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Client-side options of the overlays and screen effects, registered as a CLIENT config.
 */
public class ClientConfig {
	public static final ForgeConfigSpec SPEC;

	/**
	 * Of the eight toggles, only inCombatDialogueRightAligned defaults to false; the other seven
	 * default to true.
	 */
	public static ForgeConfigSpec.BooleanValue activateScreenFlash;
	public static ForgeConfigSpec.BooleanValue enableReversalOverlay;
	public static ForgeConfigSpec.BooleanValue enableChallengeCompleteBanner;
	public static ForgeConfigSpec.BooleanValue inCombatDialogueRightAligned;
	public static ForgeConfigSpec.BooleanValue armorReplaceXPBars;
	public static ForgeConfigSpec.BooleanValue enableParryImpact;
	public static ForgeConfigSpec.BooleanValue enableImpactFrame;
	public static ForgeConfigSpec.BooleanValue enableChromaticAberration;

	/**
	 * Offsets, each defaulting to 0 and bounded by defineInRange to the same -2000..2000 range.
	 */
	public static ForgeConfigSpec.IntValue reversalOverlayXOffset;
	public static ForgeConfigSpec.IntValue reversalOverlayYOffset;
	public static ForgeConfigSpec.IntValue inCombatDialogueVerticalOffset;
	public static ForgeConfigSpec.IntValue cursedWraithguardXOffset;
	public static ForgeConfigSpec.IntValue cursedWraithguardYOffset;

	static {
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
		// push nests every following key under client, so the file key reads
		// client.activate_screen_flash; the pop() after the last define closes that section.
		builder.comment("Client Configs").push("client");

		activateScreenFlash = builder.comment("Screen flashes from nearby flash sources || Default true")
									 .define("activate_screen_flash", true);
		enableReversalOverlay = builder.comment("Reversal overlay || Default true")
									   .define("enable_reversal_overlay", true);
		// The bounds are inclusive at both ends, and a value in the file that falls outside them
		// is corrected when the config loads rather than kept as written.
		reversalOverlayXOffset = builder.comment("Reversal overlay X offset || Default 0")
										.defineInRange("reversal_overlay_x_offset", 0, -2000, 2000);
		reversalOverlayYOffset = builder.comment("Reversal overlay Y offset || Default 0")
										.defineInRange("reversal_overlay_y_offset", 0, -2000, 2000);
		enableChallengeCompleteBanner = builder.comment("Challenge complete banner || Default true")
											   .define("enable_challenge_complete_banner", true);
		inCombatDialogueRightAligned = builder.comment("In-combat dialogue on the right side || Default false")
											  .define("in_combat_dialogue_right_aligned", false);
		inCombatDialogueVerticalOffset = builder.comment("In-combat dialogue extra vertical offset || Default 0")
												.defineInRange("in_combat_dialogue_vertical_offset", 0, -2000, 2000);
		armorReplaceXPBars = builder.comment("Armor bars replace the experience bar || Default true")
									.define("armor_replace_xp_bars", true);
		cursedWraithguardXOffset = builder.comment("Cursed Wraithguard bar X offset || Default 0")
										  .defineInRange("cursed_wraithguard_x_offset", 0, -2000, 2000);
		cursedWraithguardYOffset = builder.comment("Cursed Wraithguard bar Y offset || Default 0")
										  .defineInRange("cursed_wraithguard_y_offset", 0, -2000, 2000);
		enableParryImpact = builder.comment("Parry and boss break impact effects || Default true")
								   .define("enable_parry_impact", true);
		enableImpactFrame = builder.comment("Impact frames || Default true")
								   .define("enable_impact_frame", true);
		enableChromaticAberration = builder.comment("Chromatic aberration || Default true")
										   .define("enable_chromatic_aberration", true);

		builder.pop();
		// Built last, so SPEC contains every key defined above; a define placed after this line
		// would not be part of the spec.
		SPEC = builder.build();
	}
}
