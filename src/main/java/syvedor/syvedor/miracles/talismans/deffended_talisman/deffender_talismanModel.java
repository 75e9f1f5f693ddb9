/*
 * Points GeckoLib at the talisman's geometry, base texture and animation files. The renderer
 * overrides the texture for each miracle, so the one returned here is only the model's default.
 */
package syvedor.syvedor.miracles.talismans.deffended_talisman;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class deffender_talismanModel extends GeoModel<deffender_talisman> {

    @Override
    public ResourceLocation getModelResource(deffender_talisman animatable) {
        return new ResourceLocation("syvedor", "geo/deffender_talismans_castingparts.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(deffender_talisman animatable) {
        return new ResourceLocation("syvedor", "textures/item/deffender_talisman.png");
    }

    @Override
    public ResourceLocation getAnimationResource(deffender_talisman animatable) {
        return new ResourceLocation("syvedor", "animations/talismans_castingparts.animation.json");
    }
}
