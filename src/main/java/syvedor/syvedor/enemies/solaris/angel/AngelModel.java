/*
 * Supplies the Angel's GeckoLib geometry, texture and animation files, and after each animation
 * pass it turns the "head" bone toward where the mob is looking. The yaw difference between head
 * and body, and the pitch, are converted from degrees to radians and negated for the bone.
 */
package syvedor.syvedor.enemies.solaris.angel;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class AngelModel extends GeoModel<Angel> {

    @Override
    public ResourceLocation getModelResource(Angel entity) {
        return new ResourceLocation("syvedor", "geo/angel.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(Angel entity) {
        return new ResourceLocation("syvedor", "textures/entity/angel.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Angel entity) {
        return new ResourceLocation("syvedor", "animations/angel.animation.json");
    }

    @Override
    public void setCustomAnimations(Angel animatable, long instanceId, AnimationState<Angel> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        CoreGeoBone head = getAnimationProcessor().getBone("head");
        // Skips the head turn if the model has no "head" bone.
        if (head != null) {
            // The constant is pi/180, so a wrapped difference of 30 degrees becomes -30 ×
            // 0.017453292 ≈ -0.5236 radians.
            head.setRotY(-Mth.m_14177_(
                    animatable.m_6080_() - animatable.f_20883_) * 0.017453292F);
            head.setRotX(-animatable.m_146909_() * 0.017453292F);
        }
    }
}
