/*
 * Draws each galena mark as a single camera-facing textured square half a block wide, raised 0.3
 * above the entity's origin. The square is tinted azure or scarlet from the entity's isAzure flag.
 * Its brightness pulses with the entity's age plus the partial tick, so it animates smoothly
 * between ticks. The render method sets up the pose and colour, then hands the four corners to
 * renderQuad, which writes one vertex per corner into the buffer obtained for the mark texture.
 */
package com.ralberex.traveloptics.entity.misc.galena_mark;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GalenaMarkRenderer extends EntityRenderer<GalenaMarkEntity> {

	private static final ResourceLocation TEXTURE = new ResourceLocation("traveloptics", "textures/entity/galena_mark/mark_low_res.png");

	// Azure: #00BFFF, Scarlet: #FF2400
	private static final int AZURE_COLOR  = 0x00BFFF;
	private static final int SCARLET_COLOR = 0xFF2400;

	public GalenaMarkRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.f_114477_ = 0.0f;
	}

	@Override
	public void m_7392_(GalenaMarkEntity entity, float entityYaw, float partialTicks,
					   PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		// The pose pushed here is popped after the quad, so the offset, rotation and scale below
		// stay local to this mark and do not leak into later entity rendering.
		poseStack.m_85836_();
		poseStack.m_85837_(0.0, 0.3, 0.0);
		// Rotating by the dispatcher's camera orientation turns the flat quad toward the viewer
		// from any angle.
		poseStack.m_252781_(this.f_114476_.m_253208_());

		float scale = 0.5f;
		// The quad spans -0.5 to 0.5 on both axes, so scaling by 0.5 leaves a square 0.5 wide and
		// 0.5 tall.
		poseStack.m_85841_(scale, scale, scale);

		int colorHex = entity.isAzure() ? AZURE_COLOR : SCARLET_COLOR;
		// Each channel is shifted down and masked to one byte, then divided by 255; for azure
		// 0x00BFFF this gives red 0, green 191/255 ≈ 0.749 and blue 1.0.
		float tintR = ((colorHex >> 16) & 0xFF) / 255.0f;
		float tintG = ((colorHex >> 8) & 0xFF) / 255.0f;
		float tintB = (colorHex & 0xFF) / 255.0f;

		// Slow pulsing between 70% and 100% brightness so the mark feels alive
		float age = entity.f_19797_ + partialTicks;
		// The sine has a period of 2π/0.2 ≈ 31.4 ticks, about a second and a half at 20 ticks per
		// second; at age 0 the pulse is 0.85.
		float pulse = (float)(0.85 + 0.15 * Math.sin(age * 0.2));

		// Only the colour is scaled and alpha stays 1.0; for example, azure green at pulse 0.85
		// becomes 0.749 × 0.85 ≈ 0.637.
		float r = tintR * pulse;
		float g = tintG * pulse;
		float b = tintB * pulse;

		VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));

		// minY is passed as 0.5 and maxY as -0.5, so in renderQuad the y names fix the corner
		// order rather than which value is smaller.
		renderQuad(consumer, poseStack, -0.5f, 0.5f, 0.5f, -0.5f, r, g, b, 1.0f, packedLight);

		poseStack.m_85849_();
	}

	/**
	 * Emits the corners (minX,minY), (maxX,minY), (maxX,maxY), (minX,maxY) with UVs (0,1), (1,1),
	 * (1,0), (0,0), so each texture corner lands on one quad corner. Colour, overlay, light and
	 * the upward normal are identical on all four vertices. Positions go through the current pose
	 * matrix and the normal through its normal matrix.
	 */
	private void renderQuad(VertexConsumer consumer, PoseStack poseStack,
							float minX, float maxX, float minY, float maxY,
							float r, float g, float b, float a,
							int packedLight) {
		consumer.m_252986_(poseStack.m_85850_().m_252922_(), minX, minY, 0.0f)
				.m_85950_(r, g, b, a)
				.m_7421_(0.0f, 1.0f)
				.m_86008_(OverlayTexture.f_118083_)
				.m_7120_(15728880, 15728880)
				.m_252939_(poseStack.m_85850_().m_252943_(), 0.0f, 1.0f, 0.0f)
				.m_5752_();

		consumer.m_252986_(poseStack.m_85850_().m_252922_(), maxX, minY, 0.0f)
				.m_85950_(r, g, b, a)
				.m_7421_(1.0f, 1.0f)
				.m_86008_(OverlayTexture.f_118083_)
				.m_7120_(15728880, 15728880)
				.m_252939_(poseStack.m_85850_().m_252943_(), 0.0f, 1.0f, 0.0f)
				.m_5752_();

		consumer.m_252986_(poseStack.m_85850_().m_252922_(), maxX, maxY, 0.0f)
				.m_85950_(r, g, b, a)
				.m_7421_(1.0f, 0.0f)
				.m_86008_(OverlayTexture.f_118083_)
				.m_7120_(15728880, 15728880)
				.m_252939_(poseStack.m_85850_().m_252943_(), 0.0f, 1.0f, 0.0f)
				.m_5752_();

		consumer.m_252986_(poseStack.m_85850_().m_252922_(), minX, maxY, 0.0f)
				.m_85950_(r, g, b, a)
				.m_7421_(0.0f, 0.0f)
				.m_86008_(OverlayTexture.f_118083_)
				.m_7120_(15728880, 15728880)
				.m_252939_(poseStack.m_85850_().m_252943_(), 0.0f, 1.0f, 0.0f)
				.m_5752_();
	}

	/**
	 * Returns the same texture whose render type is used for the quad.
	 */
	@Override
	public ResourceLocation m_5478_(GalenaMarkEntity entity) {
		return TEXTURE;
	}

}
