/*
 * Gives GeckoLib the fixed geometry, texture and animation locations that the renderer built by
 * FulguellsSword uses to draw it. Each method ignores its argument, so every sword shares the same
 * three assets.
 */
package syvedor.syvedor.other.boss_weapons.fulguel_sword;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Resource paths must match the asset files under the syvedor namespace exactly.
 */
public class FulguellsSwordModel extends GeoModel<FulguellsSword> {

    @Override
    public ResourceLocation getModelResource(FulguellsSword object) {
        return new ResourceLocation("syvedor", "geo/item/fulguells_sword.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FulguellsSword object) {
        return new ResourceLocation("syvedor", "textures/entity/fulguell.png");
    }

    @Override
    public ResourceLocation getAnimationResource(FulguellsSword object) {
        return new ResourceLocation("syvedor", "animations/item/fulguells_sword.animation.json");
    }
}
