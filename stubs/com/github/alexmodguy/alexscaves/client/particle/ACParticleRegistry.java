// Stand-in for Alex's Caves: plain, enough for this mod to run.
package com.github.alexmodguy.alexscaves.client.particle;

import com.github.alexmodguy.alexscaves.AlexsCaves;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ACParticleRegistry {
    public static final DeferredRegister<ParticleType<?>> DEF_REG = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, AlexsCaves.MODID);

    public static final RegistryObject<SimpleParticleType> UNDERZEALOT_EXPLOSION = register("underzealot_explosion");
    public static final RegistryObject<SimpleParticleType> COLORED_DUST = register("colored_dust");
    public static final RegistryObject<SimpleParticleType> CONVERSION_CRUCIBLE_EXPLOSION = register("conversion_crucible_explosion");
    public static final RegistryObject<SimpleParticleType> MAGNET_LIGHTNING = register("magnet_lightning");
    public static final RegistryObject<SimpleParticleType> SCARLET_SHIELD_LIGHTNING = register("scarlet_shield_lightning");
    public static final RegistryObject<SimpleParticleType> AMBER_EXPLOSION = register("amber_explosion");
    public static final RegistryObject<SimpleParticleType> TEPHRA_SMALL = register("tephra_small");
    public static final RegistryObject<SimpleParticleType> TEPHRA = register("tephra");
    public static final RegistryObject<SimpleParticleType> BIG_SPLASH = register("big_splash");

    private static RegistryObject<SimpleParticleType> register(String name) {
        return DEF_REG.register(name, () -> new SimpleParticleType(false));
    }
}
