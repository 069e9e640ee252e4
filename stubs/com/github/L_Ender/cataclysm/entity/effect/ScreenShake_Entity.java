// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm.entity.effect;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** A marker that shakes the camera of viewers within radius for duration ticks, then fades out. */
public class ScreenShake_Entity extends Entity {
    public float radius;
    public float magnitude;
    public int duration;
    public int fadeDuration;

    public ScreenShake_Entity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public ScreenShake_Entity(Level level, Vec3 position, float radius, float magnitude, int duration, int fadeDuration) {
        this(ModEntities.SCREEN_SHAKE.get(), level);
        this.radius = radius;
        this.magnitude = magnitude;
        this.duration = duration;
        this.fadeDuration = fadeDuration;
        m_146884_(position);
    }

    public static void ScreenShake(Level level, Vec3 position, float radius, float magnitude, int duration, int fadeDuration) {
        if (!level.f_46443_)
            level.m_7967_(new ScreenShake_Entity(level, position, radius, magnitude, duration, fadeDuration));
    }

    /**
     * This stub only counts ticks and removes itself after duration plus fadeDuration; nothing
     * here moves a camera, while in Cataclysm nearby players' views shake.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ > duration + fadeDuration) m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        radius = tag.m_128457_("radius");
        magnitude = tag.m_128457_("magnitude");
        duration = tag.m_128451_("duration");
        fadeDuration = tag.m_128451_("fade_duration");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("radius", radius);
        tag.m_128350_("magnitude", magnitude);
        tag.m_128405_("duration", duration);
        tag.m_128405_("fade_duration", fadeDuration);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
