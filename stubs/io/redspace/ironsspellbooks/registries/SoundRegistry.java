// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SoundRegistry {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, IronsSpellbooks.MODID);

    public static final RegistryObject<SoundEvent> ACID_ORB_IMPACT = register("spell.acid_orb.impact");
    public static final RegistryObject<SoundEvent> SUNBEAM_IMPACT = register("spell.sunbeam.impact");
    public static final RegistryObject<SoundEvent> ICE_SPIDER_SWING = register("entity.ice_spider.swing");
    public static final RegistryObject<SoundEvent> FIREFLY_SWARM_ATTACK = register("spell.firefly_swarm.attack");

    private static RegistryObject<SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation(IronsSpellbooks.MODID, name)));
    }
}
