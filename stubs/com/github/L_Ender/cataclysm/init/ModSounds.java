// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm.init;

import com.github.L_Ender.cataclysm.Cataclysm;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> MOD_SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, Cataclysm.MODID);

    public static final RegistryObject<SoundEvent> MALEDICTUS_BATTLE_CRY = register("maledictus_battle_cry");
    public static final RegistryObject<SoundEvent> HARBINGER_CHARGE_PREPARE = register("harbinger_charge_prepare");
    public static final RegistryObject<SoundEvent> WATCHER_DEATH = register("watcher_death");
    public static final RegistryObject<SoundEvent> SWORD_STOMP = register("sword_stomp");
    public static final RegistryObject<SoundEvent> EMP_ACTIVATED = register("emp_activated");
    public static final RegistryObject<SoundEvent> REMNANT_ROAR = register("remnant_roar");
    public static final RegistryObject<SoundEvent> REMNANT_STOMP = register("remnant_stomp");
    public static final RegistryObject<SoundEvent> SHREDDER_LOOP = register("shredder_loop");

    private static RegistryObject<SoundEvent> register(String name) {
        return MOD_SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation(Cataclysm.MODID, name)));
    }
}
