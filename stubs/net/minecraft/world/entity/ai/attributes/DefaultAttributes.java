// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Attribute suppliers by entity type; Forge's attribute events fill it through put. */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static synchronized AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s == null) {
            s = (type == EntityType.f_20532_ ? Player.m_36340_() : LivingEntity.m_21183_()).m_22265_();
            if (type == EntityType.f_20532_) SUPPLIERS.put(type, s);
        }
        return s;
    }

    public static synchronized boolean m_22301_(EntityType<?> type) { return SUPPLIERS.containsKey(type) || type == EntityType.f_20532_; }

    public static synchronized void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
