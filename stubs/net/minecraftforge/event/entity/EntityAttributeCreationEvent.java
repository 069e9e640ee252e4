// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

/** Posted on each mod bus; the launcher hands what is put here to DefaultAttributes. */
public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map = new LinkedHashMap<>();

    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier supplier) {
        if (map.put(entity, supplier) != null) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
    }

    public Map<EntityType<? extends LivingEntity>, AttributeSupplier> getMap() {
        return map;
    }
}
