// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;
import net.minecraftforge.registries.RegistryObject;

/** The school registry; mods add schools with DeferredRegister.create(SCHOOL_REGISTRY_KEY, modid). */
public class SchoolRegistry {
    public static final ResourceKey<Registry<SchoolType>> SCHOOL_REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation(IronsSpellbooks.MODID, "schools"));
    public static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(SCHOOL_REGISTRY_KEY, IronsSpellbooks.MODID);
    public static final Supplier<IForgeRegistry<SchoolType>> REGISTRY = SCHOOLS.makeRegistry(RegistryBuilder::new);

    public static final ResourceLocation FIRE_RESOURCE = new ResourceLocation(IronsSpellbooks.MODID, "fire");
    public static final ResourceLocation ICE_RESOURCE = new ResourceLocation(IronsSpellbooks.MODID, "ice");
    public static final ResourceLocation LIGHTNING_RESOURCE = new ResourceLocation(IronsSpellbooks.MODID, "lightning");
    public static final ResourceLocation HOLY_RESOURCE = new ResourceLocation(IronsSpellbooks.MODID, "holy");
    public static final ResourceLocation NATURE_RESOURCE = new ResourceLocation(IronsSpellbooks.MODID, "nature");
    public static final ResourceLocation ELDRITCH_RESOURCE = new ResourceLocation(IronsSpellbooks.MODID, "eldritch");

    public static final RegistryObject<SchoolType> FIRE = register("fire", ChatFormatting.GOLD, AttributeRegistry.FIRE_SPELL_POWER, ISSDamageTypes.FIRE_MAGIC);
    public static final RegistryObject<SchoolType> ICE = register("ice", ChatFormatting.AQUA, AttributeRegistry.ICE_SPELL_POWER, ISSDamageTypes.ICE_MAGIC);
    public static final RegistryObject<SchoolType> LIGHTNING = register("lightning", ChatFormatting.BLUE, AttributeRegistry.LIGHTNING_SPELL_POWER, ISSDamageTypes.LIGHTNING_MAGIC);
    public static final RegistryObject<SchoolType> HOLY = register("holy", ChatFormatting.YELLOW, AttributeRegistry.HOLY_SPELL_POWER, ISSDamageTypes.HOLY_MAGIC);
    public static final RegistryObject<SchoolType> ENDER = register("ender", ChatFormatting.LIGHT_PURPLE, AttributeRegistry.ENDER_SPELL_POWER, ISSDamageTypes.ENDER_MAGIC);
    public static final RegistryObject<SchoolType> BLOOD = register("blood", ChatFormatting.DARK_RED, AttributeRegistry.BLOOD_SPELL_POWER, ISSDamageTypes.BLOOD_MAGIC);
    public static final RegistryObject<SchoolType> EVOCATION = register("evocation", ChatFormatting.WHITE, AttributeRegistry.EVOCATION_SPELL_POWER, ISSDamageTypes.EVOCATION_MAGIC);
    public static final RegistryObject<SchoolType> NATURE = register("nature", ChatFormatting.GREEN, AttributeRegistry.NATURE_SPELL_POWER, ISSDamageTypes.NATURE_MAGIC);
    public static final RegistryObject<SchoolType> ELDRITCH = register("eldritch", ChatFormatting.DARK_AQUA, AttributeRegistry.ELDRITCH_SPELL_POWER, ISSDamageTypes.ELDRITCH_MAGIC);

    private static RegistryObject<SchoolType> register(String name, ChatFormatting color, Supplier<Attribute> power, ResourceKey<DamageType> damageType) {
        // Each school is built with no focus tag, no resistance attribute and no cast sound,
        // unlike the library's schools, which have all three; since the cast sound is always
        // empty, AbstractSpell.getCastFinishSound gives no sound for these schools.
        return SCHOOLS.register(name, () -> new SchoolType(new ResourceLocation(IronsSpellbooks.MODID, name), null,
                Component.m_237115_("school.irons_spellbooks." + name).m_130940_(color), LazyOptional.of(power), LazyOptional.empty(), LazyOptional.empty(), damageType));
    }

    @Nullable
    public static SchoolType getSchool(ResourceLocation id) {
        return REGISTRY.get().getValue(id);
    }
}
