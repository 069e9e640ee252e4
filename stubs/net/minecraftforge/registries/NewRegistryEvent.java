// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

/** Posted on each mod bus before the RegisterEvents. */
public class NewRegistryEvent extends Event {
    public <V> Supplier<IForgeRegistry<V>> create(RegistryBuilder<V> builder) {
        IForgeRegistry<V> reg = new ForgeRegistry<>(ResourceKey.m_135788_(builder.getName()));
        return () -> reg;
    }
}
