// Stand-in for Alex's Caves: plain, enough for this mod to run.
package com.github.alexmodguy.alexscaves.server.potion;

import com.github.alexmodguy.alexscaves.AlexsCaves;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ACEffectRegistry {
    public static final DeferredRegister<MobEffect> DEF_REG = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, AlexsCaves.MODID);

    /**
     * Bare effects that do nothing each tick, unlike Alex's Caves' own.
     */
    public static final RegistryObject<MobEffect> STUNNED = DEF_REG.register("stunned", () -> new MobEffect(MobEffectCategory.HARMFUL, 0xFFF6B2) {});
    public static final RegistryObject<MobEffect> IRRADIATED = DEF_REG.register("irradiated", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x8CFF00) {});
}
