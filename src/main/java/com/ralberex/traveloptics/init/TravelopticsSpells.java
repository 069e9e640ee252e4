/*
 * Fills Iron's spell registry with the mod's spells under the traveloptics namespace. Each
 * RegistryObject is created while the class initializes. Its supplier, usually a constructor
 * reference, builds the spell only when the registry event fires after the public register has
 * attached SPELLS to the mod bus. Two entries use the private PlainSpell, a spell with an id, a
 * school and a fixed config that casts nothing; they use it so that other code can look up a spell
 * of the right school by id.
 */
package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.api.spells.AbstractUniqueSpell;
import com.ralberex.traveloptics.compat.spells.holy.SolarFlareSpell;
import com.ralberex.traveloptics.compat.spells.nature.EarthshatterSpell;
import com.ralberex.traveloptics.spells.aqua.CatalyticBlastAquaSpell;
import com.ralberex.traveloptics.spells.aqua.EchoOfTheAbyssSpell;
import com.ralberex.traveloptics.spells.aqua.RiftOfWaningMoonSpell;
import com.ralberex.traveloptics.spells.eldritch.ApexHarvestSpell;
import com.ralberex.traveloptics.spells.eldritch.TheForgottenBeastSpell;
import com.ralberex.traveloptics.spells.fire.CatalyticBlastFireSpell;
import com.ralberex.traveloptics.spells.ice.StickySteedSummonSpell;
import com.ralberex.traveloptics.spells.lightning.MagnetronDeploymentSpell;
import com.ralberex.traveloptics.spells.lightning.MechanizedPredatorSpell;
import com.ralberex.traveloptics.spells.nature.BeastBeneathSpell;
import com.ralberex.traveloptics.spells.nature.CatalyticBlastAcidSpell;
import com.ralberex.traveloptics.spells.nature.PrimalPackSpell;
import com.ralberex.traveloptics.spells.nature.PrimordialSteedSpell;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every spell of the mod, in Iron's spell registry. Each id is the path of the spell's own
 * getSpellResource, since Iron's finds a spell by that id.
 */
public class TravelopticsSpells {
    /**
     * Must stay declared above the entries; otherwise static initialization would call register on
     * a null field.
     */
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, "traveloptics");

    /**
     * The first argument is the registry path. When it differs from the path the spell's
     * getSpellResource returns, Iron's lookup by id misses the spell. For example, the id here is
     * rift_of_the_waning_moon, not the class name.
     */
    public static final RegistryObject<AbstractSpell> APEX_HARVEST_SPELL = SPELLS.register("apex_harvest", ApexHarvestSpell::new);
    public static final RegistryObject<AbstractSpell> BEAST_BENEATH_SPELL = SPELLS.register("beast_beneath", BeastBeneathSpell::new);
    public static final RegistryObject<AbstractSpell> CATALYTIC_BLAST_ACID_SPELL = SPELLS.register("catalytic_blast_acid", CatalyticBlastAcidSpell::new);
    public static final RegistryObject<AbstractSpell> CATALYTIC_BLAST_AQUA_SPELL = SPELLS.register("catalytic_blast_aqua", CatalyticBlastAquaSpell::new);
    public static final RegistryObject<AbstractSpell> CATALYTIC_BLAST_FIRE_SPELL = SPELLS.register("catalytic_blast_fire", CatalyticBlastFireSpell::new);
    public static final RegistryObject<AbstractSpell> ECHO_OF_THE_ABYSS_SPELL = SPELLS.register("echo_of_the_abyss", EchoOfTheAbyssSpell::new);
    public static final RegistryObject<AbstractSpell> MAGNETRON_DEPLOYMENT_SPELL = SPELLS.register("magnetron_deployment", MagnetronDeploymentSpell::new);
    public static final RegistryObject<AbstractSpell> MECHANIZED_PREDATOR_SPELL = SPELLS.register("mechanized_predator", MechanizedPredatorSpell::new);
    public static final RegistryObject<AbstractSpell> PRIMAL_PACK_SPELL = SPELLS.register("primal_pack", PrimalPackSpell::new);
    public static final RegistryObject<AbstractSpell> PRIMORDIAL_STEED_SPELL = SPELLS.register("primordial_steed", PrimordialSteedSpell::new);
    /**
     * The id includes "the", unlike the class name, so the spell's own getSpellResource must use
     * this same path.
     */
    public static final RegistryObject<AbstractSpell> RIFT_OF_WANING_MOON_SPELL = SPELLS.register("rift_of_the_waning_moon", RiftOfWaningMoonSpell::new);
    public static final RegistryObject<AbstractSpell> STICKY_STEED_SUMMON_SPELL = SPELLS.register("sticky_steed_summon", StickySteedSummonSpell::new);
    public static final RegistryObject<AbstractSpell> THE_FORGOTTEN_BEAST_SPELL = SPELLS.register("the_forgotten_beast", TheForgottenBeastSpell::new);
    /**
     * Compat spells built on Mowzie's Mobs.
     */
    public static final RegistryObject<AbstractSpell> EARTHSHATTER_SPELL = SPELLS.register("earthshatter", EarthshatterSpell::new);
    public static final RegistryObject<AbstractSpell> SOLAR_FLARE_SPELL = SPELLS.register("solar_flare", SolarFlareSpell::new);
    /**
     * These two have no spell class yet. They stand in the registry so that the tidal grasp
     * effect and the player-owned radioactive tree get their damage source from a spell of the
     * right school.
     */
    public static final RegistryObject<AbstractSpell> TIDAL_GRASP_SPELL = SPELLS.register("tidal_grasp",
            () -> new PlainSpell("tidal_grasp", TravelopticsSchools.AQUA_RESOURCE));
    /**
     * The same pattern with Iron's nature school instead of aqua, which gives
     * traveloptics:descent_of_decay.
     */
    public static final RegistryObject<AbstractSpell> DESCENT_OF_DECAY_SPELL = SPELLS.register("descent_of_decay",
            () -> new PlainSpell("descent_of_decay", SchoolRegistry.NATURE_RESOURCE));

    /**
     * A spell with an id, a school and nothing to cast. Not lootable nor craftable.
     */
    private static class PlainSpell extends AbstractUniqueSpell {
        /**
         * Built once in the constructor and returned unchanged by every call to getSpellResource.
         */
        private final ResourceLocation spellId;
        private final DefaultConfig defaultConfig;

        PlainSpell(String name, ResourceLocation school) {
            this.spellId = new ResourceLocation("traveloptics", name);
            // Legendary minimum rarity, a single level and no cooldown. build() finishes the
            // config once, so every call to getDefaultConfig hands back this same object instead
            // of building a new one.
            this.defaultConfig = new DefaultConfig().setMinRarity(SpellRarity.LEGENDARY).setSchoolResource(school).setMaxLevel(1).setCooldownSeconds(0).build();
        }

        @Override
        public ResourceLocation getSpellResource() {
            return spellId;
        }

        @Override
        public DefaultConfig getDefaultConfig() {
            return defaultConfig;
        }

        @Override
        public CastType getCastType() {
            // Instant is the only cast type here, so the spell never enters a continuous or long
            // cast state.
            return CastType.INSTANT;
        }
    }

    /**
     * Like the sound registry, this must run with the mod bus during mod construction, before any
     * RegistryObject's get() is used.
     */
    public static void register(IEventBus eventBus) {
        SPELLS.register(eventBus);
    }
}
