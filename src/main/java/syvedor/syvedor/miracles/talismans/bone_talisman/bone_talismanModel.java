/*
 * Gives GeckoLib fixed paths in the syvedor namespace for the bone talisman's geometry, default
 * texture and animation file; the renderer replaces the texture per miracle.
 */
package syvedor.syvedor.miracles.talismans.bone_talisman;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class bone_talismanModel extends GeoModel<bone_talisman> {

    @Override
    public ResourceLocation getModelResource(bone_talisman object) {
        return new ResourceLocation("syvedor", "geo/bone_talismans_castingparts.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(bone_talisman object) {
        return new ResourceLocation("syvedor", "textures/item/bone_talisman.png");
    }

    @Override
    public ResourceLocation getAnimationResource(bone_talisman object) {
        // This animation file must define idle plus the three casting names that the talisman's
        // controllers play.
        return new ResourceLocation("syvedor", "animations/talismans_castingparts.animation.json");
    }
}
