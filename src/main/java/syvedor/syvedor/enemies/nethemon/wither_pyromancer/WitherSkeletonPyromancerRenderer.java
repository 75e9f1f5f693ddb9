/*
 * Renders the pyromancer through GeckoLib with WitherSkeletonPyromancerModel, setting f_114477_ to
 * 0.5 in the constructor.
 */
package syvedor.syvedor.enemies.nethemon.wither_pyromancer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WitherSkeletonPyromancerRenderer extends GeoEntityRenderer<WitherSkeletonPyromancer> {
    public WitherSkeletonPyromancerRenderer(EntityRendererProvider.Context context) {
        super(context, new WitherSkeletonPyromancerModel());
        this.f_114477_ = 0.5F;
    }

    @Override
    public RenderType getRenderType(WitherSkeletonPyromancer animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Ignores every argument but the texture and builds the render type from it via
        // RenderType.m_110473_.
        return RenderType.m_110473_(texture);
    }
}
