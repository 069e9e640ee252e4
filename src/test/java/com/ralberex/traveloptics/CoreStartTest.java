/*
 * Runs Launcher.boot once and checks parts of the mod's common setup against that one shared
 * server. The checks cover the registry report, the augment config's write-and-reload round trip,
 * and the flicker lamp's states and saved data. They also cover the liquid-clearing processor
 * decoded from empty JSON, and the advancements granted by two entity interactions. Because the
 * level is shared, the lamp and advancement tests remove what they placed, and the config test
 * points the config back at the game's own file.
 */
package com.ralberex.traveloptics;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.ralberex.traveloptics.entity.misc.lab_computer.LabComputerEntity;
import com.ralberex.traveloptics.entity.mobs.snow_fox.SnowFoxEntity;
import com.ralberex.traveloptics.blocks.FlickerRedstoneLampBlock;
import com.ralberex.traveloptics.blocks.FlickerRedstoneLampBlockEntity;
import com.ralberex.traveloptics.config.AugmentConfig;
import com.ralberex.traveloptics.init.TravelopticsBlocks;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsStructureProcessors;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start and the common parts joined to it: configs, the lamp, the processor, the advancements. */
class CoreStartTest {
	@BeforeAll
	static void boot() {
		Launcher.boot();
	}

	@Test
	void bootRegistersTheModsObjectsByKind() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Launcher.report(new PrintStream(out, true));
		String report = out.toString();
		assertTrue(report.contains("traveloptics"), report);
		// Takes the first report line that, once trimmed, starts with the kind plus a space, and
		// requires it to mention traveloptics. The space stops minecraft:block from matching the
		// minecraft:block_entity_type line. With no matching line, orElse gives an empty string
		// and the assertion fails with the full report.
		for (String kind : List.of("minecraft:item", "minecraft:block", "minecraft:block_entity_type", "minecraft:worldgen/structure_processor")) {
			String line = report.lines().filter(l -> l.trim().startsWith(kind + " ")).findFirst().orElse("");
			assertTrue(line.contains("traveloptics"), kind + " in " + report);
		}
	}

	@Test
	void augmentConfigWritesDefaultsAndReadsAChangedFile(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("augments.toml");
		// No file exists at this path yet, so loading writes the defaults there; reading the file
		// back shows them.
		AugmentConfig.loadConfig(AugmentConfig.AUGMENT_SPEC, file.toString());
		String written = Files.readString(file);
		assertTrue(written.contains("nature_spell_power = 0.4"), written);
		assertEquals(0.4, AugmentConfig.balanceMythicNatureSpellPower.get(), 1e-9);

		// Sets the value to 0.25 and the operation code to 7, which is outside the codes 1 to 3.
		// The new value must be read, and the code must fall back to 2.
		Files.writeString(file, written.replace("nature_spell_power = 0.4", "nature_spell_power = 0.25")
				.replace("nature_spell_power_operation = 2", "nature_spell_power_operation = 7"));
		AugmentConfig.loadConfig(AugmentConfig.AUGMENT_SPEC, file.toString());
		assertEquals(0.25, AugmentConfig.balanceMythicNatureSpellPower.get(), 1e-9);
		// Only the codes 1 to 3 name an operation: another one falls back to the default.
		assertEquals(2, AugmentConfig.balanceNatureSpellPowerOperation.get());
		// Points the config back at the game's own file so later tests do not read the temporary
		// values.
		AugmentConfig.loadConfig(AugmentConfig.AUGMENT_SPEC, FMLPaths.CONFIGDIR.get().resolve("traveloptics-augments.toml").toString());
	}

	@Test
	void poweredLampFlickersAndGoesDarkWithoutPower() {
		ServerLevel level = Launcher.serverLevel();
		BlockPos lamp = new BlockPos(1000, 64, 1000);
		BlockPos power = lamp.m_7494_();
		level.m_46597_(lamp, TravelopticsBlocks.FLICKER_REDSTONE_LAMP.get().m_49966_());
		level.m_46597_(power, Blocks.f_50330_.m_49966_());

		Set<Boolean> litSeen = new HashSet<>();
		// Over 200 single ticks the lamp must stay flickering and show both lit and unlit at least
		// once. A lamp stuck on or off leaves one value out of the set.
		for (int i = 0; i < 200; i++) {
			Launcher.tickServer(1);
			BlockState state = level.m_8055_(lamp);
			assertTrue(state.m_61143_(FlickerRedstoneLampBlock.FLICKERING));
			litSeen.add(state.m_61143_(FlickerRedstoneLampBlock.LIT));
		}
		assertEquals(Set.of(true, false), litSeen);
		// A neighbour update while lit leaves the flicker running.
		while (!level.m_8055_(lamp).m_61143_(FlickerRedstoneLampBlock.LIT)) Launcher.tickServer(1);
		level.m_46597_(lamp.m_7918_(1, 0, 0), Blocks.f_50069_.m_49966_());
		assertTrue(level.m_8055_(lamp).m_61143_(FlickerRedstoneLampBlock.LIT));

		// Replacing the power block and running a single tick must clear both LIT and FLICKERING.
		level.m_46597_(power, Blocks.f_50016_.m_49966_());
		Launcher.tickServer(1);
		BlockState dark = level.m_8055_(lamp);
		assertFalse(dark.m_61143_(FlickerRedstoneLampBlock.LIT));
		assertFalse(dark.m_61143_(FlickerRedstoneLampBlock.FLICKERING));

		FlickerRedstoneLampBlockEntity entity = (FlickerRedstoneLampBlockEntity) level.m_7702_(lamp);
		// After power loss the save must hold Initialized true and TicksUntilNextUpdate 1. Loading
		// it into a fresh block entity must save back an equal tag, so every field written is also
		// read.
		CompoundTag saved = entity.m_187480_();
		assertTrue(saved.m_128471_("Initialized"));
		assertEquals(1, saved.m_128451_("TicksUntilNextUpdate"));
		FlickerRedstoneLampBlockEntity copy = new FlickerRedstoneLampBlockEntity(lamp, dark);
		copy.m_142466_(saved);
		assertEquals(saved, copy.m_187480_());
		level.m_46597_(lamp, Blocks.f_50016_.m_49966_());
	}

	@Test
	void clearForeignLiquidsProcessesATemplateBlockThroughItsRegisteredCodec() {
		// Decodes the processor through the codec registered for its type from an empty JSON
		// object, so the codec must accept no fields. orElseThrow fails the test if parsing fails.
		StructureProcessor processor = TravelopticsStructureProcessors.CLEAR_FOREIGN_LIQUIDS.get().m_74472_()
				.parse(JsonOps.INSTANCE, new JsonObject()).result().orElseThrow();
		BlockPos pos = new BlockPos(2, 3, 4);
		StructureTemplate.StructureBlockInfo stone = new StructureTemplate.StructureBlockInfo(pos, Blocks.f_50069_.m_49966_(), null);
		ServerLevel level = Launcher.serverLevel();
		// Stone must come back as the very same object. A block info with an empty tag must come
		// out with a state passing m_60795_ and the same position.
		assertSame(stone, processor.m_7382_(level, BlockPos.f_121853_, BlockPos.f_121853_, stone, stone, null));
		StructureTemplate.StructureBlockInfo air = new StructureTemplate.StructureBlockInfo(pos, Blocks.f_50016_.m_49966_(), new CompoundTag());
		StructureTemplate.StructureBlockInfo out = processor.m_7382_(level, BlockPos.f_121853_, BlockPos.f_121853_, air, air, null);
		assertTrue(out.f_74676_().m_60795_());
		assertEquals(pos, out.f_74675_());
	}

	@Test
	void pettingTheFoxThenOpeningTheComputerGrantsTheirAdvancementsInTurn() {
		ServerLevel level = Launcher.serverLevel();
		// A fresh player starts with an empty granted list, so the fox's grant must be its only
		// entry and the computer's must be second.
		ServerPlayer player = new ServerPlayer(Launcher.server(), level, "Advancer");
		level.m_8834_(player);
		SnowFoxEntity fox = TravelopticsEntities.SNOW_FOX.get().m_20615_(level);
		LabComputerEntity computer = TravelopticsEntities.LAB_COMPUTER.get().m_20615_(level);
		level.m_7967_(fox);
		level.m_7967_(computer);
		player.m_20260_(true);
		fox.m_6096_(player, InteractionHand.MAIN_HAND);
		assertEquals(List.of(new ResourceLocation("traveloptics", "pet_snow_fox")), player.m_8960_().granted);
		player.m_20260_(false);
		computer.m_6096_(player, InteractionHand.MAIN_HAND);
		assertEquals(new ResourceLocation("traveloptics", "access_lab_computer"), player.m_8960_().granted.get(1));
		// Removes both entities and the player, and takes the player off the server's list so
		// later tests find no leftover player.
		for (Entity e : List.of(fox, computer, player)) e.m_146870_();
		Launcher.server().m_6846_().m_11286_(player);
	}
}
