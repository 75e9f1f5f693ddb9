/*
 * Gives GeckoLib the geometry, texture and animation files, which are the same for all three
 * variants. Each frame, it also turns the ball-shaped bone of the BALL variant by the roll angle
 * that FusedSoul builds up on the client tick.
 */
package syvedor.syvedor.enemies.nethemon.fusedsouls;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class FusedSoulModel extends GeoModel<FusedSoul>
{
    private static final ResourceLocation MODEL     = new ResourceLocation("syvedor", "geo/fused_soul.geo.json");
    private static final ResourceLocation TEXTURE   = new ResourceLocation("syvedor", "textures/entity/fused_souls.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("syvedor", "animations/fused_soul.animation.json");

    @Override public ResourceLocation getModelResource(FusedSoul animatable)   { return MODEL; }
    @Override public ResourceLocation getTextureResource(FusedSoul animatable) { return TEXTURE; }
    @Override public ResourceLocation getAnimationResource(FusedSoul animatable) { return ANIMATION; }

    /** Rotates the BALL bone by the entity's interpolated roll angle for the
     *  BALL variant. */
    @Override
    public void setCustomAnimations(FusedSoul animatable, long instanceId, AnimationState<FusedSoul> animationState)
    {
        super.setCustomAnimations(animatable, instanceId, animationState);
        if (animatable.getVariant() == FusedSoul.Variant.BALL)
        {
            CoreGeoBone ball = this.getAnimationProcessor().getBone("BALL");
            if (ball != null)
            {
                // Blends last tick's angle with this tick's by the partial tick; for example, 2.0
                // and 3.125 at 0.5 give 2.5625. The negated angle becomes the X rotation, and a
                // missing "BALL" bone is skipped.
                float roll = Mth.m_14179_(animationState.getPartialTick(), animatable.ballRollO, animatable.ballRoll);
                ball.setRotX(-roll);
            }
        }
    }
}
