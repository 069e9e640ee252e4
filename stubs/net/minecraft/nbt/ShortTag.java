// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    private ShortTag(short data) { this.data = data; }

    /**
     * Makes a new tag on every call; the game hands out cached tags for small values.
     */
    public static ShortTag m_129258_(short v) { return new ShortTag(v); }

    @Override public Number m_7263_() { return data; }
    @Override public byte m_7060_() { return 2; }
    @Override public void write(DataOutput out) throws IOException { out.writeShort(data); }
    @Override public String toString() { return data + "s"; }
}
