/*
 * Points GeckoLib at fixed geometry, texture and animation files for Skeler. The entity argument
 * is ignored, so every Skeler shares the same files.
 */
package syvedor.syvedor.enemies.solaris.catacombs;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SkelerModel extends GeoModel<Skeler> {

    @Override
    public ResourceLocation getModelResource(Skeler entity) {
        return new ResourceLocation("syvedor", "geo/skeler.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(Skeler entity) {
        return new ResourceLocation("syvedor", "textures/entity/skeler.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Skeler entity) {
        return new ResourceLocation("syvedor", "animations/skeler.animation.json");
    }
}
