// Stand-in for GeckoLib's SingletonAnimatableInstanceCache: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.core.animatable.instance;
import java.util.HashMap;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
// One shared animatable (an item), one manager per id (per stack).
public class SingletonAnimatableInstanceCache extends AnimatableInstanceCache {
    private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();
    public SingletonAnimatableInstanceCache(GeoAnimatable animatable) { super(animatable); }
    @Override
    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
        return (AnimatableManager<T>) managers.computeIfAbsent(uniqueId, id -> new AnimatableManager<>(animatable));
    }
}
