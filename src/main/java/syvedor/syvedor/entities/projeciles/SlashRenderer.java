/*
 * Draws a Slash as one textured square that lies flat, turned to its yaw and scaled, with a quad
 * emitted for each face so it shows from above and below. The base renderer is called after the
 * pose is popped.
 */
package syvedor.syvedor.entities.projeciles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

public class SlashRenderer extends EntityRenderer<Slash> {
    /**
     * Also returned by m_5478_, so the quad and the base renderer use the same texture.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("syvedor", "textures/entity/slash.png");

    public SlashRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(Slash entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int light) {
        poseStack.m_85836_();
        // A flat crescent turned to the slash's flight yaw, 1.5 blocks wide.
        poseStack.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(-Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_())));
        poseStack.m_85841_(1.5f, 1.5f, 1.5f);
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110470_(TEXTURE));
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // Both faces, so the slash shows from above and below.
        for (int side = -1; side <= 1; side += 2) {
            vertex(consumer, matrix, -0.5f, -0.5f * side, 0f, 1f, side, light);
            vertex(consumer, matrix, -0.5f, 0.5f * side, 0f, 0f, side, light);
            vertex(consumer, matrix, 0.5f, 0.5f * side, 1f, 0f, side, light);
            vertex(consumer, matrix, 0.5f, -0.5f * side, 1f, 1f, side, light);
        }
        // Popped before the base call, so the rotation and scale only touch this quad.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, light);
    }

    /**
     * Every vertex sits at y = 0 in white, with a normal that points straight up or down according
     * to normalY.
     */
    private static void vertex(VertexConsumer consumer, Matrix4f matrix, float x, float z, float u, float v, int normalY, int light) {
        consumer.m_252986_(matrix, x, 0.0f, z).m_85950_(1f, 1f, 1f, 1f).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_5601_(0, normalY, 0).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(Slash entity) {
        return TEXTURE;
    }
}
