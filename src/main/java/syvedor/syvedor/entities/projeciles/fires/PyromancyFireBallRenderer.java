/*
 * Draws a PyromancyFireBall as a single fully lit square. The square is turned by the renderer's
 * f_114476_ orientation, scaled by whether the ball is enhanced, and textured by its fire type.
 * m_5478_ builds the texture path that the quad and the base renderer both use.
 */
package syvedor.syvedor.entities.projeciles.fires;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws a camera-facing fireball whose texture follows its fire type. VoidOrbitOrb is a
 * PyromancyFireBall too and is drawn the same way.
 */
public class PyromancyFireBallRenderer extends EntityRenderer<PyromancyFireBall> {

    public PyromancyFireBallRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0f;
    }

    @Override
    public ResourceLocation m_5478_(PyromancyFireBall entity) {
        // pyromancy_fireball_normal / _soul / _nether / _void
        return new ResourceLocation("syvedor",
                "textures/entity/pyromancy_fireball_" + entity.getFireType().name().toLowerCase() + ".png");
    }

    @Override
    public void m_7392_(PyromancyFireBall entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_252781_(this.f_114476_.m_253208_());
        // Enhanced fireballs are drawn at full size, others at three quarters.
        float scale = entity.isEnhanced() ? 1.0f : 0.75f;
        poseStack.m_85841_(scale, scale, scale);
        // The buffer is opened with the per-type texture from m_5478_, so each fire type draws
        // with its own texture.
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110458_(m_5478_(entity)));
        PoseStack.Pose pose = poseStack.m_85850_();
        // Full brightness, so the fireball glows the same in darkness.
        int light = LightTexture.m_109885_(15, 15);
        // Each row holds x, y, u, v for one corner of a unit square centred on the origin, with v
        // = 1 along its bottom edge.
        float[][] corners = {{-0.5f, -0.5f, 0f, 1f}, {-0.5f, 0.5f, 0f, 0f}, {0.5f, 0.5f, 1f, 0f}, {0.5f, -0.5f, 1f, 1f}};
        for (float[] c : corners) {
            // The quad ignores packedLight and uses the fixed light above; its normal (0, 0, 1) is
            // turned with the pose's normal matrix.
            consumer.m_252986_(pose.m_252922_(), c[0], c[1], 0f).m_6122_(255, 255, 255, 255).m_7421_(c[2], c[3])
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(pose.m_252943_(), 0f, 0f, 1f).m_5752_();
        }
        // Popped before the base call, so the base renderer gets the pose without the rotation or
        // scale.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
