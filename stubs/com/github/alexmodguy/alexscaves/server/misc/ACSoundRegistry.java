// Stand-in for Alex's Caves: plain, enough for this mod to run.
package com.github.alexmodguy.alexscaves.server.misc;

import com.github.alexmodguy.alexscaves.AlexsCaves;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ACSoundRegistry {
    public static final DeferredRegister<SoundEvent> DEF_REG = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, AlexsCaves.MODID);

    public static final RegistryObject<SoundEvent> SEA_STAFF_CAST = register("sea_staff_cast");
    public static final RegistryObject<SoundEvent> FORSAKEN_SCREECH = register("forsaken_screech");
    public static final RegistryObject<SoundEvent> FORSAKEN_SPAWN = register("forsaken_spawn");
    public static final RegistryObject<SoundEvent> HULLBREAKER_IDLE = register("hullbreaker_idle");
    public static final RegistryObject<SoundEvent> HULLBREAKER_HURT = register("hullbreaker_hurt");
    public static final RegistryObject<SoundEvent> GUM_WORM_IDLE = register("gum_worm_idle");
    public static final RegistryObject<SoundEvent> GUM_WORM_HURT = register("gum_worm_hurt");
    public static final RegistryObject<SoundEvent> MAGNETRON_ASSEMBLE = register("magnetron_assemble");
    public static final RegistryObject<SoundEvent> MAGNETRON_STEP = register("magnetron_step");
    public static final RegistryObject<SoundEvent> TREMORSAURUS_ROAR = register("tremorsaurus_roar");
    public static final RegistryObject<SoundEvent> TREMORSAURUS_HURT = register("tremorsaurus_hurt");
    public static final RegistryObject<SoundEvent> LUXTRUCTOSAURUS_ROAR = register("luxtructosaurus_roar");
    public static final RegistryObject<SoundEvent> ATLATITAN_HURT = register("atlatitan_hurt");
    public static final RegistryObject<SoundEvent> CANIAC_SWING = register("caniac_swing");
    public static final RegistryObject<SoundEvent> DEEP_ONE_MAGE_ADMIRE = register("deep_one_mage_admire");

    private static RegistryObject<SoundEvent> register(String name) {
        return DEF_REG.register(name, () -> SoundEvent.m_262824_(new ResourceLocation(AlexsCaves.MODID, name)));
    }
}
