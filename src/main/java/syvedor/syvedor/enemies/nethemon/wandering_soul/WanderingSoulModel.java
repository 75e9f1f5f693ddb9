/*
 * Points GeckoLib at the Wandering Soul's geometry, texture and animation files in the "syvedor"
 * namespace. After the normal animation step, it overwrites the head bone's rotation on each call
 * so the head follows the entity's look.
 */
package syvedor.syvedor.enemies.nethemon.wandering_soul;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class WanderingSoulModel extends GeoModel<WanderingSoul> {

    @Override
    public ResourceLocation getModelResource(WanderingSoul animatable) {
        return new ResourceLocation("syvedor", "geo/wanderingsoul.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(WanderingSoul animatable) {
        return new ResourceLocation("syvedor", "textures/entity/wanderingsoul.png");
    }

    @Override
    public ResourceLocation getAnimationResource(WanderingSoul animatable) {
        return new ResourceLocation("syvedor", "animations/wanderingsoul.animation.json");
    }

    // Turns the head bone to follow the entity's head yaw (relative to its body)
    // and its pitch.
    @Override
    public void setCustomAnimations(WanderingSoul animatable, long instanceId, AnimationState<WanderingSoul> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        // Models without a "head" bone are left as animated.
        if (head != null) {
            // The yaw difference goes through Mth.m_14177_, then 0.017453292 converts degrees to
            // radians: 30 degrees becomes about -0.524 after the sign flip.
            head.setRotY(-Mth.m_14177_(animatable.m_6080_() - animatable.f_20883_) * 0.017453292F);
            head.setRotX(-animatable.m_146909_() * 0.017453292F);
        }
    }
}
