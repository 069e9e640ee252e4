// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.advancements.critereon;

import net.minecraft.resources.ResourceLocation;

public class DeserializationContext {
    private final ResourceLocation id;

    public DeserializationContext(ResourceLocation id) { this.id = id; }

    public ResourceLocation m_64217_() { return id; }
}
