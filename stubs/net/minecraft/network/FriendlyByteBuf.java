// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A growable byte buffer with separate reader and writer indexes (big-endian, as netty). */
public class FriendlyByteBuf {
    private byte[] data;
    private int readerIndex, writerIndex;

    public FriendlyByteBuf() { this(new byte[64], 0); }

    /** Wraps bytes written elsewhere, ready to read. */
    public FriendlyByteBuf(byte[] bytes) { this(bytes.clone(), bytes.length); }

    private FriendlyByteBuf(byte[] data, int writerIndex) {
        this.data = data;
        this.writerIndex = writerIndex;
    }

    public int readableBytes() { return writerIndex - readerIndex; }
    public boolean isReadable() { return writerIndex > readerIndex; }
    /**
     * Returns a copy of only the unread bytes; netty's array() returns the whole backing array,
     * not a copy.
     */
    public byte[] array() { return Arrays.copyOfRange(data, readerIndex, writerIndex); }

    private void ensure(int n) {
        if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n));
    }

    private int take(int n) {
        if (readableBytes() < n) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")");
        int at = readerIndex;
        readerIndex += n;
        return at;
    }

    public FriendlyByteBuf writeByte(int v) { ensure(1); data[writerIndex++] = (byte) v; return this; }
    public byte readByte() { return data[take(1)]; }
    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeShort(int v) { writeByte(v >> 8); return writeByte(v); }
    public short readShort() { return (short) ((readByte() & 0xFF) << 8 | (readByte() & 0xFF)); }
    public FriendlyByteBuf writeInt(int v) { writeShort(v >> 16); return writeShort(v); }
    public int readInt() { return (readShort() & 0xFFFF) << 16 | (readShort() & 0xFFFF); }
    public FriendlyByteBuf writeLong(long v) { writeInt((int) (v >> 32)); return writeInt((int) v); }
    public long readLong() { return (long) readInt() << 32 | (readInt() & 0xFFFFFFFFL); }
    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    public FriendlyByteBuf writeBytes(byte[] b) { ensure(b.length); System.arraycopy(b, 0, data, writerIndex, b.length); writerIndex += b.length; return this; }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { writeByte((v & 0x7F) | 0x80); v >>>= 7; }
        return writeByte(v);
    }

    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        do {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            b = readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return v;
    }

    /**
     * Writes with no length cap; the game's writeUtf throws for strings over 32767 characters.
     */
    public FriendlyByteBuf m_130070_(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length);
        return writeBytes(b);
    }

    /**
     * No length cap here; the game's readUtf rejects negative lengths, byte lengths above three
     * times 32767 and strings over 32767 characters.
     */
    public String m_130277_() {
        int n = m_130242_();
        String s = new String(data, take(n), n, StandardCharsets.UTF_8);
        return s;
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }

    public void m_236858_(ResourceKey<?> key) { m_130085_(key.m_135782_()); }
    public <T> ResourceKey<T> m_236801_(ResourceKey<? extends Registry<T>> registry) { return ResourceKey.m_135785_(registry, m_130281_()); }

    public FriendlyByteBuf m_130083_(Component c) { return m_130070_(Component.Serializer.m_130703_(c)); }
    public Component m_130238_() { return Component.Serializer.m_130701_(m_130277_()); }

    /** Binary NBT: a presence byte (0 = null), then the compound. */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) return writeByte(0);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            tag.write(new DataOutputStream(bytes));
            writeByte(10);
            return writeBytes(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads without the game's 2097152-byte NBT quota and depth limit.
     */
    public CompoundTag m_130260_() {
        if (readByte() == 0) return null;
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(data, readerIndex, readableBytes());
            CompoundTag tag = (CompoundTag) Tag.read((byte) 10, new DataInputStream(in));
            readerIndex = writerIndex - in.available();
            return tag;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Item stacks travel as present flag, item id, count and tag. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) return writeBoolean(false);
        writeBoolean(true);
        // Writes the item's id as a resource-location string; the game writes its numeric registry
        // id as a VarInt.
        m_130085_(BuiltInRegistries.ITEM.m_7981_(stack.m_41720_()));
        writeByte(stack.m_41613_());
        // Sends the tag for every item; the game sends it only for damageable items or items that
        // override that choice.
        return m_130079_(stack.m_41783_());
    }

    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = BuiltInRegistries.ITEM.m_7745_(m_130281_());
        int count = readByte();
        CompoundTag tag = m_130260_();
        if (item == null) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(item, count);
        stack.m_41751_(tag);
        return stack;
    }

    public <K, V> void m_236831_(Map<K, V> map, Writer<K> kw, Writer<V> vw) {
        m_130130_(map.size());
        map.forEach((k, v) -> { kw.accept(this, k); vw.accept(this, v); });
    }

    public <K, V, M extends Map<K, V>> M m_236841_(IntFunction<M> factory, Reader<K> kr, Reader<V> vr) {
        int n = m_130242_();
        M map = factory.apply(n);
        for (int i = 0; i < n; i++) { K k = kr.apply(this); map.put(k, vr.apply(this)); }
        return map;
    }

    @FunctionalInterface
    public interface Reader<T> extends Function<FriendlyByteBuf, T> {}

    @FunctionalInterface
    public interface Writer<T> extends BiConsumer<FriendlyByteBuf, T> {}
}
