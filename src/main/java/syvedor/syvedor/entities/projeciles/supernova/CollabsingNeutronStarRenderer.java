package syvedor.syvedor.entities.projeciles.supernova;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * Simple client renderer for the Collapsing Neutron Star: a small pulsing
 * bright-white core with orange/red shells to convey the "neutron star" look.
 *
 * The core is drawn with pure-colour sphere quads via the lightning render
 * type. Scale varies with {@code tickCount} so the star feels "alive", and
 * over the last {@link #COLLAPSE_VISUAL_TICKS} ticks before the collapse it
 * shrinks while the shells brighten.
 */
public class CollabsingNeutronStarRenderer extends EntityRenderer<CollabsingNeutronStar> {

    // Dummy texture required by EntityRenderer; the colours are drawn directly.
    private static final ResourceLocation DUMMY =
            new ResourceLocation("syvedor", "textures/entity/flame_arrow.png");

    private static final int STACKS = 12; // sphere tessellation stacks
    private static final int SLICES = 16; // sphere tessellation slices
    private static final int COLLAPSE_VISUAL_TICKS = 20;

    public CollabsingNeutronStarRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(CollabsingNeutronStar star, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The star is stationary, so skip the rotation.
        float time = star.f_19797_ + partialTicks;
        // The pulse is +/-8% around 1.0, with a period of 2*PI/0.6, about 10.5 ticks.
        float pulse = 1.0F + 0.08F * Mth.m_14031_(time * 0.6F);
        // As the countdown runs out, shrink the star and ramp up the shell brightness.
        float timeLeft = star.getTimeUntilCollapse() - partialTicks;
        float flash = 0.0F;
        if (timeLeft < COLLAPSE_VISUAL_TICKS) {
            // Over the last 20 ticks, approach goes from 1 to 0. pullIn then goes from 1.0 to 0.45
            // and flash from 0 to 1. For example, timeLeft = 10 gives approach 0.5, pullIn 0.725
            // and boost 30.
            float approach = Mth.m_14036_(timeLeft / COLLAPSE_VISUAL_TICKS, 0.0F, 1.0F);
            float pullIn = 0.45F + 0.55F * approach;
            pulse *= pullIn;
            flash = 1.0F - approach;
        }

        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 0.5D, 0.0D);

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110502_());
        var matrix = poseStack.m_85850_().m_252922_();
        // Truncated to 0..60. The outer shells' alpha rises by this amount, e.g. the halo goes
        // from 35 to 95. The min(255, ...) guards keep it in byte range.
        int boost = (int) (flash * 60.0F);

        // Bright white-yellow inner core.
        sphere(consumer, matrix, 0.35F * pulse, 255, 245, 200, 255);
        // Orange shell.
        sphere(consumer, matrix, 0.55F * pulse, 255, 150, 40, Math.min(255, 170 + boost));
        // Red outer shell of the neutron star.
        sphere(consumer, matrix, 0.85F * pulse, 255, 70, 15, Math.min(255, 80 + boost));
        // Faint dark-red halo.
        sphere(consumer, matrix, 1.25F * pulse, 200, 30, 0, Math.min(255, 35 + boost));

        poseStack.m_85849_();
        // Called after the pose is popped, so the base rendering is not shifted by the 0.5 offset.
        super.m_7392_(star, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /** Adds a UV sphere of the given radius/colour to the consumer (quads). */
    private static void sphere(VertexConsumer consumer, Matrix4f matrix, float radius,
                               int r, int g, int b, int a) {
        for (int i = 0; i < STACKS; i++) {
            // Latitude runs from -PI/2 to PI/2 in 12 steps of 15 degrees. Longitude uses 16 slices
            // of 22.5 degrees. Each sphere emits 192 quads twice, which is 1536 vertices, or 6144
            // for the four layers every frame.
            double lat0 = Math.PI * (-0.5 + (double) i / STACKS);
            double lat1 = Math.PI * (-0.5 + (double) (i + 1) / STACKS);

            float y0 = (float) Math.sin(lat0) * radius;
            float r0 = (float) Math.cos(lat0) * radius;
            float y1 = (float) Math.sin(lat1) * radius;
            float r1 = (float) Math.cos(lat1) * radius;

            for (int j = 0; j < SLICES; j++) {
                double lng0 = 2.0 * Math.PI * j / SLICES;
                double lng1 = 2.0 * Math.PI * (j + 1) / SLICES;

                float c0 = (float) Math.cos(lng0), s0 = (float) Math.sin(lng0);
                float c1 = (float) Math.cos(lng1), s1 = (float) Math.sin(lng1);

                float[] p00 = new float[]{r0 * c0, y0, r0 * s0};
                float[] p01 = new float[]{r0 * c1, y0, r0 * s1};
                float[] p11 = new float[]{r1 * c1, y1, r1 * s1};
                float[] p10 = new float[]{r1 * c0, y1, r1 * s0};

                // Emit the quad with both windings to keep it visible from any side.
                vertex(consumer, matrix, p00, r, g, b, a);
                vertex(consumer, matrix, p10, r, g, b, a);
                vertex(consumer, matrix, p11, r, g, b, a);
                vertex(consumer, matrix, p01, r, g, b, a);

                // This is the same quad in reverse vertex order.
                vertex(consumer, matrix, p01, r, g, b, a);
                vertex(consumer, matrix, p11, r, g, b, a);
                vertex(consumer, matrix, p10, r, g, b, a);
                vertex(consumer, matrix, p00, r, g, b, a);
            }
        }
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, float[] p,
                               int r, int g, int b, int a) {
        consumer.m_252986_(matrix, p[0], p[1], p[2]).m_6122_(r, g, b, a).m_5752_();
    }

    @Override
    public boolean m_5523_(CollabsingNeutronStar entity, Frustum frustum,
                                double camX, double camY, double camZ) {
        // Always rendered, never culled.
        return true;
    }

    @Override
    public ResourceLocation m_5478_(CollabsingNeutronStar entity) {
        return DUMMY;
    }
}
