// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.model.GeoModel;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final GeoModel<T> model;

    public AnimationProcessor(GeoModel<T> model) {
        this.model = model;
    }

    /** The bone of the model's current baked model, or null. */
    public CoreGeoBone getBone(String boneName) {
        return model.getBone(boneName).orElse(null);
    }
}
