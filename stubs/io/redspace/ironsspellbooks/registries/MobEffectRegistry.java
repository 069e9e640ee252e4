// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.effect.MagicMobEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MobEffectRegistry {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, IronsSpellbooks.MODID);

    /** Rend: -5% armor per level. */
    public static final RegistryObject<MobEffect> REND = MOB_EFFECTS.register("rend", () -> new MagicMobEffect(MobEffectCategory.HARMFUL, 0x4800)
            .m_19472_(Attributes.f_22284_, "f6b4a1f2-3a6e-4d0a-9f3b-5e2f1c7d8a01", -0.05, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final RegistryObject<MobEffect> ABYSSAL_SHROUD = MOB_EFFECTS.register("abyssal_shroud", () -> new MagicMobEffect(MobEffectCategory.BENEFICIAL, 0x1a1a2e));
}
