// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.advancements.critereon;

public class DeserializationContext {
}
