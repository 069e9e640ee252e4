// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    /** Answers every registry from the one store in BuiltInRegistries. */
    RegistryAccess BUILTIN = new RegistryAccess() {};

    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        @SuppressWarnings("unchecked")
        Registry<E> r = (Registry<E>) BuiltInRegistries.registry((ResourceKey) key);
        return r;
    }
}
