/*
 * Drives the mod's screen post effects by sending its server messages to the player, then watches
 * which post shaders run in a rendered frame. shown is the probe: it records each shader's
 * first-pass processed counter, renders one frame, and reports the shaders whose counter rose.
 * uniform reads the value a pass was given. calm runs before each test: it waits out clock-driven
 * effects left by earlier tests, then clears every handler so each test starts with nothing
 * showing. The tests then assert the set of running shaders across client ticks, sleeps and config
 * changes.
 */
package com.ralberex.traveloptics.client;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.api.client.shader.DirectCoreShaderRenderer;
import com.ralberex.traveloptics.config.ClientConfig;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.network.ElectricalGlitchPacket;
import com.ralberex.traveloptics.network.ImpactFramePacket;
import com.ralberex.traveloptics.network.ParryEffectPacket;
import com.ralberex.traveloptics.shaders.*;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The screen post effects and the world bursts, started from the server as the mod sends them. */
class PostEffectsTest {
    /**
     * The shaders shown inspects; an effect outside this list is never reported.
     */
    static final List<String> SHADERS = List.of("radial_blur", "chromatic_aberration", "heat_haze", "water_distortion", "gradient_cinematic",
            "electrical_glitch", "impact_frame", "parry_impact", "boss_break");
    /**
     * Shared by all tests: the client, the player the messages go to, and the position used as the
     * effects' origin.
     */
    static Minecraft mc;
    static ServerPlayer player;
    static Vec3 at;

    @BeforeAll
    static void boot() {
        Launcher.boot();
        mc = Minecraft.m_91087_();
        player = Launcher.player();
    }

    @BeforeEach
    void calm() throws InterruptedException {
        // Parry and boss break run on the wall clock, under a second, and age on client ticks: let one started elsewhere end.
        long end = System.currentTimeMillis() + 2000;
        // Loops until neither shader ran in the latest frame or 2 s have passed. Each round
        // renders a frame through shown, sleeps 50 ms and ticks the client once.
        while (System.currentTimeMillis() < end && !java.util.Collections.disjoint(shown(), Set.of("boss_break", "parry_impact"))) {
            Thread.sleep(50);
            Launcher.tickClient(1);
        }
        // Handlers are cleared only after the wait, so an effect still fading cannot be restarted
        // by leftover state.
        ExplosionBurstHandler.clear();
        ImplosionBurstHandler.clear();
        // Closes any open screen, and re-reads at from the player before each test.
        mc.m_91152_(null);
        at = player.m_20182_();
        RadialBlurHandler.clear();
        ChromaticAberrationHandler.clear();
        HeatHazeHandler.clear();
        WaterDistortionHandler.clear();
        GradientCinematicHandler.clear();
        ElectricalGlitchHandler.clear();
        ImpactFrameHandler.clear();
    }

    static PostPass pass(String shader) {
        // The chain must already be loaded under this path; otherwise get returns null and the
        // test throws. Only the first pass is inspected.
        return PostChain.LOADED.get("traveloptics:shaders/post/" + shader + ".json").f_110009_.get(0);
    }

    static float uniform(String shader, String name) {
        // Reads element 0 of the named uniform's values, the only element the assertions check.
        return pass(shader).m_110074_().m_108952_(name).values[0];
    }

    /** Renders one frame and names the post effects that ran in it. */
    static Set<String> shown() {
        // processed accumulates over the whole run, so the counters are read before the frame and
        // only the rise within this frame counts.
        Map<String, Integer> before = new LinkedHashMap<>();
        for (String s : SHADERS) before.put(s, pass(s).processed);
        mc.renderFrame(0);
        Set<String> out = new TreeSet<>();
        before.forEach((s, n) -> { if (pass(s).processed > n) out.add(s); });
        return out;
    }

    @Test
    void positionalEffectsStartOnTheirPacketRunTheirTimelineAndEnd() {
        // Each entry sends one effect. Entries run in insertion order, so each idle check also
        // proves that the previous effect ended.
        Map<String, Runnable> sends = new LinkedHashMap<>();
        sends.put("radial_blur", () -> TravelopticsMessages.sendRadialBlurToRange(player, at, 16, 1, 2, 2, 2, false));
        sends.put("chromatic_aberration", () -> TravelopticsMessages.sendChromaticAberrationToRange(player, at, 16, 1, 2, 2, 2, false));
        sends.put("heat_haze", () -> TravelopticsMessages.sendHeatHazeToRange(player, at, 16, 1, 2, 2, 2, false));
        sends.put("water_distortion", () -> TravelopticsMessages.sendWaterDistortionToRange(player, at, 16, 1, 2, 2, 2, false));
        sends.put("gradient_cinematic", () -> TravelopticsMessages.sendGradientCinematicToRange(player, at, 16, 1, 2, 2, 2));
        sends.put("electrical_glitch", () -> TravelopticsMessages.sendToPlayer(new ElectricalGlitchPacket(at, 16, 1, 2, 2, 2, false, 0.5f), player));
        for (Map.Entry<String, Runnable> e : sends.entrySet()) {
            String shader = e.getKey();
            assertEquals(Set.of(), shown(), "idle before " + shader);
            e.getValue().run();
            // Two ticks reach the peak, where Strength reads 1 within 1e-4. Five more, seven in
            // all, must end the effect.
            Launcher.tickClient(2);
            assertEquals(Set.of(shader), shown(), shader + " at its peak");
            assertEquals(1f, uniform(shader, "Strength"), 1e-4, shader);
            Launcher.tickClient(5);
            assertEquals(Set.of(), shown(), shader + " over");
        }
        // The electrical glitch packet's last argument, 0.5, shows up as FlickerIntensity. It is
        // read after the loop, from the values the pass last received.
        assertEquals(0.5f, uniform("electrical_glitch", "FlickerIntensity"), 1e-6);
    }

    @Test
    void impactFramesShowOneFramePerTick() {
        // Two frames in one message. The first has a 0xFFFFFF highlight, giving HighlightG 1 and
        // threshold 0.3. The second has a 0xFF0000 shadow, giving ShadowR 1 and threshold 0.6.
        TravelopticsMessages.sendImpactFrame(player, List.of(ImpactFramePacket.Frame.of(0xFFFFFF, 0).threshold(0.3f),
                ImpactFramePacket.Frame.of(0, 0xFF0000).threshold(0.6f)));
        // The first frame shows with no tick at all. Each client tick advances one frame, and the
        // tick after the last frame leaves nothing showing.
        assertEquals(Set.of("impact_frame"), shown());
        assertEquals(0.3f, uniform("impact_frame", "Threshold"), 1e-6);
        assertEquals(1f, uniform("impact_frame", "HighlightG"), 1e-6);
        Launcher.tickClient(1);
        assertEquals(Set.of("impact_frame"), shown());
        assertEquals(0.6f, uniform("impact_frame", "Threshold"), 1e-6);
        assertEquals(1f, uniform("impact_frame", "ShadowR"), 1e-6);
        Launcher.tickClient(1);
        assertEquals(Set.of(), shown());
    }

    @Test
    void parryAndBossBreakFadeOnTheClockAndAFullComboPlaysImpactFrames() throws InterruptedException {
        // A parry and a boss break sent together run three shaders, impact_frame among them,
        // although no impact frame was sent directly.
        TravelopticsMessages.sendToPlayer(new ParryEffectPacket(3, true), player);
        TravelopticsMessages.sendBossBreakToRange(player, 0.5f, 64);
        assertEquals(Set.of("boss_break", "impact_frame", "parry_impact"), shown());
        // The parry value 3 arrives as Strength 0.9, while the boss break's 0.5 passes through
        // unchanged.
        assertEquals(0.9f, uniform("parry_impact", "Strength"), 1e-6);
        assertEquals(0.5f, uniform("boss_break", "Strength"), 1e-6);
        // Both clocks have to run out: the sleep covers the wall-clock fade and the 20 ticks cover
        // the tick-based ageing.
        Thread.sleep(950);
        Launcher.tickClient(20);
        assertEquals(Set.of(), shown());
    }

    @Test
    void disabledConfigValuesStopTheirEffects() {
        // The finally block restores the three flags whatever happens, because ClientConfig is
        // shared with every later test.
        ClientConfig.enableChromaticAberration.set(false);
        ClientConfig.enableImpactFrame.set(false);
        ClientConfig.enableParryImpact.set(false);
        try {
            TravelopticsMessages.sendChromaticAberrationToRange(player, at, 16, 1, 0, 5, 0, false);
            TravelopticsMessages.sendToPlayer(new ParryEffectPacket(5, true), player);
            TravelopticsMessages.sendBossBreakToRange(player, 1f, 64);
            // With these flags off nothing runs, not even boss_break, although none of the three
            // flags is named for it.
            assertEquals(Set.of(), shown());
        } finally {
            ClientConfig.enableChromaticAberration.set(true);
            ClientConfig.enableImpactFrame.set(true);
            ClientConfig.enableParryImpact.set(true);
        }
        // Once re-enabled, the effects sent while disabled show on the next frame, so a disabled
        // flag hides an effect rather than discarding it.
        assertEquals(Set.of("boss_break", "chromatic_aberration", "impact_frame", "parry_impact"), shown());
    }

    static boolean capturePending() throws ReflectiveOperationException {
        // Reads a private field by reflection; getBoolean(null) works because the field is static.
        Field f = DirectCoreShaderRenderer.class.getDeclaredField("capturePending");
        f.setAccessible(true);
        return f.getBoolean(null);
    }

    @Test
    void burstsAskForASceneCaptureUntilTheirTimeRunsOut() throws Exception {
        List<Runnable> bursts = List.of(
                () -> TravelopticsMessages.sendExplosionBurstToRange(player.m_9236_(), at, 32, 4f, 2, 0xFF8800, true, 6f, 0xFFFFFF),
                () -> TravelopticsMessages.sendImplosionBurstToRange(player.m_9236_(), at, 32, 4f, 2, 0x8888FF));
        for (Runnable burst : bursts) {
            // close resets the renderer, so the pending flag reflects this burst alone.
            DirectCoreShaderRenderer.close();
            burst.run();
            mc.renderFrame(0);
            // The first frame after a burst is sent sets capturePending.
            assertTrue(capturePending(), "the burst asks for the scene");
            // The capture itself copies GL framebuffers, which the stand-in has none of.
            DirectCoreShaderRenderer.close();
            // After 250 ms the burst's time has run out, and the next frame no longer asks for a
            // capture.
            Thread.sleep(250);
            mc.renderFrame(0);
            assertFalse(capturePending(), "the burst has ended");
        }
    }
}
