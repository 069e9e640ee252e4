/*
 * A purely visual block entity that is thrown, falls under its own gravity, spins while airborne,
 * bounces a limited number of times and then removes itself after a set number of ticks. The block
 * state, lifetime, sound and particle settings and remaining bounces live in synced entity data,
 * so the client sees the values the server sets. The constructors write those values, and the save
 * and load methods persist them. Each tick reads the flying flag and the motion captured on the
 * previous tick to decide on the impact sound and bounce, then applies new physics and moves.
 */
package com.ralberex.traveloptics.entity.visual.flying_block_visual;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class TOFlyingBlockVisualEntity extends Entity {

    /**
     * Public and non-final, so a change affects every instance; it is subtracted from Y motion
     * once per tick before movement.
     */
    public static float GRAVITY = 0.1F; // The gravity applied to the falling block each tick.
    public double prevMotionX;
    public double prevMotionY;
    public double prevMotionZ;
    /**
     * Set when a landing is too slow to bounce, which also blocks the impact sound on later
     * landings; a successful bounce clears it again. It is saved and loaded but not synced.
     */
    private boolean hasLanded = false; // Tracks if the entity has already landed after bouncing.

    /**
     * Each accessor registers a synced slot whose default comes from the data-definition method
     * below, which runs in the superclass constructor before any getter or setter here.
     */
    private static final EntityDataAccessor<BlockState> BLOCK_STATE = SynchedEntityData.m_135353_(TOFlyingBlockVisualEntity.class, EntityDataSerializers.f_135034_);
    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.m_135353_(TOFlyingBlockVisualEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> TICKS_EXISTED = SynchedEntityData.m_135353_(TOFlyingBlockVisualEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> IS_FLYING = SynchedEntityData.m_135353_(TOFlyingBlockVisualEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> PLAY_IMPACT_SOUND = SynchedEntityData.m_135353_(TOFlyingBlockVisualEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> PARTICLE_COUNT = SynchedEntityData.m_135353_(TOFlyingBlockVisualEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> BOUNCE_COUNT = SynchedEntityData.m_135353_(TOFlyingBlockVisualEntity.class, EntityDataSerializers.f_135028_);

    /**
     * The lifetime of 100 ticks overrides the synced default of 70; the block check reads back the
     * stored state after setBlock.
     */
    public TOFlyingBlockVisualEntity(EntityType<?> entityTypeIn, Level worldIn) {
        super(entityTypeIn, worldIn);
        this.setBlock(Blocks.f_50493_.m_49966_());
        this.setDuration(100);
        // Auto-adjust bounce count for slime/honey blocks
        BlockState bs = this.getBlock();
        if (bs.m_60713_(Blocks.f_50374_) || bs.m_60713_(Blocks.f_50719_)) {
            this.setBounceCount(2);
        }
    }

    public TOFlyingBlockVisualEntity(EntityType<?> entityTypeIn, Level worldIn, int duration, BlockState blockState) {
        super(entityTypeIn, worldIn);
        this.setBlock(blockState);
        this.setDuration(duration);
        BlockState bs = this.getBlock();
        if (bs.m_60713_(Blocks.f_50374_) || bs.m_60713_(Blocks.f_50719_)) {
            this.setBounceCount(2);
        }
    }

    /**
     * The bounce count is applied first, but the block check afterwards replaces it with 2 for
     * either of the two block types tested; the setters clamp negative particle or bounce counts
     * to 0.
     */
    public TOFlyingBlockVisualEntity(EntityType<?> entityTypeIn, Level worldIn, int duration, BlockState blockState, boolean playImpactSound, int particleCount, int bounceCount) {
        super(entityTypeIn, worldIn);
        this.setBlock(blockState);
        this.setDuration(duration);
        this.setPlayImpactSound(playImpactSound);
        this.setParticleCount(particleCount);
        this.setBounceCount(bounceCount);
        // Auto-adjust bounce count for slime/honey blocks
        BlockState bs = this.getBlock();
        if (bs.m_60713_(Blocks.f_50374_) || bs.m_60713_(Blocks.f_50719_)) {
            this.setBounceCount(2);
        }
    }

    @Override
    protected void m_8097_() {
        // These defaults hold until a constructor or load replaces them: duration 70, flying true,
        // sound on, 3 particles, no bounces.
        this.m_20088_().m_135372_(BLOCK_STATE, Blocks.f_50493_.m_49966_());
        this.m_20088_().m_135372_(DURATION, 70);
        this.m_20088_().m_135372_(TICKS_EXISTED, 0);
        this.m_20088_().m_135372_(IS_FLYING, true);
        this.m_20088_().m_135372_(PLAY_IMPACT_SOUND, true);
        this.m_20088_().m_135372_(PARTICLE_COUNT, 3);
        this.m_20088_().m_135372_(BOUNCE_COUNT, 0);
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // Missing keys other than block fall back to 0 or false, so a tag without duration gives a
        // lifetime of 0 and the entity is removed on its next tick.
        Tag blockStateCompound = compound.m_128423_("block");
        if (blockStateCompound != null) {
            // The state is resolved against the level's block registry; the cast assumes the tag
            // was written by the save method.
            BlockState blockState = NbtUtils.m_247651_(this.m_9236_().m_246945_(Registries.f_256747_), (CompoundTag) blockStateCompound);
            this.setBlock(blockState);
        }
        this.setDuration(compound.m_128451_("duration"));
        // This is restored into the entity's own tick counter, which the lifetime check reads, so
        // a reloaded block keeps its remaining lifetime.
        this.f_19797_ = compound.m_128451_("ticksExisted");
        this.setFlying(compound.m_128471_("isFlying"));
        this.setPlayImpactSound(compound.m_128471_("playImpactSound"));
        this.hasLanded = compound.m_128471_("hasLanded");
        this.setParticleCount(compound.m_128451_("particleCount"));
        this.setBounceCount(compound.m_128451_("bounceCount"));
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        BlockState blockState = this.getBlock();
        if (blockState != null) {
            compound.m_128365_("block", NbtUtils.m_129202_(blockState));
        }
        compound.m_128405_("duration", this.getDuration());
        compound.m_128405_("ticksExisted", this.f_19797_);
        compound.m_128379_("isFlying", this.isFlying());
        compound.m_128379_("playImpactSound", this.shouldPlayImpactSound());
        compound.m_128379_("hasLanded", this.hasLanded);
        compound.m_128405_("particleCount", this.getParticleCount());
        compound.m_128405_("bounceCount", this.getBounceCount());
    }

    public BlockState getBlock() {
        return this.m_20088_().m_135370_(BLOCK_STATE);
    }

    public void setBlock(BlockState block) {
        this.m_20088_().m_135381_(BLOCK_STATE, block);
    }

    public int getDuration() {
        return this.m_20088_().m_135370_(DURATION);
    }

    public void setDuration(int duration) {
        this.m_20088_().m_135381_(DURATION, duration);
    }

    public int getTicksExisted() {
        return this.m_20088_().m_135370_(TICKS_EXISTED);
    }

    public void setTicksExisted(int ticksExisted) {
        this.m_20088_().m_135381_(TICKS_EXISTED, ticksExisted);
    }

    public boolean isFlying() {
        return this.m_20088_().m_135370_(IS_FLYING);
    }

    private void setFlying(boolean flying) {
        this.m_20088_().m_135381_(IS_FLYING, flying);
    }

    public boolean shouldPlayImpactSound() {
        return this.m_20088_().m_135370_(PLAY_IMPACT_SOUND);
    }

    public void setPlayImpactSound(boolean play) {
        this.m_20088_().m_135381_(PLAY_IMPACT_SOUND, play);
    }

    public int getParticleCount() {
        return this.m_20088_().m_135370_(PARTICLE_COUNT);
    }

    public void setParticleCount(int count) {
        this.m_20088_().m_135381_(PARTICLE_COUNT, Math.max(0, count));
    }

    public int getBounceCount() {
        return this.m_20088_().m_135370_(BOUNCE_COUNT);
    }

    public void setBounceCount(int count) {
        this.m_20088_().m_135381_(BOUNCE_COUNT, Math.max(0, count));
    }

    @Override
    public void onAddedToWorld() {
        // Yaw points along the horizontal motion, as atan2 of X over Z converted to degrees, only
        // when X or Z motion is positive. Pitch then gets a random 0 to 360 degree offset.
        if (this.m_20184_().m_7096_() > 0.0D || this.m_20184_().m_7094_() > 0.0D) {
            this.m_146922_((float) (57.29577951308232D * Math.atan2(this.m_20184_().m_7096_(), this.m_20184_().m_7094_())));
        }
        this.m_146926_(this.m_146909_() + this.f_19796_.m_188501_() * 360F);
        super.onAddedToWorld();
    }

    @Override
    public void m_8119_() {

        // Call super.tick() to Increment tickCount
        super.m_8119_();

        // Check if block is currently flying
        boolean wasFlying = this.isFlying();
        // Flying means off the ground with any motion component larger than 0.01. It is computed
        // before gravity and movement, so it reflects what the previous move left.
        boolean isCurrentlyFlying = !this.m_20096_() && (Math.abs(this.m_20184_().f_82479_) > 0.01 || Math.abs(this.m_20184_().f_82480_) > 0.01 || Math.abs(this.m_20184_().f_82481_) > 0.01);

        // Play the impact sound when the block lands
    if (wasFlying && this.m_20096_() && !this.hasLanded) {
            // wasFlying is the synced flag from the previous tick, so the sound and bounce fire on
            // the first tick the block is found on the ground.
            this.playImpactSound();
    }
    // Apply bounce resolution independently of the impact sound
    if (wasFlying && this.m_20096_() && this.getBounceCount() > 0) {
            // Once the bounce count reaches 0 this stops running, and later landings just settle
            // under ground friction.
            this.applyBounce();
        } 

        
        // Update flying state
        if (wasFlying != isCurrentlyFlying) {
            this.setFlying(isCurrentlyFlying);
        }

        // Apply custom physics
        this.m_20256_(this.m_20184_().m_82492_(0.0, GRAVITY, 0.0));
        if (this.m_20096_()) {
            // The ground flag still reflects the last move, so on a bounce tick the new upward
            // speed is also cut: 0.36 becomes 0.26 after gravity, then 0.182.
            this.m_20256_(this.m_20184_().m_82490_(0.7)); // Friction on the ground.
        } else {
            // Spin the block using XRot.
            this.m_146926_(this.m_146909_() + 15.0F);
        }

    // Captured just before move(), which zeroes the Y motion on landing, so on the next tick these
    // still hold the motion the block landed with. The impact volume and the bounce read them.
    this.prevMotionX = this.m_20184_().f_82479_;
    this.prevMotionY = this.m_20184_().f_82480_;
    this.prevMotionZ = this.m_20184_().f_82481_;
        // Collisions during this move set the ground flag that the next tick reads.
        this.m_6478_(MoverType.SELF, this.m_20184_());

        // Client-side particle effects
        if (this.m_9236_().f_46443_ && this.isFlying()) {
            // Particles are spawned only on the client, and only while the synced flying flag is
            // set.
            this.spawnTrailParticles();
        }

        // Remove entity after duration expires
        if (this.f_19797_ > this.getDuration()) {
            // The check is strictly greater than, so a duration of 100 removes the block on tick
            // 101.
            this.m_146870_();
        }
    }

    /**
     * Plays an impact sound when the block lands
     */
    private void playImpactSound() {
        // Only the server plays the sound, with no player excluded, so every nearby client hears
        // it.
        if (!this.m_9236_().f_46443_ && this.shouldPlayImpactSound()) {
            BlockState blockState = this.getBlock();
            if (!blockState.m_60795_()) {
                // Volume is twice the landing speed capped at 1, so a speed of 0.3 gives 0.6 and
                // anything from 0.5 up is full volume; pitch varies between 0.8 and 1.2.
                SoundType soundType = blockState.m_60827_();

                // Calculate impact velocity (using previous motion)
                double velocity = Math.sqrt(this.prevMotionX * this.prevMotionX +
                                           this.prevMotionY * this.prevMotionY +
                                           this.prevMotionZ * this.prevMotionZ);

                // Scale volume based on impact velocity (max 1.0)
                float volume = Math.min(1.0F, (float) velocity * 2.0F);
                // Randomize pitch slightly for variety
                float pitch = 0.8F + this.f_19796_.m_188501_() * 0.4F;

                this.m_9236_().m_5594_(null, this.m_20183_(),
                    soundType.m_56777_(), SoundSource.BLOCKS, volume, pitch);
            }
        }
    }

    /**
     * Applies a bounce effect to the entity
     */
    private void applyBounce() {
        // Only a downward landing speed above 0.01 bounces; a slower one ends bouncing by setting
        // hasLanded.
        double vy = this.prevMotionY;
        if (vy < -0.01) {
            // Calculate bounce velocity (reverse Y velocity with damping)
            // Higher bounce count results in more energetic bounces
            int remaining = this.getBounceCount();
            // Damping shrinks as bounces are consumed (less intense each subsequent bounce)
            double damping = 0.6 + (remaining - 1) * 0.12; // tiers: 0.6, 0.72, 0.84, capped at 0.9
            // Example: landing at Y motion -0.5 with 2 bounces left gives damping 0.72, new Y
            // motion 0.36 and 1 bounce left; with 4 or more left, the 0.96 result is capped to
            // 0.9.
            damping = Math.min(damping, 0.9);
            double newVy = -vy * damping;

            // Set new velocity with some horizontal damping
            this.m_20334_(
                this.m_20184_().f_82479_ * 0.65,
                newVy,
                this.m_20184_().f_82481_ * 0.65
            );

            // Decrement bounce count
            this.m_20088_();
            // The count drops only on an actual bounce, and the setter keeps it from going below
            // 0.
            this.setBounceCount(remaining - 1);
            this.hasLanded = false; // Allow another bounce
        } else {
            // Falling too slowly to bounce
            this.hasLanded = true;
        }
    }

    private void spawnTrailParticles() {
        BlockState blockState = this.getBlock();
        // Air states draw no particles.
        if (blockState.m_60795_()) return;

        // Spawn trail particles based on configured particle count
        AABB bb = this.m_20191_();
    // For a configured count n, this gives n-1 plus a random value below n, so 3 gives 2 to 4
    // particles per tick and 0 gives none.
    int particleCount = Math.max(0, this.getParticleCount() - 1) + this.f_19796_.m_188503_(Math.max(1, this.getParticleCount()));

        for (int i = 0; i < particleCount; i++) {
            // Each particle starts at a random point inside the bounding box and drifts up to 0.04
            // along each axis.
            double x = bb.f_82288_ + (bb.f_82291_ - bb.f_82288_) * this.f_19796_.m_188500_();
            double y = bb.f_82289_ + (bb.f_82292_ - bb.f_82289_) * this.f_19796_.m_188500_();
            double z = bb.f_82290_ + (bb.f_82293_ - bb.f_82290_) * this.f_19796_.m_188500_();
            double driftX = (this.f_19796_.m_188500_() - 0.5D) * 0.08D;
            double driftY = (this.f_19796_.m_188500_() - 0.5D) * 0.08D;
            double driftZ = (this.f_19796_.m_188500_() - 0.5D) * 0.08D;
            this.m_9236_().m_7106_(new BlockParticleOption(ParticleTypes.f_123794_, blockState), x, y, z, driftX, driftY, driftZ);
        }
    }
}
