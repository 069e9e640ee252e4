// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) { this.data = data; }

    /**
     * Always new here; the game reuses one tag for zero.
     */
    public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }

    @Override public Number m_7263_() { return data; }
    @Override public byte m_7060_() { return 6; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(data); }
    @Override public String toString() { return data + "d"; }
}
