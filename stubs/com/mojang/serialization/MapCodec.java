// Stand-in for DataFixerUpper: plain, enough for this mod to run.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** Reads and writes a value as entries of a map (one named field, or all fields of a record). */
public abstract class MapCodec<A> {
    public abstract <T> void encode(DynamicOps<T> ops, A value, Map<String, T> out);

    /**
     * Decoding throws on a missing or malformed field; DataFixerUpper's MapCodec.decode returns an
     * error DataResult instead.
     */
    public abstract <T> A decode(DynamicOps<T> ops, Map<String, T> in);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> T write(DynamicOps<T> ops, A value) {
                Map<String, T> out = new LinkedHashMap<>();
                self.encode(ops, value, out);
                return ops.createMap(out);
            }

            @Override public <T> A read(DynamicOps<T> ops, T input) { return self.decode(ops, ops.getMap(input)); }
        };
    }

    static <A> MapCodec<A> field(Codec<A> codec, String name, A defaultValue, boolean optional) {
        return new MapCodec<>() {
            @Override
            public <T> void encode(DynamicOps<T> ops, A value, Map<String, T> out) {
                if (!optional || value != null && !value.equals(defaultValue)) out.put(name, codec.write(ops, value));
            }

            @Override
            public <T> A decode(DynamicOps<T> ops, Map<String, T> in) {
                T t = in.get(name);
                if (t == null) {
                    if (optional) return defaultValue;
                    throw new IllegalArgumentException("No key " + name + " in " + in.keySet());
                }
                return codec.read(ops, t);
            }
        };
    }
}
