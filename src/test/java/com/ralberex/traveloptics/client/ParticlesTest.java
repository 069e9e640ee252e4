/*
 * Checks every typed particle option of the mod in two ways. The first test round-trips each entry
 * of OPTIONS through its type's codec (JSON), its network form and its command text, comparing the
 * results by the bytes net writes. The second test spawns one particle of every traveloptics type
 * into the client level, checks which Particle class each provider built, and ticks until all of
 * them have expired. Both tests need the game booted once by boot. They also need OPTIONS and the
 * kinds list in the second test to stay index-aligned.
 */
package com.ralberex.traveloptics.client;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.mojang.brigadier.StringReader;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.ralberex.traveloptics.particle.animated_star.*;
import com.ralberex.traveloptics.particle.charging_trail.*;
import com.ralberex.traveloptics.particle.charging_trail_depth.*;
import com.ralberex.traveloptics.particle.custom_cozy_smoke.*;
import com.ralberex.traveloptics.particle.energy_dust.*;
import com.ralberex.traveloptics.particle.glowing_enchantment.GlowingEnchantmentParticleOptions;
import com.ralberex.traveloptics.particle.jump_indicator.*;
import com.ralberex.traveloptics.particle.reaction_text.*;
import com.ralberex.traveloptics.particle.reverse_blastwave.*;
import com.ralberex.traveloptics.particle.simple_sprite.SimpleSpriteParticle;
import com.ralberex.traveloptics.particle.sleep_z.*;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.launch.Launcher;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ParticlesTest {
    /** One option of every typed particle, with values that print exactly in the two-decimal command text. */
    static final List<ParticleOptions> OPTIONS = List.of(
            new ChargingTrailParticleOptions(1f, 0.5f, 0.25f, 20, true, false, 1.5f),
            new ChargingTrailDepthParticleOptions(0.25f, 1f, 0.5f, 30, false, true, 2f),
            new SleepZParticleOptions(0x88CCFF, 1.5f, 0.25f, 40),
            new AnimatedStarNatureParticleOptions(1.25f, 21),
            new AnimatedStarFireParticleOptions(1.5f, 22),
            new AnimatedStarAquaParticleOptions(1.75f, 23),
            new AnimatedStarLunaParticleOptions(2f, 24),
            new EnergyDustParticleOptions(new Vector3f(1f, 0.5f, 0f), 1.5f, 30),
            new CustomCozySmokeParticleOptions(1.5f, 0.25f, 60),
            new ReverseBlastwaveParticleOptions(new Vector3f(0.5f, 0.25f, 1f), 3f),
            new JumpIndicatorParticleOptions(1.5f, 20, 10, 2f),
            new JumpIndicatorPurpleParticleOptions(2.5f, 15, 5, 1f),
            new ReactionTextParticleOptions("elemental_interaction.traveloptics.cryostorm", 0xFFFFFF, 0x3366FF, 1.5f, 30, 2f, 4),
            new GlowingEnchantmentParticleOptions(new Vector3f(0.5f, 1f, 0.75f), 1.25f, true, 35));

    @BeforeAll
    static void boot() {
        Launcher.boot();
    }

    /**
     * The bytes m_7711_ writes serve as the equality check, so the tests need no equals method on
     * the option classes. The buffer is fresh on each call, so one option's bytes never mix with
     * another's.
     */
    static byte[] net(ParticleOptions options) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        options.m_7711_(buf);
        return buf.array();
    }

    @SuppressWarnings("unchecked")
    @Test
    void everyOptionRoundTripsThroughItsCodecNetworkAndCommandForms() throws Exception {
        for (ParticleOptions options : OPTIONS) {
            // The unchecked cast types the codec and the deserializer as taking ParticleOptions,
            // so the same option object can be passed back into them.
            ParticleType<ParticleOptions> type = (ParticleType<ParticleOptions>) options.m_6012_();
            String name = BuiltInRegistries.PARTICLE_TYPE.m_7981_(type).toString();
            byte[] bytes = net(options);
            Codec<ParticleOptions> codec = type.m_7652_();
            // Encoding must succeed; orElseThrow fails the test when the codec yields only an
            // error.
            JsonElement json = codec.encodeStart(JsonOps.INSTANCE, options).result().orElseThrow();
            // The decoded option is compared to the original by its written bytes, and the JSON
            // goes into the failure message.
            assertArrayEquals(bytes, net(codec.parse(JsonOps.INSTANCE, json).result().orElseThrow()), name + " codec " + json);
            // Reads the bytes back with the type's m_123743_ deserializer and writes them again;
            // equal arrays mean the network form loses nothing.
            assertArrayEquals(bytes, net(type.m_123743_().m_6507_(type, new FriendlyByteBuf(bytes))), name + " network");
            String text = options.m_5942_();
            // The command text must begin with the registry name and a space. OPTIONS uses values
            // that print exactly at two decimals, so parsing the text can reproduce them.
            assertTrue(text.startsWith(name + " "), text);
            // The substring drops the name but keeps the leading space, and the reader starts from
            // that space.
            assertArrayEquals(bytes, net(type.m_123743_().m_5739_(type, new StringReader(text.substring(name.length())))), text);
        }
        // Counts the traveloptics particle types that are not SimpleParticleType. Requiring this
        // to equal OPTIONS.size() (14) makes a new typed particle fail here until an option for it
        // is added.
        assertEquals(OPTIONS.size(), BuiltInRegistries.PARTICLE_TYPE.m_6566_().stream().filter(id -> id.m_135827_().equals("traveloptics"))
                .filter(id -> !(BuiltInRegistries.PARTICLE_TYPE.m_7745_(id) instanceof SimpleParticleType)).count());
    }

    @Test
    void everyTypeHasAProviderWhoseParticleLivesOutItsLifetime() {
        // Index i holds the Particle class expected from OPTIONS.get(i). All four animated star
        // options expect AnimatedStarNatureParticle, and the glowing enchantment option expects
        // EnergyDustParticle.
        List<Class<? extends Particle>> kinds = List.of(ChargingTrailParticle.class, ChargingTrailDepthParticle.class, SleepZParticle.class,
                AnimatedStarNatureParticle.class, AnimatedStarNatureParticle.class, AnimatedStarNatureParticle.class, AnimatedStarNatureParticle.class,
                EnergyDustParticle.class, CustomCozySmokeParticle.class, ReverseBlastwaveParticle.class, JumpIndicatorParticle.class,
                JumpIndicatorPurpleParticle.class, ReactionTextParticle.class, EnergyDustParticle.class);
        // Insertion order is kept, and the class-order check below depends on it.
        Map<ParticleOptions, Class<? extends Particle>> made = new LinkedHashMap<>();
        for (int i = 0; i < OPTIONS.size(); i++) made.put(OPTIONS.get(i), kinds.get(i));
        for (ResourceLocation id : BuiltInRegistries.PARTICLE_TYPE.m_6566_()) {
            // Each simple traveloptics type goes in as its own options value and is expected to
            // build a SimpleSpriteParticle.
            if (id.m_135827_().equals("traveloptics") && BuiltInRegistries.PARTICLE_TYPE.m_7745_(id) instanceof SimpleParticleType simple)
                made.put(simple, SimpleSpriteParticle.class);
        }
        // The 14 typed options plus the simple types make 24 entries, which fixes the number of
        // simple types at ten.
        assertEquals(24, made.size());

        ParticleEngine engine = Minecraft.m_91087_().f_91061_;
        ClientLevel level = Launcher.clientLevel();
        // Clearing first leaves only this test's particles in the engine list.
        engine.particles.clear();
        // Spawns one particle per entry in map order with identical arguments, so any difference
        // comes only from the options.
        made.forEach((options, kind) -> level.m_6493_(options, true, 6000, 70, 0, 6004, 72, 0));
        // The engine must hold one particle per entry, of the expected class and in spawn order. A
        // missing provider, or one that builds the wrong class, breaks this.
        assertEquals(List.copyOf(made.values()), engine.particles.stream().map(Object::getClass).toList());
        // Three client ticks, each followed by a frame at partial tick 0.5, also run every
        // particle's rendering.
        for (int i = 0; i < 3; i++) {
            Launcher.tickClient(1);
            Minecraft.m_91087_().renderFrame(0.5f);
        }
        // None of the particles may expire within those three ticks.
        assertEquals(made.size(), engine.particles.size(), "all still alive");
        // Another 200 ticks must end every lifetime and leave the engine list empty.
        Launcher.tickClient(200);
        assertEquals(List.of(), engine.particles);
    }
}
