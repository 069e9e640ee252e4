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
 * Renders implosion bursts as one world-space disc per burst, drawn with the implosion burst core shader.
 * The disc is centered on the burst position and sized to cover the absorption radius and, when enabled,
 * the flash radius, with some margin.
 *
 * <p>The scene is captured after particles and copied into the effect before each burst is drawn after the
 * level, so the shader can sample the scene behind the disc.
 */
@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class ImplosionBurstHandler {

    /** One active burst. {@code flashRadius} and {@code flashColor} only matter when {@code flash} is set. */
    private record Burst(Vec3 position, float radius, long duration, int color, boolean flash,
                         float flashRadius, int flashColor, float seed, long triggerTime) {}

    /**
     * Bursts stay here until onRenderLevel finds them past their duration, or until clear(). List
     * order is draw order.
     */
    private static final List<Burst> ACTIVE = new ArrayList<>();
    private static final DirectCoreShaderRenderer SHADER_RENDERER =
            new DirectCoreShaderRenderer(TravelopticsShaders::getImplosionBurst);

    /** Duration of the flash front in milliseconds, also the floor on a burst's visual lifetime. */
    private static final long FLASH_DURATION = 200L;

    /**
     * Queues an implosion burst centered on {@code position}.
     *
     * @param radius         The burst's absorption radius; the quad is sized to this plus headroom for the flash.
     * @param durationTicks  The burst's lifetime in ticks; the visual lifetime is at least {@link #FLASH_DURATION} ms.
     * @param flash          Whether to add a flash front.
     * @param flashRadius    The flash front's outer radius; only meaningful when {@code flash} is true.
     * @param flashColor     RGB color of the flash front; only meaningful when {@code flash} is true.
     */
    public static void trigger(Vec3 position, float radius, int durationTicks, int color,
                               boolean flash, float flashRadius, int flashColor) {
        // Ticks are converted at 50 ms each. The long cast keeps the product from overflowing int.
        // For example, 3 ticks gives 150 ms, which is raised to 200, and 10 ticks gives 500 ms.
        long duration = Math.max((long) durationTicks * 50L, FLASH_DURATION);
        // Each burst gets a seed in [0, 100) for the shader.
        float seed = (float) (Math.random() * 100.0);
        ACTIVE.add(new Burst(position, radius, duration, color, flash, flashRadius, flashColor, seed,
                System.currentTimeMillis()));
    }

    /** Drops all active bursts. */
    public static void clear() {
        ACTIVE.clear();
    }

    /**
     * u runs along the camera-facing horizontal axis and v runs along world Y. Both lie in [-1,
     * 1], so the burst center sits at UV (0, 0) and the corners sit at ±half.
     */
    private static void vertex(BufferBuilder bufferBuilder, Matrix4f poseMatrix, Vector3f right,
                               float half, float u, float v) {
        bufferBuilder.m_252986_(poseMatrix, right.x * u * half, v * half, right.z * u * half)
                .m_7421_(u, v)
                .m_5752_();
    }

    /**
     * Two triangles with the same winding cover the square from (-1,-1) to (1,1), sharing the
     * diagonal (-1,-1) to (1,1).
     */
    private static void buildDisc(BufferBuilder bufferBuilder, Matrix4f poseMatrix, Vector3f right, float half) {
        vertex(bufferBuilder, poseMatrix, right, half, -1.0F, -1.0F);
        vertex(bufferBuilder, poseMatrix, right, half, 1.0F, -1.0F);
        vertex(bufferBuilder, poseMatrix, right, half, 1.0F, 1.0F);

        vertex(bufferBuilder, poseMatrix, right, half, -1.0F, -1.0F);
        vertex(bufferBuilder, poseMatrix, right, half, 1.0F, 1.0F);
        vertex(bufferBuilder, poseMatrix, right, half, -1.0F, 1.0F);
    }

    private static void renderBurst(Burst burst, long now, PoseStack poseStack, Vec3 camPos) {
        long elapsed = now - burst.triggerTime();
        float flashOuter = burst.flash() ? burst.flashRadius() : 0.0F;
        // Cover whichever is wider, absorption radius or flash front, with a margin.
        float half = Math.max(burst.radius(), flashOuter) * 1.6F;

        // Vertical sheet turned toward the camera around the Y axis; falls back to the X axis when the
        // camera is directly above or below the burst.
        double dx = camPos.f_82479_ - burst.position().f_82479_;
        double dz = camPos.f_82481_ - burst.position().f_82481_;
        double flatDistance = Math.sqrt(dx * dx + dz * dz);
        // (-dz, 0, dx) is the horizontal direction perpendicular to the line to the camera. The
        // 0.0001 threshold avoids dividing by a near-zero distance.
        Vector3f right = flatDistance > 0.0001
                ? new Vector3f((float) (-dz / flatDistance), 0.0F, (float) (dx / flatDistance))
                : new Vector3f(1.0F, 0.0F, 0.0F);

        // Popped after the draw, so each burst's translation does not accumulate into the next
        // one.
        poseStack.m_85836_();
        // The pose stack is camera-relative, so the burst is placed at its offset from the camera.
        poseStack.m_85837_(
                burst.position().f_82479_ - camPos.f_82479_,
                burst.position().f_82480_ - camPos.f_82480_,
                burst.position().f_82481_ - camPos.f_82481_);

        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        bufferBuilder.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85817_);
        buildDisc(bufferBuilder, poseStack.m_85850_().m_252922_(), right, half);

        SHADER_RENDERER.bindSceneSamplers();
        // This reaches 1 at the end of the burst's duration and stays clamped there until the
        // burst is removed.
        SHADER_RENDERER.setUniform("Progress", Mth.m_14036_((float) elapsed / burst.duration(), 0.0F, 1.0F));
        // The flash always completes in 200 ms, whatever the burst duration.
        SHADER_RENDERER.setUniform("FlashProgress", Mth.m_14036_((float) elapsed / FLASH_DURATION, 0.0F, 1.0F));
        SHADER_RENDERER.setUniform("Seed", burst.seed());
        // Extents are fractions of the quad's half-size. With radius 4 and flash 6, half is 9.6,
        // Extent is about 0.417 and FlashExtent is 0.625. Without a flash, Extent is always 1 /
        // 1.6 = 0.625.
        SHADER_RENDERER.setUniform("Extent", burst.radius() / half);
        SHADER_RENDERER.setUniform("FlashExtent", flashOuter / half);
        SHADER_RENDERER.setUniform("FlashStrength", burst.flash() ? 1.0F : 0.0F);
        SHADER_RENDERER.setColorUniform("Color", burst.color());
        SHADER_RENDERER.setColorUniform("FlashColor", burst.flashColor());

        // Draws with the uniforms set above, so uniforms must be set before this call.
        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        poseStack.m_85849_();
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (ACTIVE.isEmpty()) {
            return;
        }

        long now = System.currentTimeMillis();
        // This runs on every stage event, so expired bursts are dropped before both the capture
        // request and the draw.
        ACTIVE.removeIf(burst -> now - burst.triggerTime() > burst.duration());
        if (ACTIVE.isEmpty()) {
            return;
        }

        // At this stage only a capture is requested and nothing is drawn. The bursts themselves
        // are drawn at AFTER_LEVEL.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            DirectCoreShaderRenderer.requestCapture();
            return;
        }

        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }

        // A null result skips drawing for this frame. The bursts stay queued.
        PoseStack poseStack = SHADER_RENDERER.begin(false, false);
        if (poseStack == null) {
            return;
        }

        Vec3 camPos = event.getCamera().m_90583_();
        for (Burst burst : ACTIVE) {
            // Refresh the scene copy per burst so each burst samples what was drawn before it.
            SHADER_RENDERER.copySceneColor();
            renderBurst(burst, now, poseStack, camPos);
        }
        // Pairs with begin above, and is reached only when begin returned a pose stack.
        SHADER_RENDERER.end();
    }
}
