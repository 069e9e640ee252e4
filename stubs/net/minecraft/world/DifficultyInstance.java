// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world;

public class DifficultyInstance {

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        float effective = 0.0F;
        if (base != Difficulty.PEACEFUL) {
            float f1 = clamp((levelTime - 72000.0F) / 1440000.0F) * 0.25F;
            float f2 = clamp(chunkInhabitedTime / 3600000.0F) * (base == Difficulty.HARD ? 1.0F : 0.75F)
                    + Math.max(0.0F, Math.min(f1, moonBrightness * 0.25F));
            if (base == Difficulty.EASY) f2 *= 0.5F;
            // The result is discarded; Minecraft's keeps it, along with a special multiplier,
            // behind getters.
            effective = base.m_19028_() * (0.75F + f1 + f2);
        }
    }

    private static float clamp(float v) { return Math.max(0.0F, Math.min(1.0F, v)); }
}
