/*
 * Gives GeckoLib the geometry, texture and animation files for every piglin lord, all in the
 * "syvedor" namespace. The animatable argument is never read, so main and follower lords get the
 * same files.
 */
package syvedor.syvedor.enemies.nethemon.bosses.piglin_lord;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class PiglinLordModel extends GeoModel<PiglinLord>{
    
    @Override
    public ResourceLocation getModelResource(PiglinLord animatable) {
        return new ResourceLocation("syvedor", "geo/piglin_lord.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PiglinLord animatable) {
        return new ResourceLocation("syvedor", "entity/piglin_lord.geo.json");
    }

    @Override
    public ResourceLocation getAnimationResource(PiglinLord animatable) {
        // This file must define every animation.piglin_lord.* clip that PiglinLord's controllers
        // play.
        return new ResourceLocation("syvedor", "animations/piglin_lord.animation.json");
    }
}
