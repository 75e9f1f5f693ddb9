/*
 * Draws the boss with GeckoLib using WitherWarknightModel. It sets f_114477_ to 0.5 and builds
 * each render type with RenderType.m_110473_ from the given texture.
 */
package syvedor.syvedor.enemies.nethemon.bosses.wither_warknight;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WitherWarknightRenderer extends GeoEntityRenderer<WitherWarknight> {

    public WitherWarknightRenderer(EntityRendererProvider.Context context) {
        super(context, new WitherWarknightModel());
        this.f_114477_ = 0.5f;
    }

    @Override
    public RenderType getRenderType(WitherWarknight animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }
}
