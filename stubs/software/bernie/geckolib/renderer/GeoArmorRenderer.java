// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Armor renderer: the armor layer prepares it for the worn piece, then drawing it runs defaultRender. */
@SuppressWarnings("rawtypes")
public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel implements GeoRenderer<T> {
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;
    protected T animatable;
    protected Entity currentEntity;
    protected ItemStack currentStack;
    protected EquipmentSlot currentSlot;

    public GeoArmorRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @SuppressWarnings("unchecked")
    public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
        this.currentEntity = entity;
        this.currentStack = stack;
        this.currentSlot = slot;
        this.animatable = (T) stack.m_41720_();
    }

    /** Draws the prepared piece into the game's buffers with its own render type. */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        Minecraft mc = Minecraft.m_91087_();
        // The buffer and colour passed in are ignored here, where GeckoLib draws into the given
        // buffer.
        defaultRender(poseStack, animatable, mc.m_91269_().m_110104_(), null, null, 0, mc.m_91296_(), packedLight);
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public long getInstanceId(T animatable) {
        // GeckoLib adds the stack's GeoItem id to the entity id; this stub uses only the entity
        // id, or 0 when there is no entity.
        return currentEntity == null ? 0 : currentEntity.m_19879_();
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return renderLayers;
    }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay) {
        // GeckoLib's armor renderer also copies the base model's pose onto the armor bones and
        // hides bones of other slots; this stub only ticks the animations.
        if (isReRender) return;
        AnimationState<T> state = new AnimationState<>(animatable, 0, 0, partialTick, false);
        state.setData(DataTickets.ENTITY, currentEntity);
        this.model.handleAnimations(animatable, getInstanceId(animatable), state);
    }
}
