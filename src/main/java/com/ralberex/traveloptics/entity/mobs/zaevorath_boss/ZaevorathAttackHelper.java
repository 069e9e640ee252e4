/*
 * Builds the Zaevorath boss's attacks and visual effects. Every public method takes the boss and
 * uses its position, facing, random source, shield element or Attributes.f_22281_ value (read into
 * baseDamage) to create flying-block visuals, indicators, particles or damaging entities, which it
 * hands to the world's m_7967_. Damaging spawns scale baseDamage by a fraction and pass it through
 * getDevourScaledPostAttack, and most also carry a separate HP-damage fraction. Aimed attacks read
 * ZaevorathTargetVelocityTracker.getAverageTargetVelocity, and private predictors turn it into an
 * aim point, while three static counters rotate spawn slots and aiming patterns between calls. The
 * last two methods act on entities in a box around the boss: one runs a bypassed m_21195_ call on
 * those with ZAEVORATH_DEVOUR, the other calls m_146870_ on IZaevorathDiscardable ones.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss;

import com.ralberex.traveloptics.entity.extended_projectiles.extended_wave.ExtendedWaveEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.ZaevorathTargetVelocityTracker;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_bolt.CatalyticBoltHomingEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_portal.CatalyticPortalEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_rain_field.CatalyticRainFieldEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_strike.CatalyticStrikeEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.eruption_fireball.EruptionFireballEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_rock.RisingMagmaRockEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_spike.RisingMagmaSpikeEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.zaevorath_head.ZaevorathHeadEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorPathEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusEntity;
import com.ralberex.traveloptics.entity.visual.flying_block_visual.TOFlyingBlockVisualEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarAquaParticleOptions;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarFireParticleOptions;
import com.ralberex.traveloptics.particle.animated_star.AnimatedStarNatureParticleOptions;
import com.ralberex.traveloptics.particle.charging_trail.ChargingTrailParticleOptions;
import com.ralberex.traveloptics.particle.custom_cozy_smoke.CustomCozySmokeParticleOptions;
import com.ralberex.traveloptics.particle.glowing_enchantment.GlowingEnchantmentParticleOptions;
import com.ralberex.traveloptics.util.TravelopticsEffectBypass;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

/**
 * All members are static, so the class is never instantiated. Its only mutable state is the three
 * rotation counters, and because they are static, every boss in the same runtime shares and
 * advances one sequence.
 */
public class ZaevorathAttackHelper {

    // Rotating spawn slot indices for the bolt / burrowed head patterns
    private static int boltSpawnIndex = 0;
    /**
     * Cycles 0 to 5. spawnBurrowedHead passes it to calculateBurrowedHeadPosition as the pattern
     * number and then advances it. boltSpawnIndex above cycles 0 to 7 in the same way for
     * spawnHomingCatalyticBolt.
     */
    private static int burrowedHeadIndex = 0;
    /**
     * Cycles 0 to 7 for spawnBurrowedStrikeBolt. index / 2 picks one of four heights and index % 2
     * the side, so wrapping at 8 keeps the height lookup inside its four-entry array.
     */
    private static int burrowedBoltIndex = 0;

    /**
     * Where these fractions are read (the aimed catalytic strike and the homing bolt), the
     * DamageMultiplier scales baseDamage before getDevourScaledPostAttack, and the HpDamage value
     * goes to setHpDamage unchanged.
     */
    private static final float catalyticStrikeDamageMultiplier = 0.15F;
    private static final float catalyticStrikeHpDamage = 0.15F;
    private static final float tailStompCatalyticPortalDamageMultiplier = 0.1F;
    private static final float tailStompCatalyticPortalHpDamage = 0.05F;
    private static final float homingCatalyticBoltDamageMultiplier = 0.1F;
    private static final float homingCatalyticBoltHpDamage = 0.1F;
    private static final float burrowedHeadDamageMultiplier = 0.25F;
    private static final float burrowedHeadHpDamage = 0.15F;
    private static final float burrowedStrikeBoltDamageMultiplier = 0.05F;
    private static final float burrowedStrikeBoltHpDamage = 0.05F;
    private static final float reappearanceOfRuinEruptionDamageMultiplier = 1.0F;
    private static final float eruptionRingHpDamage = 1.0F;
    private static final float eruptionLineArmsHpDamage = 0.5F;
    private static final float delugeRainFieldDamageMultiplier = 0.075F;
    private static final float delugeRainFieldHpDamage = 0.05F;
    private static final float tsunamiWaveDamageMultiplier = 0.5F;
    private static final float magmaRockDamageMultiplier = 0.3F;
    private static final float magmaRockHpDamage = 0.25F;
    private static final float magmaSpikeDamageMultiplier = 0.5F;
    private static final float magmaSpikeHpDamage = 0.35F;

    // Spawns flying blocks that sweep outward from the side of the boss
    // direction: -1 / 1 for a side swipe, 0 for a forward burst
    public static void spawnHeadSwipeFlyingBlocks(ZaevorathBossEntity zaevorath, int direction) {
        // Returns before sampling anything when the world's f_46443_ flag is set, so no flying
        // blocks are created in that case; most methods below open with the same guard.
        if (zaevorath.m_9236_().f_46443_) return;

        // Sample the ground blocks under the boss
        List<BlockState> nearbyBlocks = new ArrayList<>();
        // The sampled layer is one block below this position: a 7 × 7 square of 49 columns around
        // the boss.
        BlockPos centerPos = new BlockPos(
                (int) zaevorath.m_20185_(),
                (int) zaevorath.m_20186_(),
                (int) zaevorath.m_20189_()
        );

        int searchRadius = 3;
        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int z = -searchRadius; z <= searchRadius; z++) {
                BlockPos checkPos = centerPos.m_7918_(x, -1, z);
                BlockState blockState = zaevorath.m_9236_().m_8055_(checkPos);
                // Blocks failing either state check are skipped. The list keeps duplicates, so a
                // block type covering more of the 49 columns is picked proportionally more often
                // below.
                if (!blockState.m_60795_() && !blockState.m_278721_()) {
                    nearbyBlocks.add(blockState);
                }
            }
        }

        // With nothing sampled there is no texture to copy, so the method spawns nothing rather
        // than indexing an empty list.
        if (nearbyBlocks.isEmpty()) return;

        Vec3 bossPos = zaevorath.m_20182_();
        Vec3 lookDir = zaevorath.m_20154_();
        // Dropping the vertical part of the look vector keeps the swipe level when the boss looks
        // up or down. right is built from this flat forward and the world up vector, so it stays
        // horizontal too.
        Vec3 forward = new Vec3(lookDir.f_82479_, 0.0, lookDir.f_82481_).m_82541_();
        Vec3 right = forward.m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();

        // Worked example: direction 1 puts the spawn base 8 blocks to the right and 3 forward, and
        // direction -1 mirrors it to the left. Direction 0 gives no sideways offset and 5 forward,
        // a spot straight ahead.
        double sideOffset = direction * 8.0;
        double forwardOffset = direction == 0 ? 5.0 : 3.0;
        double heightOffset = 2.5 + zaevorath.m_217043_().m_188500_() * 1.5; // 2.5 - 4.0 blocks up

        Vec3 spawnBase = bossPos
                .m_82549_(forward.m_82490_(forwardOffset))
                .m_82549_(right.m_82490_(sideOffset))
                .m_82520_(0.0, heightOffset, 0.0);

        // A forward burst throws 8 blocks and a side swipe 12. Each block picks its texture from
        // the sampled list independently.
        int blockCount = direction == 0 ? 8 : 12;
        for (int i = 0; i < blockCount; i++) {
            BlockState randomBlock = nearbyBlocks.get(zaevorath.m_217043_().m_188503_(nearbyBlocks.size()));

            TOFlyingBlockVisualEntity flyingBlock = new TOFlyingBlockVisualEntity(
                    TravelopticsEntities.FLYING_BLOCK.get(),
                    zaevorath.m_9236_(),
                    45 + zaevorath.m_217043_().m_188503_(35), // 45-80 ticks
                    randomBlock,
                    true,
                    2,
                    1
            );

            // Each block is jittered around the spawn base by (draw − 0.5) × 4.0 horizontally and
            // × 1.5 vertically, so a draw of 0.5 lands exactly on the base and each 0.1 away from
            // it moves the block 0.4 blocks sideways.
            double spawnX = spawnBase.f_82479_ + (zaevorath.m_217043_().m_188500_() - 0.5) * 4.0;
            double spawnY = spawnBase.f_82480_ + (zaevorath.m_217043_().m_188500_() - 0.5) * 1.5;
            double spawnZ = spawnBase.f_82481_ + (zaevorath.m_217043_().m_188500_() - 0.5) * 4.0;
            flyingBlock.m_6034_(spawnX, spawnY, spawnZ);

            double sweepSpeed = 0.5 + zaevorath.m_217043_().m_188500_() * 0.7;
            double upwardSpeed = 0.4 + zaevorath.m_217043_().m_188500_() * 0.5;
            // Subtracting 0.3 rather than 0.5 biases drift forward: a draw of 0.5 gives +0.08, and
            // only draws below 0.3 push the block backward.
            double forwardDrift = (zaevorath.m_217043_().m_188500_() - 0.3) * 0.4;

            Vec3 sweepDir;
            // In a forward burst the sideways sign is random per block, so blocks scatter to both
            // sides, and an extra 0.3 forward is added on top of the drift.
            if (direction == 0) {
                // Forward burst: blocks scatter to both sides
                double randomSide = (zaevorath.m_217043_().m_188500_() - 0.5) * 2.0;
                sweepDir = right.m_82490_(randomSide * sweepSpeed)
                        .m_82549_(forward.m_82490_(forwardDrift + 0.3))
                        .m_82520_(0.0, upwardSpeed, 0.0);
            } else {
                // In a swipe the sideways velocity carries the sign of direction, the same side as
                // the spawn base, so blocks keep travelling outward on the side they started. A
                // small random nudge on all three axes follows.
                sweepDir = right.m_82490_(direction * sweepSpeed)
                        .m_82549_(forward.m_82490_(forwardDrift))
                        .m_82520_(0.0, upwardSpeed, 0.0);
                sweepDir = sweepDir.m_82520_(
                        (zaevorath.m_217043_().m_188500_() - 0.5) * 0.3,
                        (zaevorath.m_217043_().m_188500_() - 0.5) * 0.2,
                        (zaevorath.m_217043_().m_188500_() - 0.5) * 0.3
                );
            }

            flyingBlock.m_20334_(sweepDir.f_82479_, sweepDir.f_82480_, sweepDir.f_82481_);
            zaevorath.m_9236_().m_7967_(flyingBlock);
        }
    }

    // Spawns smoke particles along a curved path following the swipe
    // Called continuously during the attack to create a smoke wave following the swipe
    public static void spawnHeadSwipeSmokeTrailContinuous(ZaevorathBossEntity zaevorath, double interpolatedSide) {
        if (zaevorath.m_9236_().f_46443_) return;

        Vec3 bossPos = zaevorath.m_20182_();
        Vec3 lookDir = zaevorath.m_20154_();
        Vec3 forward = new Vec3(lookDir.f_82479_, 0, lookDir.f_82481_).m_82541_();
        Vec3 right = forward.m_82537_(new Vec3(0, 1, 0)).m_82541_();

        double curveIntensity = 3.5; // How much the path curves
        double maxDistance = 8.0; // Match the side offset used by spawnHeadSwipeFlyingBlocks

        // The middle of the path reaches furthest forward, the sides curve back toward the boss
        double normalizedSide = interpolatedSide / maxDistance; // -1 to 1
        double centerDistance = 8.0; // Base center position
        // Worked example: interpolatedSide 0 gives a forward distance of 8; ±4 gives
        // normalizedSide 0.5 and 8 − 0.25 × 3.5 = 7.125; ±8 gives 4.5, the forward distance
        // spawnHeadSwipeFinalSmokeBurst uses, so the trail ends where the final burst appears.
        // Values beyond ±8 keep curving back past 4.5.
        double forwardDistance = centerDistance - normalizedSide * normalizedSide * curveIntensity;

        // Position along the curved path
        Vec3 smokeBase = bossPos
                .m_82549_(forward.m_82490_(forwardDistance))
                .m_82549_(right.m_82490_(interpolatedSide))
                .m_82520_(0, 0.1, 0); // Hugging the ground

        int particlesPerTick = 2 + zaevorath.m_217043_().m_188503_(2); // 2-3 particles per tick

        for (int i = 0; i < particlesPerTick; i++) {
            float size = 2.1f + zaevorath.m_217043_().m_188501_() * 1.8f; // 2.1 to 3.9
            float gravity = 0.008f + zaevorath.m_217043_().m_188501_() * 0.012f; // Slight gravity variation
            int lifetime = 25 + zaevorath.m_217043_().m_188503_(15); // 25-40 tick lifetime variation

            // Gentle outward drift in the swipe direction
            double direction = Math.signum(interpolatedSide);
            // Math.signum makes the outward push depend only on which side the smoke is on. At
            // interpolatedSide 0 it is 0, so smoke in the middle of the path gets only the (draw −
            // 0.5) × 0.06 sideways jitter.
            double outwardVelX = right.f_82479_ * (direction * (0.08 + zaevorath.m_217043_().m_188500_() * 0.1))
                    + (zaevorath.m_217043_().m_188500_() - 0.5) * 0.06;
            double outwardVelY = 0.02 + zaevorath.m_217043_().m_188500_() * 0.04; // Very gentle upward drift
            double outwardVelZ = right.f_82481_ * (direction * (0.08 + zaevorath.m_217043_().m_188500_() * 0.1))
                    + (zaevorath.m_217043_().m_188500_() - 0.5) * 0.06;

            CustomCozySmokeParticleOptions smokeOptions = new CustomCozySmokeParticleOptions(
                size, gravity, lifetime
            );

            // Each call spawns a single particle, and its position is scattered by (draw − 0.5) ×
            // 2.0 on x and z around the curve point, at the fixed 0.1 ground height.
            MagicManager.spawnParticles(
                zaevorath.m_9236_(),
                smokeOptions,
                smokeBase.f_82479_ + (zaevorath.m_217043_().m_188500_() - 0.5) * 2.0,
                smokeBase.f_82480_,
                smokeBase.f_82481_ + (zaevorath.m_217043_().m_188500_() - 0.5) * 2.0,
                1,
                outwardVelX,
                outwardVelY,
                outwardVelZ,
                0.0, // No additional variance - velocity is controlled manually
                false
            );
        }
    }

    // Spawns a final smoke burst at the end of the swipe
    public static void spawnHeadSwipeFinalSmokeBurst(ZaevorathBossEntity zaevorath, int finalDirection) {
        if (zaevorath.m_9236_().f_46443_) return;

        Vec3 bossPos = zaevorath.m_20182_();
        Vec3 lookDir = zaevorath.m_20154_();
        Vec3 forward = new Vec3(lookDir.f_82479_, 0, lookDir.f_82481_).m_82541_();
        Vec3 right = forward.m_82537_(new Vec3(0, 1, 0)).m_82541_();

        // Burst at the swipe endpoint
        double endpointSide = finalDirection * 8.0; // Far to the side matching swipe direction
        // endpointSide ±8 with endpointForward 4.5 is the last point of the curve traced by
        // spawnHeadSwipeSmokeTrailContinuous, so the burst lands on the trail's end when
        // finalDirection is ±1. A finalDirection of 0 puts it straight ahead at 4.5 blocks.
        double endpointForward = 4.5;

        Vec3 burstCenter = bossPos
                .m_82549_(forward.m_82490_(endpointForward))
                .m_82549_(right.m_82490_(endpointSide))
                .m_82520_(0, 0.1, 0); // Ground level

        int burstCount = 8 + zaevorath.m_217043_().m_188503_(5); // 8-12 particles in final burst

        // Each puff's velocity mixes an outward push along right with the sign of finalDirection,
        // a forward push along forward, and jitter. With finalDirection 0 only the forward push
        // and jitter remain.
        for (int i = 0; i < burstCount; i++) {
            float size = 2.7f + zaevorath.m_217043_().m_188501_() * 2.1f; // 2.7-4.8
            float gravity = 0.005f + zaevorath.m_217043_().m_188501_() * 0.01f; // Lighter gravity
            int lifetime = 45 + zaevorath.m_217043_().m_188503_(30); // 45-75 tick lifetime

            // Drift in the swipe direction with a forward component and some jitter
            double velX = right.f_82479_ * (finalDirection * (0.08 + zaevorath.m_217043_().m_188500_() * 0.12))
                    + forward.f_82479_ * (0.05 + zaevorath.m_217043_().m_188500_() * 0.1)
                    + (zaevorath.m_217043_().m_188500_() - 0.5) * 0.1;
            double velY = 0.02 + zaevorath.m_217043_().m_188500_() * 0.05;
            double velZ = right.f_82481_ * (finalDirection * (0.08 + zaevorath.m_217043_().m_188500_() * 0.12))
                    + forward.f_82481_ * (0.05 + zaevorath.m_217043_().m_188500_() * 0.1)
                    + (zaevorath.m_217043_().m_188500_() - 0.5) * 0.1;

            CustomCozySmokeParticleOptions smokeOptions = new CustomCozySmokeParticleOptions(
                size, gravity, lifetime
            );

            // Positions scatter by (draw − 0.5) × 5.0 on x and z, a wider spread than the trail's
            // 2.0 factor.
            MagicManager.spawnParticles(
                zaevorath.m_9236_(),
                smokeOptions,
                burstCenter.f_82479_ + (zaevorath.m_217043_().m_188500_() - 0.5) * 5.0,
                burstCenter.f_82480_,
                burstCenter.f_82481_ + (zaevorath.m_217043_().m_188500_() - 0.5) * 5.0,
                1,
                velX,
                velY,
                velZ,
                0.0,
                false
            );
        }
    }

    // Spawns temporary flying blocks around the tail stomp location
    public static void spawnTailStompFlyingBlocksBurst(ZaevorathBossEntity zaevorath, Vec3 tailPos) {
        if (zaevorath.m_9236_().f_46443_) return;

        // Get blocks from around the tail position
        List<BlockState> nearbyBlocks = new ArrayList<>();
        // The centre is one block below tailPos, and the y loop checks offsets -1 to 1 around it,
        // so it samples from two blocks below tailPos up to tailPos's own layer: 7 × 7 × 3 = 147
        // positions.
        BlockPos centerPos = new BlockPos(
                (int)tailPos.f_82479_,
                (int)tailPos.f_82480_ - 1,
                (int)tailPos.f_82481_
        );

        int searchRadius = 3;
        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int z = -searchRadius; z <= searchRadius; z++) {
                for (int y = -1; y <= 1; y++) {
                    BlockPos checkPos = centerPos.m_7918_(x, y, z);
                    BlockState blockState = zaevorath.m_9236_().m_8055_(checkPos);
                    if (!blockState.m_60795_() && !blockState.m_278721_()) {
                        nearbyBlocks.add(blockState);
                    }
                }
            }
        }

        // No sampled block means no burst at all.
        if (nearbyBlocks.isEmpty()) return;

        // Blocks burst outward in all directions
        int burstCount = 20 + zaevorath.m_217043_().m_188503_(20);
        for (int i = 0; i < burstCount; i++) {
            BlockState randomBlock = nearbyBlocks.get(zaevorath.m_217043_().m_188503_(nearbyBlocks.size()));

            int lifetime = 40 + zaevorath.m_217043_().m_188503_(30); // 40-70 ticks

            TOFlyingBlockVisualEntity flyingBlock = new TOFlyingBlockVisualEntity(
                    TravelopticsEntities.FLYING_BLOCK.get(),
                    zaevorath.m_9236_(),
                    lifetime,
                    randomBlock,
                    true,
                    3,
                    2
            );

            // Spawn blocks close together at the stomp point
            double spawnSpread = 1.5;
            // Blocks start within a 1.5-wide square centred on tailPos, at tailPos's own height,
            // before radiating outward.
            double spawnOffsetX = (zaevorath.m_217043_().m_188500_() - 0.5) * spawnSpread;
            double spawnOffsetZ = (zaevorath.m_217043_().m_188500_() - 0.5) * spawnSpread;

            flyingBlock.m_6034_(
                    tailPos.f_82479_ + spawnOffsetX,
                    tailPos.f_82480_,
                    tailPos.f_82481_ + spawnOffsetZ
            );

            // Radiate outward and upward in a burst pattern
            double angle = zaevorath.m_217043_().m_188500_() * 2.0 * Math.PI; // Random direction in 360 degrees
            double horizontalSpeed = 0.6 + zaevorath.m_217043_().m_188500_() * 0.8; // 0.6-1.4 horizontal speed
            double upwardSpeed = 0.7 + zaevorath.m_217043_().m_188500_() * 0.6; // 0.7-1.3 upward speed

            // The angle picks the heading and horizontalSpeed its length. Example: angle 0 with
            // speed 1.0 gives velX 1.0 and velZ 0.0 before the jitter below.
            double velX = Math.cos(angle) * horizontalSpeed;
            double velZ = Math.sin(angle) * horizontalSpeed;
            double velY = upwardSpeed;

            // Add some chaos
            velX += (zaevorath.m_217043_().m_188500_() - 0.5) * 0.4;
            velZ += (zaevorath.m_217043_().m_188500_() - 0.5) * 0.4;
            velY += (zaevorath.m_217043_().m_188500_() - 0.5) * 0.3;

            flyingBlock.m_20334_(velX, velY, velZ);
            zaevorath.m_9236_().m_7967_(flyingBlock);
        }
    }

    // Spawns block crack particles thrown up across the stomp radius, stronger near the center
    public static void spawnTailStompTremorBlockParticles(ZaevorathBossEntity zaevorath, Vec3 tailPos, float radius) {
        // This method returns early on m_5776_() rather than the f_46443_ flag that most
        // neighbouring methods read.
        if (zaevorath.m_9236_().m_5776_()) return;

        List<BlockState> nearbyBlocks = new ArrayList<>();
        // Math.floor before the int cast gives the block containing tailPos on either side of
        // zero.
        BlockPos centerBlockPos = new BlockPos((int) Math.floor(tailPos.f_82479_), (int) Math.floor(tailPos.f_82480_), (int) Math.floor(tailPos.f_82481_));

        // The sample square reaches two blocks past the radius. For example, radius 9.5 gives ceil
        // 10 + 2 = 12, a 25 × 25 square of 625 columns, all one block below tailPos.
        int searchRadius = (int) Math.ceil(radius) + 2;
        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int z = -searchRadius; z <= searchRadius; z++) {
                BlockPos checkPos = centerBlockPos.m_7918_(x, -1, z);
                BlockState blockState = zaevorath.m_9236_().m_8055_(checkPos);
                if (!blockState.m_60795_() && !blockState.m_278721_()) {
                    nearbyBlocks.add(blockState);
                }
            }
        }

        if (nearbyBlocks.isEmpty()) return;

        int particleCount = 120 + zaevorath.m_217043_().m_188503_(60);
        for (int i = 0; i < particleCount; i++) {
            double angle = zaevorath.m_217043_().m_188500_() * 2.0 * Math.PI;
            // Distance is a plain fraction of radius, so particles are denser per unit area near
            // the centre. spawnDelugeBlockBlast takes a square root instead to spread its blocks
            // evenly.
            double distance = zaevorath.m_217043_().m_188500_() * radius;
            double particleX = tailPos.f_82479_ + Math.cos(angle) * distance;
            double particleZ = tailPos.f_82481_ + Math.sin(angle) * distance;
            double particleY = tailPos.f_82480_ + 0.1;

            BlockState randomBlock = nearbyBlocks.get(zaevorath.m_217043_().m_188503_(nearbyBlocks.size()));

            // velocityMultiplier falls linearly from 1.0 at the centre to 0.3 at the rim; at half
            // the radius it is 0.3 + 0.5 × 0.7 = 0.65. Only horizontal speed is scaled. The method
            // needs a positive radius, since 0 makes distance / radius 0.0 / 0.0, which is NaN.
            double distanceFromCenter = distance / radius;
            double velocityMultiplier = 0.3 + (1.0 - distanceFromCenter) * 0.7;
            double velocityX = Math.cos(angle) * velocityMultiplier * (0.15 + zaevorath.m_217043_().m_188500_() * 0.2);
            double velocityY = 0.4 + zaevorath.m_217043_().m_188500_() * 0.8;
            double velocityZ = Math.sin(angle) * velocityMultiplier * (0.15 + zaevorath.m_217043_().m_188500_() * 0.2);

            MagicManager.spawnParticles(
                    zaevorath.m_9236_(),
                    new BlockParticleOption(ParticleTypes.f_123794_, randomBlock),
                    particleX, particleY, particleZ,
                    1,
                    velocityX, velocityY, velocityZ,
                    0.05,
                    false
            );
        }
    }

    // Spawns five catalytic portals in an arc in front of the target, the middle one highest
    public static void spawnTailStompCatalyticPortals(ZaevorathBossEntity zaevorath, LivingEntity target) {
        // Nothing is spawned when the f_46443_ flag is set, when target is null, or when
        // target.m_6084_() is false.
        if (zaevorath.m_9236_().f_46443_ || target == null || !target.m_6084_()) return;

        Vec3 targetLook = target.m_20154_();
        // Placement follows the target's facing, not the boss's: basePos is 14 blocks along the
        // target's flattened look direction, so the arc forms wherever the target is looking.
        Vec3 targetForward = new Vec3(targetLook.f_82479_, 0.0, targetLook.f_82481_).m_82541_();
        Vec3 basePos = target.m_20182_().m_82549_(targetForward.m_82490_(14.0));
        Vec3 right = targetForward.m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();

        double baseDamage = zaevorath.m_21133_(Attributes.f_22281_);
        // All five portals share this damage (baseDamage × 0.1 through getDevourScaledPostAttack),
        // the 0.05 HP fraction, radius 2.0 and the shield element value.
        float scaledDamage = zaevorath.getDevourScaledPostAttack((float) baseDamage * 0.1F);
        float hpDamage = 0.05F;
        float portalRadius = 2.0F;
        double verticalOffset = 1.0;

        // Heights above basePos form a peak: the middle portal is 8 + 1 = 9 up, the ±5 pair 7 up
        // and the ±10 pair 5 up. The integer argument after target is 40 for the middle, 20 for
        // the inner pair and 10 for the outer pair.
        Vec3 middlePos = basePos.m_82520_(0.0, 8.0 + verticalOffset, 0.0);
        CatalyticPortalEntity middlePortal = new CatalyticPortalEntity(zaevorath.m_9236_(),
                middlePos.f_82479_, middlePos.f_82480_, middlePos.f_82481_,
                zaevorath, target, 40, scaledDamage, hpDamage, portalRadius, 1.0F, zaevorath.getShieldElement().value);
        zaevorath.m_9236_().m_7967_(middlePortal);

        Vec3 leftPos = basePos.m_82549_(right.m_82490_(-5.0)).m_82520_(0.0, 6.0 + verticalOffset, 0.0);
        CatalyticPortalEntity leftPortal = new CatalyticPortalEntity(zaevorath.m_9236_(),
                leftPos.f_82479_, leftPos.f_82480_, leftPos.f_82481_,
                zaevorath, target, 20, scaledDamage, hpDamage, portalRadius, 1.0F, zaevorath.getShieldElement().value);
        zaevorath.m_9236_().m_7967_(leftPortal);

        Vec3 rightPos = basePos.m_82549_(right.m_82490_(5.0)).m_82520_(0.0, 6.0 + verticalOffset, 0.0);
        CatalyticPortalEntity rightPortal = new CatalyticPortalEntity(zaevorath.m_9236_(),
                rightPos.f_82479_, rightPos.f_82480_, rightPos.f_82481_,
                zaevorath, target, 20, scaledDamage, hpDamage, portalRadius, 1.0F, zaevorath.getShieldElement().value);
        zaevorath.m_9236_().m_7967_(rightPortal);

        Vec3 farLeftPos = basePos.m_82549_(right.m_82490_(-10.0)).m_82520_(0.0, 4.0 + verticalOffset, 0.0);
        CatalyticPortalEntity farLeftPortal = new CatalyticPortalEntity(zaevorath.m_9236_(),
                farLeftPos.f_82479_, farLeftPos.f_82480_, farLeftPos.f_82481_,
                zaevorath, target, 10, scaledDamage, hpDamage, portalRadius, 1.0F, zaevorath.getShieldElement().value);
        zaevorath.m_9236_().m_7967_(farLeftPortal);

        Vec3 farRightPos = basePos.m_82549_(right.m_82490_(10.0)).m_82520_(0.0, 4.0 + verticalOffset, 0.0);
        CatalyticPortalEntity farRightPortal = new CatalyticPortalEntity(zaevorath.m_9236_(),
                farRightPos.f_82479_, farRightPos.f_82480_, farRightPos.f_82481_,
                zaevorath, target, 10, scaledDamage, hpDamage, portalRadius, 1.0F, zaevorath.getShieldElement().value);
        zaevorath.m_9236_().m_7967_(farRightPortal);
    }

    // Spawns flying blocks along both sides of the head slam and in an arc at its far end
    public static void spawnHeadSlamFlyingBlocks(ZaevorathBossEntity zaevorath) {
        if (zaevorath.m_9236_().f_46443_) return;

        // Same 7 × 7 ground sample as spawnHeadSwipeFlyingBlocks: one layer below the boss,
        // duplicates kept, and nothing is spawned when no block qualifies.
        List<BlockState> nearbyBlocks = new ArrayList<>();
        BlockPos centerPos = new BlockPos(
                (int) zaevorath.m_20185_(),
                (int) zaevorath.m_20186_(),
                (int) zaevorath.m_20189_()
        );

        int searchRadius = 3;
        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int z = -searchRadius; z <= searchRadius; z++) {
                BlockPos checkPos = centerPos.m_7918_(x, -1, z);
                BlockState blockState = zaevorath.m_9236_().m_8055_(checkPos);
                if (!blockState.m_60795_() && !blockState.m_278721_()) {
                    nearbyBlocks.add(blockState);
                }
            }
        }

        if (nearbyBlocks.isEmpty()) return;

        Vec3 bossPos = zaevorath.m_20182_();
        Vec3 lookDir = zaevorath.m_20154_();
        Vec3 forward = new Vec3(lookDir.f_82479_, 0.0, lookDir.f_82481_).m_82541_();
        Vec3 right = forward.m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();

        // Two lines of blocks, one on each side of the slam
        int blocksPerSide = 10;
        // forwardSpacing is 1.5, so the ten blocks per side start 2.0, 3.5, … 15.5 blocks ahead.
        // Side 0 uses the negated right vector and side 1 right itself, each 4 blocks out, giving
        // 20 side blocks.
        float forwardSpacing = 15.0F / blocksPerSide;
        for (int side = 0; side < 2; side++) {
            Vec3 sideDir = side == 0 ? right.m_82490_(-1.0) : right;
            double sideOffset = 4.0;
            for (int i = 0; i < blocksPerSide; i++) {
                BlockState randomBlock = nearbyBlocks.get(zaevorath.m_217043_().m_188503_(nearbyBlocks.size()));
                TOFlyingBlockVisualEntity flyingBlock = new TOFlyingBlockVisualEntity(
                        TravelopticsEntities.FLYING_BLOCK.get(),
                        zaevorath.m_9236_(),
                        55 + zaevorath.m_217043_().m_188503_(35),
                        randomBlock,
                        true,
                        2,
                        1
                );

                Vec3 spawnPos = bossPos
                        .m_82549_(forward.m_82490_(i * forwardSpacing + 2.0))
                        .m_82549_(sideDir.m_82490_(sideOffset))
                        .m_82520_(0.0, 0.5, 0.0);
                double randomX = (zaevorath.m_217043_().m_188500_() - 0.5) * 0.8;
                double randomZ = (zaevorath.m_217043_().m_188500_() - 0.5) * 0.8;
                flyingBlock.m_6034_(spawnPos.f_82479_ + randomX, spawnPos.f_82480_, spawnPos.f_82481_ + randomZ);

                // Lateral velocity follows sideDir, so each row peels away from the slam line on
                // its own side. Forward speed, (draw − 0.5) × 0.6, is centred on zero.
                double lateralSpeed = 0.3 + zaevorath.m_217043_().m_188500_() * 0.8;
                double upwardSpeed = 0.9 + zaevorath.m_217043_().m_188500_() * 0.6;
                double forwardSpeed = (zaevorath.m_217043_().m_188500_() - 0.5) * 0.6;
                Vec3 velocity = sideDir.m_82490_(lateralSpeed)
                        .m_82549_(forward.m_82490_(forwardSpeed))
                        .m_82520_(0.0, upwardSpeed, 0.0);
                velocity = velocity.m_82520_(
                        (zaevorath.m_217043_().m_188500_() - 0.5) * 0.5,
                        (zaevorath.m_217043_().m_188500_() - 0.5) * 0.3,
                        (zaevorath.m_217043_().m_188500_() - 0.5) * 0.5
                );

                flyingBlock.m_20334_(velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
                zaevorath.m_9236_().m_7967_(flyingBlock);
            }
        }

        // Arc of blocks at the far end of the slam
        int frontBlocks = 10;
        // The same arc constant and angle formula appear in spawnHeadSlamDustClouds, so the dust
        // arc lines up with this block arc.
        double arcAngle = 1.2566370614359172;
        for (int i = 0; i < frontBlocks; i++) {
            BlockState randomBlock = nearbyBlocks.get(zaevorath.m_217043_().m_188503_(nearbyBlocks.size()));
            TOFlyingBlockVisualEntity flyingBlock = new TOFlyingBlockVisualEntity(
                    TravelopticsEntities.FLYING_BLOCK.get(),
                    zaevorath.m_9236_(),
                    40 + zaevorath.m_217043_().m_188503_(30),
                    randomBlock,
                    true,
                    2,
                    1
            );

            // angleOffset runs evenly from −arcAngle / 2 at i = 0 to +arcAngle / 2 at i = 9, in
            // steps of arcAngle / 9. arcDirection is derived from forward and that offset, and
            // each block sits 12.0 + draw × 3.0 blocks along it.
            double angleOffset = ((double) i / (frontBlocks - 1) - 0.5) * arcAngle;
            Vec3 arcDirection = forward.m_82524_((float) angleOffset);
            Vec3 spawnPos = bossPos
                    .m_82549_(arcDirection.m_82490_(12.0 + zaevorath.m_217043_().m_188500_() * 3.0))
                    .m_82520_(
                            (zaevorath.m_217043_().m_188500_() - 0.5) * 2.0,
                            0.5,
                            (zaevorath.m_217043_().m_188500_() - 0.5) * 2.0
                    );
            flyingBlock.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);

            // Arc blocks fly along their own arcDirection, so the far end fans outward.
            double forwardSpeed = 0.2 + zaevorath.m_217043_().m_188500_() * 0.7;
            double upwardSpeed = 0.9 + zaevorath.m_217043_().m_188500_() * 0.7;
            Vec3 velocity = arcDirection.m_82490_(forwardSpeed).m_82520_(0.0, upwardSpeed, 0.0);
            velocity = velocity.m_82520_(
                    (zaevorath.m_217043_().m_188500_() - 0.5) * 0.5,
                    (zaevorath.m_217043_().m_188500_() - 0.5) * 0.2,
                    (zaevorath.m_217043_().m_188500_() - 0.5) * 0.5
            );

            flyingBlock.m_20334_(velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
            zaevorath.m_9236_().m_7967_(flyingBlock);
        }
    }

    // Spawns smoke clouds along the sides, inside, behind and at the far end of the head slam
    public static void spawnHeadSlamDustClouds(ZaevorathBossEntity zaevorath) {
        if (zaevorath.m_9236_().f_46443_) return;

        Vec3 bossPos = zaevorath.m_20182_();
        Vec3 lookDir = zaevorath.m_20154_();
        Vec3 forward = new Vec3(lookDir.f_82479_, 0.0, lookDir.f_82481_).m_82541_();
        Vec3 right = forward.m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();

        // Side lines
        int dustPerSide = 10;
        // Side lines reuse the slam geometry of spawnHeadSlamFlyingBlocks: spacing 15 / 10 = 1.5,
        // starting 2 blocks ahead and 4 to each side, so each dust point sits at the start of a
        // flying-block position.
        float forwardSpacing = 15.0F / dustPerSide;
        for (int side = 0; side < 2; side++) {
            Vec3 sideDir = side == 0 ? right.m_82490_(-1.0) : right;
            double sideOffset = 4.0;
            for (int i = 0; i < dustPerSide; i++) {
                Vec3 spawnPos = bossPos
                        .m_82549_(forward.m_82490_(i * forwardSpacing + 2.0))
                        .m_82549_(sideDir.m_82490_(sideOffset))
                        .m_82520_(
                                (zaevorath.m_217043_().m_188500_() - 0.5) * 2.5,
                                0.3,
                                (zaevorath.m_217043_().m_188500_() - 0.5) * 2.5
                        );
                // Velocity is drawn per puff, so the several puffs at one point drift apart,
                // mostly outward along sideDir.
                int particleCount = 3 + zaevorath.m_217043_().m_188503_(4);
                for (int p = 0; p < particleCount; p++) {
                    float size = 1.8F + zaevorath.m_217043_().m_188501_() * 3.2F;
                    float gravity = 0.015F + zaevorath.m_217043_().m_188501_() * 0.035F;
                    int age = 45 + zaevorath.m_217043_().m_188503_(40);
                    double velX = sideDir.f_82479_ * (0.15 + zaevorath.m_217043_().m_188500_() * 0.2);
                    double velY = 0.04 + zaevorath.m_217043_().m_188500_() * 0.12;
                    double velZ = sideDir.f_82481_ * (0.15 + zaevorath.m_217043_().m_188500_() * 0.2);
                    velX += (zaevorath.m_217043_().m_188500_() - 0.5) * 0.1;
                    velZ += (zaevorath.m_217043_().m_188500_() - 0.5) * 0.1;
                    CustomCozySmokeParticleOptions smokeOptions = new CustomCozySmokeParticleOptions(size, gravity, age);
                    MagicManager.spawnParticles(zaevorath.m_9236_(), smokeOptions,
                            spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                            1, velX, velY, velZ, 0.0, false);
                }
            }
        }

        // Interior of the slam path
        int interiorDustCount = 25;
        for (int i = 0; i < interiorDustCount; i++) {
            // Interior points land 2.0 + draw × 14.0 ahead and (draw − 0.5) × 7.0 to the side,
            // which for draws in [0, 1) stays within ±3.5, inside the ±4 side lines. These puffs
            // get no horizontal velocity and only rise.
            double forwardDist = zaevorath.m_217043_().m_188500_() * 14.0 + 2.0;
            double sideDist = (zaevorath.m_217043_().m_188500_() - 0.5) * 7.0;
            Vec3 spawnPos = bossPos
                    .m_82549_(forward.m_82490_(forwardDist))
                    .m_82549_(right.m_82490_(sideDist))
                    .m_82520_(
                            (zaevorath.m_217043_().m_188500_() - 0.5) * 1.5,
                            0.3,
                            (zaevorath.m_217043_().m_188500_() - 0.5) * 1.5
                    );
            int particleCount = 2 + zaevorath.m_217043_().m_188503_(3);
            for (int p = 0; p < particleCount; p++) {
                float size = 1.5F + zaevorath.m_217043_().m_188501_() * 2.8F;
                float gravity = 0.02F + zaevorath.m_217043_().m_188501_() * 0.03F;
                int age = 40 + zaevorath.m_217043_().m_188503_(35);
                double velX = 0.0;
                double velY = 0.03 + zaevorath.m_217043_().m_188500_() * 0.08;
                double velZ = 0.0;
                CustomCozySmokeParticleOptions smokeOptions = new CustomCozySmokeParticleOptions(size, gravity, age);
                MagicManager.spawnParticles(zaevorath.m_9236_(), smokeOptions,
                        spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                        1, velX, velY, velZ, 0.0, false);
            }
        }

        // Around the boss itself
        int backDustCount = 8;
        // Puffs around the boss sit draw × 2.0 ahead with (draw − 0.5) × 5.0 scatter. They start
        // bigger and live longer than the interior puffs (age base 55 against 40).
        for (int i = 0; i < backDustCount; i++) {
            Vec3 spawnPos = bossPos
                    .m_82549_(forward.m_82490_(zaevorath.m_217043_().m_188500_() * 2.0))
                    .m_82520_(
                            (zaevorath.m_217043_().m_188500_() - 0.5) * 5.0,
                            0.3,
                            (zaevorath.m_217043_().m_188500_() - 0.5) * 5.0
                    );
            int particleCount = 3 + zaevorath.m_217043_().m_188503_(3);
            for (int p = 0; p < particleCount; p++) {
                float size = 2.2F + zaevorath.m_217043_().m_188501_() * 3.5F;
                float gravity = 0.012F + zaevorath.m_217043_().m_188501_() * 0.028F;
                int age = 55 + zaevorath.m_217043_().m_188503_(45);
                double velX = 0.0;
                double velY = 0.03 + zaevorath.m_217043_().m_188500_() * 0.09;
                double velZ = 0.0;
                CustomCozySmokeParticleOptions smokeOptions = new CustomCozySmokeParticleOptions(size, gravity, age);
                MagicManager.spawnParticles(zaevorath.m_9236_(), smokeOptions,
                        spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                        1, velX, velY, velZ, 0.0, false);
            }
        }

        // Arc at the far end
        int frontDustCount = 8;
        double arcAngle = 1.2566370614359172;
        for (int i = 0; i < frontDustCount; i++) {
            // With eight points the divisor is 7, so offsets step by arcAngle / 7 across the same
            // span as the ten-block arc.
            double angleOffset = ((double) i / (frontDustCount - 1) - 0.5) * arcAngle;
            Vec3 arcDirection = forward.m_82524_((float) angleOffset);
            Vec3 spawnPos = bossPos
                    .m_82549_(arcDirection.m_82490_(12.0 + zaevorath.m_217043_().m_188500_() * 3.5))
                    .m_82520_(
                            (zaevorath.m_217043_().m_188500_() - 0.5) * 3.0,
                            0.3,
                            (zaevorath.m_217043_().m_188500_() - 0.5) * 3.0
                    );
            int particleCount = 4 + zaevorath.m_217043_().m_188503_(4);
            for (int p = 0; p < particleCount; p++) {
                float size = 2.0F + zaevorath.m_217043_().m_188501_() * 3.5F;
                float gravity = 0.015F + zaevorath.m_217043_().m_188501_() * 0.035F;
                int age = 50 + zaevorath.m_217043_().m_188503_(40);
                // Puffs move outward along their arcDirection at 0.18 + draw × 0.22, plus jitter,
                // following the fan of the arc blocks.
                double velX = arcDirection.f_82479_ * (0.18 + zaevorath.m_217043_().m_188500_() * 0.22);
                double velY = 0.05 + zaevorath.m_217043_().m_188500_() * 0.14;
                double velZ = arcDirection.f_82481_ * (0.18 + zaevorath.m_217043_().m_188500_() * 0.22);
                velX += (zaevorath.m_217043_().m_188500_() - 0.5) * 0.12;
                velZ += (zaevorath.m_217043_().m_188500_() - 0.5) * 0.12;
                CustomCozySmokeParticleOptions smokeOptions = new CustomCozySmokeParticleOptions(size, gravity, age);
                MagicManager.spawnParticles(zaevorath.m_9236_(), smokeOptions,
                        spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                        1, velX, velY, velZ, 0.0, false);
            }
        }
    }

    // Spawns a ring, a center column and scattered smoke clouds around the tail stomp
    public static void spawnTailStompDustClouds(ZaevorathBossEntity zaevorath, Vec3 tailPos) {
        // Guarded by m_5776_() like spawnTailStompTremorBlockParticles.
        if (zaevorath.m_9236_().m_5776_()) return;

        // radius bounds only the scattered puffs at the end; the ring and centre use their own
        // fixed distances.
        float radius = 9.5F;

        int dustRingCount = 18;
        for (int i = 0; i < dustRingCount; i++) {
            // Ring points are evenly spaced, 2π / 18 apart, at 3.0 + draw × 3.5 blocks, and each
            // pushes its puffs outward along its own angle.
            double angle = 2.0 * Math.PI / dustRingCount * i;
            double distance = 3.0 + zaevorath.m_217043_().m_188500_() * 3.5;
            Vec3 spawnPos = tailPos.m_82520_(Math.cos(angle) * distance, 0.2, Math.sin(angle) * distance);
            int particleCount = 1 + zaevorath.m_217043_().m_188503_(2);
            for (int p = 0; p < particleCount; p++) {
                float size = 1.5F + zaevorath.m_217043_().m_188501_() * 1.5F;
                float gravity = 0.02F + zaevorath.m_217043_().m_188501_() * 0.03F;
                int age = 50 + zaevorath.m_217043_().m_188503_(40);
                double velX = Math.cos(angle) * (0.2 + zaevorath.m_217043_().m_188500_() * 0.25);
                double velY = 0.05 + zaevorath.m_217043_().m_188500_() * 0.15;
                double velZ = Math.sin(angle) * (0.2 + zaevorath.m_217043_().m_188500_() * 0.25);
                CustomCozySmokeParticleOptions smokeOptions = new CustomCozySmokeParticleOptions(size, gravity, age);
                MagicManager.spawnParticles(zaevorath.m_9236_(), smokeOptions,
                        spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                        1, velX, velY, velZ, 0.0, false);
            }
        }

        int centerDustCount = 12;
        for (int i = 0; i < centerDustCount; i++) {
            // Centre puffs sit within a 2.5-wide square around tailPos and rise faster (0.08 base)
            // than the ring's puffs (0.05 base).
            Vec3 spawnPos = tailPos.m_82520_(
                    (zaevorath.m_217043_().m_188500_() - 0.5) * 2.5,
                    0.1,
                    (zaevorath.m_217043_().m_188500_() - 0.5) * 2.5
            );
            int particleCount = 2 + zaevorath.m_217043_().m_188503_(2);
            for (int p = 0; p < particleCount; p++) {
                float size = 1.8F + zaevorath.m_217043_().m_188501_() * 2.2F;
                float gravity = 0.015F + zaevorath.m_217043_().m_188501_() * 0.025F;
                int age = 60 + zaevorath.m_217043_().m_188503_(45);
                double velX = (zaevorath.m_217043_().m_188500_() - 0.5) * 0.15;
                double velY = 0.08 + zaevorath.m_217043_().m_188500_() * 0.2;
                double velZ = (zaevorath.m_217043_().m_188500_() - 0.5) * 0.15;
                CustomCozySmokeParticleOptions smokeOptions = new CustomCozySmokeParticleOptions(size, gravity, age);
                MagicManager.spawnParticles(zaevorath.m_9236_(), smokeOptions,
                        spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                        1, velX, velY, velZ, 0.0, false);
            }
        }

        int scatteredCount = 25;
        for (int i = 0; i < scatteredCount; i++) {
            double angle = zaevorath.m_217043_().m_188500_() * 2.0 * Math.PI;
            double distance = zaevorath.m_217043_().m_188500_() * radius;
            Vec3 spawnPos = tailPos.m_82520_(Math.cos(angle) * distance, 0.15, Math.sin(angle) * distance);
            float size = 2.0F + zaevorath.m_217043_().m_188501_() * 1.5F;
            float gravity = 0.025F + zaevorath.m_217043_().m_188501_() * 0.035F;
            int age = 45 + zaevorath.m_217043_().m_188503_(35);
            double velX = (zaevorath.m_217043_().m_188500_() - 0.5) * 0.1;
            double velY = 0.04 + zaevorath.m_217043_().m_188500_() * 0.1;
            double velZ = (zaevorath.m_217043_().m_188500_() - 0.5) * 0.1;
            CustomCozySmokeParticleOptions smokeOptions = new CustomCozySmokeParticleOptions(size, gravity, age);
            MagicManager.spawnParticles(zaevorath.m_9236_(), smokeOptions,
                    spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                    1, velX, velY, velZ, 0.0, false);
        }
    }

    // Spawns a catalytic strike at a random spot 8-32 blocks from the boss, away from its target
    public static void spawnRandomCatalyticStrike(ZaevorathBossEntity zaevorath) {
        if (zaevorath.m_9236_().f_46443_) return;

        Vec3 bossPos = zaevorath.m_20182_();
        // The target may be null; it is used only to keep the strike away from it.
        LivingEntity target = zaevorath.m_5448_();

        double MIN_RADIUS = 8.0;  // Minimum distance from boss
        double MAX_RADIUS = 32.0; // Maximum distance from boss
        double TARGET_EXCLUSION_RADIUS = 8.0; // Don't spawn within 8 blocks of the boss's target

        Vec3 strikePos = null;
        int attempts = 0;

        // Up to 5 tries. Each draws a new angle and distance, snaps the offset to the grid and
        // jitters it; a try is rejected only when a target with m_6084_() true is within 8 blocks.
        // With no such target the first try is accepted.
        while (attempts < 5) {
            double angle = zaevorath.m_217043_().m_188500_() * Math.PI * 2.0;
            // Worked example: a distance draw of 0.5 gives 8 + 0.5 × 24 = 20 blocks. The
            // irregularity term can then move it by up to 1.5 either way, so a strike can fall
            // slightly inside 8 or beyond 32.
            double distance = MIN_RADIUS + zaevorath.m_217043_().m_188500_() * (MAX_RADIUS - MIN_RADIUS);
            distance += (zaevorath.m_217043_().m_188500_() - 0.5) * 3.0; // Add some irregularity

            double offsetX = Math.cos(angle) * distance;
            double offsetZ = Math.sin(angle) * distance;

            // Snap to a 2.5 block grid with some variance
            offsetX = Math.round(offsetX / 2.5) * 2.5 + (zaevorath.m_217043_().m_188500_() - 0.5);
            offsetZ = Math.round(offsetZ / 2.5) * 2.5 + (zaevorath.m_217043_().m_188500_() - 0.5);

            // The strike takes the boss's own m_20186_() as its y, not the ground height at that
            // spot.
            Vec3 potentialPos = new Vec3(
                    bossPos.f_82479_ + offsetX,
                    zaevorath.m_20186_(),
                    bossPos.f_82481_ + offsetZ
            );

            // Check if it's too close to the target
            if (target != null && target.m_6084_()) {
                // Distance is measured in 3D from potentialPos, at boss height, so a target far
                // above or below the boss counts as far away.
                double distanceToTarget = potentialPos.m_82554_(target.m_20182_());
                if (distanceToTarget < TARGET_EXCLUSION_RADIUS) {
                    attempts++;
                    continue; // Try again
                }
            }

            // The first accepted try ends the loop. If all 5 are rejected, strikePos stays null
            // and nothing is spawned.
            strikePos = potentialPos;
            break;
        }

        // If we couldn't find a valid position, abort
        if (strikePos == null) return;

        CatalyticStrikeEntity strike = new CatalyticStrikeEntity(
                TravelopticsEntities.CATALYTIC_STRIKE.get(),
                zaevorath.m_9236_()
        );

        strike.m_6034_(strikePos.f_82479_, strikePos.f_82480_, strikePos.f_82481_);
        // Element, owner, damage, HP fraction, size and amplifier are all set before m_7967_ adds
        // the strike.
        strike.setElement(zaevorath.getShieldElement().value);
        strike.setOwner(zaevorath);

        // Set damage from Devour formula
        double baseDamage = zaevorath.m_21133_(Attributes.f_22281_);
        float scaledDamage = zaevorath.getDevourScaledPostAttack((float) baseDamage * 0.15F);
        strike.setDamage(scaledDamage);

        // 15% HP damage
        strike.setHpDamage(0.15f);

        // The random strike is wider (3.5) and taller (48) than the aimed strike in
        // spawnCatalyticStrike (3.0 and 32). Its damage uses baseDamage × 0.15.
        strike.setWidth(3.5f);
        strike.setHeight(48f);

        strike.setBaseAmplifier(0); // Default amplifier for zaevorath element potency

        zaevorath.m_9236_().m_7967_(strike);
    }

    /**
     * Places a catalytic strike at the point calculatePredictedStrikePosition leads the target to.
     * Only a null target stops it; unlike the other targeted spawners, it does not test
     * target.m_6084_().
     */
    public static void spawnCatalyticStrike(ZaevorathBossEntity zaevorath, LivingEntity target) {
        if (zaevorath.m_9236_().f_46443_ || target == null) return;

        // Calculate predicted position based on target's velocity
        Vec3 predictedStrikePos = calculatePredictedStrikePosition(zaevorath, target);

        // Create the catalytic strike entity at the predicted position
        CatalyticStrikeEntity strike = new CatalyticStrikeEntity(
                TravelopticsEntities.CATALYTIC_STRIKE.get(),
                zaevorath.m_9236_()
        );

        // Only the predicted x and z are used. y is the boss's m_20186_(), so the vertical part of
        // the prediction has no effect.
        strike.m_6034_(predictedStrikePos.f_82479_, zaevorath.m_20186_(), predictedStrikePos.f_82481_);
        strike.setElement(zaevorath.getShieldElement().value);
        strike.setOwner(zaevorath);

        // Set damage: Devour attribute formula
        double baseDamage = zaevorath.m_21133_(Attributes.f_22281_);
        // Worked example: a baseDamage of 20 gives 20 × 0.15 = 3.0 before
        // getDevourScaledPostAttack.
        float attackDamage = (float) (baseDamage * catalyticStrikeDamageMultiplier);
        float scaledDamage = zaevorath.getDevourScaledPostAttack(attackDamage);
        strike.setDamage(scaledDamage);

        // 15% HP damage
        strike.setHpDamage(catalyticStrikeHpDamage);

        strike.setWidth(3.0f);
        strike.setHeight(32f);

        strike.setBaseAmplifier(0);

        zaevorath.m_9236_().m_7967_(strike);
    }

    /**
     * Calculate predicted position for catalytic strike based on target's velocity.
     * The lead is damped for faster targets and capped at 12 blocks from the current position.
     */
    private static Vec3 calculatePredictedStrikePosition(ZaevorathBossEntity zaevorath, LivingEntity target) {
        // Get target's current position
        Vec3 targetPos = target.m_20182_();

        // Get target's average velocity from tracker
        Vec3 velocity = ZaevorathTargetVelocityTracker.getAverageTargetVelocity(zaevorath);

        // Lead the target by 15 ticks of its average velocity
        Vec3 predictedPos = targetPos.m_82549_(velocity.m_82490_(15.0));

        // The tracker's velocity is treated as blocks per tick, so multiplying by 20 gives blocks
        // per second for the thresholds below; it includes any vertical motion.
        double velocityMagnitude = velocity.m_82553_() * 20; // Convert to blocks/second

        // Scale prediction by speed to avoid over-prediction on fast movements
        double predictionMultiplier;

        // Worked example: an average velocity of 0.3 per tick is 6 blocks/s and picks 0.85, so the
        // 15-tick lead of 4.5 blocks shrinks to 3.825. Below 2 blocks/s the lead is kept in full.
        if (velocityMagnitude < 2.0) {
            predictionMultiplier = 1.0;
        } else if (velocityMagnitude < 5.0) {
            predictionMultiplier = 0.95;
        } else if (velocityMagnitude < 8.0) {
            predictionMultiplier = 0.85;
        } else {
            predictionMultiplier = 0.75;
        }

        // Apply prediction with multiplier
        Vec3 directionVector = predictedPos.m_82546_(targetPos).m_82490_(predictionMultiplier);
        Vec3 finalPredictedPos = targetPos.m_82549_(directionVector);

        // Cap the strike position distance from the target's current position
        double maxStrikeDistance = 12.0;
        Vec3 strikeVector = finalPredictedPos.m_82546_(targetPos);
        double strikeDistance = strikeVector.m_82553_();

        // Cap example: at 1.2 per tick (24 blocks/s) the multiplier is 0.75 and the lead 15 × 1.2
        // × 0.75 = 13.5, which is longer than 12, so it is cut back to 12 in the same direction. A
        // zero velocity gives no lead and never reaches this branch.
        if (strikeDistance > maxStrikeDistance) {
            strikeVector = strikeVector.m_82541_().m_82490_(maxStrikeDistance);
            finalPredictedPos = targetPos.m_82549_(strikeVector);
        }

        return finalPredictedPos;
    }

    /**
     * Spawn a single star particle in front of the boss's eyes to indicate aiming
     */
    public static void spawnLaserAimParticle(ZaevorathBossEntity zaevorath) {
        if (zaevorath.m_9236_().f_46443_) return;

        // Get the boss's eye position
        Vec3 eyePos = zaevorath.m_146892_();
        Vec3 lookVec = zaevorath.m_20154_();

        double distance = 4.0; // 4 blocks out from the eyes
        // The particle sits 4 blocks from eyePos along the full look vector, including its
        // vertical part, then 1.5 higher.
        Vec3 particlePos = eyePos.m_82549_(lookVec.m_82490_(distance));
        particlePos = particlePos.m_82520_(0, 1.5, 0); // Then raised by 1.5 blocks

        // Use zaevorath-themed star particles based on the boss's shield element
        ParticleOptions particleOption;
        float scale = 3.0f;
        int duration = 15;

        // Match particle color to shield element
        switch (zaevorath.getShieldElement().value) {
            // Element values map 0 to the nature star, 1 to fire and 2 to aqua, and any other
            // value falls back to fire. spawnHomingCatalyticBolt and spawnBurrowedStrikeBolt use
            // the same mapping.
            case 0 -> particleOption = new AnimatedStarNatureParticleOptions(scale, duration);
            case 1 -> particleOption = new AnimatedStarFireParticleOptions(scale, duration);
            case 2 -> particleOption = new AnimatedStarAquaParticleOptions(scale, duration);
            default -> particleOption = new AnimatedStarFireParticleOptions(scale, duration);
        }

        // Single particle, no spread or velocity
        MagicManager.spawnParticles(
                zaevorath.m_9236_(),
                particleOption,
                particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                1, // 1 particle
                0, 0, 0, // no velocity
                0, // no spread
                false
        );
    }

    /**
     * Spawn a homing catalytic bolt aimed at a predicted target position, with a ground indicator
     * For close-range targets (< 8 blocks), the bolt is slower and the indicator and explosion are smaller
     * Spawn bolts from one of 8 spawn positions (4 heights x 2 sides): 10, 8, 6, 4 blocks up, left/right
     * Spawn rotation: left 10, right 10, left 8, right 8, left 6, right 6, left 4, right 4
     */
    public static void spawnHomingCatalyticBolt(ZaevorathBossEntity zaevorath, LivingEntity target) {
        // Returns without spawning, and without advancing boltSpawnIndex, on the f_46443_ side or
        // when the target is null or fails m_6084_().
        if (zaevorath.m_9236_().f_46443_ || target == null || !target.m_6084_()) return;

        // Spawn positions: 4 heights x 2 sides (left and right) = 8 total positions
        Vec3 bossPos = zaevorath.m_20182_();
        Vec3 lookAngle = zaevorath.m_20154_();
        Vec3 forward = new Vec3(lookAngle.f_82479_, 0, lookAngle.f_82481_).m_82541_();
        Vec3 right = forward.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        double sideOffset = 6.0; // 6 blocks to the side

        // Heights: 10, 8, 6, 4 blocks up
        double[] heights = {10.0, 8.0, 6.0, 4.0};
        // Sides: alternate left (-1) and right (1) based on spawn index
        double[] sides = {-1.0, 1.0, -1.0, 1.0, -1.0, 1.0, -1.0, 1.0};

        // Calculate which height and side this spawn uses
        double heightOffset = heights[boltSpawnIndex / 2]; // 0-1 use height 0, 2-3 use height 1, etc.
        double side = sides[boltSpawnIndex % 2]; // Even index left, odd index right

        // Worked example: boltSpawnIndex 5 reads heights[2] = 6.0 and sides[1] = 1.0, so the bolt
        // starts 6 to the right and 6 up; index 6 is 4 up on the left. spawnPos has no forward
        // part, so the slots lie beside the boss.
        Vec3 sideDir = right.m_82490_(side); // Scale to get left (-1) or right (1)
        Vec3 spawnPos = bossPos
                .m_82549_(sideDir.m_82490_(sideOffset))
                .m_82520_(0, heightOffset, 0);

        // Star particle at the spawn point matching the boss's shield element
        ParticleOptions particle;
        switch (zaevorath.getShieldElement().value) {
            case 0 -> particle = new AnimatedStarNatureParticleOptions(1.5f, 15);
            case 1 -> particle = new AnimatedStarFireParticleOptions(1.5f, 15);
            case 2 -> particle = new AnimatedStarAquaParticleOptions(1.5f, 15);
            default -> particle = new AnimatedStarFireParticleOptions(1.5f, 15);
        }

        // A star marks the launch slot in the shield element's colour before the bolt appears
        // there.
        MagicManager.spawnParticles(
                zaevorath.m_9236_(),
                particle,
                spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                1,
                0, 0, 0,
                0,
                false
        );

        // Variables for speed and explosion
        double boltSpeed = 0.8;
        // These defaults hold when the target is 8 or more blocks from the boss; the close-range
        // branch below replaces all three. Example: at 4 blocks, distanceFactor is 0.5, giving
        // speed 0.6, indicator 2.0 and explosion 1.7. Distance is taken from bossPos, not from the
        // launch slot.
        float indicatorRadius = 2.5f;
        float explosionRadius = 2.2f;

        // Calculate distance to target for close-range behavior
        double distanceToTarget = bossPos.m_82554_(target.m_20182_());

        // If target is within 8 blocks, activate close-range mode
        if (distanceToTarget < 8.0) {
            // Scaling factor: 0.0 at the boss, 1.0 at 8 blocks away
            float distanceFactor = (float) (distanceToTarget / 8.0);

            // Speed: 0.4 when very close up to 0.8 at 8 blocks
            boltSpeed = 0.4 + (0.4 * distanceFactor);

            // Indicator: 1.5 when very close up to 2.5 at 8 blocks
            indicatorRadius = 1.5f + (1.0f * distanceFactor);

            // Explosion: 1.2 when very close up to 2.2 at 8 blocks
            explosionRadius = 1.2f + (1.0f * distanceFactor);
        }

        // Calculate predicted position based on target's velocity using bolt-specific prediction
        Vec3 predictedTargetPos = calculateSmartTargetPosition(zaevorath, target, spawnPos, boltSpawnIndex, boltSpeed);

        // Calculate travel time for indicator duration
        double travelDistance = spawnPos.m_82554_(predictedTargetPos);
        // Indicator lifetime is the distance from the launch slot to the predicted point divided
        // by boltSpeed, rounded up, plus 5. Example: 20 blocks at 0.8 gives 25, so the indicator
        // lasts 30.
        int indicatorDuration = (int) Math.ceil(travelDistance / boltSpeed) + 5; // Add 5 tick buffer

        // Create predictive indicator at the predicted position - fixed in place
        AttackIndicatorRadiusEntity indicator = new AttackIndicatorRadiusEntity(
                TravelopticsEntities.ATTACK_INDICATOR_RADIUS.get(),
                zaevorath.m_9236_()
        );
        indicator.m_6034_(predictedTargetPos.f_82479_, predictedTargetPos.f_82480_ - 0.5, predictedTargetPos.f_82481_); // Slightly lower than target position
        indicator.setRadius(indicatorRadius);
        indicator.setDuration(indicatorDuration);
        indicator.setColor(zaevorath.getShieldColorHex()); // Use element color
        indicator.setFading(true, true);
        zaevorath.m_9236_().m_7967_(indicator);

        // Create the homing catalytic bolt projectile
        CatalyticBoltHomingEntity bolt = new CatalyticBoltHomingEntity(
                zaevorath.m_9236_(),
                zaevorath
        );

        // The bolt starts at the launch slot, the point the star particle marked.
        bolt.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        bolt.setElement(zaevorath.getShieldElement().value);

        // Set damage: Devour attribute formula
        double baseDamage = zaevorath.m_21133_(Attributes.f_22281_);
        // Example: a baseDamage of 20 gives 2.0 before getDevourScaledPostAttack.
        float attackDamage = (float) baseDamage * homingCatalyticBoltDamageMultiplier;
        float scaledDamage = zaevorath.getDevourScaledPostAttack(attackDamage);
        bolt.setDamage(scaledDamage);

        // 10% HP damage
        bolt.setHpDamage(homingCatalyticBoltHpDamage);

        // Explosion radius scales with close-range behavior
        bolt.setExplosionRadius(explosionRadius);

        // Long lifetime (120 ticks) so the bolt lasts until impact on far targets
        bolt.setMaxAge(120);

        // Set predicted target position
        bolt.setTargetPosition(predictedTargetPos);

        // Player targets get setHitEntity(false); every other target type keeps the bolt's own
        // setting.
        if (target instanceof Player) {
            bolt.setHitEntity(false);
        }

        bolt.homingStrength = 0.15f;

        // Launch direction: half sideways, half toward the predicted position
        Vec3 direction = sideDir.m_82490_(0.5)
                .m_82549_(predictedTargetPos.m_82546_(spawnPos).m_82541_().m_82490_(0.5))
                .m_82541_();
        // Worked example: if the predicted point lies straight ahead of a right-hand slot, sideDir
        // and the target direction are perpendicular unit vectors, and their halved sum normalises
        // to a heading 45 degrees between them. The bolt therefore leaves angled outward as well
        // as toward the point.
        Vec3 initialVelocity = direction.m_82490_(boltSpeed);
        bolt.m_20256_(initialVelocity);

        // The rotation index advances only after a spawn. The early return at the top leaves it
        // unchanged, so the next call reuses the same slot.
        zaevorath.m_9236_().m_7967_(bolt);

        // Advance to next spawn position for next cast
        boltSpawnIndex = (boltSpawnIndex + 1) % 8;
    }

    /**
     * Smart prediction for target position - predicts where target will be based on current action
     * Returns predicted position: current + velocity * bolt_travel_time with adjustments per bolt index
     */
    private static Vec3 calculateSmartTargetPosition(ZaevorathBossEntity zaevorath, LivingEntity target,
                                                     Vec3 boltSpawnPos, int boltSpawnIndex, double projectileSpeed) {
        // Calculate target position: mid-body
        Vec3 currentTargetPos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);

        // Get target's velocity for prediction
        Vec3 velocity = ZaevorathTargetVelocityTracker.getAverageTargetVelocity(zaevorath);

        // Calculate travel time
        double distance = boltSpawnPos.m_82554_(currentTargetPos);
        // With projectileSpeed in blocks per tick, travelTime is in ticks. For example, 16 blocks
        // at 0.8 gives 20, so the target is led by 20 ticks of average velocity. The distance is
        // to the target's current mid-body, not to a predicted point.
        double travelTime = distance / projectileSpeed;

        // Check if target is flying (Y difference > 1.5 blocks above boss)
        double targetHeightDiff = target.m_20186_() - zaevorath.m_20186_();
        // Flying means target.m_20186_() exceeds the boss's by more than 1.5, so a target standing
        // on a 2-block ledge already counts.
        boolean targetIsFlying = targetHeightDiff > 1.5;

        // If target is flying, predict their airborne path using pure velocity tracking
        if (targetIsFlying) {
            // Flying targets keep the full 3D prediction with 20% more lead, plus a fixed 4 blocks
            // along their direction of travel. No ground clamp applies, so the aim point can be in
            // the air.
            Vec3 prediction = currentTargetPos.m_82549_(velocity.m_82490_(travelTime * 1.2));
            Vec3 horizontalBoost = velocity.m_82541_().m_82490_(4.0); // Strong lead for flying targets
            return prediction.m_82549_(horizontalBoost);
        }

        // For ground targets, aim 0.5 blocks above target's feet
        double groundImpactHeight = target.m_20186_() + 0.5;

        // Predict where target will be horizontally if they keep moving
        Vec3 predictedHorizontalPos = currentTargetPos.m_82549_(velocity.m_82490_(travelTime));

        // Keep horizontal prediction but fix vertical to ground impact height
        Vec3 velocityAdjustedPos = new Vec3(predictedHorizontalPos.f_82479_, groundImpactHeight, predictedHorizontalPos.f_82481_);

        // Fast means above 3 blocks/s, i.e. more than 0.15 blocks per tick of average velocity.
        double velocityMagnitude = velocity.m_82553_() * 20; // Convert to blocks/second
        boolean isHighVelocity = velocityMagnitude > 3.0;

        // Index-based aiming strategy
        return switch (boltSpawnIndex % 4) {
            // The switch uses boltSpawnIndex % 4, so slots k and k + 4 share a strategy: 0 and 4
            // pure prediction, 1 and 5 direct, 2 and 6 leading, 3 and 7 anticipation. The
            // parameter shadows the static field of the same name and holds the value passed in.
            case 0 -> {
                // PURE PREDICTION: velocity-based prediction, with extra lead for fast targets
                if (isHighVelocity) {
                    // Fast targets get 3 extra blocks along their movement direction on top of the
                    // travel-time lead, and y is fixed to the ground impact height again.
                    Vec3 fastPrediction = velocityAdjustedPos.m_82549_(velocity.m_82541_().m_82490_(3.0));
                    yield new Vec3(fastPrediction.f_82479_, groundImpactHeight, fastPrediction.f_82481_);
                }
                yield velocityAdjustedPos;
            }
            // The result does not depend on velocity at all: it is the target's current x and z at
            // groundImpactHeight.
            case 1 -> {
                // DIRECT AIM: Aim at where target is RIGHT NOW
                yield new Vec3(currentTargetPos.f_82479_, groundImpactHeight, currentTargetPos.f_82481_);
            }
            case 2 -> {
                // LEADING AIM: Predict + perpendicular lead for fast targets, random spread otherwise
                if (isHighVelocity) {
                    // (−vz, 0, vx) is the horizontal velocity turned by a right angle; moving
                    // along +x, (1, 0, 0) gives (0, 0, 1). Fast targets are therefore led 2.5
                    // blocks to one fixed side of their heading.
                    Vec3 perpendicular = new Vec3(-velocity.f_82481_, 0, velocity.f_82479_).m_82541_();
                    Vec3 leadingPredict = velocityAdjustedPos.m_82549_(perpendicular.m_82490_(2.5));
                    yield new Vec3(leadingPredict.f_82479_, groundImpactHeight, leadingPredict.f_82481_);
                }
                // Slow targets get the predicted point shifted by (draw − 0.5) × 2.0 on each
                // horizontal axis.
                yield velocityAdjustedPos.m_82520_(
                    (zaevorath.m_217043_().m_188500_() - 0.5) * 2.0,
                    0.0,
                    (zaevorath.m_217043_().m_188500_() - 0.5) * 2.0
                );
            }
            case 3 -> {
                // ANTICIPATION AIM: Aim at current position + half the predicted movement
                Vec3 anticipationPos = currentTargetPos.m_82549_(velocity.m_82490_(travelTime * 0.5));
                yield new Vec3(anticipationPos.f_82479_, groundImpactHeight, anticipationPos.f_82481_);
            }
            default -> velocityAdjustedPos;
        };
    }

    // Spawns a burrowed head at a position chosen by the rotating head pattern, at the boss's height
    public static void spawnBurrowedHead(ZaevorathBossEntity zaevorath, LivingEntity target) {
        if (zaevorath.m_9236_().f_46443_ || target == null || !target.m_6084_()) return;

        Vec3 targetPos = calculateBurrowedHeadPosition(zaevorath, target, burrowedHeadIndex);
        // The pattern may give a point at the target's height, or off it when velocity has a
        // vertical part. y is replaced with the boss's m_20186_() before the head is placed.
        targetPos = new Vec3(targetPos.f_82479_, zaevorath.m_20186_(), targetPos.f_82481_);

        double baseDamage = zaevorath.m_21133_(Attributes.f_22281_);
        // Damage is baseDamage × 0.25 through getDevourScaledPostAttack, with a 0.15 HP fraction,
        // a 5-block damage radius and a random yaw.
        float scaledDamage = zaevorath.getDevourScaledPostAttack((float) baseDamage * 0.25F);
        float hpDamage = 0.15F;
        float damageRadius = 5.0F;
        float randomYaw = zaevorath.m_217043_().m_188501_() * 360.0F;

        ZaevorathHeadEntity head = new ZaevorathHeadEntity(zaevorath.m_9236_(),
                targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_,
                randomYaw, zaevorath, scaledDamage, hpDamage, damageRadius, zaevorath.getShieldElement().value);
        zaevorath.m_9236_().m_7967_(head);

        // Advances after each spawn and wraps at 6, so six successive calls walk through all six
        // placement patterns.
        burrowedHeadIndex++;
        if (burrowedHeadIndex >= 6) {
            burrowedHeadIndex = 0;
        }
    }

    /**
     * Chooses where a burrowed head emerges from one of six patterns keyed by headIndex % 6,
     * leading the target by multiples of a 25-tick windup. Velocity is the tracker's average in
     * blocks per tick, and fast means above 4 blocks/s (0.2 per tick).
     */
    private static Vec3 calculateBurrowedHeadPosition(ZaevorathBossEntity zaevorath, LivingEntity target, int headIndex) {
        Vec3 currentTargetPos = target.m_20182_();
        Vec3 averageVelocity = ZaevorathTargetVelocityTracker.getAverageTargetVelocity(zaevorath);
        double windupTime = 25.0;
        double targetSpeed = averageVelocity.m_82553_() * 20.0; // blocks per second
        boolean isMovingFast = targetSpeed > 4.0;
        int patternIndex = headIndex % 6;

        switch (patternIndex) {
            case 0:
                // Directly at the target
                return currentTargetPos;
            case 1:
                // Full windup prediction, with extra lead for fast targets
                if (isMovingFast) {
                    // Worked example: 0.25 blocks per tick along +x gives a lead of 25 × 0.25 =
                    // 6.25 blocks, plus 3 along the heading, so the head appears 9.25 ahead. Slow
                    // targets get only the 25-tick lead.
                    Vec3 prediction = currentTargetPos.m_82549_(averageVelocity.m_82490_(windupTime));
                    Vec3 leadDirection = averageVelocity.m_82541_();
                    return prediction.m_82549_(leadDirection.m_82490_(3.0));
                }
                return currentTargetPos.m_82549_(averageVelocity.m_82490_(windupTime));
            case 2:
                // Sideways lead for fast targets, random spread otherwise
                if (isMovingFast) {
                    // Fast targets get 70% of the windup lead (17.5 ticks) plus 4 blocks to one
                    // side of the heading, using the same right-angle turn as the bolt's leading
                    // aim. Slow targets get a random (draw − 0.5) × 3.0 shift instead.
                    Vec3 prediction = currentTargetPos.m_82549_(averageVelocity.m_82490_(windupTime * 0.7));
                    Vec3 perpendicular = new Vec3(-averageVelocity.f_82481_, 0.0, averageVelocity.f_82479_).m_82541_();
                    return prediction.m_82549_(perpendicular.m_82490_(4.0));
                }
                return currentTargetPos.m_82520_(
                        (zaevorath.m_217043_().m_188500_() - 0.5) * 3.0,
                        0.0,
                        (zaevorath.m_217043_().m_188500_() - 0.5) * 3.0
                );
            case 3:
                // Pattern 3 always uses half the windup lead, 12.5 ticks, whatever the speed.
                return currentTargetPos.m_82549_(averageVelocity.m_82490_(windupTime * 0.5));
            case 4:
                if (isMovingFast) {
                    // Pattern 4 overshoots. Fast targets are led 30 ticks plus 5 blocks (0.25 per
                    // tick along x gives 7.5 + 5 = 12.5 blocks), and slow ones 20 ticks.
                    Vec3 prediction = currentTargetPos.m_82549_(averageVelocity.m_82490_(windupTime * 1.2));
                    Vec3 leadDirection = averageVelocity.m_82541_();
                    return prediction.m_82549_(leadDirection.m_82490_(5.0));
                }
                return currentTargetPos.m_82549_(averageVelocity.m_82490_(windupTime * 0.8));
            case 5:
                // Behind fast targets, random spread otherwise
                if (isMovingFast) {
                    // Pattern 5 puts the head 4 blocks behind a fast target along its reversed
                    // heading. Slow targets get a (draw − 0.5) × 4.0 shift instead.
                    Vec3 reverseDirection = averageVelocity.m_82541_().m_82490_(-1.0);
                    return currentTargetPos.m_82549_(reverseDirection.m_82490_(4.0));
                }
                return currentTargetPos.m_82520_(
                        (zaevorath.m_217043_().m_188500_() - 0.5) * 4.0,
                        0.0,
                        (zaevorath.m_217043_().m_188500_() - 0.5) * 4.0
                );
            default:
                return currentTargetPos;
        }
    }

    // Spawns a catalytic bolt from one of 8 slots around the boss during the burrow attack
    public static void spawnBurrowedStrikeBolt(ZaevorathBossEntity zaevorath, LivingEntity target) {
        // Returns on the f_46443_ side or for a null target or one failing m_6084_(), leaving
        // burrowedBoltIndex unchanged.
        if (zaevorath.m_9236_().f_46443_ || target == null || !target.m_6084_()) return;

        Vec3 bossPos = zaevorath.m_20182_();
        Vec3 lookDir = zaevorath.m_20154_();
        Vec3 flatLook = new Vec3(lookDir.f_82479_, 0.0, lookDir.f_82481_).m_82541_();
        Vec3 right = flatLook.m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();

        // Same slot layout as spawnHomingCatalyticBolt but with its own counter: burrowedBoltIndex
        // 3 gives heights[1] = 8.0 on the right, and 0 gives 10.0 on the left.
        double[] heights = {10.0, 8.0, 6.0, 4.0};
        double sideOffset = 6.0;
        int heightIndex = burrowedBoltIndex / 2;
        boolean isLeft = burrowedBoltIndex % 2 == 0;
        double yOffset = heights[heightIndex];
        Vec3 sideDir = isLeft ? right.m_82490_(-1.0) : right;
        Vec3 spawnPos = bossPos.m_82549_(sideDir.m_82490_(sideOffset)).m_82520_(0.0, yOffset, 0.0);

        float size = 1.5F;
        int lifetime = 15;
        ParticleOptions particle;
        switch (zaevorath.getShieldElement().value) {
            case 0 -> particle = new AnimatedStarNatureParticleOptions(size, lifetime);
            case 1 -> particle = new AnimatedStarFireParticleOptions(size, lifetime);
            case 2 -> particle = new AnimatedStarAquaParticleOptions(size, lifetime);
            default -> particle = new AnimatedStarFireParticleOptions(size, lifetime);
        }
        MagicManager.spawnParticles(zaevorath.m_9236_(), particle,
                spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                1, 0.0, 0.0, 0.0, 0.0, true);

        Vec3 predictedTargetPos = calculateBurrowedStrikeBoltTarget(zaevorath, target, spawnPos, burrowedBoltIndex);

        double projectileSpeed = 0.8;
        double distanceToTarget = spawnPos.m_82554_(predictedTargetPos);
        double travelTime = distanceToTarget / projectileSpeed;
        // Indicator lifetime is the straight distance from the slot to the predicted point at the
        // fixed speed 0.8, rounded up, plus 5. For example, 12 blocks gives 15 + 5 = 20.
        int indicatorDuration = (int) Math.ceil(travelTime) + 5;

        AttackIndicatorRadiusEntity indicator = new AttackIndicatorRadiusEntity(
                TravelopticsEntities.ATTACK_INDICATOR_RADIUS.get(),
                zaevorath.m_9236_()
        );
        indicator.m_6034_(predictedTargetPos.f_82479_, predictedTargetPos.f_82480_ - 0.5, predictedTargetPos.f_82481_);
        // A fixed 2.0 radius: this spawner has no close-range scaling like
        // spawnHomingCatalyticBolt.
        indicator.setRadius(2.0F);
        indicator.setDuration(indicatorDuration);
        indicator.setColor(zaevorath.getShieldColorHex());
        indicator.setFading(true, true);
        zaevorath.m_9236_().m_7967_(indicator);

        // Larger explosion against targets far above or below the boss
        double heightDifference = Math.abs(target.m_20186_() - zaevorath.m_20186_());
        // The test uses the absolute difference, so a target 6 blocks above or 6 below the boss
        // gets radius 8.0; within 5 blocks either way it is 3.0.
        float explosionRadius = heightDifference > 5.0 ? 8.0F : 3.0F;

        CatalyticBoltHomingEntity bolt = new CatalyticBoltHomingEntity(zaevorath.m_9236_(), zaevorath);
        bolt.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        bolt.setElement(zaevorath.getShieldElement().value);

        double baseDamage = zaevorath.m_21133_(Attributes.f_22281_);
        // Damage is baseDamage × 0.05 through getDevourScaledPostAttack with a 0.05 HP fraction;
        // 0.05 is the smallest damage multiplier used in this class.
        float scaledDamage = zaevorath.getDevourScaledPostAttack((float) baseDamage * 0.05F);
        bolt.setDamage(scaledDamage);
        bolt.setHpDamage(0.05F);
        bolt.setExplosionRadius(explosionRadius);
        bolt.setMaxAge(120);
        // setTargetPosition receives the computed point, which for non-flying targets is the
        // randomly offset one, so the bolt heads for a spot away from the target.
        bolt.setTargetPosition(predictedTargetPos);
        if (target instanceof Player) {
            bolt.setHitEntity(false);
        }

        // Launch direction: half sideways, half toward the predicted position
        Vec3 arcDirection = sideDir.m_82490_(0.5)
                .m_82549_(predictedTargetPos.m_82546_(spawnPos).m_82541_().m_82490_(0.5))
                .m_82541_();
        // Launch speed 0.8 matches the projectileSpeed that calculateBurrowedStrikeBoltTarget uses
        // for its travel-time estimates.
        bolt.m_20256_(arcDirection.m_82490_(0.8));
        bolt.homingStrength = 0.15F;
        zaevorath.m_9236_().m_7967_(bolt);

        // Wraps at 8 so that the next call's index / 2 stays within the four heights.
        burrowedBoltIndex++;
        if (burrowedBoltIndex >= 8) {
            burrowedBoltIndex = 0;
        }
    }

    /**
     * Aims burrow bolts. Targets more than 3.5 blocks above the boss get an iterated intercept
     * point; all others get a refined prediction moved 6.0 + draw × 12.0 blocks away in a random
     * direction.
     */
    private static Vec3 calculateBurrowedStrikeBoltTarget(ZaevorathBossEntity zaevorath, LivingEntity target,
                                                          Vec3 spawnPos, int boltIndex) {
        Vec3 currentTargetPos = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
        Vec3 averageVelocity = ZaevorathTargetVelocityTracker.getAverageTargetVelocity(zaevorath);
        double projectileSpeed = 0.8;
        double heightDifference = target.m_20186_() - zaevorath.m_20186_();
        boolean isFlying = heightDifference > 3.5;

        if (isFlying) {
            // Refine the intercept point over three iterations of travel time
            double initialDistance = spawnPos.m_82554_(currentTargetPos);
            double initialTravelTime = initialDistance / projectileSpeed;
            // Each pass recomputes travel time from the distance to the previous guess. Example: a
            // target 16 blocks away moving 0.2 per tick straight away gives 20 ticks and a guess 4
            // blocks farther, then 25 ticks, then 26.25, ending 5.25 blocks ahead, near where bolt
            // and target arrive together.
            Vec3 prediction1 = currentTargetPos.m_82549_(averageVelocity.m_82490_(initialTravelTime));
            double distance2 = spawnPos.m_82554_(prediction1);
            double travelTime2 = distance2 / projectileSpeed;
            Vec3 prediction2 = currentTargetPos.m_82549_(averageVelocity.m_82490_(travelTime2));
            double distance3 = spawnPos.m_82554_(prediction2);
            double travelTime3 = distance3 / projectileSpeed;
            return currentTargetPos.m_82549_(averageVelocity.m_82490_(travelTime3));
        }

        // Ground aim height is 0.5 above target.m_20186_(). One refinement pass of travel time is
        // made before the offset.
        double targetY = target.m_20186_() + 0.5;
        double initialDistance = spawnPos.m_82554_(currentTargetPos);
        double travelTime = initialDistance / projectileSpeed;
        Vec3 predictedPos = currentTargetPos.m_82549_(averageVelocity.m_82490_(travelTime));
        double predictedDistance = spawnPos.m_82554_(predictedPos);
        double refinedTravelTime = predictedDistance / projectileSpeed;
        Vec3 basePrediction = currentTargetPos.m_82549_(averageVelocity.m_82490_(refinedTravelTime));

        // Ground targets: land 6-18 blocks away from the prediction in a random direction
        double angle = zaevorath.m_217043_().m_188500_() * 2.0 * Math.PI;
        double distance = 6.0 + zaevorath.m_217043_().m_188500_() * 12.0;
        double offsetX = Math.cos(angle) * distance;
        double offsetZ = Math.sin(angle) * distance;
        Vec3 confusionTarget = basePrediction.m_82520_(offsetX, 0.0, offsetZ);
        return new Vec3(confusionTarget.f_82479_, targetY, confusionTarget.f_82481_);
    }

    // Spawns a cloud of glowing particles around the boss in its shield color
    public static void spawnInvisParticles(ZaevorathBossEntity zaevorath) {
        if (zaevorath.m_9236_().f_46443_) return;

        Vec3 pos = zaevorath.m_20182_();
        double width = zaevorath.m_20205_();
        double height = zaevorath.m_20206_();
        // All 160 particles share the shield colour; each gets its own lifetime and position.
        Vector3f color = zaevorath.getShieldColorVector3f();

        int particleCount = 160;
        for (int i = 0; i < particleCount; i++) {
            int lifetime = 25 + zaevorath.m_217043_().m_188503_(26);
            ParticleOptions glowParticle = new GlowingEnchantmentParticleOptions(color, 0.17F, true, lifetime);

            // The cloud is sized from width and height: x and z spread over width × 2.5 centred on
            // the boss, and y rises from pos up to height × 1.3. A 2-wide, 3-tall boss gives a 5 ×
            // 5 footprint up to 3.9 high.
            double xOffset = (zaevorath.m_217043_().m_188500_() - 0.5) * width * 2.5;
            double yOffset = zaevorath.m_217043_().m_188500_() * height * 1.3;
            double zOffset = (zaevorath.m_217043_().m_188500_() - 0.5) * width * 2.5;
            double x = pos.f_82479_ + xOffset;
            double y = pos.f_82480_ + yOffset;
            double z = pos.f_82481_ + zOffset;
            double dx = (zaevorath.m_217043_().m_188500_() - 0.5) * 0.15;
            double dy = (zaevorath.m_217043_().m_188500_() - 0.5) * 0.15;
            double dz = (zaevorath.m_217043_().m_188500_() - 0.5) * 0.15;

            MagicManager.spawnParticles(zaevorath.m_9236_(), glowParticle, x, y, z, 1, dx, dy, dz, 0.4, true);
        }
    }

    // Drops eruption fireballs in an outer ring of 12 and an inner ring of 8 around the boss
    public static void spawnEruptionRing(ZaevorathBossEntity zaevorath) {
        if (zaevorath.m_9236_().f_46443_) return;

        double baseDamage = zaevorath.m_21133_(Attributes.f_22281_);
        // Both rings share one damage (baseDamage × 1.0 through getDevourScaledPostAttack), a full
        // 1.0 HP fraction and a windup of 25 passed to each fireball.
        float scaledDamage = zaevorath.getDevourScaledPostAttack((float) baseDamage * 1.0F);
        float hpDamage = 1.0F;
        int windupTime = 25;
        Vec3 bossPos = zaevorath.m_20182_();

        // Outer ring: 12 fireballs 12 blocks out at a fixed angle step; inner ring: 8 fireballs 6
        // blocks out at a larger step. Angle 0 lies along +x, because spawnEruptionFireball uses
        // cos for x and sin for z.
        for (int i = 0; i < 12; i++) {
            double angle = 0.5235987755982988 * i;
            spawnEruptionFireball(zaevorath, bossPos, angle, 12.0, scaledDamage, hpDamage, windupTime);
        }
        for (int i = 0; i < 8; i++) {
            double angle = 0.7853981633974483 * i;
            spawnEruptionFireball(zaevorath, bossPos, angle, 6.0, scaledDamage, hpDamage, windupTime);
        }
    }

    // Drops lines of eruption fireballs outward along each given angle (in degrees)
    public static void spawnEruptionLineArms(ZaevorathBossEntity zaevorath, double... armAnglesDegrees) {
        if (zaevorath.m_9236_().f_46443_) return;

        double baseDamage = zaevorath.m_21133_(Attributes.f_22281_);
        float scaledDamage = zaevorath.getDevourScaledPostAttack((float) baseDamage * 1.0F);
        // Arms carry half the ring's HP fraction, 0.5 against 1.0; the base damage is the same.
        float hpDamage = 0.5F;
        int windupTime = 25;
        Vec3 bossPos = zaevorath.m_20182_();
        // Each arm places fireballs 14, 17.5, 21 and 25 blocks out along one angle, beyond the
        // outer ring at 12. Example: angles 0 and 180 give eight fireballs on a line through the
        // boss along x. Calling with no angles spawns nothing.
        double[] lineDistances = {14.0, 17.5, 21.0, 25.0};

        for (double angleDeg : armAnglesDegrees) {
            double angle = Math.toRadians(angleDeg);
            for (double dist : lineDistances) {
                spawnEruptionFireball(zaevorath, bossPos, angle, dist, scaledDamage, hpDamage, windupTime);
            }
        }
    }

    // Spawns one fireball 15 blocks above the given point, falling straight down
    private static void spawnEruptionFireball(ZaevorathBossEntity zaevorath, Vec3 bossPos, double angle, double dist,
                                              float damage, float hpDamage, int windupTime) {
        // The constructor takes damage, HP fraction, 0.5F and windupTime. The fireball is then
        // placed 15 blocks above bossPos's height at the given angle and distance, and given a
        // straight-down velocity equal to its own getSpeed().
        EruptionFireballEntity fireball = new EruptionFireballEntity(zaevorath.m_9236_(), zaevorath, damage, hpDamage,
                0.5F, windupTime);
        fireball.m_6034_(
                bossPos.f_82479_ + Math.cos(angle) * dist,
                bossPos.f_82480_ + 15.0,
                bossPos.f_82481_ + Math.sin(angle) * dist
        );
        fireball.m_20334_(0.0, -fireball.getSpeed(), 0.0);
        fireball.m_5602_(zaevorath);
        zaevorath.m_9236_().m_7967_(fireball);
    }

    // Smoke ring, center smoke and flying blocks when the boss reappears
    public static void spawnReappearanceImpactEffects(ZaevorathBossEntity zaevorath) {
        if (zaevorath.m_9236_().f_46443_) return;

        Vec3 bossPos = zaevorath.m_20182_();

        // Ring of smoke 8 blocks out
        for (int i = 0; i < 16; i++) {
            // Sixteen ring points sit evenly on an 8-block circle. Each releases puffs drifting
            // outward along that point's angle, with (draw − 0.5) × 0.08 velocity jitter and (draw
            // − 0.5) × 2.0 position scatter.
            double angle = 0.39269908169872414 * i;
            double spawnX = bossPos.f_82479_ + Math.cos(angle) * 8.0;
            double spawnZ = bossPos.f_82481_ + Math.sin(angle) * 8.0;
            int particleCount = 3 + zaevorath.m_217043_().m_188503_(4);
            for (int p = 0; p < particleCount; p++) {
                float size = 1.8F + zaevorath.m_217043_().m_188501_() * 3.2F;
                float gravity = 0.012F + zaevorath.m_217043_().m_188501_() * 0.028F;
                int age = 50 + zaevorath.m_217043_().m_188503_(40);
                double velX = Math.cos(angle) * (0.15 + zaevorath.m_217043_().m_188500_() * 0.2)
                        + (zaevorath.m_217043_().m_188500_() - 0.5) * 0.08;
                double velY = 0.05 + zaevorath.m_217043_().m_188500_() * 0.12;
                double velZ = Math.sin(angle) * (0.15 + zaevorath.m_217043_().m_188500_() * 0.2)
                        + (zaevorath.m_217043_().m_188500_() - 0.5) * 0.08;
                MagicManager.spawnParticles(zaevorath.m_9236_(), new CustomCozySmokeParticleOptions(size, gravity, age),
                        spawnX + (zaevorath.m_217043_().m_188500_() - 0.5) * 2.0, bossPos.f_82480_ + 0.3,
                        spawnZ + (zaevorath.m_217043_().m_188500_() - 0.5) * 2.0,
                        1, velX, velY, velZ, 0.0, false);
            }
        }

        // Smoke within 5 blocks of the boss
        for (int i = 0; i < 16; i++) {
            // Inner puffs take a random angle and a distance of draw × 5.0, and drift outward
            // slowly (0.05 base against the ring's 0.15).
            double angle = zaevorath.m_217043_().m_188500_() * 2.0 * Math.PI;
            double dist = zaevorath.m_217043_().m_188500_() * 5.0;
            float size = 2.2F + zaevorath.m_217043_().m_188501_() * 3.5F;
            float gravity = 0.01F + zaevorath.m_217043_().m_188501_() * 0.02F;
            int age = 55 + zaevorath.m_217043_().m_188503_(45);
            double velX = Math.cos(angle) * (0.05 + zaevorath.m_217043_().m_188500_() * 0.1);
            double velY = 0.04 + zaevorath.m_217043_().m_188500_() * 0.1;
            double velZ = Math.sin(angle) * (0.05 + zaevorath.m_217043_().m_188500_() * 0.1);
            MagicManager.spawnParticles(zaevorath.m_9236_(), new CustomCozySmokeParticleOptions(size, gravity, age),
                    bossPos.f_82479_ + Math.cos(angle) * dist, bossPos.f_82480_ + 0.3,
                    bossPos.f_82481_ + Math.sin(angle) * dist,
                    1, velX, velY, velZ, 0.0, false);
        }

        // Flying blocks from the ground under the boss
        List<BlockState> nearbyBlocks = new ArrayList<>();
        // Same 7 × 7 ground sample as the other flying-block spawners. Here an empty result skips
        // only the blocks; the smoke above has already been spawned.
        BlockPos centerPos = new BlockPos(
                (int) zaevorath.m_20185_(),
                (int) zaevorath.m_20186_(),
                (int) zaevorath.m_20189_()
        );
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                BlockPos checkPos = centerPos.m_7918_(x, -1, z);
                BlockState blockState = zaevorath.m_9236_().m_8055_(checkPos);
                if (!blockState.m_60795_() && !blockState.m_278721_()) {
                    nearbyBlocks.add(blockState);
                }
            }
        }

        if (!nearbyBlocks.isEmpty()) {
            for (int i = 0; i < 20; i++) {
                BlockState randomBlock = nearbyBlocks.get(zaevorath.m_217043_().m_188503_(nearbyBlocks.size()));
                TOFlyingBlockVisualEntity flyingBlock = new TOFlyingBlockVisualEntity(
                        TravelopticsEntities.FLYING_BLOCK.get(),
                        zaevorath.m_9236_(),
                        40 + zaevorath.m_217043_().m_188503_(30),
                        randomBlock,
                        true,
                        1,
                        1
                );
                // Each of the 20 blocks starts 1.0 + draw × 4.0 out and 0.5 + draw × 2.0 up, and
                // is flung outward along the same angle it was placed at.
                double angle = zaevorath.m_217043_().m_188500_() * 2.0 * Math.PI;
                double spawnDist = 1.0 + zaevorath.m_217043_().m_188500_() * 4.0;
                flyingBlock.m_6034_(
                        bossPos.f_82479_ + Math.cos(angle) * spawnDist,
                        bossPos.f_82480_ + 0.5 + zaevorath.m_217043_().m_188500_() * 2.0,
                        bossPos.f_82481_ + Math.sin(angle) * spawnDist
                );
                flyingBlock.m_20334_(
                        Math.cos(angle) * (0.6 + zaevorath.m_217043_().m_188500_() * 0.8)
                                + (zaevorath.m_217043_().m_188500_() - 0.5) * 0.3,
                        0.5 + zaevorath.m_217043_().m_188500_() * 0.7,
                        Math.sin(angle) * (0.6 + zaevorath.m_217043_().m_188500_() * 0.8)
                                + (zaevorath.m_217043_().m_188500_() - 0.5) * 0.3
                );
                zaevorath.m_9236_().m_7967_(flyingBlock);
            }
        }
    }

    // Spawns four aqua rain fields in front of, behind and to both sides of the boss
    public static void spawnDelugeRainFields(ZaevorathBossEntity zaevorath) {
        Vec3 bossPos = zaevorath.m_20182_();
        double spawnDist = 14.0;
        double fieldRadius = 8.0;
        int duration = 200;
        double baseDamage = zaevorath.m_21133_(Attributes.f_22281_);
        // Damage is baseDamage × 0.075 through getDevourScaledPostAttack, with HP fraction 0.05
        // and explosion radius 3.0; each field has radius 8 and a duration of 200.
        float damage = zaevorath.getDevourScaledPostAttack((float) baseDamage * 0.075F);
        float hpDamage = 0.05F;
        float explosionRadius = 3.0F;
        // Element is fixed at 2, the value that the star-particle switches in this class pair with
        // the aqua star, whatever the boss's shield element.
        int element = 2;

        // The four fields sit 14 blocks away along forward, back, right and left, derived from
        // f_20885_ read as degrees. Example: at 0 degrees fwd is (0, 1) and rgt (1, 0), so the
        // fields go to (0, 14), (0, −14), (14, 0) and (−14, 0) from the boss.
        float yawRad = (float) (zaevorath.f_20885_ * Math.PI / 180.0);
        double fwdX = -Math.sin(yawRad);
        double fwdZ = Math.cos(yawRad);
        double rgtX = Math.cos(yawRad);
        double rgtZ = Math.sin(yawRad);

        double[][] offsets = {
                {fwdX * spawnDist, fwdZ * spawnDist},
                {-fwdX * spawnDist, -fwdZ * spawnDist},
                {rgtX * spawnDist, rgtZ * spawnDist},
                {-rgtX * spawnDist, -rgtZ * spawnDist}
        };
        for (double[] offset : offsets) {
            CatalyticRainFieldEntity field = new CatalyticRainFieldEntity(zaevorath.m_9236_(), zaevorath,
                    bossPos.f_82479_ + offset[0], bossPos.f_82480_, bossPos.f_82481_ + offset[1],
                    (float) fieldRadius, duration, element, damage, hpDamage, explosionRadius);
            zaevorath.m_9236_().m_7967_(field);
        }
    }

    // Spawns path indicators on a 25 block ring, each facing the boss
    public static void spawnTsunamiRingIndicators(ZaevorathBossEntity zaevorath, int waveCount, int duration) {
        // Uses the same ring geometry as spawnTsunamiRing, so calling both with the same waveCount
        // puts each indicator where a wave will start. A waveCount of 0 runs no iterations, so the
        // 2π / 0 inside the loop is never evaluated.
        Vec3 bossPos = zaevorath.m_20182_();
        double spawnRadius = 25.0;

        for (int i = 0; i < waveCount; i++) {
            // Worked example with waveCount 4: wave 0 sits 25 blocks along +x, its inward
            // direction is (−1, 0), atan2(0, −1) is 180 degrees and yaw becomes 90; wave 1 at +z
            // has direction (0, −1), atan2 gives −90 and yaw becomes −180.
            double angle = 2.0 * Math.PI / waveCount * i;
            double spawnX = bossPos.f_82479_ + Math.cos(angle) * spawnRadius;
            double spawnZ = bossPos.f_82481_ + Math.sin(angle) * spawnRadius;
            double dirX = bossPos.f_82479_ - spawnX;
            double dirZ = bossPos.f_82481_ - spawnZ;
            // len works out to spawnRadius, 25, so it is never zero.
            double len = Math.sqrt(dirX * dirX + dirZ * dirZ);
            dirX /= len;
            dirZ /= len;
            float yaw = (float) Math.toDegrees(Math.atan2(dirZ, dirX)) - 90.0F;

            AttackIndicatorPathEntity indicator = new AttackIndicatorPathEntity(
                    TravelopticsEntities.ATTACK_INDICATOR_PATH.get(),
                    zaevorath.m_9236_(),
                    yaw
            );
            indicator.m_6034_(spawnX, bossPos.f_82480_, spawnZ);
            indicator.setFixedYaw(yaw);
            indicator.setOwner(zaevorath);
            // Each path indicator is 22 by 8.5 and lasts the caller's duration. Its colour is the
            // fixed value 13618148, not the shield colour used by the bolt indicators.
            indicator.setDimensions(22.0F, 8.5F);
            indicator.setDuration(duration);
            indicator.setColor(13618148);
            indicator.setFading(true, true);
            indicator.setFollowOwner(false);
            zaevorath.m_9236_().m_7967_(indicator);
        }
    }

    // Spawns waves on a 25 block ring, each heading toward the boss
    public static void spawnTsunamiRing(ZaevorathBossEntity zaevorath, int waveCount) {
        if (zaevorath.m_9236_().f_46443_) return;

        Vec3 bossPos = zaevorath.m_20182_();
        double spawnRadius = 25.0;
        // One damage value for all waves: baseDamage × 0.5 through getDevourScaledPostAttack.
        // Waves get no HP fraction.
        float waveDamage = zaevorath.getDevourScaledPostAttack((float) zaevorath.m_21133_(Attributes.f_22281_) * 0.5F);

        for (int i = 0; i < waveCount; i++) {
            double angle = 2.0 * Math.PI / waveCount * i;
            double spawnX = bossPos.f_82479_ + Math.cos(angle) * spawnRadius;
            double spawnZ = bossPos.f_82481_ + Math.sin(angle) * spawnRadius;
            double dirX = bossPos.f_82479_ - spawnX;
            double dirZ = bossPos.f_82481_ - spawnZ;
            double len = Math.sqrt(dirX * dirX + dirZ * dirZ);
            dirX /= len;
            dirZ /= len;
            float yaw = (float) Math.toDegrees(Math.atan2(dirZ, dirX)) - 90.0F;

            ExtendedWaveEntity wave = new ExtendedWaveEntity(zaevorath.m_9236_(), zaevorath);
            wave.m_6034_(spawnX, bossPos.f_82480_, spawnZ);
            // Each wave gets lifespan 20, wet amplifier 2 and scale 6.0, and m_146922_ receives
            // the inward yaw, computed exactly as in spawnTsunamiRingIndicators.
            wave.setLifespan(20);
            wave.setDamageAmount(waveDamage);
            wave.setWetAmplifier(2);
            wave.setWaveScale(6.0F);
            wave.m_146922_(yaw);
            zaevorath.m_9236_().m_7967_(wave);
        }
    }

    // Scans for solid blocks 19-25 blocks above the boss and blasts flying copies of them outward
    public static void spawnDelugeBlockBlast(ZaevorathBossEntity zaevorath) {
        Level level = zaevorath.m_9236_();
        double cx = zaevorath.m_20185_();
        double cy = zaevorath.m_20186_();
        double cz = zaevorath.m_20189_();
        // The scan slab starts 19 blocks above the boss and is 6 tall (dy 0 to 5), so it covers 19
        // to 24 blocks up within a 24-block circle.
        double scanY = cy + 19.0;
        int scanRadius = 24;
        int spawnRadius = 15;
        int scanHeight = 6;
        int spawnCount = 80;
        // java.util.Random is seeded from the level's m_46467_(), so two calls that read the same
        // value draw the same sequence and, with the same scan results, produce the same layout.
        // spawnDelugeBlastDustClouds continues drawing from this generator.
        Random rng = new Random(level.m_46467_());

        // First solid block of each column within the scan circle
        List<BlockPos> foundBlocks = new ArrayList<>();
        for (int dx = -scanRadius; dx <= scanRadius; dx++) {
            for (int dz = -scanRadius; dz <= scanRadius; dz++) {
                // The circle test keeps columns with dx² + dz² ≤ 576. For example, (24, 0) passes,
                // while (17, 17), at 578, does not.
                if (dx * dx + dz * dz <= scanRadius * scanRadius) {
                    for (int dy = 0; dy < scanHeight; dy++) {
                        BlockPos pos = BlockPos.m_274561_(cx + dx, scanY + dy, cz + dz);
                        BlockState state = level.m_8055_(pos);
                        // Only the lowest block passing both state checks is recorded; the break
                        // then moves on to the next column, so each column contributes at most one
                        // position.
                        if (!state.m_60795_() && !state.m_60812_(level, pos).m_83281_()) {
                            foundBlocks.add(pos);
                            break;
                        }
                    }
                }
            }
        }

        // When the slab holds no qualifying block, every flying block uses the fixed fallback
        // state.
        boolean useFallback = foundBlocks.isEmpty();
        BlockState fallback = Blocks.f_152550_.m_49966_();

        for (int i = 0; i < spawnCount; i++) {
            double angle = rng.nextDouble() * 2.0 * Math.PI;
            // Taking the square root of the draw spreads spawns evenly over the 15-block disc's
            // area instead of bunching them at the centre; a draw of 0.25 lands at half the
            // radius, 7.5 blocks.
            double dist = Math.sqrt(rng.nextDouble()) * spawnRadius;
            // A further (draw − 0.5) × 2.0 jitter on x and z lets blocks start up to about one
            // block beyond the disc.
            double spawnX = cx + Math.cos(angle) * dist + (rng.nextDouble() - 0.5) * 2.0;
            double spawnZ = cz + Math.sin(angle) * dist + (rng.nextDouble() - 0.5) * 2.0;
            double spawnY = scanY + rng.nextDouble() * scanHeight;
            // The chosen block state is read from the level again at a randomly picked recorded
            // position, so it reflects the world at spawn time.
            BlockState blockToUse = useFallback ? fallback
                    : level.m_8055_(foundBlocks.get(rng.nextInt(foundBlocks.size())));
            // nextInt(81) returns 0 to 80, so each block lasts 120 to 200 ticks.
            int blockDuration = 120 + rng.nextInt(81);

            TOFlyingBlockVisualEntity flying = new TOFlyingBlockVisualEntity(
                    TravelopticsEntities.FLYING_BLOCK.get(),
                    level,
                    blockDuration,
                    blockToUse,
                    true,
                    2,
                    0
            );
            flying.m_6034_(spawnX, spawnY, spawnZ);

            // Blocks fly outward near the angle they were placed at, deviating by (draw − 0.5) ×
            // 0.6 radians, with no vertical velocity.
            double outwardAngle = angle + (rng.nextDouble() - 0.5) * 0.6;
            double horizontalSpeed = 0.4 + rng.nextDouble() * 0.8;
            flying.m_20334_(Math.cos(outwardAngle) * horizontalSpeed, 0.0, Math.sin(outwardAngle) * horizontalSpeed);
            level.m_7967_(flying);
        }

        // The dust uses scanY, the 24-block scanRadius (wider than the 15-block spawn disc) and
        // the same generator.
        spawnDelugeBlastDustClouds(level, cx, scanY, cz, scanRadius, rng);
    }

    /**
     * Spawns smoke for the deluge blast at the scan height, drawing every random value from the
     * caller's Random. All puffs have gravity 0.
     */
    private static void spawnDelugeBlastDustClouds(Level level, double cx, double scanY, double cz, int scanRadius,
                                                   Random rng) {
        // Outward-moving ring of smoke
        for (int i = 0; i < 26; i++) {
            double angle = 2.0 * Math.PI / 26 * i;
            // Ring puffs sit at 0.4 to 1.0 of scanRadius (9.6 to 24 blocks for 24) on 26 evenly
            // spaced angles, and drift outward; nextInt(5) gives 4 to 8 puffs per point.
            double ringDist = scanRadius * (0.4 + rng.nextDouble() * 0.6);
            double spawnX = cx + Math.cos(angle) * ringDist;
            double spawnZ = cz + Math.sin(angle) * ringDist;
            int particleCount = 4 + rng.nextInt(5);
            for (int p = 0; p < particleCount; p++) {
                float size = 3.5F + rng.nextFloat() * 3.5F;
                float gravity = 0.0F;
                // nextInt(30) makes ring puffs live 30 to 59 ticks.
                int age = 30 + rng.nextInt(30);
                double velX = Math.cos(angle) * (0.25 + rng.nextDouble() * 0.35) + (rng.nextDouble() - 0.5) * 0.12;
                double velY = 0.06 + rng.nextDouble() * 0.18;
                double velZ = Math.sin(angle) * (0.25 + rng.nextDouble() * 0.35) + (rng.nextDouble() - 0.5) * 0.12;
                MagicManager.spawnParticles(level, new CustomCozySmokeParticleOptions(size, gravity, age),
                        spawnX + (rng.nextDouble() - 0.5) * 3.0, scanY, spawnZ + (rng.nextDouble() - 0.5) * 3.0,
                        1, velX, velY, velZ, 0.0, false);
            }
        }

        // Scattered smoke inside the scan circle
        for (int i = 0; i < 35; i++) {
            double angle = rng.nextDouble() * 2.0 * Math.PI;
            // Scattered puffs use a plain fraction of scanRadius for distance, so unlike the
            // square-root spread of the blocks they are denser toward the centre.
            double dist = rng.nextDouble() * scanRadius;
            float size = 4.5F + rng.nextFloat() * 4.5F;
            float gravity = 0.0F;
            int age = 40 + rng.nextInt(40);
            double velX = Math.cos(angle) * (0.08 + rng.nextDouble() * 0.15);
            double velY = 0.06 + rng.nextDouble() * 0.14;
            double velZ = Math.sin(angle) * (0.08 + rng.nextDouble() * 0.15);
            MagicManager.spawnParticles(level, new CustomCozySmokeParticleOptions(size, gravity, age),
                    cx + Math.cos(angle) * dist, scanY, cz + Math.sin(angle) * dist,
                    1, velX, velY, velZ, 0.0, false);
        }
    }

    // Embers, fiery smoke and flames in a ring, at the center and scattered around the stomp
    public static void spawnMagmaStompFireVisuals(ZaevorathBossEntity zaevorath, Vec3 stompPos) {
        if (zaevorath.m_9236_().m_5776_()) return;

        RandomSource random = zaevorath.m_217043_();
        float radius = 8.5F;
        // All fire particles start 2 blocks above stompPos whatever the terrain.
        double baseY = stompPos.f_82480_ + 2.0;

        int fireRingCount = 20;
        for (int i = 0; i < fireRingCount; i++) {
            // Twenty ring points sit 2.5 + draw × 4.0 out. Each emits one ember, one fiery smoke
            // and one f_123756_ particle with the same outward velocity; they differ only in
            // spread (0.03, 0.05 and 0.0).
            double angle = 2.0 * Math.PI / fireRingCount * i;
            double distance = 2.5 + random.m_188500_() * 4.0;
            double sx = stompPos.f_82479_ + Math.cos(angle) * distance;
            double sz = stompPos.f_82481_ + Math.sin(angle) * distance;
            double velX = Math.cos(angle) * (0.12 + random.m_188500_() * 0.2);
            double velY = 0.3 + random.m_188500_() * 0.6;
            double velZ = Math.sin(angle) * (0.12 + random.m_188500_() * 0.2);
            MagicManager.spawnParticles(zaevorath.m_9236_(), ParticleHelper.EMBERS, sx, baseY, sz,
                    1, velX, velY, velZ, 0.03, false);
            MagicManager.spawnParticles(zaevorath.m_9236_(), ParticleHelper.FIERY_SMOKE, sx, baseY, sz,
                    1, velX, velY, velZ, 0.05, false);
            MagicManager.spawnParticles(zaevorath.m_9236_(), ParticleTypes.f_123756_, sx, baseY, sz,
                    1, velX, velY, velZ, 0.0, false);
        }

        int centerCount = 16;
        for (int i = 0; i < centerCount; i++) {
            double sx = stompPos.f_82479_ + (random.m_188500_() - 0.5) * 3.0;
            double sz = stompPos.f_82481_ + (random.m_188500_() - 0.5) * 3.0;
            double velX = (random.m_188500_() - 0.5) * 0.2;
            double velY = 0.4 + random.m_188500_() * 0.8;
            double velZ = (random.m_188500_() - 0.5) * 0.2;
            // Centre embers are slowed horizontally to 0.8 of the drawn velocity, while the
            // f_123756_ particle rises 1.2 times faster.
            MagicManager.spawnParticles(zaevorath.m_9236_(), ParticleHelper.EMBERS, sx, baseY, sz,
                    1, velX * 0.8, velY, velZ * 0.8, 0.03, false);
            MagicManager.spawnParticles(zaevorath.m_9236_(), ParticleHelper.FIERY_SMOKE, sx, baseY, sz,
                    1, velX, velY, velZ, 0.03, false);
            MagicManager.spawnParticles(zaevorath.m_9236_(), ParticleTypes.f_123756_, sx, baseY, sz,
                    1, velX, velY * 1.2, velZ, 0.0, false);
        }

        int scatterCount = 22;
        for (int i = 0; i < scatterCount; i++) {
            double angle = random.m_188500_() * 2.0 * Math.PI;
            double distance = random.m_188500_() * radius;
            double sx = stompPos.f_82479_ + Math.cos(angle) * distance;
            double sz = stompPos.f_82481_ + Math.sin(angle) * distance;
            double velX = Math.cos(angle) * (0.06 + random.m_188500_() * 0.14);
            double velY = 0.2 + random.m_188500_() * 0.5;
            double velZ = Math.sin(angle) * (0.06 + random.m_188500_() * 0.14);
            MagicManager.spawnParticles(zaevorath.m_9236_(), ParticleHelper.EMBERS, sx, baseY, sz,
                    1, velX * 0.9, velY * 1.1, velZ * 0.9, 0.03, false);
            // Smoke and the f_123756_ particle each need their own m_188503_(3) result to be
            // non-zero, so a scattered point gets either, both or neither independently; embers
            // always appear.
            if (random.m_188503_(3) != 0) {
                MagicManager.spawnParticles(zaevorath.m_9236_(), ParticleHelper.FIERY_SMOKE, sx, baseY, sz,
                        1, velX, velY, velZ, 0.02, false);
            }
            if (random.m_188503_(3) != 0) {
                MagicManager.spawnParticles(zaevorath.m_9236_(), ParticleTypes.f_123756_, sx, baseY, sz,
                        1, velX, velY, velZ, 0.0, false);
            }
        }
    }

    // Spawns rows of rising magma rocks fanning out in front of the boss, later rows rising later
    public static void spawnMagmaStompRockFan(ZaevorathBossEntity zaevorath) {
        double rockSpacing = 5.0;
        double firstRowDist = 4.0;
        double rowStep = 5.0;
        int baseWarmup = 10;
        // Rows step 5 blocks forward from 4 (4, 9, 14, 19, 24) and their warmup grows 6 ticks per
        // row (10, 16, 22, 28, 34), so the fan rises front to back.
        int warmupPerRow = 6;
        int[] rocksPerRow = {1, 2, 2, 3, 4};

        // fwd = (−sin, cos) and right = (cos, sin) of the yaw in radians, the same basis
        // spawnDelugeRainFields builds. They are perpendicular, since their dot product is
        // −sin·cos + cos·sin = 0.
        float yawRad = zaevorath.m_146908_() * 0.017453292F;
        double fwdX = -Math.sin(yawRad);
        double fwdZ = Math.cos(yawRad);
        double rightX = Math.cos(yawRad);
        double rightZ = Math.sin(yawRad);
        double bx = zaevorath.m_20185_();
        double by = zaevorath.m_20186_();
        double bz = zaevorath.m_20189_();

        for (int row = 0; row < rocksPerRow.length; row++) {
            double forwardDist = firstRowDist + row * rowStep;
            int warmupTicks = baseWarmup + row * warmupPerRow;
            int count = rocksPerRow[row];
            // rowHalfSpan centres each row on the forward line: 1 rock gives 0 (one at 0), 2 give
            // 2.5 (−2.5, 2.5), 3 give 5.0 (−5, 0, 5) and 4 give 7.5 (−7.5, −2.5, 2.5, 7.5).
            // Neighbours are always 5 blocks apart.
            double rowHalfSpan = (count / 2.0 - 0.5) * rockSpacing;
            for (int col = 0; col < count; col++) {
                double sideDist = -rowHalfSpan + col * rockSpacing;
                // At most 12 rocks in total; a spot where scanGround finds no ground is skipped
                // inside spawnRock.
                spawnRock(zaevorath, bx, by, bz, fwdX, fwdZ, rightX, rightZ, forwardDist, sideDist, warmupTicks);
            }
        }
    }

    /**
     * Places one rock at the given forward and side offset from the boss, at the height scanGround
     * finds there.
     */
    private static void spawnRock(ZaevorathBossEntity zaevorath, double bx, double by, double bz, double fwdX,
                                  double fwdZ, double rightX, double rightZ, double forwardDist, double sideDist,
                                  int warmupTicks) {
        double x = bx + fwdX * forwardDist + rightX * sideDist;
        double z = bz + fwdZ * forwardDist + rightZ * sideDist;
        double y = scanGround(zaevorath.m_9236_(), x, by, z);
        // scanGround signals no ground with Double.MIN_VALUE, the smallest positive double rather
        // than a negative number, and this exact equality test catches it.
        if (y == Double.MIN_VALUE) return; // No ground found

        // Damage is recomputed per rock: baseDamage × 0.3 through getDevourScaledPostAttack, HP
        // fraction 0.25 and a random yaw. The element is passed as ordinal() of the shield
        // element.
        float damage = zaevorath.getDevourScaledPostAttack((float) zaevorath.m_21133_(Attributes.f_22281_) * 0.3F);
        float hpDamage = 0.25F;
        float randomYaw = zaevorath.m_217043_().m_188501_() * 360.0F;

        RisingMagmaRockEntity rock = new RisingMagmaRockEntity(zaevorath.m_9236_(), x, y, z, randomYaw, warmupTicks,
                damage, hpDamage, zaevorath.getShieldElement().ordinal(), zaevorath);
        zaevorath.m_9236_().m_7967_(rock);
    }

    // Spawns magma spikes in a 260 degree crescent behind the boss; the edges rise first
    public static void spawnMagmaStompSpikeCrescent(ZaevorathBossEntity zaevorath) {
        double crescentRadius = 17.0;
        int spikeCount = 9;
        double arcSpanDegrees = 260.0;
        int baseWarmup = 40;
        int warmupPerStep = 5;

        float yawRad = zaevorath.m_146908_() * 0.017453292F;
        double fwdX = -Math.sin(yawRad);
        double fwdZ = Math.cos(yawRad);
        // backAngle is the angle of the backward direction (−fwdX, −fwdZ), measured like the
        // cos/sin placement below, so t = 0.5 lands directly behind the boss.
        double backAngle = Math.atan2(-fwdZ, -fwdX);
        double bx = zaevorath.m_20185_();
        double by = zaevorath.m_20186_();
        double bz = zaevorath.m_20189_();

        // Every spike shares this damage (baseDamage × 0.5 through getDevourScaledPostAttack) and
        // the 0.35 HP fraction.
        float damage = zaevorath.getDevourScaledPostAttack((float) zaevorath.m_21133_(Attributes.f_22281_) * 0.5F);
        float hpDamage = 0.35F;
        double arcSpanRad = Math.toRadians(arcSpanDegrees);
        double halfSpan = arcSpanRad / 2.0;

        for (int i = 0; i < spikeCount; i++) {
            // t spreads the spikes evenly over 260 degrees centred on backAngle. With 9 spikes the
            // step is 260 / 8 = 32.5 degrees, from −130 to +130. The spikeCount == 1 branch avoids
            // dividing by zero and puts a lone spike straight behind the boss.
            double t = spikeCount == 1 ? 0.5 : (double) i / (spikeCount - 1);
            double spawnAngle = backAngle + (-halfSpan + t * arcSpanRad);
            double x = bx + crescentRadius * Math.cos(spawnAngle);
            double z = bz + crescentRadius * Math.sin(spawnAngle);
            double y = scanGround(zaevorath.m_9236_(), x, by, z);
            if (y != Double.MIN_VALUE) {
                // Warmup grows toward the middle: i = 0 and 8 get 40 ticks and i = 4 gets 40 + 4 ×
                // 5 = 60, so the crescent rises from its tips inward. Spikes without ground are
                // skipped, and the rest keep their warmup.
                int distFromEdge = Math.min(i, spikeCount - 1 - i);
                int warmupTicks = baseWarmup + distFromEdge * warmupPerStep;
                float randomYaw = zaevorath.m_217043_().m_188501_() * 360.0F;
                RisingMagmaSpikeEntity spike = new RisingMagmaSpikeEntity(zaevorath.m_9236_(), x, y, z, randomYaw,
                        warmupTicks, damage, hpDamage, zaevorath.getShieldElement().ordinal(), zaevorath);
                zaevorath.m_9236_().m_7967_(spike);
            }
        }
    }

    // Finds the ground height near (x, z): searches 16 blocks down, then 8 blocks up.
    // Returns Double.MIN_VALUE when nothing is found.
    private static double scanGround(Level level, double x, double startY, double z) {
        // Starts at the block containing (x, startY, z), flooring each coordinate.
        BlockPos pos = new BlockPos((int) Math.floor(x), (int) Math.floor(startY), (int) Math.floor(z));
        // Downward pass: tests the block below pos with m_60783_ for its UP face and steps down
        // one block per try, up to 16 tries, so it finds standing spots from startY down to 15
        // blocks lower.
        for (int attempts = 0; attempts < 16; attempts++) {
            BlockPos below = pos.m_7495_();
            BlockState state = level.m_8055_(below);
            if (state.m_60783_(level, below, Direction.UP)) {
                // Account for partial blocks (slabs etc.) at the position itself
                double surfaceOffset = 0.0;
                BlockState atPos = level.m_8055_(pos);
                if (!atPos.m_60795_()) {
                    VoxelShape shape = atPos.m_60812_(level, pos);
                    if (!shape.m_83281_()) {
                        surfaceOffset = shape.m_83297_(Direction.Axis.Y);
                    }
                }
                // The result is the standing block's Y plus the top of any non-empty shape
                // occupying it. Example: standing Y 64 with a half-height shape there returns
                // 64.5, and with air there 64.0.
                return pos.m_123342_() + surfaceOffset;
            }
            pos = below;
        }

        // Upward pass, reached only when the downward pass found nothing: it restarts at startY
        // and climbs up to 7 blocks higher, returning the plain Y with no partial-block offset.
        // Its first test repeats the downward pass's first test.
        pos = new BlockPos((int) Math.floor(x), (int) Math.floor(startY), (int) Math.floor(z));
        for (int attempts = 0; attempts < 8; attempts++) {
            BlockPos below = pos.m_7495_();
            BlockState state = level.m_8055_(below);
            if (state.m_60783_(level, below, Direction.UP)) {
                return pos.m_123342_();
            }
            pos = pos.m_7494_();
        }
        // Neither pass found a surface between 15 blocks below and 7 blocks above startY.
        return Double.MIN_VALUE;
    }

    // Charging trail particles moving outward from an inner to an outer sphere around the boss
    public static void spawnChargingTrailSphere(ZaevorathBossEntity zaevorath, int particleCount, double innerRadius,
                                                double outerRadius) {
        if (zaevorath.m_9236_().f_46443_) return;

        Vector3f shieldColor = zaevorath.getShieldColorVector3f();
        float r = shieldColor.x;
        float g = shieldColor.y;
        float b = shieldColor.z;
        // Trails are centred at the boss's mid-height.
        Vec3 center = zaevorath.m_20182_().m_82520_(0.0, zaevorath.m_20206_() * 0.5, 0.0);

        for (int i = 0; i < particleCount; i++) {
            // Uniform random direction on a sphere
            double theta = zaevorath.m_217043_().m_188500_() * 2.0 * Math.PI;
            // phi = acos(2u − 1) with a uniform theta spreads directions evenly over the sphere
            // instead of bunching them at the poles. The pole axis here is z, since cos(phi) feeds
            // z.
            double phi = Math.acos(2.0 * zaevorath.m_217043_().m_188500_() - 1.0);
            double sinPhi = Math.sin(phi);
            // Start and destination share one direction, so each trail runs straight outward from
            // innerRadius to outerRadius.
            double spawnX = center.f_82479_ + innerRadius * sinPhi * Math.cos(theta);
            double spawnY = center.f_82480_ + innerRadius * sinPhi * Math.sin(theta);
            double spawnZ = center.f_82481_ + innerRadius * Math.cos(phi);
            double destX = center.f_82479_ + outerRadius * sinPhi * Math.cos(theta);
            double destY = center.f_82480_ + outerRadius * sinPhi * Math.sin(theta);
            double destZ = center.f_82481_ + outerRadius * Math.cos(phi);
            // Count is 0, and the destination coordinates fill the three slots where other calls
            // in this class pass a velocity.
            MagicManager.spawnParticles(zaevorath.m_9236_(),
                    new ChargingTrailParticleOptions(r, g, b, 6, true, false, 1.8F),
                    spawnX, spawnY, spawnZ,
                    0,
                    destX, destY, destZ,
                    1.0,
                    false);
        }
    }

    // Spawns a single motionless flying block somewhere 19-25 blocks above the boss
    public static void spawnFallingBlockSingle(ZaevorathBossEntity zaevorath) {
        Level level = zaevorath.m_9236_();
        double cx = zaevorath.m_20185_();
        double cy = zaevorath.m_20186_();
        double cz = zaevorath.m_20189_();
        double scanY = cy + 19.0;
        int scanRadius = 24;
        int scanHeight = 6;
        // Draws come from the boss's own random source, so unlike the time-seeded blast, repeated
        // calls continue one sequence rather than restarting it.
        RandomSource rng = zaevorath.m_217043_();

        // Same column scan as spawnDelugeBlockBlast: the lowest qualifying block per column in the
        // 6-tall slab 19 blocks up, within a 24-block circle, with the same fallback state.
        List<BlockPos> foundBlocks = new ArrayList<>();
        for (int dx = -scanRadius; dx <= scanRadius; dx++) {
            for (int dz = -scanRadius; dz <= scanRadius; dz++) {
                if (dx * dx + dz * dz <= scanRadius * scanRadius) {
                    for (int dy = 0; dy < scanHeight; dy++) {
                        BlockPos pos = BlockPos.m_274561_(cx + dx, scanY + dy, cz + dz);
                        BlockState state = level.m_8055_(pos);
                        if (!state.m_60795_() && !state.m_60812_(level, pos).m_83281_()) {
                            foundBlocks.add(pos);
                            break;
                        }
                    }
                }
            }
        }

        boolean useFallback = foundBlocks.isEmpty();
        BlockState fallback = Blocks.f_152550_.m_49966_();

        double angle = rng.m_188500_() * 2.0 * Math.PI;
        // The block may appear anywhere in the full 24-block scan circle, spread evenly by area,
        // rather than in the 15-block disc the blast uses.
        double dist = Math.sqrt(rng.m_188500_()) * scanRadius;
        double spawnX = cx + Math.cos(angle) * dist;
        double spawnZ = cz + Math.sin(angle) * dist;
        double spawnY = scanY + rng.m_188500_() * scanHeight;
        BlockState blockToUse = useFallback ? fallback
                : level.m_8055_(foundBlocks.get(rng.m_188503_(foundBlocks.size())));
        int blockDuration = 40 + rng.m_188503_(40);

        TOFlyingBlockVisualEntity flying = new TOFlyingBlockVisualEntity(
                TravelopticsEntities.FLYING_BLOCK.get(),
                level,
                blockDuration,
                blockToUse,
                true,
                2,
                0
        );
        flying.m_6034_(spawnX, spawnY, spawnZ);
        // Velocity is set to zero explicitly, so the block starts at rest.
        flying.m_20334_(0.0, 0.0, 0.0);
        level.m_7967_(flying);
    }

    // Spawns a small burst of ground block particles at a random spot within 26 blocks of the boss
    public static void spawnBurrowEarthquakeParticles(ZaevorathBossEntity zaevorath) {
        Level level = zaevorath.m_9236_();
        double cx = zaevorath.m_20185_();
        double cy = zaevorath.m_20186_();
        double cz = zaevorath.m_20189_();
        int radius = 26;
        RandomSource rng = zaevorath.m_217043_();

        double angle = rng.m_188500_() * 2.0 * Math.PI;
        // The square-root spread gives an even chance of landing anywhere in the 26-block disc
        // around the boss.
        double dist = Math.sqrt(rng.m_188500_()) * radius;
        double spawnX = cx + Math.cos(angle) * dist;
        double spawnZ = cz + Math.sin(angle) * dist;
        double spawnY = cy + 0.5;

        // Use the top block of the column for the particle texture
        int blockX = Mth.m_14107_(spawnX);
        int blockZ = Mth.m_14107_(spawnZ);
        // topY − 1 is taken as the column's top block, which supplies the particle texture. The
        // particles themselves still start at the boss's height + 0.5, not at topY.
        int topY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockX, blockZ);
        BlockPos groundPos = new BlockPos(blockX, topY - 1, blockZ);
        BlockState groundState = level.m_8055_(groundPos);
        // If that block fails either check, the fixed fallback state is used, so the particles
        // always have a block texture.
        if (groundState.m_60795_() || groundState.m_60812_(level, groundPos).m_83281_()) {
            groundState = Blocks.f_152550_.m_49966_();
        }

        BlockParticleOption particleOption = new BlockParticleOption(ParticleTypes.f_123794_, groundState);
        int particleCount = 8 + rng.m_188503_(8);
        for (int i = 0; i < particleCount; i++) {
            double offsetX = (rng.m_188500_() - 0.5) * 0.6;
            double offsetZ = (rng.m_188500_() - 0.5) * 0.6;
            double velX = (rng.m_188500_() - 0.5) * 0.15;
            double velZ = (rng.m_188500_() - 0.5) * 0.15;
            double velY = 0.35 + rng.m_188500_() * 0.35;
            // Particles are sent only when the level is a ServerLevel; otherwise the loop still
            // makes its random draws but spawns nothing. Each call passes count 0 with velX, velY,
            // velZ and 1.0 as the last four arguments.
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(particleOption, spawnX + offsetX, spawnY, spawnZ + offsetZ, 0, velX, velY, velZ,
                        1.0);
            }
        }
    }

    // Charging trail particles moving inward from an outer to an inner sphere around the given center
    public static void spawnInwardChargingTrailSphere(ZaevorathBossEntity zaevorath, Vec3 center, int particleCount,
                                                      double innerRadius, double outerRadius, Vector3f color) {
        if (zaevorath.m_9236_().f_46443_) return;

        float r = color.x;
        float g = color.y;
        float b = color.z;

        // Mirror of spawnChargingTrailSphere: trails start on the outer sphere and end on the
        // inner one, around the caller's center and in the caller's colour rather than the boss's
        // mid-height and shield colour.
        for (int i = 0; i < particleCount; i++) {
            double theta = zaevorath.m_217043_().m_188500_() * 2.0 * Math.PI;
            double phi = Math.acos(2.0 * zaevorath.m_217043_().m_188500_() - 1.0);
            double sinPhi = Math.sin(phi);
            double spawnX = center.f_82479_ + outerRadius * sinPhi * Math.cos(theta);
            double spawnY = center.f_82480_ + outerRadius * sinPhi * Math.sin(theta);
            double spawnZ = center.f_82481_ + outerRadius * Math.cos(phi);
            double destX = center.f_82479_ + innerRadius * sinPhi * Math.cos(theta);
            double destY = center.f_82480_ + innerRadius * sinPhi * Math.sin(theta);
            double destZ = center.f_82481_ + innerRadius * Math.cos(phi);
            MagicManager.spawnParticles(zaevorath.m_9236_(),
                    new ChargingTrailParticleOptions(r, g, b, 6, true, false, 1.8F),
                    spawnX, spawnY, spawnZ,
                    0,
                    destX, destY, destZ,
                    1.0,
                    false);
        }
    }

    // Removes the Devour effect from every living entity within 64 blocks
    public static void clearDevourEffectInRange(ZaevorathBossEntity zaevorath) {
        // Entities are gathered from an AABB built with 64.0 around the boss, so the range is an
        // axis-aligned box, not a sphere. Unlike most methods here, there is no f_46443_ check
        // before the scan.
        AABB area = zaevorath.m_20191_().m_82400_(64.0);
        for (LivingEntity entity : zaevorath.m_9236_().m_45976_(LivingEntity.class, area)) {
            // Only entities passing the m_21023_ check for ZAEVORATH_DEVOUR get the removal call,
            // and each removal runs inside TravelopticsEffectBypass.runWithBypass.
            if (entity.m_21023_(TravelopticsEffects.ZAEVORATH_DEVOUR.get())) {
                TravelopticsEffectBypass.runWithBypass(() -> entity.m_21195_(TravelopticsEffects.ZAEVORATH_DEVOUR.get()));
            }
        }
    }

    // Discards every Zaevorath-owned discardable entity within 64 blocks
    public static void clearZaevorathEntitiesInRange(ZaevorathBossEntity zaevorath) {
        if (zaevorath.m_9236_().f_46443_) return;

        AABB area = zaevorath.m_20191_().m_82400_(64.0);
        // Selection rests on the IZaevorathDiscardable interface alone, with no owner test, so
        // matching entities from any source within the box are included.
        List<Entity> entities = zaevorath.m_9236_()
                .m_6443_(Entity.class, area, candidate -> candidate instanceof IZaevorathDiscardable);
        // The matches are collected into a list first, then m_146870_() is called on each one.
        for (Entity entity : entities) {
            entity.m_146870_();
        }
    }
}
