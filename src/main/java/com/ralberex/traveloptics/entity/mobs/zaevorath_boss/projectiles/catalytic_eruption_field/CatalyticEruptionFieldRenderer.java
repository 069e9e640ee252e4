/*
 * Draws, on the client, the connection from a field entity to its linked position, in the field's
 * element colour. The render method first checks that a link exists, that it is bright enough and
 * that its length is in range. During a flash it brightens the colour and intensity. It then
 * writes a wide faint ribbon, an upright fading sheet and a narrow bright ribbon into one buffer,
 * all relative to the entity's position. Both drawing helpers split the link into the same ten
 * steps and emit full-bright, opaque vertices through one shared helper.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_eruption_field;

import com.ralberex.traveloptics.render.TravelopticsRenderTypes;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

/**
 * Renders the link between two fields as a glowing ribbon just above the
 * ground, in the element colour, with a faint wide glow and an upright sheet
 * that fades out towards the top.
 */
@OnlyIn(Dist.CLIENT)
public class CatalyticEruptionFieldRenderer extends EntityRenderer<CatalyticEruptionFieldEntity> {

    /**
     * Packs 240 into both the upper and lower half, so every vertex gets the maximum light value
     * no matter what light the world supplies.
     */
    private static final int FULL_BRIGHT = 240 << 16 | 240;
    /**
     * Number of equal steps along the link: t advances 0.0, 0.1, ... 1.0, so one ribbon is 10
     * quads (60 vertices) and the sheet is 10 × 5 = 50 quads.
     */
    private static final int SEGMENTS   = 10;
    private static final float MAX_LINK_DISTANCE = 8.0F;
    private static final float MIN_LINK_DISTANCE = 0.15F;
    private static final float GROUND_OFFSET     = 0.06F;
    private static final float CORE_WIDTH  = 0.16F;
    private static final float GLOW_WIDTH  = 0.55F;
    private static final float SHEET_HEIGHT = 0.75F;
    private static final float GLOW_INTENSITY = 0.30F;
    private static final int  SHEET_LAYERS  = 5;
    /**
     * Colour factor at the sheet's top edge; at 0 the top colours rt, gt and bt all become 0, so
     * each layer darkens linearly toward black.
     */
    private static final float SHEET_TOP_FADE = 0.0f;

    public CatalyticEruptionFieldRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(CatalyticEruptionFieldEntity entity, float entityYaw, float partialTicks,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);

        if (!entity.hasLink()) return;
        float intensity = entity.getLinkIntensity(partialTicks);
        // Skips links whose intensity is 0.01 or below, so nothing is drawn that would round to
        // almost nothing.
        if (intensity <= 0.01F) return;

        Vec3 dst = entity.getLinkPosition();
        float dx = (float) (dst.f_82479_ - entity.m_20185_());
        float dy = (float) (dst.f_82480_ - entity.m_20186_());
        float dz = (float) (dst.f_82481_ - entity.m_20189_());
        float dist = Mth.m_14116_(dx * dx + dy * dy + dz * dz);
        // The lower bound keeps the division in the perpendicular from blowing up on
        // near-coincident points; links longer than 8 blocks are not drawn at all.
        if (dist < MIN_LINK_DISTANCE || dist > MAX_LINK_DISTANCE) return;

        // Horizontal perpendicular (-dz, dx) divided by the full 3D length, so a sloped link gets
        // a narrower ribbon: dx=3, dy=4, dz=0 gives dist 5 and perp (0, 0.6), i.e. 60% of the set
        // width.
        float perpX = -dz / dist;
        float perpZ =  dx / dist;
        float[] rgb = entity.getElementRGBPublic();
        // Damage flash: blend every channel toward a brighter colour and raise the intensity
        float flash = entity.getFlashPulse(partialTicks);
        if (flash > 0.0F) {
            // Example with flash 0.5: a channel of 0.4 targets min(1, 0.9) = 0.9 and lands at
            // 0.65, while an intensity of 0.6 moves to 0.8.
            rgb = new float[]{
                    Mth.m_14179_(flash, rgb[0], Math.min(1.0f, rgb[0] + 0.5f)),
                    Mth.m_14179_(flash, rgb[1], Math.min(1.0f, rgb[1] + 0.5f)),
                    Mth.m_14179_(flash, rgb[2], Math.min(1.0f, rgb[2] + 0.5f))};
            intensity = Mth.m_14179_(flash, intensity, 1.0f);
        }

        poseStack.m_85836_();
        // Faint wide glow and sheet first, then the bright core ribbon on top
        VertexConsumer vc = bufferSource.m_6299_(TravelopticsRenderTypes.swordCut());
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        // The glow ribbon and the sheet use 30% of the intensity; for example rgb (1, 0.5, 0) at
        // intensity 1 gives bytes (76, 38, 0) here, against (255, 127, 0) for the core.
        drawGroundRibbon(vc, mat, dx, dy, dz, perpX, perpZ, GLOW_WIDTH, rgb, intensity * GLOW_INTENSITY);
        drawSheet(vc, mat, dx, dy, dz, rgb, intensity * GLOW_INTENSITY);
        drawGroundRibbon(vc, mat, dx, dy, dz, perpX, perpZ, CORE_WIDTH, rgb, intensity);
        poseStack.m_85849_();
    }

    /** Draws a flat ribbon from the entity to the link position, just above the floor. */
    private void drawGroundRibbon(VertexConsumer vc, Matrix4f mat,
                                  float dx, float dy, float dz,
                                  float perpX, float perpZ, float width,
                                  float[] rgb, float intensity) {
        int r = toByte(rgb[0] * intensity);
        int g = toByte(rgb[1] * intensity);
        int b = toByte(rgb[2] * intensity);
        // With all three bytes at 0 the geometry would add nothing, so the 60 vertices are not
        // emitted.
        if (r + g + b == 0) return; // fully dark -> skip cheaply

        float half = width * 0.5F;
        for (int i = 0; i < SEGMENTS; i++) {
            float t0 = i / (float) SEGMENTS;
            float t1 = (i + 1) / (float) SEGMENTS;
            float x0 = dx * t0, y0 = dy * t0 + GROUND_OFFSET, z0 = dz * t0;
            float x1 = dx * t1, y1 = dy * t1 + GROUND_OFFSET, z1 = dz * t1;

            // Two triangles per step, with u running across the width and v along the step; y
            // follows the link's height difference plus the ground offset.
            vertex(vc, mat, x0 - perpX * half, y0, z0 - perpZ * half, 0f, 0f, r, g, b);
            vertex(vc, mat, x1 - perpX * half, y1, z1 - perpZ * half, 0f, 1f, r, g, b);
            vertex(vc, mat, x1 + perpX * half, y1, z1 + perpZ * half, 1f, 1f, r, g, b);

            vertex(vc, mat, x0 - perpX * half, y0, z0 - perpZ * half, 0f, 0f, r, g, b);
            vertex(vc, mat, x1 + perpX * half, y1, z1 + perpZ * half, 1f, 1f, r, g, b);
            vertex(vc, mat, x0 + perpX * half, y0, z0 + perpZ * half, 1f, 0f, r, g, b);
        }
    }

    /**
     * Upright glowing sheet along the link: a grid of vertical quads,
     * {@link #SHEET_LAYERS} high, going from full colour at the bottom to
     * {@link #SHEET_TOP_FADE} at the top. Each layer shares its bottom edge
     * colour with the top edge of the layer below, so the fade is smooth.
     */
    private void drawSheet(VertexConsumer vc, Matrix4f mat,
                           float dx, float dy, float dz,
                           float[] rgb, float intensity) {
        int rb = toByte(rgb[0] * intensity);
        int gb = toByte(rgb[1] * intensity);
        int bb = toByte(rgb[2] * intensity);
        // Only the base colour is tested, because the top colour is the base colour scaled by
        // SHEET_TOP_FADE.
        if (rb + gb + bb == 0) return;
        int rt = toByte(rgb[0] * intensity * SHEET_TOP_FADE);
        int gt = toByte(rgb[1] * intensity * SHEET_TOP_FADE);
        int bt = toByte(rgb[2] * intensity * SHEET_TOP_FADE);

        for (int i = 0; i < SEGMENTS; i++) {
            float t0 = i / (float) SEGMENTS;
            float t1 = (i + 1) / (float) SEGMENTS;
            float x0 = dx * t0, y0 = dy * t0 + GROUND_OFFSET, z0 = dz * t0;
            float x1 = dx * t1, y1 = dy * t1 + GROUND_OFFSET, z1 = dz * t1;

            for (int s = 0; s < SHEET_LAYERS; s++) {
                float f0 = s / (float) SHEET_LAYERS;
                float f1 = (s + 1) / (float) SHEET_LAYERS;
                float h0 = SHEET_HEIGHT * f0;
                float h1 = SHEET_HEIGHT * f1;
                // The bottom edge of layer s uses fraction s/5 and the top edge (s+1)/5. For a
                // base byte of 255 and a top of 0, layer 2 runs from 153 down to 102.
                int r0 = lerpByte(rb, rt, f0), g0 = lerpByte(gb, gt, f0), b0 = lerpByte(bb, bt, f0);
                int r1 = lerpByte(rb, rt, f1), g1 = lerpByte(gb, gt, f1), b1 = lerpByte(bb, bt, f1);

                // Vertical quad between two link steps, from height h0 up to h1 above the ribbon's
                // baseline.
                vertex(vc, mat, x0, y0 + h0, z0, 0f, 0f, r0, g0, b0);
                vertex(vc, mat, x1, y1 + h0, z1, 0f, 1f, r0, g0, b0);
                vertex(vc, mat, x1, y1 + h1, z1, 1f, 1f, r1, g1, b1);

                vertex(vc, mat, x0, y0 + h0, z0, 0f, 0f, r0, g0, b0);
                vertex(vc, mat, x1, y1 + h1, z1, 1f, 1f, r1, g1, b1);
                vertex(vc, mat, x0, y0 + h1, z0, 1f, 0f, r1, g1, b1);
            }
        }
    }

    private static int lerpByte(int a, int b, float t) {
        return (int) Mth.m_14179_(t, a, b);
    }

    private static void vertex(VertexConsumer vc, Matrix4f mat, float x, float y, float z,
                               float u, float v, int r, int g, int b) {
        vc.m_252986_(mat, x, y, z)
          .m_6122_(r, g, b, 255)
          .m_7421_(u, v)
          .m_85969_(FULL_BRIGHT)
          .m_5752_();
    }

    private static int toByte(float c) {
        return (int) (Mth.m_14036_(c, 0f, 1f) * 255.0f);
    }

    /**
     * The ribbon can reach up to 8 blocks from the entity, so the frustum and camera arguments are
     * ignored.
     */
    @Override
    public boolean m_5523_(CatalyticEruptionFieldEntity entity, Frustum frustum,
                           double camX, double camY, double camZ) {
        return true; // never cull, so the whole link stays visible
    }

    /**
     * Returned for the base renderer; the link geometry is drawn with the render type chosen in
     * the render method, which takes no texture argument here.
     */
    @Override
    public ResourceLocation m_5478_(CatalyticEruptionFieldEntity entity) {
        return ResourceLocation.withDefaultNamespace("textures/misc/white.png");
    }
}
