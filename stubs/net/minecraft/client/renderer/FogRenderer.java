// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/** Sets the shader fog each frame: the first mob-effect fog function whose effect the camera entity has, else the distance fog. */
public class FogRenderer {
    /**
     * Nothing adds to this list, so only the distance fog applies; Minecraft registers blindness
     * and darkness fog functions.
     */
    private static final List<MobEffectFogFunction> MOB_EFFECT_FOG = new ArrayList<>();

    public enum FogMode { FOG_SKY, FOG_TERRAIN }

    public static class FogData {
        public final FogMode f_234199_;
        public float f_234200_, f_234201_;

        public FogData(FogMode mode) { this.f_234199_ = mode; }
    }

    public interface MobEffectFogFunction {
        MobEffect m_213948_();
        void m_213725_(FogData data, LivingEntity entity, MobEffectInstance effect, float farPlane, float partialTick);
    }

    /**
     * Fluid and powder snow fog, and Forge's fog events, are not handled here as they are in
     * Minecraft.
     */
    public static void setupFog(Camera camera, FogMode mode, float farPlane, float partialTick) {
        FogData fog = new FogData(mode);
        LivingEntity living = camera.m_90592_() instanceof LivingEntity l ? l : null;
        MobEffectFogFunction function = living == null ? null
                : MOB_EFFECT_FOG.stream().filter(f -> living.m_21023_(f.m_213948_())).findFirst().orElse(null);
        if (function != null) {
            function.m_213725_(fog, living, living.m_21124_(function.m_213948_()), farPlane, partialTick);
        } else if (mode == FogMode.FOG_SKY) {
            fog.f_234200_ = 0.0F;
            fog.f_234201_ = farPlane;
        } else {
            fog.f_234200_ = farPlane - Mth.m_14036_(farPlane / 10.0F, 4.0F, 64.0F);
            fog.f_234201_ = farPlane;
        }
        RenderSystem.setShaderFogStart(fog.f_234200_);
        RenderSystem.setShaderFogEnd(fog.f_234201_);
    }
}
