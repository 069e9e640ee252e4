/*
 * Spawns a short-lived warning beam entity that can track an owner and clips its drawn length
 * against the world. The full constructor sets the synced data, places the beam at the owner's
 * anchor and copies the owner's rotation. Each tick, the beam expires once its age reaches the
 * duration, re-anchors to the owner and eases towards the owner's facing, then on the server
 * raycasts blocks and entities. The raycast's shortest hit is written to synced data that clients
 * read through getEffectiveLength. Only the owner UUID and the spawn rotation live outside synced
 * data, and both are saved and loaded with the rest.
 */
package com.ralberex.traveloptics.entity.visual.attack_indicator;

import com.ralberex.traveloptics.init.TravelopticsEntities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.network.NetworkHooks;

/**
 * A purely visual entity that shows a beam warning of an incoming attack.
 *
 * <ul>
 *   <li>It can follow its owner's position (at an anchor offset) and ease
 *       towards the owner's facing direction.</li>
 *   <li>On the server, the beam is cast against blocks (via {@link ClipContext}
 *       with {@link ClipContext.Block#COLLIDER}) and entities, and the shorter
 *       distance is synced as the effective length.</li>
 *   <li>It removes itself once its duration has elapsed.</li>
 * </ul>
 */
public class AttackIndicatorLaserEntity extends Entity {

    /**
     * Each setting lives in synced entity data, so values set on the server reach clients
     * automatically; the setters clamp length, width, duration, alpha and flash start before
     * storing.
     */
    private static final EntityDataAccessor<Float>   DATA_LENGTH          = SynchedEntityData.m_135353_(AttackIndicatorLaserEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   DATA_WIDTH           = SynchedEntityData.m_135353_(AttackIndicatorLaserEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_COLOR           = SynchedEntityData.m_135353_(AttackIndicatorLaserEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_DURATION        = SynchedEntityData.m_135353_(AttackIndicatorLaserEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float>   DATA_ALPHA           = SynchedEntityData.m_135353_(AttackIndicatorLaserEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_FOLLOW_OWNER    = SynchedEntityData.m_135353_(AttackIndicatorLaserEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_FOLLOW_DIR      = SynchedEntityData.m_135353_(AttackIndicatorLaserEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float>   DATA_ANCHOR_X        = SynchedEntityData.m_135353_(AttackIndicatorLaserEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   DATA_ANCHOR_Y        = SynchedEntityData.m_135353_(AttackIndicatorLaserEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   DATA_ANCHOR_Z        = SynchedEntityData.m_135353_(AttackIndicatorLaserEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_USE_EYE_HEIGHT  = SynchedEntityData.m_135353_(AttackIndicatorLaserEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float>   DATA_FLASH_START     = SynchedEntityData.m_135353_(AttackIndicatorLaserEntity.class, EntityDataSerializers.f_135029_);

    /** Beam length after the server-side raycast; -1 until it has been computed. */
    private static final EntityDataAccessor<Float>   DATA_EFFECTIVE_LENGTH = SynchedEntityData.m_135353_(AttackIndicatorLaserEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Only the UUID is saved; the cached reference is rebuilt on demand by getOwner after loading.
     */
    @Nullable private UUID   ownerUUID;
    @Nullable private Entity cachedOwner;

    // Owner's rotation at spawn; only saved and loaded.
    private float fixedYaw   = 0f;
    private float fixedPitch = 0f;

    /**
     * Every instance passes through this constructor, including the full one below, so the flags
     * set here apply however the beam was created.
     */
    public AttackIndicatorLaserEntity(EntityType<? extends AttackIndicatorLaserEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.f_19850_ = false;
    }

    /**
     * The anchor offset is added on the world axes, not rotated by the owner's yaw, so an offset
     * of (1,0,0) is always one block towards +X whichever way the owner faces.
     */
    public AttackIndicatorLaserEntity(Level level, @Nullable LivingEntity owner,
                                      float length, float width, int color, float alpha, int duration,
                                      boolean followOwner, boolean followDirection,
                                      float anchorOffsetX, float anchorOffsetY, float anchorOffsetZ,
                                      boolean useEyeHeight, float flashStartProgress) {
        this(TravelopticsEntities.ATTACK_INDICATOR_LASER.get(), level);
        this.setLength(length);
        this.setWidth(width);
        this.setColor(color);
        this.setAlpha(alpha);
        this.setDuration(duration);
        this.setFollowOwner(followOwner);
        this.setFollowDirection(followDirection);
        this.setAnchorOffset(anchorOffsetX, anchorOffsetY, anchorOffsetZ);
        this.setUseEyeHeight(useEyeHeight);
        this.setFlashStart(flashStartProgress);
        // With a null owner the beam keeps its default position and rotation and has nothing to
        // follow.
        if (owner != null) {
            this.setOwner(owner);
            double startY = useEyeHeight ? owner.m_20188_() : owner.m_20186_();
            this.m_6034_(owner.m_20185_() + anchorOffsetX, startY + anchorOffsetY, owner.m_20189_() + anchorOffsetZ);
            fixedYaw   = owner.m_146908_();
            fixedPitch = owner.m_146909_();
            this.m_146922_(fixedYaw);
            this.m_146926_(fixedPitch);
        }
    }

    /**
     * The spawn packet comes from Forge's NetworkHooks, so clients can construct this entity type
     * on their side.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * These values stay in effect for any key missing when a saved beam is loaded.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_LENGTH,           10.0f);
        this.f_19804_.m_135372_(DATA_WIDTH,             0.15f);
        this.f_19804_.m_135372_(DATA_COLOR,        0xFF0000);
        this.f_19804_.m_135372_(DATA_DURATION,          60);
        this.f_19804_.m_135372_(DATA_ALPHA,             0.7f);
        this.f_19804_.m_135372_(DATA_FOLLOW_OWNER,      true);
        this.f_19804_.m_135372_(DATA_FOLLOW_DIR,        true);
        this.f_19804_.m_135372_(DATA_ANCHOR_X,          0.0f);
        this.f_19804_.m_135372_(DATA_ANCHOR_Y,          0.0f);
        this.f_19804_.m_135372_(DATA_ANCHOR_Z,          0.0f);
        this.f_19804_.m_135372_(DATA_USE_EYE_HEIGHT,    true);
        this.f_19804_.m_135372_(DATA_FLASH_START,       0.85f);
        this.f_19804_.m_135372_(DATA_EFFECTIVE_LENGTH, -1.0f); // -1 = fall back to getLength()
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The lifetime check comes before following and raycasting, so an expired beam does no
        // further work; at the default 60 ticks the beam lasts about three seconds at 20 ticks per
        // second.
        if (this.f_19797_ >= getDuration()) {
            this.m_146870_();
            return;
        }

        if (shouldFollowOwner()) {
            Entity owner = getOwner();
            // If the owner is dead or cannot be resolved, the beam stops moving at its last pose
            // but still raycasts and still expires on schedule.
            if (owner != null && owner.m_6084_()) {
                // A non-living owner, possible after a UUID lookup, has no eye height here, so its
                // feet Y is used instead.
                double baseY = (shouldUseEyeHeight() && owner instanceof LivingEntity le)
                        ? le.m_20188_() : owner.m_20186_();
                this.m_6034_(
                        owner.m_20185_() + getAnchorX(),
                        baseY            + getAnchorY(),
                        owner.m_20189_() + getAnchorZ()
                );

                // Follow the owner's previous position too, so interpolation
                // between ticks matches the owner's movement.
                this.f_19854_ = owner.f_19854_ + getAnchorX();
                this.f_19855_ = owner.f_19855_ + getAnchorY();
                this.f_19856_ = owner.f_19856_ + getAnchorZ();

                if (shouldFollowDirection()) {
                    // The old rotation is stored before easing so rendering can interpolate
                    // between last tick's angle and the new one.
                    this.f_19859_ = this.m_146908_();
                    this.f_19860_ = this.m_146909_();
                    // Ease 35% of the way towards the owner's rotation each tick.
                    float yawDelta   = Mth.m_14177_(owner.m_146908_() - this.m_146908_());
                    float pitchDelta = Mth.m_14177_(owner.m_146909_() - this.m_146909_());
                    this.m_146922_(this.m_146908_() + yawDelta * 0.35f);
                    this.m_146926_(this.m_146909_() + pitchDelta * 0.35f);
                }
            }
        }

        // Velocity is cleared each tick, so the beam's movement comes only from the owner-follow
        // step.
        this.m_20334_(0, 0, 0);

        // The effective length is computed on the server and synced to clients.
        if (!this.m_9236_().f_46443_) {
            performLengthRaycast();
        }
    }

    /**
     * Casts from the beam origin along its facing direction against blocks
     * (via {@link ClipContext.Block#COLLIDER}) and entities, and stores the
     * nearest hit distance (or the full length) in {@link #DATA_EFFECTIVE_LENGTH}.
     */
    private void performLengthRaycast() {
        // The beam direction is rebuilt from the entity's own rotation each tick, so the eased
        // follow rotation also decides where the length is measured.
        float yaw   = this.m_146908_();
        float pitch = this.m_146909_();
        float yawRad   = (float) Math.toRadians(yaw);
        float pitchRad = (float) Math.toRadians(pitch);

        // Minecraft's angle convention: yaw 0 points along +Z, yaw 90 along -X, and positive pitch
        // looks down. The vector is unit length, since its squared components sum to one; for
        // example, yaw 0 with pitch 0 gives (0,0,1).
        double dirX = -(Math.sin(yawRad) * Math.cos(pitchRad));
        double dirY = -Math.sin(pitchRad);
        double dirZ =  (Math.cos(yawRad) * Math.cos(pitchRad));

        float maxLen = getLength();

        // The cast starts at the entity position, which the follow step keeps on the owner's
        // anchor point.
        Vec3 start = new Vec3(this.m_20185_(), this.m_20186_(), this.m_20189_());
        Vec3 end   = start.m_82520_(dirX * maxLen, dirY * maxLen, dirZ * maxLen);

        // Block cast against collision shapes, ignoring fluids.
        BlockHitResult blockHit = this.m_9236_().m_45547_(new ClipContext(
                start, end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));

        float effectiveLen = maxLen;
        // A block hit shortens the beam to the distance from the start to the hit point; with no
        // hit, the full configured length stands.
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            effectiveLen = (float) blockHit.m_82450_().m_82554_(start);
        }

        // Entity cast — find the nearest living entity along this path.
        EntityHitResult entityHit = ProjectileUtil.m_37304_(
                this.m_9236_(), this, start, end,
                this.m_20191_().m_82363_(dirX * maxLen, dirY * maxLen, dirZ * maxLen).m_82400_(1.0),
                e -> e != this && e.m_6084_() && !(e instanceof AttackIndicatorLaserEntity)
        );
        if (entityHit != null) {
            // Length ends at the near face of the AABB, not the entity centre.
            AABB box = entityHit.m_82443_().m_20191_();
            float entityDist = (float) nearFaceDistance(start, dirX, dirY, dirZ, box);
            if (entityDist < effectiveLen) effectiveLen = entityDist;
        }

        // Written every server tick, so clients see the length change as the beam turns or things
        // move into its path.
        this.f_19804_.m_135381_(DATA_EFFECTIVE_LENGTH, effectiveLen);
    }

    /** Distance from {@code start} to the nearest face of {@code box} along {@code (dx,dy,dz)}. */
    private double nearFaceDistance(Vec3 start, double dx, double dy, double dz, AABB box) {
        // Each entry is the ray parameter where the beam meets one of the box's six planes. The
        // direction is unit length, so parameters are distances in blocks. The beam enters the
        // box at the largest of the per-axis near crossings.
        // Example: start x=0, direction (1,0,0), box x 3..4 gives 3 and 4 on x, so the result is
        // 3.
        double[] ts = {
            dx != 0 ? (box.f_82288_ - start.f_82479_) / dx : Double.MAX_VALUE,
            dx != 0 ? (box.f_82291_ - start.f_82479_) / dx : Double.MAX_VALUE,
            dy != 0 ? (box.f_82289_ - start.f_82480_) / dy : Double.MAX_VALUE,
            dy != 0 ? (box.f_82292_ - start.f_82480_) / dy : Double.MAX_VALUE,
            dz != 0 ? (box.f_82290_ - start.f_82481_) / dz : Double.MAX_VALUE,
            dz != 0 ? (box.f_82293_ - start.f_82481_) / dz : Double.MAX_VALUE
        };
        // Each axis pair is ordered with min so a negative direction still yields its near
        // crossing first; an axis the beam runs parallel to is skipped.
        double entry = -Double.MAX_VALUE;
        for (int i = 0; i < 6; i += 2) if (ts[i] != Double.MAX_VALUE) entry = Math.max(entry, Math.min(ts[i], ts[i + 1]));
        // A positive entry means the start lies outside the box in front of it. Zero or negative
        // means the start is on or inside the box, so the fallback is used instead.
        if (entry > 0) return entry;
        double best = Double.MAX_VALUE;
        // Otherwise only parameters above zero count, so planes behind the start or exactly at it
        // are ignored.
        for (double t : ts) if (t > 0 && t < best) best = t;
        // If no plane lies ahead of the start, the full configured length is returned, so the
        // entity cannot shorten the beam.
        return best == Double.MAX_VALUE ? getLength() : best;
    }

    // =========================================================================
    // Accessors
    // =========================================================================

    public float getLength()               { return this.f_19804_.m_135370_(DATA_LENGTH); }
    /**
     * Negative lengths are stored as 0, which keeps the stored length from reaching the -1 unset
     * marker used for the effective length.
     */
    public void  setLength(float v)        { this.f_19804_.m_135381_(DATA_LENGTH, Math.max(0, v)); }

    public float getWidth()                { return this.f_19804_.m_135370_(DATA_WIDTH); }
    public void  setWidth(float v)         { this.f_19804_.m_135381_(DATA_WIDTH, Math.max(0, v)); }

    public int   getColor()                { return this.f_19804_.m_135370_(DATA_COLOR); }
    public void  setColor(int v)           { this.f_19804_.m_135381_(DATA_COLOR, v); }

    /**
     * Splits a 0xRRGGBB colour into 0..1 channels; the alpha byte is ignored. For example,
     * 0x3366CC gives 51/255, 102/255 and 204/255, that is 0.2, 0.4 and 0.8.
     */
    public float[] getRGBColor() {
        int c = getColor();
        return new float[]{
                ((c >> 16) & 0xFF) / 255f,
                ((c >>  8) & 0xFF) / 255f,
                ( c        & 0xFF) / 255f
        };
    }

    public int  getDuration()              { return this.f_19804_.m_135370_(DATA_DURATION); }
    /**
     * At least 1, so a beam always passes through at least one lifetime check before removal.
     */
    public void setDuration(int v)         { this.f_19804_.m_135381_(DATA_DURATION, Math.max(1, v)); }

    public float getAlpha()                { return this.f_19804_.m_135370_(DATA_ALPHA); }
    /**
     * Clamped to 0..1, so a loaded or passed-in value outside that range is pinned to the nearest
     * end.
     */
    public void  setAlpha(float v)         { this.f_19804_.m_135381_(DATA_ALPHA, Mth.m_14036_(v, 0f, 1f)); }

    public boolean shouldFollowOwner()             { return this.f_19804_.m_135370_(DATA_FOLLOW_OWNER); }
    public void    setFollowOwner(boolean v)       { this.f_19804_.m_135381_(DATA_FOLLOW_OWNER, v); }

    public boolean shouldFollowDirection()         { return this.f_19804_.m_135370_(DATA_FOLLOW_DIR); }
    public void    setFollowDirection(boolean v)   { this.f_19804_.m_135381_(DATA_FOLLOW_DIR, v); }

    public float getAnchorX()              { return this.f_19804_.m_135370_(DATA_ANCHOR_X); }
    public float getAnchorY()              { return this.f_19804_.m_135370_(DATA_ANCHOR_Y); }
    public float getAnchorZ()              { return this.f_19804_.m_135370_(DATA_ANCHOR_Z); }
    public void  setAnchorOffset(float x, float y, float z) {
        this.f_19804_.m_135381_(DATA_ANCHOR_X, x);
        this.f_19804_.m_135381_(DATA_ANCHOR_Y, y);
        this.f_19804_.m_135381_(DATA_ANCHOR_Z, z);
    }

    public boolean shouldUseEyeHeight()               { return this.f_19804_.m_135370_(DATA_USE_EYE_HEIGHT); }
    public void    setUseEyeHeight(boolean v)         { this.f_19804_.m_135381_(DATA_USE_EYE_HEIGHT, v); }

    /** Progress at which the beam flashes, e.g. {@code 0.85f}. */
    public float getFlashStart()                      { return this.f_19804_.m_135370_(DATA_FLASH_START); }
    public void  setFlashStart(float v)               { this.f_19804_.m_135381_(DATA_FLASH_START, Mth.m_14036_(v, 0f, 1f)); }

    /**
     * The beam length after the server-side raycast against blocks and entities.
     * Falls back to {@link #getLength()} before the first raycast.
     */
    public float getEffectiveLength() {
        // Any negative value counts as unset, not only -1, so the configured length is shown until
        // the server's first raycast arrives.
        float v = this.f_19804_.m_135370_(DATA_EFFECTIVE_LENGTH);
        return v < 0 ? getLength() : v;
    }

    /**
     * A null argument leaves any existing owner in place rather than clearing it.
     */
    public void setOwner(@Nullable Entity owner) {
        if (owner != null) { this.ownerUUID = owner.m_20148_(); this.cachedOwner = owner; }
    }

    @Nullable
    public Entity getOwner() {
        // A cached owner is reused only while alive; once it dies the UUID is looked up again.
        if (cachedOwner != null && cachedOwner.m_6084_()) return cachedOwner;
        // The UUID lookup needs a ServerLevel, so on a client only an owner passed to setOwner can
        // ever be returned.
        if (ownerUUID != null && this.m_9236_() instanceof ServerLevel sl) {
            cachedOwner = sl.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    // =========================================================================
    // NBT
    // =========================================================================

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The age is saved along with the duration, so a reloaded beam resumes its countdown
        // instead of restarting it.
        tag.m_128405_("Age",               this.f_19797_);
        tag.m_128350_("Length",          getLength());
        tag.m_128350_("Width",           getWidth());
        tag.m_128405_("Color",             getColor());
        tag.m_128405_("Duration",          getDuration());
        tag.m_128350_("Alpha",           getAlpha());
        tag.m_128379_("FollowOwner",   shouldFollowOwner());
        tag.m_128379_("FollowDirection", shouldFollowDirection());
        tag.m_128350_("AnchorX",         getAnchorX());
        tag.m_128350_("AnchorY",         getAnchorY());
        tag.m_128350_("AnchorZ",         getAnchorZ());
        tag.m_128379_("UseEyeHeight",  shouldUseEyeHeight());
        tag.m_128350_("FlashStart",      getFlashStart());
        tag.m_128350_("FixedYaw",        fixedYaw);
        tag.m_128350_("FixedPitch",      fixedPitch);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        // Since this writes the fallback value, a beam saved before its first raycast stores its
        // full length rather than -1.
        tag.m_128350_("EffectiveLength", getEffectiveLength());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Age is read unconditionally, while every other entry is applied only if present, so
        // missing settings keep the defaults from the synced-data setup.
        this.f_19797_ = tag.m_128451_("Age");
        if (tag.m_128441_("Length"))          setLength(tag.m_128457_("Length"));
        if (tag.m_128441_("Width"))           setWidth(tag.m_128457_("Width"));
        if (tag.m_128441_("Color"))           setColor(tag.m_128451_("Color"));
        if (tag.m_128441_("Duration"))        setDuration(tag.m_128451_("Duration"));
        if (tag.m_128441_("Alpha"))           setAlpha(tag.m_128457_("Alpha"));
        if (tag.m_128441_("FollowOwner"))     setFollowOwner(tag.m_128471_("FollowOwner"));
        if (tag.m_128441_("FollowDirection")) setFollowDirection(tag.m_128471_("FollowDirection"));
        // The anchor axes are written one by one instead of through setAnchorOffset, so a tag with
        // only some axes still restores those.
        if (tag.m_128441_("AnchorX"))         this.f_19804_.m_135381_(DATA_ANCHOR_X, tag.m_128457_("AnchorX"));
        if (tag.m_128441_("AnchorY"))         this.f_19804_.m_135381_(DATA_ANCHOR_Y, tag.m_128457_("AnchorY"));
        if (tag.m_128441_("AnchorZ"))         this.f_19804_.m_135381_(DATA_ANCHOR_Z, tag.m_128457_("AnchorZ"));
        if (tag.m_128441_("UseEyeHeight"))    setUseEyeHeight(tag.m_128471_("UseEyeHeight"));
        if (tag.m_128441_("FlashStart"))      setFlashStart(tag.m_128457_("FlashStart"));
        if (tag.m_128441_("FixedYaw"))        fixedYaw   = tag.m_128457_("FixedYaw");
        if (tag.m_128441_("FixedPitch"))      fixedPitch = tag.m_128457_("FixedPitch");
        // The owner is detected as a UUID entry rather than through a plain key check.
        if (tag.m_128403_("Owner"))           ownerUUID  = tag.m_128342_("Owner");
        if (tag.m_128441_("EffectiveLength")) this.f_19804_.m_135381_(DATA_EFFECTIVE_LENGTH, tag.m_128457_("EffectiveLength"));
    }

    // =========================================================================
    // Misc
    // =========================================================================

    @Override public boolean m_6673_(DamageSource s)     { return true; }

    /**
     * These overrides together keep the beam from being pushed, collided with or moved by fluid,
     * so its position comes only from the constructor and the follow step.
     */
    @Override public boolean m_6094_()                   { return false; }
    @Override public boolean m_5829_()                   { return false; }
    @Override public boolean isPushedByFluid(FluidType t) { return false; }
    @Override public boolean m_6060_()                   { return false; }
    @Override public boolean m_6128_()                   { return true; }
    @Override public boolean m_6087_()                   { return false; }

    // Keep the current position when the dimensions are refreshed.
    @Override public void m_6210_() {
        // The coordinates are captured before the base refresh and reapplied afterwards, so the
        // beam origin stays on the owner's anchor.
        double x = this.m_20185_(), y = this.m_20186_(), z = this.m_20189_();
        super.m_6210_();
        this.m_6034_(x, y, z);
    }
}
