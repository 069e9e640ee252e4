// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keeps keys in insertion order, and write and toString follow it, while Minecraft's compound
     * is backed by a hash map.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte m_7060_() { return 10; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.m_6426_()));
        return c;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    public Set<String> m_128431_() { return tags.keySet(); }
    public boolean m_128456_() { return tags.isEmpty(); }
    public Tag m_128423_(String key) { return tags.get(key); }
    public void m_128473_(String key) { tags.remove(key); }
    public byte m_128435_(String key) { Tag t = tags.get(key); return t == null ? 0 : t.m_7060_(); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public boolean m_128425_(String key, int type) {
        int id = m_128435_(key);
        return id == type || (type == 99 && id >= 1 && id <= 6);
    }

    public Tag m_128365_(String key, Tag value) { return tags.put(key, java.util.Objects.requireNonNull(value)); }
    public void m_128344_(String key, byte v) { tags.put(key, ByteTag.m_128266_(v)); }
    public void m_128405_(String key, int v) { tags.put(key, IntTag.m_128679_(v)); }
    public void m_128350_(String key, float v) { tags.put(key, FloatTag.m_128566_(v)); }
    public void m_128347_(String key, double v) { tags.put(key, DoubleTag.m_128500_(v)); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }
    public void m_128385_(String key, int[] v) { tags.put(key, new IntArrayTag(v)); }

    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        m_128385_(key, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.getAsArray().length == 4;
    }

    /**
     * A missing key throws NullPointerException and any other tag type throws ClassCastException,
     * while Minecraft throws IllegalArgumentException for a wrong type or a length other than
     * four.
     */
    public UUID m_128342_(String key) {
        int[] a = ((IntArrayTag) tags.get(key)).getAsArray();
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    private NumericTag num(String key) { return tags.get(key) instanceof NumericTag n ? n : null; }

    public byte m_128445_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7063_(); }
    public int m_128451_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7047_(); }
    public float m_128457_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7057_(); }
    public double m_128459_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7061_(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type)) return l;
        return new ListTag();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k.matches("[A-Za-z0-9._+-]+") ? k : Tag.quote(k)).append(':').append(v));
        return sb.append('}').toString();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }

    // Mojang names, called by the files from another version
    public boolean contains(String key) { return m_128441_(key); }
    public int getInt(String key) { return m_128451_(key); }
    public float getFloat(String key) { return m_128457_(key); }
    public double getDouble(String key) { return m_128459_(key); }
    public boolean getBoolean(String key) { return m_128471_(key); }
    public UUID getUUID(String key) { return m_128342_(key); }
    public boolean hasUUID(String key) { return m_128403_(key); }
    public void putInt(String key, int v) { m_128405_(key, v); }
    public void putFloat(String key, float v) { m_128350_(key, v); }
    public void putBoolean(String key, boolean v) { m_128379_(key, v); }
    public void putDouble(String key, double v) { m_128347_(key, v); }
    public void putUUID(String key, UUID v) { m_128362_(key, v); }
}
