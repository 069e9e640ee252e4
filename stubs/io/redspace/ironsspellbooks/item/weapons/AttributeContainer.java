// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.item.weapons;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attribute;

/** One attribute bonus given by equipment. */
public record AttributeContainer(Supplier<Attribute> attribute, double value, AttributeModifier.Operation operation) {
    public AttributeModifier createModifier(UUID id, String name) {
        return new AttributeModifier(id, name, value, operation);
    }

    /** Adds (or removes) the containers' modifiers on the entity, under ids derived from key. */
    public static void applyTo(LivingEntity entity, String key, AttributeContainer[] containers, boolean apply) {
        for (int i = 0; i < containers.length; i++) {
            AttributeInstance instance = entity.m_21051_(containers[i].attribute().get());
            if (instance == null) continue;
            UUID id = UUID.nameUUIDFromBytes((key + ":" + i).getBytes());
            boolean present = instance.m_22111_(id) != null;
            if (apply && !present) instance.m_22125_(containers[i].createModifier(id, key));
            else if (!apply && present) instance.m_22120_(id);
        }
    }

    /** The containers' modifiers under the same ids, for an item's main-hand attribute map. */
    public static Multimap<Attribute, AttributeModifier> modifiers(String key, AttributeContainer[] containers) {
        ImmutableMultimap.Builder<Attribute, AttributeModifier> out = ImmutableMultimap.builder();
        for (int i = 0; i < containers.length; i++)
            out.put(containers[i].attribute().get(), containers[i].createModifier(UUID.nameUUIDFromBytes((key + ":" + i).getBytes()), key));
        return out.build();
    }
}
