/*
 * Keeps one looping sound per entity and sound event in a static map keyed by entity id and the
 * event's m_11660_ value, so repeated play calls only reset the existing instance's idle counter
 * instead of starting duplicates. Each tick an instance ends itself when the entity fails m_6084_,
 * the optional predicate rejects it, or it goes unrefreshed past KEEP_ALIVE_TICKS; otherwise it
 * moves to the entity. Ended instances are pruned from the map at the end of each client tick, and
 * the map is emptied on logout or level unload. Callers must keep calling play every tick to
 * sustain the sound.
 */
package com.ralberex.traveloptics.sound;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A client-side, self-following loop sound for an entity. Ticks its position to
 * the entity and cleans itself up when the entity is gone, its keep-playing
 * predicate goes false, or it has not been refreshed by {@code play} for a few ticks.
 */
@Mod.EventBusSubscriber(modid = "traveloptics", value = Dist.CLIENT)
public class TravelopticsTickableSound extends AbstractTickableSoundInstance {

    /**
     * Each play call resets idleTicks to 0 and each m_7788_ call increments it before checking, so
     * the sound survives three ticks without a refresh and ends on the fourth (4 > 3).
     */
    private static final int KEEP_ALIVE_TICKS = 3;

    /**
     * Entries may already be finished until onClientTick prunes them, so lookups also check
     * m_7801_.
     */
    private static final Map<String, TravelopticsTickableSound> ACTIVE = new HashMap<>();

    private final LivingEntity source;
    private final Predicate<LivingEntity> keepPlaying;
    /**
     * Only play resets this counter; m_7788_ is the only place that increments it.
     */
    private int idleTicks;

    protected TravelopticsTickableSound(LivingEntity source, SoundEvent soundEvent, SoundSource category,
                                        @Nullable Predicate<LivingEntity> keepPlaying, float volume, float pitch) {
        super(soundEvent, category, SoundInstance.m_235150_());
        this.source = source;
        this.keepPlaying = keepPlaying;
        this.f_119573_ = volume;
        this.f_119574_ = pitch;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119580_ = Attenuation.LINEAR;
        // Sets the position now so the instance starts at the entity before its first tick runs.
        followSource();
    }

    public static void play(LivingEntity source, SoundEvent soundEvent, @Nullable Predicate<LivingEntity> keepPlaying) {
        play(source, soundEvent, keepPlaying, SoundSource.PLAYERS, 1f, 1f);
    }

    public static void play(LivingEntity source, SoundEvent soundEvent, @Nullable Predicate<LivingEntity> keepPlaying,
                            SoundSource category, float volume, float pitch) {
        if (!source.m_9236_().f_46443_ || source.m_20067_()) {
            return;
        }
        String key = key(source, soundEvent);
        TravelopticsTickableSound active = ACTIVE.get(key);
        // An entry whose m_7801_ is true is treated as absent and overwritten below, so the new
        // category, volume, pitch and predicate apply only then; a refresh keeps the original's
        // values.
        if (active != null && !active.m_7801_()) {
            // Refresh the keep-alive window of the sound already playing
            active.idleTicks = 0;
            return;
        }
        TravelopticsTickableSound sound = new TravelopticsTickableSound(source, soundEvent, category, keepPlaying, volume, pitch);
        ACTIVE.put(key, sound);
        Minecraft.m_91087_().m_91106_().m_120372_(sound);
    }

    public static void stop(LivingEntity source, SoundEvent soundEvent) {
        if (!source.m_9236_().f_46443_) {
            return;
        }
        // Removing the entry first means a later play call starts a fresh instance instead of
        // refreshing this one.
        TravelopticsTickableSound sound = ACTIVE.remove(key(source, soundEvent));
        if (sound != null) {
            sound.m_119609_();
        }
    }

    public static boolean isPlaying(LivingEntity source, SoundEvent soundEvent) {
        if (!source.m_9236_().f_46443_) {
            return false;
        }
        TravelopticsTickableSound sound = ACTIVE.get(key(source, soundEvent));
        return sound != null && !sound.m_7801_();
    }

    public static void stopAll(Entity source) {
        if (!source.m_9236_().f_46443_) {
            return;
        }
        ACTIVE.values().removeIf(sound -> {
            // Matches by m_19879_, the same id used in keys, so every sound of that entity ends
            // whatever its event.
            if (sound.source.m_19879_() != source.m_19879_()) {
                return false;
            }
            sound.m_119609_();
            return true;
        });
    }

    private static String key(LivingEntity source, SoundEvent soundEvent) {
        return source.m_19879_() + "|" + soundEvent.m_11660_();
    }

    @Override
    public void m_7788_() {
        // A null predicate leaves m_6084_ as the only condition checked here.
        if (!source.m_6084_() || (keepPlaying != null && !keepPlaying.test(source))) {
            m_119609_();
            return;
        }
        if (++idleTicks > KEEP_ALIVE_TICKS) {
            m_119609_();
            return;
        }
        followSource();
    }

    @Override
    public boolean m_7767_() {
        return !source.m_20067_();
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    protected void followSource() {
        this.f_119575_ = source.m_20185_();
        // Centres the sound vertically on the entity, e.g. m_20186_ of 64 and m_20206_ of 1.8 give
        // 64.9.
        this.f_119576_ = source.m_20186_() + source.m_20206_() * 0.5;
        this.f_119577_ = source.m_20189_();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Pruning runs in the END phase, after this tick's m_7788_ calls may have ended
            // sounds.
            ACTIVE.values().removeIf(AbstractTickableSoundInstance::m_7801_);
        }
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        clearAll();
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Only unload events whose level returns true from m_5776_ clear the map.
        if (event.getLevel().m_5776_()) {
            clearAll();
        }
    }

    private static void clearAll() {
        // Each sound gets m_119609_ before the map is cleared, since clearing alone would drop the
        // references without ending them.
        ACTIVE.values().forEach(sound -> sound.m_119609_());
        ACTIVE.clear();
    }
}
