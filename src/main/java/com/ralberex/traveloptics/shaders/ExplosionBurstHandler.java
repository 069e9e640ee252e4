package com.ralberex.traveloptics.shaders;

import com.ralberex.traveloptics.api.client.shader.DirectCoreShaderRenderer;
import com.ralberex.traveloptics.init.TravelopticsShaders;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Renders side-view explosion burst billboards in the world with a core shader. Each burst is drawn
 * over a fresh copy of the scene color captured during the frame.
 */
@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class ExplosionBurstHandler {

    /**
     * Grows only through trigger; entries leave only when expired during a render event or through
     * clear.
     */
    private static final List<Burst> ACTIVE = new ArrayList<>();
    private static final DirectCoreShaderRenderer SHADER_RENDERER = new DirectCoreShaderRenderer(TravelopticsShaders::getExplosionBurst);

    /** Time in ms over which the leading flash progresses from 0 to 1; also the shortest burst lifetime. */
    private static final long FLASH_DURATION = 200L;

    /**
     * Adds a burst starting now. Lifetime is measured in wall-clock milliseconds, so a burst keeps
     * ageing while the game is paused.
     */
    public static void trigger(Vec3 position, float radius, int durationTicks, int color,
                               boolean flash, float flashRadius, int flashColor) {
        // Ticks are converted at 50 ms each, in long arithmetic. Example: 2 ticks gives 100 ms,
        // which is raised to 200 ms. Zero or negative tick counts also give 200 ms, so duration is
        // never zero.
        long duration = Math.max(durationTicks * 50L, FLASH_DURATION);
        // Random per-burst value in [0, 100) so overlapping bursts do not look identical.
        float seed = (float) (Math.random() * 100.0);
        ACTIVE.add(new Burst(position, radius, duration, color, flash, flashRadius, flashColor, seed, System.currentTimeMillis()));
    }

    public static void clear() {
        ACTIVE.clear();
    }

    /**
     * Emits one vertex of a side-view facing quad. The camera-facing quad is built from two axes: {@code right}
     * (horizontal, perpendicular to the view direction, passed in as a unit vector) and an always-world-up axis
     * (0,1,0). {@code u} sweeps the quad's -1..1 UV range across {@code right}; {@code v} sweeps it across world Y.
     */
    private static void vertex(BufferBuilder buffer, Matrix4f pose, Vector3f right, float half, float u, float v) {
        buffer.m_252986_(pose, right.x * u * half, v * half, right.z * u * half)
                .m_7421_(u, v)
                .m_5752_();
    }

    /**
     * Two triangles sharing the (-1,-1) to (1,1) diagonal cover the whole square; TRIANGLES mode
     * needs all six vertices.
     */
    private static void buildDisc(BufferBuilder buffer, Matrix4f pose, Vector3f right, float half) {
        vertex(buffer, pose, right, half, -1, -1);
        vertex(buffer, pose, right, half, 1, -1);
        vertex(buffer, pose, right, half, 1, 1);
        vertex(buffer, pose, right, half, -1, -1);
        vertex(buffer, pose, right, half, 1, 1);
        vertex(buffer, pose, right, half, -1, 1);
    }

    private static void renderBurst(Burst burst, long now, PoseStack poseStack, Vec3 camPos) {
        long elapsed = now - burst.triggerTime();

        // The quad is sized to contain the larger of the burst and the optional initial flash.
        float flashRadius = burst.flash() ? burst.flashRadius() : 0.0f;
        // The 1.6 factor leaves margin around the shape. Example: radius 2, flash radius 3 gives
        // half 4.8, so Extent is about 0.42 and FlashExtent 0.625 in UV units.
        float half = Math.max(burst.radius(), flashRadius) * 1.6f;

        // Quad lies in a vertical plane through the burst center, perpendicular to the horizontal
        // camera-to-burst direction, so the burst is seen from the side.
        double dx = camPos.f_82479_ - burst.position().f_82479_;
        double dz = camPos.f_82481_ - burst.position().f_82481_;
        double flat = Math.sqrt(dx * dx + dz * dz);
        // (-dz, 0, dx) / flat is the unit horizontal vector perpendicular to the camera direction.
        // A camera almost straight above or below has no horizontal direction, so a fixed X axis
        // avoids dividing by near zero.
        Vector3f right = flat > 0.0001
                ? new Vector3f((float) (-dz / flat), 0.0f, (float) (dx / flat))
                : new Vector3f(1.0f, 0.0f, 0.0f);

        // The translation is camera-relative and must be popped after the upload, or the offset
        // leaks into the next burst.
        poseStack.m_85836_();
        poseStack.m_85837_(
                burst.position().f_82479_ - camPos.f_82479_,
                burst.position().f_82480_ - camPos.f_82480_,
                burst.position().f_82481_ - camPos.f_82481_);

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85817_);
        buildDisc(buffer, poseStack.m_85850_().m_252922_(), right, half);

        // Bind the captured scene textures and pass the burst's timing, size and colors to the shader.
        SHADER_RENDERER.bindSceneSamplers();
        // Duration is at least 200 ms, so this division is never by zero.
        SHADER_RENDERER.setUniform("Progress", Mth.m_14036_((float) elapsed / burst.duration(), 0.0f, 1.0f));
        SHADER_RENDERER.setUniform("FlashProgress", Mth.m_14036_((float) elapsed / FLASH_DURATION, 0.0f, 1.0f));
        SHADER_RENDERER.setUniform("Seed", burst.seed());
        SHADER_RENDERER.setUniform("Extent", burst.radius() / half);
        SHADER_RENDERER.setUniform("FlashExtent", flashRadius / half);
        SHADER_RENDERER.setUniform("FlashStrength", burst.flash() ? 1.0f : 0.0f);
        SHADER_RENDERER.setColorUniform("Color", burst.color());
        SHADER_RENDERER.setColorUniform("FlashColor", burst.flashColor());

        // Drawn only after every uniform for this burst has been set.
        BufferUploader.m_231202_(buffer.m_231175_());
        poseStack.m_85849_();
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (ACTIVE.isEmpty()) return;

        long now = System.currentTimeMillis();
        // Runs on every stage event, before the stage checks, so expired bursts are dropped even
        // on stages that draw nothing.
        ACTIVE.removeIf(burst -> now - burst.triggerTime() > burst.duration());
        if (ACTIVE.isEmpty()) return;

        // Request a scene capture after particles so the bursts can sample the scene they draw over.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            // Nothing is drawn at this stage; drawing waits for AFTER_LEVEL.
            DirectCoreShaderRenderer.requestCapture();
            return;
        }

        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;

        PoseStack poseStack = SHADER_RENDERER.begin(false, false);
        // When begin yields no pose stack, nothing is drawn and end is not called.
        if (poseStack == null) return;

        // Each burst is drawn over a fresh copy of the scene color.
        Vec3 camPos = event.getCamera().m_90583_();
        for (Burst burst : ACTIVE) {
            SHADER_RENDERER.copySceneColor();
            renderBurst(burst, now, poseStack, camPos);
        }

        SHADER_RENDERER.end();
    }

    private record Burst(Vec3 position, float radius, long duration, int color,
                         boolean flash, float flashRadius, int flashColor,
                         float seed, long triggerTime) {}
}
