// Stand-in for DataFixerUpper: plain, enough for this mod to run.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    public static <R> DataResult<R> error(String message) { return new DataResult<>(null, message); }

    public Optional<R> result() { return error == null ? Optional.of(value) : Optional.empty(); }
    public Optional<String> error() { return Optional.ofNullable(error); }
    public boolean isError() { return error != null; }
    public <S> DataResult<S> map(Function<R, S> f) { return error == null ? success(f.apply(value)) : error(error); }

    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (error == null) return value;
        onError.accept(error);
        throw new IllegalStateException(error);
    }

    @Override public String toString() { return error == null ? "DataResult.success[" + value + "]" : "DataResult.error[" + error + "]"; }
}
