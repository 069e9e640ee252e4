// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.common.util;

import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** A value made on first use, or none. */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<T> supplier;
    private T resolved;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> instanceSupplier) {
        return instanceSupplier == null ? empty() : new LazyOptional<>(instanceSupplier);
    }

    public static <T> LazyOptional<T> empty() {
        return EMPTY.cast();
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    private T value() {
        if (!isPresent()) return null;
        // A supplier that returns null is called again on every read and its value counts as
        // absent though isPresent stays true; Forge throws IllegalStateException instead.
        if (resolved == null) resolved = supplier.get();
        return resolved;
    }

    public boolean isPresent() {
        return supplier != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T v = value();
        if (v != null) consumer.accept(v);
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        T v = value();
        return v == null ? Optional.empty() : Optional.ofNullable(mapper.apply(v));
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(value());
    }

    public T orElseThrow() {
        T v = value();
        if (v == null) throw new NoSuchElementException("No value present");
        return v;
    }
}
