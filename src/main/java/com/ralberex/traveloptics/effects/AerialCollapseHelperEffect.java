/*
 * Each tick, this effect caps its remaining duration at 60 ticks and, when exactly 5 ticks remain,
 * registers a camera shake on the server. On the server it also keeps the entity hovering every
 * tick and spawns acid and acid-bubble jet flames below it.
 */
package com.ralberex.traveloptics.effects;

import com.ralberex.traveloptics.api.particle.JetFlamesParticleManager;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;

import io.redspace.ironsspellbooks.api.util.CameraShakeData;
import io.redspace.ironsspellbooks.api.util.CameraShakeManager;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class AerialCollapseHelperEffect extends MobEffect {
    public AerialCollapseHelperEffect() {
        super(MobEffectCategory.BENEFICIAL, 0);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) { // applyEffectTick
        MobEffectInstance effectInstance = entity.m_21124_(this);
        if (effectInstance != null) {
            int duration = effectInstance.m_19557_(); // remaining duration

            // An instance with more than 60 ticks is removed and re-added at 60 with the same
            // amplifier. For example, applying 200 ticks leaves 60, and from then on this test
            // fails.
            if (duration > 60) {
                // Clamp duration
                entity.m_21195_(this);
                entity.m_7292_(new MobEffectInstance(this, 60, amplifier, false, true));
            }

            // Shake the camera when 5 ticks of the effect are left
            if (duration == 5) {
                // The shake is registered only on the server, from the entity's position, and only
                // on the single tick where the remaining duration is exactly 5.
                if (!entity.m_9236_().f_46443_) { //!isClientSide
                    CameraShakeData cameraShake = new CameraShakeData(entity.m_9236_(), 20, entity.m_20182_(), 8F);
                    CameraShakeManager.addCameraShake(cameraShake);
                }
            }
        }

        if (!entity.m_9236_().f_46443_) { //!isClientSide
            TOGeneralUtils.applyHovering(entity, 5, 0.06, .1, true);
            ParticleOptions[] particleTypes = new ParticleOptions[]{ParticleHelper.ACID, ParticleHelper.ACID_BUBBLE};
            // These weights pair with particleTypes by index: 10 for acid and 90 for acid bubble.
            int[] spawnPercentages = new int[]{10, 90};
            JetFlamesParticleManager.createJetFlamesBelowDefaulted(entity.m_9236_(), entity, particleTypes, spawnPercentages, 8, false);
        }
    }

    /**
     * Returning true runs the tick logic on every tick. Both the exact check for 5 remaining ticks
     * and the duration cap depend on that.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) { //isDurationEffectTick
        return true;
    }
}
