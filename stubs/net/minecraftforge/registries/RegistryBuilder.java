// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

/** Settings of a custom registry; the stand-in's stores need none of them. */
public class RegistryBuilder<T> {
    private ResourceLocation name;

    public RegistryBuilder<T> setName(ResourceLocation name) {
        this.name = name;
        return this;
    }

    public ResourceLocation getName() {
        return name;
    }

    public RegistryBuilder<T> disableSaving() {
        return this;
    }

    public RegistryBuilder<T> disableSync() {
        return this;
    }

    public RegistryBuilder<T> disableOverrides() {
        return this;
    }
}
