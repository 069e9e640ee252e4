/*
 * Defines a marker entity that marks a circular attack area at a point for a set number of steps.
 * Radius, color, duration, the two alpha levels and the follow, reverse and fade flags live in
 * synched entity data, and the renderer reads them back through the getters. The same values, plus
 * f_19797_ as Age and the owner UUID, are written to and read from keyed NBT. createIndicator
 * builds, configures and adds an instance to the level. m_8119_ ends the entity with m_146870_
 * once f_19797_ reaches the duration; before that, if following is on, it moves the entity to the
 * owner found by getOwner.
 */
package com.ralberex.traveloptics.entity.visual.attack_indicator;

import com.ralberex.traveloptics.init.TravelopticsEntities;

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

public class AttackIndicatorRadiusEntity extends Entity {

    /**
     * Each accessor registered here gets its starting value in m_8097_ and is written through the
     * setters below, which apply any clamping.
     */
    private static final EntityDataAccessor<Float> DATA_RADIUS = SynchedEntityData.m_135353_(AttackIndicatorRadiusEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_COLOR = SynchedEntityData.m_135353_(AttackIndicatorRadiusEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_DURATION = SynchedEntityData.m_135353_(AttackIndicatorRadiusEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_FOLLOW_OWNER = SynchedEntityData.m_135353_(AttackIndicatorRadiusEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_REVERSE = SynchedEntityData.m_135353_(AttackIndicatorRadiusEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Float> DATA_OUTER_ALPHA = SynchedEntityData.m_135353_(AttackIndicatorRadiusEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_INNER_ALPHA = SynchedEntityData.m_135353_(AttackIndicatorRadiusEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_FADE_IN = SynchedEntityData.m_135353_(AttackIndicatorRadiusEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_FADE_OUT = SynchedEntityData.m_135353_(AttackIndicatorRadiusEntity.class, EntityDataSerializers.f_135035_);

    // Owner tracking
    @Nullable
    private UUID ownerUUID;
    /**
     * Live reference to the owner, never saved; after a load only ownerUUID comes back, and
     * getOwner fills this in again on a ServerLevel.
     */
    @Nullable
    private Entity cachedOwner;

    public AttackIndicatorRadiusEntity(EntityType<? extends AttackIndicatorRadiusEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.f_19850_ = false;
        this.f_19811_ = true;
    }

    /**
     * The instance is returned after m_7967_, so callers set follow, reverse, alpha or fading on
     * the returned object; those values also go through synched data. A null owner leaves
     * ownerUUID unset, so following then has nothing to track.
     */
    public static AttackIndicatorRadiusEntity createIndicator(Level level, double x, double y, double z, @Nullable Entity owner, float radius, int duration, int color) {
        AttackIndicatorRadiusEntity indicator = new AttackIndicatorRadiusEntity(TravelopticsEntities.ATTACK_INDICATOR_RADIUS.get(), level);

        indicator.m_6034_(x, y, z);
        indicator.setRadius(radius);
        indicator.setDuration(duration);
        indicator.setColor(color);

        if (owner != null) {
            indicator.setOwner(owner);
        }

        level.m_7967_(indicator);
        return indicator;
    }

    @Override
    protected void m_8097_() {
        this.m_20088_().m_135372_(DATA_RADIUS, 3.0f);
        this.m_20088_().m_135372_(DATA_COLOR, 0xFF0000);
        this.m_20088_().m_135372_(DATA_DURATION, 100);
        this.m_20088_().m_135372_(DATA_FOLLOW_OWNER, false);
        this.m_20088_().m_135372_(DATA_REVERSE, false);
        this.m_20088_().m_135372_(DATA_OUTER_ALPHA, 0.2f);
        this.m_20088_().m_135372_(DATA_INNER_ALPHA, 0.35f);
        this.m_20088_().m_135372_(DATA_FADE_IN, false);
        this.m_20088_().m_135372_(DATA_FADE_OUT, false);
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        // cachedOwner is not stored, and Owner is written only when a UUID is known, which is why
        // the load side checks for it before reading.
        compound.m_128405_("Age", this.f_19797_);
        compound.m_128405_("Duration", this.getDuration());
        compound.m_128350_("Radius", this.getRadius());
        compound.m_128405_("Color", this.getColor());
        compound.m_128379_("FollowOwner", this.shouldFollowOwner());
        compound.m_128379_("Reverse", this.isReverse());
        compound.m_128350_("OuterAlpha", this.getOuterAlpha());
        compound.m_128350_("InnerAlpha", this.getInnerAlpha());

        if (this.ownerUUID != null) {
            compound.m_128362_("Owner", this.ownerUUID);
        }

        compound.m_128379_("FadeIn", this.shouldFadeIn());
        compound.m_128379_("FadeOut", this.shouldFadeOut());
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // Age is read with no presence check, unlike every key below. Each other value is applied
        // only if its key exists, so a missing key keeps the m_8097_ default. Values pass through
        // the setters, so a saved Duration of 0 loads as 1 and an OuterAlpha of 1.7 loads as 1.0.
        this.f_19797_ = compound.m_128451_("Age");
        if (compound.m_128441_("Duration")) this.setDuration(compound.m_128451_("Duration"));
        if (compound.m_128441_("Radius")) this.setRadius(compound.m_128457_("Radius"));
        if (compound.m_128441_("Color")) this.setColor(compound.m_128451_("Color"));
        if (compound.m_128441_("FollowOwner")) this.setFollowOwner(compound.m_128471_("FollowOwner"));
        if (compound.m_128441_("Reverse")) this.setReverse(compound.m_128471_("Reverse"));

        if (compound.m_128441_("OuterAlpha")) this.setOuterAlpha(compound.m_128457_("OuterAlpha"));
        if (compound.m_128441_("InnerAlpha")) this.setInnerAlpha(compound.m_128457_("InnerAlpha"));

        // Owner is tested with m_128403_ rather than m_128441_. Only the UUID is restored;
        // cachedOwner stays null until getOwner resolves it.
        if (compound.m_128403_("Owner")) {
            this.ownerUUID = compound.m_128342_("Owner");
        }

        if (compound.m_128441_("FadeIn")) this.setFadeIn(compound.m_128471_("FadeIn"));
        if (compound.m_128441_("FadeOut")) this.setFadeOut(compound.m_128471_("FadeOut"));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // With duration 100, this branch is taken once f_19797_ reaches 100, and the return skips
        // the follow and motion steps on that call.
        if (this.f_19797_ >= this.getDuration()) {
            this.m_146870_();
            return;
        }

        // Follow owner if enabled
        if (this.shouldFollowOwner()) {
            Entity owner = getOwner();
            // getOwner can return a cached or looked-up entity that fails m_6084_, so it is tested
            // again here. If the owner is null or fails the test, the indicator stays where it is.
            if (owner != null && owner.m_6084_()) {
                this.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
            }
        }

        // No movement
        this.m_20334_(0.0, 0.0, 0.0);
    }

    public void setRadius(float radius) {
        // Negative radii are stored as 0; for example, -2 becomes 0.
        this.m_20088_().m_135381_(DATA_RADIUS, Math.max(0, radius));
    }

    public float getRadius() {
        return this.m_20088_().m_135370_(DATA_RADIUS);
    }

    public void setColor(int hexColor) {
        // Stored as given, with no masking. getRGBColor reads only the low 24 bits, so anything in
        // the top byte has no effect on the drawn color.
        this.m_20088_().m_135381_(DATA_COLOR, hexColor);
    }

    public int getColor() {
        return this.m_20088_().m_135370_(DATA_COLOR);
    }

    /**
     * Splits packed 0xRRGGBB into 0–1 floats. For 0x3366CC this gives 0x33/255 = 0.2, 0x66/255 =
     * 0.4 and 0xCC/255 = 0.8.
     */
    public float[] getRGBColor() {
        int color = getColor();
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        return new float[]{r, g, b};
    }

    public void setDuration(int duration) {
        // Kept at 1 or more, so the divisions in getFadeMultiplier and the renderer never use a
        // zero divisor; both setDuration(0) and setDuration(-5) store 1.
        this.m_20088_().m_135381_(DATA_DURATION, Math.max(1, duration));
    }

    public int getDuration() {
        return this.m_20088_().m_135370_(DATA_DURATION);
    }

    // Alpha methods
    public void setOuterAlpha(float alpha) {
        // Clamped to 0–1, so 1.4 stores 1.0 and -0.3 stores 0.0. The renderer multiplies the
        // stored value by the fade multiplier.
        this.m_20088_().m_135381_(DATA_OUTER_ALPHA, Mth.m_14036_(alpha, 0.0f, 1.0f));
    }

    public float getOuterAlpha() {
        return this.m_20088_().m_135370_(DATA_OUTER_ALPHA);
    }

    public void setInnerAlpha(float alpha) {
        // Uses the same 0–1 clamp; this alpha colors the animated fill or ring, while the outer
        // alpha colors the static background disc.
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

    /**
     * Read only by the renderer: when true it draws a ring whose inner edge moves inward from the
     * rim, instead of a disc growing from the centre.
     */
    public void setReverse(boolean reverse) {
        this.m_20088_().m_135381_(DATA_REVERSE, reverse);
    }

    public boolean isReverse() {
        return this.m_20088_().m_135370_(DATA_REVERSE);
    }

    public void setOwner(@Nullable Entity owner) {
        // A null argument is ignored, so this cannot clear an owner that is already set. The UUID
        // is what survives saving; the reference is only a shortcut.
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
            this.cachedOwner = owner;
        }
    }

    @Nullable
    public Entity getOwner() {
        // A cached owner that passes m_6084_ is returned directly. Otherwise, on a ServerLevel
        // with a known UUID, m_8791_ is asked and whatever it returns replaces the cache. On any
        // other level this returns null, so following has no effect there.
        if (this.cachedOwner != null && this.cachedOwner.m_6084_()) {
            return this.cachedOwner;
        } else if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.cachedOwner = serverLevel.m_8791_(this.ownerUUID);
            return this.cachedOwner;
        }
        return null;
    }

    @Nullable
    public UUID getOwnerUUID() {
        return this.ownerUUID;
    }

    // Fading methods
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

    /**
     * Calculate the current fade multiplier based on age and fade settings
     * @param partialTick Partial tick for smooth transitions
     * @return Fade multiplier between 0.0 and 1.0
     */
    public float getFadeMultiplier(float partialTick) {
        // Adding partialTick gives an age between steps, so the fade changes smoothly between
        // steps.
        float age = this.f_19797_ + partialTick;
        float duration = this.getDuration();
        float progress = age / duration;

        float fadeMultiplier = 1.0f;

        // Fade in for first 10% of duration
        if (this.shouldFadeIn() && progress < 0.1f) {
            // With duration 100 and fade-in on, age 5 gives progress 0.05 and a factor of 0.05 /
            // 0.1 = 0.5. From progress 0.1 on, this factor is not applied.
            fadeMultiplier *= (progress / 0.1f);
        }

        // Fade out for last 5% of duration
        if (this.shouldFadeOut() && progress > 0.95f) {
            // With duration 100 and fade-out on, age 97 gives progress 0.97 and (1 - 0.97) / 0.05
            // = 0.6. Past progress 1 the value turns negative and the clamp below lifts it to 0.
            // The two windows do not overlap, so at most one factor applies at a time.
            fadeMultiplier *= ((1.0f - progress) / 0.05f);
        }

        return Mth.m_14036_(fadeMultiplier, 0.0f, 1.0f);
    }

    /**
     * Each value still passes its own 0–1 clamp.
     */
    public void setAlpha(float outerAlpha, float innerAlpha) {
        this.setOuterAlpha(outerAlpha);
        this.setInnerAlpha(innerAlpha);
    }

    public void setFading(boolean fadeIn, boolean fadeOut) {
        this.setFadeIn(fadeIn);
        this.setFadeOut(fadeOut);
    }

    // Keep the position unchanged across the superclass call
    @Override
    public void m_6210_() {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        super.m_6210_();
        this.m_6034_(x, y, z);
    }

    // Disable normal entity features via Entity overrides
    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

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
