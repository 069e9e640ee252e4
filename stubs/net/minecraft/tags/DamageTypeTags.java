// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.tags;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /** bypasses_invulnerability: vanilla's tag holds out_of_world and generic_kill. */
    public static final TagKey<DamageType> f_268738_ = TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation("bypasses_invulnerability"));

    static {
        BuiltInRegistries.registry(Registries.DAMAGE_TYPE).addIdsToTag(f_268738_, "minecraft:out_of_world", "minecraft:generic_kill");
    }
}
