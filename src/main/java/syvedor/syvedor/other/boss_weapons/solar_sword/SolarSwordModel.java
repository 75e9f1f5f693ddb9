/*
 * Points GeckoLib at the solar sword's geometry, texture and animation files, and hides the
 * swordenergy bone unless its isBursting flag is set. The flag is mutable state on this single
 * model object: SolarSwordRenderer sets it from the stack just before each render, so it always
 * reflects the stack being drawn at that moment.
 */
package syvedor.syvedor.other.boss_weapons.solar_sword;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SolarSwordModel extends GeoModel<SolarSword> {
    /**
     * Cached after the first successful lookup in setCustomAnimations.
     */
    public GeoBone swordEnergyBone;

    // État du mode défini par l'item.
    private boolean isBursting = false;



    @Override
    public ResourceLocation getModelResource(SolarSword animatable) {
        return new ResourceLocation("syvedor", "geo/item/solar_sword.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SolarSword animatable) {
        return new ResourceLocation("syvedor", "textures/entity/solaris.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SolarSword animatable) {
        return new ResourceLocation("syvedor", "animations/item/solar_sword.animation.json");
    }


    // Méthode pour que le Renderer puisse informer le Modèle de l'état actuel.
    public void setBursting(boolean isBursting) {
        this.isBursting = isBursting;
    }

    @Override
    public void setCustomAnimations(SolarSword animatable, long instanceId, AnimationState<SolarSword> animationState) {
        // The superclass step runs first, and the bone visibility below is applied after it.
        super.setCustomAnimations(animatable, instanceId, animationState);

        // Récupération de l'os au premier appel
        if (swordEnergyBone == null) {
            // Looked up once by name; if the geometry has no swordenergy bone, the field stays
            // null and the lookup is tried again on the next call.
            swordEnergyBone = (GeoBone) this.getAnimationProcessor().getBone("swordenergy");
        }

        if (swordEnergyBone != null) {
            // La visibilité est directement contrôlée par l'état du mode.
            if (isBursting) {
                // Visibility is rewritten on every call, so the bone follows whatever isBursting
                // the renderer set last.
                swordEnergyBone.setHidden(false);
            } else {
                swordEnergyBone.setHidden(true);
            }
        }
    }
}
