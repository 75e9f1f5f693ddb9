/*
 * Renders Solgela through SolgelaModel and switches between two textures on a fixed tick rhythm.
 */
package syvedor.syvedor.enemies.solaris.solgela;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.DynamicGeoEntityRenderer;

public class SolgelaRenderer extends DynamicGeoEntityRenderer<Solgela> {

    private static final ResourceLocation TEXTURE_FRAME_1 =
        new ResourceLocation("syvedor", "textures/entity/solgela.png");
    private static final ResourceLocation TEXTURE_FRAME_2 =
        new ResourceLocation("syvedor", "textures/entity/solgela_frame2.png");

    private static final int FRAME_DURATION_TICKS = 2;

    public SolgelaRenderer(EntityRendererProvider.Context context) {
        super(context, new SolgelaModel());
    }

    @Override
    public ResourceLocation m_5478_(Solgela animatable) {
        // The frame index is f_19797_ / 2, and odd indices use the second texture: counts 0–1 show
        // frame 1, 2–3 frame 2, and 4–5 frame 1 again.
        boolean showFrameTwo = (animatable.f_19797_ / FRAME_DURATION_TICKS) % 2 == 1;
        return showFrameTwo ? TEXTURE_FRAME_2 : TEXTURE_FRAME_1;
    }

    @Override
    public RenderType getRenderType(Solgela animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Builds the render type from whichever texture m_5478_ picked for this frame.
        return RenderType.m_110473_(texture);
    }
}
