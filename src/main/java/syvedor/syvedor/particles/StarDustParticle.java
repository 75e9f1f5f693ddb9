/*
 * Spawns a spinning speck that grows, then holds still and fades. During the first MOVE_TICKS
 * ticks it keeps its launch velocity and spins with a decaying random speed. For the next
 * FADE_TICKS ticks its velocity is cleared while f_107230_ drops toward zero. Render size is
 * recomputed per frame, growing from a tenth to full size over the move phase. The sprite is set
 * through m_108339_ with the stored set.
 */
package syvedor.syvedor.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.Nullable;

public class StarDustParticle extends TextureSheetParticle {
    private static final int MOVE_TICKS = 10;
    private static final int FADE_TICKS = 20;
    /**
     * The spin per tick is drawn from -0.35 to +0.35 radians.
     */
    private static final float MAX_SPIN = 0.35F;

    private final SpriteSet sprites;
    private final float spin;

    protected StarDustParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;

        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        // Total lifetime of 30 ticks: 10 moving, then 20 fading.
        this.f_107225_ = MOVE_TICKS + FADE_TICKS;
        this.f_172258_ = 1.0F;
        this.f_107226_ = 0.0F;
        this.f_107219_ = false;
        this.f_107663_ = 0.5F;
        // Random start angle in [0, 2π); f_107204_ starts equal to it.
        this.f_107231_ = this.f_107223_.m_188501_() * ((float) Math.PI * 2F);
        this.f_107204_ = this.f_107231_;
        this.spin = (this.f_107223_.m_188501_() * 2.0F - 1.0F) * MAX_SPIN;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        // The previous angle is saved before the spin step changes the current one.
        this.f_107204_ = this.f_107231_;

        if (this.f_107224_ < MOVE_TICKS) {
            // Spin tapers linearly: full at age 0, half at age 5, a tenth at age 9.
            float spinScale = 1.0F - this.f_107224_ / (float) MOVE_TICKS;
            this.f_107231_ += this.spin * spinScale;
        } else {
            // Cleared on every tick of the fade phase, so the speck stays in place.
            this.f_107215_ = 0.0D;
            this.f_107216_ = 0.0D;
            this.f_107217_ = 0.0D;
            // Example: at age 15 this gives 1 - 5/20 = 0.75; at age 29 it gives 0.05.
            this.f_107230_ = 1.0F - (this.f_107224_ - MOVE_TICKS) / (float) FADE_TICKS;
        }

        super.m_5989_();
    }

    @Override
    public float m_5902_(float partialTicks) {
        // partialTicks smooths growth between ticks, and t is capped at 1 from age 10 on. Example:
        // age 4 with partial 0.5 gives t = 0.45 and size 0.5·(0.1 + 0.405) = 0.2525.
        float t = Math.min((this.f_107224_ + partialTicks) / (float) MOVE_TICKS, 1.0F);
        return this.f_107663_ * (0.1F + 0.9F * t);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    protected int m_6355_(float partialTick) {
        // A constant returned for every frame, so the light at the particle's position is never
        // sampled.
        return 0xF000F0;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Nullable
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new StarDustParticle(level, x, y, z, xd, yd, zd, this.sprites);
        }
    }
}
