package com.ralberex.traveloptics.particle.charging_trail;

import com.ralberex.traveloptics.render.TravelopticsRenderTypes;
import com.github.L_Ender.cataclysm.client.particle.AbstractTrailParticle;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Charging trail particle.
 *
 * Supports two modes:
 * - preservePath=true: particle follows the path and stays at target for fade.
 * - preservePath=false: particle traverses the path within its whole lifetime.
 *
 * Curved option:
 * - curved=true -> particle will follow a quasi-sinusoidal path from start to end.
 * - curved=false -> straight line from start to calculated/target endpoint.
 */
public class ChargingTrailParticle extends AbstractTrailParticle {
    private static final ResourceLocation TRAIL_TEXTURE = ResourceLocation.fromNamespaceAndPath("cataclysm", "textures/particle/gathering_lightning.png");

    private final double xTarget;
    private final double yTarget;
    private final double zTarget;
    /**
     * Straight-line distance from spawn to target. The progress values divide by it.
     */
    private final double totalDistance;
    /**
     * Sums the per-tick velocity lengths, not the distance from the start. On a curved path it can
     * exceed totalDistance, so progress is clamped to 1.
     */
    private double traveledDistance;

    // Path control
    private final boolean curved;
    private final Vec3 straightDirection;

    private final Vec3 perpendicular1;
    private final Vec3 perpendicular2;
    private final double curveFrequency;
    private final double curveAmplitude;

    private final double baseSpeed;

    // Randomize a bit
    private final double phaseOffset;
    private final double frequencyVariation;
    private final double amplitudeVariation;

    private final boolean preservePath;
    /**
     * Set once the particle comes within 0.2 of the target in preservePath mode. It is never
     * reset.
     */
    private boolean reachedTarget = false;
    private int ticksAtTarget = 0;

    private final float thickness;

    protected ChargingTrailParticle(ClientLevel world,
                                    double x, double y, double z,
                                    double xEnd, double yEnd, double zEnd,
                                    float r, float g, float b,
                                    int lifetime,
                                    boolean curved,
                                    boolean preservePath, float thickness) {
        // Zero velocity goes to super. The real motion is set below from the target.
        super(world, x, y, z, 0.0, 0.0, 0.0, r, g, b);

        this.f_107230_ = 1.0f;
        this.f_107219_ = false;
        this.f_107226_ = 0.0f;

        this.xTarget = xEnd;
        this.yTarget = yEnd;
        this.zTarget = zEnd;

        // The Provider passes the spawn call's speed arguments as xEnd/yEnd/zEnd, so these are
        // absolute target coordinates, not a velocity.
        Vec3 direction = new Vec3(xEnd - x, yEnd - y, zEnd - z);
        this.totalDistance = direction.m_82553_();
        this.traveledDistance = 0.0;

        this.curved = curved;
        this.preservePath = preservePath;

        this.straightDirection = direction.m_82541_();

        // IMPORTANT: if preservePath == true -> particle travels only during the first half of the lifetime
        int travelTime = preservePath ? Math.max(lifetime / 2, 1) : lifetime;
        // The divisor is at least 1. Example: lifetime 20 with preservePath gives travelTime 10,
        // so a 6-block path moves 0.6 blocks per tick.
        this.baseSpeed = this.totalDistance / Math.max(travelTime, 1);
        this.thickness = thickness;

        RandomSource rand = this.f_107223_;

        if (curved) {
            // Perpendicular axes for sinusoidal path
            Vec3 arbitrary = Math.abs(this.straightDirection.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
            this.perpendicular1 = this.straightDirection.m_82537_(arbitrary).m_82541_();
            // Crossing with perpendicular1 gives a second axis at right angles to both, so neither
            // offset pushes along the travel direction.
            this.perpendicular2 = this.straightDirection.m_82537_(perpendicular1).m_82541_();

            // Reduced waviness
            this.curveFrequency = 1.5 * Math.PI;
            // Example: a 10-block path swings up to 0.6 blocks, then scaled by the 0.7 to 1.3
            // variation.
            this.curveAmplitude = totalDistance * 0.06;

            this.phaseOffset = rand.m_188500_() * Math.PI * 2;
            // Both variations lie in 0.7 to 1.3, so particles spawned together do not trace
            // identical curves.
            this.frequencyVariation = 0.7 + rand.m_188500_() * 0.6;
            this.amplitudeVariation = 0.7 + rand.m_188500_() * 0.6;

            // initial motion roughly along the straight direction (will be corrected immediately on movement)
            this.f_107215_ = this.straightDirection.f_82479_ * baseSpeed;
            this.f_107216_ = this.straightDirection.f_82480_ * baseSpeed;
            this.f_107217_ = this.straightDirection.f_82481_ * baseSpeed;
        } else {
            // Zero axes and unit variations make the curve terms vanish. handleMovement checks
            // curved before reading any of them.
            this.perpendicular1 = Vec3.f_82478_;
            this.perpendicular2 = Vec3.f_82478_;

            this.curveFrequency = 0.0;
            this.curveAmplitude = 0.0;
            this.phaseOffset = 0.0;
            this.frequencyVariation = 1.0;
            this.amplitudeVariation = 1.0;

            this.f_107215_ = this.straightDirection.f_82479_ * baseSpeed;
            this.f_107216_ = this.straightDirection.f_82480_ * baseSpeed;
            this.f_107217_ = this.straightDirection.f_82481_ * baseSpeed;
        }

        // Maximum particle lifetime (in ticks).
        this.f_107225_ = lifetime;
    }

    @Override
    public int m_6355_(float partialTicks) {
        return 240;
    }

    @Override
    public void m_5744_(VertexConsumer vertexConsumer, Camera camera, float partialTick) {
        super.m_5744_(vertexConsumer, camera, partialTick);
    }

    @Override
    public void m_5989_() {
        this.tickTrail();
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        Vec3 motion = new Vec3(this.f_107215_, this.f_107216_, this.f_107217_);
        // Adds the velocity left from the previous tick, which is the step that tick passed to
        // m_6257_.
        this.traveledDistance += motion.m_82553_();

        // Visual alpha / width envelope
        float progress = (float) Math.min(traveledDistance / totalDistance, 1.0);

        // Wider near the middle, thinner near ends
        float widthMultiplier = 1.0f - 4.0f * (progress - 0.5f) * (progress - 0.5f);
        widthMultiplier = Mth.m_14036_(widthMultiplier * 1.2f, 0.3f, 1.0f);

        if (preservePath) {
            // When preservePath == true: fade out starts after reaching the target
            if (reachedTarget) {
                // After arrival, alpha falls over f_107225_ / 2 ticks. Example: lifetime 20 lowers
                // alpha by 0.1 per tick, reaching 0 after 10 ticks at the target.
                float retractProgress = Math.min((float) ticksAtTarget / (this.f_107225_ / 2), 1.0f);
                this.trailA = 1.0f - retractProgress;
            } else {
                // Soft fade-in
                this.trailA = Mth.m_14036_(this.f_107224_ / 3.0f, 0.0f, 1.0f);
            }
        } else {
            // For preservePath == false we keep a soft in/out
            float fadeIn = Mth.m_14036_(this.f_107224_ / 3.0f, 0.0f, 1.0f);
            // Mirrors the fade-in: alpha falls over the last three ticks before the lifetime ends.
            float fadeOut = Mth.m_14036_((this.f_107225_ - this.f_107224_) / 3.0f, 0.0f, 1.0f);
            this.trailA = Math.min(fadeIn, fadeOut);
        }

        // Movement handling
        if (preservePath) {
            Vec3 toTarget = new Vec3(xTarget - this.f_107212_, yTarget - this.f_107213_, zTarget - this.f_107214_);
            double distanceToTarget = toTarget.m_82553_();

            // When first reaching the target point:
            if (!reachedTarget && distanceToTarget < 0.2) {
                reachedTarget = true;
                // Important: set velocity to zero so particles DO NOT move forward after reaching the target.
                this.f_107215_ = 0.0;
                this.f_107216_ = 0.0;
                this.f_107217_ = 0.0;
            }

            if (reachedTarget) {
                ticksAtTarget++;
                // Keep position at target (velocity zero) and allow texture to fade out.
            } else {
                // Not yet at target: move towards it. To ensure the particle reaches target by half lifetime,
                // we aim to traverse by lifetime/2.
                handleMovement(toTarget, distanceToTarget, this.f_107225_ / 2);
            }
        } else {
            // Non preservePath mode: particle that should traverse path within its lifetime.
            Vec3 toTarget = new Vec3(xTarget - this.f_107212_, yTarget - this.f_107213_, zTarget - this.f_107214_);
            double distanceToTarget = toTarget.m_82553_();

            // Traverse within the whole lifetime.
            handleMovement(toTarget, distanceToTarget, this.f_107225_);
        }

        // If particle age exceeded lifetime -> remove
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
        } else {
            // Otherwise move by the current velocity
            this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        }
    }

    /**
     * Sets the velocity for the next move. Curved mode steers toward this tick's point on the wave
     * until age reaches 0.92 of travelLifetime.
     * Otherwise the particle heads straight at the target at the speed that arrives by
     * travelLifetime.
     */
    private void handleMovement(Vec3 toTarget, double distanceToTarget, int travelLifetime) {
        if (curved && (float) this.f_107224_ / (float) travelLifetime < 0.92) {
            // Uses age + 1, so the aim point is where the particle should be after this tick's
            // move.
            double targetProgress = Math.min((double) (this.f_107224_ + 1) / (double) travelLifetime, 1.0);

            double randomizedFrequency = curveFrequency * frequencyVariation;
            double randomizedAmplitude = curveAmplitude * amplitudeVariation;

            // A base frequency of 1.5π covers three quarters of a sine period over the whole path,
            // times the 0.7 to 1.3 variation.
            double wavePhase = (targetProgress * randomizedFrequency) + phaseOffset;
            double sineOffset = Math.sin(wavePhase) * randomizedAmplitude;

            // small secondary wave on the second axis to create slight jitter
            double cosinePhase = wavePhase * 1.3 + phaseOffset * 0.5;
            double cosineOffset = Math.cos(cosinePhase) * randomizedAmplitude * 0.3;

            // Target point on the straight path from start along straightDirection:
            Vec3 straightPos = new Vec3(xTarget, yTarget, zTarget)
                    .m_82546_(straightDirection.m_82490_(totalDistance * (1.0 - targetProgress)));

            // Apply lateral offsets perpendicular to straight direction
            Vec3 curveOffset = perpendicular1.m_82490_(sineOffset).m_82549_(perpendicular2.m_82490_(cosineOffset));
            Vec3 targetCurvePos = straightPos.m_82549_(curveOffset);

            Vec3 toCurveTarget = new Vec3(targetCurvePos.f_82479_ - this.f_107212_, targetCurvePos.f_82480_ - this.f_107213_, targetCurvePos.f_82481_ - this.f_107214_);

            // Move with a little speed compensation so curved particles are as energetic as straight ones
            double desiredSpeed = baseSpeed * 1.05; // slightly faster for curved mode

            double distance = toCurveTarget.m_82553_();
            // Within 0.01 of the wave point the previous velocity is kept unchanged.
            if (distance > 0.01) {
                Vec3 direction = toCurveTarget.m_82541_();
                // Speed is capped at 1.2 times the remaining gap, so the particle slows near the
                // wave point instead of passing it.
                double actualSpeed = Math.min(desiredSpeed, distance * 1.2);
                this.f_107215_ = direction.f_82479_ * actualSpeed;
                this.f_107216_ = direction.f_82480_ * actualSpeed;
                this.f_107217_ = direction.f_82481_ * actualSpeed;
            }
        } else {
            // Straight or near-end final approach
            if (distanceToTarget > 0.1) {
                // Remaining ticks never fall below 1, so once age passes travelLifetime the whole
                // gap is covered in one step. Example: 3 blocks with 6 ticks left gives 0.5 per
                // tick.
                int remainingTicks = Math.max(1, travelLifetime - this.f_107224_);
                double requiredSpeed = distanceToTarget / remainingTicks;
                Vec3 direction = toTarget.m_82541_();
                this.f_107215_ = direction.f_82479_ * requiredSpeed;
                this.f_107216_ = direction.f_82480_ * requiredSpeed;
                this.f_107217_ = direction.f_82481_ * requiredSpeed;
            } else {
                // Inside 0.1 of the target the particle stops rather than stepping around it.
                this.f_107215_ = 0;
                this.f_107216_ = 0;
                this.f_107217_ = 0;
            }
        }
    }

    @Override
    public float getTrailHeight() {
        // Height swells toward mid-path. At progress 0 it is 0.22 × thickness. At progress 0.5 it
        // reaches 0.32 × thickness, clamped to 0.28 × thickness.
        float progress = (float) Math.min(traveledDistance / totalDistance, 1.0);
        float base = 0.22f * thickness;
        float extra = 0.1f * (1.0f - 4.0f * (progress - 0.5f) * (progress - 0.5f)) * thickness;
        float width = base + extra;
        return Mth.m_14036_(width, 0.2f * thickness, 0.28f * thickness);
    }

    @Override
    public ResourceLocation getTrailTexture() {
        return TRAIL_TEXTURE;
    }

    @Override
    public int sampleCount() {
        // Shrinks by one each tick over the last 15 ticks of life.
        return Math.min(15, this.f_107225_ - this.f_107224_);
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<ChargingTrailParticleOptions> {
        @Override
        public Particle m_6966_(ChargingTrailParticleOptions options, ClientLevel worldIn,
                                       double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The spawn call's speed arguments are passed on as the target end point.
            return new ChargingTrailParticle(
                    worldIn, x, y, z, xSpeed, ySpeed, zSpeed,
                    options.getR(), options.getG(), options.getB(),
                    options.getLifetime(), options.isCurved(), options.isPreservePath(), options.getThickness()
            );
        }

    }

    /**
     * Draws the trail with the glowing beam render type and TRAIL_TEXTURE.
     */
    protected VertexConsumer getVetrexConsumer(MultiBufferSource.BufferSource bufferSource) {
        return bufferSource.m_6299_(TravelopticsRenderTypes.getGlowingBeam(this.getTrailTexture()));
    }
}
