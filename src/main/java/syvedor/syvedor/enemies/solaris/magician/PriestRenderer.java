/*
 * Renders Priest through GeckoLib with a PriestModel. It sets the inherited f_114477_ field to 0.5
 * and builds the render type from the texture with RenderType.m_110473_.
 */
package syvedor.syvedor.enemies.solaris.magician;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PriestRenderer extends GeoEntityRenderer<Priest> {

    public PriestRenderer(EntityRendererProvider.Context context) {
        super(context, new PriestModel());
        this.f_114477_ = 0.5F;
    }

    @Override
    public RenderType getRenderType(Priest animatable,
                                    ResourceLocation texture,
                                    MultiBufferSource bufferSource,
                                    float partialTick) {
        return RenderType.m_110473_(texture);
    }
}
