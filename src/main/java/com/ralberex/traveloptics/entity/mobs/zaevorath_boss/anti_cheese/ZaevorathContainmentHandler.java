/*
 * Holds living entities near the boss inside a horizontal arena. Entities between SAFE_RADIUS and
 * OUTER_RADIUS are pushed inward and, after SUSTAINED_VIOLATION_TICKS qualifying ticks in a row,
 * teleported just inside the safe radius. Attackers that hit the boss from outside the safe radius
 * are teleported at once, or after a countdown of COMBAT_TELEPORT_DELAY_TICKS when m_142582_ holds
 * for them, and that countdown advances in tick. Both UUID maps keep per-entity counts across
 * calls, so one instance serves one boss and tick must run every tick for the counts to equal
 * ticks.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.anti_cheese;

import com.ralberex.traveloptics.entity.mobs.snow_fox.SnowFoxEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ZaevorathContainmentHandler {
    private static final double SAFE_RADIUS = 25.0;
    private static final double OUTER_RADIUS = 40.0;
    private static final double TELEPORT_INSET = 1.5;
    private static final int SUSTAINED_VIOLATION_TICKS = 60;
    private static final int COMBAT_TELEPORT_DELAY_TICKS = 60;
    private static final double MAX_Y_OFFSET_UP = 8.0;
    private static final double MAX_Y_OFFSET_DOWN = -2.5;
    /**
     * Ticks each entity has spent in the push band. Any tick where it is outside the band, not
     * containable or failing m_142582_ resets the count by removing the entry.
     */
    private final Map<UUID, Integer> pushViolationTicks = new HashMap<>();
    /**
     * Combat teleport countdowns per attacker: onBossDamaged sets an entry to 60 and
     * tickPendingCombatTeleports lowers it by one per call.
     */
    private final Map<UUID, Integer> pendingCombatTeleportTicks = new HashMap<>();

    public void tick(ZaevorathBossEntity boss) {
        if (boss.m_9236_().f_46443_) {
            return;
        }

        Vec3 bossPos = boss.m_20182_();
        List<LivingEntity> nearby = boss.m_9236_().m_45976_(LivingEntity.class, boss.m_20191_().m_82400_(OUTER_RADIUS));

        // The vertical clamp only runs on even values of f_19797_, which is every other tick.
        boolean doYCheck = (boss.f_19797_ % 2 == 0);
        // Counters for entities no longer inside the OUTER_RADIUS query box are dropped, so stale
        // UUIDs do not linger between calls.
        pushViolationTicks.keySet().removeIf(id -> nearby.stream().noneMatch(e -> e.m_20148_().equals(id)));

        for (LivingEntity entity : nearby) {
            if (!isContainable(boss, entity)) {
                pushViolationTicks.remove(entity.m_20148_());
                continue;
            }

            double distance = horizontalDistance(bossPos, entity.m_20182_());

            // Inside the arena, entities too far above or below the boss are pulled back to its height
            if (doYCheck && distance <= SAFE_RADIUS) {
                double yDiff = entity.m_20186_() - bossPos.f_82480_;
                // The allowed band is 2.5 below to 8 above the boss. With the boss at y 64, an
                // entity at 73 or at 61 is moved to 64, and its motion is then scaled by (1, 0,
                // 1).
                if ((yDiff > MAX_Y_OFFSET_UP || yDiff < MAX_Y_OFFSET_DOWN) && boss.m_142582_(entity)) {
                    entity.m_6021_(entity.m_20185_(), bossPos.f_82480_, entity.m_20189_());
                    entity.m_20256_(entity.m_20184_().m_82542_(1.0, 0.0, 1.0));
                }
            }

            // The query box is square, so entities in its corners can be more than 40 away
            // horizontally. Those entities, and any inside SAFE_RADIUS, leave the band and lose
            // their counter.
            if (distance <= SAFE_RADIUS || distance > OUTER_RADIUS) {
                pushViolationTicks.remove(entity.m_20148_());
                continue;
            }

            if (!boss.m_142582_(entity)) {
                pushViolationTicks.remove(entity.m_20148_());
                continue;
            }

            // In the band between the safe and outer radius: push inward, teleport in if it lasts too long
            pushEntityInward(entity, bossPos, distance);
            // merge starts an absent entry at 1 and adds 1 otherwise, so the teleport fires on the
            // 60th qualifying tick.
            int violationTicks = pushViolationTicks.merge(entity.m_20148_(), 1, Integer::sum);
            if (violationTicks >= SUSTAINED_VIOLATION_TICKS) {
                teleportToSafeZone(entity, bossPos);
                pushViolationTicks.remove(entity.m_20148_());
            }
        }

        // Pending combat teleports advance even when no entity is within reach of the query box.
        tickPendingCombatTeleports(boss, bossPos);
    }

    public void onBossDamaged(ZaevorathBossEntity boss, DamageSource source) {
        if (boss.m_9236_().f_46443_) {
            return;
        }
        if (!(source.m_7639_() instanceof LivingEntity attacker)) {
            return;
        }
        if (!isContainable(boss, attacker)) {
            return;
        }

        Vec3 bossPos = boss.m_20182_();
        if (horizontalDistance(bossPos, attacker.m_20182_()) <= SAFE_RADIUS) {
            return;
        }

        // When m_142582_ holds, put restarts any running countdown at 60. Otherwise the teleport
        // happens now and any pending countdown is cancelled.
        if (boss.m_142582_(attacker)) {
            pendingCombatTeleportTicks.put(attacker.m_20148_(), COMBAT_TELEPORT_DELAY_TICKS);
        } else {
            teleportToSafeZone(attacker, bossPos);
            pendingCombatTeleportTicks.remove(attacker.m_20148_());
        }
    }

    private void tickPendingCombatTeleports(ZaevorathBossEntity boss, Vec3 bossPos) {
        if (pendingCombatTeleportTicks.isEmpty()) {
            return;
        }

        // The cast is reached only through tick, after its f_46443_ check has returned early.
        ServerLevel level = (ServerLevel) boss.m_9236_();
        pendingCombatTeleportTicks.entrySet().removeIf(entry -> {
            Entity entity = level.m_8791_(entry.getKey());
            // Entries whose entity cannot be found, is not living or fails m_6084_ are dropped
            // without a teleport.
            if (!(entity instanceof LivingEntity attacker) || !attacker.m_6084_()) {
                return true;
            }

            if (horizontalDistance(bossPos, attacker.m_20182_()) <= SAFE_RADIUS) {
                return true;
            }

            // An entry set to 60 reaches 0 on the 60th call, and the attacker is teleported on
            // that call.
            int remaining = entry.getValue() - 1;
            if (remaining <= 0) {
                teleportToSafeZone(attacker, bossPos);
                return true;
            }
            entry.setValue(remaining);
            return false;
        });
    }

    private void pushEntityInward(LivingEntity entity, Vec3 bossPos, double distance) {
        Vec3 entityPos = entity.m_20182_();
        double dx = bossPos.f_82479_ - entityPos.f_82479_;
        double dz = bossPos.f_82481_ - entityPos.f_82481_;
        double length = Math.sqrt(dx * dx + dz * dz);
        if (length < 0.001) {
            return;
        }

        // bandProgress runs from 0 at SAFE_RADIUS to 1 at OUTER_RADIUS. At 32.5 blocks it is 0.5,
        // so the push is 2.25, and across the band the push ranges from 1.75 to 2.75.
        double bandProgress = (distance - SAFE_RADIUS) / (OUTER_RADIUS - SAFE_RADIUS);
        float pushStrength = (float) (1.75 + bandProgress);
        Vec3 currentMotion = entity.m_20184_();
        // Horizontal motion is replaced rather than added to, and vertical motion is kept.
        entity.m_20334_((dx / length) * pushStrength, currentMotion.f_82480_, (dz / length) * pushStrength);
        entity.f_19864_ = true;
    }

    private void teleportToSafeZone(LivingEntity entity, Vec3 bossPos) {
        Vec3 entityPos = entity.m_20182_();
        double dx = entityPos.f_82479_ - bossPos.f_82479_;
        double dz = entityPos.f_82481_ - bossPos.f_82481_;
        double length = Math.sqrt(dx * dx + dz * dz);
        double dirX;
        double dirZ;
        // An entity straight above or below the boss has no horizontal direction, so it is sent
        // along +x and still lands on the ring.
        if (length < 0.001) {
            dirX = 1.0;
            dirZ = 0.0;
        } else {
            dirX = dx / length;
            dirZ = dz / length;
        }

        // The target sits 23.5 blocks out along the entity's direction, at the boss's height. An
        // entity 30 blocks east of the boss lands 23.5 blocks east, inside SAFE_RADIUS, so the
        // band checks treat it as safe.
        double targetDistance = SAFE_RADIUS - TELEPORT_INSET;
        entity.m_6021_(
                bossPos.f_82479_ + dirX * targetDistance,
                bossPos.f_82480_,
                bossPos.f_82481_ + dirZ * targetDistance
        );
        entity.m_20256_(Vec3.f_82478_);
    }

    private boolean isContainable(ZaevorathBossEntity boss, LivingEntity entity) {
        // Excludes the boss itself, any SnowFoxEntity and entities failing m_6084_. A player also
        // needs both m_7500_ and m_5833_ to be false.
        if (entity == boss || entity instanceof SnowFoxEntity || !entity.m_6084_()) {
            return false;
        }
        if (entity instanceof Player player) {
            return !player.m_7500_() && !player.m_5833_();
        }
        return true;
    }

    private double horizontalDistance(Vec3 a, Vec3 b) {
        double dx = a.f_82479_ - b.f_82479_;
        double dz = a.f_82481_ - b.f_82481_;
        return Math.sqrt(dx * dx + dz * dz);
    }

    public static double getSafeRadius() {
        return SAFE_RADIUS;
    }
}
