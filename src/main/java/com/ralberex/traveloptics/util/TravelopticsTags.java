/*
 * Declares tag keys in the traveloptics namespace for entity types, blocks, damage types and mob
 * effects, all built through the private tag helper. It also declares three Lookup records, each
 * pairing the mob-effect registry with one effect tag. A TagKey only binds a name to a registry
 * key; which entries belong to the tag comes from data. That is why these constants can be created
 * at class load, before any tags are loaded.
 */
package com.ralberex.traveloptics.util;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public class TravelopticsTags {
    public static final TagKey<EntityType<?>> SENSED_ENTITIES = tag(BuiltInRegistries.f_256780_.m_123023_(), "sensed_entities");
    public static final TagKey<EntityType<?>> APPROACH_ENTITY_BLACKLIST = tag(BuiltInRegistries.f_256780_.m_123023_(), "approach_entity_blacklist");
    public static final TagKey<EntityType<?>> TEAM_ZAEVORATH = tag(BuiltInRegistries.f_256780_.m_123023_(), "team_zaevorath");
    public static final TagKey<EntityType<?>> BOSS_GLOBAL_ANTI_CC = tag(BuiltInRegistries.f_256780_.m_123023_(), "boss_global_anti_cc");
    public static final TagKey<Block> EXTREMELY_VALUABLES = tag(Registries.f_256747_, "extremely_valuables");
    public static final TagKey<DamageType> IGNORES_ZAEVORATH_SHIELDS = tag(Registries.f_268580_, "ignores_zaevorath_shields");

    public static final TagKey<MobEffect> EFFECTIVE_FOR_ELITE_ENEMIES = tag(BuiltInRegistries.f_256974_.m_123023_(), "effective_for_elite_enemies");
    public static final TagKey<MobEffect> EFFECTIVE_FOR_ZAEVORATH = tag(BuiltInRegistries.f_256974_.m_123023_(), "effective_for_zaevorath");
    public static final TagKey<MobEffect> ZAEVORATH_BAD_EFFECTS_REMOVAL = tag(BuiltInRegistries.f_256974_.m_123023_(), "zaevorath_bad_effects_removal");

    // Effect tags read through the registry at each lookup, so they follow data reloads.
    public static final Lookup<MobEffect> EFFECTIVE_FOR_ELITE_ENEMIES_LOOKUP = new Lookup<>(BuiltInRegistries.f_256974_, EFFECTIVE_FOR_ELITE_ENEMIES);
    public static final Lookup<MobEffect> EFFECTIVE_FOR_ZAEVORATH_LOOKUP = new Lookup<>(BuiltInRegistries.f_256974_, EFFECTIVE_FOR_ZAEVORATH);
    public static final Lookup<MobEffect> ZAEVORATH_BAD_EFFECTS_REMOVAL_LOOKUP = new Lookup<>(BuiltInRegistries.f_256974_, ZAEVORATH_BAD_EFFECTS_REMOVAL);

    /**
     * Builds the key traveloptics:<name> under the given registry key; for example, tag(...,
     * "sensed_entities") names traveloptics:sensed_entities. The shared type parameter ties the
     * tag's element type to the registry, so an effect tag cannot be built against the block
     * registry.
     */
    private static <T> TagKey<T> tag(ResourceKey<? extends Registry<T>> registry, String name) {
        return TagKey.m_203882_(registry, ResourceLocation.fromNamespaceAndPath("traveloptics", name));
    }

    /**
     * contains returns false for null before touching the registry, so a caller may pass an absent
     * effect. Any other value is looked up in the stored registry at call time, and the result is
     * checked against the tag.
     */
    public record Lookup<T>(Registry<T> registry, TagKey<T> tag) {
        public boolean contains(T value) {
            return value != null && registry.m_263177_(value).m_203656_(tag);
        }
    }
}
