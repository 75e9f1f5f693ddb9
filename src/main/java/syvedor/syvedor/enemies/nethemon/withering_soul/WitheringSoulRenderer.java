/*
 * Renders WitheringSoul through GeckoLib with a new WiheringSoulModel, which supplies its
 * geometry, texture, animations and head rotation.
 */
package syvedor.syvedor.enemies.nethemon.withering_soul;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WitheringSoulRenderer extends GeoEntityRenderer<WitheringSoul> {

    public WitheringSoulRenderer(EntityRendererProvider.Context context) {
        super(context, new WiheringSoulModel());
        this.f_114477_ = 0.5f;
    }

    /**
     * Builds the render type from whichever texture GeckoLib passes in; the buffer source and
     * partial tick are not used.
     */
    @Override
    public RenderType getRenderType(WitheringSoul animatable, ResourceLocation texture,
                                    MultiBufferSource buf, float partialTick) {
        return RenderType.m_110473_(texture);
    }
}
