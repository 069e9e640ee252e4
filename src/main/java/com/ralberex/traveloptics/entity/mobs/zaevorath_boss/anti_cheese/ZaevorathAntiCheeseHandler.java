/*
 * Runs three boss-fight checks from one static tick entry, firing every CHECK_INTERVAL_TICKS ticks
 * of f_19797_. The first discards listed or tagged entities near the boss, the second strips bad
 * effects from living entities within BAD_EFFECTS_RADIUS, and the third caps Resistance on them.
 * All state is static and constant, so no instance is needed and each call for a boss stands
 * alone. The checks share only the boss's level and position.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.anti_cheese;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.entity.projectiles.supernova.supermassive_black_hole.SupermassiveBlackHoleEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.util.TravelopticsTags;
import com.github.alexmodguy.alexscaves.server.entity.ACEntityRegistry;
import com.github.alexmodguy.alexscaves.server.potion.ACEffectRegistry;

import io.redspace.ironsspellbooks.registries.EntityRegistry;
import io.redspace.ironsspellbooks.registries.MobEffectRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ZaevorathAntiCheeseHandler {
    /**
     * At 40, the checks run when f_19797_ is 0, 40, 80 and so on, and every other call returns at
     * once.
     */
    private static final int CHECK_INTERVAL_TICKS = 40;
    /**
     * Read by createScanBox like every entry of CHECK_ENTITIES, not as a plain sphere or cube
     * radius.
     */
    private static final Vec3 TAG_SCAN_RADIUS = new Vec3(15D, 7.5D, 7.5D);
    private static final double BAD_EFFECTS_RADIUS = 32D;
    /**
     * Entity types that tickAntiCC discards, each with its own scan extents. The .get() calls run
     * once when the class initializes, and Map.of rejects duplicate keys.
     */
    private static final Map<EntityType<?>, Vec3> CHECK_ENTITIES = Map.of(
                EntityRegistry.ROOT.get(),                      new Vec3(5D, 2.5D, 2.5D),
                EntityRegistry.BLACK_HOLE.get(),                new Vec3(25D, 12.5D, 12.5D),
                TravelopticsEntities.SUPERMASSIVE_BLACK_HOLE.get(),new Vec3(25D, 12.5D, 12.5D),
                TravelopticsEntities.AQUA_VORTEX_ENTITY.get(),  new Vec3(20D, 10D, 10D),
                ACEntityRegistry.RADGILL.get(),                 new Vec3(28D, 28D, 28D)
    );

    public static void tick(ZaevorathBossEntity boss) {
        if (boss.m_9236_().f_46443_ || boss.f_19797_ % CHECK_INTERVAL_TICKS != 0) {
            return;
        }
        tickAntiCC(boss);
        tickBadEffectsAura(boss);
        tickResistanceCap(boss);
    }

    private static void tickAntiCC(ZaevorathBossEntity boss) {
        Level level = boss.m_9236_();
        BlockPos pos = boss.m_20183_();

        for (var entry : CHECK_ENTITIES.entrySet()) {
            EntityType<?> type = entry.getKey();
            Vec3 radius = entry.getValue();

            AABB box = createScanBox(pos, radius);
            // Each type gets its own query with its own box, and the predicate matches by type
            // identity, so subtypes of a listed type are not caught here.
            List<Entity> entities = level.m_6443_(Entity.class, box, e -> e.m_6095_() == type);

            for (Entity e : entities) {
                // The boss's own supermassive black hole is spared
                if (type == TravelopticsEntities.SUPERMASSIVE_BLACK_HOLE.get()) {
                    // Only a SupermassiveBlackHoleEntity whose m_19749_ is not this boss is
                    // discarded. The continue keeps the boss's own black hole from reaching the
                    // unconditional discard below.
                    if (e instanceof SupermassiveBlackHoleEntity bh && bh.m_19749_() != boss) {
                        e.m_146870_();
                    }
                    continue;
                }
                e.m_146870_();
            }
        }

        // A second pass removes anything tagged BOSS_GLOBAL_ANTI_CC inside the TAG_SCAN_RADIUS
        // box, which may include types the first pass already handled.
        AABB tagBox = createScanBox(pos, TAG_SCAN_RADIUS);
        List<Entity> taggedEntities = level.m_6443_(
            Entity.class,
            tagBox,
            e -> shouldDiscardTaggedEntity(e, boss));

        for (Entity e : taggedEntities) {
            e.m_146870_();
        }
    }

    private static void tickBadEffectsAura(ZaevorathBossEntity boss) {
        // This box grows the boss's m_20191_ bounds by 32 on every side, unlike the scan boxes,
        // which are built around its block position.
        AABB box = boss.m_20191_().m_82400_(BAD_EFFECTS_RADIUS);
        List<LivingEntity> nearbyEntities = boss.m_9236_().m_6443_(LivingEntity.class, box, LivingEntity::m_6084_);
        
        for (LivingEntity entity : nearbyEntities) {
            if (entity instanceof Player player && (player.m_7500_() || player.m_5833_())) {
                continue;
            }
            
            // Effects are collected first and removed after the loop, so the collection from
            // m_21220_ is not changed while it is being iterated.
            List<MobEffect> toRemove = new ArrayList<>();
            
            for (MobEffectInstance instance : entity.m_21220_()) {
                if (isBadEffect(instance.m_19544_())) {
                    toRemove.add(instance.m_19544_());
                }
            }
            
            for (MobEffect effect : toRemove) {
                entity.m_21195_(effect);
            }
        }
    }

    private static void tickResistanceCap(ZaevorathBossEntity boss) {
        AABB box = boss.m_20191_().m_82400_(BAD_EFFECTS_RADIUS);
        List<LivingEntity> nearbyEntities = boss.m_9236_().m_6443_(LivingEntity.class, box, 
            e -> e.m_6084_() && (!(e instanceof Player p) || (!p.m_7500_() && !p.m_5833_())));
        
        for (LivingEntity entity : nearbyEntities) {
            // Resistance above level II is replaced by level II with the same duration and flags
            MobEffectInstance resistance = entity.m_21124_(MobEffects.f_19606_);
            // The existing comment treats amplifier 1 as level II. An amplifier of 3 therefore
            // becomes 1 with the same m_19557_, while an amplifier of 0 or 1 is left untouched.
            if (resistance != null && resistance.m_19564_() > 1) {
                // The old instance is removed before m_7292_ because the replacement has a lower
                // level than the effect already present.
                entity.m_21195_(MobEffects.f_19606_);
                entity.m_7292_(new MobEffectInstance(
                    MobEffects.f_19606_,
                    resistance.m_19557_(),
                    1,
                    resistance.m_19571_(),
                    resistance.m_19572_(),
                    resistance.m_19575_()
                ));
            }
        }
    }

    /**
     * f_82479_ sets the half-width on both horizontal axes, f_82480_ sets the reach above and
     * f_82481_ the reach below, all measured from the block corner of pos rather than the boss's
     * exact position.
     */
    private static AABB createScanBox(BlockPos pos, Vec3 radius) {
        return new AABB(
            pos.m_123341_() - radius.f_82479_,
            pos.m_123342_() - radius.f_82481_,
            pos.m_123343_() - radius.f_82479_,
            pos.m_123341_() + radius.f_82479_,
            pos.m_123342_() + radius.f_82480_,
            pos.m_123343_() + radius.f_82479_
        );
    }

    /**
     * Two effects match directly, and every other effect must be in
     * ZAEVORATH_BAD_EFFECTS_REMOVAL_LOOKUP.
     */
    private static boolean isBadEffect(MobEffect effect) {
        if (effect == MobEffectRegistry.ABYSSAL_SHROUD.get() || effect == ACEffectRegistry.IRRADIATED.get()) {
            return true;
        }
        return TravelopticsTags.ZAEVORATH_BAD_EFFECTS_REMOVAL_LOOKUP.contains(effect);
    }

    /**
     * Untagged entities are kept. A tagged supermassive black hole follows the same owner rule as
     * in tickAntiCC, and any other tagged entity is discarded.
     */
    private static boolean shouldDiscardTaggedEntity(Entity entity, ZaevorathBossEntity boss) {
        if (!entity.m_6095_().m_204039_(TravelopticsTags.BOSS_GLOBAL_ANTI_CC)) {
            return false;
        }
        if (entity.m_6095_() == TravelopticsEntities.SUPERMASSIVE_BLACK_HOLE.get()) {
            return entity instanceof SupermassiveBlackHoleEntity bh && bh.m_19749_() != boss;
        }
        return true;
    }
}
