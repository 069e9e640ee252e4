/*
 * Mod entry point, constructed once per game load. The constructor first picks the side's proxy
 * and runs its init. It then binds four config specs to their files and registers the client spec
 * with Forge, hands the mod event bus to each registry holder, and adds the setup and tooltip
 * listeners. Forge later fires common setup, which registers network messages and queues the
 * criteria trigger. On the client it also fires client setup, which queues boss screens, dialogue
 * characters and fog hooks.
 */
package com.ralberex.traveloptics;

import com.mojang.logging.LogUtils;
import com.ralberex.traveloptics.config.AugmentConfig;
import com.ralberex.traveloptics.config.ClientConfig;
import com.ralberex.traveloptics.config.CommonConfig;
import com.ralberex.traveloptics.config.SpellsConfig;
import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.effects.AstralSenseEffect;
import com.ralberex.traveloptics.effects.AstralSenseTreasureEffect;
import com.ralberex.traveloptics.init.TravelopticsAugments;
import com.ralberex.traveloptics.init.TravelopticsBlessedAugments;
import com.ralberex.traveloptics.init.TravelopticsBlocks;
import com.ralberex.traveloptics.init.TravelopticsCriteriaTriggers;
import com.ralberex.traveloptics.init.TravelopticsBossScreens;
import com.ralberex.traveloptics.init.TravelopticsDialogueCharacters;
import com.ralberex.traveloptics.init.TravelopticsAttributes;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsSchools;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.init.TravelopticsSpells;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.api.capability.PlayerStoryProgressionProvider;
import com.ralberex.traveloptics.api.render.tooltip.ClientTalentCurioTooltip;
import com.ralberex.traveloptics.api.tooltip.TalentCurioTooltip;
import com.ralberex.traveloptics.init.TravelopticsStructureProcessors;
import com.ralberex.traveloptics.mixins.client.FogRendererAccessor;

import java.nio.file.Path;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

@Mod(TravelopticsMod.MODID)
public class TravelopticsMod {
	public static final String MODID = "traveloptics";
	public static final Logger LOGGER = LogUtils.getLogger();
	/**
	 * Static and mutable: it is assigned in the constructor, and code such as
	 * TravelopticsBossInfo.setRenderType calls through it, so it is null until this mod has been
	 * constructed.
	 */
	public static CommonProxy PROXY;

	public TravelopticsMod() {
		IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
		// safeRunForDist runs the first supplier on a physical client and the second on a
		// dedicated server, so client-only proxy code is not loaded on servers.
		PROXY = DistExecutor.safeRunForDist(() -> ClientProxy::new, () -> CommonProxy::new);
		// Init runs before any registry or listener below is set up.
		PROXY.init();

		// The item suppliers and weapon tiers read these while items register, before Forge loads
		// registered configs, so they are bound to their files here.
		Path configDir = FMLPaths.CONFIGDIR.get();
		// The same loader serves all four specs; each file name is resolved against Forge's config
		// directory.
		AugmentConfig.loadConfig(AugmentConfig.AUGMENT_SPEC, configDir.resolve("traveloptics-augments.toml").toString());
		AugmentConfig.loadConfig(CommonConfig.SPEC, configDir.resolve("traveloptics-common.toml").toString());
		AugmentConfig.loadConfig(SpellsConfig.SPEC, configDir.resolve("traveloptics-spells.toml").toString());
		AugmentConfig.loadConfig(WeaponConfig.SPEC, configDir.resolve("traveloptics-weapons.toml").toString());
		// Unlike the four files above, the client spec goes through Forge's normal registration,
		// so Forge loads it later in its own config phase.
		ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC, "traveloptics-client.toml");

		TravelopticsBlocks.register(modEventBus);
		TravelopticsItems.register(modEventBus);
		TravelopticsAugments.ITEMS.register(modEventBus);
		TravelopticsBlessedAugments.ITEMS.register(modEventBus);
		TravelopticsStructureProcessors.register(modEventBus);
		TravelopticsEntities.register(modEventBus);
		TravelopticsParticles.register(modEventBus);
		TravelopticsSounds.register(modEventBus);
		TravelopticsEffects.register(modEventBus);
		TravelopticsAttributes.register(modEventBus);
		TravelopticsSchools.register(modEventBus);
		TravelopticsSpells.register(modEventBus);

		modEventBus.addListener(this::commonSetup);
		modEventBus.addListener(this::clientSetup);
		modEventBus.addListener(this::registerTooltips);
		// Registers the story progression data type as a capability when Forge fires
		// RegisterCapabilitiesEvent; PlayerStoryProgressionProvider.STORY_PROGRESSION depends on
		// it.
		modEventBus.addListener(PlayerStoryProgressionProvider::register);
	}

	private void clientSetup(FMLClientSetupEvent event) {
		// enqueueWork defers the block to the main thread after the parallel setup phase, so these
		// shared lists and registries are not changed from worker threads.
		event.enqueueWork(() -> {
			TravelopticsBossScreens.registerAll();
			TravelopticsDialogueCharacters.registerAll();
			// The accessor exposes the renderer's mob-effect fog list; adding the two functions
			// lets both astral sense effects change the fog.
			FogRendererAccessor.getMobEffectFog().add(new AstralSenseEffect.AstralSenseFogFunction());
			FogRendererAccessor.getMobEffectFog().add(new AstralSenseTreasureEffect.AstralSenseFogFunction());
		});
	}

	private void registerTooltips(RegisterClientTooltipComponentFactoriesEvent event) {
		// Pairs the server-side tooltip data type with the client component that draws it.
		event.register(TalentCurioTooltip.class, ClientTalentCurioTooltip::new);
	}

	private void commonSetup(FMLCommonSetupEvent event) {
		// Messages are registered directly on the setup thread; only the trigger registration
		// below is queued.
		TravelopticsMessages.register();
		// Adds the mod's criteria trigger to vanilla's trigger registry on the main thread.
		event.enqueueWork(() -> CriteriaTriggers.m_10595_(TravelopticsCriteriaTriggers.EVENT));
	}
}
