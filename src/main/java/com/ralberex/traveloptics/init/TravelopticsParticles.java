/*
 * Declares the mod's particle types in a deferred register and, on the client, ties each one to
 * the provider that creates its particles. The static fields only queue suppliers when the class
 * loads. The types exist once register(eventBus) has attached PARTICLES to the mod bus and the
 * registry event has fired. ClientProviders calls .get() on those fields, so it depends on that
 * registration having finished before the provider event. Plain and typed types differ only in
 * whether spawning carries an options object.
 */
package com.ralberex.traveloptics.init;

import com.mojang.serialization.Codec;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarNatureParticle;
import com.ralberex.traveloptics.particle.charging_trail.ChargingTrailParticle;
import com.ralberex.traveloptics.particle.charging_trail_depth.ChargingTrailDepthParticle;
import com.ralberex.traveloptics.particle.custom_cozy_smoke.CustomCozySmokeParticle;
import com.ralberex.traveloptics.particle.energy_dust.EnergyDustParticle;
import com.ralberex.traveloptics.particle.jump_indicator.JumpIndicatorParticle;
import com.ralberex.traveloptics.particle.jump_indicator.JumpIndicatorPurpleParticle;
import com.ralberex.traveloptics.particle.reaction_text.ReactionTextParticle;
import com.ralberex.traveloptics.particle.reverse_blastwave.ReverseBlastwaveParticle;
import com.ralberex.traveloptics.particle.simple_sprite.SimpleSpriteParticle;
import com.ralberex.traveloptics.particle.sleep_z.SleepZParticle;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarAquaParticleOptions;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarFireParticleOptions;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarLunaParticleOptions;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarNatureParticleOptions;
import com.ralberex.traveloptics.particle.charging_trail.ChargingTrailParticleOptions;
import com.ralberex.traveloptics.particle.charging_trail_depth.ChargingTrailDepthParticleOptions;
import com.ralberex.traveloptics.particle.custom_cozy_smoke.CustomCozySmokeParticleOptions;
import com.ralberex.traveloptics.particle.energy_dust.EnergyDustParticleOptions;
import com.ralberex.traveloptics.particle.glowing_enchantment.GlowingEnchantmentParticleOptions;
import com.ralberex.traveloptics.particle.jump_indicator.JumpIndicatorParticleOptions;
import com.ralberex.traveloptics.particle.jump_indicator.JumpIndicatorPurpleParticleOptions;
import com.ralberex.traveloptics.particle.reaction_text.ReactionTextParticleOptions;
import com.ralberex.traveloptics.particle.reverse_blastwave.ReverseBlastwaveParticleOptions;
import com.ralberex.traveloptics.particle.sleep_z.SleepZParticleOptions;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every particle type of the mod. Plain types carry no data. Typed ones read and write their
 * options through the options class: the codec for commands and data, the deserializer for the
 * network.
 */
public class TravelopticsParticles {
    /**
     * Every name given to simple or typed becomes traveloptics:<name> here, so each name must be
     * distinct.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "traveloptics");

    /**
     * These ten plain types are listed again in the loop at the end of ClientProviders, and the
     * two lists must stay in step.
     */
    public static final RegistryObject<SimpleParticleType> ACIDIC_SMOKE_PARTICLE = simple("acidic_smoke_particle");
    public static final RegistryObject<SimpleParticleType> ACID_BUBBLE_ENERGY_PARTICLE = simple("acid_bubble_energy_particle");
    public static final RegistryObject<SimpleParticleType> ACID_DROP_ENERGY_PARTICLE = simple("acid_drop_energy_particle");
    public static final RegistryObject<SimpleParticleType> ACID_DROP_PARTICLE = simple("acid_drop_particle");
    public static final RegistryObject<SimpleParticleType> LAVA_DROP_ENERGY_PARTICLE = simple("lava_drop_energy_particle");
    public static final RegistryObject<SimpleParticleType> MOON_BUBBLE_ENERGY = simple("moon_bubble_energy");
    public static final RegistryObject<SimpleParticleType> SANDSTORM = simple("sandstorm");
    public static final RegistryObject<SimpleParticleType> WATER_BUBBLE_ENERGY_PARTICLE = simple("water_bubble_energy_particle");
    public static final RegistryObject<SimpleParticleType> WATER_DROP_ENERGY_PARTICLE = simple("water_drop_energy_particle");
    public static final RegistryObject<SimpleParticleType> WATER_DROP_PARTICLE = simple("water_drop_particle");

    /**
     * Each typed entry pairs an options class's DESERIALIZER and CODEC, so the options class must
     * define both with matching field layouts.
     */
    public static final RegistryObject<ParticleType<ChargingTrailParticleOptions>> CHARGING_TRAIL =
            typed("charging_trail", ChargingTrailParticleOptions.DESERIALIZER, ChargingTrailParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<ChargingTrailDepthParticleOptions>> CHARGING_TRAIL_DEPTH =
            typed("charging_trail_depth", ChargingTrailDepthParticleOptions.DESERIALIZER, ChargingTrailDepthParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<SleepZParticleOptions>> SLEEP_Z =
            typed("sleep_z", SleepZParticleOptions.DESERIALIZER, SleepZParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<EnergyDustParticleOptions>> ENERGY_DUST =
            typed("energy_dust", EnergyDustParticleOptions.DESERIALIZER, EnergyDustParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<CustomCozySmokeParticleOptions>> CUSTOM_COZY_SMOKE =
            typed("custom_cozy_smoke", CustomCozySmokeParticleOptions.DESERIALIZER, CustomCozySmokeParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<ReverseBlastwaveParticleOptions>> REVERSE_BLASTWAVE =
            typed("reverse_blastwave", ReverseBlastwaveParticleOptions.DESERIALIZER, ReverseBlastwaveParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<JumpIndicatorParticleOptions>> JUMP_INDICATOR =
            typed("jump_indicator", JumpIndicatorParticleOptions.DESERIALIZER, JumpIndicatorParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<JumpIndicatorPurpleParticleOptions>> JUMP_INDICATOR_PURPLE =
            typed("jump_indicator_purple", JumpIndicatorPurpleParticleOptions.DESERIALIZER, JumpIndicatorPurpleParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<ReactionTextParticleOptions>> REACTION_TEXT =
            typed("reaction_text", ReactionTextParticleOptions.DESERIALIZER, ReactionTextParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<AnimatedStarNatureParticleOptions>> ANIMATED_STAR_NATURE =
            typed("animated_star_nature", AnimatedStarNatureParticleOptions.DESERIALIZER, AnimatedStarNatureParticleOptions.CODEC);
    /**
     * The fire, aqua and luna stars share the nature star's form; the glowing enchantment carries
     * a colour, a scale, a flag and a lifetime.
     */
    public static final RegistryObject<ParticleType<AnimatedStarFireParticleOptions>> ANIMATED_STAR_FIRE =
            typed("animated_star_fire", AnimatedStarFireParticleOptions.DESERIALIZER, AnimatedStarFireParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<AnimatedStarAquaParticleOptions>> ANIMATED_STAR_AQUA =
            typed("animated_star_aqua", AnimatedStarAquaParticleOptions.DESERIALIZER, AnimatedStarAquaParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<AnimatedStarLunaParticleOptions>> ANIMATED_STAR_LUNA =
            typed("animated_star_luna", AnimatedStarLunaParticleOptions.DESERIALIZER, AnimatedStarLunaParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<GlowingEnchantmentParticleOptions>> GLOWING_ENCHANTMENT =
            typed("glowing_enchantment", GlowingEnchantmentParticleOptions.DESERIALIZER, GlowingEnchantmentParticleOptions.CODEC);

    /**
     * The false argument leaves the type's override-limiter flag off, so these particles are
     * subject to the client's normal particle culling and settings. The lambda runs only when the
     * registry fires, giving each name its own instance.
     */
    private static RegistryObject<SimpleParticleType> simple(String name) {
        return PARTICLES.register(name, () -> new SimpleParticleType(false));
    }

    /**
     * ParticleType cannot be used directly here, so an anonymous subclass captures the
     * deserializer and codec and returns the codec from m_7652_. The annotation silences the
     * deprecation of the Deserializer type. As in simple, the flag passed is false.
     */
    @SuppressWarnings("deprecation")
    private static <T extends ParticleOptions> RegistryObject<ParticleType<T>> typed(String name, ParticleOptions.Deserializer<T> deserializer, Codec<T> codec) {
        return PARTICLES.register(name, () -> new ParticleType<T>(false, deserializer) {
            @Override
            public Codec<T> m_7652_() {
                return codec;
            }
        });
    }

    /**
     * Must be called with the mod event bus during mod setup. Before that the entries stay empty,
     * and any .get() on the fields above fails.
     */
    public static void register(IEventBus eventBus) {
        PARTICLES.register(eventBus);
    }

    /**
     * The client's particle providers, one for each type. The fire, aqua and luna stars are nature
     * stars and the glowing enchantment an energy dust, each over its own sprites; the plain types
     * share one sprite particle. The sprite-set ones get the sprites listed in particles/<name>.json.
     */
    @Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientProviders {
        /**
         * registerSpecial takes one ready-made provider with no sprites, which suits particles
         * that draw without a sprite set. registerSpriteSet takes a factory that receives the
         * loaded SpriteSet and returns the provider.
         */
        @SubscribeEvent
        public static void registerProviders(RegisterParticleProvidersEvent event) {
            event.registerSpecial(CHARGING_TRAIL.get(), new ChargingTrailParticle.Provider());
            event.registerSpecial(CHARGING_TRAIL_DEPTH.get(), new ChargingTrailDepthParticle.Provider());
            event.registerSpecial(REACTION_TEXT.get(), new ReactionTextParticle.Provider());
            event.registerSpriteSet(SLEEP_Z.get(), SleepZParticle.Provider::new);
            event.registerSpriteSet(ANIMATED_STAR_NATURE.get(), AnimatedStarNatureParticle.Provider::new);
            event.registerSpriteSet(ENERGY_DUST.get(), EnergyDustParticle.Provider::new);
            event.registerSpriteSet(CUSTOM_COZY_SMOKE.get(), CustomCozySmokeParticle.Provider::new);
            event.registerSpriteSet(JUMP_INDICATOR.get(), JumpIndicatorParticle.Provider::new);
            event.registerSpriteSet(JUMP_INDICATOR_PURPLE.get(), JumpIndicatorPurpleParticle.Provider::new);
            // This lambda reads only getSize() and getLifetime() from the fire options and repacks
            // them as nature options. For example, size 0.5 and lifetime 20 give a nature particle
            // of size 0.5 living 20 ticks, drawn with the fire type's sprites. Any other field of
            // the fire options is ignored.
            event.registerSpriteSet(ANIMATED_STAR_FIRE.get(), sprites -> (options, level, x, y, z, dx, dy, dz) -> new AnimatedStarNatureParticle(level, x, y, z,
                    sprites, dx, dy, dz, new AnimatedStarNatureParticleOptions(options.getSize(), options.getLifetime())));
            // Same repacking as the fire star. Only the sprite set, taken from the aqua type,
            // differs.
            event.registerSpriteSet(ANIMATED_STAR_AQUA.get(), sprites -> (options, level, x, y, z, dx, dy, dz) -> new AnimatedStarNatureParticle(level, x, y, z,
                    sprites, dx, dy, dz, new AnimatedStarNatureParticleOptions(options.getSize(), options.getLifetime())));
            // Same repacking as the fire star, with the luna type's sprites.
            event.registerSpriteSet(ANIMATED_STAR_LUNA.get(), sprites -> (options, level, x, y, z, dx, dy, dz) -> new AnimatedStarNatureParticle(level, x, y, z,
                    sprites, dx, dy, dz, new AnimatedStarNatureParticleOptions(options.getSize(), options.getLifetime())));
            // Only three values reach the energy dust particle: the options' m_252837_() and
            // m_175813_() results, then getLifetime(). Anything else the glowing enchantment
            // options hold is not forwarded.
            event.registerSpriteSet(GLOWING_ENCHANTMENT.get(), sprites -> (options, level, x, y, z, dx, dy, dz) -> new EnergyDustParticle(level, x, y, z,
                    sprites, dx, dy, dz, new EnergyDustParticleOptions(options.m_252837_(), options.m_175813_(), options.getLifetime())));
            // Reverse blastwave uses its own provider over its sprite set, like the sprite-set
            // entries above.
            event.registerSpriteSet(REVERSE_BLASTWAVE.get(), ReverseBlastwaveParticle.Provider::new);
            // The list names all ten plain types, so each one is drawn by SimpleSpriteParticle
            // with its own sprites. A new plain type must be added here too, since no other line
            // gives it a provider.
            for (RegistryObject<SimpleParticleType> type : List.of(ACIDIC_SMOKE_PARTICLE, ACID_BUBBLE_ENERGY_PARTICLE, ACID_DROP_ENERGY_PARTICLE,
                    ACID_DROP_PARTICLE, LAVA_DROP_ENERGY_PARTICLE, MOON_BUBBLE_ENERGY, SANDSTORM, WATER_BUBBLE_ENERGY_PARTICLE,
                    WATER_DROP_ENERGY_PARTICLE, WATER_DROP_PARTICLE)) {
                event.registerSpriteSet(type.get(), SimpleSpriteParticle.Provider::new);
            }
        }
    }
}
