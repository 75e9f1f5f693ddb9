// Stand-in for GeckoLib's RawAnimation: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.core.animation;
import java.util.ArrayList;
import java.util.List;
// The stages to play, in order; equal when the stages are equal.
public final class RawAnimation {
    public record Stage(String animationName, Animation.LoopType loopType) {
    }
    private final List<Stage> animationList = new ArrayList<>();
    private RawAnimation() { }
    public static RawAnimation begin() { return new RawAnimation(); }
    public RawAnimation thenPlay(String animationName) { return then(animationName, Animation.LoopType.DEFAULT); }
    public RawAnimation thenLoop(String animationName) { return then(animationName, Animation.LoopType.LOOP); }
    public RawAnimation then(String animationName, Animation.LoopType loopType) {
        animationList.add(new Stage(animationName, loopType));
        return this;
    }
    public List<Stage> getAnimationStages() { return animationList; }
    @Override
    public boolean equals(Object o) { return o instanceof RawAnimation r && r.animationList.equals(animationList); }
    @Override
    public int hashCode() { return animationList.hashCode(); }
    @Override
    public String toString() { return animationList.toString(); }
}
