/*
 * Defines a short-lived visual entity that draws a straight sword cut along the terrain around its
 * position. Its look and timing live in synced data fields with clamping setters, and they are
 * saved to and loaded from NBT under matching keys. The age counter drives the expand, fade and
 * opening flash curves. getSurfaceProfile builds a CutProfile on demand by sampling surface
 * heights along the cut axis with vertical ray clips, narrowing each height step by bisection, and
 * tracing the step's face with horizontal clips. The profile is cached until distance or yaw
 * changes, and CutProfile stores the line as parallel z/y arrays, merging flat runs and flagging
 * backward segments as hidden.
 */
package com.ralberex.traveloptics.entity.visual.cut;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidType;

public class SwordCutEntity extends Entity {
    /**
     * Nine synced values are registered on this class: floats for distance, width, glow scale and
     * cut yaw, and ints for the two colors and three tick counts. Defaults are set in m_8097_, and
     * every setter writes through the entity data manager.
     */
    private static final EntityDataAccessor<Float> DATA_DISTANCE = SynchedEntityData.m_135353_(SwordCutEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_WIDTH = SynchedEntityData.m_135353_(SwordCutEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_GLOW_SCALE = SynchedEntityData.m_135353_(SwordCutEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_COLOR = SynchedEntityData.m_135353_(SwordCutEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_CORE_COLOR = SynchedEntityData.m_135353_(SwordCutEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_DURATION = SynchedEntityData.m_135353_(SwordCutEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_EXPAND_TICKS = SynchedEntityData.m_135353_(SwordCutEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_FADE_TICKS = SynchedEntityData.m_135353_(SwordCutEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_CUT_YAW = SynchedEntityData.m_135353_(SwordCutEntity.class, EntityDataSerializers.f_135029_);

    // Samples per block of cut length; height steps are then located more
    // precisely by bisection.
    private static final int SAMPLES_PER_BLOCK = 8;
    /**
     * Ten halvings shrink a one-eighth-block sample gap to about 1/8192 of a block.
     */
    private static final int EDGE_REFINEMENTS = 10; // bisection steps per edge
    /**
     * Caps how many block layers one face trace walks; a taller step is closed with one final
     * vertical point.
     */
    private static final int MAX_FACE_SLICES = 24;

    // Surface probe span above/below the axis plane, and face-trace probe span.
    private static final double PROBE_UP = 8.0;
    /**
     * The vertical probe runs from 8 above to 16 below the entity's y, so a surface outside that
     * 24-block span falls back to the previous height.
     */
    private static final double PROBE_DOWN = 16.0;
    /**
     * Horizontal face probes start half a block on the near side of the edge and reach up to five
     * blocks across it.
     */
    private static final double FACE_LEAD = 0.5;
    private static final double FACE_REACH = 5.0;
    // Nudge so a height lying exactly on a block boundary moves on to the next one.
    private static final double BOUNDARY_EPSILON = 1.0E-4;

    /**
     * Height differences below this count as flat: it triggers edge detection, ends face tracing
     * and governs merging in CutProfile.
     */
    private static final float FLAT_EPSILON = 0.002F;
    private static final float BACKWARD_EPSILON = 0.001F;
    /**
     * During the first three ticks intensity is multiplied by up to 1 + 1.6 = 2.6 at age zero,
     * falling linearly to 1.
     */
    private static final float FLASH_TICKS = 3.0F;
    private static final float FLASH_BOOST = 1.6F;

    /**
     * Cache key for the profile; NaN never equals any float, so the first call always builds.
     */
    private CutProfile profile;
    private float profileDistance = Float.NaN;
    private float profileYaw = Float.NaN;

    public SwordCutEntity(EntityType<? extends SwordCutEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.f_19850_ = false;
        this.f_19811_ = true;
    }

    /**
     * Creates, positions and adds a cut in one step; distance and width pass through their
     * clamping setters, and setCutYaw also applies the yaw to the rotation fields.
     */
    public static SwordCutEntity spawn(EntityType<SwordCutEntity> entityType, Level level, Vec3 origin, float yaw, float distance, float width) {
        SwordCutEntity cut = new SwordCutEntity(entityType, level);
        cut.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        cut.setCutYaw(yaw);
        cut.setDistance(distance);
        cut.setWidth(width);
        level.m_7967_(cut);
        return cut;
    }

    @Override
    protected void m_8097_() {
        // Distance is half the cut length, so the default 15 gives a 30-block cut; the default
        // life is 120 ticks, with 3 ticks of expansion and 40 of fade.
        this.m_20088_().m_135372_(DATA_DISTANCE, 15.0F);
        this.m_20088_().m_135372_(DATA_WIDTH, 0.12F);
        this.m_20088_().m_135372_(DATA_GLOW_SCALE, 5.0F);
        this.m_20088_().m_135372_(DATA_COLOR, 0x9B5CFF);
        this.m_20088_().m_135372_(DATA_CORE_COLOR, 0xFFFFFF);
        this.m_20088_().m_135372_(DATA_DURATION, 120);
        this.m_20088_().m_135372_(DATA_EXPAND_TICKS, 3);
        this.m_20088_().m_135372_(DATA_FADE_TICKS, 40);
        this.m_20088_().m_135372_(DATA_CUT_YAW, 0.0F);
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        // Age is stored so a reloaded cut resumes its timing; the raw expand and fade values are
        // written rather than the duration-capped getter results.
        compound.m_128405_("Age", this.f_19797_);
        compound.m_128350_("Distance", this.getDistance());
        compound.m_128350_("Width", this.getWidth());
        compound.m_128350_("GlowScale", this.getGlowScale());
        compound.m_128405_("Color", this.getColor());
        compound.m_128405_("CoreColor", this.getCoreColor());
        compound.m_128405_("Duration", this.getDuration());
        compound.m_128405_("ExpandTicks", this.m_20088_().m_135370_(DATA_EXPAND_TICKS));
        compound.m_128405_("FadeTicks", this.m_20088_().m_135370_(DATA_FADE_TICKS));
        compound.m_128350_("CutYaw", this.getCutYaw());
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // Each other key is optional and goes through its setter, so loaded values are clamped
        // just as when set directly; the colors are applied only when both are present because
        // setColors takes the pair.
        this.f_19797_ = compound.m_128451_("Age");
        if (compound.m_128441_("Distance")) this.setDistance(compound.m_128457_("Distance"));
        if (compound.m_128441_("Width")) this.setWidth(compound.m_128457_("Width"));
        if (compound.m_128441_("GlowScale")) this.setGlowScale(compound.m_128457_("GlowScale"));
        if (compound.m_128441_("Color") && compound.m_128441_("CoreColor")) {
            this.setColors(compound.m_128451_("Color"), compound.m_128451_("CoreColor"));
        }
        if (compound.m_128441_("Duration")) this.setDuration(compound.m_128451_("Duration"));
        if (compound.m_128441_("ExpandTicks")) this.setExpandTicks(compound.m_128451_("ExpandTicks"));
        if (compound.m_128441_("FadeTicks")) this.setFadeTicks(compound.m_128451_("FadeTicks"));
        if (compound.m_128441_("CutYaw")) this.setCutYaw(compound.m_128457_("CutYaw"));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Once the age reaches the duration the entity calls m_146870_ and skips the rest of the
        // tick; duration is clamped to at least 1.
        if (this.f_19797_ >= this.getDuration()) {
            this.m_146870_();
            return;
        }

        // Reasserts the stored cut yaw on the rotation fields every tick and sets the movement
        // vector, so the direction set through setCutYaw holds.
        float locked = this.getCutYaw();
        this.m_146922_(locked);
        this.f_19859_ = locked;
        this.m_20256_(Vec3.f_82478_);
    }

    /**
     * Returns the cached profile while distance and yaw match the values it was built for. A
     * failed build returns null and leaves the old cache untouched, so the next call retries.
     * Position is not part of the key, so the profile reflects the position at build time.
     */
    public CutProfile getSurfaceProfile() {
        float distance = this.getDistance();
        float yaw = this.getCutYaw();
        if (this.profile == null || distance != this.profileDistance || yaw != this.profileYaw) {
            CutProfile built = this.buildProfile(distance, yaw);
            if (built == null) return null;
            this.profile = built;
            this.profileDistance = distance;
            this.profileYaw = yaw;
        }
        return this.profile;
    }

    private CutProfile buildProfile(float distance, float yaw) {
        if (distance <= 0.0F) return null;

        // Eight samples per block of full length, clamped to 8..1024; for example, distance 15
        // gives ceil(240) = 240 steps, or 241 samples one eighth of a block apart.
        int steps = Mth.m_14045_(Mth.m_14167_(distance * 2.0F * SAMPLES_PER_BLOCK), SAMPLES_PER_BLOCK, 1024);
        float span = distance * 2.0F;
        float yawRad = yaw * ((float) Math.PI / 180.0F);
        // Axis direction from yaw: yaw 0 gives (0, 1) along +z, and yaw 90 gives (-1, 0) along -x;
        // local runs from -distance to +distance through the entity.
        double dirX = -Mth.m_14031_(yawRad);
        double dirZ = Mth.m_14089_(yawRad);

        CutProfile builder = new CutProfile(steps);
        // The first sample has no predecessor, so previousHeight 0 serves only as the fallback if
        // that probe misses.
        float previousHeight = 0.0F;
        float previousLocal = -distance;

        for (int i = 0; i <= steps; ++i) {
            float local = -distance + span * ((float) i / steps);
            double px = this.m_20185_() + dirX * local;
            double pz = this.m_20189_() + dirZ * local;
            // A single sample over an unloaded position aborts the whole build, so
            // getSurfaceProfile returns null and tries again later.
            if (!this.m_9236_().m_46805_(BlockPos.m_274561_(px, this.m_20186_(), pz))) {
                return null; // sample point lies in an unloaded chunk
            }

            float height = this.sampleSurface(px, pz, previousHeight);
            // A height change beyond FLAT_EPSILON is a step. The point where the flat ends is
            // pushed at the old height, then the face is traced to the new height before the
            // sample itself is pushed, which gives a stair shape instead of a diagonal.
            if (i > 0 && Math.abs(height - previousHeight) > FLAT_EPSILON) {
                float edge = this.refineEdge(dirX, dirZ, previousLocal, local, previousHeight);
                builder.push(edge, previousHeight);
                this.traceFace(builder, dirX, dirZ, edge, previousHeight, height);
            }
            builder.push(local, height);

            previousHeight = height;
            previousLocal = local;
        }

        return builder.count() < 2 ? null : builder;
    }

    private float refineEdge(double dirX, double dirZ, float flatLocal, float stepLocal, float flatHeight) {
        // Bisects between the last flat sample and the step sample: a midpoint still at flatHeight
        // moves the flat end forward, and anything else pulls the step end back. A probe miss
        // returns flatHeight, so it counts as flat. The step side is returned.
        for (int i = 0; i < EDGE_REFINEMENTS; ++i) {
            float mid = (flatLocal + stepLocal) * 0.5F;
            float height = this.sampleSurface(this.m_20185_() + dirX * mid, this.m_20189_() + dirZ * mid, flatHeight);
            if (Math.abs(height - flatHeight) < FLAT_EPSILON) {
                flatLocal = mid;
            } else {
                stepLocal = mid;
            }
        }
        return stepLocal;
    }

    /**
     * Traces the block face between two cut-line heights, one block layer per
     * slice, pushing the face position found at each layer into the profile.
     */
    private void traceFace(CutProfile out, double dirX, double dirZ, float edge, float fromHeight, float toHeight) {
        boolean descending = toHeight < fromHeight;
        float height = fromHeight;
        float local = edge;

        for (int slice = 0; slice < MAX_FACE_SLICES; ++slice) {
            // Ends once the target height is reached, so equal heights push nothing.
            if (Math.abs(height - toHeight) <= FLAT_EPSILON) return;

            // Next block boundary toward the target, never past it; with the entity at y 64.0,
            // rising from 0.5 to 2.0 gives 1.0 first, then 2.0.
            float next = descending
                    ? Math.max(toHeight, this.boundaryBelow(height))
                    : Math.min(toHeight, this.boundaryAbove(height));
            // The face is probed at the middle of this layer. If it lies away from the current
            // position, a horizontal jog at the current height is pushed first, then the vertical
            // segment to the layer boundary.
            float face = this.findFace(dirX, dirZ, edge, (height + next) * 0.5F, descending);
            if (Math.abs(face - local) > FLAT_EPSILON) {
                out.push(face, height);
                local = face;
            }
            out.push(local, next);
            height = next;
        }

        // Slice limit reached before the target height: close the face.
        if (Math.abs(height - toHeight) > FLAT_EPSILON) {
            out.push(local, toHeight);
        }
    }

    private float boundaryBelow(float height) {
        // Boundaries are whole world y values, so height is shifted to world space, floored and
        // shifted back. The epsilon moves a height already on a boundary to the one below: entity
        // y 64.0 and height 1.0 give 0.0, not 1.0.
        return (float) (Math.floor(this.m_20186_() + height - BOUNDARY_EPSILON) - this.m_20186_());
    }

    private float boundaryAbove(float height) {
        // Mirror of boundaryBelow; entity y 64.0 and height 1.0 give 2.0.
        return (float) (Math.ceil(this.m_20186_() + height + BOUNDARY_EPSILON) - this.m_20186_());
    }

    private float findFace(double dirX, double dirZ, float edge, float height, boolean descending) {
        // A descending step probes backward from half a block past the edge to five blocks behind
        // it, and a rising step probes forward from half a block before it to five past. The probe
        // is horizontal at the given height.
        double start = descending ? edge + FACE_LEAD : edge - FACE_LEAD;
        double end = descending ? edge - FACE_REACH : edge + FACE_REACH;
        double y = this.m_20186_() + height;

        Vec3 from = new Vec3(this.m_20185_() + dirX * start, y, this.m_20189_() + dirZ * start);
        Vec3 to = new Vec3(this.m_20185_() + dirX * end, y, this.m_20189_() + dirZ * end);
        BlockHitResult hit = this.m_9236_().m_45547_(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // A miss keeps the face at the edge.
        if (hit.m_6662_() == HitResult.Type.MISS) return edge;

        Vec3 point = hit.m_82450_();
        // Projects the hit point onto the cut axis to get its local coordinate.
        float local = (float) ((point.f_82479_ - this.m_20185_()) * dirX + (point.f_82481_ - this.m_20189_()) * dirZ);
        // A descending face is never placed beyond the edge.
        return descending ? Math.min(local, edge) : local;
    }

    private float sampleSurface(double x, double z, float fallback) {
        // Downward clip against collision shapes, ignoring fluids; the first hit gives the surface
        // height relative to the entity's y.
        Vec3 from = new Vec3(x, this.m_20186_() + PROBE_UP, z);
        Vec3 to = new Vec3(x, this.m_20186_() - PROBE_DOWN, z);
        BlockHitResult hit = this.m_9236_().m_45547_(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() == HitResult.Type.MISS) {
            return fallback;
        }
        return (float) (hit.m_82450_().f_82480_ - this.m_20186_());
    }

    public float getExpandProgress(float partialTicks) {
        // Rises linearly from 0 to 1 over the expand ticks, using the partial tick for smoothness:
        // expand 3 at age 1 plus 0.5 gives 0.5. Zero expand ticks means full size at once.
        int expand = this.getExpandTicks();
        if (expand <= 0) return 1.0F;
        return Mth.m_14036_((this.f_19797_ + partialTicks) / expand, 0.0F, 1.0F);
    }

    /**
     * The fade is quadratic over the last fade ticks: with duration 120 and fade 40, age 100
     * leaves 20, so t is 0.5 and intensity is 0.25. The flash multiplies on top in the first
     * ticks, so results above 1 are possible; only the lower bound is clamped.
     */
    public float getIntensity(float partialTicks) {
        float age = this.f_19797_ + partialTicks;
        float intensity = 1.0F;

        int fade = this.getFadeTicks();
        float remaining = this.getDuration() - age;
        if (fade > 0 && remaining < fade) {
            float t = Mth.m_14036_(remaining / fade, 0.0F, 1.0F);
            intensity *= t * t;
        }

        if (age < FLASH_TICKS) {
            intensity *= 1.0F + (1.0F - age / FLASH_TICKS) * FLASH_BOOST;
        }

        return Math.max(0.0F, intensity);
    }

    public void setDistance(float distance) {
        // Kept non-negative; zero makes buildProfile return null, so no profile exists.
        this.m_20088_().m_135381_(DATA_DISTANCE, Math.max(0.0F, distance));
    }

    public float getDistance() {
        return this.m_20088_().m_135370_(DATA_DISTANCE);
    }

    public void setWidth(float width) {
        // Width has a floor of 0.01 and glow scale a floor of 1.
        this.m_20088_().m_135381_(DATA_WIDTH, Math.max(0.01F, width));
    }

    public float getWidth() {
        return this.m_20088_().m_135370_(DATA_WIDTH);
    }

    public void setGlowScale(float scale) {
        this.m_20088_().m_135381_(DATA_GLOW_SCALE, Math.max(1.0F, scale));
    }

    public float getGlowScale() {
        return this.m_20088_().m_135370_(DATA_GLOW_SCALE);
    }

    public void setCutYaw(float yaw) {
        // Besides the synced value, the yaw goes straight to m_146922_ and f_19859_, matching what
        // each tick reasserts.
        this.m_20088_().m_135381_(DATA_CUT_YAW, yaw);
        this.m_146922_(yaw);
        this.f_19859_ = yaw;
    }

    public float getCutYaw() {
        return this.m_20088_().m_135370_(DATA_CUT_YAW);
    }

    public void setColors(int glowColor, int coreColor) {
        this.m_20088_().m_135381_(DATA_COLOR, glowColor);
        this.m_20088_().m_135381_(DATA_CORE_COLOR, coreColor);
    }

    public int getColor() {
        return this.m_20088_().m_135370_(DATA_COLOR);
    }

    public int getCoreColor() {
        return this.m_20088_().m_135370_(DATA_CORE_COLOR);
    }

    public float[] getRGBColor() {
        return unpack(this.getColor());
    }

    public float[] getCoreRGBColor() {
        return unpack(this.getCoreColor());
    }

    private static float[] unpack(int color) {
        // Reads 0xRRGGBB and ignores any higher bits; the default 0x9B5CFF gives 155/255, 92/255
        // and 1.0.
        float r = ((color >> 16) & 0xFF) / 255.0F;
        float g = ((color >> 8) & 0xFF) / 255.0F;
        float b = (color & 0xFF) / 255.0F;
        return new float[]{r, g, b};
    }

    /**
     * Duration is clamped before use, and the expand and fade getters cap at duration when read,
     * so the order of these three calls does not change the result.
     */
    public void setTiming(int duration, int expandTicks, int fadeTicks) {
        this.setDuration(duration);
        this.setExpandTicks(expandTicks);
        this.setFadeTicks(fadeTicks);
    }

    public void setDuration(int duration) {
        this.m_20088_().m_135381_(DATA_DURATION, Math.max(1, duration));
    }

    public int getDuration() {
        return this.m_20088_().m_135370_(DATA_DURATION);
    }

    public void setExpandTicks(int ticks) {
        this.m_20088_().m_135381_(DATA_EXPAND_TICKS, Math.max(0, ticks));
    }

    public int getExpandTicks() {
        // Capping at read time means a later, shorter duration also shortens expansion without
        // rewriting the stored value.
        return Math.min(this.m_20088_().m_135370_(DATA_EXPAND_TICKS), this.getDuration());
    }

    public void setFadeTicks(int ticks) {
        this.m_20088_().m_135381_(DATA_FADE_TICKS, Math.max(0, ticks));
    }

    public int getFadeTicks() {
        return Math.min(this.m_20088_().m_135370_(DATA_FADE_TICKS), this.getDuration());
    }

    // Keep the position unchanged across the dimension refresh.
    @Override
    public void m_6210_() {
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

    /**
     * Terrain-following cut line in local space (z = signed distance along the
     * cut axis, y = surface height relative to the entity). A segment that
     * steps backward along z at the same height is flagged hidden.
     */
    public static final class CutProfile {
        /**
         * Parallel arrays; hidden[i] describes the segment from point i to i + 1, so the last
         * point's flag stays unused until another point arrives.
         */
        private float[] zs;
        private float[] ys;
        private boolean[] hidden;
        private int count;

        private CutProfile(int steps) {
            // Leaves room for every sample plus one extra point per sample, with at least 16
            // slots; push doubles all three arrays when they are full.
            int capacity = Math.max(16, (steps + 1) * 2);
            this.zs = new float[capacity];
            this.ys = new float[capacity];
            this.hidden = new boolean[capacity];
        }

        private void push(float z, float y) {
            if (this.count == 0) {
                this.zs[0] = z;
                this.ys[0] = y;
                this.count = 1;
                return;
            }

            // A point that moves back along z by more than BACKWARD_EPSILON at nearly the same
            // height makes the incoming segment hidden, as with a jog from traceFace back to a
            // face behind the current point.
            boolean underside = z < this.zs[this.count - 1] - BACKWARD_EPSILON
                    && Math.abs(y - this.ys[this.count - 1]) < FLAT_EPSILON;

            // Collapse collinear surface flats: one quad instead of many.
            if (this.count >= 2
                    && this.hidden[this.count - 2] == underside
                    && Math.abs(this.ys[this.count - 1] - y) < FLAT_EPSILON
                    && Math.abs(this.ys[this.count - 2] - y) < FLAT_EPSILON) {
                // Moves the last point to z instead of adding one. This needs the new point and
                // the last two at one height, and a matching hidden flag on the previous segment:
                // flat samples at z 0, 0.125 and 0.25 end as two points, 0 and 0.25.
                this.zs[this.count - 1] = z;
                return;
            }

            // All three arrays grow together so their indices stay aligned.
            if (this.count == this.zs.length) {
                this.zs = Arrays.copyOf(this.zs, this.count * 2);
                this.ys = Arrays.copyOf(this.ys, this.count * 2);
                this.hidden = Arrays.copyOf(this.hidden, this.count * 2);
            }
            // The flag goes on the previous point because it describes the segment that ends at
            // the new one.
            this.hidden[this.count - 1] = underside;
            this.zs[this.count] = z;
            this.ys[this.count] = y;
            this.count++;
        }

        public int count() {
            return this.count;
        }

        /**
         * Reads the arrays directly, so callers keep index below count(); slots past it are unused
         * capacity.
         */
        public float z(int index) {
            return this.zs[index];
        }

        public float y(int index) {
            return this.ys[index];
        }

        /** Whether the segment from index to index + 1 is flagged hidden. */
        public boolean hidden(int index) {
            return this.hidden[index];
        }
    }
}
