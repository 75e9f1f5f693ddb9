/*
 * Draws the ring as a flat textured square one unit wide, scaled to 0.8, turned by the entity's
 * interpolated yaw and pitch and spun about its vertical axis as it ages. The square is emitted
 * twice with opposite corner order and normals so it can be seen from above and below. All
 * transforms sit between a push and a pop, so the base renderer called at the end works with the
 * original pose.
 */
package syvedor.syvedor.entities.projeciles.disk;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

public class Light_RingRenderer extends EntityRenderer<Light_Ring> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("syvedor", "textures/item/white_corona.png");

    public Light_RingRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(Light_Ring entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

        poseStack.m_85836_();

        poseStack.m_85841_(0.8F, 0.8F, 0.8F);

        // Yaw and pitch are interpolated between the previous and current tick by partialTick so
        // orientation changes smoothly between ticks; the yaw is offset by 90 degrees.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(
                Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_()) + 90.0F));

        // After the pitch, the spin adds 15 degrees per tick plus the partial tick, so one full
        // turn takes 24 ticks.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(
                -Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_())));

        // Spin around Y (thrown / hovering feel)
        poseStack.m_252781_(Axis.f_252436_.m_252977_(
                (entity.f_19797_ * 15.0F) + (partialTick * 15.0F)
        ));

        VertexConsumer vertexConsumer =
                bufferSource.m_6299_(RenderType.m_110470_(TEXTURE));

        // Every vertex position below is transformed by this matrix, which carries the scale and
        // all three rotations.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // Vertex data
        float color = 1.0F; // White
        // White at full alpha leaves the texture untinted, and the overlay value applies no damage
        // or hurt overlay.
        float alpha = 1.0F;
        int overlay = OverlayTexture.f_118083_;

        // Face with upward normal
        vertexConsumer.m_252986_(matrix, -0.5F, 0, -0.5F)
                .m_85950_(color, color, color, alpha)
                .m_7421_(0.0F, 0.0F)
                .m_86008_(overlay)
                .m_85969_(packedLight)
                .m_5601_(0.0F, 1.0F, 0.0F)
                .m_5752_();

        // Corners run around the square with UVs matching each corner, so the whole texture covers
        // the face.
        vertexConsumer.m_252986_(matrix, -0.5F, 0, 0.5F)
                .m_85950_(color, color, color, alpha)
                .m_7421_(0.0F, 1.0F)
                .m_86008_(overlay)
                .m_85969_(packedLight)
                .m_5601_(0.0F, 1.0F, 0.0F)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, 0.5F, 0, 0.5F)
                .m_85950_(color, color, color, alpha)
                .m_7421_(1.0F, 1.0F)
                .m_86008_(overlay)
                .m_85969_(packedLight)
                .m_5601_(0.0F, 1.0F, 0.0F)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, 0.5F, 0, -0.5F)
                .m_85950_(color, color, color, alpha)
                .m_7421_(1.0F, 0.0F)
                .m_86008_(overlay)
                .m_85969_(packedLight)
                .m_5601_(0.0F, 1.0F, 0.0F)
                .m_5752_();

        // Face with downward normal
        vertexConsumer.m_252986_(matrix, 0.5F, 0, -0.5F)
                .m_85950_(color, color, color, alpha)
                .m_7421_(1.0F, 0.0F)
                .m_86008_(overlay)
                .m_85969_(packedLight)
                .m_5601_(0.0F, -1.0F, 0.0F)
                .m_5752_();

        // Same corners in reverse order with a downward normal, so this copy faces the other way
        // and shows from below.
        vertexConsumer.m_252986_(matrix, 0.5F, 0, 0.5F)
                .m_85950_(color, color, color, alpha)
                .m_7421_(1.0F, 1.0F)
                .m_86008_(overlay)
                .m_85969_(packedLight)
                .m_5601_(0.0F, -1.0F, 0.0F)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, -0.5F, 0, 0.5F)
                .m_85950_(color, color, color, alpha)
                .m_7421_(0.0F, 1.0F)
                .m_86008_(overlay)
                .m_85969_(packedLight)
                .m_5601_(0.0F, -1.0F, 0.0F)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, -0.5F, 0, -0.5F)
                .m_85950_(color, color, color, alpha)
                .m_7421_(0.0F, 0.0F)
                .m_86008_(overlay)
                .m_85969_(packedLight)
                .m_5601_(0.0F, -1.0F, 0.0F)
                .m_5752_();

        // Popped before the superclass call so its drawing is not scaled or rotated.
        poseStack.m_85849_();

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(Light_Ring entity) {
        return TEXTURE;
    }
}
