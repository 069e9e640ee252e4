// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) { this.data = data; }

    /**
     * New object per call; Minecraft caches small values.
     */
    public static IntTag m_128679_(int v) { return new IntTag(v); }

    @Override public Number m_7263_() { return data; }
    @Override public byte m_7060_() { return 3; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(data); }
    @Override public String toString() { return data + ""; }
}
