/*
 * Supplies GeckoLib with fixed model, texture and animation files for the concentrated souls block
 * entity. After the keyframes pose the bones, it adds a spin to the soul_orb bone while the block
 * is FORMED. The spin is added to the bone's current rotation rather than replacing it.
 */
package syvedor.syvedor.blocks.concentrated_souls;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ConcentratedSoulsModel extends GeoModel<ConcentratedSoulsEntity> {
    private static final ResourceLocation MODEL =
            new ResourceLocation("syvedor", "geo/block/concentrated_souls.geo.json");
    private static final ResourceLocation ANIMATION =
            new ResourceLocation("syvedor", "animations/block/concentrated_souls.animation.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("syvedor", "textures/block/concentrated_souls_block.png");

    /**
     * One full turn in radians, used to wrap each axis offset into the range below a full circle.
     */
    private static final double TAU = Math.PI * 2;
    private static final float MIN_SPEED = 0.000005f;
    /**
     * Because MIN_SPEED equals MAX_SPEED, every axis gets a magnitude of 0.000005 radians per tick
     * and differs only in sign.
     */
    private static final float MAX_SPEED = 0.000005f;

    @Override
    public ResourceLocation getModelResource(ConcentratedSoulsEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ConcentratedSoulsEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(ConcentratedSoulsEntity animatable) {
        return ANIMATION;
    }

    @Override
    public void setCustomAnimations(ConcentratedSoulsEntity animatable, long instanceId,
                                    AnimationState<ConcentratedSoulsEntity> animationState) {
        CoreGeoBone orb = getAnimationProcessor().getBone("soul_orb");
        // Returns early when the loaded model has no bone named soul_orb, so no null bone is
        // touched.
        if (orb == null) return;

        boolean formed = animatable.m_58900_().m_61143_(ConcentratedSouls.FORMED);
        // Unformed orbs keep only their keyframed pose.
        if (!formed) return;

        // Seeded by block position so each orb keeps the same spin speeds every frame
        RandomSource rand = RandomSource.m_216335_(animatable.m_58899_().m_121878_());
        float sx = randomSpeed(rand);
        float sy = randomSpeed(rand);
        float sz = randomSpeed(rand);

        // Example: at t = 1,000,000 with sx = 0.000005, the offset is 5 radians, which is below
        // TAU (about 6.283), so the modulo leaves it unchanged.
        double t = animatable.getTick(animatable);
        orb.setRotX(orb.getRotX() + (float) ((t * sx) % TAU));
        orb.setRotY(orb.getRotY() + (float) ((t * sy) % TAU));
        orb.setRotZ(orb.getRotZ() + (float) ((t * sz) % TAU));
    }

    private static float randomSpeed(RandomSource rand) {
        // Interpolates between the two bounds. With equal bounds the product is zero, so speed
        // always equals MIN_SPEED.
        float speed = MIN_SPEED + rand.m_188501_() * (MAX_SPEED - MIN_SPEED);
        // A random sign lets each axis spin either way.
        return rand.m_188499_() ? speed : -speed;
    }
}
