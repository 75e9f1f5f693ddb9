/*
 * Supplies GeckoLib with the flag's model, animation and texture. It picks one of three textures
 * from the flag's current health fraction. Each frame it tilts the banner bone by the sway angle
 * that FlagEntity keeps on the client.
 */
package syvedor.syvedor.enemies.solaris.flag;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class FlagModel extends GeoModel<FlagEntity> {
    private static final ResourceLocation TEXTURE_HEALTHY =
            new ResourceLocation("syvedor", "textures/entity/flag/flag_healthy.png");
    private static final ResourceLocation TEXTURE_DAMAGED =
            new ResourceLocation("syvedor", "textures/entity/flag/flag_damaged.png");
    private static final ResourceLocation TEXTURE_CRITICAL =
            new ResourceLocation("syvedor", "textures/entity/flag/flag_critical.png");

    @Override
    public ResourceLocation getTextureResource(FlagEntity animatable) {
        // Health divided by max health. With 100 max health, 67 gives the healthy texture and
        // exactly 66 gives damaged because the test is strict. A value of 34 is still damaged, and
        // 33 or less gives critical.
        float healthPercent = animatable.m_21223_() / animatable.m_21233_();
        if (healthPercent > 0.66f) return TEXTURE_HEALTHY;
        if (healthPercent > 0.33f) return TEXTURE_DAMAGED;
        return TEXTURE_CRITICAL;
    }

    @Override
    public void setCustomAnimations(FlagEntity animatable, long instanceId, AnimationState<FlagEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // The idle animation runs first through super. Then the banner bone's X rotation is
        // overwritten with the sway angle, 0 to -10 degrees converted to radians. A model without
        // a flag_1 bone is left untouched.
        CoreGeoBone banner = getAnimationProcessor().getBone("flag_1");
        if (banner != null) {
            banner.setRotX((float) Math.toRadians(animatable.getBannerRotation()));
        }
    }

    @Override
    public ResourceLocation getModelResource(FlagEntity object) {
        return new ResourceLocation("syvedor", "geo/flag.geo.json");
    }

    @Override
    public ResourceLocation getAnimationResource(FlagEntity animatable) {
        return new ResourceLocation("syvedor", "animations/flag.animation.json");
    }
}
