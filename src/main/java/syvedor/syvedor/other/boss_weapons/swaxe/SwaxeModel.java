package syvedor.syvedor.other.boss_weapons.swaxe;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Asset paths live under the syvedor namespace and must match the files. The model and
 * animation share the swaxe base name.
 */
public class SwaxeModel extends GeoModel<Swaxe> {
    @Override
    public ResourceLocation getModelResource(Swaxe item) {
        return new ResourceLocation("syvedor","geo/swaxe.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(Swaxe item) {
        return new ResourceLocation("syvedor", "textures/entity/piglin_lord.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Swaxe item) {
        return new ResourceLocation("syvedor","animations/swaxe.animation.json");
    }
}
