/*
 * Spawns an entity, only when level.f_46443_ is false, that carries a radius, magnitude, fade-in,
 * hold and fade-out times and a falloff flag in synced data. m_8119_ removes it once its age
 * passes lifetime(). On the client, CameraShake sums getShakeAmount over nearby shakes each frame
 * and adds time-varying offsets scaled by that sum to yaw, pitch and roll. Settings and age go
 * through the save tag, so a reloaded shake resumes its timeline.
 */
package com.ralberex.traveloptics.entity.visual;

import com.ralberex.traveloptics.init.TravelopticsEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * An invisible entity that shakes the camera of every player within its radius: the strength rises
 * over fadeIn ticks, holds for duration ticks and falls over fadeOut ticks, then the entity is gone.
 * With falloff the strength also fades from full at the centre to none at the radius.
 */
public class TOScreenShakeEntity extends Entity {
    /**
     * Synced so that the settings chosen where the shake is created are the ones getShakeAmount
     * reads on the client.
     */
    private static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.m_135353_(TOScreenShakeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> MAGNITUDE = SynchedEntityData.m_135353_(TOScreenShakeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.m_135353_(TOScreenShakeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> FADE_IN = SynchedEntityData.m_135353_(TOScreenShakeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> FADE_OUT = SynchedEntityData.m_135353_(TOScreenShakeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> FALLOFF = SynchedEntityData.m_135353_(TOScreenShakeEntity.class, EntityDataSerializers.f_135035_);

    public TOScreenShakeEntity(EntityType<? extends TOScreenShakeEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public static void createScreenShake(Level level, Vec3 pos, float radius, float magnitude, int duration, int fadeIn, int fadeOut, boolean falloff) {
        if (level.f_46443_) return;
        TOScreenShakeEntity shake = new TOScreenShakeEntity(TravelopticsEntities.SCREEN_SHAKE.get(), level);
        shake.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        shake.m_20088_().m_135381_(RADIUS, radius);
        shake.m_20088_().m_135381_(MAGNITUDE, magnitude);
        shake.m_20088_().m_135381_(DURATION, duration);
        shake.m_20088_().m_135381_(FADE_IN, fadeIn);
        shake.m_20088_().m_135381_(FADE_OUT, fadeOut);
        shake.m_20088_().m_135381_(FALLOFF, falloff);
        level.m_7967_(shake);
    }

    @Override
    protected void m_8097_() {
        // With a default magnitude of 0, a shake never set through createScreenShake moves no
        // camera.
        m_20088_().m_135372_(RADIUS, 10.0f);
        m_20088_().m_135372_(MAGNITUDE, 0.0f);
        m_20088_().m_135372_(DURATION, 0);
        m_20088_().m_135372_(FADE_IN, 0);
        m_20088_().m_135372_(FADE_OUT, 0);
        m_20088_().m_135372_(FALLOFF, false);
    }

    public float getRadius() {
        return m_20088_().m_135370_(RADIUS);
    }

    private int lifetime() {
        // Used by m_8119_ for removal. getShakeAmount rebuilds the same boundaries from the same
        // three values itself, so both must change together.
        return m_20088_().m_135370_(FADE_IN) + m_20088_().m_135370_(DURATION) + m_20088_().m_135370_(FADE_OUT);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ > lifetime()) m_146870_();
    }

    /** The shake strength this entity gives the player's camera at this moment (0 out of range). */
    public float getShakeAmount(Player player, float delta) {
        // This distance serves both the radius cut-off and the falloff ratio below.
        float dist = (float) Math.sqrt(player.m_20275_(m_20185_(), m_20186_(), m_20189_()));
        float radius = getRadius();
        if (dist > radius) return 0.0f;
        float age = f_19797_ + delta;
        int fadeIn = m_20088_().m_135370_(FADE_IN);
        int hold = fadeIn + m_20088_().m_135370_(DURATION);
        int fadeOut = m_20088_().m_135370_(FADE_OUT);
        float strength;
        // There is no lower bound here: past the end, the fade-out term goes negative. For
        // example, age 42 with hold 30 and fadeOut 10 gives -0.2, which the clamp on the return
        // turns into 0.
        if (age < fadeIn) strength = age / fadeIn;
        else if (age <= hold) strength = 1.0f;
        else strength = fadeOut > 0 ? 1.0f - (age - hold) / fadeOut : 0.0f;
        // Falloff scales linearly from full at the centre to 0 at the radius. Example: magnitude
        // 0.5, fadeIn 10, duration 20, fadeOut 10, age 35, distance 4 of radius 10. Strength is 1
        // - 5/10 = 0.5, times 0.6 gives 0.3, so the result is 0.15.
        if (m_20088_().m_135370_(FALLOFF)) strength *= 1.0f - dist / radius;
        return m_20088_().m_135370_(MAGNITUDE) * Mth.m_14036_(strength, 0.0f, 1.0f);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        m_20088_().m_135381_(RADIUS, tag.m_128457_("Radius"));
        m_20088_().m_135381_(MAGNITUDE, tag.m_128457_("Magnitude"));
        m_20088_().m_135381_(DURATION, tag.m_128451_("Duration"));
        m_20088_().m_135381_(FADE_IN, tag.m_128451_("FadeIn"));
        m_20088_().m_135381_(FADE_OUT, tag.m_128451_("FadeOut"));
        m_20088_().m_135381_(FALLOFF, tag.m_128471_("Falloff"));
        // Restoring the age keeps a reloaded shake on its timeline rather than restarting it.
        f_19797_ = tag.m_128451_("Age");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Radius", getRadius());
        tag.m_128350_("Magnitude", m_20088_().m_135370_(MAGNITUDE));
        tag.m_128405_("Duration", m_20088_().m_135370_(DURATION));
        tag.m_128405_("FadeIn", m_20088_().m_135370_(FADE_IN));
        tag.m_128405_("FadeOut", m_20088_().m_135370_(FADE_OUT));
        tag.m_128379_("Falloff", m_20088_().m_135370_(FALLOFF));
        tag.m_128405_("Age", f_19797_);
    }

    /** Turns the local camera by the summed strength of the shakes around the player. */
    @Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class CameraShake {
        @SubscribeEvent
        public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
            // Null while no local player exists, in which case the camera is left alone.
            Player player = Minecraft.m_91087_().f_91074_;
            if (player == null) return;
            float delta = (float) event.getPartialTick();
            float amount = 0.0f;
            // Only shakes inside the player's box grown by 100 are considered, and each one's own
            // radius check decides its share. Overlapping shakes add up with no cap, so the total
            // can exceed any single magnitude.
            for (TOScreenShakeEntity shake : player.m_9236_().m_45976_(TOScreenShakeEntity.class, player.m_20191_().m_82400_(100.0))) {
                amount += shake.getShakeAmount(player, delta);
            }
            if (amount <= 0.0f) return;
            // Uses the player's age plus the partial tick, so the motion changes smoothly between
            // ticks.
            float time = player.f_19797_ + delta;
            // Each axis gets a different rate and phase (3.1, 2.3 + 1, 4.7 + 2), so yaw, pitch and
            // roll do not move in step. The factor 25 means a total of 0.15 scales each offset by
            // 3.75.
            event.setYaw(event.getYaw() + amount * 25.0f * Mth.m_14031_(time * 3.1f));
            event.setPitch(event.getPitch() + amount * 25.0f * Mth.m_14089_(time * 2.3f + 1.0f));
            event.setRoll(event.getRoll() + amount * 25.0f * Mth.m_14031_(time * 4.7f + 2.0f));
        }
    }
}
