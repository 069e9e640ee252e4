// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

/** The one store of every registry, keyed by registry key; Forge's registries wrap these. */
public final class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> ALL = new LinkedHashMap<>();

    public static final Registry<Block> BLOCK = defaulted(Registries.BLOCK, "air");
    public static final Registry<Item> ITEM = defaulted(Registries.ITEM, "air");
    /**
     * A plain registry with no default entry here, while Minecraft's entity type registry is
     * defaulted to pig.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = registry(Registries.ENTITY_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = registry(Registries.MOB_EFFECT);
    public static final Registry<SoundEvent> SOUND_EVENT = registry(Registries.SOUND_EVENT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = registry(Registries.PARTICLE_TYPE);
    public static final Registry<Attribute> ATTRIBUTE = registry(Registries.ATTRIBUTE);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = registry(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<Fluid> FLUID = defaulted(Registries.FLUID, "empty");

    public static final Registry<Item> f_257033_ = ITEM;
    public static final Registry<EntityType<?>> f_256780_ = ENTITY_TYPE;
    public static final Registry<MobEffect> f_256974_ = MOB_EFFECT;
    public static final Registry<ParticleType<?>> f_257034_ = PARTICLE_TYPE;

    private static synchronized <T> Registry<T> defaulted(ResourceKey<? extends Registry<T>> key, String defaultId) {
        Registry<T> r = new MappedRegistry<>(key, new ResourceLocation("minecraft", defaultId));
        ALL.put(key.m_135782_(), r);
        return r;
    }

    /** The store for any registry key, created on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ALL.computeIfAbsent(key.m_135782_(), k -> new MappedRegistry<>(key));
    }
}
