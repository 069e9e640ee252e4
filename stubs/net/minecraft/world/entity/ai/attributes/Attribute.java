// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;
    private final String descriptionId;

    protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }

    public double m_22082_() { return defaultValue; }
    /**
     * Drops the flag, whereas Minecraft stores it on the attribute as its syncable setting.
     */
    public Attribute m_22084_(boolean v) { return this; }
    public double m_6740_(double value) { return value; }
    @Override public String toString() { return descriptionId; }
}
