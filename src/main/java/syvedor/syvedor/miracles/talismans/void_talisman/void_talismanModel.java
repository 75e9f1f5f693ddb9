/*
 * GeckoLib model that gives every void_talisman fixed geometry, texture and animation files in the
 * syvedor namespace. While a cast is active, the renderer replaces the texture chosen here.
 */
package syvedor.syvedor.miracles.talismans.void_talisman;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class void_talismanModel extends GeoModel<void_talisman> {

    @Override
    public ResourceLocation getModelResource(void_talisman animatable) {
        return new ResourceLocation("syvedor",
                "geo/void_talismans_castingparts.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(void_talisman animatable) {
        return new ResourceLocation("syvedor",
                "textures/item/void_talisman.png");
    }

    @Override
    public ResourceLocation getAnimationResource(void_talisman animatable) {
        return new ResourceLocation("syvedor",
                "animations/talismans_castingparts.animation.json");
    }

}
