/*
 * Draws the ring as a flat textured square, scaled to 0.8, turned by the entity's interpolated yaw
 * and pitch and spun 15 degrees per tick. The square is emitted twice, once facing up and once
 * facing down with reversed vertex order, so it shows from both sides. All transforms sit between
 * a push and a pop of the pose stack, so the parent render call afterward is unaffected.
 */
package syvedor.syvedor.miracles.projeciles.disk;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class Light_RingRenderer extends EntityRenderer<Light_Ring> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("syvedor", "textures/item/white_corona.png");

    public Light_RingRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(Light_Ring entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();

        // Boyutlandırma
        poseStack.m_85841_(0.8F, 0.8F, 0.8F);

        // Yön (yatayda dönsün)
        poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_()) + 90.0F));
        // The yaw is offset by 90 degrees and the pitch is negated on a second axis. Both blend
        // the previous and current values by partialTick for smooth motion.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_())));

        // Dönme efekti
        poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.f_19797_ * 15.0F + partialTick * 15.0F));

        // The spin above is tickCount times 15 plus partialTick times 15; at tick 6 with
        // partialTick 0.5, the square is turned 97.5 degrees.
        var vertexConsumer = bufferSource.m_6299_(RenderType.m_110470_(TEXTURE));
        var matrix = poseStack.m_85850_().m_252922_();

        float r = 1.0F, g = 1.0F, b = 1.0F, a = 1.0F;
        int overlay = OverlayTexture.f_118083_;

        // Üst yüz (tam UV)
        vertexConsumer.m_252986_(matrix, -0.5F, 0.0F, -0.5F).m_85950_(r, g, b, a).m_7421_(0.0F, 0.0F).m_86008_(overlay).m_85969_(packedLight).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(matrix, -0.5F, 0.0F,  0.5F).m_85950_(r, g, b, a).m_7421_(0.0F, 1.0F).m_86008_(overlay).m_85969_(packedLight).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(matrix,  0.5F, 0.0F,  0.5F).m_85950_(r, g, b, a).m_7421_(1.0F, 1.0F).m_86008_(overlay).m_85969_(packedLight).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(matrix,  0.5F, 0.0F, -0.5F).m_85950_(r, g, b, a).m_7421_(1.0F, 0.0F).m_86008_(overlay).m_85969_(packedLight).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();

        // Alt yüz (çift taraflı çizim)
        vertexConsumer.m_252986_(matrix,  0.5F, 0.0F, -0.5F).m_85950_(r, g, b, a).m_7421_(1.0F, 0.0F).m_86008_(overlay).m_85969_(packedLight).m_5601_(0.0F, -1.0F, 0.0F).m_5752_();
        // Same corners in reverse order with a downward normal, so the face still shows when seen
        // from below.
        vertexConsumer.m_252986_(matrix,  0.5F, 0.0F,  0.5F).m_85950_(r, g, b, a).m_7421_(1.0F, 1.0F).m_86008_(overlay).m_85969_(packedLight).m_5601_(0.0F, -1.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(matrix, -0.5F, 0.0F,  0.5F).m_85950_(r, g, b, a).m_7421_(0.0F, 1.0F).m_86008_(overlay).m_85969_(packedLight).m_5601_(0.0F, -1.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(matrix, -0.5F, 0.0F, -0.5F).m_85950_(r, g, b, a).m_7421_(0.0F, 0.0F).m_86008_(overlay).m_85969_(packedLight).m_5601_(0.0F, -1.0F, 0.0F).m_5752_();

        // Popped before the parent call so that whatever the parent draws uses the untransformed
        // pose.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(Light_Ring entity) {
        return TEXTURE;
    }
}
