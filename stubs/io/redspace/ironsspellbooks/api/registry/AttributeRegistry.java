// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class AttributeRegistry {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, IronsSpellbooks.MODID);

    public static final RegistryObject<Attribute> MAX_MANA = register("max_mana", 100, 0, 1000000);
    public static final RegistryObject<Attribute> MANA_REGEN = register("mana_regen", 1, 0, 100);
    public static final RegistryObject<Attribute> COOLDOWN_REDUCTION = register("cooldown_reduction", 1, -100, 100);
    public static final RegistryObject<Attribute> SPELL_POWER = register("spell_power", 1, -100, 100);
    public static final RegistryObject<Attribute> SPELL_RESIST = register("spell_resist", 1, -100, 100);
    public static final RegistryObject<Attribute> CAST_TIME_REDUCTION = register("cast_time_reduction", 1, -100, 100);
    public static final RegistryObject<Attribute> SUMMON_DAMAGE = register("summon_damage", 1, -100, 100);
    public static final RegistryObject<Attribute> CASTING_MOVESPEED = register("casting_movespeed", 1, -100, 100);
    public static final RegistryObject<Attribute> FIRE_SPELL_POWER = register("fire_spell_power", 1, -100, 100);
    public static final RegistryObject<Attribute> ICE_SPELL_POWER = register("ice_spell_power", 1, -100, 100);
    public static final RegistryObject<Attribute> LIGHTNING_SPELL_POWER = register("lightning_spell_power", 1, -100, 100);
    public static final RegistryObject<Attribute> HOLY_SPELL_POWER = register("holy_spell_power", 1, -100, 100);
    public static final RegistryObject<Attribute> ENDER_SPELL_POWER = register("ender_spell_power", 1, -100, 100);
    public static final RegistryObject<Attribute> BLOOD_SPELL_POWER = register("blood_spell_power", 1, -100, 100);
    public static final RegistryObject<Attribute> EVOCATION_SPELL_POWER = register("evocation_spell_power", 1, -100, 100);
    public static final RegistryObject<Attribute> NATURE_SPELL_POWER = register("nature_spell_power", 1, -100, 100);
    /**
     * Unlike the library, no per-school resistance attributes are registered here, so the schools
     * in SchoolRegistry have no resistance attribute to read.
     */
    public static final RegistryObject<Attribute> ELDRITCH_SPELL_POWER = register("eldritch_spell_power", 1, -100, 100);

    private static RegistryObject<Attribute> register(String id, double defaultValue, double min, double max) {
        return ATTRIBUTES.register(id, () -> new RangedAttribute("attribute.irons_spellbooks." + id, defaultValue, min, max).m_22084_(true));
    }

    /** Mod bus: every living entity type gets the magic attributes it lacks. */
    public static void addToEntities(EntityAttributeModificationEvent event) {
        event.getTypes().forEach(type -> ATTRIBUTES.getEntries().forEach(attribute -> {
            if (!event.has(type, attribute.get())) event.add(type, attribute.get());
        }));
    }
}
