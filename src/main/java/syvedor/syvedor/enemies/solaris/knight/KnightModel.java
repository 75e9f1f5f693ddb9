package syvedor.syvedor.enemies.solaris.knight;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class KnightModel extends GeoModel<Knight> {

    @Override
    public ResourceLocation getModelResource(Knight entity) {
        return new ResourceLocation("syvedor", "geo/solaris_knight.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(Knight entity) {
        return new ResourceLocation("syvedor", "textures/entity/solaris_knight.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Knight entity) {
        return new ResourceLocation("syvedor", "animations/solaris_knight.animation.json");
    }

    /**
     * Called every model frame. Drives head rotation so the head follows
     * the entity's look direction relative to the body.
     */
    @Override
    public void setCustomAnimations(Knight animatable, long instanceId, AnimationState<Knight> animationState) {
        // Runs first, so the head rotations below are set after the base processing.
        super.setCustomAnimations(animatable, instanceId, animationState);

        // A model without a "head" bone skips head tracking without error.
        CoreGeoBone head = getAnimationProcessor().getBone("head");
        if (head != null) {
            // Horizontal look: difference between where the entity looks and where its body faces.
            float headYaw = -Mth.m_14177_(animatable.m_6080_() - animatable.f_20883_) * ((float) Math.PI / 180F);
            // Vertical look: negative pitch so that "look up" (negative pitch in Minecraft) maps to positive bone X.
            float headPitch = -animatable.m_146909_() * ((float) Math.PI / 180F);
            head.setRotY(headYaw);
            head.setRotX(headPitch);
        }
    }
}
