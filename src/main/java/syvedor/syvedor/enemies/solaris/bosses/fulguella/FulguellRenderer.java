/*
 * Draws Fulguell through GeckoLib's dynamic entity renderer using FulguellModel. It sets the
 * inherited f_114477_ to 0.5 when built and takes its render type from RenderType.m_110473_
 * applied to the texture it is given.
 */
package syvedor.syvedor.enemies.solaris.bosses.fulguella;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.DynamicGeoEntityRenderer;

public class FulguellRenderer extends DynamicGeoEntityRenderer<Fulguell> {

    public FulguellRenderer(EntityRendererProvider.Context context) {
        super(context, new FulguellModel());
        this.f_114477_ = 0.5f;
    }

    @Override
    public RenderType getRenderType(Fulguell animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }
}
