// Stand-in for GeckoLib's AnimatableManager: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.core.animation;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
// Keeps the controllers the animatable registers, by name.
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>());
        animatable.registerControllers(registrar);
        for (AnimationController<?> controller : registrar.controllers()) controllers.put(controller.getName(), (AnimationController<T>) controller);
    }
    /**
     * A null controller name triggers nothing here, whereas GeckoLib then tries each controller
     * until one accepts the animation.
     */
    public void tryTriggerAnimation(String controllerName, String animName) {
        AnimationController<T> controller = controllers.get(controllerName);
        if (controller != null) controller.tryTriggerAnimation(animName);
    }
    public record ControllerRegistrar(List<AnimationController<?>> controllers) {
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            this.controllers.addAll(List.of(controllers));
            return this;
        }
    }
}
