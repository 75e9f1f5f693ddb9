/*
 * Drives a drifting grey ash flake. The constructor seeds velocity from the spawn arguments and
 * picks a random size, grey shade and sway phase. Each tick adds a small sine/cosine sway before
 * the parent tick runs. Once f_107218_ is set or the squared speed falls below STOPPED_SPEED_SQR,
 * the flake counts settled ticks, zeroes its velocity, lowers f_107230_ and removes itself after
 * FADE_TICKS. Any renewed motion resets the count and restores f_107230_ to 1.
 */
package syvedor.syvedor.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public class AshParticle extends TextureSheetParticle {
    /**
     * Number of settled ticks spent fading; f_107230_ drops by 1/40 per settled tick.
     */
    private static final int FADE_TICKS = 40;
    /**
     * Compared against the squared speed, so no square root is needed; 1.0E-5 corresponds to a
     * speed of about 0.0032 per tick.
     */
    private static final double STOPPED_SPEED_SQR = 1.0E-5;
    private final SpriteSet sprites;
    /**
     * Consecutive ticks at rest; zero means the flake is still moving and still gets the sway.
     */
    private int settledTicks = 0;
    /**
     * Random phase from 0 to about 2π radians, so flakes spawned together do not sway in step.
     */
    private final float swayOffset;

    protected AshParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_107226_ = 0.015F;
        this.f_172258_ = 0.96F;
        this.f_107219_ = true;
        this.f_107225_ = 600;
        // Random value from 0.06 up to 0.11.
        this.f_107663_ = 0.06F + this.f_107223_.m_188501_() * 0.05F;
        this.swayOffset = this.f_107223_.m_188501_() * 6.28F;

        // The same value on all three channels gives a grey between 0.25 and 0.5.
        float shade = 0.25F + this.f_107223_.m_188501_() * 0.25F;
        this.m_107253_(shade, shade, shade);

        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        // Sway is skipped while settled, so a resting flake keeps its zeroed velocity.
        if (this.settledTicks == 0) {
            // Sine on x and cosine on z of the same phase trace a circle, adding at most 0.0015
            // per tick on each axis.
            this.f_107215_ += Mth.m_14031_((this.f_107224_ + this.swayOffset) * 0.2F) * 0.0015D;
            this.f_107217_ += Mth.m_14089_((this.f_107224_ + this.swayOffset) * 0.2F) * 0.0015D;
        }

        // Runs after the sway so this tick's nudge is part of the motion the parent applies.
        super.m_5989_();

        if (!this.f_107220_) {
            boolean stopped = this.f_107218_ || (this.f_107215_ * this.f_107215_ + this.f_107216_ * this.f_107216_ + this.f_107217_ * this.f_107217_) < STOPPED_SPEED_SQR;
            if (stopped) {
                this.settledTicks++;
                this.f_107215_ = 0.0D;
                this.f_107216_ = 0.0D;
                this.f_107217_ = 0.0D;
                // Example: after 10 settled ticks f_107230_ is 1 - 10/40 = 0.75; at 40 it reaches
                // 0 and the flake is removed.
                this.f_107230_ = 1.0F - (this.settledTicks / (float) FADE_TICKS);
                if (this.settledTicks >= FADE_TICKS) {
                    this.m_107274_();
                }
            } else {
                // Any movement restarts the fade from the beginning.
                this.settledTicks = 0;
                this.f_107230_ = 1.0F;
            }
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new AshParticle(level, x, y, z, xd, yd, zd, this.sprites);
        }
    }
}
