/*
 * After GeckoLib's normal animation pass, turns the "head" bone toward angles read from the entity
 * on every frame. The yaw comes from the gap between m_6080_ and f_20883_, and the pitch from
 * m_146909_. If the geometry has no bone named "head", it still renders but the head does not
 * turn.
 */
package syvedor.syvedor.enemies.solaris.bosses.fulguella;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model that binds Fulguell to its geometry, texture and animation files in the
 * syvedor namespace.
 */
public class FulguellModel extends GeoModel<Fulguell> {

    @Override
    public ResourceLocation getModelResource(Fulguell entity) {
        return new ResourceLocation("syvedor", "geo/fulguell.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(Fulguell entity) {
        return new ResourceLocation("syvedor", "textures/entity/fulguell.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Fulguell entity) {
        return new ResourceLocation("syvedor", "animations/fulguell.animation.json");
    }

    @Override
    public void setCustomAnimations(Fulguell animatable, long instanceId,
                                     AnimationState<Fulguell> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        // Yaw is the negated m_14177_ of m_6080_ minus f_20883_, so the head turns relative to
        // f_20883_. Pitch is negated the same way.
        if (head != null) {
            // Degrees to radians
            head.setRotY(-Mth.m_14177_(animatable.m_6080_() - animatable.f_20883_) * 0.017453292F);
            head.setRotX(-animatable.m_146909_() * 0.017453292F);
        }
    }
}
