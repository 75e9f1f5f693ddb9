/*
 * Gives GeckoLib fixed resource paths for the spear, namely one geometry file, the base texture
 * and an animation file, whatever the tier.
 */
package syvedor.syvedor.entities.projeciles.spear.lightning;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class uni_lightning_spear_projecileModel extends GeoModel<uni_lighning_spear_projecile>{
    @Override
    public ResourceLocation getModelResource(uni_lighning_spear_projecile animatable) {
        return new ResourceLocation("syvedor", "geo/uni_lightning_spear.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(uni_lighning_spear_projecile animatable) {
        // Always the base texture; tier textures come from the renderer's getTextureLocation
        // override, which does not call this method.
        return new ResourceLocation("syvedor", "textures/item/base_lighting_spear.png");

    }

    @Override
    public ResourceLocation getAnimationResource(uni_lighning_spear_projecile uni_lighning_spear_projectile) {
        // Pairs with the entity's empty registerControllers, which adds no animation controllers.
        return new ResourceLocation("syvedor", "animations/none.animation.json");
    }
}
