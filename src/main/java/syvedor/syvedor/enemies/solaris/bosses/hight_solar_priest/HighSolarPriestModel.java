/*
 * Gives the High Solar Priest's GeckoLib model a head that follows the entity's angles on every
 * frame, after the inherited animation pass has run. Yaw is taken from m_6080_ minus f_20883_ and
 * pitch from m_146909_. Both are negated before they are set on the bone. A geometry file with no
 * bone named "head" skips this step.
 */
package syvedor.syvedor.enemies.solaris.bosses.hight_solar_priest;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model that binds HighSolarPriest to its geometry, texture and animation files in the
 * syvedor namespace.
 */
public class HighSolarPriestModel extends GeoModel<HighSolarPriest> {

    @Override
    public ResourceLocation getModelResource(HighSolarPriest entity) {
        return new ResourceLocation("syvedor", "geo/high_solar_priest.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HighSolarPriest entity) {
        return new ResourceLocation("syvedor", "textures/entity/high_solar_priest.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HighSolarPriest entity) {
        return new ResourceLocation("syvedor", "animations/high_solar_priest.animation.json");
    }

    @Override
    public void setCustomAnimations(HighSolarPriest animatable, long instanceId,
                                    AnimationState<HighSolarPriest> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        // The bone is looked up by name on every frame, so renaming it in the geometry file turns
        // head tracking off without raising an error.
        if (head != null) {
            // Degrees to radians
            head.setRotY(-Mth.m_14177_(animatable.m_6080_() - animatable.f_20883_) * 0.017453292F);
            head.setRotX(-animatable.m_146909_() * 0.017453292F);
        }
    }
}
