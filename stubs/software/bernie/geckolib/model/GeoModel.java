// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

/** Names the model, texture and animation files of an animatable and runs its animations. */
public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<ResourceLocation, BakedGeoModel> bakedModels = new HashMap<>();
    private final AnimationProcessor<T> processor = new AnimationProcessor<>(this);
    private BakedGeoModel currentModel;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // An unknown location gets a new empty baked model in this stub, where GeckoLib looks it
        // up among its loaded models and throws if it is missing.
        currentModel = bakedModels.computeIfAbsent(location, l -> new BakedGeoModel());
        return currentModel;
    }

    public Optional<GeoBone> getBone(String name) {
        return currentModel == null ? Optional.empty() : currentModel.getBone(name);
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    /** Ticks the instance's controllers (their predicates run), then the model's own bone work. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        // Only the controllers are ticked here; GeckoLib also runs the keyframes through its
        // processor and poses the bones.
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        manager.tick(animationState);
        setCustomAnimations(animatable, instanceId, animationState);
    }
}
