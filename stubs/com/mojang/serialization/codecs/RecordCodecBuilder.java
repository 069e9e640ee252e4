// Stand-in for DataFixerUpper: plain, enough for this mod to run.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** One field of a record (its map codec and getter); apply(...) gives the whole record's builder. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec.codec();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> ctor) {
        MapCodec<O> whole = new MapCodec<>() {
            @Override
            public <T> void encode(DynamicOps<T> ops, O value, Map<String, T> out) {
                for (RecordCodecBuilder f : fields) f.codec.encode(ops, f.getter.apply(value), out);
            }

            @Override
            public <T> O decode(DynamicOps<T> ops, Map<String, T> in) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) values[i] = fields.get(i).codec.decode(ops, in);
                return ctor.apply(values);
            }
        };
        return new RecordCodecBuilder<>(whole, Function.identity());
    }

    /**
     * Offers groups of only 2, 3, 4, 7, 8 or 10 fields; DataFixerUpper's Instance.group takes any
     * count from 1 to 16.
     */
    public static final class Instance<O> {
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) { return new P2<>(List.of(f1, f2)); }
        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) { return new P3<>(List.of(f1, f2, f3)); }
        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) { return new P4<>(List.of(f1, f2, f3, f4)); }
        public <F1, F2, F3, F4, F5, F6, F7> P7<O, F1, F2, F3, F4, F5, F6, F7> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7) { return new P7<>(List.of(f1, f2, f3, f4, f5, f6, f7)); }
        public <F1, F2, F3, F4, F5, F6, F7, F8> P8<O, F1, F2, F3, F4, F5, F6, F7, F8> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8) { return new P8<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8)); }
        public <F1, F2, F3, F4, F5, F6, F7, F8, F9, F10> P10<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9, RecordCodecBuilder<O, F10> f10) { return new P10<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10)); }
    }

    public interface Fn2<F1, F2, R> { R apply(F1 a1, F2 a2); }

    public record P2<O, F1, F2>(List<RecordCodecBuilder<O, ?>> fields) {
        /**
         * The instance argument is ignored here; DataFixerUpper's apply builds the record through
         * the applicative instance it is given.
         */
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Fn2<F1, F2, O> f) { return build(fields, v -> f.apply((F1) v[0], (F2) v[1])); }
    }

    public interface Fn3<F1, F2, F3, R> { R apply(F1 a1, F2 a2, F3 a3); }

    public record P3<O, F1, F2, F3>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Fn3<F1, F2, F3, O> f) { return build(fields, v -> f.apply((F1) v[0], (F2) v[1], (F3) v[2])); }
    }

    public interface Fn4<F1, F2, F3, F4, R> { R apply(F1 a1, F2 a2, F3 a3, F4 a4); }

    public record P4<O, F1, F2, F3, F4>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Fn4<F1, F2, F3, F4, O> f) { return build(fields, v -> f.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3])); }
    }

    public interface Fn7<F1, F2, F3, F4, F5, F6, F7, R> { R apply(F1 a1, F2 a2, F3 a3, F4 a4, F5 a5, F6 a6, F7 a7); }

    public record P7<O, F1, F2, F3, F4, F5, F6, F7>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Fn7<F1, F2, F3, F4, F5, F6, F7, O> f) { return build(fields, v -> f.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4], (F6) v[5], (F7) v[6])); }
    }

    public interface Fn8<F1, F2, F3, F4, F5, F6, F7, F8, R> { R apply(F1 a1, F2 a2, F3 a3, F4 a4, F5 a5, F6 a6, F7 a7, F8 a8); }

    public record P8<O, F1, F2, F3, F4, F5, F6, F7, F8>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Fn8<F1, F2, F3, F4, F5, F6, F7, F8, O> f) { return build(fields, v -> f.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4], (F6) v[5], (F7) v[6], (F8) v[7])); }
    }

    public interface Fn10<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, R> { R apply(F1 a1, F2 a2, F3 a3, F4 a4, F5 a5, F6 a6, F7 a7, F8 a8, F9 a9, F10 a10); }

    public record P10<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Fn10<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, O> f) { return build(fields, v -> f.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4], (F6) v[5], (F7) v[6], (F8) v[7], (F9) v[8], (F10) v[9])); }
    }
}
