// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;

/** Base value plus modifiers, computed as vanilla's three operations. */
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) { this.attribute = attribute; this.baseValue = attribute.m_22082_(); }

    public void m_22100_(double v) { baseValue = v; }
    public void setBaseValue(double v) { m_22100_(v); }
    @Nullable public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public boolean m_22109_(AttributeModifier m) { return modifiers.containsKey(m.m_22209_()); }

    public void m_22118_(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    public void m_22125_(AttributeModifier m) { m_22118_(m); permanent.add(m.m_22209_()); }
    public void m_22130_(AttributeModifier m) { m_22120_(m.m_22209_()); }
    public void m_22120_(UUID id) { modifiers.remove(id); permanent.remove(id); }

    /**
     * Recomputed on every call, while Minecraft caches the value, marks it dirty on change and
     * notifies its owner, which this stub never does.
     */
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        double total = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) total += base * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) total *= 1.0 + m.m_22218_();
        return attribute.m_6740_(total);
    }

    public void m_22102_(AttributeInstance other) {
        baseValue = other.baseValue;
        modifiers.clear(); modifiers.putAll(other.modifiers);
        permanent.clear(); permanent.addAll(other.permanent);
    }
}
