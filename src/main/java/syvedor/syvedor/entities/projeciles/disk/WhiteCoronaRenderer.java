/*
 * Draws the corona as a flat textured square of side 1, scaled to 0.8, that follows the entity's
 * interpolated yaw and pitch and spins steadily. The pose is pushed and scaled, then given three
 * rotations in order: interpolated yaw plus 90 about Axis.f_252436_, negative interpolated pitch
 * about Axis.f_252403_, and a spin about Axis.f_252436_ again. Two quads with opposite vertex
 * order and normals are written so the square shows from both sides. The pose is popped before
 * super.m_7392_ runs.
 */
package syvedor.syvedor.entities.projeciles.disk;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class WhiteCoronaRenderer extends EntityRenderer<WhiteCoronaProjectile> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("syvedor", "textures/item/white_corona.png");

    public WhiteCoronaRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(WhiteCoronaProjectile entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int light) {
        poseStack.m_85836_();
        poseStack.m_85841_(0.8f, 0.8f, 0.8f);

        poseStack.m_252781_(
                com.mojang.math.Axis.f_252436_.m_252977_(
                        net.minecraft.util.Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_()) + 90
                )
        );
        poseStack.m_252781_(
                com.mojang.math.Axis.f_252403_.m_252977_(
                        -net.minecraft.util.Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_())
                )
        );
        // The spin grows by 15 per f_19797_ count, with partialTick filling in between; f_19797_ 6
        // at partialTick 0.5 gives 97.5.
        poseStack.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(entity.f_19797_ * 15 + partialTick * 15));

        VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110470_(TEXTURE));

        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // Opaque white leaves the texture's colors unchanged.
        float r = 1.0f, g = 1.0f, b = 1.0f, a = 1.0f;
        int overlay = OverlayTexture.f_118083_;

        // Upper face: corners at ±0.5 in x and z map the texture's 0 to 1 UVs across the square,
        // with the normal pointing +y.
        vertexConsumer.m_252986_(matrix, -0.5f, 0.0f, -0.5f)
                .m_85950_(r, g, b, a).m_7421_(0.0f, 0.0f).m_86008_(overlay).m_85969_(light)
                .m_5601_(0, 1, 0).m_5752_();
        vertexConsumer.m_252986_(matrix, -0.5f, 0.0f, 0.5f)
                .m_85950_(r, g, b, a).m_7421_(0.0f, 1.0f).m_86008_(overlay).m_85969_(light)
                .m_5601_(0, 1, 0).m_5752_();
        vertexConsumer.m_252986_(matrix, 0.5f, 0.0f, 0.5f)
                .m_85950_(r, g, b, a).m_7421_(1.0f, 1.0f).m_86008_(overlay).m_85969_(light)
                .m_5601_(0, 1, 0).m_5752_();
        vertexConsumer.m_252986_(matrix, 0.5f, 0.0f, -0.5f)
                .m_85950_(r, g, b, a).m_7421_(1.0f, 0.0f).m_86008_(overlay).m_85969_(light)
                .m_5601_(0, 1, 0).m_5752_();

        // Same corners in reverse order with normal −y, so this quad faces the opposite way and
        // the underside is drawn too.
        vertexConsumer.m_252986_(matrix, 0.5f, 0.0f, -0.5f)
                .m_85950_(r, g, b, a).m_7421_(1.0f, 0.0f).m_86008_(overlay).m_85969_(light)
                .m_5601_(0, -1, 0).m_5752_();
        vertexConsumer.m_252986_(matrix, 0.5f, 0.0f, 0.5f)
                .m_85950_(r, g, b, a).m_7421_(1.0f, 1.0f).m_86008_(overlay).m_85969_(light)
                .m_5601_(0, -1, 0).m_5752_();
        vertexConsumer.m_252986_(matrix, -0.5f, 0.0f, 0.5f)
                .m_85950_(r, g, b, a).m_7421_(0.0f, 1.0f).m_86008_(overlay).m_85969_(light)
                .m_5601_(0, -1, 0).m_5752_();
        vertexConsumer.m_252986_(matrix, -0.5f, 0.0f, -0.5f)
                .m_85950_(r, g, b, a).m_7421_(0.0f, 0.0f).m_86008_(overlay).m_85969_(light)
                .m_5601_(0, -1, 0).m_5752_();

        // Popping before super keeps the scale and rotations away from anything the base renderer
        // draws.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, light);
    }

    @Override
    public ResourceLocation m_5478_(WhiteCoronaProjectile entity) {
        return TEXTURE;
    }
}
