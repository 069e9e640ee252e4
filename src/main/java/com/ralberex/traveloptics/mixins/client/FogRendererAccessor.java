package com.ralberex.traveloptics.mixins.client;

import java.util.List;

import net.minecraft.client.renderer.FogRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the game's list of mob-effect fog functions, so the mod can add the fog of its own
 * effects to it.
 */
@Mixin(FogRenderer.class)
public interface FogRendererAccessor {
    @Accessor("MOB_EFFECT_FOG")
    static List<FogRenderer.MobEffectFogFunction> getMobEffectFog() {
        throw new AssertionError();
    }
}
