// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.core;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Forge patches Holder into a Supplier, so get() answers the value. */
public interface Holder<T> extends Supplier<T> {
    T m_203334_();

    @Override default T get() { return m_203334_(); }

    default Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }

    default boolean m_203565_(ResourceKey<T> key) { return m_203543_().map(key::equals).orElse(false); }

    default boolean m_203656_(TagKey<T> tag) { return false; }

    static <T> Holder<T> m_205709_(T value) { return () -> value; }

    class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final ResourceKey<T> key;
        T value;

        public Reference(Registry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        /**
         * This returns the field even when it is null, whereas the game's Reference throws
         * IllegalStateException when no value has been bound.
         */
        @Override public T m_203334_() { return value; }
        public ResourceKey<T> m_205785_() { return key; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
        @Override public boolean m_203656_(TagKey<T> tag) { return owner.isIn(tag, value); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
