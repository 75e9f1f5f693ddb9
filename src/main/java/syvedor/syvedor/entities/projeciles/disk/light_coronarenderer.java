/*
 * Draws each light_corona as a flat textured square, scaled to 0.8 and turned to follow the
 * entity's yaw and pitch. It also spins the square about its vertical axis as the entity ages. The
 * square is emitted twice, with opposite normals and winding, so it can be seen from both sides.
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

public class light_coronarenderer extends EntityRenderer<light_corona> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("syvedor", "textures/item/white_corona.png");

    public light_coronarenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(light_corona entity, float entityYaw, float partialTick, PoseStack matrix, MultiBufferSource col, int packedLight) {
        // Opens a matrix block. Every transform below lasts only until the matching call just
        // before super, so the two calls must stay paired.
        matrix.m_85836_();

        matrix.m_85841_(0.8F, 0.8F, 0.8F);

        // Yaw and pitch are each blended from the previous value to the current one by
        // partialTick, so the square turns smoothly between ticks.
        matrix.m_252781_(Axis.f_252436_.m_252977_(
                Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_()) + 90
        ));

        matrix.m_252781_(Axis.f_252403_.m_252977_(
                -Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_())
        ));

        // The spin angle grows by 15 per tick and is interpolated by partialTick. For example, at
        // age 10 and partialTick 0.5 it is 150 + 7.5 = 157.5.
        matrix.m_252781_(Axis.f_252436_.m_252977_(entity.f_19797_ * 15f + partialTick * 15f));

        VertexConsumer vertex = col.m_6299_(RenderType.m_110470_(TEXTURE));
        Matrix4f matrix2 = matrix.m_85850_().m_252922_();

        float u0 = 0, u1 = 1, v0 = 0, v1 = 1;
        float r = 1, g = 1, b = 1, a = 1;
        int overlay = OverlayTexture.f_118083_;

        // The corners at ±0.5 make a unit square centred on the entity, which the 0.8 scale
        // shrinks to 0.8 per side. This face carries the upward normal.
        vertex.m_252986_(matrix2, -0.5f, 0, -0.5f).m_85950_(r, g, b, a).m_7421_(u0, v0).m_86008_(overlay).m_85969_(packedLight).m_5601_(0, 1, 0).m_5752_();
        vertex.m_252986_(matrix2, -0.5f, 0, 0.5f).m_85950_(r, g, b, a).m_7421_(u0, v1).m_86008_(overlay).m_85969_(packedLight).m_5601_(0, 1, 0).m_5752_();
        vertex.m_252986_(matrix2, 0.5f, 0, 0.5f).m_85950_(r, g, b, a).m_7421_(u1, v1).m_86008_(overlay).m_85969_(packedLight).m_5601_(0, 1, 0).m_5752_();
        vertex.m_252986_(matrix2, 0.5f, 0, -0.5f).m_85950_(r, g, b, a).m_7421_(u1, v0).m_86008_(overlay).m_85969_(packedLight).m_5601_(0, 1, 0).m_5752_();

        // The same four corners in reverse order, with the downward normal, form the underside.
        vertex.m_252986_(matrix2, 0.5f, 0, -0.5f).m_85950_(r, g, b, a).m_7421_(u1, v0).m_86008_(overlay).m_85969_(packedLight).m_5601_(0, -1, 0).m_5752_();
        vertex.m_252986_(matrix2, 0.5f, 0, 0.5f).m_85950_(r, g, b, a).m_7421_(u1, v1).m_86008_(overlay).m_85969_(packedLight).m_5601_(0, -1, 0).m_5752_();
        vertex.m_252986_(matrix2, -0.5f, 0, 0.5f).m_85950_(r, g, b, a).m_7421_(u0, v1).m_86008_(overlay).m_85969_(packedLight).m_5601_(0, -1, 0).m_5752_();
        vertex.m_252986_(matrix2, -0.5f, 0, -0.5f).m_85950_(r, g, b, a).m_7421_(u0, v0).m_86008_(overlay).m_85969_(packedLight).m_5601_(0, -1, 0).m_5752_();

        // Closed before super so that the base renderer's drawing is not scaled or rotated.
        matrix.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, matrix, col, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(light_corona entity) {
        return TEXTURE;
    }
}
