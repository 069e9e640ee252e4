// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class FogRenderer {
    public enum FogMode { FOG_SKY }

    public static class FogData {
        public final FogMode f_234199_;
        public float f_234200_, f_234201_;

        public FogData(FogMode mode) { this.f_234199_ = mode; }
    }

    public interface MobEffectFogFunction {
        MobEffect m_213948_();
        void m_213725_(FogData data, LivingEntity entity, MobEffectInstance effect, float farPlane, float partialTick);
    }
}
