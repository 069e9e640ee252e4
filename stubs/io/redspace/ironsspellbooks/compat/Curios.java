// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.compat;

import io.redspace.ironsspellbooks.item.curios.CurioBaseItem;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Curio slots per entity: equipping a curio adds its slot attributes to the wearer, unequipping removes them. */
public class Curios {
    public static final String RING_SLOT = "ring";
    public static final String NECKLACE_SLOT = "necklace";

    /**
     * Slots live only in this in-memory map rather than in the Curios API inventory the library
     * queries, so a worn curio here is never saved with the entity.
     */
    private static final Map<LivingEntity, Map<String, ItemStack>> SLOTS = new WeakHashMap<>();

    public static synchronized void setCurio(LivingEntity entity, String slot, ItemStack stack) {
        Map<String, ItemStack> slots = SLOTS.computeIfAbsent(entity, e -> new LinkedHashMap<>());
        ItemStack old = slots.remove(slot);
        if (old != null && old.m_41720_() instanceof CurioBaseItem curio)
            AttributeContainer.applyTo(entity, "curio:" + slot, curio.getAttributes(slot), false);
        if (stack == null || stack.m_41619_()) return;
        slots.put(slot, stack);
        if (stack.m_41720_() instanceof CurioBaseItem curio)
            AttributeContainer.applyTo(entity, "curio:" + slot, curio.getAttributes(slot), true);
    }

    public static synchronized boolean isWearingCurio(LivingEntity entity, Item item) {
        return SLOTS.getOrDefault(entity, Map.of()).values().stream().anyMatch(s -> s.m_41720_() == item);
    }
}
