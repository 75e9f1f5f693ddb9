/*
 * Client renderer that draws WanderingSoul through GeckoLib with WanderingSoulModel. It sets
 * f_114477_ to 0.5 and builds its render type from the texture with RenderType.m_110473_.
 */
package syvedor.syvedor.enemies.nethemon.wandering_soul;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WanderingSoulRenderer extends GeoEntityRenderer<WanderingSoul> {
    public WanderingSoulRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new WanderingSoulModel());
        this.f_114477_ = 0.5F;
    }

    @Override
    public RenderType getRenderType(WanderingSoul animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // texture is the path WanderingSoulModel.getTextureResource returns.
        return RenderType.m_110473_(texture);
    }
}
