/*
 * Draws an animated, flat portal disc for EndPortalVisualEntity as rings of triangles at several
 * heights, in this order: a dark gradient base, a deep background disc, a centre glow, three
 * spiral discs, two pulse rings and an edge bloom. The main render method reads radius, scale,
 * alpha and base colour from the entity and scales the pose once. It then gives each layer its own
 * buffer from TravelopticsRenderTypes, and every layer reads the same pose matrices and the shared
 * time value gt. Per-layer constants live in the static tables, and vtx is the single point where
 * vertices are written.
 */
package com.ralberex.traveloptics.entity.visual.end_portal_visual;

import com.ralberex.traveloptics.render.TravelopticsRenderTypes;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Holds no mutable instance state: the tables are static constants and everything that varies per
 * frame comes from the entity and partialTick, so one renderer instance can draw any number of
 * portal entities.
 */
@OnlyIn(Dist.CLIENT)
public class EndPortalVisualRenderer extends EntityRenderer<EndPortalVisualEntity> {

    // {depthY, radiusFraction, rotSpeed, spiralTurns, inwardSpeed, alpha, colorT}
    private static final float[][] SPIRAL_LAYERS = {
        {-0.55f, 0.38f, 0.016f, 4.2f, 0.0017f, 0.72f, 0.06f},
        {-0.28f, 0.65f, 0.011f, 3.2f, 0.0013f, 0.68f, 0.35f},
        { 0.00f, 1.00f, 0.005f, 2.0f, 0.0009f, 0.55f, 0.90f},
    };
    // {depthY, radiusFraction, rotSpeed, alpha, colorT}
    private static final float[][] BG_LAYERS = {
        {-0.88f, 0.76f, 0.0020f, 0.55f, 0.12f},
    };
    // {maxRadiusFraction, ringWidthFraction, oscSpeed, phase, driftSpeed}
    private static final float[][] PULSE_RINGS = {
        {0.88f, 0.13f, 0.0180f, 0.00f, 0.0080f},
        {0.52f, 0.09f, 0.0110f, 2.09f, 0.0100f},
    };

    /**
     * Single-precision 2π; every layer divides it by its segment count to get the angular width of
     * one wedge.
     */
    private static final float TWO_PI = (float)(Math.PI * 2.0);

    public EndPortalVisualRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    /**
     * Renders one frame: reads the entity's radius R, scale and alpha, returns early when alpha is
     * near zero, then emits the six layers in the fixed order listed below, each into a buffer
     * requested just before it is drawn.
     */
    @Override
    public void m_7392_(EndPortalVisualEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The superclass call runs before the alpha check, so whatever it emits is still emitted
        // when the portal layers are skipped.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);

        // R is in local units before scaling; every layer sizes itself as a fraction of R, from
        // the centre glow at 0.45R out to the edge skirt at 1.22R.
        float R     = entity.getRadius();
        float scale = entity.getScaleMultiplier(partialTick);
        float alpha = entity.getAlphaMultiplier(partialTick);
        // Returning here, before poseStack is modified, leaves no pose change behind.
        if (alpha <= 0.01f) return;

        // gt is the entity's f_19797_ plus partialTick, a continuous time value; every animation
        // below multiplies it by a per-layer speed, so doubling a speed constant doubles that
        // motion's rate.
        float gt = entity.f_19797_ + partialTick;
        // pr, pg and pb are the base tint; later layers boost them by large factors and cap each
        // channel at 255.
        float pr = entity.getColorR();
        float pg = entity.getColorG();
        float pb = entity.getColorB();

        poseStack.m_85836_();
        // Scaling is applied once here, so every layer's geometry, built from R and fractions of
        // it, grows or shrinks together with the entity's scale multiplier.
        poseStack.m_85841_(scale, scale, scale);

        // ── Layer 1: Gradient base
        renderGradientBase(poseStack,
                buffer.m_6299_(TravelopticsRenderTypes.getEndPortalSky()), R * 1.02f, alpha);

        // ── Layer 2: Deep background discs
        for (float[] bg : BG_LAYERS) {
            // Index 4 of the row selects the tint; 0.12 lies in the lower half of portalColor's
            // range, so the colour stays close to the deep end.
            float[] col = portalColor(pr, pg, pb, bg[4]);
            renderBgDisc(poseStack, buffer.m_6299_(TravelopticsRenderTypes.getEndPortalLayer()),
                    R, bg, col[0], col[1], col[2], alpha, gt);
        }

        // ── Layer 3: Center glow
        renderCenterGlow(poseStack,
                buffer.m_6299_(TravelopticsRenderTypes.getEndPortalLayer()),
                R, pr, pg, pb, alpha, gt);

        // ── Layer 4: Spiral discs
        for (float[] layer : SPIRAL_LAYERS) {
            // Rows are drawn in array order, deepest first (y -0.55, -0.28, 0.0); index 6 picks
            // the tint, so the surface row at 0.90 is far brighter than the deepest at 0.06.
            float[] col = portalColor(pr, pg, pb, layer[6]);
            renderSpiralDisc(poseStack, buffer.m_6299_(TravelopticsRenderTypes.getEndPortalLayer()),
                    R, layer, col[0], col[1], col[2], alpha, gt);
        }

        // ── Layer 5: Pulse rings
        for (float[] ring : PULSE_RINGS) {
            // Pulse rings take the raw base tint rather than a portalColor result, and each row
            // animates on its own through its drift and oscillation speeds.
            renderPulseRing(poseStack, buffer.m_6299_(TravelopticsRenderTypes.getEndPortalLayer()),
                    R, ring, pr, pg, pb, alpha, gt);
        }

        // ── Layer 6: Edge bloom
        renderEdgeBloom(poseStack, buffer.m_6299_(TravelopticsRenderTypes.getEndPortalLayer()),
                R, pr, pg, pb, alpha, gt);

        poseStack.m_85849_();
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  Layer 1 — Gradient base
    // ══════════════════════════════════════════════════════════════════════════

    private void renderGradientBase(PoseStack poseStack, VertexConsumer consumer,
                                    float R, float alpha) {
        // The matrices are read after the caller's scale, so every position below is in scaled
        // entity space.
        Matrix4f m = poseStack.m_85850_().m_252922_();
        Matrix3f n = poseStack.m_85850_().m_252943_();

        // ca is the base's maximum alpha, reached only at the centre; its colours are fixed dark
        // constants that ignore the entity's tint.
        int ca = (int)(215f * Mth.m_14036_(alpha, 0.0F, 1.0F));
        // Three concentric bands of 36 wedges each; every vertex uses UV 0.5, 0.5, so the base
        // gets its look from vertex colour and alpha alone.
        int rings = 3;
        int seg   = 36;
        float step = TWO_PI / seg;
        int cr = 3, cg = 8, cb = 10;

        for (int ri = 0; ri < rings; ri++) {
            // Bands run from the rim inward: ri 0 spans radius fractions 1 to 2/3, ri 1 spans 2/3
            // to 1/3, and ri 2 spans 1/3 down to the centre point.
            float rOut = 1.0f - (float) ri     / rings;
            float rIn  = 1.0f - (float) (ri+1) / rings;
            float ro   = rOut * R;
            float ri2  = rIn  * R;
            // Use eased t so the gradient fades smoothly from center to edge
            float tOut = 1.0f - rOut;
            float tIn  = 1.0f - rIn;
            // Smoothstep on t = 1 - r: the radii 1, 2/3, 1/3 and 0 give weights 0, 7/27, 20/27 and
            // 1, so with ca = 215 the alphas are 0 at the rim, then 55, 159, and 215 at the
            // centre.
            tOut = tOut * tOut * (3.0f - 2.0f * tOut);
            tIn  = tIn  * tIn  * (3.0f - 2.0f * tIn);
            int aO = (int)(ca * tOut);
            int aI = (int)(ca * tIn);

            for (int i = 0; i < seg; i++) {
                float a1 = i * step;
                float a2 = (i + 1) * step;
                float c1 = Mth.m_14089_(a1), s1 = Mth.m_14031_(a1);
                float c2 = Mth.m_14089_(a2), s2 = Mth.m_14031_(a2);

                // Two triangles per wedge cover the quad between the outer and inner arcs; they
                // share the edge from the inner point at a1 to the outer point at a2.
                vtx(consumer,m,n, c1*ro,  0, s1*ro,  0.5f,0.5f, cr,cg,cb, aO);
                vtx(consumer,m,n, c1*ri2, 0, s1*ri2, 0.5f,0.5f, cr,cg,cb, aI);
                vtx(consumer,m,n, c2*ro,  0, s2*ro,  0.5f,0.5f, cr,cg,cb, aO);

                vtx(consumer,m,n, c1*ri2, 0, s1*ri2, 0.5f,0.5f, cr,cg,cb, aI);
                vtx(consumer,m,n, c2*ri2, 0, s2*ri2, 0.5f,0.5f, cr,cg,cb, aI);
                vtx(consumer,m,n, c2*ro,  0, s2*ro,  0.5f,0.5f, cr,cg,cb, aO);
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  Layer 3 — Center glow
    //
    //  A soft bright disc at the portal center with slowly scrolling UVs.
    // ══════════════════════════════════════════════════════════════════════════

    private void renderCenterGlow(PoseStack poseStack, VertexConsumer consumer,
                                   float R, float pr, float pg, float pb, float alpha, float gt) {
        Matrix4f m = poseStack.m_85850_().m_252922_();
        Matrix3f n = poseStack.m_85850_().m_252943_();

        // Both rates are per unit of gt: centerSpin shifts u around the disc and centerPulse
        // shifts v across the radius; at gt = 1000 they are 3.0 and 0.6.
        float spinSpeed    = 0.0030f;   // slow swirl
        float pulseSpeed   = 0.0006f;   // gentle inward scroll
        float centerSpin   = gt * spinSpeed;
        float centerPulse  = gt * pulseSpeed;

        // The base tint is boosted 2.5 times before the cap, so any channel at 0.4 or above
        // reaches 255.
        int cr = Math.min(255, (int)(pr * 255f * 2.5f));
        int cg = Math.min(255, (int)(pg * 255f * 2.5f));
        int cb = Math.min(255, (int)(pb * 255f * 2.5f));
        // mid is the alpha ceiling, 180 at full alpha; alphaFrac then gives 165 at the centre, 108
        // at 0.44 of glowR, and 0 at glowR.
        int mid = (int)(180f * Mth.m_14036_(alpha, 0.0F, 1.0F));

        // The glow covers only the inner 45 % of R, at the fixed depth y = -0.55 set below, the
        // same depth as the deepest spiral disc.
        float glowR = R * 0.45f;

        int seg = 24;
        float uStep = 1.0f / seg;
        float step = TWO_PI / seg;

        // Two concentric rings:
        // Inner → opaque core so the center is bright and never looks hollow.
        float[] rFractions = {0.0f, 0.44f, 1.0f};
        float[] alphaFrac  = {0.92f, 0.60f, 0.00f};   // core → taper to zero at gradient edge

        // Three radius fractions give two bands; the loop stops one short because each band reads
        // entries ri and ri + 1.
        for (int ri = 0; ri < rFractions.length - 1; ri++) {
            float r0 = rFractions[ri];
            float r1 = rFractions[ri + 1];
            float rad0 = r0 * glowR;
            float rad1 = r1 * glowR;
            int aA = (int)(mid * alphaFrac[ri]);
            int aB = (int)(mid * alphaFrac[ri + 1]);
            // Java's % keeps the sign of the dividend, so a negative remainder is shifted up by 1
            // to keep v in [0, 1): at centerPulse 0.6, r0 = 0 gives -0.6, which wraps to 0.4.
            float v0 = (r0 - centerPulse) % 1.0f; if (v0 < 0) v0 += 1f;
            float v1 = (r1 - centerPulse) % 1.0f; if (v1 < 0) v1 += 1f;

            for (int si = 0; si < seg; si++) {
                float a1 = (float)si / seg;
                float angle1 = a1 * TWO_PI;
                float angle2 = angle1 + step;
                // u wraps with the spin, and u1 sits one wedge width past u0, so each wedge maps
                // to a 1/24 slice of the texture width.
                float u0 = (a1 + centerSpin) % 1.0f;
                float u1 = u0 + uStep;

                float x00 = Mth.m_14089_(angle1) * rad0, y0 = -0.55f, z00 = Mth.m_14031_(angle1) * rad0;
                float x10 = Mth.m_14089_(angle1) * rad1,               z10 = Mth.m_14031_(angle1) * rad1;
                float x01 = Mth.m_14089_(angle2) * rad0,               z01 = Mth.m_14031_(angle2) * rad0;
                float x11 = Mth.m_14089_(angle2) * rad1,               z11 = Mth.m_14031_(angle2) * rad1;

                // Same two-triangle layout as the gradient base; inner vertices take aA and v0 and
                // outer ones aB and v1, so alpha and v vary only with radius.
                vtx(consumer,m,n, x00,y0,z00, u0,v0, cr,cg,cb,aA);
                vtx(consumer,m,n, x10,y0,z10, u0,v1, cr,cg,cb,aB);
                vtx(consumer,m,n, x01,y0,z01, u1,v0, cr,cg,cb,aA);

                vtx(consumer,m,n, x10,y0,z10, u0,v1, cr,cg,cb,aB);
                vtx(consumer,m,n, x11,y0,z11, u1,v1, cr,cg,cb,aB);
                vtx(consumer,m,n, x01,y0,z01, u1,v0, cr,cg,cb,aA);
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  Layer 2 — Deep background discs
    //
    //  Large low discs beneath the other layers.
    // ══════════════════════════════════════════════════════════════════════════

    private void renderBgDisc(PoseStack poseStack, VertexConsumer consumer,
                               float R, float[] bg,
                               float r, float g, float b, float alpha, float gt) {
        Matrix4f m = poseStack.m_85850_().m_252922_();
        Matrix3f n = poseStack.m_85850_().m_252943_();

        float y      = bg[0];          // ≈ -0.88f
        // rot advances u by bg[2] per unit of gt, so the disc scrolls through its full texture
        // width every 1 / 0.002 = 500 units of gt.
        float rot    = gt * bg[2];
        float radius = R * bg[1];

        // The deep tint is small, so it is boosted 3.5 times before the cap: with pr 0.5 and
        // colorT 0.12 the red tint is about 0.047, which becomes 41.
        int ri = Math.min(255, (int)(r * 255f * 3.5f));
        int gi = Math.min(255, (int)(g * 255f * 3.5f));
        int bi = Math.min(255, (int)(b * 255f * 3.5f));
        // a is 140 at full alpha (255 × 0.55).
        int a  = (int)(255f * Mth.m_14036_(bg[3] * alpha, 0.0F, 1.0F));

        // Two bands of 32 wedges; v is the plain radius fraction, so only u animates on this disc.
        int rings = 2;
        int segments = 32;
        float uStep = 1.0f / segments;

        for (int ring = 0; ring < rings; ring++) {
            float r0 = (float)ring       / rings;
            float r1 = (float)(ring + 1) / rings;
            float rad0 = r0 * radius;
            float rad1 = r1 * radius;

            // Alpha rises from the center toward the rim
            int aI = (int)(a * (0.08f + 0.92f * r0));
            // The weights 0.08, 0.54 and 1.0 at radius fractions 0, 0.5 and 1 give alphas 11, 75
            // and 140 from a = 140.
            int aO = (int)(a * (0.08f + 0.92f * r1));

            for (int s = 0; s < segments; s++) {
                float a1 = (float)s / segments;
                float angle1 = a1 * TWO_PI;
                float angle2 = angle1 + TWO_PI / segments;

                float u0 = (a1 + rot) % 1.0f;
                float u1 = u0 + uStep;

                float x00 = Mth.m_14089_(angle1) * rad0, z00 = Mth.m_14031_(angle1) * rad0;
                float x10 = Mth.m_14089_(angle1) * rad1, z10 = Mth.m_14031_(angle1) * rad1;
                float x01 = Mth.m_14089_(angle2) * rad0, z01 = Mth.m_14031_(angle2) * rad0;
                float x11 = Mth.m_14089_(angle2) * rad1, z11 = Mth.m_14031_(angle2) * rad1;

                vtx(consumer,m,n, x00,y,z00, u0,r0, ri,gi,bi,aI);
                vtx(consumer,m,n, x10,y,z10, u0,r1, ri,gi,bi,aO);
                vtx(consumer,m,n, x01,y,z01, u1,r0, ri,gi,bi,aI);

                vtx(consumer,m,n, x10,y,z10, u0,r1, ri,gi,bi,aO);
                vtx(consumer,m,n, x11,y,z11, u1,r1, ri,gi,bi,aO);
                vtx(consumer,m,n, x01,y,z01, u1,r0, ri,gi,bi,aI);
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  Layer 4 — Spiral discs
    //
    //  Vertex color with slow UV angle rotation for a swirling feel.
    // ══════════════════════════════════════════════════════════════════════════

    private void renderSpiralDisc(PoseStack poseStack, VertexConsumer consumer,
                                   float R, float[] layer,
                                   float r, float g, float b, float alpha, float gt) {
        Matrix4f m = poseStack.m_85850_().m_252922_();
        Matrix3f n = poseStack.m_85850_().m_252943_();

        float y          = layer[0];
        float radScale   = layer[1];
        float spiralT    = layer[3];   // spiral turns for UV angle warp
        float radius     = R * radScale;

        // rotAngle shifts u and uvInwardT shifts v, at rates taken from columns 2 and 4; the
        // deepest row moves fastest on both.
        float rotAngle   = gt * layer[2];
        float uvInwardT  = gt * layer[4];

        int ri = Math.min(255, (int)(r * 255f * 4.0f));
        int gi = Math.min(255, (int)(g * 255f * 4.0f));
        int bi = Math.min(255, (int)(b * 255f * 4.0f));
        // a uses column 5 scaled by the entity alpha, so at full alpha the three rows peak at 183,
        // 173 and 140; the tint above is boosted 4 times before its cap.
        int a  = (int)(255f * Mth.m_14036_(layer[5] * alpha, 0.0F, 1.0F));

        // The raw wedge count scales with the row's radius fraction, giving 18, 31 and 48 for the
        // three rows before m_14045_ is applied with bounds 20 and 48.
        int segments = Mth.m_14045_((int)(48 * radScale), 20, 48);
        // uAngStep is the u width of one wedge, so a full circle advances u by spiralT in total
        // and repeats the texture spiralT times.
        float uAngStep = spiralT / segments;

        // Three rings fading from near-center (near-transparent) to edge (opaque)
        int rings = 3;
        // Rings start at 0.12 of the radius and leave the centre open; the band edges fall at
        // 0.12, 0.413, 0.707 and 1.0.
        float ringStart = 0.12f;

        for (int ring = 0; ring < rings; ring++) {
            float r0Frac = ringStart + (float)(  ring  ) / rings * (1f - ringStart);
            float r1Frac = ringStart + (float)(ring+1) / rings * (1f - ringStart);
            float rad0   = r0Frac * radius;
            float rad1   = r1Frac * radius;

            // The same sign-safe wrap as in the centre glow keeps v in [0, 1) while it scrolls
            // inward over time.
            float v0 = (r0Frac - uvInwardT) % 1.0f; if (v0 < 0) v0 += 1.0f;
            float v1 = (r1Frac - uvInwardT) % 1.0f; if (v1 < 0) v1 += 1.0f;

            // The alpha weights at those four edges are 0.164, 0.443, 0.721 and 1.0.
            int aI = (int)(a * (0.05f + 0.95f * r0Frac));
            int aO = (int)(a * (0.05f + 0.95f * r1Frac));

            for (int s = 0; s < segments; s++) {
                float a1 = (float)s / segments;
                float angle1 = a1 * TWO_PI;
                float angle2 = angle1 + TWO_PI / segments;

                // Adding half of spiralT per unit of radius fraction makes u differ between a
                // wedge's inner and outer edges, which twists the texture into a spiral; with
                // spiralT 4.2 the offset between fractions 0.12 and 1.0 is 0.5 × 4.2 × 0.88 =
                // 1.848.
                float u0 = (a1 * spiralT + r0Frac * spiralT * 0.5f + rotAngle) % 1.0f;
                float u1 = (a1 * spiralT + r1Frac * spiralT * 0.5f + rotAngle) % 1.0f;
                float u2 = u0 + uAngStep;
                float u3 = u1 + uAngStep;

                float x00 = Mth.m_14089_(angle1) * rad0, z00 = Mth.m_14031_(angle1) * rad0;
                float x10 = Mth.m_14089_(angle1) * rad1, z10 = Mth.m_14031_(angle1) * rad1;
                float x01 = Mth.m_14089_(angle2) * rad0, z01 = Mth.m_14031_(angle2) * rad0;
                float x11 = Mth.m_14089_(angle2) * rad1, z11 = Mth.m_14031_(angle2) * rad1;

                // Inner vertices take u0 and u2, outer vertices u1 and u3, so the twist carries
                // into the triangles; positions follow the same two-triangle layout as the other
                // discs.
                vtx(consumer,m,n, x00,y,z00, u0,v0, ri,gi,bi,aI);
                vtx(consumer,m,n, x10,y,z10, u1,v1, ri,gi,bi,aO);
                vtx(consumer,m,n, x01,y,z01, u2,v0, ri,gi,bi,aI);

                vtx(consumer,m,n, x10,y,z10, u1,v1, ri,gi,bi,aO);
                vtx(consumer,m,n, x11,y,z11, u3,v1, ri,gi,bi,aO);
                vtx(consumer,m,n, x01,y,z01, u2,v0, ri,gi,bi,aI);
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  Layer 5 — Pulse rings
    //
    //  Bright rings that shrink from their maximum radius toward the center,
    //  then reset, while their brightness oscillates.
    // ══════════════════════════════════════════════════════════════════════════

    private void renderPulseRing(PoseStack poseStack, VertexConsumer consumer,
                                  float R, float[] ring,
                                  float pr, float pg, float pb, float alpha, float gt) {
        Matrix4f m = poseStack.m_85850_().m_252922_();
        Matrix3f n = poseStack.m_85850_().m_252943_();

        float maxRadFrac = ring[0];
        float widthFrac  = ring[1];
        float oscSpeed   = ring[2];
        float phase      = ring[3];
        float driftSpeed = ring[4];

        // The ring shrinks from the maximum radius toward the center over time and then resets
        float fraction   = (gt * driftSpeed) % maxRadFrac;
        // fraction climbs from 0 toward maxRadFrac and wraps, so the radius falls from maxRadFrac
        // × R toward 0 and then jumps back; ring 0 repeats every 0.88 / 0.008 = 110 units of gt,
        // and ring 1 every 52.
        float ringRadius = R * (maxRadFrac - fraction);
        // For ring 0 this skip covers the end of each cycle, where fraction exceeds 0.83, that is,
        // where gt mod 110 is above about 103.75.
        if (ringRadius < R * 0.05f) return;   // don't render at dead center

        // Brightness oscillates between 0 and 1
        float rawPulse   = 0.5f + 0.5f * Mth.m_14031_(gt * oscSpeed + phase);
        float pulse      = rawPulse * rawPulse;   // squared → sharper peak, faster fade

        // The brightness cycle lasts 2π / oscSpeed, about 349 units of gt for ring 0 and 571 for
        // ring 1, and ring 1 is offset by its 2.09 phase.
        float spinSpeed  = 0.007f;
        float spin       = gt * spinSpeed;

        // hw is half the band width, so ring 0's band spans ringRadius ± 0.065R.
        float hw = R * widthFrac * 0.5f;
        // Bright: multiply by a high constant so the ring is vivid even on the purple palette
        int ri = Math.min(255, (int)(pr * 255f * 5.5f * pulse));
        int gi = Math.min(255, (int)(pg * 255f * 5.5f * pulse));
        int bi = Math.min(255, (int)(pb * 255f * 5.5f * pulse));
        // Alpha also follows pulse, so at a pulse trough colour and alpha both drop to 0; at full
        // alpha and full pulse the peak is 198 and the edge value na is 5.
        int ai = (int)(255f * Mth.m_14036_(alpha * 0.78f * pulse, 0.0F, 1.0F));
        int na = (int)(ai * 0.03f);

        int segments = 48;
        float step   = TWO_PI / segments;
        float uStep  = 1.0f / segments;

        for (int i = 0; i < segments; i++) {
            float a1 = i * step;
            float a2 = (i + 1) * step;
            float u1 = (a1 / TWO_PI + spin) % 1.0f;
            float u2 = u1 + uStep;

            float c1 = Mth.m_14089_(a1), s1 = Mth.m_14031_(a1);
            float c2 = Mth.m_14089_(a2), s2 = Mth.m_14031_(a2);

            // Three radii give two bands per wedge: the peak radius carries ai and v 0.5, while
            // the inner and outer edges carry na with v 0 and 1.
            float r0 = ringRadius - hw;
            float r1 = ringRadius;
            float r2 = ringRadius + hw;

            // Inner edge → peak → outer edge (two quads)
            vtx(consumer,m,n, c1*r0, 0, s1*r0, u1,0.0f, ri,gi,bi,na);
            vtx(consumer,m,n, c1*r1, 0, s1*r1, u1,0.5f, ri,gi,bi,ai);
            vtx(consumer,m,n, c2*r0, 0, s2*r0, u2,0.0f, ri,gi,bi,na);

            vtx(consumer,m,n, c1*r1, 0, s1*r1, u1,0.5f, ri,gi,bi,ai);
            vtx(consumer,m,n, c2*r1, 0, s2*r1, u2,0.5f, ri,gi,bi,ai);
            vtx(consumer,m,n, c2*r0, 0, s2*r0, u2,0.0f, ri,gi,bi,na);

            vtx(consumer,m,n, c1*r1, 0, s1*r1, u1,0.5f, ri,gi,bi,ai);
            vtx(consumer,m,n, c1*r2, 0, s1*r2, u1,1.0f, ri,gi,bi,na);
            vtx(consumer,m,n, c2*r1, 0, s2*r1, u2,0.5f, ri,gi,bi,ai);

            vtx(consumer,m,n, c1*r2, 0, s1*r2, u1,1.0f, ri,gi,bi,na);
            vtx(consumer,m,n, c2*r2, 0, s2*r2, u2,1.0f, ri,gi,bi,na);
            vtx(consumer,m,n, c2*r1, 0, s2*r1, u2,0.5f, ri,gi,bi,ai);
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  Layer 6 — Edge bloom
    //
    //  Pulsing ring at the portal boundary so the edge of the area of effect
    //  is clearly visible, with separate radial inner/outer bands.
    // ══════════════════════════════════════════════════════════════════════════

    private void renderEdgeBloom(PoseStack poseStack, VertexConsumer consumer,
                                  float R, float pr, float pg, float pb, float alpha, float gt) {
        Matrix4f m = poseStack.m_85850_().m_252922_();
        Matrix3f n = poseStack.m_85850_().m_252943_();

        // Two bands: faded inner edge → bright peak → faded outer skirt
        float rInner = R * 0.82f;   // inner boundary
        // The band spans 0.82R to 1.22R, so its outer skirt reaches past the gradient base, which
        // ends at 1.02R.
        float rPeak  = R * 1.00f;   // peak — matches render radius exactly
        float rOuter = R * 1.22f;   // outer skirt — fades to invisible

        // Slow pulse so the edge "breathes"
        float pulse = 0.72f + 0.28f * Mth.m_14031_(gt * 0.011f);
        // pulse ranges from 0.44 to 1.0 over about 571 units of gt, and spin moves u through one
        // full texture width every 250 units.
        float spin  = gt * 0.004f;

        // Intense colors at peak — scaled generously so they stand out on dark portal
        int ri = Math.min(255, (int)(pr * 255f * 4.5f * pulse));
        int gi = Math.min(255, (int)(pg * 255f * 4.5f * pulse));
        int bi = Math.min(255, (int)(pb * 255f * 4.5f * pulse));

        // Peak alpha
        int ap = (int)(255f * Mth.m_14036_(alpha * 0.88f * pulse, 0.0F, 1.0F));
        // Faded tips — only 2 % so they dissolve into the background but don't vanish abruptly
        int af = (int)(ap * 0.02f);

        // At full entity alpha, ap runs from 98 at the pulse low to 224 at its high, and af from 1
        // to 4.
        int segments = 48;
        float step  = TWO_PI / segments;
        float uStep = 1.0f / segments;

        for (int i = 0; i < segments; i++) {
            float a1 = i * step;
            float a2 = (i + 1) * step;
            float u1 = (a1 / TWO_PI + spin) % 1.0f;
            float u2 = u1 + uStep;

            float c1 = Mth.m_14089_(a1), s1 = Mth.m_14031_(a1);
            float c2 = Mth.m_14089_(a2), s2 = Mth.m_14031_(a2);

            // v=0.0 faded inner, v=0.5 peak, v=1.0 faded outer
            // Inner band: rInner (faded) → rPeak (bright)
            vtx(consumer,m,n, c1*rInner, 0, s1*rInner, u1, 0.0f, ri,gi,bi,af);
            vtx(consumer,m,n, c1*rPeak,  0, s1*rPeak,  u1, 0.5f, ri,gi,bi,ap);
            vtx(consumer,m,n, c2*rInner, 0, s2*rInner, u2, 0.0f, ri,gi,bi,af);

            vtx(consumer,m,n, c1*rPeak,  0, s1*rPeak,  u1, 0.5f, ri,gi,bi,ap);
            vtx(consumer,m,n, c2*rPeak,  0, s2*rPeak,  u2, 0.5f, ri,gi,bi,ap);
            vtx(consumer,m,n, c2*rInner, 0, s2*rInner, u2, 0.0f, ri,gi,bi,af);

            // Outer band: rPeak (bright) → rOuter (faded)
            vtx(consumer,m,n, c1*rPeak,  0, s1*rPeak,  u1, 0.5f, ri,gi,bi,ap);
            vtx(consumer,m,n, c1*rOuter, 0, s1*rOuter, u1, 1.0f, ri,gi,bi,af);
            vtx(consumer,m,n, c2*rPeak,  0, s2*rPeak,  u2, 0.5f, ri,gi,bi,ap);

            vtx(consumer,m,n, c1*rOuter, 0, s1*rOuter, u1, 1.0f, ri,gi,bi,af);
            vtx(consumer,m,n, c2*rOuter, 0, s2*rOuter, u2, 1.0f, ri,gi,bi,af);
            vtx(consumer,m,n, c2*rPeak,  0, s2*rPeak,  u2, 0.5f, ri,gi,bi,ap);
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  Helpers
    // ══════════════════════════════════════════════════════════════════════════

    /**
     * Returns deep-tinted RGB for a given layer.
     *  t = 0.0 → very deep (reads dark/black at base)
     *  t = 0.5 → mid portal color
     *  t = 1.0 → surface (dimmed brightness)
     */
    private float[] portalColor(float pr, float pg, float pb, float t) {
        // Three anchor tints are built from the base colour: deep (0.005 + 0.025p), mid (0.04 +
        // 0.2p) and surface (0.52p).
        float dr = 0.005f + pr * 0.025f;
        float dg = 0.005f + pg * 0.025f;
        float db = 0.005f + pb * 0.025f;
        float mr = 0.040f + pr * 0.200f;
        float mg = 0.040f + pg * 0.200f;
        float mb = 0.040f + pb * 0.200f;
        float or_ = pr * 0.52f;
        float og  = pg * 0.52f;
        float ob  = pb * 0.52f;

        // Each half of t's range is stretched to a 0..1 parameter lt: colorT 0.35 gives lt 0.7
        // between deep and mid, and colorT 0.90 gives lt 0.8 between mid and surface; each call
        // returns a new array.
        if (t < 0.5f) {
            float lt = t * 2f;
            return new float[]{Mth.m_14179_(lt, dr, mr), Mth.m_14179_(lt, dg, mg), Mth.m_14179_(lt, db, mb)};
        } else {
            float lt = (t - 0.5f) * 2f;
            return new float[]{Mth.m_14179_(lt, mr, or_), Mth.m_14179_(lt, mg, og), Mth.m_14179_(lt, mb, ob)};
        }
    }

    /** Emits one fully lit vertex with position, color, UV, overlay, light and an upward normal. */
    private void vtx(VertexConsumer c, Matrix4f m, Matrix3f n,
                     float x, float y, float z, float u, float v,
                     int r, int g, int b, int a) {
        // Every layer writes through here, so the normal is always (0,1,0) transformed by n and
        // the light value is the same constant for each vertex; only position, UV, colour and
        // alpha differ between layers.
        c.m_252986_(m, x, y, z).m_6122_(r, g, b, a).m_7421_(u, v)
         .m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
         .m_252939_(n, 0f, 1f, 0f).m_5752_();
    }

    /**
     * The frustum and camera position are ignored and true is returned for every entity, so no
     * visibility test is made here.
     */
    @Override
    public boolean m_5523_(EndPortalVisualEntity entity, Frustum frustum,
                            double camX, double camY, double camZ) {
        return true;
    }

    /**
     * Returns the same location for every entity; none of the layer code above reads it, because
     * each buffer comes from a TravelopticsRenderTypes getter that takes no arguments.
     */
    @Override
    public ResourceLocation m_5478_(EndPortalVisualEntity entity) {
        return ResourceLocation.withDefaultNamespace("textures/entity/end_portal.png");
    }
}
