package syvedor.syvedor.enemies.nethemon.withering_soul;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class WiheringSoulModel extends GeoModel<WitheringSoul> {

    @Override
    public ResourceLocation getModelResource(WitheringSoul animatable) {
        return new ResourceLocation("syvedor", "geo/witheringsoul.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(WitheringSoul animatable) {
        return new ResourceLocation("syvedor", "textures/entity/witheringsoul.png");
    }

    @Override
    public ResourceLocation getAnimationResource(WitheringSoul animatable) {
        return new ResourceLocation("syvedor", "animations/witheringsoul.animation.json");
    }

    /**
     * Called after animations are applied.
     * We grab the head bone by name and set its rotation directly.
     *
     * Yaw:   CoreGeoBone.setRotY() takes radians
     * Pitch: CoreGeoBone.setRotX() takes radians
     */
    @Override
    public void setCustomAnimations(WitheringSoul animatable, long instanceId, AnimationState<WitheringSoul> animationState) {
        // Runs the base processing first so the head rotation set below replaces whatever the
        // animation keyframes gave the head bone.
        super.setCustomAnimations(animatable, instanceId, animationState);

        // The bone name has to match the head bone in witheringsoul.geo.json; if it is absent the
        // pose is left untouched.
        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        if (head == null) return;

        // Yaw: isolate the difference between head yaw and body yaw,
        // wrap to -180..180, negate for correct GeckoLib axis convention
        float yawDiff = animatable.m_6080_() - animatable.f_20883_;
        // Wrapping keeps the turn short, so a raw difference of 350 degrees becomes -10.
        float wrapped = Mth.m_14177_(yawDiff);
        // 0.017453292 is pi/180, so 90 degrees becomes about 1.571 radians.
        head.setRotY(-wrapped * 0.017453292F);

        // Pitch: negated for GeckoLib axis convention
        head.setRotX(-animatable.m_146909_() * 0.017453292F);
    }
}
