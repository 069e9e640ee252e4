// Stand-in for DataFixerUpper: plain, enough for this mod to run.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/** Writes values of A into a DynamicOps format and reads them back; failures come back as DataResult errors. */
public interface Codec<A> {
    <T> T write(DynamicOps<T> ops, A value);

    <T> A read(DynamicOps<T> ops, T input);

    /**
     * Turns any RuntimeException from write into an error result, whereas DataFixerUpper codecs
     * report failures through DataResult without catching exceptions.
     */
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        try {
            return DataResult.success(write(ops, value));
        } catch (RuntimeException e) {
            return DataResult.error(String.valueOf(e.getMessage()));
        }
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(read(ops, input));
        } catch (RuntimeException e) {
            return DataResult.error(String.valueOf(e.getMessage()));
        }
    }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(this, name, null, false); }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return MapCodec.field(this, name, defaultValue, true); }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> T write(DynamicOps<T> ops, S value) { return self.write(ops, from.apply(value)); }
            @Override public <T> S read(DynamicOps<T> ops, T input) { return to.apply(self.read(ops, input)); }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> T write(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                for (A a : value) out.add(self.write(ops, a));
                return ops.createList(out);
            }

            @Override
            public <T> List<A> read(DynamicOps<T> ops, T input) {
                List<A> out = new ArrayList<>();
                // One bad element fails the whole read here, while DataFixerUpper's list codec
                // still returns the good elements as a partial result alongside the error.
                for (T t : ops.getList(input)) out.add(self.read(ops, t));
                return out;
            }
        };
    }

    /** Keeps no data: writes an empty map, reads by calling the supplier. */
    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<>() {
            @Override public <T> T write(DynamicOps<T> ops, A a) { return ops.createMap(Map.of()); }
            @Override public <T> A read(DynamicOps<T> ops, T input) { return value.get(); }
        };
    }

    Codec<Integer> INT = new Codec<>() {
        @Override public <T> T write(DynamicOps<T> ops, Integer v) { return ops.createNumeric(v); }
        @Override public <T> Integer read(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).intValue(); }
    };
    Codec<Float> FLOAT = new Codec<>() {
        @Override public <T> T write(DynamicOps<T> ops, Float v) { return ops.createNumeric(v); }
        @Override public <T> Float read(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).floatValue(); }
    };
    Codec<Boolean> BOOL = new Codec<>() {
        @Override public <T> T write(DynamicOps<T> ops, Boolean v) { return ops.createBoolean(v); }
        @Override public <T> Boolean read(DynamicOps<T> ops, T in) { return ops.getBooleanValue(in); }
    };
    Codec<String> STRING = new Codec<>() {
        @Override public <T> T write(DynamicOps<T> ops, String v) { return ops.createString(v); }
        @Override public <T> String read(DynamicOps<T> ops, T in) { return ops.getStringValue(in); }
    };
}
