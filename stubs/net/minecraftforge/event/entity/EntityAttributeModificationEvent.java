// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

/** Posted on each mod bus after creation; adds attributes to entity types that already have defaults. */
public class EntityAttributeModificationEvent extends Event {
    public record Addition(EntityType<? extends LivingEntity> type, Attribute attribute, Double value) {
    }

    private final List<Addition> additions = new ArrayList<>();

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        // Forge records the attribute's default value for this overload, while here the value
        // stays null.
        additions.add(new Addition(entityType, attribute, null));
    }

    /** The living entity types that have default attributes. */
    @SuppressWarnings("unchecked")
    public List<EntityType<? extends LivingEntity>> getTypes() {
        Set<EntityType<? extends LivingEntity>> out = new LinkedHashSet<>();
        if (DefaultAttributes.m_22301_(EntityType.f_20532_)) out.add(EntityType.f_20532_);
        for (EntityType<?> t : ForgeRegistries.ENTITY_TYPES) if (DefaultAttributes.m_22301_(t)) out.add((EntityType<? extends LivingEntity>) t);
        return new ArrayList<>(out);
    }

    public boolean has(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        for (Addition a : additions) if (a.type() == entityType && a.attribute() == attribute) return true;
        return DefaultAttributes.m_22301_(entityType) && DefaultAttributes.m_22297_(entityType).m_22258_(attribute);
    }

    public List<Addition> getAdditions() {
        return additions;
    }
}
