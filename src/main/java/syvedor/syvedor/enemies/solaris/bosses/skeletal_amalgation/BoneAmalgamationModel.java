package syvedor.syvedor.enemies.solaris.bosses.skeletal_amalgation;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * All three paths resolve under the syvedor namespace and must match the asset file names
 * exactly, spelling included.
 */
public class BoneAmalgamationModel extends GeoModel<BoneAmalgamation> {

    @Override
    public ResourceLocation getModelResource(BoneAmalgamation animatable) {
        return new ResourceLocation("syvedor", "geo/skeletar_amalgation.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BoneAmalgamation animatable) {
        return new ResourceLocation("syvedor", "textures/entity/skeletar_amalgation.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BoneAmalgamation animatable) {
        return new ResourceLocation("syvedor", "animations/skeletal_amalgation.animation.json");
    }
}
