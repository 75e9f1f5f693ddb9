// Stand-in for GeckoLib's AnimationProcessor: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.core.animation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
// Model files are not loaded, so there are no bones to find.
public class AnimationProcessor<T extends GeoAnimatable> {
    public CoreGeoBone getBone(String boneName) { return null; }
}
