// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> f_20461_ = register("item", EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<PrimedTnt> f_20515_ = register("tnt", EntityType.Builder.<PrimedTnt>m_20704_(PrimedTnt::new, MobCategory.MISC).m_20719_().m_20699_(0.98F, 0.98F));
    public static final EntityType<Player> f_20532_ = register("player", EntityType.Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F));

    private final EntityType.EntityFactory<T> factory;
    private BiFunction<PlayMessages.SpawnEntity, Level, T> clientFactory;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final String builtId;

    /**
     * Category, tracking range and update interval are taken but dropped, where Minecraft keeps
     * them for the type's getters.
     */
    public EntityType(EntityType.EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune,
                      int clientTrackingRange, int updateInterval, String builtId) {
        this.factory = factory; this.dimensions = dimensions; this.fireImmune = fireImmune;
        this.builtId = builtId;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityType.Builder<T> b) {
        return Registry.m_122961_(BuiltInRegistries.ENTITY_TYPE, id, b.m_20712_(id));
    }

    /**
     * A type missing from the registry falls back to the id it was built with; Minecraft's entity
     * registry has a default key and returns that instead.
     */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.m_7981_(type);
        return id != null ? id : new ResourceLocation(type.builtId);
    }

    @Nullable public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    /** Forge: the client makes the entity of a spawn message with the type's client factory, else as the type makes it. */
    @Nullable public T customClientSpawn(PlayMessages.SpawnEntity packet, Level level) { return clientFactory == null ? m_20615_(level) : clientFactory.apply(packet, level); }
    public EntityDimensions m_20680_() { return dimensions; }
    public boolean m_20672_() { return fireImmune; }
    public String m_20675_() { ResourceLocation id = m_20613_(this); return "entity." + id.m_135827_() + "." + id.m_135815_(); }
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }
    public boolean m_204039_(TagKey<EntityType<?>> tag) { return BuiltInRegistries.ENTITY_TYPE.isIn(tag, this); }
    @Override public String toString() { return m_20675_(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityType.EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune;
        private int clientTrackingRange = 5, updateInterval = 3;
        private BiFunction<PlayMessages.SpawnEntity, Level, T> clientFactory;

        private Builder(EntityType.EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> m_20704_(EntityType.EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>((t, l) -> null, category); }

        public Builder<T> m_20699_(float w, float h) { dimensions = EntityDimensions.m_20395_(w, h); return this; }
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        public Builder<T> setCustomClientFactory(BiFunction<PlayMessages.SpawnEntity, Level, T> factory) { clientFactory = factory; return this; }

        public EntityType<T> m_20712_(String id) {
            EntityType<T> type = new EntityType<>(factory, category, dimensions, fireImmune, clientTrackingRange, updateInterval, id);
            type.clientFactory = clientFactory;
            return type;
        }
    }
}
