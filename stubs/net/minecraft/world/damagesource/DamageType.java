// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
