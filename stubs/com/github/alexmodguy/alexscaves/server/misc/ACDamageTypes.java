// Stand-in for Alex's Caves: plain, enough for this mod to run.
package com.github.alexmodguy.alexscaves.server.misc;

import com.github.alexmodguy.alexscaves.AlexsCaves;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public class ACDamageTypes {
    public static final ResourceKey<DamageType> ACID = key("acid");
    public static final ResourceKey<DamageType> RADIATION = key("radiation");
    public static final ResourceKey<DamageType> SPIRIT_DINOSAUR = key("spirit_dinosaur");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(AlexsCaves.MODID, name));
    }

    /** Puts the three damage types into the damage-type registry (done by the mod's constructor). */
    public static void register() {
        // Writes the three types straight into a built-in registry from code, each with exhaustion
        // 0.1, whereas Minecraft loads damage types from data packs as a dynamic registry.
        Registry<DamageType> registry = BuiltInRegistries.registry(Registries.f_268580_);
        for (String name : java.util.List.of("acid", "radiation", "spirit_dinosaur"))
            Registry.m_122965_(registry, new ResourceLocation(AlexsCaves.MODID, name), new DamageType(name, 0.1F));
    }

    public static DamageSource causeSpiritDinosaurDamage(RegistryAccess registryAccess, Entity source) {
        return new DamageSource(registryAccess.m_175515_(Registries.f_268580_).m_246971_(SPIRIT_DINOSAUR), source);
    }
}
