/*
 * Keeps a stationary entity alive for a synced number of ticks and exposes the radius, color and
 * open/close ramps a renderer can use for a portal visual. Radius, duration and color live in
 * synced entity data, so values set through the setters are shared with clients. Each tick removes
 * the entity once its age reaches the duration and otherwise zeroes its motion. The scale and
 * alpha helpers map age plus the partial tick to a rise over the first ten ticks and a fall over
 * the last ten, holding 1 in between. The owner is kept as a UUID for saving and as a cached
 * reference.
 */
package com.ralberex.traveloptics.entity.visual.end_portal_visual;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidType;

public class EndPortalVisualEntity extends Entity {

    private static final EntityDataAccessor<Float> DATA_RADIUS = SynchedEntityData.m_135353_(EndPortalVisualEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_DURATION = SynchedEntityData.m_135353_(EndPortalVisualEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_COLOR = SynchedEntityData.m_135353_(EndPortalVisualEntity.class, EntityDataSerializers.f_135028_);

    private static final int OPEN_DURATION = 10;
    private static final int CLOSE_DURATION = 10;

    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;

    public EndPortalVisualEntity(EntityType<? extends EndPortalVisualEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.f_19850_ = false;
        this.f_19811_ = true;
    }

    @Override
    protected void m_8097_() {
        // Defaults apply until a setter or a load overrides them: radius 8, a 200-tick lifetime
        // and color 0x00CCFF.
        this.m_20088_().m_135372_(DATA_RADIUS, 8.0f);
        this.m_20088_().m_135372_(DATA_DURATION, 200);
        this.m_20088_().m_135372_(DATA_COLOR, 0x00CCFF);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The age is compared with the duration after the parent tick, so a duration of 200
        // removes the entity on the tick its age reaches 200.
        if (this.f_19797_ >= this.getDuration()) {
            this.m_146870_();
            return;
        }
        this.m_20334_(0, 0, 0);
    }

    /**
     * Quadratic ease: with duration 200, age 5 gives (5/10)^2 = 0.25, and age 195 gives (5/10)^2 =
     * 0.25 on the way out. The opening branch is checked first, so it wins when the duration is
     * shorter than both windows.
     */
    public float getScaleMultiplier(float partialTicks) {
        float age = (float) this.f_19797_ + partialTicks;
        float duration = (float) this.getDuration();

        if (age < (float) OPEN_DURATION) {
            float progress = age / (float) OPEN_DURATION;
            return progress * progress;
        } else if (age > duration - (float) CLOSE_DURATION) {
            float remaining = duration - age;
            float progress = remaining / (float) CLOSE_DURATION;
            return progress * progress;
        } else {
            return 1.0f;
        }
    }

    /**
     * Linear version of the same ramps, clamped to 0..1: age 5 gives 0.5.
     */
    public float getAlphaMultiplier(float partialTicks) {
        float age = (float) this.f_19797_ + partialTicks;
        float duration = (float) this.getDuration();

        if (age < (float) OPEN_DURATION) {
            return Mth.m_14036_(age / (float) OPEN_DURATION, 0.0f, 1.0f);
        } else if (age > duration - (float) CLOSE_DURATION) {
            float remaining = duration - age;
            return Mth.m_14036_(remaining / (float) CLOSE_DURATION, 0.0f, 1.0f);
        } else {
            return 1.0f;
        }
    }

    /**
     * Radius is clamped to at least 0 and duration to at least 1, so the entity lives at least one
     * tick.
     */
    public void setRadius(float radius) { this.m_20088_().m_135381_(DATA_RADIUS, Math.max(0.0f, radius)); }
    public float getRadius() { return this.m_20088_().m_135370_(DATA_RADIUS); }
    public void setDuration(int duration) { this.m_20088_().m_135381_(DATA_DURATION, Math.max(1, duration)); }
    public int getDuration() { return this.m_20088_().m_135370_(DATA_DURATION); }
    public void setColor(int intHex) { this.m_20088_().m_135381_(DATA_COLOR, intHex); }
    public int getColor() { return this.m_20088_().m_135370_(DATA_COLOR); }

    /**
     * Unpacks 0xRRGGBB into 0..1 floats: 0x00CCFF gives 0, 0.8 and 1.0.
     */
    public float getColorR() { return ((getColor() >> 16) & 0xFF) / 255f; }
    public float getColorG() { return ((getColor() >> 8) & 0xFF) / 255f; }
    public float getColorB() { return (getColor() & 0xFF) / 255f; }

    /**
     * A null owner leaves any earlier owner in place.
     */
    public void setOwner(@Nullable Entity owner) {
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
            this.cachedOwner = owner;
        }
    }

    /**
     * Only the cached reference is returned; after a load the UUID is restored but this stays
     * null.
     */
    @Nullable public Entity getOwner() { return this.cachedOwner; }

    @Override
    protected void m_7380_(CompoundTag compound) {
        compound.m_128405_("Age", this.f_19797_);
        compound.m_128405_("Duration", this.getDuration());
        compound.m_128350_("Radius", this.getRadius());
        compound.m_128405_("Color", this.getColor());
        if (this.ownerUUID != null) compound.m_128362_("Owner", this.ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // Age is read whether or not the key exists. The other keys are applied only when present,
        // going through the setters so their clamps hold.
        this.f_19797_ = compound.m_128451_("Age");
        if (compound.m_128441_("Duration")) this.setDuration(compound.m_128451_("Duration"));
        if (compound.m_128441_("Radius")) this.setRadius(compound.m_128457_("Radius"));
        if (compound.m_128441_("Color")) this.setColor(compound.m_128451_("Color"));
        if (compound.m_128403_("Owner")) this.ownerUUID = compound.m_128342_("Owner");
    }

    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_5829_() { return false; }
    @Override public boolean isPushedByFluid(FluidType type) { return false; }
    @Override public boolean m_6060_() { return false; }
    @Override public boolean m_6128_() { return true; }
    @Override public boolean m_6087_() { return false; }
}
