/*
 * Points GeckoLib at the talisman's geometry, its plain texture and its animation file; that file
 * must define the idle and casting clip names that light_talisman plays.
 */
package syvedor.syvedor.miracles.talismans.light_talisman;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class light_talismanModel extends GeoModel<light_talisman> {

    @Override
    public ResourceLocation getModelResource(light_talisman animatable) {
        return new ResourceLocation("syvedor", "geo/light_talismans_castingparts.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(light_talisman animatable) {
        return new ResourceLocation("syvedor", "textures/item/light_talisman.png");
    }

    @Override
    public ResourceLocation getAnimationResource(light_talisman animatable) {
        return new ResourceLocation("syvedor", "animations/talismans_castingparts.animation.json");
    }
}
