// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

/** The attributes an entity type has, with their base values. */
public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    AttributeSupplier(Map<Attribute, AttributeInstance> instances) { this.instances = Map.copyOf(instances); }

    public static AttributeSupplier.Builder m_22244_() { return new AttributeSupplier.Builder(); }
    public boolean m_22258_(Attribute a) { return instances.containsKey(a); }
    /**
     * A missing attribute gives its default value here, whereas Minecraft throws
     * IllegalArgumentException.
     */
    public double m_22245_(Attribute a) { AttributeInstance i = instances.get(a); return i == null ? a.m_22082_() : i.m_22135_(); }

    @Nullable
    public AttributeInstance m_22250_(Attribute a) {
        AttributeInstance proto = instances.get(a);
        if (proto == null) return null;
        AttributeInstance i = new AttributeInstance(a);
        i.m_22102_(proto);
        return i;
    }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();

        public Builder() {}
        public Builder(AttributeSupplier from) { builder.putAll(from.instances); }

        public Builder m_22266_(Attribute a) { builder.put(a, new AttributeInstance(a)); return this; }
        public Builder m_22268_(Attribute a, double base) {
            AttributeInstance i = new AttributeInstance(a);
            i.m_22100_(base);
            builder.put(a, i);
            return this;
        }
        /**
         * This builder can still be changed after building, whereas Minecraft rejects later
         * changes with UnsupportedOperationException.
         */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(builder); }
    }
}
