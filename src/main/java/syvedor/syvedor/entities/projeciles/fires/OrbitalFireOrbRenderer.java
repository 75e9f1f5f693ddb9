/*
 * Draws the orb as one textured quad turned to match the camera, scaled to a pulsing size and
 * tinted by the orb's fire type. It is lit at full brightness whatever the light at its position.
 * The pose is pushed, rotated, scaled and popped before the base renderer runs, so none of those
 * transforms leak out.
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
import net.minecraft.util.Mth;

public class OrbitalFireOrbRenderer extends EntityRenderer<OrbitalFireOrb> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("syvedor", "textures/entity/pyromancy_fireball_nether.png");

    public OrbitalFireOrbRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0f;
    }

    @Override
    public ResourceLocation m_5478_(OrbitalFireOrb entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(OrbitalFireOrb entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_252781_(this.f_114476_.m_253208_());

        // Gentle pulsing scale.
        float pulse = 1.0f + 0.12f * Mth.m_14031_((entity.f_19797_ + partialTick) * 0.6f);
        // The pulse ranges from 0.88 to 1.12 with a period of about 10.5 ticks, so the scale
        // swings between roughly 0.53 and 0.67.
        float scale = 0.6f * pulse;
        poseStack.m_85841_(scale, scale, scale);

        // NORMAL, and any type without a case, uses white, which leaves the texture's own colours
        // unchanged.
        int r, g, b;
        switch (entity.getFireType()) {
            case SOUL -> { r = 80;  g = 170; b = 255; }
            case NETHER -> { r = 255; g = 120; b = 40; }
            case VOID -> { r = 160; g = 40;  b = 200; }
            default -> { r = 255; g = 255; b = 255; }
        }
        // Maximum block and sky light, used in place of packedLight so the orb looks self-lit even
        // in darkness.
        int fullBright = LightTexture.m_109885_(15, 15);

        VertexConsumer consumer = bufferSource.m_6299_(
                RenderType.m_110458_(TEXTURE));
        PoseStack.Pose pose = poseStack.m_85850_();
        // Corners at ±1 make a 2×2 quad before scaling. V is flipped so the texture's top row
        // lands at y = 1.
        vertex(consumer, pose, -1f, -1f, 0f, 0f, 1f, r, g, b, fullBright);
        vertex(consumer, pose, -1f,  1f, 0f, 0f, 0f, r, g, b, fullBright);
        vertex(consumer, pose,  1f,  1f, 0f, 1f, 0f, r, g, b, fullBright);
        vertex(consumer, pose,  1f, -1f, 0f, 1f, 1f, r, g, b, fullBright);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * Writes one vertex: position through the pose's matrix, the tint at opaque alpha, UV, the
     * default overlay, light, and a +z normal through the pose's normal matrix.
     */
    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose,
                               float x, float y, float z, float u, float v,
                               int r, int g, int b, int light) {
        consumer.m_252986_(pose.m_252922_(), x, y, z)
                .m_6122_(r, g, b, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(pose.m_252943_(), 0f, 0f, 1f)
                .m_5752_();
    }
}
