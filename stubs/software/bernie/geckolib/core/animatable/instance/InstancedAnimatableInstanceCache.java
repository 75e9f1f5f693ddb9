// Stand-in for GeckoLib's InstancedAnimatableInstanceCache: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.core.animatable.instance;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
// One animatable object, one manager (made on first use, after the object is fully built).
public class InstancedAnimatableInstanceCache extends AnimatableInstanceCache {
    private AnimatableManager<?> manager;
    public InstancedAnimatableInstanceCache(GeoAnimatable animatable) { super(animatable); }
    @Override
    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
        if (manager == null) manager = new AnimatableManager<>(animatable);
        return (AnimatableManager<T>) manager;
    }
}
