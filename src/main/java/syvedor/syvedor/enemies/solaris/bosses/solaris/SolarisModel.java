/*
 * Supplies the GeckoLib geometry, texture and animation files for Solaris, and toggles the
 * visibility of one bone after each animation pass. The "swordenergy" bone is shown only in
 * PHASE_3 and hidden in every other phase.
 */
package syvedor.syvedor.enemies.solaris.bosses.solaris;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SolarisModel extends GeoModel<Solaris> {

    public GeoBone swordEnergyBone;

    @Override
    public ResourceLocation getModelResource(Solaris entity) {
        return new ResourceLocation("syvedor", "geo/solaris.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(Solaris entity) {
        return new ResourceLocation("syvedor", "textures/entity/solaris.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Solaris entity) {
        return new ResourceLocation("syvedor", "animations/solaris.animation.json");
    }

    @Override
    public void setCustomAnimations(Solaris animatable, long instanceId, AnimationState<Solaris> animationState) {

        // The default animation processing runs first, so the visibility set below is the last
        // word.
        super.setCustomAnimations(animatable, instanceId, animationState);

        // The bone is looked up once and cached. If it is missing, the field stays null and the
        // lookup repeats on every call.
        if (swordEnergyBone == null) {
            swordEnergyBone = (GeoBone) this.getAnimationProcessor().getBone("swordenergy");
        }

        if (swordEnergyBone != null) {

            if (animatable.getPhase() != Solaris.PHASE.PHASE_3) {
                swordEnergyBone.setHidden(true);
            } else {
                swordEnergyBone.setHidden(false);
            }
        }
    }
}
