/*
 * Supplies GeckoLib with the Vanguard's geometry, texture and animation files, all under the
 * "syvedor" namespace. On each animation pass it also turns the "head" bone to follow the entity's
 * look angles, on top of the keyframed animation.
 */
package syvedor.syvedor.enemies.solaris.vanguard;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class VanguardModel extends GeoModel<VanguardEntity> {
    @Override
    public ResourceLocation getModelResource(VanguardEntity animatable) {
        return new ResourceLocation("syvedor", "geo/vanguard.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(VanguardEntity animatable) {
        return new ResourceLocation("syvedor", "textures/entity/solaris_knight.png");
    }

    @Override
    public ResourceLocation getAnimationResource(VanguardEntity animatable) {
        return new ResourceLocation("syvedor", "animations/vanguard.animation.json");
    }

    @Override
    public void setCustomAnimations(VanguardEntity animatable, long instanceId, AnimationState<VanguardEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // The head is looked up by name, and if the model has no "head" bone the rotation step is
        // skipped.
        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        if (head != null) {
            // The angle difference is converted from degrees to radians and negated. For a
            // difference of 30 degrees the bone gets about -0.524.
            head.setRotY(-Mth.m_14177_(animatable.m_6080_() - animatable.f_20883_) * (float)(Math.PI / 180.0));
            // Pitch follows the same pattern: m_146909_ in degrees, converted to radians and
            // negated.
            head.setRotX(-animatable.m_146909_() * (float)(Math.PI / 180.0));
        }
    }
}
