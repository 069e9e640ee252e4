// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    @Nullable
    public AttributeInstance m_22146_(Attribute a) {
        AttributeInstance i = attributes.get(a);
        // Unlike Minecraft, the new instance gets no change callback, so this map tracks no dirty
        // attributes for syncing.
        if (i == null && (i = supplier.m_22250_(a)) != null) attributes.put(a, i);
        return i;
    }

    public boolean m_22171_(Attribute a) { return attributes.containsKey(a) || supplier.m_22258_(a); }
    @Nullable public AttributeInstance getInstance(Attribute a) { return m_22146_(a); }
    public boolean hasAttribute(Attribute a) { return m_22171_(a); }
    public double m_22181_(Attribute a) { AttributeInstance i = attributes.get(a); return i != null ? i.m_22135_() : supplier.m_22245_(a); }
}
