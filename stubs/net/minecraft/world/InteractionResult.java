// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;
    public static InteractionResult m_19078_(boolean client) { return client ? SUCCESS : CONSUME; }
}
