/*
 * Draws Knight entities through GeckoLib using KnightModel's model, texture, animations and head
 * turning, with a 0.5 shadow radius.
 */
package syvedor.syvedor.enemies.solaris.knight;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class KnightRenderer extends GeoEntityRenderer<Knight> {

    public KnightRenderer(EntityRendererProvider.Context context) {
        super(context, new KnightModel());
        this.f_114477_ = 0.5F; // shadow radius
    }
}
