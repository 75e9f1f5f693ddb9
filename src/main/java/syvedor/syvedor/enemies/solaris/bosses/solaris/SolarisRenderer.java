/*
 * Draws Solaris with GeckoLib's dynamic renderer, using SolarisModel for geometry, texture and
 * animation.
 */
package syvedor.syvedor.enemies.solaris.bosses.solaris;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.DynamicGeoEntityRenderer;

public class SolarisRenderer extends DynamicGeoEntityRenderer<Solaris> {

    public SolarisRenderer(EntityRendererProvider.Context context) {
        super(context, new SolarisModel());
        this.f_114477_ = 0.5f;
    }

    @Override
    public RenderType getRenderType(Solaris animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Every frame uses one render type built from the texture alone, whatever the other
        // arguments are.
        return RenderType.m_110473_(texture);
    }
}
