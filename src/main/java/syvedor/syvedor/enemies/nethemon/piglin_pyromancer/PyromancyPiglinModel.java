/*
 * Supplies the pyromancer's geometry, texture and animation files from the syvedor namespace.
 * After the regular animation has run, it turns the head bone toward where the entity looks.
 */
package syvedor.syvedor.enemies.nethemon.piglin_pyromancer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class PyromancyPiglinModel extends GeoModel<PyromancerPiglin> {

    @Override
    public ResourceLocation getModelResource(PyromancerPiglin animatable) {
        return new ResourceLocation("syvedor", "geo/pyro_piglin.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PyromancerPiglin animatable) {
        return new ResourceLocation("syvedor", "textures/entity/pyro_piglin.png");
    }

    @Override
    public ResourceLocation getAnimationResource(PyromancerPiglin animatable) {
        return new ResourceLocation("syvedor", "animations/pyro_piglin.animation.json");
    }

    /**
     * Dreht den Kopf nach Blickrichtung (Yaw + Pitch).
     */
    @Override
    public void setCustomAnimations(PyromancerPiglin animatable, long instanceId, AnimationState<PyromancerPiglin> animationState) {
        // The normal animation runs first, and the head rotation below is set after it.
        super.setCustomAnimations(animatable, instanceId, animationState);
        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        // A model without a bone named head is left untouched.
        if (head != null) {
            // The yaw difference between m_6080_ and f_20883_ passes through Mth.m_14177_, then is
            // converted from degrees to radians and negated; the pitch below gets the same
            // conversion and sign.
            head.setRotY(-Mth.m_14177_(animatable.m_6080_() - animatable.f_20883_) * (float) (Math.PI / 180.0));
            head.setRotX(-animatable.m_146909_() * (float) (Math.PI / 180.0));
        }
    }
}
