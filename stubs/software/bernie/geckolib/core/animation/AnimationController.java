// Stand-in for GeckoLib's AnimationController: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.core.animation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;
// Keeps its current and triggered animation and its state. Nothing is played back and no time
// passes in an animation: one that does not end in a loop counts as finished at once.
public class AnimationController<T extends GeoAnimatable> {
    /**
     * GeckoLib's State also has TRANSITIONING and PAUSED, but here both a trigger and setAnimation
     * go straight to RUNNING.
     */
    public enum State { RUNNING, STOPPED }
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
    private final T animatable;
    private final String name;
    private final int transitionLength;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private RawAnimation currentAnimation;
    private State animationState = State.STOPPED;
    /**
     * The handler is dropped and transitionLength is never read, whereas GeckoLib calls the
     * handler on each animation update.
     */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
    }
    public String getName() { return name; }
    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        currentAnimation = anim;
        animationState = State.RUNNING;
        return true;
    }
    public void setAnimation(RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) { stop(); return; }
        currentAnimation = animation;
        animationState = State.RUNNING;
    }
    public void stop() {
        currentAnimation = null;
        animationState = State.STOPPED;
    }
    public State getAnimationState() { return animationState; }
    public boolean hasAnimationFinished() { return currentAnimation == null || !loops(currentAnimation); }
    private static boolean loops(RawAnimation animation) {
        List<RawAnimation.Stage> stages = animation.getAnimationStages();
        return stages.get(stages.size() - 1).loopType() == Animation.LoopType.LOOP;
    }
}
