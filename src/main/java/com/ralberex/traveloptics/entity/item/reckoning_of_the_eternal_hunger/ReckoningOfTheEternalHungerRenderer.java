/*
 * Draws the Reckoning of the Eternal Hunger item with GeckoLib, using its model plus one fixed
 * overlay layer. Rendering enters through m_108829_, which stores the display context. For
 * third-person hands, while the local player is using an item, it applies a tilted pose around the
 * normal draw. Every other case renders unchanged.
 */
package com.ralberex.traveloptics.entity.item.reckoning_of_the_eternal_hunger;

import com.ralberex.traveloptics.api.render.TORenderEmissiveLayer;
import com.ralberex.traveloptics.item.bossweapon.reckoning_of_the_eternal_hunger.ReckoningOfTheEternalHungerItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.renderer.GeoItemRenderer;

@OnlyIn(Dist.CLIENT)
public class ReckoningOfTheEternalHungerRenderer extends GeoItemRenderer<ReckoningOfTheEternalHungerItem> {

	private static final ResourceLocation LAYER_TEXTURE = new ResourceLocation("traveloptics", "textures/models/item/reckoning_of_the_eternal_hunger/reckoning_of_the_eternal_hunger_layer.png");
	private static final float SCALE_RECIPROCAL = 1f / 16f;

	public ReckoningOfTheEternalHungerRenderer() {
		super(new ReckoningOfTheEternalHungerModel());
		// The overlay uses a single texture for all stacks. Its RenderType is built once at
		// construction and carries the same 1, 0.8f, 0.8f, 0.8f colour values that the Lament
		// layer passes to reRender.
		addRenderLayer(new TORenderEmissiveLayer<>(
		   this, net.minecraft.client.renderer.RenderType.m_110488_(LAYER_TEXTURE),
		   1, 0.8f, 0.8f, 0.8f
		));
	}

	protected boolean renderArms = false;
	protected MultiBufferSource currentBuffer;
	protected RenderType renderType;

	/**
	 * The transform type under which the item is rendered.
	 */
	public ItemDisplayContext transformType;
	protected ReckoningOfTheEternalHungerItem animatable;
	private final Set<String> hiddenBones = new HashSet<>();
	private final Set<String> suppressedBones = new HashSet<>();

	@Override
	public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
		this.transformType = displayContext;

		// Only the two third-person hand contexts are checked. Other contexts skip straight to the
		// final default call.
		if (displayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
				|| displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND) {
			LivingEntity holder = Minecraft.m_91087_().f_91074_;
			// Special held pose in third person while the local player is using an item
			if (holder != null && holder.m_6117_()) {
				// Offsets (0, 0.6, 0), a tilt of -55 and then offsets (0, -1.35, 0.15) are applied
				// in that order. They differ from the Lament renderer's (0, -0.7, 0.5), -90 and
				// (0, -0.5, 0).
				poseStack.m_85836_();
				poseStack.m_85837_(0.0D, 0.6D, 0.0D);
				// Tilt the item around the X axis
				poseStack.m_252781_(Axis.f_252529_.m_252977_(-55));
				poseStack.m_85837_(0.0D, -1.35D, 0.15D);
				super.m_108829_(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
				poseStack.m_85849_();
				// Returning stops the fall-through call below from drawing the item again without
				// the pose.
				return;
			}
		}

		super.m_108829_(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
	}
}
