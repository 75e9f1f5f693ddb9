/*
 * Points GeckoLib at the casting-parts geometry, the base talisman texture and the casting-parts
 * animation file for the homemade talisman item, and returns the same three paths for every stack.
 */
package syvedor.syvedor.miracles.talismans.homemadetalisman;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HomemadeTalismanModel extends GeoModel<homemadetalismanitem> {

    @Override
    public ResourceLocation getModelResource(homemadetalismanitem animatable) {
        return new ResourceLocation(
            "syvedor",
            "geo/talismans_castingparts.geo.json"
        );
    }

    @Override
    public ResourceLocation getTextureResource(homemadetalismanitem animatable) {
        // Base texture — per-miracle override happens in HomemadeTalismanRenderer
        return new ResourceLocation(
            "syvedor",
            "textures/item/home_made_talisman.png"
        );
    }

    /**
     * The item's controllers play idle, casting_spear, casting_corona and casting_arrow by name,
     * so those clips must exist in this file.
     */
    @Override
    public ResourceLocation getAnimationResource(homemadetalismanitem animatable) {
        return new ResourceLocation(
            "syvedor",
            "animations/talismans_castingparts.animation.json"
        );
    }
}
