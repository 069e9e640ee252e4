/*
 * Counts calls to m_6742_ on the server for each affected entity, and spawns a
 * ZaevorathHeadPhantomEntity at a random nearby living entity on the first call and then every
 * SPAWN_INTERVAL calls. The counts live in a weak map that this effect object shares across all
 * entities carrying it. m_6386_ removes an entity's entry, so that entity's next call spawns at
 * once. pickRandomTarget chooses targets inside a horizontal circle of RADIUS around the caster.
 * getDamageFromAmplifier sets the damage, scaled by the spell's entity power multiplier.
 */
package com.ralberex.traveloptics.effects;

import com.ralberex.traveloptics.entity.projectiles.zaevorath_head_phantom.ZaevorathHeadPhantomEntity;
import com.ralberex.traveloptics.init.TravelopticsSpells;

import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.phys.Vec3;

public class BeastBeneathEffect extends MobEffect {
    /**
     * Measured in calls to m_6742_, counted from zero after each spawn attempt.
     */
    private static final int SPAWN_INTERVAL = 70;
    /**
     * Horizontal reach in blocks; pickRandomTarget uses a fixed reach of 12 blocks up and down.
     */
    public static final double RADIUS = 28D;
    /**
     * Ticks since the last head, per affected entity; an entity is absent until its first tick.
     */
    private final Map<LivingEntity, Integer> ticksSinceLastSpawn = new WeakHashMap<>();

    public BeastBeneathEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x228B22);
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Work goes ahead only when f_46443_ is false and the level is a ServerLevel, which
        // spawnHead needs in order to add the head entity.
        if (!entity.m_9236_().f_46443_ && entity.m_9236_() instanceof ServerLevel serverLevel) {
            // An entity's first call spawns at once. After that a head spawns every SPAWN_INTERVAL calls,
            // so with 70 the second head comes on the 71st call.
            Integer ticks = ticksSinceLastSpawn.get(entity);
            if (ticks == null) {
                spawnHead(serverLevel, entity, amplifier);
                ticksSinceLastSpawn.put(entity, 0);
            } else {
                ticks++;
                if (ticks >= SPAWN_INTERVAL) {
                    spawnHead(serverLevel, entity, amplifier);
                    ticks = 0;
                }
                ticksSinceLastSpawn.put(entity, ticks);
            }
        }
        super.m_6742_(entity, amplifier);
    }

    /**
     * Called when the effect ends, so the next application spawns at once again.
     */
    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        ticksSinceLastSpawn.remove(entity);
        super.m_6386_(entity, attributeMap, amplifier);
    }

    /**
     * Returns without spawning when no target qualifies, but m_6742_ still resets the count, so an
     * empty area waits a full interval before the next try.
     */
    private void spawnHead(ServerLevel serverLevel, LivingEntity caster, int amplifier) {
        LivingEntity target = pickRandomTarget(serverLevel, caster);
        if (target == null) {
            return;
        }
        float damage = getDamageFromAmplifier(amplifier, caster);
        Vec3 targetPos = target.m_20182_();
        ZaevorathHeadPhantomEntity head = new ZaevorathHeadPhantomEntity(
            serverLevel,
            targetPos.f_82479_,
            targetPos.f_82480_,
            targetPos.f_82481_,
            target.m_146908_(),
            caster,
            damage,
            0.0F,
            5.0F
        );
        serverLevel.m_7967_(head);
    }

    @Nullable
    private LivingEntity pickRandomTarget(ServerLevel serverLevel, LivingEntity caster) {
        RandomSource random = caster.m_217043_();
        // Distances are compared squared to avoid a square root: 28 * 28 = 784, so a candidate 20
        // blocks east and 20 blocks south (400 + 400 = 800) lies inside the box but is rejected.
        double radiusSqr = RADIUS * RADIUS;
        // The box query comes first. The predicate then trims the box corners with the circular
        // check and excludes the caster, entities that m_7307_ matches, animals tamed by this
        // caster, entities failing m_6087_ or passing m_5833_, and any without line of sight.
        java.util.List<LivingEntity> nearby = serverLevel.m_6443_(
            LivingEntity.class,
            caster.m_20191_().m_82377_(RADIUS, 12.0D, RADIUS),
            candidate -> candidate != caster &&
                horizontalDistanceSqr(candidate, caster) < radiusSqr &&
                candidate.m_6087_() &&
                !candidate.m_5833_() &&
                !isTeammate(caster, candidate) &&
                !isTamedCreature(caster, candidate) &&
                Utils.hasLineOfSight(caster.m_9236_(), caster, candidate, false)
        );
        if (nearby.isEmpty()) {
            return null;
        }
        // The index is drawn from the caster's random source with the list size as its bound; the
        // empty check above keeps that bound above zero.
        return nearby.get(random.m_188503_(nearby.size()));
    }

    private double horizontalDistanceSqr(LivingEntity first, LivingEntity second) {
        double dx = first.m_20185_() - second.m_20185_();
        double dz = first.m_20189_() - second.m_20189_();
        return dx * dx + dz * dz;
    }

    private boolean isTeammate(LivingEntity caster, LivingEntity target) {
        return caster.m_7307_(target);
    }

    private boolean isTamedCreature(LivingEntity caster, LivingEntity target) {
        if (target instanceof TamableAnimal tamed) {
            // Only animals tamed by this exact caster are spared; animals tamed by someone else
            // stay valid targets.
            return tamed.m_21824_() && tamed.m_269323_() == caster;
        }
        return false;
    }

    /**
     * A null caster uses a multiplier of 1. Amplifier 9 with multiplier 1.5 gives 2 * 1.5 + 7 =
     * 10, and amplifier 7 gives 7 whatever the multiplier.
     */
    public static float getDamageFromAmplifier(int amplifier, @Nullable LivingEntity caster) {
        float power = caster == null ? 1.0F : TravelopticsSpells.BEAST_BENEATH_SPELL.get().getEntityPowerMultiplier(caster);
        return (amplifier - 7) * power + 7;
    }
}
