// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm.init;

import com.github.L_Ender.cataclysm.Cataclysm;
import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.CustomPoofParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.LightningParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.NotSpinTrailParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.mojang.serialization.Codec;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticle {
    public static final DeferredRegister<ParticleType<?>> PARTICLE = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, Cataclysm.MODID);

    public static final RegistryObject<SimpleParticleType> PHANTOM_WING_FLAME = PARTICLE.register("phantom_wing_flame", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> SMALL_CURSED_FLAME = PARTICLE.register("small_cursed_flame", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> SHOCK_WAVE = PARTICLE.register("shock_wave", () -> new SimpleParticleType(false));
    public static final RegistryObject<ParticleType<CustomPoofParticleOptions>> CUSTOM_POOF = typed("custom_poof", CustomPoofParticleOptions.DESERIALIZER, CustomPoofParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<LightningParticleOptions>> LIGHTNING = typed("lightning", LightningParticleOptions.DESERIALIZER, LightningParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<CircleLightningParticleOptions>> CIRCLE_LIGHTNING = typed("circle_lightning", CircleLightningParticleOptions.DESERIALIZER, CircleLightningParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<RingParticleOptions>> RING = typed("ring", RingParticleOptions.DESERIALIZER, RingParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<RoarParticleOptions>> ROAR = typed("roar", RoarParticleOptions.DESERIALIZER, RoarParticleOptions.CODEC);
    public static final RegistryObject<ParticleType<NotSpinTrailParticleOptions>> NOT_SPIN_TRAIL = typed("not_spin_trail", NotSpinTrailParticleOptions.DESERIALIZER, NotSpinTrailParticleOptions.CODEC);

    private static <T extends ParticleOptions> RegistryObject<ParticleType<T>> typed(String name, ParticleOptions.Deserializer<T> deserializer, Codec<T> codec) {
        return PARTICLE.register(name, () -> new ParticleType<T>(false, deserializer) {
            @Override
            public Codec<T> m_7652_() {
                return codec;
            }
        });
    }
}
