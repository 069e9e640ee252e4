/*
 * Adds a translucent RGB screen overlay to the lab computer that fades in as the local player
 * walks closer. The distance from this entity to the client's player is mapped to an alpha between
 * 0 and RGB_MAX_ALPHA, and the whole model is redrawn with the RGB texture at that alpha. The
 * effect is computed for each viewer, so players at different distances see different strengths.
 */
package com.ralberex.traveloptics.entity.misc.lab_computer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class LabComputerScreenDetailLayer extends GeoRenderLayer<LabComputerEntity> {
    private static final ResourceLocation RGB_TEXTURE = ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/entity/lab_computer/lab_computer_screen_rgb.png");
    /**
     * Fading starts at 2.5 blocks and reaches full strength at 1.75; alpha is capped at 0.5.
     */
    private static final float RGB_FADE_START = 2.5f;
    private static final float RGB_FADE_END = 1.75f;
    private static final float RGB_MAX_ALPHA = 0.5f;

    public LabComputerScreenDetailLayer(GeoEntityRenderer<LabComputerEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, LabComputerEntity animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // There is no local player before a world is joined, so no distance can be measured and
        // nothing is drawn.
        if (player == null) {
            return;
        }

        float distance = animatable.m_20270_(player);
        float rgbAlpha = getFadeAlpha(distance, RGB_FADE_START, RGB_FADE_END) * RGB_MAX_ALPHA;
        // Skips the redraw when the overlay would be effectively invisible, which covers every
        // distance of 2.5 or more.
        if (rgbAlpha <= 0.001f) {
            return;
        }
        RenderType rgbType = RenderType.m_110473_(RGB_TEXTURE);
        // Redraws the baked model with the RGB render type and white colour, so only the texture
        // and rgbAlpha decide how it looks.
        getRenderer().reRender(
                bakedModel,
                poseStack,
                bufferSource,
                animatable,
                rgbType,
                bufferSource.m_6299_(rgbType),
                partialTick,
                packedLight,
                OverlayTexture.f_118083_,
                1f,
                1f,
                1f,
                rgbAlpha
        );
    }

    /**
     * Returns 0 at or beyond farDistance and 1 at or inside nearDistance, and is linear in
     * between. For example, at distance 2.0, t = (2.5 − 2.0) / (2.5 − 1.75) ≈ 0.667, which the
     * caller scales by 0.5 to get about 0.333. This expects farDistance to be greater than
     * nearDistance.
     */
    private static float getFadeAlpha(float distance, float farDistance, float nearDistance) {
        if (distance >= farDistance) {
            return 0f;
        }
        if (distance <= nearDistance) {
            return 1f;
        }
        float t = (farDistance - distance) / (farDistance - nearDistance);
        // The clamp keeps t within 0..1 even though the early returns already bound the range.
        return Math.max(0f, Math.min(1f, t));
    }
}
