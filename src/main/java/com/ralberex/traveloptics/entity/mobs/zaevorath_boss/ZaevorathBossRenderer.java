package com.ralberex.traveloptics.entity.mobs.zaevorath_boss;

import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.particle.charging_trail_depth.ChargingTrailDepthParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import org.joml.Vector3d;

import java.util.Map;
import java.util.WeakHashMap;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Boss renderer that also spawns roar, charging-breath and saliva particles at bone world
 * positions while rendering.
 */
public class ZaevorathBossRenderer extends GeoEntityRenderer<ZaevorathBossEntity> {
    /**
     * The f_19797_ value for which particles were last spawned, kept for each rendered entity.
     */
    private final Map<ZaevorathBossEntity, Integer> lastSpawnTicks = new WeakHashMap<>();

    public ZaevorathBossRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ZaevorathBossModel());
        this.addRenderLayer(new ZaevorathEmissiveLayer(this));
        this.f_114477_ = 3.5f;
    }

    @Override
    public void m_7392_(ZaevorathBossEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float scale = 1.0f;
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        // Set before super so the body root follows isHiddenModel() in this frame.
        getGeoModel().getBone("bodymainroot").ifPresent(bone -> bone.setHidden(entity.isHiddenModel()));
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    @Override
    protected float getDeathMaxRotation(ZaevorathBossEntity animatable) {
        return 0;
    }

    @Override
    public void renderFinal(PoseStack poseStack, ZaevorathBossEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // renderFinal runs every frame, so particles spawn at most once per distinct f_19797_
        // value; further frames in the same tick spawn nothing.
        Integer lastTick = lastSpawnTicks.get(animatable);
        if (lastTick == null || lastTick != animatable.f_19797_) {
            lastSpawnTicks.put(animatable, animatable.f_19797_);

            // Spawn Cataclysm roar particles if roaring
            if (animatable.isRoaring()) {
                spawnRoarParticles(animatable);
            }

            // Spawn charging breath particles if charging
            if (animatable.isChargingBreath()) {
                spawnChargingBreathParticles(animatable);
            }

            // Spawn saliva particles (constant dripping)
            spawnSalivaParticles(animatable);
        }

        super.renderFinal(poseStack, animatable, model, bufferSource, buffer, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Fires only when f_19797_ is a multiple of 3, so with the per-tick gate there is at most one
     * roar particle per 3 ticks. Without a roarBone nothing spawns.
     */
    private void spawnRoarParticles(ZaevorathBossEntity animatable) {
        // Spawn every 3 ticks to avoid overwhelming the effect
        if (animatable.f_19797_ % 3 != 0) return;

        model.getBone("roarBone").ifPresent(roarBone -> {
            Vector3d roarPos = roarBone.getWorldPosition();

            // Get element-based color
            int[] color = getShieldColor(animatable);
            int r = color[0];
            int g = color[1];
            int b = color[2];

            // Body yaw direction
            float yawCos = (float) Mth.m_14089_(animatable.f_20883_ * ((float) Math.PI / 180F));
            float yawSin = (float) Mth.m_14031_(animatable.f_20883_ * ((float) Math.PI / 180F));

            // Rotate 90 degrees using trig
            // New forward = (f_20883_ + 90 degrees)
            double theta = (animatable.f_20883_) * (Math.PI / 180.0);
            // Yaw 0 gives theta = pi/2, so vecX = 0 and vecZ = 1.
            theta += Math.PI / 2.0; // Add 90 degrees

            double vecX = Math.cos(theta);
            double vecZ = Math.sin(theta);

            // Offsets are currently zero, so the particle spawns at the roar bone
            double x = roarPos.x() + 0 * vecX + yawCos * 0f;
            double y = roarPos.y() + 0f;
            double z = roarPos.z() + 0 * vecZ + yawSin * 0f;

            // Spawn roar particle
            animatable.m_20193_().m_7106_(
                new RoarParticleOptions(
                        10,
                        r,
                        g,
                        b,
                        0.8f,
                        1.0f,
                        0.8f,
                        4.0f
                ),
                x, y, z,
                0, 0, 0
            );
        });
    }

    /**
     * One particle per call, so one per tick while charging. Each is placed on a 7-block
     * hemisphere around the roar bone and aimed at it.
     */
    private void spawnChargingBreathParticles(ZaevorathBossEntity animatable) {
        model.getBone("roarBone").ifPresent(roarBone -> {
            Vector3d roarPos = roarBone.getWorldPosition();
            float[] color = getShieldColorFloat(animatable);

            int particleCount = 1; // Number of particles to spawn each tick
            double sphereRadius = 7.0; // Radius of the swirl

            // Rotation angle from the head yaw
            float yaw = animatable.f_20885_;
            double yawRadians = Math.toRadians(yaw);

            for (int i = 0; i < particleCount; i++) {
                // Generate random position on sphere surface using spherical coordinates
                double theta = animatable.m_217043_().m_188500_() * 2.0 * Math.PI; // Random angle 0 to 2π
                // acos of a value in [0, 1) gives phi in (0, pi/2], so localZ = 7 cos(phi) is
                // never negative. Because cos(phi) comes out uniform, points spread evenly over
                // the hemisphere's area.
                double phi = Math.acos(animatable.m_217043_().m_188500_()); // Random angle 0 to π/2

                // Convert spherical to cartesian coordinates (local space)
                double localX = sphereRadius * Math.sin(phi) * Math.cos(theta);
                double localY = sphereRadius * Math.sin(phi) * Math.sin(theta);
                double localZ = sphereRadius * Math.cos(phi);

                // Rotate the sphere position to align with the yaw
                // Rotation around Y-axis (vertical)
                double rotatedX = localX * Math.cos(yawRadians) - localZ * Math.sin(yawRadians);
                double rotatedZ = localX * Math.sin(yawRadians) + localZ * Math.cos(yawRadians);

                double spawnX = roarPos.x() + rotatedX;
                double spawnY = roarPos.y() + localY;
                double spawnZ = roarPos.z() + rotatedZ;

                // Particles head toward the roar bone
                double targetX = roarPos.x();
                double targetY = roarPos.y();
                double targetZ = roarPos.z();

                // The second coordinate triple is the roar bone position, not a velocity. The
                // color comes from the 0-1 float table.
                animatable.m_20193_().m_6485_(
                    new ChargingTrailDepthParticleOptions(
                        color[0],
                        color[1],
                        color[2],
                        6,
                        true,
                        false
                    ),
                    true,
                    spawnX, spawnY, spawnZ,
                    targetX, targetY, targetZ
                );
            }
        });
    }

    /**
     * Spawns at most one drop per call, from one saliva_emitter bone picked by a weighted roll.
     */
    private void spawnSalivaParticles(ZaevorathBossEntity animatable) {
        // Higher spawn rate when mouth is open (3 in 8 ticks when open, 3 in 20 when closed)
        int spawnChance = animatable.isMouthOpen() ? 8 : 20;
        if (animatable.m_217043_().m_188503_(spawnChance) > 2) return;

        // Select which emitters to spawn from based on mouth state
        int emitterIndex;

        if (animatable.isMouthOpen()) {
            // When mouth is open: spawn from saliva emitters 5-6 (jaw edges)
            // AND occasionally from the deep base emitters 1-4 (drooling from throat)
            float roll = animatable.m_217043_().m_188501_();

            // Thresholds are cumulative on one roll in [0, 1). An open mouth gives emitters 5 and
            // 6 30% each, 1 and 2 15% each, 3 and 4 5% each. Changing one bound shifts the next
            // range.
            if (roll < 0.30f) {
                // 30% chance: spawn from jaw edge emitter 5
                emitterIndex = 5;
            } else if (roll < 0.60f) {
                // 30% chance: spawn from jaw edge emitter 6
                emitterIndex = 6;
            } else if (roll < 0.75f) {
                // 15% chance (0.60 to 0.75): base emitter 1.
                emitterIndex = 1;
            } else if (roll < 0.9f) {
                // 15% chance (0.75 to 0.90): base emitter 2.
                emitterIndex = 2;
            } else if (roll < 0.95f) {
                // 5% chance: spawn from base emitter 3 (deep drool)
                emitterIndex = 3;
            } else {
                // 5% chance: spawn from base emitter 4 (deep drool)
                emitterIndex = 4;
            }
        } else {
            // When mouth is closed: spawn only from base emitters 1-4
            float roll = animatable.m_217043_().m_188501_();

            // Closed mouth: emitters 1 and 2 get 35% each, 3 and 4 get 15% each.
            if (roll < 0.35f) {
                emitterIndex = 1;
            } else if (roll < 0.70f) {
                emitterIndex = 2;
            } else if (roll < 0.85f) {
                emitterIndex = 3;
            } else {
                emitterIndex = 4;
            }
        }

        // Target the specific saliva emitter bone
        String boneName = "saliva_emitter" + emitterIndex;
        // Names run from saliva_emitter1 to saliva_emitter6; if the model lacks the chosen bone,
        // this roll spawns nothing.
        model.getBone(boneName).ifPresent(emitterBone -> {
            Vector3d emitterPos = emitterBone.getWorldPosition();

            // Shield element decides the particle type
            ZaevorathBossEntity.ShieldElement element = animatable.getShieldElement();

            // Add slight randomness to position for natural dripping effect
            double offsetX = (animatable.m_217043_().m_188500_() - 0.5) * 0.1;
            double offsetZ = (animatable.m_217043_().m_188500_() - 0.5) * 0.1;

            // Direction influence if affecting saliva
            double velocityX = 0;
            double velocityY = 0;
            double velocityZ = 0;

            if (animatable.shouldAffectSaliva()) {
                float yaw = animatable.f_20885_;
                // Rotate 90 degrees (yaw + 90)
                double yawRadians = Math.toRadians(yaw + 90.0f);
                // A 0.3 horizontal push toward head yaw + 90: yaw 0 gives (0, 0.05, 0.3), and yaw
                // 90 gives about (-0.3, 0.05, 0).
                velocityX = Math.cos(yawRadians) * 0.3;
                velocityZ = Math.sin(yawRadians) * 0.3;
                velocityY = 0.05; // Slight upward motion when affecting direction
            }

            // Spawn appropriate particle based on element
            switch (element) {
                // A switch statement, not an expression: a ShieldElement without a case here
                // compiles but spawns no drop.
                case NATURE -> {
                    // Spawn acid drop particle
                    animatable.m_20193_().m_7106_(
                            TravelopticsParticles.ACID_DROP_ENERGY_PARTICLE.get(),
                            emitterPos.x() + offsetX,
                            emitterPos.y(),
                            emitterPos.z() + offsetZ,
                            velocityX,
                            velocityY,
                            velocityZ
                    );
                }
                case FIRE -> {
                    // Spawn lava drop particle
                    animatable.m_20193_().m_7106_(
                            TravelopticsParticles.LAVA_DROP_ENERGY_PARTICLE.get(),
                            emitterPos.x() + offsetX,
                            emitterPos.y(),
                            emitterPos.z() + offsetZ,
                            velocityX,
                            velocityY,
                            velocityZ
                    );
                }
                case AQUA -> {
                    // Spawn water drop particle
                    animatable.m_20193_().m_7106_(
                            TravelopticsParticles.WATER_DROP_ENERGY_PARTICLE.get(),
                            emitterPos.x() + offsetX,
                            emitterPos.y(),
                            emitterPos.z() + offsetZ,
                            velocityX,
                            velocityY,
                            velocityZ
                    );
                }
            }
        });
    }

    /**
     * Integer 0-255 colors for the roar particle.
     */
    private int[] getShieldColor(ZaevorathBossEntity animatable) {
        // Lunar color override
        if (animatable.isLunarColor()) {
            // The float table's lunar entry is this divided by 255 (185/255 ≈ 0.73).
            return new int[]{185, 189, 228}; // Light lavender-blue
        }

        // Switch expression: a new ShieldElement needs a case here and in getShieldColorFloat.
        return switch (animatable.getShieldElement()) {
            case NATURE -> new int[]{34, 139, 34}; // Green
            case FIRE -> new int[]{255, 69, 0}; // Orange-red
            case AQUA -> new int[]{0, 191, 255}; // Blue
        };
    }

    private float[] getShieldColorFloat(ZaevorathBossEntity animatable) {
        // Lunar color override
        if (animatable.isLunarColor()) {
            return new float[]{0.73f, 0.74f, 0.89f}; // Light lavender-blue normalized to 0-1
        }

        return switch (animatable.getShieldElement()) {
            // These element colors are not the int table divided by 255 (34/255 ≈ 0.13, not 0.55),
            // so the two tables are edited separately.
            case NATURE -> new float[]{0.55f, 1.0f, 0.03f}; // Green normalized to 0-1
            case FIRE -> new float[]{1.0f, 0.53f, 0.11f}; // Orange-red normalized to 0-1
            case AQUA -> new float[]{0.46f, 0.83f, 0.96f}; // Blue normalized to 0-1
        };
    }
}
