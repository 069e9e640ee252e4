// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm.init;

import com.github.L_Ender.cataclysm.Cataclysm;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffect {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, Cataclysm.MODID);

    public static final RegistryObject<MobEffect> EFFECTABYSSAL_CURSE = EFFECTS.register("abyssal_curse", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x1E1C4F) {});
    /**
     * With no overrides this stun does nothing, while Cataclysm's stun stops its target moving.
     */
    public static final RegistryObject<MobEffect> EFFECTSTUN = EFFECTS.register("stun", () -> new MobEffect(MobEffectCategory.HARMFUL, 0xFFF089) {});
}
