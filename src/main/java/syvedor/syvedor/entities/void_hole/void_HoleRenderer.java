/*
 * Client renderer that draws the hole as an opaque black sphere of radius 0.5, built from
 * latitude-longitude quads. It also spawns swirl particles straight into the client level on every
 * render call. render pushes the pose, builds the sphere, pops it, then spawns particles, then
 * defers to the base renderer. The texture location is also reported as the entity's texture.
 */
package syvedor.syvedor.entities.void_hole;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class void_HoleRenderer extends EntityRenderer<void_Hole> {

    private static final ResourceLocation WHITE =
            new ResourceLocation("syvedor", "textures/entity/void_hole/white.png");

    /**
     * 16 stacks by 24 slices gives 384 quads, or 1536 vertices per render call.
     */
    private static final int   STACKS = 16;
    private static final int   SLICES = 24;
    private static final float RADIUS = 0.5f;

    private static final int PARTICLES_PER_FRAME = 4;

    public void_HoleRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // No shadow is drawn beneath the hole.
        this.f_114477_ = 0.0f;
    }

    @Override
    public void m_7392_(void_Hole entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {


        float time = (entity.f_19797_ + partialTick) * 0.05f;

        poseStack.m_85836_();
        renderSphere(poseStack, bufferSource, time);
        poseStack.m_85849_();

        spawnSwirlParticles(entity);

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    private void renderSphere(PoseStack poseStack, MultiBufferSource bufferSource, float time) {
        VertexConsumer vc = bufferSource.m_6299_(RenderType.m_110452_(WHITE));
        // The matrices are taken before the inner push, so that push and pop do not change what
        // the vertices use.
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f nor = poseStack.m_85850_().m_252943_();

        poseStack.m_85836_();

        for (int stack = 0; stack < STACKS; stack++) {
            // Phi runs from 0 to pi: y is cos(phi) times RADIUS and the ring radius is sin(phi)
            // times RADIUS, so stack 0 starts at the top pole, y = 0.5 with ring radius 0.
            float phi0 = (float)(Math.PI * stack       / STACKS);
            float phi1 = (float)(Math.PI * (stack + 1) / STACKS);

            float y0 = Mth.m_14089_(phi0) * RADIUS;
            float y1 = Mth.m_14089_(phi1) * RADIUS;
            float r0 = Mth.m_14031_(phi0) * RADIUS;
            float r1 = Mth.m_14031_(phi1) * RADIUS;

            for (int slice = 0; slice < SLICES; slice++) {
                float theta0 = (float)(2.0 * Math.PI * slice       / SLICES);
                float theta1 = (float)(2.0 * Math.PI * (slice + 1) / SLICES);

                float x00 = Mth.m_14089_(theta0)*r0, z00 = Mth.m_14031_(theta0)*r0;
                float x10 = Mth.m_14089_(theta1)*r0, z10 = Mth.m_14031_(theta1)*r0;
                float x01 = Mth.m_14089_(theta0)*r1, z01 = Mth.m_14031_(theta0)*r1;
                float x11 = Mth.m_14089_(theta1)*r1, z11 = Mth.m_14031_(theta1)*r1;

                // Each normal is the position divided by RADIUS, a unit vector pointing outward;
                // both vertices on a ring share its y component.
                float nx00=x00/RADIUS, ny0=y0/RADIUS, nz00=z00/RADIUS;
                float nx10=x10/RADIUS,                nz10=z10/RADIUS;
                float nx01=x01/RADIUS, ny1=y1/RADIUS, nz01=z01/RADIUS;
                float nx11=x11/RADIUS,                nz11=z11/RADIUS;

                // U wraps the texture once around and V once from pole to pole.
                float u0 = (float) slice / SLICES;
                float u1 = (float)(slice + 1) / SLICES;
                float v0 = (float) stack / STACKS;
                float v1 = (float)(stack + 1) / STACKS;

                // Black and fully opaque at every vertex, whatever the texture holds.
                int r = 0, g = 0, b = 0, alpha = 255;

                // Each quad's four vertices go around the patch in a fixed order; reordering them
                // changes the winding the quad is drawn with.
                vc.m_252986_(mat, x00, y0, z00).m_6122_(r, g, b, alpha)
                        .m_7421_(u0, v0).m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880).m_252939_(nor, nx00, ny0, nz00).m_5752_();

                vc.m_252986_(mat, x10, y0, z10).m_6122_(r, g, b, alpha)
                        .m_7421_(u1, v0).m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880).m_252939_(nor, nx10, ny0, nz10).m_5752_();

                vc.m_252986_(mat, x11, y1, z11).m_6122_(r, g, b, alpha)
                        .m_7421_(u1, v1).m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880).m_252939_(nor, nx11, ny1, nz11).m_5752_();

                vc.m_252986_(mat, x01, y1, z01).m_6122_(r, g, b, alpha)
                        .m_7421_(u0, v1).m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880).m_252939_(nor, nx01, ny1, nz01).m_5752_();
            }
        }

        poseStack.m_85849_();
    }

    private void spawnSwirlParticles(void_Hole entity) {
        // Does nothing outside a client level; because it runs per render call, the particle rate
        // follows the frame rate.
        if (!entity.m_9236_().m_5776_()) return;
        ClientLevel level = (ClientLevel) entity.m_9236_();

        for (int i = 0; i < PARTICLES_PER_FRAME; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            // The ring here spans 1.0 to 2.5 blocks, wider than the server's 0.6 to 2.1.
            double spawnR = 1.0 + level.f_46441_.m_188500_() * 1.5;

            double sx = entity.m_20185_() + Math.cos(angle) * spawnR;
            double sy = entity.m_20186_() + (level.f_46441_.m_188500_() - 0.5D) * 0.5D;
            double sz = entity.m_20189_() + Math.sin(angle) * spawnR;

            double dx = entity.m_20185_() - sx;
            double dz = entity.m_20189_() - sz;
            double len = Math.sqrt(dx * dx + dz * dz);
            if (len > 0.01) { dx /= len; dz /= len; }

            double inSpeed = 0.04 + level.f_46441_.m_188500_() * 0.04;
            // Same swirl as on the server: an inward unit direction plus a half-speed
            // perpendicular, with vertical drift toward centre height.
            level.m_7106_(ParticleTypes.f_123760_,
                    sx, sy, sz,
                    dx * inSpeed + dz * inSpeed * 0.5D,
                    (entity.m_20186_() - sy) * 0.04D,
                    dz * inSpeed + (-dx) * inSpeed * 0.5D
            );
            // Matching outward burst from 0.5 blocks along the same angle, with an upward
            // component.
            double bx = entity.m_20185_() + Math.cos(angle) * 0.5D;
            double by = entity.m_20186_() + (level.f_46441_.m_188500_() - 0.5D) * 0.5D;
            double bz = entity.m_20189_() + Math.sin(angle) * 0.5D;
            double outSpeed = 0.05 + level.f_46441_.m_188500_() * 0.1;

            double outX = Math.cos(angle) * outSpeed;
            double outY = 0.05 + level.f_46441_.m_188500_() * 0.08;
            double outZ = Math.sin(angle) * outSpeed;

            level.m_7106_(ParticleTypes.f_123760_, bx, by, bz, outX, outY, outZ);
        }
    }

    @Override
    public ResourceLocation m_5478_(void_Hole e) {
        return WHITE;
    }
}
