/*
 * Turns a hit on a target into a chlorosis reaction for a server-side player caster. When the
 * caster is off cooldown and under the cap of three owned flytraps, it places a phantom flytrap
 * beside the caster, aimed at the victim, with damage scaled by wet level, nature spell power and
 * elemental permeability. It then shows a reaction label, strips one wet level and starts a
 * 40-tick cooldown.
 */
package com.ralberex.traveloptics.elemental_interactions;

import com.ralberex.spelllib.init.GSLAttributeRegistry;
import com.ralberex.traveloptics.api.utils.TOCapabilityHelper;
import com.ralberex.traveloptics.api.utils.TOCurioUtils;
import com.ralberex.traveloptics.entity.projectiles.phantom_bloom.PhantomFlytrapEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.particle.reaction_text.ReactionTextParticleOptions;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ChlorosisReaction {

    private static final String CHLOROSIS_COOLDOWN_KEY = "elemental_interaction_chlorosis";
    /**
     * A 320-tick life against a 40-tick cooldown would allow eight overlapping flytraps, which
     * MAX_ACTIVE_FLYTRAPS cuts to three.
     */
    private static final int FLYTRAP_LIFETIME_TICKS = 320;
    private static final int CHLOROSIS_COOLDOWN_TICKS = 40;
    private static final int MAX_ACTIVE_FLYTRAPS = 3;

    /**
     * Early exits on a non-server level, a non-player caster, cooldown or the cap consume no wet
     * and start no cooldown.
     */
    public static void triggerChlorosis(Level world, LivingEntity caster, LivingEntity victim) {
        if (!(world instanceof ServerLevel serverLevel) || !(caster instanceof ServerPlayer casterPlayer)) return;

        if (TOCapabilityHelper.isOnCooldown(casterPlayer, CHLOROSIS_COOLDOWN_KEY)) return;

        if (countActiveFlytraps(serverLevel, caster) >= MAX_ACTIVE_FLYTRAPS) return;

        Vec3 spawnPos = findSafeSpawn(serverLevel, casterPlayer);
        PhantomFlytrapEntity flytrap = new PhantomFlytrapEntity(world, caster);
        flytrap.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        flytrap.m_146922_((float) (Mth.m_14136_(victim.m_20189_() - spawnPos.f_82481_, victim.m_20185_() - spawnPos.f_82479_) * 57.295776F) - 90.0F);
        // Damage is read while the victim still holds its full wet level;
        // consumeWetEffectAmplifier runs afterwards, and swapping the order would lose one level's
        // 0.85 bonus.
        flytrap.setDamage(calculateFlyDamage(caster, victim));
        flytrap.setAgeTicks(FLYTRAP_LIFETIME_TICKS);
        flytrap.setTarget(victim);
        world.m_7967_(flytrap);

        serverLevel.m_8767_(
                new ReactionTextParticleOptions(
                        "elemental_interaction.traveloptics.chlorosis",
                        0x8CFF08,
                        0xC60000,
                        Mth.m_216267_(serverLevel.f_46441_, 1.0F, 1.4F),
                        35,
                        4.5F,
                        7
                ),
                victim.m_20185_(),
                victim.m_20186_() + victim.m_20206_() + 0.55,
                victim.m_20189_(),
                0,
                0.0, 1.0, 0.0,
                0.035
        );

        consumeWetEffectAmplifier(victim);
        TOCapabilityHelper.setCooldown(casterPlayer, CHLOROSIS_COOLDOWN_KEY, CHLOROSIS_COOLDOWN_TICKS);
    }

    /**
     * Only flytraps in this level within the 32.0 area around the caster, and owned by this same
     * caster object, count toward the cap.
     */
    private static int countActiveFlytraps(ServerLevel level, LivingEntity caster) {
        return level.m_6443_(
                PhantomFlytrapEntity.class,
                caster.m_20191_().m_82400_(32.0),
                flytrap -> !flytrap.m_213877_() && flytrap.getOwner() == caster
        ).size();
    }

    /**
     * Worked example: wet amplifier 2, nature spell power 1.2 and permeability 1.0 give (2.79 + 2
     * × 0.85) × 1.2 × 1.0 × 0.9389 ≈ 5.06; no wet effect and amplifier 0 both add nothing.
     */
    private static float calculateFlyDamage(LivingEntity caster, LivingEntity victim) {
        float baseDamage = 2.79F;
        MobEffectInstance wetEffect = victim.m_21124_(TravelopticsEffects.WET.get());
        int wetAmplifier = wetEffect != null ? wetEffect.m_19564_() : 0;
        float wetBonusDamage = wetAmplifier * 0.85F;
        double natureSpellPower = caster.m_21133_(AttributeRegistry.NATURE_SPELL_POWER.get());
        float hydrochargeEquivalent = (baseDamage + wetBonusDamage) * (float) natureSpellPower;
        double elementalPermeability = caster.m_21133_(GSLAttributeRegistry.ELEMENTAL_PERMEABILITY.get());
        hydrochargeEquivalent *= (float) elementalPermeability;
        return hydrochargeEquivalent * 0.9389F;
    }

    /**
     * The point starts 2 blocks out from the anchor's mid-height, on a yaw-based horizontal vector
     * with a random sign.
     */
    private static Vec3 findSafeSpawn(ServerLevel level, LivingEntity anchor) {
        Vec3 origin = anchor.m_20182_().m_82520_(0.0, anchor.m_20206_() * 0.5, 0.0);
        float yaw = anchor.m_146908_() * ((float) Math.PI / 180.0F);
        Vec3 side = new Vec3(Mth.m_14089_(yaw), 0.0, Mth.m_14031_(yaw)).m_82490_(level.f_46441_.m_188499_() ? 2.0 : -2.0);
        Vec3 wanted = origin.m_82549_(side);

        BlockHitResult clip = level.m_45547_(new ClipContext(
                origin,
                wanted,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                anchor
        ));

        // On a block hit the point is pulled 0.4 back from the hit along the offset, so the
        // flytrap does not start inside the wall.
        Vec3 reachable = clip.m_6662_() == HitResult.Type.MISS
                ? wanted
                : clip.m_82450_().m_82546_(side.m_82541_().m_82490_(0.4));

        // Drop down through empty space, at most 5 blocks
        BlockPos scan = BlockPos.m_274561_(reachable.f_82479_, anchor.m_20186_() + 1.0, reachable.f_82481_);
        // Example: an anchor at y 64 standing on a block at y 63 scans from 65, steps to 64 and
        // stops, giving y 64; the 5-step limit leaves the trap hanging over deeper drops.
        int floor = 0;
        while (floor < 5 && level.m_8055_(scan.m_7495_()).m_60812_(level, scan.m_7495_()).m_83281_()) {
            scan = scan.m_7495_();
            floor++;
        }
        return new Vec3(reachable.f_82479_, scan.m_123342_(), reachable.f_82481_);
    }

    /**
     * Keeps the remaining duration: amplifier 2 with 150 ticks becomes amplifier 1 with 150 ticks,
     * and amplifier 0 is removed.
     */
    private static void consumeWetEffectAmplifier(LivingEntity entity) {
        MobEffectInstance wetEffect = entity.m_21124_(TravelopticsEffects.WET.get());
        if (wetEffect == null) return;

        int currentAmplifier = wetEffect.m_19564_();
        int currentDuration = wetEffect.m_19557_();

        if (currentAmplifier <= 0) {
            entity.m_21195_(TravelopticsEffects.WET.get());
            return;
        }

        entity.m_21195_(TravelopticsEffects.WET.get());
        MobEffectInstance downgradedWet = new MobEffectInstance(
                TravelopticsEffects.WET.get(),
                currentDuration,
                currentAmplifier - 1,
                false,
                false,
                true
        );
        entity.m_7292_(downgradedWet);
    }

    /**
     * Only the bracelet curio enables chlorosis; the cryostorm and hydrocharge checks also accept
     * the full Riptide Sovereign armor set.
     */
    public static boolean hasChlorosisEnabled(LivingEntity caster) {
        return TOCurioUtils.getWearingCurio(caster, TravelopticsItems.CHLOROSIS_BRACELET.get());
    }
}
