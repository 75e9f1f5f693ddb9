/*
 * Supplies Aryla's GeckoLib geometry, texture and animation files from the syvedor namespace.
 * After the normal animation pass, it also turns the head bone by angles read from the entity.
 */
package syvedor.syvedor.enemies.nethemon.bosses.aryla;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ArylaModel extends GeoModel<Aryla> {

    @Override
    public ResourceLocation getModelResource(Aryla entity) {
        return new ResourceLocation("syvedor", "geo/aryla.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(Aryla entity) {
        return new ResourceLocation("syvedor", "textures/entity/aryla.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Aryla entity) {
        return new ResourceLocation("syvedor", "animations/aryla.animation.json");
    }

    @Override
    public void setCustomAnimations(Aryla animatable, long instanceId, AnimationState<Aryla> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        CoreGeoBone head = getAnimationProcessor().getBone("head");
        // A model with no head bone skips the extra rotation.
        if (head != null) {

            // Yaw is the difference m_6080_() minus f_20883_ passed through Mth.m_14177_; both
            // angles are negated and multiplied by π/180, so 30 degrees becomes about -0.5236
            // radians.
            float f = Mth.m_14177_(animatable.m_6080_() - animatable.f_20883_);
            head.setRotY(-f * 0.017453292F);
            head.setRotX(-animatable.m_146909_() * 0.017453292F);
        }
    }
}
