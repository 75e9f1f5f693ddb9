/*
 * Client-side particle that rises vertically through a six-frame horizontal sprite strip and fades
 * out during the final third of its life. The constructor sets upward-only motion and a 24-tick
 * limit in f_107225_. On each m_5989_ call the old position is saved, y is stepped, the frame
 * counter advances and alpha in f_107230_ is recomputed. m_5744_ interpolates between the saved
 * and current positions, selects the current frame's UV slice and writes one camera-facing quad,
 * while REPLENISH_RENDER_TYPE sets up and restores blend, depth and texture state around that
 * drawing.
 */
package syvedor.syvedor.particles.replenishparticle;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ReplenishParticle extends Particle {
    // --- Constants ---
    private static final ResourceLocation TEXTURE = new ResourceLocation("syvedor", "textures/particle/replenish_particle.png");
    // The texture has 6 frames, arranged horizontally
    private static final int FRAME_COUNT = 6;
    /**
     * One frame is a sixth of the texture width, about 0.1667 in U; frame 4 covers u 0.667 to
     * 0.833.
     */
    private static final float FRAME_WIDTH = 1.0f / FRAME_COUNT;
    /**
     * Evaluated once at class initialisation, so all ReplenishParticles in a run share one upward
     * step chosen from [0, 0.1) blocks per tick.
     */
    private static final float RISE_SPEED = (float) (Math.random()*10/100);

    /**
     * Full quad edge in blocks; m_5744_ uses half of it for the corner offsets.
     */
    private static final float PARTICLE_SIZE = 0.5f;  // Size in world units

    // --- Animation fields ---
    private int currentFrame = 0;
    /**
     * Ticks shown on the current frame so far; cleared whenever it reaches frameDuration.
     */
    private int frameTimer = 0;
    private final int frameDuration;
    private final float particleSize;

    // --- LAYER RENDER TYPE: Uses DefaultVertexFormat.PARTICLE ---
    static final ParticleRenderType REPLENISH_RENDER_TYPE = new ParticleRenderType() {
        // Sets state before these quads are written; it holds until m_6294_ undoes it.
        @Override
        public void m_6505_(BufferBuilder builder, TextureManager textureManager) {
            // With depth writes disabled, overlapping translucent quads do not mask each other;
            // m_6294_ re-enables them.
            RenderSystem.depthMask(false);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // Slot 0 gets TEXTURE, so every UV written in m_5744_ refers to this replenish strip.
            RenderSystem.setShaderTexture(0, TEXTURE);
            // QUADS mode turns each run of four vertices into one quad, matching the four vertices
            // m_5744_ writes.
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_); // PARTICLE format
        }
        @Override
        public void m_6294_(Tesselator tesselator) {
            // Drawing comes before the state reset, so the quads are drawn blended and without
            // depth writes.
            tesselator.m_85914_();
            RenderSystem.depthMask(true);
            RenderSystem.disableBlend();
        }
        @Override
        public String toString() {
            return "replenish_particle";
        }
    };

    /**
     * Only the y velocity is set, to RISE_SPEED, and f_107225_ becomes 6 times 4 = 24 ticks,
     * enough for four ticks on each frame.
     */
    protected ReplenishParticle(ClientLevel world, double x, double y, double z) {
        super(world, x, y, z);
        super.f_107215_ = 0.0;
        super.f_107216_ = RISE_SPEED;
        super.f_107217_ = 0.0;
        this.frameDuration = 4;
        super.f_107225_ = FRAME_COUNT * frameDuration;
        this.particleSize = PARTICLE_SIZE;
        super.f_107226_ = 0.0f;
        super.f_172258_ = 1.0f;
        super.f_107230_ = 1.0f;
        super.f_107219_ = false;
    }

    @Override
    public void m_5989_() { // tick()
        // Saving the pre-step position lets m_5744_ blend between ticks instead of snapping once
        // per tick.
        super.f_107209_ = super.f_107212_;
        super.f_107210_ = super.f_107213_;
        super.f_107211_ = super.f_107214_;
        // Only y advances; the base tick is never called, so x and z keep their spawn values.
        super.f_107213_ += super.f_107216_;

        super.f_107224_++;
        // Once age reaches 24 the particle is removed and the tick returns, skipping frame and
        // alpha updates.
        if (super.f_107224_ >= super.f_107225_) {
            m_107274_();
            return;
        }

        frameTimer++;
        // The frame steps up at ages 4, 8, 12, 16 and 20, reaching frame 5; at age 24 the lifetime
        // check above runs first, keeping currentFrame between 0 and 5.
        if (frameTimer >= frameDuration) {
            frameTimer = 0;
            currentFrame++;
            if (currentFrame >= FRAME_COUNT) {
                m_107274_();
                return;
            }
        }
        float lifeRatio = (float) super.f_107224_ / super.f_107225_;
        // Alpha is 1 up to 66 percent of the life and then drops linearly to 0: age 18 gives ratio
        // 0.75 and alpha about 0.74, age 22 gives 0.917 and about 0.25.
        super.f_107230_ = lifeRatio > 0.66f ? 1.0f - ((lifeRatio - 0.66f) / 0.34f) : 1.0f;
    }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks) {
        // Position on each axis is blended by partialTicks and made camera-relative by subtracting
        // the camera position; previous x 10.0, current 10.0 and any partialTicks leave x at 10.0
        // since x never moves.
        float xd = (float)(super.f_107209_ + (super.f_107212_ - super.f_107209_) * partialTicks - camera.m_90583_().f_82479_);
        float yd = (float)(super.f_107210_ + (super.f_107213_ - super.f_107210_) * partialTicks - camera.m_90583_().f_82480_);
        float zd = (float)(super.f_107211_ + (super.f_107214_ - super.f_107211_) * partialTicks - camera.m_90583_().f_82481_);

        // --- UV coordinates from 6-frame horizontal texture! ---
        float u0 = currentFrame * FRAME_WIDTH;
        // For frame 1, u0 is 0.1667 and u1 is 0.333; v spans 0 to 1 because the strip is one row
        // tall.
        float u1 = u0 + FRAME_WIDTH;
        float v0 = 0.0f;
        float v1 = 1.0f;

        // A copy of the camera rotation turns the corner offsets so the quad faces the viewer.
        Quaternionf rotation = new Quaternionf(camera.m_253121_());
        // Half-edge of 0.25 puts the corners at plus or minus 0.25, a 0.5-wide quad.
        float size = particleSize * 0.5f;

        Vector3f[] offsets = {
                new Vector3f(-size, -size, 0.0f),
                new Vector3f(-size, size, 0.0f),
                new Vector3f(size, size, 0.0f),
                new Vector3f(size, -size, 0.0f)
        };
        for (int i = 0; i < 4; i++) {
            // transform rotates the Vector3f in place and returns that same vector.
            offsets[i] = rotation.transform(offsets[i]);
        }

        // One light value at this partial tick is used for all four corners.
        int light = super.m_6355_(partialTicks);

        // --- Render with proper brightness for particles ---
        buffer.m_5483_(xd + offsets[0].x(), yd + offsets[0].y(), zd + offsets[0].z()).m_7421_(u0, v1).m_85950_(super.f_107227_, super.f_107228_, super.f_107229_, super.f_107230_).m_85969_(light).m_5752_();
        // Corner order is bottom-left, top-left, top-right, bottom-right, with v0 on the top pair
        // so the frame is upright; every vertex uses the colour fields and the alpha from m_5989_.
        buffer.m_5483_(xd + offsets[1].x(), yd + offsets[1].y(), zd + offsets[1].z()).m_7421_(u0, v0).m_85950_(super.f_107227_, super.f_107228_, super.f_107229_, super.f_107230_).m_85969_(light).m_5752_();
        buffer.m_5483_(xd + offsets[2].x(), yd + offsets[2].y(), zd + offsets[2].z()).m_7421_(u1, v0).m_85950_(super.f_107227_, super.f_107228_, super.f_107229_, super.f_107230_).m_85969_(light).m_5752_();
        buffer.m_5483_(xd + offsets[3].x(), yd + offsets[3].y(), zd + offsets[3].z()).m_7421_(u1, v1).m_85950_(super.f_107227_, super.f_107228_, super.f_107229_, super.f_107230_).m_85969_(light).m_5752_();
    }


    @Override
    public ParticleRenderType m_7556_() { // getRenderType()
        // Returning REPLENISH_RENDER_TYPE binds this particle to the replenish texture and the
        // blend and depth setup above.
        return REPLENISH_RENDER_TYPE;
    }
}
