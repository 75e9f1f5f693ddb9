/*
 * Points GeckoLib at Solgela's geometry, texture and animation files, and after the keyframe pass
 * turns the "head" bone toward where the mob is looking.
 */
package syvedor.syvedor.enemies.solaris.solgela;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SolgelaModel extends GeoModel<Solgela> {

    @Override
    public ResourceLocation getModelResource(Solgela entity) {
        return new ResourceLocation("syvedor", "geo/solgela.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(Solgela entity) {
        return new ResourceLocation("syvedor", "textures/entity/solgela.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Solgela entity) {
        return new ResourceLocation("syvedor", "animations/solgela.animation.json");
    }

    @Override
    public void setCustomAnimations(Solgela animatable, long instanceId, AnimationState<Solgela> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        // A model without a "head" bone skips the turn.
        if (head != null) {
            // The yaw is the difference m_6080_() − f_20883_ passed through Mth.m_14177_,
            // converted from degrees to radians and negated; for example, 30 gives about −0.524.
            head.setRotY(-Mth.m_14177_(animatable.m_6080_() - animatable.f_20883_) * ((float) Math.PI / 180F));
            // Pitch comes from m_146909_(), converted the same way and also negated.
            head.setRotX(-animatable.m_146909_() * ((float) Math.PI / 180F));
        }
    }
}
