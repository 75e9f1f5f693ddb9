/*
 * Renders the pyromancer through GeckoLib using PyromancyPiglinModel, sets f_114477_ to 0.5, and
 * builds its render type from whichever texture the model supplies.
 */
package syvedor.syvedor.enemies.nethemon.piglin_pyromancer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PyromancyPiglinRenderer extends GeoEntityRenderer<PyromancerPiglin> {

    public PyromancyPiglinRenderer(EntityRendererProvider.Context context) {
        super(context, new PyromancyPiglinModel());
        this.f_114477_ = 0.5F;
    }

    @Override
    public RenderType getRenderType(PyromancerPiglin animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The render type is built on each call from the texture passed in.
        return RenderType.m_110473_(texture);
    }
}
