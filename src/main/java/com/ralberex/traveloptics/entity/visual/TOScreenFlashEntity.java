/*
 * Spawns a short-lived entity that carries a radius, colour, intensity, and fade-in, hold and
 * fade-out times in synced data. createScreenFlash fills those values and adds the entity to the
 * level. m_8119_ removes it once its age passes the three times summed. getFlashAlpha turns that
 * age and a player's distance into the overlay strength. Settings and age are written to and read
 * back from the save tag, so a reloaded flash resumes its timeline.
 */
package com.ralberex.traveloptics.entity.visual;

import com.ralberex.traveloptics.init.TravelopticsEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * An invisible entity whose colour is laid over the screen of players within its radius
 * (events/ForgeClientOverlayEvent): the alpha rises over fadeIn ticks, holds at intensity for
 * duration ticks and falls over fadeOut ticks, then the entity is gone.
 */
public class TOScreenFlashEntity extends Entity {
    /**
     * These are kept in SynchedEntityData rather than plain fields, so the values set where the
     * flash is created reach every copy that computes its alpha.
     */
    private static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.m_135353_(TOScreenFlashEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> INTENSITY = SynchedEntityData.m_135353_(TOScreenFlashEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.m_135353_(TOScreenFlashEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.m_135353_(TOScreenFlashEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> FADE_IN = SynchedEntityData.m_135353_(TOScreenFlashEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> FADE_OUT = SynchedEntityData.m_135353_(TOScreenFlashEntity.class, EntityDataSerializers.f_135028_);

    public TOScreenFlashEntity(EntityType<? extends TOScreenFlashEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public static void createScreenFlash(Level level, Vec3 pos, float radius, int color, float intensity, int duration, int fadeIn, int fadeOut) {
        TOScreenFlashEntity flash = new TOScreenFlashEntity(TravelopticsEntities.SCREEN_FLASH.get(), level);
        flash.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        flash.m_20088_().m_135381_(RADIUS, radius);
        flash.m_20088_().m_135381_(COLOR, color);
        flash.m_20088_().m_135381_(INTENSITY, intensity);
        flash.m_20088_().m_135381_(DURATION, duration);
        flash.m_20088_().m_135381_(FADE_IN, fadeIn);
        flash.m_20088_().m_135381_(FADE_OUT, fadeOut);
        level.m_7967_(flash);
    }

    @Override
    protected void m_8097_() {
        // Starting values for each accessor; with all timings at 0, a flash left at the defaults
        // is removed as soon as its age exceeds 0.
        m_20088_().m_135372_(RADIUS, 16.0f);
        m_20088_().m_135372_(INTENSITY, 1.0f);
        m_20088_().m_135372_(COLOR, 0xFFFFFF);
        m_20088_().m_135372_(DURATION, 0);
        m_20088_().m_135372_(FADE_IN, 0);
        m_20088_().m_135372_(FADE_OUT, 0);
    }

    public float getRadius() {
        return m_20088_().m_135370_(RADIUS);
    }

    public int getFlashColor() {
        return m_20088_().m_135370_(COLOR);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Example: fadeIn 5, duration 10 and fadeOut 5 give a 20-tick timeline, so removal happens
        // on the first tick that f_19797_ reads 21.
        if (f_19797_ > m_20088_().m_135370_(FADE_IN) + m_20088_().m_135370_(DURATION) + m_20088_().m_135370_(FADE_OUT)) m_146870_();
    }

    public float getFlashAlpha(Player player, float delta) {
        if (player.m_20270_(this) > getRadius()) return 0.0f;
        float age = f_19797_ + delta;
        int fadeIn = m_20088_().m_135370_(FADE_IN);
        int hold = fadeIn + m_20088_().m_135370_(DURATION);
        int fadeOut = m_20088_().m_135370_(FADE_OUT);
        float strength;
        // Example with fadeIn 4, duration 10, fadeOut 6 and intensity 0.8: age 2 gives 0.5 and so
        // 0.4, age 9 gives 0.8, and age 17 gives 1 - 3/6 = 0.5 and so 0.4. Past age 20 the max
        // holds it at 0. A fadeIn of 0 skips the first branch for any non-negative age, and a
        // fadeOut of 0 goes straight to 0 after the hold, so neither divides by zero.
        if (age < fadeIn) strength = age / fadeIn;
        else if (age <= hold) strength = 1.0f;
        else strength = fadeOut > 0 ? Math.max(0.0f, 1.0f - (age - hold) / fadeOut) : 0.0f;
        return m_20088_().m_135370_(INTENSITY) * strength;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        m_20088_().m_135381_(RADIUS, tag.m_128457_("Radius"));
        m_20088_().m_135381_(INTENSITY, tag.m_128457_("Intensity"));
        m_20088_().m_135381_(COLOR, tag.m_128451_("Color"));
        m_20088_().m_135381_(DURATION, tag.m_128451_("Duration"));
        m_20088_().m_135381_(FADE_IN, tag.m_128451_("FadeIn"));
        m_20088_().m_135381_(FADE_OUT, tag.m_128451_("FadeOut"));
        // Restoring the age lets a reloaded flash continue from where it was instead of replaying
        // its fade-in.
        f_19797_ = tag.m_128451_("Age");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Radius", getRadius());
        tag.m_128350_("Intensity", m_20088_().m_135370_(INTENSITY));
        tag.m_128405_("Color", getFlashColor());
        tag.m_128405_("Duration", m_20088_().m_135370_(DURATION));
        tag.m_128405_("FadeIn", m_20088_().m_135370_(FADE_IN));
        tag.m_128405_("FadeOut", m_20088_().m_135370_(FADE_OUT));
        tag.m_128405_("Age", f_19797_);
    }
}
