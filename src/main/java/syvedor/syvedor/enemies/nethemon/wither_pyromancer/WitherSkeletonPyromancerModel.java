/*
 * Gives GeckoLib the pyromancer's geometry, texture and animation files under the syvedor
 * namespace. After the normal animation pass it turns the head bone toward where the mob is
 * looking.
 */
package syvedor.syvedor.enemies.nethemon.wither_pyromancer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class WitherSkeletonPyromancerModel extends GeoModel<WitherSkeletonPyromancer> {
    @Override
    public ResourceLocation getModelResource(WitherSkeletonPyromancer animatable) {
        return new ResourceLocation("syvedor", "geo/pyro_wither.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(WitherSkeletonPyromancer animatable) {
        return new ResourceLocation("syvedor", "textures/entity/pyro_wither.png");
    }

    @Override
    public ResourceLocation getAnimationResource(WitherSkeletonPyromancer animatable) {
        return new ResourceLocation("syvedor", "animations/pyro_wither.animation.json");
    }

    @Override
    public void setCustomAnimations(WitherSkeletonPyromancer animatable, long instanceId, AnimationState<WitherSkeletonPyromancer> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // Turn the head bone to follow the mob's head yaw and pitch.
        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        if (head != null) {
            head.setRotY(-Mth.m_14177_(animatable.m_6080_() - animatable.f_20883_) * (float) (Math.PI / 180.0));
            head.setRotX(-animatable.m_146909_() * (float) (Math.PI / 180.0));
        }
    }
}
