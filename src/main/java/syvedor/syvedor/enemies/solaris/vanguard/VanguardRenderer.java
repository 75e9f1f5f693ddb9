/*
 * Draws the Vanguard through GeckoLib with a VanguardModel, and sets one renderer field to 0.5.
 * For the render type it passes the texture it is given to RenderType.m_110473_.
 */
package syvedor.syvedor.enemies.solaris.vanguard;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class VanguardRenderer extends GeoEntityRenderer<VanguardEntity> {
    public VanguardRenderer(EntityRendererProvider.Context context) {
        super(context, new VanguardModel());
        this.f_114477_ = 0.5f;
    }

    @Override
    public RenderType getRenderType(VanguardEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }
}
