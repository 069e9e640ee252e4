/*
 * Holds a flat ground marker whose length, width, colour, alphas, fade flags, pivot offset and yaw
 * live in synched data, so the renderer below reads the same values the server sets. Each update
 * removes the entity once its age reaches the duration. Otherwise it either pulls the marker
 * toward an owner, found through a cached reference or a UUID lookup on a ServerLevel, or pins its
 * yaw to the stored fixed yaw, and then zeroes velocity. Save and load use the same keys, and
 * loaded values go back through the clamping setters.
 */
package com.ralberex.traveloptics.entity.visual.attack_indicator;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidType;

public class AttackIndicatorPathEntity extends Entity {
    // Synched data accessors
    private static final EntityDataAccessor<Float> DATA_LENGTH = SynchedEntityData.m_135353_(AttackIndicatorPathEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Each of the thirteen accessors gets a default in m_8097_; Float accessors use f_135029_,
     * Integer ones f_135028_ and Boolean ones f_135035_, matching their generic types.
     */
    private static final EntityDataAccessor<Float> DATA_WIDTH = SynchedEntityData.m_135353_(AttackIndicatorPathEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_COLOR = SynchedEntityData.m_135353_(AttackIndicatorPathEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_DURATION = SynchedEntityData.m_135353_(AttackIndicatorPathEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_OUTER_ALPHA = SynchedEntityData.m_135353_(AttackIndicatorPathEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_INNER_ALPHA = SynchedEntityData.m_135353_(AttackIndicatorPathEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_FADE_IN = SynchedEntityData.m_135353_(AttackIndicatorPathEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_FADE_OUT = SynchedEntityData.m_135353_(AttackIndicatorPathEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_FOLLOW_OWNER = SynchedEntityData.m_135353_(AttackIndicatorPathEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_FOLLOW_DIRECTION = SynchedEntityData.m_135353_(AttackIndicatorPathEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_PIVOT_OFFSET_X = SynchedEntityData.m_135353_(AttackIndicatorPathEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_PIVOT_OFFSET_Z = SynchedEntityData.m_135353_(AttackIndicatorPathEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_FIXED_YAW = SynchedEntityData.m_135353_(AttackIndicatorPathEntity.class, EntityDataSerializers.f_135029_);
    
    // Owner tracking
    @Nullable
    private UUID ownerUUID;
    /**
     * A resolved owner reference that getOwner reuses while m_6084_ reports true for it; it is
     * never saved, so after loading only ownerUUID survives and the reference is looked up again.
     */
    @Nullable
    private Entity cachedOwner;

    /**
     * Sets the same three flags as the yaw constructor but leaves DATA_FIXED_YAW at its default 0,
     * so a non-following marker built this way faces yaw 0 until setFixedYaw is called.
     */
    public AttackIndicatorPathEntity(EntityType<? extends AttackIndicatorPathEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;  // Disable physics collision
        this.f_19850_ = false;
        this.f_19811_ = true;  // Skip frustum culling
    }

    public AttackIndicatorPathEntity(EntityType<? extends AttackIndicatorPathEntity> type, Level level, float yaw) {
        super(type, level);
        this.f_19794_ = true;  // Disable physics collision
        this.f_19850_ = false;
        this.f_19811_ = true;  // Skip frustum culling
        // The yaw goes into synched data and into both the current and previous rotation, so the
        // first frame starts at this yaw and does not swing in from 0.
        this.m_20088_().m_135381_(DATA_FIXED_YAW, yaw);
        this.m_146922_(yaw);
        this.f_19859_ = yaw;
    }

    @Override
    protected void m_8097_() {
        // Defaults give a 10 by 2 red path lasting 100 age steps with outer alpha 0.2 and inner
        // alpha 0.35; the follow and fade flags start false and the offsets and yaw start at 0.
        this.m_20088_().m_135372_(DATA_LENGTH, 10.0f);
        this.m_20088_().m_135372_(DATA_WIDTH, 2.0f);
        this.m_20088_().m_135372_(DATA_COLOR, 0xFF0000); // Red default
        this.m_20088_().m_135372_(DATA_DURATION, 100); // Default duration
        this.m_20088_().m_135372_(DATA_OUTER_ALPHA, 0.2f);
        this.m_20088_().m_135372_(DATA_INNER_ALPHA, 0.35f);
        this.m_20088_().m_135372_(DATA_FOLLOW_OWNER, false);
        this.m_20088_().m_135372_(DATA_FOLLOW_DIRECTION, false);
        this.m_20088_().m_135372_(DATA_PIVOT_OFFSET_X, 0.0f);
        this.m_20088_().m_135372_(DATA_PIVOT_OFFSET_Z, 0.0f);
        this.m_20088_().m_135372_(DATA_FADE_IN, false);
        this.m_20088_().m_135372_(DATA_FADE_OUT, false);
        this.m_20088_().m_135372_(DATA_FIXED_YAW, 0.0f);
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        // Age is saved with the other values, so a reloaded marker keeps counting toward its
        // duration rather than starting over.
        compound.m_128405_("Age", this.f_19797_);
        compound.m_128405_("Duration", this.getDuration());
        compound.m_128350_("Length", this.getLength());
        compound.m_128350_("Width", this.getWidth());
        compound.m_128405_("Color", this.getColor());
        compound.m_128379_("FollowOwner", this.shouldFollowOwner());
        compound.m_128379_("FollowDirection", this.shouldFollowDirection());
        compound.m_128350_("PivotOffsetX", this.getPivotOffsetX());
        compound.m_128350_("PivotOffsetZ", this.getPivotOffsetZ());
        compound.m_128350_("OuterAlpha", this.getOuterAlpha());
        compound.m_128350_("InnerAlpha", this.getInnerAlpha());
        // Owner is written only when a UUID is set; load reads it with its own check, so a tag
        // without it leaves ownerUUID null.
        if (this.ownerUUID != null) {
            compound.m_128362_("Owner", this.ownerUUID);
        }
        compound.m_128379_("FadeIn", this.shouldFadeIn());
        compound.m_128379_("FadeOut", this.shouldFadeOut());
        compound.m_128350_("FixedYaw", this.getFixedYaw());
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // Age is the only key read without a presence check. Every other value goes through its
        // setter, so a stored Duration of 0 loads as 1 and a negative Length loads as 0.
        this.f_19797_ = compound.m_128451_("Age");
        if (compound.m_128441_("Duration")) {
            this.setDuration(compound.m_128451_("Duration"));
        }
        if (compound.m_128441_("Length")) {
            this.setLength(compound.m_128457_("Length"));
        }
        if (compound.m_128441_("Width")) {
            this.setWidth(compound.m_128457_("Width"));
        }
        if (compound.m_128441_("Color")) {
            this.setColor(compound.m_128451_("Color"));
        }
        if (compound.m_128441_("FollowOwner")) {
            this.setFollowOwner(compound.m_128471_("FollowOwner"));
        }
        if (compound.m_128441_("FollowDirection")) {
            this.setFollowDirection(compound.m_128471_("FollowDirection"));
        }
        if (compound.m_128441_("PivotOffsetX")) {
            this.setPivotOffsetX(compound.m_128457_("PivotOffsetX"));
        }
        if (compound.m_128441_("PivotOffsetZ")) {
            this.setPivotOffsetZ(compound.m_128457_("PivotOffsetZ"));
        }
        if (compound.m_128441_("OuterAlpha")) {
            this.setOuterAlpha(compound.m_128457_("OuterAlpha"));
        }
        if (compound.m_128441_("InnerAlpha")) {
            this.setInnerAlpha(compound.m_128457_("InnerAlpha"));
        }
        if (compound.m_128403_("Owner")) {
            this.ownerUUID = compound.m_128342_("Owner");
        }
        if (compound.m_128441_("FadeIn")) {
            this.setFadeIn(compound.m_128471_("FadeIn"));
        }
        if (compound.m_128441_("FadeOut")) {
            this.setFadeOut(compound.m_128471_("FadeOut"));
        }
        if (compound.m_128441_("FixedYaw")) {
            this.setFixedYaw(compound.m_128457_("FixedYaw"));
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // Remove when duration expires
        if (this.f_19797_ >= this.getDuration()) {
            // Removal happens when age reaches the duration, for example at age 100 with the
            // default duration of 100, and the return skips following and the velocity reset for
            // that update.
            this.m_146870_();
            return;
        }
        
        // Following moves the marker only while the owner resolves and is alive; if not, it stays
        // where it last was until it expires. When not following, the fixed yaw is applied again
        // on each update unless direction following is on, in which case yaw is left as it is.
        if (shouldFollowOwner()) {
            Entity owner = this.getOwner();
            if (owner != null && owner.m_6084_()) {
                updatePositionAndRotation(owner);
            }
        } else if (!shouldFollowDirection()) {
            // Ensure we use our fixed yaw
            float locked = getFixedYaw();
            this.m_146922_(locked);
            this.f_19859_ = locked;
        }
        
        // Reset velocity to ensure no movement
        this.m_20334_(0.0, 0.0, 0.0);
    }
    
    // Helper method to update position and rotation to avoid code duplication
    private void updatePositionAndRotation(Entity owner) {
        // Follow owner with optional direction following
        float pivotX = this.getPivotOffsetX();
        float pivotZ = this.getPivotOffsetZ();
        
        // In direction mode the yaw moves 30% of the difference returned by m_14177_ on each call;
        // for example, at current yaw 0 and owner yaw 90 the new yaw is 27.
        if (shouldFollowDirection()) {
            // Update rotation to follow the owner's yaw
            float targetYaw = owner.m_146908_();
            // The previous yaw is captured before m_146922_ changes the current one, so the old
            // and new values span just this one step.
            this.f_19859_ = this.m_146908_();
            float currentYaw = this.m_146908_();
            
            // Smoothly interpolate between current rotation and target rotation
            float yawDiff = Mth.m_14177_(targetYaw - currentYaw);
            float newYaw = currentYaw + yawDiff * 0.3f; // Adjust the 0.3f value to control rotation smoothing
            
            this.m_146922_(newYaw);
            
            // Calculate rotated offset
            float radians = newYaw * ((float)Math.PI / 180F);
            double cos = Math.cos(radians);
            double sin = Math.sin(radians);
            
            // Turns the pivot, with X as side and Z as forward, by the new yaw. For example, pivot
            // (0, 2) at yaw 90 gives cos 0 and sin 1, so rotatedX = -2 and rotatedZ = 0.
            double rotatedX = pivotX * cos - pivotZ * sin;
            double rotatedZ = pivotX * sin + pivotZ * cos;
            
            // Apply rotated offset
            double targetX = owner.m_20185_() + rotatedX;
            double targetY = owner.m_20186_();
            double targetZ = owner.m_20189_() + rotatedZ;
            
            // Smooth position updates
            double smoothX = Mth.m_14139_(0.7, this.m_20185_(), targetX);
            double smoothY = Mth.m_14139_(0.7, this.m_20186_(), targetY);
            double smoothZ = Mth.m_14139_(0.7, this.m_20189_(), targetZ);
            
            this.m_6034_(smoothX, smoothY, smoothZ);
            
            // Smoothly update interpolation values
            this.f_19854_ = Mth.m_14139_(0.7, this.f_19854_, owner.f_19854_ + rotatedX);
            // The previous-position fields are pulled toward the owner's matching fields plus the
            // same offset; Y takes no offset, so the marker stays at the owner's height.
            this.f_19855_ = Mth.m_14139_(0.7, this.f_19855_, owner.f_19855_);
            this.f_19856_ = Mth.m_14139_(0.7, this.f_19856_, owner.f_19856_ + rotatedZ);
        } else {
            // Without direction following the pivot is added in world axes and is not rotated, so
            // pivot (0, 2) always sits 2 units toward +Z from the owner, whichever way the owner
            // faces.
            double targetX = owner.m_20185_() + pivotX;
            double targetY = owner.m_20186_();
            double targetZ = owner.m_20189_() + pivotZ;
            
            // Smooth position updates
            double smoothX = Mth.m_14139_(0.7, this.m_20185_(), targetX);
            double smoothY = Mth.m_14139_(0.7, this.m_20186_(), targetY);
            double smoothZ = Mth.m_14139_(0.7, this.m_20189_(), targetZ);
            
            this.m_6034_(smoothX, smoothY, smoothZ);
            
            // Smoothly update interpolation values
            this.f_19854_ = Mth.m_14139_(0.7, this.f_19854_, owner.f_19854_ + pivotX);
            this.f_19855_ = Mth.m_14139_(0.7, this.f_19855_, owner.f_19855_);
            this.f_19856_ = Mth.m_14139_(0.7, this.f_19856_, owner.f_19856_ + pivotZ);
        }
    }

    // Setters and getters
    public void setLength(float length) {
        // Negative lengths, and negative widths below, are stored as 0; there is no upper bound.
        this.m_20088_().m_135381_(DATA_LENGTH, Math.max(0, length));
    }

    public float getLength() {
        return this.m_20088_().m_135370_(DATA_LENGTH);
    }

    public void setWidth(float width) {
        this.m_20088_().m_135381_(DATA_WIDTH, Math.max(0, width));
    }

    public float getWidth() {
        return this.m_20088_().m_135370_(DATA_WIDTH);
    }

    public void setColor(int hexColor) {
        this.m_20088_().m_135381_(DATA_COLOR, hexColor);
    }

    public int getColor() {
        return this.m_20088_().m_135370_(DATA_COLOR);
    }

    public float[] getRGBColor() {
        int color = getColor();
        // Splits 0xRRGGBB into floats from 0 to 1 and ignores any bits above the low 24. For
        // example, 0x336699 gives {0.2, 0.4, 0.6}.
        float r = ((color >> 16) & 0xFF) / 255.0f;
        float g = ((color >> 8) & 0xFF) / 255.0f;
        float b = (color & 0xFF) / 255.0f;
        return new float[] { r, g, b };
    }

    public void setDuration(int duration) {
        // Holding the duration at 1 or more keeps the age/duration divisions in getFadeMultiplier
        // and the renderer from dividing by zero.
        this.m_20088_().m_135381_(DATA_DURATION, Math.max(1, duration));
    }

    public int getDuration() {
        return this.m_20088_().m_135370_(DATA_DURATION);
    }

    public void setOuterAlpha(float alpha) {
        // Both alphas are clamped to the range 0 to 1 as they are stored.
        this.m_20088_().m_135381_(DATA_OUTER_ALPHA, Mth.m_14036_(alpha, 0.0f, 1.0f));
    }

    public float getOuterAlpha() {
        return this.m_20088_().m_135370_(DATA_OUTER_ALPHA);
    }

    public void setInnerAlpha(float alpha) {
        this.m_20088_().m_135381_(DATA_INNER_ALPHA, Mth.m_14036_(alpha, 0.0f, 1.0f));
    }

    public float getInnerAlpha() {
        return this.m_20088_().m_135370_(DATA_INNER_ALPHA);
    }

    public void setFollowOwner(boolean follow) {
        this.m_20088_().m_135381_(DATA_FOLLOW_OWNER, follow);
    }

    public boolean shouldFollowOwner() {
        return this.m_20088_().m_135370_(DATA_FOLLOW_OWNER);
    }

    public void setFollowDirection(boolean follow) {
        this.m_20088_().m_135381_(DATA_FOLLOW_DIRECTION, follow);
    }

    public boolean shouldFollowDirection() {
        return this.m_20088_().m_135370_(DATA_FOLLOW_DIRECTION);
    }

    public void setPivotOffsetX(float offset) {
        this.m_20088_().m_135381_(DATA_PIVOT_OFFSET_X, offset);
    }

    public float getPivotOffsetX() {
        return this.m_20088_().m_135370_(DATA_PIVOT_OFFSET_X);
    }

    public void setPivotOffsetZ(float offset) {
        this.m_20088_().m_135381_(DATA_PIVOT_OFFSET_Z, offset);
    }

    public float getPivotOffsetZ() {
        return this.m_20088_().m_135370_(DATA_PIVOT_OFFSET_Z);
    }
    
    // Fade in/out controls
    public void setFadeIn(boolean fadeIn) {
        this.m_20088_().m_135381_(DATA_FADE_IN, fadeIn);
    }
    
    public boolean shouldFadeIn() {
        return this.m_20088_().m_135370_(DATA_FADE_IN);
    }
    
    public void setFadeOut(boolean fadeOut) {
        this.m_20088_().m_135381_(DATA_FADE_OUT, fadeOut);
    }
    
    public boolean shouldFadeOut() {
        return this.m_20088_().m_135370_(DATA_FADE_OUT);
    }
    
    // Calculate fade factor based on tick count and duration
    public float getFadeMultiplier(float partialTick) {
        float age = f_19797_ + partialTick;
        float duration = getDuration();
        // Example with duration 100 and both fades on: age 5 gives progress 0.05 and factor 0.5,
        // age 97 gives progress 0.97 and factor 0.6, and anything between 0.1 and 0.95 gives 1. A
        // progress above 1 makes the fade-out term negative, and the final clamp turns that into
        // 0.
        float progress = age / duration;
        float fadeMultiplier = 1.0f;
        
        if (shouldFadeIn() && progress < 0.1f) {
            fadeMultiplier *= progress / 0.1f; // Fade in during first 10%
        }
        
        if (shouldFadeOut() && progress > 0.95f) {
            fadeMultiplier *= (1.0f - progress) / 0.05f; // Fade out during last 5%
        }
        
        return Mth.m_14036_(fadeMultiplier, 0.0f, 1.0f);
    }
    
    // Owner tracking methods
    public void setOwner(@Nullable Entity owner) {
        // A null owner is ignored, so any earlier owner and its UUID stay in place.
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
            this.cachedOwner = owner;
        }
    }
    
    @Nullable
    public Entity getOwner() {
        // With no live cached owner on the client, this returns null, because the UUID lookup runs
        // only on a ServerLevel. Whatever m_8791_ returns, null included, is cached and returned.
        if (this.cachedOwner != null && this.cachedOwner.m_6084_()) {
            return this.cachedOwner;
        } else if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel) {
            this.cachedOwner = ((ServerLevel)this.m_9236_()).m_8791_(this.ownerUUID);
            return this.cachedOwner;
        }
        return null;
    }
    
    @Nullable
    public UUID getOwnerUUID() {
        return this.ownerUUID;
    }

    // Convenience methods
    public void setDimensions(float length, float width) {
        setLength(length);
        setWidth(width);
    }

    public void setAlpha(float outerAlpha, float innerAlpha) {
        setOuterAlpha(outerAlpha);
        setInnerAlpha(innerAlpha);
    }

    public void setOwnerBehavior(boolean followOwner, boolean followDirection) {
        setFollowOwner(followOwner);
        setFollowDirection(followDirection);
    }

    public void setPivotOffset(float forward, float side) {
        // The arguments come as forward then side and map to Z then X, matching
        // updatePositionAndRotation, where Z is the unrotated forward axis.
        setPivotOffsetZ(forward);
        setPivotOffsetX(side);
    }
    
    public void setFading(boolean fadeIn, boolean fadeOut) {
        setFadeIn(fadeIn);
        setFadeOut(fadeOut);
    }

    // Helper methods for controlling entity behavior
    public void setFixedYaw(float yaw) {
        // Besides the synched value, this sets the live yaw and the previous yaw, so a new fixed
        // yaw shows at once without an interpolated turn.
        this.m_20088_().m_135381_(DATA_FIXED_YAW, yaw);
        this.m_146922_(yaw);
        this.f_19859_ = yaw;  // Also set the old rotation value to maintain consistency
    }

    public float getFixedYaw() {
        return this.m_20088_().m_135370_(DATA_FIXED_YAW);
    }

    // Keep the current position when dimensions are refreshed
    @Override
    public void m_6210_() {
        // The three coordinates are read before the superclass call and written back with m_6034_
        // afterward.
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        super.m_6210_();
        this.m_6034_(x, y, z);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    // No physical interactions
    @Override
    public boolean m_5829_() {
        return false;
    }
    
    // Override to ensure we're not affected by fluids
    @Override
    public boolean isPushedByFluid(FluidType type) {
        return false;
    }

    @Override
    public boolean m_6060_() {
        return false;
    }

    @Override
    public boolean m_6128_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }
}
