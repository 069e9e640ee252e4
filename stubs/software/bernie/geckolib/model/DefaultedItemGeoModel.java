// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** An item model whose files follow one name: geo/item/<name>.geo.json, animations/item/<name>.animation.json, textures/item/<name>.png. */
public class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation model, texture, animation;

    public DefaultedItemGeoModel(ResourceLocation assetSubpath) {
        String ns = assetSubpath.m_135827_(), path = assetSubpath.m_135815_();
        model = new ResourceLocation(ns, "geo/item/" + path + ".geo.json");
        texture = new ResourceLocation(ns, "textures/item/" + path + ".png");
        animation = new ResourceLocation(ns, "animations/item/" + path + ".animation.json");
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return animation;
    }
}
