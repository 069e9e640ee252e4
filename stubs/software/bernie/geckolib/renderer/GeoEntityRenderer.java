// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.joml.Quaternionf;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public long getInstanceId(T animatable) {
        return animatable.m_19879_();
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return renderLayers;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    @Override
    public ResourceLocation getTextureLocation(T animatable) {
        return model.getTextureResource(animatable);
    }

    @Override
    public ResourceLocation m_5478_(T animatable) {
        return getTextureLocation(animatable);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        defaultRender(poseStack, entity, bufferSource, null, null, entityYaw, partialTick, packedLight);
    }

    /** Turns the pose to the body yaw (and the death tilt), then ticks the animations with the entity's data. */
    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay) {
        if (isReRender) return;
        LivingEntity living = animatable instanceof LivingEntity le ? le : null;
        // Body yaw and the head yaw below are read without blending by partialTick, unlike
        // GeckoLib; sleeping poses and the freezing shake are not applied here.
        float bodyYaw = living != null ? living.f_20883_ : animatable.m_146908_();
        poseStack.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(180f - bodyYaw)));
        if (living != null && living.f_20919_ > 0) {
            float f = Math.min(1f, (float) Math.sqrt((living.f_20919_ + partialTick - 1f) / 20f * 1.6f));
            poseStack.m_252781_(new Quaternionf().rotationZ((float) Math.toRadians(f * getDeathMaxRotation(animatable))));
        }
        // Limb swing is always 0 and sitting and child are always false here, where GeckoLib fills
        // them from the entity's walk animation, vehicle and age.
        AnimationState<T> state = new AnimationState<>(animatable, 0, 0, partialTick, animatable.m_20184_().m_82556_() > 1.0E-6);
        state.setData(DataTickets.ENTITY, animatable);
        state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(false, false,
                living != null ? living.f_20885_ - living.f_20883_ : 0, animatable.m_146909_()));
        this.model.handleAnimations(animatable, getInstanceId(animatable), state);
    }

    protected float getDeathMaxRotation(T animatable) {
        return 90f;
    }
}
