/*
 * Gives its bearer repeated strikes. On each pulse it scans living entities near the bearer and
 * spawns a sunstrike entity, looked up by registry id, at each valid target's position. The
 * boolean duration override decides which ticks pulse, and the void override does the scan. The
 * amplifier therefore sets both the pulse rate and the reach. Each pulse stops once a randomized
 * cap, never above MAX_TARGETS, is reached.
 */
package com.ralberex.traveloptics.compat.effects;

import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.effect.MagicMobEffect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SunstrikeEffect extends MagicMobEffect {

    private static final int MIN_TARGETS = 7;
    private static final int MAX_TARGETS = 10;

    public SunstrikeEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // A pulse fires every tickRate ticks, so amplifier 8 gives 60 - 14 = 46. tickRate stays
        // at least 1 for high amplifiers.
        int tickRate = Math.max(1, 60 - (amplifier - 1) * 2);
        return duration % tickRate == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        double radius = getBaseRadius(amplifier);
        double height = 12.0;
        Level world = entity.m_9236_();
        // The box grows by the radius on each horizontal axis and by 12 blocks up and down; its
        // square corners are cut away later by the circular distance test.
        AABB box = entity.m_20191_().m_82377_(radius, height, radius);
        int targetsSpawned = 0;
        int maxTargets = Math.min(MAX_TARGETS, MIN_TARGETS + world.f_46441_.m_188503_(4));

        for (LivingEntity targetEntity : world.m_45976_(LivingEntity.class, box)) {
            if (!isValidTarget(targetEntity, entity, radius)) {
                continue;
            }

            spawnSunstrike(targetEntity, world, entity);

            // Pre-increment counts the strike just spawned, so with a cap of 7 the loop ends right
            // after the seventh strike; rejected entities never count.
            if (++targetsSpawned >= maxTargets) {
                break;
            }
        }
    }

    private boolean isValidTarget(LivingEntity target, LivingEntity caster, double radius) {
        // The checks stop at the first failure, so line of sight is tested only for entities that
        // passed the cheaper checks; the distance test is strict, so a target exactly at the
        // radius is skipped.
        return target != caster &&
                target.m_6087_() &&
                !target.m_20031_(caster.m_5647_()) &&
                !target.m_5833_() &&
                horizontalDistanceSqr(target, caster) < radius * radius &&
                !Utils.shouldHealEntity(caster, target) &&
                Utils.hasLineOfSight(caster.m_9236_(), caster, target, false);
    }

    /**
     * Height is ignored, so anything inside the box's vertical band counts as in range; squared
     * values avoid a square root.
     */
    private float horizontalDistanceSqr(LivingEntity target, LivingEntity caster) {
        double dx = target.m_20185_() - caster.m_20185_();
        double dz = target.m_20189_() - caster.m_20189_();
        return (float) (dx * dx + dz * dz);
    }

    private void spawnSunstrike(LivingEntity targetEntity, Level world, LivingEntity caster) {
        // The type is looked up by id on every strike, and if either step yields null no entity is
        // added.
        EntityType<?> entityType = BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation("mowziesmobs", "sunstrike"));
        if (entityType != null) {
            Entity strike = entityType.m_20615_(world);
            if (strike != null) {
                Vec3 targetPos = targetEntity.m_20182_();
                strike.m_6034_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
                world.m_7967_(strike);
            }
        }
    }

    /**
     * This is the spell's radius formula fed the amplifier: 1 gives 14 and 8 gives 28. It matches
     * the spell's displayed radius only when the amplifier equals the spell level.
     */
    private double getBaseRadius(int amplifier) {
        double baseRadius = 14.0; // Default base radius for level 1
        double radiusIncreasePerLevel = 2.0; // Increase per level for radius
        return baseRadius + (amplifier - 1) * radiusIncreasePerLevel;
    }
}
