/*
 * Injects at the start of MouseHandler.turnPlayer and, when the shadowed Minecraft field's
 * f_91074_ is non-null and its m_21023_ check for the ZAEVORATH_DEVOUR effect passes, zeroes the
 * two shadowed doubles and cancels the call, so the rest of turnPlayer does not run for that
 * frame.
 */
package com.ralberex.traveloptics.mixins.client;

import com.ralberex.traveloptics.init.TravelopticsEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class MouseMixin {
    @Shadow
    @Final
    private Minecraft f_91503_;

    @Shadow
    public double f_91516_;
    @Shadow
    public double f_91517_;

    @Inject(method = "turnPlayer", at = @At("HEAD"), cancellable = true)
    private void traveloptics$blockDevourMouseInput(CallbackInfo ci) {
        // The null test comes first so m_21023_ is never called on a null f_91074_.
        if (f_91503_.f_91074_ != null
                && f_91503_.f_91074_.m_21023_(TravelopticsEffects.ZAEVORATH_DEVOUR.get())) {
            // Both doubles are cleared before cancelling, so whatever they hold now does not carry
            // over into a later turnPlayer call.
            f_91516_ = 0.0D;
            f_91517_ = 0.0D;
            ci.cancel();
        }
    }
}
