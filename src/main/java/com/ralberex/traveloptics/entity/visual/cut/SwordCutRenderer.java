package com.ralberex.traveloptics.entity.visual.cut;

import com.ralberex.traveloptics.render.TravelopticsRenderTypes;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Arrays;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public class SwordCutRenderer extends EntityRenderer<SwordCutEntity> {

    /**
     * Packed light given to every vertex, whatever packedLight was passed to the draw method.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    // Number of sub-quads used for each span that lies in a tapered tip, so
    // the narrowing width follows the curve instead of a straight line.
    private static final int TAPER_SUBDIVISIONS = 8;
    /**
     * Segments and sub-spans shorter than this are skipped, so the divisions by len and dz never
     * use a near-zero value.
     */
    private static final float EPSILON = 1e-5f;

    private static final float HALO_OFFSET = 0.010f;
    private static final float BLOOM_OFFSET = 0.014f;
    private static final float CORE_OFFSET = 0.018f;

    // The bloom ribbon renders this fraction of the full glow width.
    private static final float BLOOM_WIDTH_FACTOR = 0.4f;

    /**
     * Intensities scale the RGB bytes, not alpha, because vertex alpha is always 255. A dimmer
     * layer is therefore darker rather than more transparent.
     */
    private static final float HALO_INTENSITY = 0.22f;
    private static final float BLOOM_INTENSITY = 0.55f;
    // Fraction of the distance at each end over which a ribbon's width
    // narrows to zero.
    private static final float HALO_TAPER = 0.30f;
    private static final float BLOOM_TAPER = 0.22f;
    private static final float CORE_TAPER = 0.14f;

    // Scratch buffer for splitting emitted spans at the taper boundary.
    // Render-thread only, holds at most four cut points; no per-frame alloc.
    private final float[] cuts = new float[4];

    public SwordCutRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(SwordCutEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);

        SwordCutEntity.CutProfile profile = entity.getSurfaceProfile();
        // A profile needs at least two points to form one segment.
        if (profile == null || profile.count() < 2) return;

        float distance = entity.getDistance();
        // Reach grows with the eased progress, while the tapers are measured against the full
        // distance. For example, progress 0.5 gives 1 - 0.5^5 = 0.96875, so reach is about 0.97 of
        // distance, and the tips only narrow fully once reach nears distance.
        float reach = distance * easeOutQuint(entity.getExpandProgress(partialTicks));
        float intensity = entity.getIntensity(partialTicks);
        if (reach <= 0.01f || intensity <= 0.01f) return;

        float[] glowColor = entity.getRGBColor();
        float[] coreColor = entity.getCoreRGBColor();
        float coreWidth = entity.getWidth();
        float glowWidth = coreWidth * entity.getGlowScale();

        // The push comes after both early returns, so it always meets the pop below.
        poseStack.m_85836_();

        // Orient the ribbons along the cut by rotating -cutYaw about the up axis.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entity.getCutYaw()));

        VertexConsumer vc = bufferSource.m_6299_(TravelopticsRenderTypes.swordCut());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // Back to front: each ribbon is offset slightly further than the one
        // below so the layers don't z-fight.
        drawRibbon(vc, matrix, profile, distance, reach, glowWidth,
                HALO_OFFSET, glowColor, intensity * HALO_INTENSITY, HALO_TAPER);
        drawRibbon(vc, matrix, profile, distance, reach, glowWidth * BLOOM_WIDTH_FACTOR,
                BLOOM_OFFSET, glowColor, intensity * BLOOM_INTENSITY, BLOOM_TAPER);
        drawRibbon(vc, matrix, profile, distance, reach, coreWidth,
                CORE_OFFSET, coreColor, intensity, CORE_TAPER);

        poseStack.m_85849_();
    }

    // One ribbon following the profile curve out to ±reach along local z,
    // offset along the in-plane perpendicular, in a single color scaled by
    // the given intensity.
    private void drawRibbon(VertexConsumer vc, Matrix4f matrix, SwordCutEntity.CutProfile profile,
                            float distance, float reach, float width, float offset,
                            float[] rgb, float intensity, float taper) {
        int r = toByte(rgb[0] * intensity);
        int g = toByte(rgb[1] * intensity);
        int b = toByte(rgb[2] * intensity);
        // All three channels truncated to zero leave no colour to draw, so the ribbon is skipped.
        if (r + g + b == 0) return;

        float half = width * 0.5f;
        int count = profile.count();
        for (int i = 0; i < count - 1; i++) {
            if (profile.hidden(i)) continue; // hidden segment — skip the span
            float az = profile.z(i);
            float ay = profile.y(i);
            float bz = profile.z(i + 1);
            float by = profile.y(i + 1);

            float dz = bz - az;
            float dy = by - ay;
            float len = Mth.m_14116_(dz * dz + dy * dy);
            if (len < EPSILON) continue;

            // (-dy, dz) / len is the unit perpendicular to the segment in the z-y plane. For
            // example, a segment running along +z (dz=1, dy=0) shifts by +offset in y.
            float offsetZ = (-dy / len) * offset;
            float offsetY = (dz / len) * offset;

            // Clip the segment to the portion lying within ±reach along z.
            float tMin = 0f;
            float tMax = 1f;
            // Solve az + t*dz = ±reach. For example, az=-2, bz=2, reach=1 gives dz=4, ta=0.25 and
            // tb=0.75, so only the middle half is kept.
            if (Math.abs(dz) > EPSILON) {
                float ta = (-reach - az) / dz;
                float tb = (reach - az) / dz;
                tMin = Math.max(0f, Math.min(ta, tb));
                tMax = Math.min(1f, Math.max(ta, tb));
                if (tMax <= tMin) continue; // segment wholly outside the reach
            } else if (Math.abs(az) > reach) {
                continue; // segment parallel to the cut and outside the reach
            }

            emitSegment(vc, matrix,
                    Mth.m_14179_(tMin, az, bz) + offsetZ, Mth.m_14179_(tMin, ay, by) + offsetY,
                    Mth.m_14179_(tMax, az, bz) + offsetZ, Mth.m_14179_(tMax, ay, by) + offsetY,
                    distance, taper, half, r, g, b);
        }
    }

    // Emits one profile segment: it is split at the taper boundaries so the
    // flat-width stretch stays one quad and only the tapered parts are
    // subdivided.
    private void emitSegment(VertexConsumer vc, Matrix4f matrix,
                             float az, float ay, float bz, float by,
                             float distance, float taper, float half, int r, int g, int b) {
        // Full width holds for |z| <= flatEnd. For example, distance 10 and taper 0.3 give flatEnd
        // 7, and the width narrows between |z|=7 and 10.
        float flatEnd = distance * (1f - taper);
        float dz = bz - az;
        int cutCount = 0;
        // The cuts are 0 and 1 plus at most one crossing of each boundary, so four slots always
        // suffice.
        cuts[cutCount++] = 0f;
        cuts[cutCount++] = 1f;
        if (taper > 0f && Math.abs(dz) > EPSILON) {
            float lower = (-flatEnd - az) / dz;
            float upper = (flatEnd - az) / dz;
            if (lower > 0f && lower < 1f) cuts[cutCount++] = lower;
            if (upper > 0f && upper < 1f) cuts[cutCount++] = upper;
        }
        // Once sorted, consecutive pairs are the sub-spans in order along the segment.
        Arrays.sort(cuts, 0, cutCount);

        for (int i = 0; i < cutCount - 1; i++) {
            float u0 = cuts[i];
            float u1 = cuts[i + 1];
            if (u1 - u0 < EPSILON) continue;
            // Because the span is cut at each boundary, every sub-span lies wholly inside or
            // outside the taper, and its midpoint decides which.
            boolean inTaper = taper > 0f
                    && Math.abs(Mth.m_14179_((u0 + u1) * 0.5f, az, bz)) > flatEnd;
            int steps = inTaper ? TAPER_SUBDIVISIONS : 1;
            for (int step = 0; step < steps; step++) {
                float ua = Mth.m_14179_((float) step / steps, u0, u1);
                float ub = Mth.m_14179_((float) (step + 1) / steps, u0, u1);
                quad(vc, matrix,
                        Mth.m_14179_(ua, az, bz), Mth.m_14179_(ua, ay, by),
                        Mth.m_14179_(ub, az, bz), Mth.m_14179_(ub, ay, by),
                        distance, taper, half, r, g, b);
            }
        }
    }

    // One width-tapered quad slice. Per-endpoint half-widths are
    // half * (1 - t^2) with t the excess beyond the flat-width plateau,
    // normalized by the taper depth, so adjacent slices share their width at
    // every boundary.
    private void quad(VertexConsumer vc, Matrix4f matrix,
                      float az, float ay, float bz, float by,
                      float distance, float taper, float half, int r, int g, int b) {
        float ha = halfWidthAt(az, distance, taper, half);
        float hb = halfWidthAt(bz, distance, taper, half);
        // When both ends have zero width, the slice would have no area.
        if (ha <= 0f && hb <= 0f) return;

        // The slice is two triangles sharing the edge from (-ha at a) to (hb at b). u runs across
        // the width and v runs along the segment.
        vertex(vc, matrix, -ha, ay, az, 0f, 0f, r, g, b);
        vertex(vc, matrix, -hb, by, bz, 0f, 1f, r, g, b);
        vertex(vc, matrix,  hb, by, bz, 1f, 1f, r, g, b);
        vertex(vc, matrix, -ha, ay, az, 0f, 0f, r, g, b);
        vertex(vc, matrix,  hb, by, bz, 1f, 1f, r, g, b);
        vertex(vc, matrix,  ha, ay, az, 1f, 0f, r, g, b);
    }

    private static float halfWidthAt(float z, float distance, float taper, float half) {
        if (taper <= 0f) return half;
        float flatEnd = distance * (1f - taper);
        // t is 0 on the plateau and 1 at ±distance. For example, distance 10, taper 0.3 and z=8.5
        // give t=(8.5-7)/3=0.5, so the half-width is 0.75*half. At z=10 it reaches 0.
        float t = Mth.m_14036_((Math.abs(z) - flatEnd) / (distance * taper), 0f, 1f);
        return half * (1f - t * t);
    }

    private static void vertex(VertexConsumer vc, Matrix4f matrix,
                               float x, float y, float z, float u, float v,
                               int r, int g, int b) {
        vc.m_252986_(matrix, x, y, z)
                .m_6122_(r, g, b, 255)
                .m_7421_(u, v)
                .m_85969_(FULL_BRIGHT)
                .m_5752_();
    }

    private static int toByte(float value) {
        // The value is clamped first, then truncated. For example, 1.0 gives 255 and 0.5 gives
        // 127.
        return (int) (Mth.m_14036_(value, 0f, 1f) * 255f);
    }

    private static float easeOutQuint(float t) {
        float inv = 1f - t;
        return 1f - inv * inv * inv * inv * inv;
    }

    // Always rendered; never frustum-culled.
    @Override
    public boolean m_5523_(SwordCutEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public ResourceLocation m_5478_(SwordCutEntity entity) {
        return ResourceLocation.withDefaultNamespace("textures/misc/white.png");
    }
}
