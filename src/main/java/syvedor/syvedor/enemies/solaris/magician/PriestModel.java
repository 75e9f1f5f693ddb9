/*
 * A GeckoLib model for Priest that points to its geometry, texture and animation files under the
 * "syvedor" namespace. After the keyframed animations are applied, it turns the "head" bone from
 * the entity's own rotation values.
 */
package syvedor.syvedor.enemies.solaris.magician;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class PriestModel extends GeoModel<Priest> {

    @Override
    public ResourceLocation getModelResource(Priest animatable) {
        return new ResourceLocation("syvedor", "geo/priest.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(Priest animatable) {
        return new ResourceLocation("syvedor", "textures/entity/priest.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Priest animatable) {
        return new ResourceLocation("syvedor", "animations/priest.animation.json");
    }

    @Override
    public void setCustomAnimations(Priest animatable,
                                    long instanceId,
                                    AnimationState<Priest> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        // Turn the head bone relative to the body to follow the look direction
        CoreGeoBone head = getAnimationProcessor().getBone("head");
        // Skipped when the geometry has no bone named "head".
        if (head != null) {
            // The gap between m_6080_() and f_20883_ goes through Mth.m_14177_, is negated and is
            // converted from degrees to radians. Pitch from m_146909_() is handled the same way
            // for X.
            head.setRotY(-Mth.m_14177_(
                    animatable.m_6080_() - animatable.f_20883_
            ) * ((float) Math.PI / 180F));
            head.setRotX(-animatable.m_146909_() * ((float) Math.PI / 180F));
        }
    }
}
