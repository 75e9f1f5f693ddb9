package syvedor.syvedor.entities.Spike;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * All three paths are in the syvedor namespace. The texture path must match the one
 * SpikeRenderer returns.
 */
public class SpikeModel extends GeoModel<SpikeEntity> {
    public SpikeModel() {
    }

    public ResourceLocation getModelResource(SpikeEntity animatable) {
        return new ResourceLocation("syvedor", "geo/spike.geo.json");
    }

    public ResourceLocation getTextureResource(SpikeEntity animatable) {
        return new ResourceLocation("syvedor", "textures/entity/spike.png");
    }

    public ResourceLocation getAnimationResource(SpikeEntity animatable) {
        return new ResourceLocation("syvedor", "animations/spike.animation.json");
    }
}
