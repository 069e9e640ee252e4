/*
 * Builds a server-side trap entity that watches a box in front of it for players and, once one is
 * seen, tears out nearby blocks and flings copies of them as flying-block visuals with dust, a
 * sound and a screen shake. Its settings live in synced entity data, are clamped by their setters
 * and round-trip through NBT, while the trigger flag and countdown are plain server fields that
 * are saved too. Each tick may run detectPlayer, then a countdown, then blast followed by removal
 * of the entity. blast takes candidates from scanBlocks, launches them with buildVelocity and
 * finishes with spawnDustCloud, which places puffs with findGroundLevel.
 */
package com.ralberex.traveloptics.entity.visual;

import com.ralberex.traveloptics.entity.visual.flying_block_visual.TOFlyingBlockVisualEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.particle.custom_cozy_smoke.CustomCozySmokeParticleOptions;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class TOWallBlastEntity extends Entity {
    /**
     * Synced parameters; every setter below clamps its value before storing it, so these never
     * hold values under the stated minimums.
     */
    private static final EntityDataAccessor<Float> DETECTION_WIDTH =
            SynchedEntityData.m_135353_(TOWallBlastEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DETECTION_HEIGHT =
            SynchedEntityData.m_135353_(TOWallBlastEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DETECTION_DEPTH =
            SynchedEntityData.m_135353_(TOWallBlastEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DORMANT_TICKS =
            SynchedEntityData.m_135353_(TOWallBlastEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> VELOCITY_MULTIPLIER =
            SynchedEntityData.m_135353_(TOWallBlastEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> BLOCK_SCAN_COUNT =
            SynchedEntityData.m_135353_(TOWallBlastEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> BLOCK_SPAWN_COUNT =
            SynchedEntityData.m_135353_(TOWallBlastEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DESTROY_BLOCKS =
            SynchedEntityData.m_135353_(TOWallBlastEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> SCAN_RADIUS =
            SynchedEntityData.m_135353_(TOWallBlastEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> SCAN_HORIZONTAL =
            SynchedEntityData.m_135353_(TOWallBlastEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Player detection runs only on ticks whose tick count is a multiple of this, so a player can
     * stand in the box for up to four ticks before being noticed.
     */
    private static final int DETECTION_INTERVAL = 5;
    /**
     * Distance along the facing from the entity position to where flying blocks and the first dust
     * anchor start.
     */
    private static final double SPAWN_OFFSET = 0.6;
    /**
     * Chance per flying block, horizontal facings only, of a high lobbed arc instead of a flatter
     * throw.
     */
    private static final double DEBRIS_ARC_CHANCE = 0.22;
    private static final int GROUND_DUST_SAMPLES = 10;

    /**
     * Server-only state, not synced but saved, so a countdown in progress resumes after a reload.
     */
    private boolean triggered = false;
    private int dormantTicksRemaining = 0;

    public TOWallBlastEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Sets position and rotation first, because getFacing reads yaw and pitch later, then passes
     * every setting through its clamping setter.
     */
    public TOWallBlastEntity(Level level, Vec3 pos, float yRot, float xRot,
                             float detectionWidth, float detectionHeight, float detectionDepth,
                             int dormantTicks, float velocityMultiplier,
                             int blockScanCount, int blockSpawnCount, boolean destroyBlocks,
                             float scanRadius, boolean scanHorizontal) {
        super(TravelopticsEntities.WALL_BLAST.get(), level);
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        this.m_146922_(yRot);
        this.m_146926_(xRot);
        this.setDetectionWidth(detectionWidth);
        this.setDetectionHeight(detectionHeight);
        this.setDetectionDepth(detectionDepth);
        this.setDormantTicks(dormantTicks);
        this.setVelocityMultiplier(velocityMultiplier);
        this.setBlockScanCount(blockScanCount);
        this.setBlockSpawnCount(blockSpawnCount);
        this.setDestroyBlocks(destroyBlocks);
        this.setScanRadius(scanRadius);
        this.setScanHorizontal(scanHorizontal);
    }

    /**
     * Defaults used when nothing else is set: a 4 by 3 by 6 detection box, radius 3, 16 removed
     * and 8 launched blocks, no delay. The base constructor registers these before the setters in
     * the full constructor run.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DETECTION_WIDTH, 4.0f);
        this.f_19804_.m_135372_(DETECTION_HEIGHT, 3.0f);
        this.f_19804_.m_135372_(DETECTION_DEPTH, 6.0f);
        this.f_19804_.m_135372_(DORMANT_TICKS, 0);
        this.f_19804_.m_135372_(VELOCITY_MULTIPLIER, 1.0f);
        this.f_19804_.m_135372_(BLOCK_SCAN_COUNT, 16);
        this.f_19804_.m_135372_(BLOCK_SPAWN_COUNT, 8);
        this.f_19804_.m_135372_(DESTROY_BLOCKS, true);
        this.f_19804_.m_135372_(SCAN_RADIUS, 3.0f);
        this.f_19804_.m_135372_(SCAN_HORIZONTAL, false);
    }

    public float getDetectionWidth()                              { return this.f_19804_.m_135370_(DETECTION_WIDTH); }
    public void setDetectionWidth(float v)                        { this.f_19804_.m_135381_(DETECTION_WIDTH, Math.max(0.1f, v)); }
    public float getDetectionHeight()                             { return this.f_19804_.m_135370_(DETECTION_HEIGHT); }
    public void setDetectionHeight(float v)                       { this.f_19804_.m_135381_(DETECTION_HEIGHT, Math.max(0.1f, v)); }
    public float getDetectionDepth()                              { return this.f_19804_.m_135370_(DETECTION_DEPTH); }
    public void setDetectionDepth(float v)                        { this.f_19804_.m_135381_(DETECTION_DEPTH, Math.max(0.1f, v)); }
    public int getDormantTicks()                                  { return this.f_19804_.m_135370_(DORMANT_TICKS); }
    public void setDormantTicks(int v)                            { this.f_19804_.m_135381_(DORMANT_TICKS, Math.max(0, v)); }
    public float getVelocityMultiplier()                          { return this.f_19804_.m_135370_(VELOCITY_MULTIPLIER); }
    public void setVelocityMultiplier(float v)                    { this.f_19804_.m_135381_(VELOCITY_MULTIPLIER, Math.max(0.01f, v)); }
    public int getBlockScanCount()                                { return this.f_19804_.m_135370_(BLOCK_SCAN_COUNT); }
    public void setBlockScanCount(int v)                          { this.f_19804_.m_135381_(BLOCK_SCAN_COUNT, Math.max(1, v)); }
    public int getBlockSpawnCount()                               { return this.f_19804_.m_135370_(BLOCK_SPAWN_COUNT); }
    public void setBlockSpawnCount(int v)                         { this.f_19804_.m_135381_(BLOCK_SPAWN_COUNT, Math.max(1, v)); }
    public boolean shouldDestroyBlocks()                          { return this.f_19804_.m_135370_(DESTROY_BLOCKS); }
    public void setDestroyBlocks(boolean v)                       { this.f_19804_.m_135381_(DESTROY_BLOCKS, v); }
    public float getScanRadius()                                  { return this.f_19804_.m_135370_(SCAN_RADIUS); }
    public void setScanRadius(float v)                            { this.f_19804_.m_135381_(SCAN_RADIUS, Math.max(0.5f, v)); }
    public boolean isScanHorizontal()                             { return this.f_19804_.m_135370_(SCAN_HORIZONTAL); }
    public void setScanHorizontal(boolean v)                      { this.f_19804_.m_135381_(SCAN_HORIZONTAL, v); }

    /**
     * When the scan-horizontal flag is set the facing is vertical: pitch at or below -45 gives UP,
     * any other pitch DOWN. Otherwise the yaw is snapped to the nearest horizontal direction, so
     * the box and the blast only ever point along a world axis.
     */
    private Direction getFacing() {
        if (isScanHorizontal()) {
            return this.m_146909_() <= -45.0f ? Direction.UP : Direction.DOWN;
        }
        return Direction.m_122364_(this.m_146908_());
    }

    /**
     * Per-tick update; everything after the super call runs only on the server, where the
     * client-side flag is false.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        // A zero delay blasts and discards the entity on the detecting tick. Otherwise the block
        // below also runs on that same tick, so a delay of 3 decrements to 2 at once and the blast
        // lands two ticks after detection.
        if (!this.triggered && this.f_19797_ % DETECTION_INTERVAL == 0 && this.detectPlayer()) {
            this.triggered = true;
            this.dormantTicksRemaining = this.getDormantTicks();
            if (this.dormantTicksRemaining <= 0) {
                this.blast();
                this.m_146870_();
            }
        }

        // Counts down one tick at a time; the entity is discarded right after blasting so it can
        // fire only once.
        if (this.triggered && this.dormantTicksRemaining > 0) {
            this.dormantTicksRemaining--;
            if (this.dormantTicksRemaining <= 0) {
                this.blast();
                this.m_146870_();
            }
        }
    }

    /**
     * Builds an axis-aligned box reaching the detection depth from the entity along its facing,
     * centred across the other axes. Example: facing NORTH at (0, 64, 0) with defaults spans x
     * -2..2, y 62.5..65.5, z -6..0. For UP and DOWN the width is used on both horizontal axes and
     * the height is ignored.
     */
    private boolean detectPlayer() {
        Direction dir = this.getFacing();
        Vec3 origin = this.m_20182_();
        float hw = this.getDetectionWidth() / 2f;
        float hh = this.getDetectionHeight() / 2f;
        float depth = this.getDetectionDepth();

        AABB aabb = switch (dir) {
            case NORTH -> new AABB(origin.f_82479_ - hw, origin.f_82480_ - hh, origin.f_82481_ - depth,
                                   origin.f_82479_ + hw, origin.f_82480_ + hh, origin.f_82481_);
            case SOUTH -> new AABB(origin.f_82479_ - hw, origin.f_82480_ - hh, origin.f_82481_,
                                   origin.f_82479_ + hw, origin.f_82480_ + hh, origin.f_82481_ + depth);
            case WEST  -> new AABB(origin.f_82479_ - depth, origin.f_82480_ - hh, origin.f_82481_ - hw,
                                   origin.f_82479_,          origin.f_82480_ + hh, origin.f_82481_ + hw);
            case EAST  -> new AABB(origin.f_82479_,          origin.f_82480_ - hh, origin.f_82481_ - hw,
                                   origin.f_82479_ + depth,  origin.f_82480_ + hh, origin.f_82481_ + hw);
            case UP    -> new AABB(origin.f_82479_ - hw, origin.f_82480_,         origin.f_82481_ - hw,
                                   origin.f_82479_ + hw, origin.f_82480_ + depth, origin.f_82481_ + hw);
            case DOWN  -> new AABB(origin.f_82479_ - hw, origin.f_82480_ - depth, origin.f_82481_ - hw,
                                   origin.f_82479_ + hw, origin.f_82480_,         origin.f_82481_ + hw);
        };

        // Counts only players that are alive and neither in creative nor spectator mode; any one
        // such player triggers the trap.
        return !this.m_9236_().m_6443_(
            Player.class, aabb,
            p -> !p.m_7500_() && !p.m_5833_() && p.m_6084_()
        ).isEmpty();
    }

    /**
     * Collects solid block positions in a rough ball around the entity, weighted so its edge looks
     * ragged and restricted to the side facing away from the facing. Example with radius 3: fading
     * starts at 2.16, outliers reach 3.9, so a 9 by 9 by 9 cube of offsets is checked.
     */
    private List<BlockPos> scanBlocks(Direction facing) {
        Vec3 origin = this.m_20182_();
        double radius = this.getScanRadius();
        double radiusSq = radius * radius;
        double edgeFadeStart = radius * 0.72;
        double edgeFadeStartSq = edgeFadeStart * edgeFadeStart;
        double outlierRadius = radius * 1.3;
        double outlierRadiusSq = outlierRadius * outlierRadius;
        double outlierChance = 0.05;

        // Rounds the outlier radius up so the loop cube covers every offset the distance test can
        // accept.
        int r = (int) Math.ceil(outlierRadius);
        int cx = (int) Math.floor(origin.f_82479_);
        int cy = (int) Math.floor(origin.f_82480_);
        int cz = (int) Math.floor(origin.f_82481_);
        // Unit vector opposite the facing, used to keep only offsets on the rear side.
        double backX = -facing.m_122429_();
        double backY = -facing.m_122430_();
        double backZ = -facing.m_122431_();

        List<BlockPos> candidates = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    double distSq = (double) dx * dx + (double) dy * dy + (double) dz * dz;
                    if (distSq > outlierRadiusSq) continue;

                    boolean withinCore = distSq <= radiusSq;
                    // Offsets outside the core but inside the outlier radius survive only 5% of
                    // the time, giving stray chunks past the main hole.
                    if (!withinCore) {
                        if (this.f_19796_.m_188500_() > outlierChance) continue;
                    } else if (distSq > edgeFadeStartSq) {
                        double dist = Math.sqrt(distSq);
                        double fadeProgress = (dist - edgeFadeStart) / (radius - edgeFadeStart);
                        if (this.f_19796_.m_188500_() < fadeProgress * 0.6) continue;
                    }

                    // The centre offset has no direction and is always kept. Others are dropped
                    // when their unit direction points more than slightly toward the facing;
                    // facing NORTH, offset dz = -2 gives dot -1 and is skipped, while dz = +2
                    // gives 1 and stays.
                    if (distSq > 0) {
                        double dist = Math.sqrt(distSq);
                        double dot = (dx * backX + dy * backY + dz * backZ) / dist;
                        if (dot < -0.15) continue;
                    }

                    cursor.m_122178_(cx + dx, cy + dy, cz + dz);
                    BlockState state = this.m_9236_().m_8055_(cursor);
                    // Accepts only non-air blocks with no fluid and a non-negative hardness, which
                    // leaves out unbreakable blocks whose hardness is negative.
                    if (!state.m_60795_() && !(state.m_60734_() instanceof AirBlock) && state.m_60819_().m_76178_()
                            && state.m_60800_(this.m_9236_(), cursor) >= 0.0f) {
                        // The cursor is reused across iterations, so an immutable copy must be
                        // stored or every entry would end at the last position.
                        candidates.add(cursor.m_7949_());
                    }
                }
            }
        }
        return candidates;
    }

    /**
     * Picks a random direction inside a cone around the facing, tilted 35 to 55 degrees off the
     * axis at a random roll, with speed 0.25 to 0.8 times the multiplier.
     */
    private Vec3 buildVelocity(Direction facing, float multiplier) {
        double coneAngle = Math.toRadians(35.0 + this.f_19796_.m_188500_() * 20.0);
        double roll = this.f_19796_.m_188500_() * Math.PI * 2.0;
        double mainSpeed = (0.25 + this.f_19796_.m_188500_() * 0.55) * multiplier;

        double sinCone = Math.sin(coneAngle);
        double perpA = Math.cos(roll) * sinCone;
        double perpB = Math.sin(roll) * sinCone;
        double mainComponent = Math.cos(coneAngle);

        Vec3 forward = new Vec3(facing.m_122429_(), facing.m_122430_(), facing.m_122431_());
        // The helper axis must not be parallel to forward or the cross product would be zero, so
        // vertical facings use the x axis instead.
        Vec3 arbitraryUp = Math.abs(forward.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        // Right and up form an orthonormal frame with forward. Facing EAST gives right (0, 0, 1)
        // and up (0, 1, 0).
        Vec3 right = forward.m_82537_(arbitraryUp).m_82541_();
        Vec3 up = right.m_82537_(forward).m_82541_();

        // Mixes the frame axes by the cone terms. Facing EAST with a 45 degree cone, roll 0 and
        // speed 0.5 gives roughly (0.354, 0, 0.354) before any lift.
        double vx = (forward.f_82479_ * mainComponent + right.f_82479_ * perpA + up.f_82479_ * perpB) * mainSpeed;
        double vy = (forward.f_82480_ * mainComponent + right.f_82480_ * perpA + up.f_82480_ * perpB) * mainSpeed;
        double vz = (forward.f_82481_ * mainComponent + right.f_82481_ * perpA + up.f_82481_ * perpB) * mainSpeed;

        // Horizontal facings always get an extra upward push of 0.05 to 0.2 times the multiplier;
        // vertical facings get none.
        if (facing.m_122434_() != Direction.Axis.Y) {
            vy += (0.05 + this.f_19796_.m_188500_() * 0.15) * multiplier;

            // Lobbed debris gains 0.4 to 1.0 more lift and keeps only 55% of its horizontal speed.
            if (this.f_19796_.m_188500_() < DEBRIS_ARC_CHANCE) {
                double arcBoost = (0.4 + this.f_19796_.m_188500_() * 0.6) * multiplier;
                vy += arcBoost;
                vx *= 0.55;
                vz *= 0.55;
            }
        }

        return new Vec3(vx, vy, vz);
    }

    /**
     * Runs the whole effect once on the server. With no candidates both counts are zero, so
     * nothing is removed or launched, but the dust, sound and shake still happen.
     */
    private void blast() {
        Direction facing = this.getFacing();
        float multiplier = this.getVelocityMultiplier();

        List<BlockPos> candidates = this.scanBlocks(facing);
        // The shuffle uses a seed drawn from the entity's random, so which candidates are picked
        // varies between blasts.
        Collections.shuffle(candidates, new Random(this.f_19796_.m_188505_()));

        int destroyCount = Math.min(this.getBlockScanCount(), candidates.size());
        int spawnCount = Math.min(this.getBlockSpawnCount(), candidates.size());

        // All three lists are prefixes of the same shuffled list, so every launched block comes
        // from a removed position whenever the spawn count is at most the scan count. They are
        // views, so candidates must stay unmodified while they are in use.
        List<BlockPos> toDestroy = candidates.subList(0, destroyCount);
        List<BlockPos> spawnPositions = candidates.subList(0, spawnCount);
        List<BlockPos> impactPositions = candidates.subList(0, Math.max(destroyCount, spawnCount));

        // Block states are read before any removal; reading them afterwards would return air and
        // the launched blocks would look empty.
        List<BlockState> spawnStates = new ArrayList<>(spawnCount);
        for (BlockPos pos : spawnPositions) {
            spawnStates.add(this.m_9236_().m_8055_(pos));
        }

        // Removes blocks only when the destroy flag is set; when it is off the launched visuals
        // still copy the untouched blocks.
        if (this.shouldDestroyBlocks()) {
            for (BlockPos pos : toDestroy) {
                this.m_9236_().m_7471_(pos, false);
            }
        }

        Vec3 spawnOrigin = this.m_20182_().m_82520_(
            facing.m_122429_() * SPAWN_OFFSET,
            facing.m_122430_() * SPAWN_OFFSET,
            facing.m_122431_() * SPAWN_OFFSET
        );

        // Every flying block starts at the same point and differs only by its random velocity and
        // a lifetime of 160 to 280 ticks.
        for (int i = 0; i < spawnPositions.size(); i++) {
            BlockState state = spawnStates.get(i);
            Vec3 velocity = this.buildVelocity(facing, multiplier);
            int duration = 160 + this.f_19796_.m_188503_(121);

            TOFlyingBlockVisualEntity flyingBlock = new TOFlyingBlockVisualEntity(
                TravelopticsEntities.FLYING_BLOCK.get(),
                this.m_9236_(),
                duration,
                state,
                true,
                3,
                0
            );
            flyingBlock.m_7678_(spawnOrigin.f_82479_, spawnOrigin.f_82480_, spawnOrigin.f_82481_, 0, 0);
            flyingBlock.m_20334_(velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
            this.m_9236_().m_7967_(flyingBlock);
        }

        this.spawnDustCloud(spawnOrigin, facing, impactPositions);

        // Plays at the entity's block position with volume 1.5 and a pitch between 0.8 and 1.2.
        this.m_9236_().m_5594_(null, this.m_20183_(),
            SoundEvents.f_11913_, SoundSource.BLOCKS,
            1.5f, 0.8f + this.f_19796_.m_188501_() * 0.4f);

        TOScreenShakeEntity.createScreenShake(
            this.m_9236_(), this.m_20182_(),
            15, 0.03f, 8, 0, 5, false
        );
    }

    /**
     * Three layers of smoke: large puffs around a few anchor points, small fast puffs from the
     * impact positions, and low dust sampled on the ground in front of the entity.
     */
    private void spawnDustCloud(Vec3 spawnOrigin, Direction facing, List<BlockPos> impactPositions) {
        Vec3 forward = new Vec3(facing.m_122429_(), facing.m_122430_(), facing.m_122431_());
        List<Vec3> anchorPoints = new ArrayList<>();
        anchorPoints.add(spawnOrigin);

        // Adds one or two anchors on the ground ahead, spread sideways up to 35% of the detection
        // width each way and forward up to the smaller of the depth and 1.6 times the radius.
        int extraAnchors = 1 + this.f_19796_.m_188503_(2);
        for (int i = 0; i < extraAnchors; i++) {
            double lateral = (this.f_19796_.m_188500_() - 0.5) * this.getDetectionWidth() * 0.7;
            double forwardDist = this.f_19796_.m_188500_() * Math.min(this.getDetectionDepth(), this.getScanRadius() * 1.6);
            // Horizontal perpendicular of the facing; facing EAST gives (0, 0, 1). Vertical
            // facings yield a zero vector, so the x axis is used, and since their x and z are zero
            // the anchor moves only along x.
            Vec3 right = new Vec3(-facing.m_122431_(), 0, facing.m_122429_());
            if (right.m_82556_() < 0.0001) right = new Vec3(1, 0, 0);

            double ax = this.m_20182_().f_82479_ + facing.m_122429_() * forwardDist + right.f_82479_ * lateral;
            double az = this.m_20182_().f_82481_ + facing.m_122431_() * forwardDist + right.f_82481_ * lateral;
            BlockPos ground = this.findGroundLevel(ax, this.m_20182_().f_82480_, az);
            // Anchors with no ground found are dropped, so the list always holds the spawn origin
            // and at most two more points.
            if (ground != null) {
                anchorPoints.add(new Vec3(ax, ground.m_123342_() + 1.0, az));
            }
        }

        for (Vec3 anchor : anchorPoints) {
            // Each anchor gets two or three wide, slow, long-lived puffs drifting along the facing
            // and upward.
            int puffs = 2 + this.f_19796_.m_188503_(2);
            for (int i = 0; i < puffs; i++) {
                float size = 3.5f + this.f_19796_.m_188501_() * 3.5f;
                float gravity = 0.006f + this.f_19796_.m_188501_() * 0.010f;
                int age = 55 + this.f_19796_.m_188503_(35);

                double velX = forward.f_82479_ * (0.06 + this.f_19796_.m_188500_() * 0.10) + (this.f_19796_.m_188500_() - 0.5) * 0.08;
                double velY = 0.05 + this.f_19796_.m_188500_() * 0.10;
                double velZ = forward.f_82481_ * (0.06 + this.f_19796_.m_188500_() * 0.10) + (this.f_19796_.m_188500_() - 0.5) * 0.08;

                MagicManager.spawnParticles(
                    this.m_9236_(), new CustomCozySmokeParticleOptions(size, gravity, age),
                    anchor.f_82479_ + (this.f_19796_.m_188500_() - 0.5) * 1.2,
                    anchor.f_82480_ + this.f_19796_.m_188500_() * 0.5,
                    anchor.f_82481_ + (this.f_19796_.m_188500_() - 0.5) * 1.2,
                    1, velX, velY, velZ, 0.0, false
                );
            }
        }

        // Each impact position is used with 60% probability and gets one or two smaller, faster
        // puffs thrown forward from the block centre.
        for (BlockPos pos : impactPositions) {
            if (this.f_19796_.m_188500_() > 0.6) continue;
            double px = pos.m_123341_() + 0.5;
            double py = pos.m_123342_() + 0.5;
            double pz = pos.m_123343_() + 0.5;
            int puffs = 1 + this.f_19796_.m_188503_(2);
            for (int p = 0; p < puffs; p++) {
                float size = 0.6f + this.f_19796_.m_188501_() * 0.6f;
                float gravity = 0.010f + this.f_19796_.m_188501_() * 0.014f;
                int age = 25 + this.f_19796_.m_188503_(20);

                double velX = forward.f_82479_ * (0.20 + this.f_19796_.m_188500_() * 0.30) + (this.f_19796_.m_188500_() - 0.5) * 0.35;
                double velY = 0.12 + this.f_19796_.m_188500_() * 0.25;
                double velZ = forward.f_82481_ * (0.20 + this.f_19796_.m_188500_() * 0.30) + (this.f_19796_.m_188500_() - 0.5) * 0.35;

                MagicManager.spawnParticles(
                    this.m_9236_(), new CustomCozySmokeParticleOptions(size, gravity, age),
                    px, py, pz,
                    1, velX, velY, velZ, 0.0, false
                );
            }
        }

        // Ground dust covers a rectangle the full detection width across and up to twice the
        // radius ahead, capped by the detection depth.
        float halfWidth = this.getDetectionWidth() / 2.0f;
        float depth = Math.min(this.getDetectionDepth(), this.getScanRadius() * 2.0f);
        Vec3 right = new Vec3(-facing.m_122431_(), 0, facing.m_122429_());
        if (right.m_82556_() < 0.0001) right = new Vec3(1, 0, 0);

        // Ten samples at most; samples over a drop deeper than the ground search finds are
        // skipped, so fewer puffs may appear.
        for (int i = 0; i < GROUND_DUST_SAMPLES; i++) {
            double lateral = (this.f_19796_.m_188500_() - 0.5) * 2.0 * halfWidth;
            double forwardDist = this.f_19796_.m_188500_() * depth;
            double sampleX = this.m_20182_().f_82479_ + facing.m_122429_() * forwardDist + right.f_82479_ * lateral;
            double sampleZ = this.m_20182_().f_82481_ + facing.m_122431_() * forwardDist + right.f_82481_ * lateral;

            BlockPos groundPos = this.findGroundLevel(sampleX, this.m_20182_().f_82480_, sampleZ);
            if (groundPos == null) continue;

            float size = 0.4f + this.f_19796_.m_188501_() * 0.4f;
            float gravity = 0.014f + this.f_19796_.m_188501_() * 0.016f;
            int age = 20 + this.f_19796_.m_188503_(18);
            double velX = (this.f_19796_.m_188500_() - 0.5) * 0.3;
            double velY = 0.08 + this.f_19796_.m_188500_() * 0.15;
            double velZ = (this.f_19796_.m_188500_() - 0.5) * 0.3;

            MagicManager.spawnParticles(
                this.m_9236_(), new CustomCozySmokeParticleOptions(size, gravity, age),
                sampleX + (this.f_19796_.m_188500_() - 0.5) * 0.6,
                groundPos.m_123342_() + 1.05,
                sampleZ + (this.f_19796_.m_188500_() - 0.5) * 0.6,
                1, velX, velY, velZ, 0.0, false
            );
        }
    }

    /**
     * Walks down from two blocks above the given height through eight blocks, the start block down
     * to five below it, returning a copy of the first non-air block with no fluid, or null if none
     * is found.
     */
    private BlockPos findGroundLevel(double x, double startY, double z) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(
            (int) Math.floor(x), (int) Math.floor(startY) + 2, (int) Math.floor(z)
        );
        for (int i = 0; i < 8; i++) {
            BlockState state = this.m_9236_().m_8055_(cursor);
            if (!state.m_60795_() && state.m_60819_().m_76178_()) {
                return cursor.m_7949_();
            }
            cursor.m_122173_(Direction.DOWN);
        }
        return null;
    }

    @Override public boolean m_20147_()  { return true; }
    @Override public boolean m_6087_()   { return true; }

    /**
     * Loads through the clamping setters, so a missing key, read as zero, ends up at that setter's
     * minimum rather than at the default from the data setup.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        this.setDetectionWidth(tag.m_128457_("DW"));
        this.setDetectionHeight(tag.m_128457_("DH"));
        this.setDetectionDepth(tag.m_128457_("DD"));
        this.setDormantTicks(tag.m_128451_("Dorm"));
        this.setVelocityMultiplier(tag.m_128457_("Vel"));
        this.setBlockScanCount(tag.m_128451_("Scan"));
        this.setBlockSpawnCount(tag.m_128451_("Spawn"));
        this.setDestroyBlocks(tag.m_128471_("Destroy"));
        this.setScanRadius(tag.m_128457_("Radius"));
        this.setScanHorizontal(tag.m_128471_("Horiz"));
        // Restores the trigger flag and countdown so a trap saved mid-countdown continues where it
        // stopped.
        this.triggered = tag.m_128471_("Hit");
        this.dormantTicksRemaining = tag.m_128451_("DormLeft");
    }

    /**
     * Key names here must match the reads above; keys for floats, ints and booleans use the
     * matching typed put.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("DW",      this.getDetectionWidth());
        tag.m_128350_("DH",      this.getDetectionHeight());
        tag.m_128350_("DD",      this.getDetectionDepth());
        tag.m_128405_("Dorm",     this.getDormantTicks());
        tag.m_128350_("Vel",     this.getVelocityMultiplier());
        tag.m_128405_("Scan",     this.getBlockScanCount());
        tag.m_128405_("Spawn",    this.getBlockSpawnCount());
        tag.m_128379_("Destroy", this.shouldDestroyBlocks());
        tag.m_128350_("Radius",  this.getScanRadius());
        tag.m_128379_("Horiz",   this.isScanHorizontal());
        tag.m_128379_("Hit",     this.triggered);
        tag.m_128405_("DormLeft", this.dormantTicksRemaining);
    }

    /**
     * Uses Forge's spawning packet so clients can create this entity type.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Convenience factory that builds the entity with the given settings and adds it to the level
     * at once, returning it for further changes.
     */
    public static TOWallBlastEntity create(Level level, Vec3 pos, float yRot, float xRot,
                                           float detectionWidth, float detectionHeight, float detectionDepth,
                                           int dormantTicks, float velocityMultiplier,
                                           int blockScanCount, int blockSpawnCount, boolean destroyBlocks,
                                           float scanRadius, boolean scanHorizontal) {
        TOWallBlastEntity entity = new TOWallBlastEntity(
            level, pos, yRot, xRot,
            detectionWidth, detectionHeight, detectionDepth,
            dormantTicks, velocityMultiplier,
            blockScanCount, blockSpawnCount, destroyBlocks,
            scanRadius, scanHorizontal
        );
        level.m_7967_(entity);
        return entity;
    }
}
