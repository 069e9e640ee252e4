/*
 * A beneficial effect whose static hook takes a player's hit on a target and returns a damage
 * multiplier. When the hook triggers, it also curses the target and nearby non-allies, shows a
 * shockwave particle, plays a sound and starts a cooldown. It returns 1 when the damage type does
 * not match, when the attacker lacks this effect, or when the cooldown stored under COOLDOWN_KEY
 * is still running. Otherwise it returns 1.4, and isAlly decides who the curse skips.
 */
package com.ralberex.traveloptics.effects;

import com.ralberex.traveloptics.api.utils.TOCapabilityHelper;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModParticle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class AbyssalStrikeEffect extends MobEffect {

    public static final String COOLDOWN_KEY = "abyssal_strike";

    /**
     * After each trigger this cooldown is set, so for 60 ticks (3 seconds at the standard 20 ticks
     * per second) onMeleeHit returns 1 and does nothing else.
     */
    private static final int COOLDOWN_TICKS = 60;
    private static final int CURSE_DURATION_TICKS = 200;
    /**
     * The target's bounding box is grown by 12 blocks on every side, so the spread area is a box
     * and not a sphere.
     */
    private static final double CURSE_SPREAD_RADIUS = 12;

    /**
     * This value is added to 1 to form the multiplier returned on a trigger, which gives 1.4.
     */
    public static final float MELEE_DAMAGE_BONUS = 0.4f;
    public static final double FLAT_CRIT_CHANCE_BONUS = 0.30;
    public static final double CURSED_CRIT_DAMAGE_BONUS = 0.50;

    public AbyssalStrikeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0);
    }

    /**
     * Every early exit returns 1 with no side effects. The curse, particles, sound and cooldown
     * all happen only on the path that returns 1.4.
     */
    public static float onMeleeHit(Player attacker, LivingEntity mainTarget, DamageSource damageSource) {
        if (!damageSource.m_276093_(DamageTypes.f_268464_)) {
            return 1f;
        }

        MobEffectInstance strikeBuff = attacker.m_21124_((MobEffect) TravelopticsEffects.ABYSSAL_STRIKE.get());
        if (strikeBuff == null || TOCapabilityHelper.isOnCooldown(attacker, COOLDOWN_KEY)) {
            return 1f;
        }

        // The curse lasts 200 ticks and copies the buff's amplifier, so a buff with amplifier 1
        // applies a curse with amplifier 1.
        mainTarget.m_7292_(new MobEffectInstance((MobEffect) ModEffect.EFFECTABYSSAL_CURSE.get(), CURSE_DURATION_TICKS, strikeBuff.m_19564_()));
        AABB spreadArea = mainTarget.m_20191_().m_82400_(CURSE_SPREAD_RADIUS);
        // The filter leaves out the main target, which was already cursed just above, the attacker
        // and any ally. This way no entity receives the curse twice from one hit.
        for (LivingEntity other : mainTarget.m_9236_().m_6443_(LivingEntity.class, spreadArea,
                e -> e != mainTarget && e != attacker && !isAlly(attacker, e))) {
            other.m_7292_(new MobEffectInstance((MobEffect) ModEffect.EFFECTABYSSAL_CURSE.get(), CURSE_DURATION_TICKS, strikeBuff.m_19564_()));
        }
        // Particles are sent only when the level is a ServerLevel, so a client-side call skips
        // them. The sound still plays at the attacker's block position.
        if (mainTarget.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_((SimpleParticleType) ModParticle.SHOCK_WAVE.get(), mainTarget.m_20185_(), mainTarget.m_20186_() + 0.15D, mainTarget.m_20189_(), 1, 0, 0, 0, 0);
        }
        mainTarget.m_9236_().m_5594_(null, BlockPos.m_274446_(attacker.m_20182_()), (SoundEvent) TravelopticsSounds.ABYSSAL_STRIKE_TRIGGER.get(), SoundSource.PLAYERS, 1.0f, 1.0f);

        // The cooldown is set only after all effects are applied, so one trigger locks out the
        // next 60 ticks.
        TOCapabilityHelper.setCooldown(attacker, COOLDOWN_KEY, COOLDOWN_TICKS);

        return 1f + MELEE_DAMAGE_BONUS;
    }

    /**
     * Another player is an ally only if the attacker's team check says so. A tamed animal is an
     * ally only when the attacker owns it. Untamed animals and all other entities are never
     * allies.
     */
    private static boolean isAlly(Player attacker, LivingEntity other) {
        if (other instanceof Player playerOther) {
            return attacker.m_7307_(playerOther);
        }
        if (other instanceof TamableAnimal tamable && tamable.m_21824_()) {
            return tamable.m_269323_() == attacker;
        }
        return false;
    }
}
