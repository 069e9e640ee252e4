// Stand-in for the maker's spell library (com.ralberex.spelllib): plain, enough for this mod to run.
package com.ralberex.spelllib.init;

import com.ralberex.spelllib.SpellLib;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Multiplier attributes (base 1.0) that players carry. */
public class GSLAttributeRegistry {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, SpellLib.MODID);

    public static final RegistryObject<Attribute> HEALING_RECEIVED = register("healing_received");
    public static final RegistryObject<Attribute> MAGIC_PROJECTILE_DAMAGE = register("magic_projectile_damage");
    public static final RegistryObject<Attribute> SPELL_CRIT_CHANCE = register("spell_crit_chance");
    public static final RegistryObject<Attribute> SPELL_CRIT_DAMAGE = register("spell_crit_damage");
    public static final RegistryObject<Attribute> ELEMENTAL_PERMEABILITY = register("elemental_permeability");

    private static RegistryObject<Attribute> register(String name) {
        return ATTRIBUTES.register(name, () -> new RangedAttribute("attribute." + SpellLib.MODID + "." + name, 1.0D, 0.0D, 100.0D).m_22084_(true));
    }

    public static void addToPlayers(EntityAttributeModificationEvent event) {
        for (RegistryObject<Attribute> attribute : java.util.List.of(HEALING_RECEIVED, MAGIC_PROJECTILE_DAMAGE, SPELL_CRIT_CHANCE, SPELL_CRIT_DAMAGE, ELEMENTAL_PERMEABILITY))
            event.add(EntityType.f_20532_, attribute.get());
    }
}
