/*
 * Points GeckoLib at the boss's geometry, texture and animation files, and after the normal
 * animation pass turns the head bone toward where the mob looks. Yaw is the negated, wrapped
 * difference between m_6080_() and f_20883_, and pitch is the negated m_146909_(). Both are
 * converted from degrees to radians, so 90° becomes about 1.5708.
 */
package syvedor.syvedor.enemies.nethemon.bosses.wither_warknight;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class WitherWarknightModel extends GeoModel<WitherWarknight> {

    @Override
    public ResourceLocation getModelResource(WitherWarknight animatable) {
        return new ResourceLocation("syvedor", "geo/wither_warknight.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(WitherWarknight animatable) {
        return new ResourceLocation("syvedor", "textures/entity/wither_warknight.png");
    }

    @Override
    public ResourceLocation getAnimationResource(WitherWarknight animatable) {
        return new ResourceLocation("syvedor", "animations/wither_warknight.animation.json");
    }

    @Override
    public void setCustomAnimations(WitherWarknight animatable, long instanceId,
                                    AnimationState<WitherWarknight> state) {
        super.setCustomAnimations(animatable, instanceId, state);

        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        // Without this return, a model lacking a bone named head would throw a
        // NullPointerException on the calls below.
        if (head == null) return;

        // yaw — difference between head direction and body direction
        float rotY = -Mth.m_14177_(animatable.m_6080_() - animatable.f_20883_);
        // pitch — how much the mob is looking up/down
        float rotX = -animatable.m_146909_();

        // degrees to radians
        head.setRotY(rotY * 0.017453292F);
        head.setRotX(rotX * 0.017453292F);
    }
}
