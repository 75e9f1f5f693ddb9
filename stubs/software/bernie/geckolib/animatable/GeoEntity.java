// Stand-in for GeckoLib's GeoEntity: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.animatable;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
public interface GeoEntity extends GeoAnimatable {
    @Override
    default double getTick(Object entity) { return ((Entity) entity).f_19797_; }
    // One process holds both sides, so the trigger reaches this entity's controller directly.
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).m_19879_()).tryTriggerAnimation(controllerName, animName);
    }
}
