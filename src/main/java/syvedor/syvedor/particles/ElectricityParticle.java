/*
 * Client-side spark particle. The provider builds one per spawn request and gives it a random
 * sprite from its set. The constructor fixes a short lifetime and an exact velocity, and each tick
 * lowers the alpha according to the age.
 */
package syvedor.syvedor.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Short spark that keeps the speed it is given and flickers out within a few ticks.
 */
public class ElectricityParticle extends TextureSheetParticle {

    protected ElectricityParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        // Overwrites the velocity the base constructor set, so the spark moves with exactly the
        // speed passed in.
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
        // The random part is 0 to 3, so the lifetime is 4 to 7 ticks.
        this.f_107225_ = 4 + this.f_107223_.m_188503_(4);
        this.f_107663_ = 0.08f;
        // Physics is off, so the spark passes through blocks.
        this.f_107219_ = false;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Fades out linearly over its lifetime.
        this.f_107230_ = Math.max(0.0f, 1.0f - ((float) this.f_107224_ / (float) this.f_107225_));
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
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            ElectricityParticle p = new ElectricityParticle(level, x, y, z, xSpeed, ySpeed, zSpeed);
            p.m_108335_(sprites);
            return p;
        }
    }
}
