// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** Iron's damage types; registered in code, as the game would load them from data. */
public class ISSDamageTypes {
    private static final List<ResourceKey<DamageType>> ALL = new ArrayList<>();
    public static final ResourceKey<DamageType> FIRE_MAGIC = key("fire_magic");
    public static final ResourceKey<DamageType> ICE_MAGIC = key("ice_magic");
    public static final ResourceKey<DamageType> LIGHTNING_MAGIC = key("lightning_magic");
    public static final ResourceKey<DamageType> HOLY_MAGIC = key("holy_magic");
    public static final ResourceKey<DamageType> ENDER_MAGIC = key("ender_magic");
    public static final ResourceKey<DamageType> BLOOD_MAGIC = key("blood_magic");
    public static final ResourceKey<DamageType> EVOCATION_MAGIC = key("evocation_magic");
    public static final ResourceKey<DamageType> NATURE_MAGIC = key("nature_magic");
    public static final ResourceKey<DamageType> ELDRITCH_MAGIC = key("eldritch_magic");

    private static ResourceKey<DamageType> key(String name) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(IronsSpellbooks.MODID, name));
        ALL.add(key);
        return key;
    }

    /**
     * Registering in code stands in for the library's damage types, which the game loads from data
     * files. Every type here gets exhaustion 0 and its plain name as message id.
     */
    public static void register() {
        for (ResourceKey<DamageType> key : ALL)
            BuiltInRegistries.registry(Registries.f_268580_).register(key.m_135782_(), new DamageType(key.m_135782_().m_135815_(), 0f));
    }
}
