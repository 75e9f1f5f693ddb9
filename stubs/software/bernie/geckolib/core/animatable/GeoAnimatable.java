// Stand-in for GeckoLib's GeoAnimatable: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.core.animatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);
    AnimatableInstanceCache getAnimatableInstanceCache();
    double getTick(Object object);
}
