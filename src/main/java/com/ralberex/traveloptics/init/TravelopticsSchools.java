package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The aqua school, registered with Iron's school registry. Spells name it by AQUA_RESOURCE in their
 * default config.
 */
public class TravelopticsSchools {
    public static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(SchoolRegistry.SCHOOL_REGISTRY_KEY, "traveloptics");

    public static final ResourceLocation AQUA_RESOURCE = new ResourceLocation("traveloptics", "aqua");

    /**
     * Focus items are those tagged traveloptics:aqua_focus. Power and resistance come from
     * TravelopticsAttributes, and aqua spells deal the traveloptics:aqua_magic damage type.
     */
    public static final RegistryObject<SchoolType> AQUA = SCHOOLS.register("aqua", () -> new SchoolType(
            AQUA_RESOURCE,
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("traveloptics", "aqua_focus")),
            Component.m_237115_("school.traveloptics.aqua").m_6270_(Style.f_131099_.m_178520_(0x76D3F6)),
            LazyOptional.of(TravelopticsAttributes.AQUA_SPELL_POWER::get),
            LazyOptional.of(TravelopticsAttributes.AQUA_MAGIC_RESIST::get),
            LazyOptional.of(TravelopticsSounds.TSUNAMI_CAST::get),
            TravelopticsDamageTypes.AQUA_MAGIC));

    public static void register(IEventBus eventBus) {
        SCHOOLS.register(eventBus);
    }
}
