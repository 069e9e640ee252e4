// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/**
 * One named animation channel. Each time its manager ticks it runs the predicate (or takes a
 * pending triggered animation instead) and keeps the animation that was set. There are no
 * animation files here, so animations have no length: an animation stays current until another is
 * set or the predicate stops it; a triggered one replaces the predicate for one tick.
 */
public class AnimationController<T extends GeoAnimatable> {
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    /** Names of the animations triggered on this controller, in order. */
    public final List<String> triggerLog = new ArrayList<>();
    protected RawAnimation currentRawAnimation;
    protected RawAnimation triggeredAnimation;
    protected boolean needsAnimationReset = false;
    /** Ticks processed since the current animation (re)started. */
    protected int animationTicks;
    protected State animationState = State.STOPPED;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.name = name;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return name;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim;
        triggerLog.add(animName);
        return true;
    }

    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (needsAnimationReset || !rawAnimation.equals(currentRawAnimation)) {
            currentRawAnimation = rawAnimation;
            animationTicks = 0;
            needsAnimationReset = false;
        }
    }

    public void forceAnimationReset() {
        needsAnimationReset = true;
    }

    public void stop() {
        animationState = State.STOPPED;
        currentRawAnimation = null;
    }

    public State getAnimationState() {
        return animationState;
    }

    /** Called by the manager's tick with the state built for this frame. */
    public void process(AnimationState<T> state) {
        if (triggeredAnimation != null) {
            forceAnimationReset();
            setAnimation(triggeredAnimation);
            triggeredAnimation = null;
            animationState = State.RUNNING;
            return;
        }
        if (stateHandler.handle(state) == PlayState.STOP || currentRawAnimation == null) {
            stop();
            return;
        }
        animationTicks++;
        animationState = State.RUNNING;
    }

    public enum State {
        RUNNING, STOPPED
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> event);
    }
}
