/*
 * Draws Aryla through GeckoLib using ArylaModel and sets the inherited f_114477_ to 1.5.
 * getRenderType returns RenderType.m_110473_ for whatever texture the model supplies, ignoring the
 * buffer source and partial tick.
 */
package syvedor.syvedor.enemies.nethemon.bosses.aryla;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ArylaRenderer extends GeoEntityRenderer<Aryla> {

    public ArylaRenderer(EntityRendererProvider.Context context) {
        super(context, new ArylaModel());
        this.f_114477_ = 1.5f;
    }

    @Override
    public RenderType getRenderType(Aryla animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }
}
