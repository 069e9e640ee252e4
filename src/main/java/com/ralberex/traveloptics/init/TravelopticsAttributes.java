package com.ralberex.traveloptics.init;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The aqua school's two attributes, shaped like Iron's spell attributes: a multiplier with base 1,
 * synced to the client so tooltips and the spell book read the same value.
 */
public class TravelopticsAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "traveloptics");

    public static final RegistryObject<Attribute> AQUA_SPELL_POWER = ATTRIBUTES.register("aqua_spell_power",
            () -> new RangedAttribute("attribute.traveloptics.aqua_spell_power", 1.0D, -100.0D, 100.0D).m_22084_(true));
    public static final RegistryObject<Attribute> AQUA_MAGIC_RESIST = ATTRIBUTES.register("aqua_magic_resist",
            () -> new RangedAttribute("attribute.traveloptics.aqua_magic_resist", 1.0D, -100.0D, 100.0D).m_22084_(true));

    /**
     * Players carry both attributes, as they carry Iron's own school attributes.
     */
    private static void addToPlayers(EntityAttributeModificationEvent event) {
        event.add(EntityType.f_20532_, AQUA_SPELL_POWER.get());
        event.add(EntityType.f_20532_, AQUA_MAGIC_RESIST.get());
    }

    public static void register(IEventBus eventBus) {
        ATTRIBUTES.register(eventBus);
        eventBus.addListener(TravelopticsAttributes::addToPlayers);
    }
}
