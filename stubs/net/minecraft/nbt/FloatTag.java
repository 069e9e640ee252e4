// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) { this.data = data; }

    /**
     * Always new here; the game reuses one tag for zero.
     */
    public static FloatTag m_128566_(float v) { return new FloatTag(v); }

    @Override public Number m_7263_() { return data; }
    @Override public byte m_7060_() { return 5; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(data); }
    @Override public String toString() { return data + "f"; }
}
