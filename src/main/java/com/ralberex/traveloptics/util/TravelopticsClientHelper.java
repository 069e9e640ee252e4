/*
 * Client-only handlers that turn server-sent events into local effects: particle bursts for acidic
 * and aqua explosions centred on a position and sized by a radius, a charging trail between two
 * points, boss-info and lab-computer screens, and an instant turn of the local player's view
 * toward an entity. The particle handlers and forceLookAtEntity first fetch the client's local
 * player and return quietly when there is none, then work in that player's level. The methods
 * share no state and can be called in any order.
 */
package com.ralberex.traveloptics.util;

import com.ralberex.traveloptics.api.boss_screen.BossScreenData;
import com.ralberex.traveloptics.api.render.screen.BossInfoScreen;
import com.ralberex.traveloptics.api.render.screen.computer.LabComputerScreen;
import com.ralberex.traveloptics.init.TravelopticsBossScreens;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.particle.charging_trail.ChargingTrailParticleOptions;
import com.ralberex.traveloptics.particle.charging_trail_depth.ChargingTrailDepthParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.CustomPoofParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.NotSpinTrailParticleOptions;

import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector3f;

public class TravelopticsClientHelper {

    @OnlyIn(Dist.CLIENT)
    public static void handleClientboundAcidicExplosion(Vec3 pos, float radius) {

        // Returning when there is no local player keeps every later step from reaching for a
        // missing player or level.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        Level level = player.m_9236_();
        double x = pos.f_82479_;
        double y = pos.f_82480_;
        double z = pos.f_82481_;

        // One blastwave, tinted by the vector (0.3, 1, 0.3) and sized radius + 1, is emitted at
        // the exact centre with zero motion.
        level.m_7106_(new BlastwaveParticleOptions(new Vector3f(0.3f, 1, 0.3f), radius + 1), x, y, z, 0, 0, 0);

        // Ring size grows with radius: radius 3 gives (int) 18.84 = 18, doubled to 36 particles,
        // so step is 10 degrees in radians (0.017453292 converts degrees to radians) and speed is
        // (0.06 + 0.03) * 2 = 0.18. Radius 0 gives no ring at all.
        int c = (int) (6.28 * radius) * 2;
        float step = 360f / c * 0.017453292F;
        float speed = (0.06f + .01f * radius) * 2;
        for (int i = 0; i < c; i++) {
            Vec3 vec3 = new Vec3(Mth.m_14089_(step * i), 0, Mth.m_14031_(step * i)).m_82490_(speed);
            // Each ring particle starts at its velocity vector scaled by 10 plus random jitter of
            // scale 0.5, so at radius 3 it sits about 1.8 blocks out, and its velocity gets a
            // small random nudge so the ring is not perfectly uniform.
            Vec3 posOffset = Utils.getRandomVec3(.5).m_82549_(vec3.m_82490_(10));
            vec3 = vec3.m_82549_(Utils.getRandomVec3(.01));
            level.m_7106_(TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(), x + posOffset.f_82479_, y + posOffset.f_82480_, z + posOffset.f_82481_, vec3.f_82479_, vec3.f_82480_, vec3.f_82481_);
        }
        // Cloud size also follows radius: radius 3 gives 50 + 75 = 125 smoke particles, and the
        // two later loops step by 2, so they run 63 times each. Radius 0 still gives 50.
        int cloudDensity = 50 + (int) (25f * radius);
        for (int i = 0; i < cloudDensity; i++) {
            Vec3 posOffset = Utils.getRandomVec3(1).m_82490_(radius * .125f);
            // Smoke motion is taken from the direction of the particle's own offset at half the
            // ring speed, so the cloud spreads outward from the centre.
            Vec3 motion = posOffset.m_82541_().m_82490_(speed * .5f);
            posOffset = posOffset.m_82549_(motion.m_82490_(Utils.getRandomScaled(1)));
            motion = motion.m_82549_(Utils.getRandomVec3(speed * .1f));
            level.m_7106_(TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(), x + posOffset.f_82479_, y + posOffset.f_82480_, z + posOffset.f_82481_, motion.f_82479_, motion.f_82480_, motion.f_82481_);
        }

        for (int i = 0; i < cloudDensity; i += 2) {
            Vec3 posOffset = Utils.getRandomVec3(1).m_82490_(radius * .4f);
            Vec3 motion = posOffset.m_82541_().m_82490_(speed * .5f);
            motion = motion.m_82549_(Utils.getRandomVec3(.25));
            // Bubbles and drops share one offset and motion per iteration; drops start at half
            // that offset, nearer the centre.
            level.m_6493_(TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get(), true, x + posOffset.f_82479_, y + posOffset.f_82480_, z + posOffset.f_82481_, motion.f_82479_, motion.f_82480_, motion.f_82481_);
            level.m_7106_(TravelopticsParticles.ACID_DROP_PARTICLE.get(), x + posOffset.f_82479_ * .5, y + posOffset.f_82480_ * .5, z + posOffset.f_82481_ * .5, motion.f_82479_, motion.f_82480_, motion.f_82481_);
        }
        for (int i = 0; i < cloudDensity; i += 2) {
            Vec3 posOffset = Utils.getRandomVec3(radius).m_82490_(.2f);
            Vec3 motion = posOffset.m_82541_().m_82490_(.8);
            motion = motion.m_82549_(Utils.getRandomVec3(.18));
            // Sparks use the shared TravelopticsParticleHelper.ACIDIC_SPARKS options rather than a
            // registry entry, and their outward speed of 0.8 does not depend on radius.
            level.m_7106_(TravelopticsParticleHelper.ACIDIC_SPARKS, x + posOffset.f_82479_ * .5, y + posOffset.f_82480_ * .5, z + posOffset.f_82481_ * .5, motion.f_82479_, motion.f_82480_, motion.f_82481_);
        }

    }


    @OnlyIn(Dist.CLIENT)
    public static void handleClientboundAquaExplosion(Vec3 pos, float radius) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        Level level = player.m_9236_();
        double x = pos.f_82479_;
        double y = pos.f_82480_;
        double z = pos.f_82481_;

        // One colour triple drives the blastwave, the splash trails and the base foam colour, so
        // changing it retints the whole burst consistently.
        float[] rgb = {0.46f, 0.83f, 0.96f};

        level.m_7106_(new BlastwaveParticleOptions(new Vector3f(rgb[0], rgb[1], rgb[2]), radius + 1), x, y, z, 0, 0, 0);

        // Splash count: radius 4 gives 8 + 6 = 14; the floor of 8 means even radius 0 throws
        // splashes while the later layers drop to zero.
        int splashCount = 8 + (int) (radius * 1.5f);
        for (int i = 0; i < splashCount; i++) {
            double angle = player.m_217043_().m_188500_() * 2.0 * Math.PI;
            // Each splash starts on a random angle at half the radius plus a random share of the
            // other half.
            double spawnDistance = radius * (0.5 + player.m_217043_().m_188500_() * 0.5);
            double spawnX = x + Math.cos(angle) * spawnDistance;
            double spawnY = y + 0.1;
            double spawnZ = z + Math.sin(angle) * spawnDistance;

            float velocity = 1.2f + player.m_217043_().m_188501_() * 1.0f;
            // The last three particle arguments are absolute end coordinates, not velocities: the
            // start point pushed further out along the same angle by velocity and lifted by 0.8
            // plus a random extra.
            double extraX = spawnX + velocity * Math.cos(angle);
            double extraY = spawnY + 0.8f + player.m_217043_().m_188501_() * 1.2f;
            double extraZ = spawnZ + velocity * Math.sin(angle);

            level.m_7106_(new NotSpinTrailParticleOptions(rgb[0], rgb[1], rgb[2], 0.04f, 0.6f, 0.75f, 0, 50 + player.m_217043_().m_188503_(30)),
                    spawnX, spawnY, spawnZ, extraX, extraY, extraZ);
        }

        // Math.round sizes the remaining layers: radius 4 gives 16 bubbles, 14 foam puffs and 10
        // drops, while a radius such as 0.1 rounds every one of them to none.
        int bubbleCount = Math.round(radius * 4f);
        for (int i = 0; i < bubbleCount; i++) {
            double angle = player.m_217043_().m_188500_() * 2.0 * Math.PI;
            double distance = player.m_217043_().m_188500_() * radius * 0.8;
            double particleX = x + Math.cos(angle) * distance;
            double particleY = y + 0.1;
            double particleZ = z + Math.sin(angle) * distance;

            // Bubble motion is mostly upward, 0.3 plus a random extra, with small sideways drift
            // centred on zero.
            double motionX = (player.m_217043_().m_188500_() - 0.5) * 0.15;
            double motionY = 0.3 + player.m_217043_().m_188500_() * 0.4;
            double motionZ = (player.m_217043_().m_188500_() - 0.5) * 0.15;

            level.m_7106_(TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(),
                    particleX, particleY, particleZ, motionX, motionY, motionZ);
        }

        int foamCount = Math.round(radius * 3.5f);
        for (int i = 0; i < foamCount; i++) {
            double angle = player.m_217043_().m_188500_() * 2.0 * Math.PI;
            double distance = player.m_217043_().m_188500_() * radius * 0.7;
            double particleX = x + Math.cos(angle) * distance;
            double particleY = y + 0.2;
            double particleZ = z + Math.sin(angle) * distance;

            // One random shift is added to all three channels, keeping the tint while varying
            // brightness: red's base (int) (0.46 * 255) = 117 shifted by -15 becomes 102, and the
            // clamp keeps blue's 244 plus a shift of 14 at 255 instead of 258.
            int rand = player.m_217043_().m_188503_(30) - 15;
            int r = Math.max(0, Math.min(255, (int)(rgb[0] * 255) + rand));
            int g = Math.max(0, Math.min(255, (int)(rgb[1] * 255) + rand));
            int b = Math.max(0, Math.min(255, (int)(rgb[2] * 255) + rand));

            double motionX = (player.m_217043_().m_188500_() - 0.5) * 0.3;
            double motionY = 0.2 + player.m_217043_().m_188500_() * 0.3;
            double motionZ = (player.m_217043_().m_188500_() - 0.5) * 0.3;

            level.m_7106_(new CustomPoofParticleOptions(r, g, b, 0.15f),
                    particleX, particleY, particleZ, motionX, motionY, motionZ);
        }

        int dropCount = Math.round(radius * 2.5f);
        for (int i = 0; i < dropCount; i++) {
            double angle = player.m_217043_().m_188500_() * 2.0 * Math.PI;
            double distance = player.m_217043_().m_188500_() * radius * 0.6;
            double particleX = x + Math.cos(angle) * distance;
            double particleY = y + 0.3;
            double particleZ = z + Math.sin(angle) * distance;

            double motionX = (player.m_217043_().m_188500_() - 0.5) * 0.4;
            double motionY = 0.4 + player.m_217043_().m_188500_() * 0.3;
            double motionZ = (player.m_217043_().m_188500_() - 0.5) * 0.4;

            level.m_7106_(TravelopticsParticles.WATER_DROP_PARTICLE.get(),
                    particleX, particleY, particleZ, motionX, motionY, motionZ);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleClientboundSpawnChargingTrailParticle(float r, float g, float b, int lifetime, boolean curved, boolean preservePath, float thickness, boolean respectDepth, double x, double y, double z, double xEnd, double yEnd, double zEnd) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        Level level = player.m_9236_();

        // respectDepth picks ChargingTrailDepthParticleOptions over ChargingTrailParticleOptions;
        // both branches pass the same colour, lifetime, shape flags and thickness, and hand the
        // end point over in the slots after the start position.
        if (respectDepth) {
            ChargingTrailDepthParticleOptions particleOptions = new ChargingTrailDepthParticleOptions(r,g,b,lifetime,curved,preservePath,thickness);
            level.m_6493_(particleOptions, true, x, y, z, xEnd, yEnd, zEnd);
        } else {
            ChargingTrailParticleOptions particleOptions = new ChargingTrailParticleOptions(r,g,b,lifetime,curved,preservePath,thickness);
            level.m_6493_(particleOptions, true, x, y, z, xEnd, yEnd, zEnd);

        }

    }

    @OnlyIn(Dist.CLIENT)
    public static void openBossScreen(String bossKey, int entityId) {
        Minecraft mc = Minecraft.m_91087_();
        // An unknown bossKey yields null and no screen opens; the entity id is passed through to
        // the screen unchanged.
        BossScreenData data = TravelopticsBossScreens.get(bossKey);

        if (data != null) {
            mc.m_91152_(new BossInfoScreen(data, entityId));
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static void forceLookAtEntity(int entityId, boolean lookAtEyeHeight, double yOffset) {
        Minecraft mc = Minecraft.m_91087_();
        // Both the player and the client level are needed; an entity id not found in that level
        // ends the call without turning.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        Entity entity = mc.f_91073_.m_6815_(entityId);
        if (entity == null) return;

        double dx, dy, dz;

        // With lookAtEyeHeight the target is the entity's eye position and yOffset is ignored;
        // otherwise it is the entity's position raised by yOffset. Either way the offset is
        // measured from the player's eyes.
        if (lookAtEyeHeight) {
            Vec3 eyePos = entity.m_146892_();
            Vec3 playerEyePos = mc.f_91074_.m_146892_();
            dx = eyePos.f_82479_ - playerEyePos.f_82479_;
            dy = eyePos.f_82480_ - playerEyePos.f_82480_;
            dz = eyePos.f_82481_ - playerEyePos.f_82481_;
        } else {
            Vec3 playerEyePos = mc.f_91074_.m_146892_();
            Vec3 targetPos = entity.m_20182_().m_82520_(0, yOffset, 0);
            dx = targetPos.f_82479_ - playerEyePos.f_82479_;
            dy = targetPos.f_82480_ - playerEyePos.f_82480_;
            dz = targetPos.f_82481_ - playerEyePos.f_82481_;
        }

        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        // Yaw is the angle of (dx, dz) in degrees minus 90, so a target straight along +Z (dx 0,
        // dz 5) gives 90 - 90 = 0; pitch is the negated angle of the rise over horizontal
        // distance, so a target 1 up and 1 across gives -45, looking up.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(dy, horizontalDist) * (180.0 / Math.PI));

        // The same yaw and pitch go through two setters, a third yaw call and three fields, so all
        // of the player's stored rotation values hold the new angles together.
        mc.f_91074_.m_146922_(yaw);
        mc.f_91074_.m_146926_(pitch);
        mc.f_91074_.m_5616_(yaw);
        mc.f_91074_.f_19859_ = yaw;
        mc.f_91074_.f_19860_ = pitch;
        mc.f_91074_.f_20886_ = yaw;
    }

    @OnlyIn(Dist.CLIENT)
    public static void openLabComputerScreen(boolean verified) {
        // Unlike the particle handlers this does not check for a player; verified is passed into
        // the screen unchanged.
        Minecraft.m_91087_().m_91152_(new LabComputerScreen(verified));
    }
}
