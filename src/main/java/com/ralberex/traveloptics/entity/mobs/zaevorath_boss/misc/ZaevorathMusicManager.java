package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.init.TravelopticsSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/** Client-side manager for the boss music tracks. Ticked via {@link TickEvent.ClientTickEvent},
 * using the boss's UUID as a unique key. If another boss takes over it swaps to it immediately.
 * Two instances play at once only for the brief {@link #LOOP_CROSSFADE_TICKS}-tick loop crossfade.
 * Music ducks whenever the boss is phase transitioning. */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class ZaevorathMusicManager {

    private static final SoundSource SOUND_SOURCE = SoundSource.RECORDS;

    // tick counts at 20TPS
    /** Length of the intro track in ticks. */
    private static final int INTRO_LENGTH_TICKS = 505;

    /** How early to hand off to the looping track. */
    private static final int HANDOFF_LEAD_TICKS = 2;

    /** Fade-in length of the intro track. */
    private static final int INTRO_FADE_IN_TICKS = 20;

    /** Length of the looping track in ticks. */
    private static final int LOOP_LENGTH_TICKS = 2715;

    // seamless loop: the copy fades in underneath the main instance as it fades out.
    private static final int LOOP_CROSSFADE_TICKS = 40;

    private static final int STARTUP_GRACE_TICKS = 40;

    private static final float TRANSITION_VOLUME = 0.3f;

    @Nullable
    private static ZaevorathMusicManager INSTANCE;

    private final ZaevorathBossEntity boss;
    private final SoundManager soundManager;
    private final ZaevorathSoundInstance introMusic;
    private ZaevorathSoundInstance loopMusic;

    private boolean playingLoop;
    private boolean stopping;
    private boolean finished;
    /** Guards the startup grace: the sound-add can lag behind the game tick, so this waits a
     * moment before taking any "not actually being played" reading. */
    private int managerTicks;
    /** Ticks the current loop has been playing. */
    private int loopTicks;

    private ZaevorathMusicManager(ZaevorathBossEntity boss) {
        this.boss = boss;
        this.soundManager = Minecraft.m_91087_().m_91106_();
        this.introMusic = new ZaevorathSoundInstance(
                TravelopticsSounds.ZAEVORATH_MUSIC_START.get(), SOUND_SOURCE, INTRO_FADE_IN_TICKS);
        this.soundManager.m_120367_(this.introMusic);
    }

    /** Begins music if none is playing, or swaps instantly if a different boss is taking over. */
    public static void createOrResumeInstance(ZaevorathBossEntity boss) {
        // A live, unfinished manager for the same boss UUID keeps its music, so repeated calls
        // never restart the intro. A finished one is replaced.
        if (INSTANCE != null && !INSTANCE.finished && INSTANCE.boss.m_20148_().equals(boss.m_20148_())) return;
        if (INSTANCE != null) INSTANCE.stopMusic();
        INSTANCE = new ZaevorathMusicManager(boss);
    }

    /** Fades out the track associated with the <em>given</em> boss UUID, so a dying boss
     *  cannot fade out music that belongs to a different one. */
    public static void stop(ZaevorathBossEntity boss) {
        if (INSTANCE != null && INSTANCE.boss.m_20148_().equals(boss.m_20148_())) {
            INSTANCE.stopMusic();
        }
    }

    /** Drops the manager at once, used for hard resets like exiting worlds on the client.
     *  Normal stops should use {@link #stop} to fade music out. */
    public static void hardStop() {
        if (INSTANCE != null) {
            INSTANCE.stopMusic();
            INSTANCE = null;
        }
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // Only the START phase is handled, so the tick counters advance once per client tick and
        // the timing matches 20 ticks per second.
        if (INSTANCE == null || event.phase != TickEvent.Phase.START
                || Minecraft.m_91087_().m_91104_()) return;
        INSTANCE.tick();
        // Clearing the instance lets the next createOrResumeInstance start fresh.
        if (INSTANCE.finished) INSTANCE = null;
    }

    // Stops the music when leaving the world.
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        hardStop();
    }

    private void tick() {
        managerTicks++;

        // Removal/death fade-out.
        if (!stopping && (this.boss.m_213877_() || this.boss.m_21224_())) {
            stopMusic();
        }

        // Once stopping, finish as soon as every track has stopped.
        if (this.stopping) {
            // loopMusic is still null if the intro never handed off.
            if (this.introMusic.m_7801_() && (this.loopMusic == null || this.loopMusic.m_7801_())) {
                this.finished = true;
            }
            return;
        }

        if (!this.playingLoop) {
            // The loop starts with no fade-in. The intro is not stopped here and ends by itself.
            if (shouldHandOffToLoop()) startLoop(0);
        }

        if (this.playingLoop) {
            this.loopTicks++;
            // With a 2715-tick loop and a 40-tick crossfade, the next copy starts at tick 2675.
            // The outgoing copy's 40-tick fade-out then ends just as the new copy reaches full
            // volume. This relies on the sound instance's fade-out also being 40 ticks.
            if (this.loopTicks >= LOOP_LENGTH_TICKS - LOOP_CROSSFADE_TICKS) {
                crossfadeIntoNextLoop();
            } else {
                restartLoopIfDropped();
            }
        }

        updateDucking();
    }

    /** True once it's the moment to begin the looping track, either because the intro has reached
     *  its end time or because the engine already stopped it. */
    private boolean shouldHandOffToLoop() {
        // Timer handoff so it starts near where the intro ends.
        if (this.introMusic.getTicksPlayed() >= INTRO_LENGTH_TICKS - HANDOFF_LEAD_TICKS) return true;
        // Fallback in case the intro dies early so boss never goes permanently silent
        return this.managerTicks > STARTUP_GRACE_TICKS
                && (this.introMusic.m_7801_() || !this.soundManager.m_120403_(this.introMusic));
    }

    private void startLoop(int fadeInTicks) {
        this.loopMusic = new ZaevorathSoundInstance(
                TravelopticsSounds.ZAEVORATH_MUSIC_LOOP.get(), SOUND_SOURCE, fadeInTicks);
        this.soundManager.m_120367_(this.loopMusic);
        this.playingLoop = true;
        // Every new copy resets the crossfade timer and the startup grace.
        this.loopTicks = 0;
    }

    // Seamless loop: fade the outgoing loop copy out while a fresh copy fades in on top; the first copy
    // stops itself once silent.
    private void crossfadeIntoNextLoop() {
        // The old copy is no longer referenced after this, but its fade-out finishes through its
        // own tick.
        this.loopMusic.triggerStop();
        startLoop(LOOP_CROSSFADE_TICKS);
    }

    // Restarts the loop if the sound engine dropped it.
    private void restartLoopIfDropped() {
        // A loop that drops in its first 40 ticks is not restarted.
        if (this.loopTicks < STARTUP_GRACE_TICKS) return;  // may not be in the sound engine yet
        if (this.loopMusic.isStopping()) return;           // already fading out
        if (this.loopMusic.m_7801_() || !this.soundManager.m_120403_(this.loopMusic)) {
            // The restart fades in over 40 ticks instead of cutting in at full volume.
            startLoop(LOOP_CROSSFADE_TICKS);
        }
    }

    /** Sets the volume target of the playing track, lowered while the boss is phase transitioning.
     *  The sound instance eases toward it. */
    private void updateDucking() {
        float duck = this.boss.isPhaseTransitioning() ? TRANSITION_VOLUME : 1.0f;
        // Only the current track is ducked. An outgoing crossfade copy keeps its last target.
        if (this.playingLoop) {
            this.loopMusic.setTargetVolume(duck);
        } else {
            this.introMusic.setTargetVolume(duck);
        }
    }

    private void stopMusic() {
        this.stopping = true;
        this.introMusic.triggerStop();
        if (this.loopMusic != null) this.loopMusic.triggerStop();
    }

}
