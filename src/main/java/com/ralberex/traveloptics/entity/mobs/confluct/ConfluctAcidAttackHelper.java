/*
 * Spawns the visual effects for a ConfluctAcidEntity's slam, swipe, laser and spin attacks: thrown
 * TOFlyingBlockVisualEntity instances, BlockParticleOption particles built from block states
 * sampled near the effect, element-specific bubble particles, CustomCozySmokeParticleOptions
 * smoke, and ChargingTrailDepthParticleOptions trails. Every method is static, and the class keeps
 * no mutable state; randomness is always drawn from the entity's own random source, m_217043_().
 * Most public methods return at once when the level's f_46443_ flag is set. The two laser methods
 * instead skip each particle unless the level is a ServerLevel. Block-based effects first collect
 * block states from a small grid around the point, return if none qualify, and then pick from that
 * list at random. Positions in the swipe and spin effects are driven by the caller's progress and
 * animTick values.
 */
package com.ralberex.traveloptics.entity.mobs.confluct;

import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.entity.visual.flying_block_visual.TOFlyingBlockVisualEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.particle.charging_trail_depth.ChargingTrailDepthParticleOptions;
import com.ralberex.traveloptics.particle.custom_cozy_smoke.CustomCozySmokeParticleOptions;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class ConfluctAcidAttackHelper {
    /**
     * Colour vector built once, when the class loads, by converting the packed hex value with
     * TOGeneralUtils.hexToVector3f.
     */
    public static final Vector3f ACID_GREEN = TOGeneralUtils.hexToVector3f(0x73D700);

    /**
     * Throws a burst of flying-block entities out of the ground at impactPos, each showing a block
     * state taken from around the impact.
     */
    public static void spawnSlamFlyingBlocks(ConfluctAcidEntity entity, Vec3 impactPos) {
        // Nothing is spawned or sampled while the level's f_46443_ flag is true.
        if (entity.m_9236_().f_46443_) return;

        // The list keeps duplicates, so a state covering more of the sampled area is
        // proportionally more likely to be picked below.
        List<BlockState> nearbyBlocks = new ArrayList<>();
        // The search is centred on impactPos's block position as transformed by m_7495_().
        BlockPos centerPos = BlockPos.m_274446_(impactPos).m_7495_();
        int searchRadius = 3;

        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int z = -searchRadius; z <= searchRadius; z++) {
                // Three layers around the centre, over a 7 by 7 footprint, gives 147 block lookups
                // per call.
                for (int y = -1; y <= 1; y++) {
                    BlockPos checkPos = centerPos.m_7918_(x, y, z);
                    BlockState blockState = entity.m_9236_().m_8055_(checkPos);
                    // States for which m_60795_ or m_278721_ is true are never offered as
                    // flying-block visuals.
                    if (!blockState.m_60795_() && !blockState.m_278721_()) {
                        nearbyBlocks.add(blockState);
                    }
                }
            }
        }

        // If every sampled position was excluded, the method spawns nothing, which also avoids
        // calling m_188503_ with a bound of zero below.
        if (nearbyBlocks.isEmpty()) return;

        RandomSource rand = entity.m_217043_();
        int blockCount = 10 + rand.m_188503_(10);

        for (int i = 0; i < blockCount; i++) {
            // The state is picked independently for each block, so the same state can appear
            // several times in one burst.
            BlockState randomBlock = nearbyBlocks.get(rand.m_188503_(nearbyBlocks.size()));

            TOFlyingBlockVisualEntity flyingBlock = new TOFlyingBlockVisualEntity(
                    TravelopticsEntities.FLYING_BLOCK.get(),
                    entity.m_9236_(),
                    35 + rand.m_188503_(20),
                    randomBlock,
                    true,
                    2,
                    1
            );

            // Each draw is recentred and doubled; for example, a draw of 0.75 shifts the block by
            // +0.5 from the impact point on that axis, and the height is left at impactPos.
            double spawnOffsetX = (rand.m_188500_() - 0.5) * 2.0;
            double spawnOffsetZ = (rand.m_188500_() - 0.5) * 2.0;
            flyingBlock.m_6034_(
                    impactPos.f_82479_ + spawnOffsetX,
                    impactPos.f_82480_,
                    impactPos.f_82481_ + spawnOffsetZ
            );



            // Horizontal speed along a random heading is 0.4 plus up to 0.6, plus a small
            // independent jitter; with angle 0 and draws of 0.5 throughout, vx = 0.7, vz = 0 and
            // vy = 0.6 + 0.25 + 0 = 0.85.
            double angle = rand.m_188500_() * 2 * Math.PI;
            double vx = Math.cos(angle) * (0.4 + rand.m_188500_() * 0.6) + (rand.m_188500_() - 0.5) * 0.3;
            double vy = 0.6 + rand.m_188500_() * 0.5 + (rand.m_188500_() - 0.5) * 0.2;
            double vz = Math.sin(angle) * (0.4 + rand.m_188500_() * 0.6) + (rand.m_188500_() - 0.5) * 0.3;

            flyingBlock.m_20334_(vx, vy, vz);
            // Position and motion are both set on the new entity before it is passed to m_7967_.
            entity.m_9236_().m_7967_(flyingBlock);
        }
    }

    /**
     * Sprays block-state particles across a disc of the given radius around impactPos, pushing
     * those near the centre outward harder than those at the edge.
     */
    public static void spawnSlamBlockParticles(ConfluctAcidEntity entity, Vec3 impactPos, float radius) {
        if (entity.m_9236_().f_46443_) return;

        List<BlockState> nearbyBlocks = new ArrayList<>();
        BlockPos centerPos = BlockPos.m_274446_(impactPos);
        // The sampled square reaches one block past the disc; for example, radius 2.5 gives ceil 3
        // plus 1, so 4, which is a 9 by 9 grid of 81 positions.
        int searchRadius = (int) Math.ceil(radius) + 1;

        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int z = -searchRadius; z <= searchRadius; z++) {
                // Unlike the flying-block search, only the single layer at offset -1 from
                // impactPos's block is sampled.
                BlockPos checkPos = centerPos.m_7918_(x, -1, z);
                BlockState blockState = entity.m_9236_().m_8055_(checkPos);
                if (!blockState.m_60795_() && !blockState.m_278721_()) {
                    nearbyBlocks.add(blockState);
                }
            }
        }

        if (nearbyBlocks.isEmpty()) return;

        RandomSource rand = entity.m_217043_();
        // Particles are placed one per call, so each can carry its own position, block state and
        // velocity.
        int particleCount = 40 + rand.m_188503_(40);

        for (int i = 0; i < particleCount; i++) {
            double angle = rand.m_188500_() * 2 * Math.PI;
            // Distance is linear in the draw rather than area-weighted, so a draw of 0.5 always
            // lands at half the radius.
            double distance = rand.m_188500_() * radius;

            double px = impactPos.f_82479_ + Math.cos(angle) * distance;
            double py = impactPos.f_82480_ + 0.1;
            double pz = impactPos.f_82481_ + Math.sin(angle) * distance;

            BlockState randomBlock = nearbyBlocks.get(rand.m_188503_(nearbyBlocks.size()));

            // Outward velocity based on distance from center
            double distanceFraction = distance / radius; // 0 at center, 1 at edge
            // Worked example: with radius 4 and distance 1, distanceFraction = 0.25, so the
            // multiplier is 0.3 + 0.75 * 0.7 = 0.825.
            double velocityMultiplier = 0.3 + (1 - distanceFraction) * 0.7; // 0.3 at edge, 1.0 at center

            // The radial direction cos/sin(angle) matches the placement angle, so every particle's
            // horizontal push points away from impactPos.
            double vx = Math.cos(angle) * velocityMultiplier * (0.1 + rand.m_188500_() * 0.15);
            double vy = 0.35 + rand.m_188500_() * 0.65; // Upward velocity
            double vz = Math.sin(angle) * velocityMultiplier * (0.1 + rand.m_188500_() * 0.15);

            MagicManager.spawnParticles(
                    entity.m_9236_(),
                    new BlockParticleOption(ParticleTypes.f_123794_, randomBlock),
                    px, py, pz,
                    1,
                    vx, vy, vz,
                    0.05,
                    false
            );
        }
    }

    /**
     * Sprays particles chosen by the entity's element in two layers: a random burst inside the
     * disc and an evenly spaced ring on its edge.
     */
    public static void spawnSlamElementBubbles(ConfluctAcidEntity entity, Vec3 impactPos, float radius) {
        if (entity.m_9236_().f_46443_) return;

        RandomSource rand = entity.m_217043_();

        // The switch expression has no default branch, so it compiles only while FIRE, AQUA and
        // NATURE cover every constant of the element type; adding a constant requires a case here.
        SimpleParticleType particle = switch (entity.getElement()) {
            case FIRE -> ParticleTypes.f_123756_;
            case AQUA -> TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get();
            case NATURE -> TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get();
        };

        // The burst count is drawn once per call and the same particle type is then reused for
        // both the burst and the ring.
        int burstCount = 35 + rand.m_188503_(20);
        for (int i = 0; i < burstCount; i++) {
            double angle = rand.m_188500_() * 2 * Math.PI;
            double distance = rand.m_188500_() * radius;

            double px = impactPos.f_82479_ + Math.cos(angle) * distance;
            double py = impactPos.f_82480_ + 0.1;
            double pz = impactPos.f_82481_ + Math.sin(angle) * distance;

            // Burst particles rise mostly straight up, with only a small horizontal spread of at
            // most 0.075 either way.
            double vx = (rand.m_188500_() - 0.5) * 0.15;
            double vy = 0.4 + rand.m_188500_() * 0.6;
            double vz = (rand.m_188500_() - 0.5) * 0.15;

            MagicManager.spawnParticles(
                    entity.m_9236_(),
                    particle,
                    px, py, pz,
                    1,
                    vx, vy, vz,
                    0.15,
                    false
            );
        }

        // The ring count is fixed regardless of radius, so a larger radius spaces its particles
        // further apart.
        int ringCount = 20;
        for (int i = 0; i < ringCount; i++) {
            // The 20 angles are 18 degrees apart; for example, i = 5 gives pi/2, putting the
            // particle at impactPos plus radius along the z axis.
            double angle = (2 * Math.PI / ringCount) * i;

            double px = impactPos.f_82479_ + Math.cos(angle) * radius;
            double py = impactPos.f_82480_ + 0.15;
            double pz = impactPos.f_82481_ + Math.sin(angle) * radius;

            // Ring particles are pushed outward along the same angle they were placed at, and
            // slightly faster than the burst's horizontal spread.
            double vx = Math.cos(angle) * (0.08 + rand.m_188500_() * 0.1);
            double vy = 0.35 + rand.m_188500_() * 0.45;
            double vz = Math.sin(angle) * (0.08 + rand.m_188500_() * 0.1);

            MagicManager.spawnParticles(
                    entity.m_9236_(),
                    particle,
                    px, py, pz,
                    1,
                    vx, vy, vz,
                    0.1,
                    false
            );
        }
    }

    /**
     * Rolls smoke outward in an evenly spaced ring near the disc edge, plus a few slower puffs
     * close to the centre.
     */
    public static void spawnSlamDustClouds(ConfluctAcidEntity entity, Vec3 impactPos, float radius) {
        if (entity.m_9236_().f_46443_) return;

        RandomSource rand = entity.m_217043_();

        // Fifteen puffs are spaced 24 degrees apart, each placed between 0.6 and 1.0 of the radius
        // from the centre.
        int ringCount = 15;
        for (int i = 0; i < ringCount; i++) {
            double angle = (2 * Math.PI / ringCount) * i;
            // For example, radius 5 and a draw of 0.5 give 3 + 0.5 * 2 = 4 blocks from the centre.
            double distance = radius * 0.6 + rand.m_188500_() * (radius * 0.4);

            Vec3 spawnPos = impactPos.m_82520_(
                    Math.cos(angle) * distance,
                    0.2,
                    Math.sin(angle) * distance
            );


            // Size, gravity and age are drawn separately for each puff and passed to
            // CustomCozySmokeParticleOptions in that order.
            float size = 0.75f + rand.m_188501_() * 1.5f;
            float gravity = 0.02f + rand.m_188501_() * 0.025f;
            int age = 25 + rand.m_188503_(20);

            double velX = Math.cos(angle) * (0.15 + rand.m_188500_() * 0.2);
            double velY = 0.05 + rand.m_188500_() * 0.1;
            double velZ = Math.sin(angle) * (0.15 + rand.m_188500_() * 0.2);

            MagicManager.spawnParticles(
                    entity.m_9236_(),
                    new CustomCozySmokeParticleOptions(size, gravity, age),
                    spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                    1,
                    velX, velY, velZ,
                    0.0,
                    true
            );
        }

        // The inner puffs ignore radius: they always sit 1.5 to 2.5 blocks from impactPos, at
        // random angles.
        int innerCount = 8;
        for (int i = 0; i < innerCount; i++) {
            double angle = rand.m_188500_() * 2 * Math.PI;
            double distance = 1.5 + rand.m_188500_() * 1.0;

            Vec3 spawnPos = impactPos.m_82520_(
                    Math.cos(angle) * distance,
                    0.1,
                    Math.sin(angle) * distance
            );

            float size = 0.5f + rand.m_188501_() * 0.6f;
            float gravity = 0.018f + rand.m_188501_() * 0.02f;
            int age = 35 + rand.m_188503_(25);

            // Inner puffs get only a small random drift on each axis and no radial push, unlike
            // the ring puffs.
            double velX = (rand.m_188500_() - 0.5) * 0.1;
            double velY = 0.06 + rand.m_188500_() * 0.12;
            double velZ = (rand.m_188500_() - 0.5) * 0.1;

            MagicManager.spawnParticles(
                    entity.m_9236_(),
                    new CustomCozySmokeParticleOptions(size, gravity, age),
                    spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                    1,
                    velX, velY, velZ,
                    0.0,
                    true
            );
        }
    }

    /**
     * Places smoke and block-state particles at one point along a swipe arc in front of the
     * entity; progress moves that point from the side to straight ahead.
     */
    public static void spawnSwipeTrail(ConfluctAcidEntity entity, float progress, boolean rightSwipe) {
        if (entity.m_9236_().f_46443_) return;

        double swipeRadius = 3.5; // for trail positioning only
        float smokeMaxSize = 2.5f;
        float smokeMinSize = 1.25f;
        int smokeBaseCount = 2;
        int smokeExtraRandom = 2;
        int blockBaseCount = 12;
        int blockExtraRandom = 8;

        Vec3 entityPos = entity.m_20182_();
        Vec3 lookDir = entity.m_20154_();
        // The look direction is flattened to the horizontal plane before normalising, so looking
        // up or down does not tilt the arc.
        Vec3 forward = new Vec3(lookDir.f_82479_, 0, lookDir.f_82481_).m_82541_();
        // The vector named right is the cross product of the flattened forward vector with
        // straight up, so it is always horizontal and perpendicular to forward.
        Vec3 right = forward.m_82537_(new Vec3(0, 1, 0)).m_82541_();

        double startAngle = rightSwipe ? Math.PI / 2 : -Math.PI / 2;
        double endAngle = 0;

        // Angle goes linearly from startAngle at progress 0 to 0 at progress 1; a right swipe at
        // progress 0.5 gives pi/4, so localX and localZ are both about 2.47.
        double angle = startAngle + (endAngle - startAngle) * progress;
        double localX = Math.sin(angle) * swipeRadius;
        double localZ = Math.cos(angle) * swipeRadius;

        // localX scales the right vector and localZ the forward vector; at progress 0, a right
        // swipe starts 3.5 along right and a left swipe 3.5 against it.
        Vec3 trailPos = entityPos
                .m_82549_(right.m_82490_(localX))
                .m_82549_(forward.m_82490_(localZ))
                .m_82520_(0, 0.1, 0); // lower for close trail

        RandomSource rand = entity.m_217043_();

        // Smoke shrinks linearly along the swipe: 2.5 at progress 0, 1.875 at progress 0.5 and
        // 1.25 at progress 1.
        float currentSize = smokeMaxSize - (smokeMaxSize - smokeMinSize) * progress;
        int smokeCount = smokeBaseCount + rand.m_188503_(smokeExtraRandom);

        for (int i = 0; i < smokeCount; i++) {
            float size = currentSize * (0.85f + rand.m_188501_() * 0.3f);
            float gravity = 0.015f + rand.m_188501_() * 0.015f;
            int age = 18 + rand.m_188503_(12);

            // The sign makes the smoke drift along right for a right swipe and against it for a
            // left swipe.
            double swipeDir = rightSwipe ? 1.0 : -1.0;
            // Swipe-direction push plus minimal spread
            double velX = right.f_82479_ * (swipeDir * (0.06 + rand.m_188500_() * 0.08))
                    + (rand.m_188500_() - 0.5) * 0.05;
            double velY = 0.02 + rand.m_188500_() * 0.04;
            double velZ = right.f_82481_ * (swipeDir * (0.06 + rand.m_188500_() * 0.08))
                    + (rand.m_188500_() - 0.5) * 0.05;

            MagicManager.spawnParticles(
                    entity.m_9236_(),
                    new CustomCozySmokeParticleOptions(size, gravity, age),
                    trailPos.f_82479_ + (rand.m_188500_() - 0.5) * 0.6,
                    trailPos.f_82480_,
                    trailPos.f_82481_ + (rand.m_188500_() - 0.5) * 0.6,
                    1,
                    velX, velY, velZ,
                    0.0,
                    false
            );
        }

        // Block particles use the same trailPos, so they appear under the smoke at the current arc
        // point.
        spawnSwipeBlockParticles(entity, trailPos, blockBaseCount, blockExtraRandom);
    }

    /**
     * Sprays block-state particles from trailPos, pushing them horizontally away from the entity;
     * this helper has no f_46443_ check and relies on spawnSwipeTrail having returned earlier.
     */
    private static void spawnSwipeBlockParticles(ConfluctAcidEntity entity, Vec3 trailPos, int baseCount, int extraRandom) {
        List<BlockState> nearbyBlocks = new ArrayList<>();
        // Only a 3 by 3 layer around trailPos's m_7495_() position is sampled, which is 9 lookups.
        BlockPos centerPos = BlockPos.m_274446_(trailPos).m_7495_();

        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockPos checkPos = centerPos.m_7918_(x, 0, z);
                BlockState blockState = entity.m_9236_().m_8055_(checkPos);
                if (!blockState.m_60795_() && !blockState.m_278721_()) {
                    nearbyBlocks.add(blockState);
                }
            }
        }

        if (nearbyBlocks.isEmpty()) return;

        RandomSource rand = entity.m_217043_();
        int particleCount = baseCount + rand.m_188503_(extraRandom);

        // Adding 0.1 to the entity's position matches the lift used for trailPos, so the
        // difference stays horizontal before it is flattened again.
        Vec3 entityCenter = entity.m_20182_().m_82520_(0, 0.1, 0);
        Vec3 outwardDir = trailPos.m_82546_(entityCenter);
        // The vertical part is zeroed before normalising, so outwardDir is a horizontal unit
        // vector pointing from the entity towards the trail point.
        outwardDir = new Vec3(outwardDir.f_82479_, 0, outwardDir.f_82481_).m_82541_();

        for (int i = 0; i < particleCount; i++) {
            BlockState randomBlock = nearbyBlocks.get(rand.m_188503_(nearbyBlocks.size()));

            // Horizontal speed is 0.55 plus up to 0.65; a draw of 0.5 gives 0.875 along
            // outwardDir, before the per-axis jitter is added.
            double horizontalSpeed = 0.55 + rand.m_188500_() * 0.65;
            double velX = outwardDir.f_82479_ * horizontalSpeed + (rand.m_188500_() - 0.5) * 0.12;
            double velY = 0.35 + rand.m_188500_() * 0.45;
            double velZ = outwardDir.f_82481_ * horizontalSpeed + (rand.m_188500_() - 0.5) * 0.5;

            MagicManager.spawnParticles(
                    entity.m_9236_(),
                    new BlockParticleOption(ParticleTypes.f_123794_, randomBlock),
                    trailPos.f_82479_ + (rand.m_188500_() - 0.5) * 0.5,
                    trailPos.f_82480_,
                    trailPos.f_82481_ + (rand.m_188500_() - 0.5) * 0.5,
                    1,
                    velX, velY, velZ,
                    0.0,
                    false
            );
        }
    }

    /**
     * Sends two coloured trail particles from random points on a sphere of radius 4 around the
     * entity, passing its mid-height point as the target slots.
     */
    public static void spawnLaserChargingParticles(ConfluctAcidEntity confluctAcidEntity) {
        RandomSource rand = confluctAcidEntity.m_217043_();
        Vector3f c = confluctAcidEntity.getElementColorVector3f();
        double radius = 4.0;
        int particleCount = 2;
        double targetX = confluctAcidEntity.m_20185_();
        // The target height is the entity's m_20186_() plus half of m_20206_(), and that point is
        // also the sphere's centre.
        double targetY = confluctAcidEntity.m_20186_() + confluctAcidEntity.m_20206_() / 2;
        double targetZ = confluctAcidEntity.m_20189_();

        for (int i = 0; i < particleCount; i++) {
            double theta = rand.m_188500_() * 2 * Math.PI;
            // Theta uniform in angle and phi taken as acos(2u - 1) give points spread evenly over
            // the sphere's surface; for example, u = 0.5 and theta = 0 give the offset (4, 0, 0).
            double phi = Math.acos(2 * rand.m_188500_() - 1);
            double offsetX = radius * Math.sin(phi) * Math.cos(theta);
            double offsetY = radius * Math.sin(phi) * Math.sin(theta);
            double offsetZ = radius * Math.cos(phi);

            double spawnX = confluctAcidEntity.m_20185_() + offsetX;
            double spawnY = targetY + offsetY;
            double spawnZ = confluctAcidEntity.m_20189_() + offsetZ;

            // The random draws above still happen on every iteration, but particles are sent only
            // when the level is a ServerLevel.
            if (!(confluctAcidEntity.m_9236_() instanceof ServerLevel serverLevel)) continue;
            // Count 0 is passed and the target point fills the three slots after the spawn
            // position, with 1.0 in the last slot.
            serverLevel.m_8767_(
                    new ChargingTrailDepthParticleOptions(c.x, c.y, c.z, 10, true, false, 0.85F),
                    spawnX, spawnY, spawnZ,
                    0,
                    targetX, targetY, targetZ,
                    1.0
            );
        }
    }

    /**
     * Mirrors the charging effect: the entity's mid-height point is the spawn position for all
     * three particles, and random points on a radius-8 sphere fill the target slots.
     */
    public static void spawnLaserReleaseParticles(ConfluctAcidEntity confluctAcidEntity) {
        RandomSource rand = confluctAcidEntity.m_217043_();
        Vector3f c = confluctAcidEntity.getElementColorVector3f();
        double radius = 8.0;
        int particleCount = 3;
        double spawnX = confluctAcidEntity.m_20185_();
        double spawnY = confluctAcidEntity.m_20186_() + confluctAcidEntity.m_20206_() / 2;
        double spawnZ = confluctAcidEntity.m_20189_();

        for (int i = 0; i < particleCount; i++) {
            double theta = rand.m_188500_() * 2 * Math.PI;
            double phi = Math.acos(2 * rand.m_188500_() - 1);
            double offsetX = radius * Math.sin(phi) * Math.cos(theta);
            double offsetY = radius * Math.sin(phi) * Math.sin(theta);
            double offsetZ = radius * Math.cos(phi);

            // The sphere offsets here are added to the target rather than to the spawn point, the
            // reverse of spawnLaserChargingParticles.
            double targetX = confluctAcidEntity.m_20185_() + offsetX;
            double targetY = spawnY + offsetY;
            double targetZ = confluctAcidEntity.m_20189_() + offsetZ;

            if (!(confluctAcidEntity.m_9236_() instanceof ServerLevel serverLevel)) continue;
            // Besides the direction, the options differ from the charging call only in passing 7
            // and false where charging passes 10 and true.
            serverLevel.m_8767_(
                    new ChargingTrailDepthParticleOptions(c.x, c.y, c.z, 7, false, false, 0.85F),
                    spawnX, spawnY, spawnZ,
                    0,
                    targetX, targetY, targetZ,
                    1.0
            );
        }
    }

    /**
     * Draws two rotating smoke rings around the entity, with radii 3 and 5, each made of a leading
     * point followed by trailing points that lag behind it by animTick steps.
     */
    public static void spawnSpinParticles(ConfluctAcidEntity entity, int animTick) {
        if (entity.m_9236_().f_46443_) return;

        RandomSource rand = entity.m_217043_();
        // Every ring point uses this height, 0.1 above the entity's position.
        Vec3 center = entity.m_20182_().m_82520_(0, 0.1, 0);

        for (int i = 0; i < 4; i++) {
            // Each ring point lags 2 ticks behind the one before; with animTick 10, i = 0 is at
            // -180 degrees and i = 1 is at -144, so the inner ring turns 18 degrees per tick, a
            // full turn every 20 ticks.
            double a = Math.toRadians((animTick - i * 2) * -18.0);
            double x = center.f_82479_ + Math.cos(a) * 3.0;
            double z = center.f_82481_ + Math.sin(a) * 3.0;
            Vec3 pos = new Vec3(x, center.f_82480_, z);
            // Trailing points get smaller: the base factor falls from 1.0 at the head to 0.7 at i
            // = 3, before the random 0.85 to 1.15 scaling is applied.
            float size = (1.0f - i * 0.1f) * (0.85f + rand.m_188501_() * 0.3f);
            float gravity = 0.015f + rand.m_188501_() * 0.015f;
            int age = 10 + rand.m_188503_(5);
            // The push (-sin a, cos a) is perpendicular to the radius at that point, so the smoke
            // moves along the circle rather than away from it.
            double tanX = -Math.sin(a) * (0.06 + rand.m_188500_() * 0.04);
            double tanZ = Math.cos(a) * (0.06 + rand.m_188500_() * 0.04);
            for (int s = 0; s < 2 + rand.m_188503_(2); s++) {
                MagicManager.spawnParticles(
                        entity.m_9236_(),
                        new CustomCozySmokeParticleOptions(size, gravity, age),
                        x + (rand.m_188500_() - 0.5) * 0.4,
                        pos.f_82480_,
                        z + (rand.m_188500_() - 0.5) * 0.4,
                        1,
                        tanX, 0.01 + rand.m_188500_() * 0.02, tanZ,
                        0.0,
                        false
                );
            }
            // Each inner ring point also sprays block-state particles, using a smaller base count
            // and random spread than the outer ring.
            spawnSpinBlockParticles(entity, pos, 2, 2);
        }

        for (int i = 0; i < 6; i++) {
            // The outer ring turns 27 degrees per tick and its six points sit 54 degrees apart;
            // with animTick 10, i = 0 is at -270 degrees.
            double a = Math.toRadians((animTick - i * 2) * -27.0);
            double x = center.f_82479_ + Math.cos(a) * 5.0;
            double z = center.f_82481_ + Math.sin(a) * 5.0;
            Vec3 pos = new Vec3(x, center.f_82480_, z);
            // Outer sizes start larger, at 1.4, and shrink by only 0.08 per point, reaching 1.0 at
            // i = 5.
            float size = (1.4f - i * 0.08f) * (0.85f + rand.m_188501_() * 0.3f);
            float gravity = 0.015f + rand.m_188501_() * 0.015f;
            int age = 10 + rand.m_188503_(10);
            double tanX = -Math.sin(a) * (0.08 + rand.m_188500_() * 0.06);
            double tanZ = Math.cos(a) * (0.08 + rand.m_188500_() * 0.06);
            for (int s = 0; s < 2 + rand.m_188503_(3); s++) {
                MagicManager.spawnParticles(
                        entity.m_9236_(),
                        new CustomCozySmokeParticleOptions(size, gravity, age),
                        x + (rand.m_188500_() - 0.5) * 0.6,
                        pos.f_82480_,
                        z + (rand.m_188500_() - 0.5) * 0.6,
                        1,
                        tanX, 0.01 + rand.m_188500_() * 0.02, tanZ,
                        0.0,
                        true
                );
            }
            // Block particles at each outer point use a base count of 3 plus a random extra below
            // 3.
            spawnSpinBlockParticles(entity, pos, 3, 3);
        }
    }

    /**
     * Same sampling and outward spray as spawnSwipeBlockParticles, applied at a spin ring point;
     * it has no f_46443_ check and relies on spawnSpinParticles having returned earlier.
     */
    private static void spawnSpinBlockParticles(ConfluctAcidEntity entity, Vec3 trailPos, int baseCount, int extraRandom) {
        List<BlockState> nearbyBlocks = new ArrayList<>();
        BlockPos centerPos = BlockPos.m_274446_(trailPos).m_7495_();

        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockPos checkPos = centerPos.m_7918_(x, 0, z);
                BlockState blockState = entity.m_9236_().m_8055_(checkPos);
                if (!blockState.m_60795_() && !blockState.m_278721_()) {
                    nearbyBlocks.add(blockState);
                }
            }
        }

        if (nearbyBlocks.isEmpty()) return;

        RandomSource rand = entity.m_217043_();
        int particleCount = baseCount + rand.m_188503_(extraRandom);

        Vec3 entityCenter = entity.m_20182_().m_82520_(0, 0.1, 0);
        // The difference from the lifted entity centre is flattened and normalised, so outwardDir
        // points horizontally from the entity to the ring point.
        Vec3 outwardDir = new Vec3(trailPos.m_82546_(entityCenter).f_82479_, 0, trailPos.m_82546_(entityCenter).f_82481_).m_82541_();

        for (int i = 0; i < particleCount; i++) {
            BlockState randomBlock = nearbyBlocks.get(rand.m_188503_(nearbyBlocks.size()));

            double horizontalSpeed = 0.55 + rand.m_188500_() * 0.65;
            double velX = outwardDir.f_82479_ * horizontalSpeed + (rand.m_188500_() - 0.5) * 0.12;
            double velY = 0.35 + rand.m_188500_() * 0.45;
            double velZ = outwardDir.f_82481_ * horizontalSpeed + (rand.m_188500_() - 0.5) * 0.5;

            MagicManager.spawnParticles(
                    entity.m_9236_(),
                    new BlockParticleOption(ParticleTypes.f_123794_, randomBlock),
                    trailPos.f_82479_ + (rand.m_188500_() - 0.5) * 0.5,
                    trailPos.f_82480_,
                    trailPos.f_82481_ + (rand.m_188500_() - 0.5) * 0.5,
                    1,
                    velX, velY, velZ,
                    0.0,
                    false
            );
        }
    }

    /**
     * Flings one or two flying-block entities outward from a circle of radius 3 around the entity,
     * using block states found under it.
     */
    public static void spawnSpinFlingBlocks(ConfluctAcidEntity entity) {
        if (entity.m_9236_().f_46443_) return;

        List<BlockState> nearbyBlocks = new ArrayList<>();
        // The 5 by 5 search, 25 lookups, is centred on the entity's own block position after
        // m_7495_(), not on the ring where the blocks appear.
        BlockPos centerPos = BlockPos.m_274446_(entity.m_20182_()).m_7495_();

        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                BlockPos checkPos = centerPos.m_7918_(x, 0, z);
                BlockState blockState = entity.m_9236_().m_8055_(checkPos);
                if (!blockState.m_60795_() && !blockState.m_278721_()) {
                    nearbyBlocks.add(blockState);
                }
            }
        }

        if (nearbyBlocks.isEmpty()) return;

        RandomSource rand = entity.m_217043_();

        // Only one or two blocks are thrown per call, far fewer than the 10 or more thrown by the
        // slam.
        int blockCount = 1 + rand.m_188503_(2);

        for (int i = 0; i < blockCount; i++) {
            BlockState randomBlock = nearbyBlocks.get(rand.m_188503_(nearbyBlocks.size()));

            TOFlyingBlockVisualEntity flyingBlock = new TOFlyingBlockVisualEntity(
                    TravelopticsEntities.FLYING_BLOCK.get(),
                    entity.m_9236_(),
                    35 + rand.m_188503_(20),
                    randomBlock,
                    true,
                    2,
                    1
            );

            // Blocks appear at the entity's m_20186_() height, on a random point 3 blocks out,
            // with the same heading reused below for their motion.
            double spawnAngle = rand.m_188500_() * 2 * Math.PI;
            double spawnX = entity.m_20185_() + Math.cos(spawnAngle) * 3.0;
            double spawnZ = entity.m_20189_() + Math.sin(spawnAngle) * 3.0;
            flyingBlock.m_6034_(spawnX, entity.m_20186_(), spawnZ);

            // The x and z speeds each draw their own 0.5 to 1.0 scale, so the throw direction can
            // lean slightly away from spawnAngle; vy is 0.4 plus up to 0.4.
            double outX = Math.cos(spawnAngle) * (0.5 + rand.m_188500_() * 0.5);
            double outZ = Math.sin(spawnAngle) * (0.5 + rand.m_188500_() * 0.5);
            double vy = 0.4 + rand.m_188500_() * 0.4;

            flyingBlock.m_20334_(outX, vy, outZ);
            entity.m_9236_().m_7967_(flyingBlock);
        }
    }
}
