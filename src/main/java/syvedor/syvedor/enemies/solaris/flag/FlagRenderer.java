/*
 * Draws the flag through GeckoLib using FlagModel, and sets the shadow radius to zero so that no
 * shadow is drawn.
 */
package syvedor.syvedor.enemies.solaris.flag;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class FlagRenderer extends GeoEntityRenderer<FlagEntity> {
    public FlagRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new FlagModel());
        this.f_114477_ = 0.0f; // No shadow
    }
}
