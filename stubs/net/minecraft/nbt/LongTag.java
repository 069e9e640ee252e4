// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) { this.data = data; }

    /**
     * New object per call; Minecraft caches small values.
     */
    public static LongTag m_128882_(long v) { return new LongTag(v); }

    @Override public Number m_7263_() { return data; }
    @Override public byte m_7060_() { return 4; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(data); }
    @Override public String toString() { return data + "L"; }
}
