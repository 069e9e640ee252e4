/*
 * Declares the mod's custom structure processor type in a Forge deferred register, so the game can
 * look up its codec when it reads structure templates.
 */
package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.worldgen.ClearForeignLiquidsProcessor;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class TravelopticsStructureProcessors {
    public static final DeferredRegister<StructureProcessorType<?>> PROCESSORS = DeferredRegister.create(Registries.f_256983_, "traveloptics");

    /**
     * The outer lambda is the register supplier, and the inner one implements
     * StructureProcessorType by returning the processor's codec.
     */
    public static final RegistryObject<StructureProcessorType<ClearForeignLiquidsProcessor>> CLEAR_FOREIGN_LIQUIDS =
            PROCESSORS.register("clear_foreign_liquids", () -> () -> ClearForeignLiquidsProcessor.CODEC);

    /**
     * Must be given the mod event bus early, before the registry events fire.
     */
    public static void register(IEventBus eventBus) {
        PROCESSORS.register(eventBus);
    }
}
