/*
 * Points GeckoLib at the Incendiar's geometry, texture and animation files in the syvedor
 * namespace; each method ignores the animatable and returns a fixed location.
 */
package syvedor.syvedor.pyromancies.Incendiar;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Assets live under the syvedor namespace. Each path must match its asset's file name
 * exactly.
 */
public class IncendiarModel extends GeoModel<Incendiar> {
    @Override
    public ResourceLocation getModelResource(Incendiar animatable) {
        return new ResourceLocation("syvedor", "geo/item/incendiar.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(Incendiar animatable) {
        return new ResourceLocation("syvedor", "textures/item/incendiar.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Incendiar animatable) {
        // This file must contain the animations casting, casting_arrow and idle, which Incendiar
        // plays by name.
        return new ResourceLocation("syvedor", "animations/item/incendiar.animation.json");
    }
}
