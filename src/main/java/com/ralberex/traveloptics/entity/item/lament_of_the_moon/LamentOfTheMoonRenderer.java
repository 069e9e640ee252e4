/*
 * Draws the Lament of the Moon item with GeckoLib, choosing both the base texture and an overlay
 * texture from the stack's form index so the two always match. Rendering enters through m_108829_,
 * which records the display context. In third-person hands, while the local player is using an
 * item, it wraps the normal draw in an extra transform. getTextureLocation then resolves the base
 * texture per stack, and the inner layer redraws the baked model with the matching overlay
 * texture.
 */
package com.ralberex.traveloptics.entity.item.lament_of_the_moon;

import com.ralberex.traveloptics.data_manager.WeaponFormManager;
import com.ralberex.traveloptics.item.bossweapon.lament_of_the_moon.LamentOfTheMoonItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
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

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@OnlyIn(Dist.CLIENT)
public class LamentOfTheMoonRenderer extends GeoItemRenderer<LamentOfTheMoonItem> {

	/**
	 * Overlay textures follow the same form order as the model's base textures, so form 1 pairs
	 * the fire base with the fire layer.
	 */
	private static final ResourceLocation LAYER_NATURE = new ResourceLocation("traveloptics", "textures/models/item/lament_of_the_moon/lament_of_the_moon_nature_layer.png");
    private static final ResourceLocation LAYER_FIRE = new ResourceLocation("traveloptics", "textures/models/item/lament_of_the_moon/lament_of_the_moon_fire_layer.png");
	private static final ResourceLocation LAYER_AQUA = new ResourceLocation("traveloptics", "textures/models/item/lament_of_the_moon/lament_of_the_moon_aqua_layer.png");
	private static final float SCALE_RECIPROCAL = 1f / 16f;

	/**
	 * The layer is registered once here, so every render of this item draws the base pass together
	 * with the form overlay.
	 */
	public LamentOfTheMoonRenderer() {
		super(new LamentOfTheMoonModel());
		addRenderLayer(new LamentOfTheMoonLayer(this));
	}

    @Override
    public ResourceLocation getTextureLocation(LamentOfTheMoonItem animatable) {
        // Reads the stack currently being rendered rather than the item, because one item instance
        // serves all stacks. It falls back to ItemStack.f_41583_ when no stack is set, so
        // getManifestation is never handed null.
        return LamentOfTheMoonModel.getTextureForStack(this.currentItemStack != null ? this.currentItemStack : net.minecraft.world.item.ItemStack.f_41583_);
    }

    /**
     * Uses the same form mapping as LamentOfTheMoonModel.getTextureForStack. Both must change
     * together, or the overlay will not line up with the base texture.
     */
    private static ResourceLocation getLayerForStack(ItemStack stack) {
        return switch (WeaponFormManager.getManifestation(stack)) {
            case 1 -> LAYER_FIRE;
            case 2 -> LAYER_AQUA;
            default -> LAYER_NATURE;
        };
    }

	protected boolean renderArms = false;
	protected MultiBufferSource currentBuffer;
	protected RenderType renderType;

	/**
	 * The transform type under which the item is rendered.
	 */
	public ItemDisplayContext transformType;
	protected LamentOfTheMoonItem animatable;
	private final Set<String> hiddenBones = new HashSet<>();
	private final Set<String> suppressedBones = new HashSet<>();

	@Override
	public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
		this.transformType = displayContext;

		// Only the two third-person hand contexts get the custom pose. First person, GUI and all
		// other contexts go straight to the default call at the end.
		if (displayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
				|| displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND) {
			LivingEntity holder = Minecraft.m_91087_().f_91074_;
			// Special held pose in third person while the local player is using an item
			if (holder != null && holder.m_6117_()) {
				// Offsets (0, -0.7, 0.5), a turn of -90 and then offsets (0, -0.5, 0) are applied
				// in that order. Reordering them changes where the item ends up.
				poseStack.m_85836_();
				poseStack.m_85837_(0.0D, -0.7D, 0.5D);
				// Rotate to point the item upwards
				poseStack.m_252781_(Axis.f_252529_.m_252977_(-90));
				poseStack.m_85837_(0.0D, -0.5D, 0.0D);
				super.m_108829_(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
				poseStack.m_85849_();
				// Returning here stops the fall-through call below from drawing the item a second
				// time without the pose.
				return;
			}
		}

		super.m_108829_(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
	}

	/**
	 * Non-static so it can read the enclosing renderer's currentItemStack, which this layer's
	 * render method does not receive.
	 */
	private class LamentOfTheMoonLayer extends GeoRenderLayer<LamentOfTheMoonItem> {

		public LamentOfTheMoonLayer(GeoItemRenderer<LamentOfTheMoonItem> entityRendererIn) {
			super(entityRendererIn);
		}

		@Override
		public void render(PoseStack poseStack, LamentOfTheMoonItem animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
				float partialTick, int packedLight, int packedOverlay) {
			// Uses the same null fallback as getTextureLocation, so the base and the overlay
			// resolve from the same stack.
			ResourceLocation layerTex = getLayerForStack(LamentOfTheMoonRenderer.this.currentItemStack != null
					? LamentOfTheMoonRenderer.this.currentItemStack : net.minecraft.world.item.ItemStack.f_41583_);
			RenderType eyesType = RenderType.m_110488_(layerTex);
			VertexConsumer layerBuffer = bufferSource.m_6299_(eyesType);

			// Redraws the whole baked model with the same pose, light and overlay values, but with
			// the layer's own render type and buffer. The trailing 1, 0.8f, 0.8f, 0.8f are the
			// colour values handed to reRender.
			getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, eyesType,
					layerBuffer, partialTick, packedLight, packedOverlay, 1, 0.8f, 0.8f, 0.8f);
		}

	}
}
