/*
 * Client-side particle that draws a textured trail from its spawn point to a target point, which
 * the Provider passes in through the three speed arguments. The constructor fixes the straight
 * direction, a base speed and, for curved trails, a randomized wave shape. Each m_5989_ tick
 * updates trailA for fading, then calls handleMovement, which steers the velocity either toward a
 * point on the wave or straight at the target. With preservePath the trip takes half the lifetime
 * and the particle then waits at the target while its trail fades. getTrailHeight and sampleCount
 * read traveledDistance and the counter f_107224_ that m_5989_ advances.
 */
package com.ralberex.traveloptics.particle.charging_trail_depth;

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

public class ChargingTrailDepthParticle extends AbstractTrailParticle {
    private static final ResourceLocation TRAIL_TEXTURE =  ResourceLocation.fromNamespaceAndPath("cataclysm", "textures/particle/gathering_lightning.png");


    private final double xTarget, yTarget, zTarget;
    private final double totalDistance;
    /**
     * Sum of each tick's motion length, so on a curved path it can exceed totalDistance; every
     * reader clamps the ratio to 1.
     */
    private double traveledDistance;
    private final boolean curved;
    private final Vec3 straightDirection;
    private final Vec3 perpendicular1, perpendicular2;
    private final double curveFrequency;
    private final double curveAmplitude;
    private final double baseSpeed;
    private final double phaseOffset;
    private final double frequencyVariation;
    private final double amplitudeVariation;
    private final boolean preservePath;
    /**
     * Used only when preservePath is set; ticksAtTarget counts ticks since arrival and drives the
     * trail retraction.
     */
    private boolean reachedTarget = false;
    private int ticksAtTarget = 0;
    private final float thickness;

    protected ChargingTrailDepthParticle(ClientLevel world, double x, double y, double z, double xEnd, double yEnd, double zEnd,
                                         float r, float g, float b, int lifetime, boolean curved, boolean preservePath, float thickness) {
        super(world, x, y, z, 0, 0, 0, r, g, b);

        this.f_107230_ = 1.0F;
        this.f_107219_ = false;
        this.f_107226_ = 0F;

        this.xTarget = xEnd;
        this.yTarget = yEnd;
        this.zTarget = zEnd;

        Vec3 direction = new Vec3(xEnd - x, yEnd - y, zEnd - z);
        this.totalDistance = direction.m_82553_();
        this.traveledDistance = 0;
        this.curved = curved;
        this.preservePath = preservePath;
        this.thickness = thickness;

        this.straightDirection = direction.m_82541_();

        // With preservePath the trip gets half the lifetime, e.g. lifetime 20 over 5 blocks gives
        // travelTime 10 and baseSpeed 0.5 per tick; without it baseSpeed is 0.25.
        int travelTime = preservePath ? Math.max(lifetime / 2, 1) : lifetime;
        this.baseSpeed = totalDistance / Math.max(travelTime, 1);

        RandomSource rand = this.f_107223_;
        if (curved) {
            // The helper axis is the y axis unless straightDirection is close to vertical (|y| of
            // 0.9 or more), in which case the x axis is used instead.
            Vec3 arbitrary = Math.abs(straightDirection.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
            this.perpendicular1 = straightDirection.m_82537_(arbitrary).m_82541_();
            this.perpendicular2 = straightDirection.m_82537_(perpendicular1).m_82541_();

            this.curveFrequency = Math.PI * 1.5;
            // Amplitude scales with trip length, e.g. 0.3 blocks for a 5-block trail, then 0.21 to
            // 0.39 after the 0.7 to 1.3 variation below.
            this.curveAmplitude = totalDistance * 0.06;

            this.phaseOffset = rand.m_188500_() * Math.PI * 2;
            this.frequencyVariation = 0.7 + rand.m_188500_() * 0.6;
            this.amplitudeVariation = 0.7 + rand.m_188500_() * 0.6;

        } else {
            this.perpendicular1 = Vec3.f_82478_;
            this.perpendicular2 = Vec3.f_82478_;
            this.curveFrequency = 0;
            this.curveAmplitude = 0;
            this.phaseOffset = 0;
            this.frequencyVariation = 1.0;
            this.amplitudeVariation = 1.0;
        }
        // Both cases start aimed straight at the target at baseSpeed; for curved trails
        // handleMovement redirects the velocity onto the wave from the first tick.
        if (curved) {
            this.f_107215_ = straightDirection.f_82479_ * baseSpeed;
            this.f_107216_ = straightDirection.f_82480_ * baseSpeed;
            this.f_107217_ = straightDirection.f_82481_ * baseSpeed;
        } else {
            this.f_107215_ = straightDirection.f_82479_ * baseSpeed;
            this.f_107216_ = straightDirection.f_82480_ * baseSpeed;
            this.f_107217_ = straightDirection.f_82481_ * baseSpeed;
        }

        this.f_107225_ = lifetime;
    }

    @Override
    public int m_6355_(float partialTicks) {
        return 240; // Max light
    }

    @Override
    public void m_5744_(VertexConsumer vertexConsumer, Camera camera, float partialTick) {
        super.m_5744_(vertexConsumer, camera, partialTick);
    }

    @Override
    public void m_5989_() {
        this.tickTrail();
        // The current position fields are copied into f_107209_ to f_107211_ before this tick's
        // move changes them.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        Vec3 motion = new Vec3(this.f_107215_, this.f_107216_, this.f_107217_);
        traveledDistance += motion.m_82553_();

        // Progress is distance-based, not tick-based, and is clamped so curved overshoot never
        // passes 1.
        float progress = (float) Math.min(traveledDistance / totalDistance, 1.0);
        float widthMultiplier = 1.0F - 4.0F * (progress - 0.5F) * (progress - 0.5F);
        widthMultiplier = Mth.m_14036_(widthMultiplier * 1.2F, 0.3F, 1.0F);

        if (preservePath) {
            if (reachedTarget) {
                // Alpha drops linearly over half the lifetime after arrival, e.g. lifetime 20
                // reaches 0 ten ticks after the target is hit.
                float retractProgress = Math.min((float)ticksAtTarget / (f_107225_ / 2), 1.0F);
                this.trailA = 1.0F - retractProgress;
            } else {
                this.trailA = Mth.m_14036_(f_107224_ / 3.0F, 0.0F, 1.0F);
            }
        } else {
            float fadeIn = Mth.m_14036_(f_107224_ / 3.0F, 0.0F, 1.0F);
            // Alpha is the smaller of a 3-tick ramp up and a 3-tick ramp down, e.g. lifetime 20 at
            // tick 18 gives fadeOut 0.67.
            float fadeOut = Mth.m_14036_((f_107225_ - f_107224_) / 3.0F, 0.0F, 1.0F);
            this.trailA = Math.min(fadeIn, fadeOut);
        }

        if (preservePath) {
            Vec3 toTarget = new Vec3(xTarget - f_107212_, yTarget - f_107213_, zTarget - f_107214_);
            double distanceToTarget = toTarget.m_82553_();
            // Arrival is checked once; within 0.2 blocks the velocity is zeroed and handleMovement
            // is no longer called.
            if (!reachedTarget && distanceToTarget < 0.2) {
                reachedTarget = true;
                this.f_107215_ = 0;
                this.f_107216_ = 0;
                this.f_107217_ = 0;
            }

            if (reachedTarget) {
                ticksAtTarget++;
            } else {
                handleMovement(toTarget, distanceToTarget, f_107225_ / 2);
            }
        } else {
            Vec3 toTarget = new Vec3(xTarget - f_107212_, yTarget - f_107213_, zTarget - f_107214_);
            double distanceToTarget = toTarget.m_82553_();
            handleMovement(toTarget, distanceToTarget, f_107225_);
        }

        // Post-increment: the counter is compared before it grows, so the final tick still runs
        // before m_107274_ is called; otherwise the velocity is passed to m_6257_.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
        } else {
            this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        }
    }

    private void handleMovement(Vec3 toTarget, double distanceToTarget, int travelLifetime) {
        // During the last 8% of its travel time the wave is dropped and the trail heads straight
        // to the target, so it ends exactly there.
        if (curved && (float) f_107224_ / travelLifetime < 0.92) {
            // Uses the next tick's progress so the particle aims at where it should be after this
            // move.
            double targetProgress = Math.min((double)(f_107224_ + 1) / travelLifetime, 1.0);
            double randomizedFrequency = curveFrequency * frequencyVariation;
            double randomizedAmplitude = curveAmplitude * amplitudeVariation;

            double wavePhase = targetProgress * randomizedFrequency + phaseOffset;
            double sineOffset = Math.sin(wavePhase) * randomizedAmplitude;
            double cosinePhase = wavePhase * 1.3 + phaseOffset * 0.5; // Shifted, faster phase for the secondary wave
            double cosineOffset = Math.cos(cosinePhase) * randomizedAmplitude * 0.3; // Smaller secondary wave
            // Point on the straight line that is (1 - targetProgress) of totalDistance short of
            // the target; the wave offset is then added across the line.
            Vec3 straightPos = new Vec3(xTarget, yTarget, zTarget).m_82546_(straightDirection.m_82490_(totalDistance * (1.0 - targetProgress)));

            Vec3 curveOffset = perpendicular1.m_82490_(sineOffset)
                    .m_82549_(perpendicular2.m_82490_(cosineOffset));

            Vec3 targetCurvePos = straightPos.m_82549_(curveOffset);

            Vec3 toCurveTarget = new Vec3(targetCurvePos.f_82479_ - f_107212_, targetCurvePos.f_82480_ - f_107213_, targetCurvePos.f_82481_ - f_107214_);
            double desiredSpeed = baseSpeed * 1.05;
            double distance = toCurveTarget.m_82553_();

            // Below 0.01 blocks the previous velocity is kept rather than normalizing a near-zero
            // vector.
            if (distance > 0.01) {
                Vec3 direction = toCurveTarget.m_82541_();
                // Speed is capped at 1.2 times the remaining gap so the particle slows when its
                // wave point is close instead of overshooting it.
                double actualSpeed = Math.min(desiredSpeed, distance * 1.2);
                this.f_107215_ = direction.f_82479_ * actualSpeed;
                this.f_107216_ = direction.f_82480_ * actualSpeed;
                this.f_107217_ = direction.f_82481_ * actualSpeed;
            }
        } else if (distanceToTarget > 0.1) {
            // Speed is spread over the ticks left so the target is reached on time, e.g. 2 blocks
            // with 4 ticks left gives 0.5 per tick; the minimum of 1 avoids dividing by zero once
            // time runs out.
            int remainingTicks = Math.max(1, travelLifetime - f_107224_);
            double requiredSpeed = distanceToTarget / remainingTicks;
            Vec3 direction = toTarget.m_82541_();
            this.f_107215_ = direction.f_82479_ * requiredSpeed;
            this.f_107216_ = direction.f_82480_ * requiredSpeed;
            this.f_107217_ = direction.f_82481_ * requiredSpeed;
        } else {
            this.f_107215_ = 0;
            this.f_107216_ = 0;
            this.f_107217_ = 0;
        }
    }

    @Override
    public float getTrailHeight() {
        // Height follows a parabola that is 0 at both ends and 1 at the midpoint, clamped to 0.2
        // to 0.28 times thickness; with thickness 1 the start gives 0.22, progress 0.1 gives
        // 0.256, and the midpoint's 0.32 is clamped to 0.28.
        float progress = (float) Math.min(traveledDistance / totalDistance, 1.0);
        float base = 0.22F * this.thickness;
        float extra = 0.1F * (1.0F - 4.0F * (progress - 0.5F) * (progress - 0.5F)) * this.thickness;
        float width = base + extra;
        return Mth.m_14036_(width, 0.2F * this.thickness, 0.28F * this.thickness);
    }
    @Override
    public ResourceLocation getTrailTexture() {
        return TRAIL_TEXTURE;
    }

    @Override
    public int sampleCount(){
        // The trail keeps 15 samples until fewer ticks than that remain, then shrinks with the
        // ticks left.
        return Math.min(15, f_107225_ - f_107224_);
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<ChargingTrailDepthParticleOptions> {
        @Override
        public Particle m_6966_(ChargingTrailDepthParticleOptions options, ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The xSpeed, ySpeed and zSpeed arguments are used as the target point, not as a
            // velocity.
            return new ChargingTrailDepthParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, options.getR(), options.getG(), options.getB(), options.getLifetime(), options.isCurved(), options.isPreservePath(), options.getThickness());
        }
    }

    @Override
    protected VertexConsumer getVetrexConsumer(MultiBufferSource.BufferSource bufferSource) {
        // The trail is drawn with the trail-depth render type from TravelopticsRenderTypes, bound
        // to this particle's texture.
        return bufferSource.m_6299_(TravelopticsRenderTypes.getTrailDepth(getTrailTexture()));
    }
}
