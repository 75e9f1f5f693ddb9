/*
 * Points GeckoLib at one fixed geometry file, one texture and one animation file in the "syvedor"
 * namespace, whatever the state of the animatable passed in.
 */
package syvedor.syvedor.miracles.talismans.est_talisman;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class testtalismaModel extends GeoModel<testtalisman> {

    @Override
    public ResourceLocation getModelResource(testtalisman animatable) {
        return new ResourceLocation("syvedor", "geo/talismans_castingparts.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(testtalisman animatable) {
        return new ResourceLocation("syvedor", "textures/item/test_talisman.png");
    }

    @Override
    public ResourceLocation getAnimationResource(testtalisman animatable) {
        return new ResourceLocation("syvedor", "animations/talismans_castingparts.animation.json");
    }
}
