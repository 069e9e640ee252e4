// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final AttributeModifier.Operation operation;

    public AttributeModifier(String name, double amount, AttributeModifier.Operation op) { this(UUID.randomUUID(), name, amount, op); }

    public AttributeModifier(UUID id, String name, double amount, AttributeModifier.Operation op) {
        this.id = id; this.name = name; this.amount = amount; this.operation = op;
    }

    public UUID m_22209_() { return id; }
    public String m_22214_() { return name; }
    public double m_22218_() { return amount; }
    public AttributeModifier.Operation m_22217_() { return operation; }
    @Override public boolean equals(Object o) { return o instanceof AttributeModifier m && id.equals(m.id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return "AttributeModifier{" + amount + ", " + operation + ", " + name + ", " + id + "}"; }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;
        /**
         * An out-of-range value throws ArrayIndexOutOfBoundsException here, whereas Minecraft
         * throws IllegalArgumentException.
         */
        public static Operation m_22236_(int v) { return values()[v]; }
    }
}
