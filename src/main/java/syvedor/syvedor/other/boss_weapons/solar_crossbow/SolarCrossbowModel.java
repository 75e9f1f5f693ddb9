/*
 * Gives GeckoLib the fixed geometry, texture and animation locations for the renderer that
 * SolarCrossbow builds on the client. Each method ignores its argument, so every crossbow shares
 * these assets, and the animation file must define the idle name that SolarCrossbow loops.
 */
package syvedor.syvedor.other.boss_weapons.solar_crossbow;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Resource paths must match the asset files under the syvedor namespace exactly.
 */
public class SolarCrossbowModel extends GeoModel<SolarCrossbow> {

    @Override
    public ResourceLocation getModelResource(SolarCrossbow object) {
        return new ResourceLocation("syvedor", "geo/item/solar_crossbow.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SolarCrossbow object) {
        return new ResourceLocation("syvedor", "textures/item/solar_crossbow.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SolarCrossbow object) {
        return new ResourceLocation("syvedor", "animations/item/solar_crossbow.animation.json");
    }
}
