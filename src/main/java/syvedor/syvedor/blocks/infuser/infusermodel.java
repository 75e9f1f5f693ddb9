package syvedor.syvedor.blocks.infuser;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Both resource paths are in the syvedor namespace, and the files must exist there for the
 * block to render.
 */
public class infusermodel extends GeoModel<infuserentity> {
    @Override
    public ResourceLocation getModelResource(infuserentity animatable) {
        return new ResourceLocation("syvedor","geo/talisman_infuser.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(infuserentity object) {

        return  new ResourceLocation("syvedor","textures/block/talisman_infuser.png");
    }

    @Override
    public ResourceLocation getAnimationResource(infuserentity animatable) {
        return new ResourceLocation("syvedor","");
    }
}
