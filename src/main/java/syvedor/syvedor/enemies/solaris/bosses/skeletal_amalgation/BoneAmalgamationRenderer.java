/*
 * Draws the boss with GeckoLib from BoneAmalgamationModel's assets and sets the inherited
 * f_114477_ field to 0.6.
 */
package syvedor.syvedor.enemies.solaris.bosses.skeletal_amalgation;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BoneAmalgamationRenderer extends GeoEntityRenderer<BoneAmalgamation> {

    public BoneAmalgamationRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new BoneAmalgamationModel());
        this.f_114477_ = 0.6f;
    }
}
