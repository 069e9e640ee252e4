// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** The controllers of one animatable instance; ticking it runs every controller's predicate. */
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> animationControllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(c -> animationControllers.put(c.getName(), (AnimationController<T>) c)));
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return animationControllers;
    }

    /** Triggers on the named controller, or on the first controller that knows the animation if the name is null. */
    public void tryTriggerAnimation(String controllerName, String animName) {
        for (AnimationController<T> controller : animationControllers.values()) {
            if ((controllerName == null || controller.getName().equals(controllerName)) && controller.tryTriggerAnimation(animName))
                return;
        }
    }

    public void tick(AnimationState<T> state) {
        for (AnimationController<T> controller : animationControllers.values())
            controller.process(state.withController(controller));
    }

    public static final class ControllerRegistrar {
        private final java.util.function.Consumer<AnimationController<?>> sink;

        public ControllerRegistrar(java.util.function.Consumer<AnimationController<?>> sink) {
            this.sink = sink;
        }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers)
                sink.accept(controller);
            return this;
        }
    }
}
