/*
 * Makes a slowly rising red-blue particle that fades over a random lifetime. The constructor
 * scales the spawn speeds down, adds a fixed upward push, and picks a random size, colour and
 * right-angle rotation. Its own tick ages the particle and removes it at the lifetime. Otherwise
 * it lowers f_107230_ with age, moves it and damps the velocity by 2% per tick. The Provider picks
 * a sprite after construction.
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

public class VoidParticle extends TextureSheetParticle {

    protected VoidParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z);

        // Speeds are scaled by 0.01, so a speed of 1 becomes 0.01 per tick; y also gets a base
        // 0.02, so the particle rises even with zero speed.
        this.f_107215_ = xSpeed * 0.01D;
        this.f_107216_ = 0.02D + ySpeed * 0.01D;
        this.f_107217_ = zSpeed * 0.01D;
        this.f_107663_ = 0.1F + this.f_107223_.m_188501_() * 0.1F;
        // Lifetime of 40 to 59 ticks.
        this.f_107225_ = 40 + this.f_107223_.m_188503_(20);
        // Red 0.4–0.5, green 0, blue 0.5–0.7.
        this.f_107227_ = 0.4F + this.f_107223_.m_188501_() * 0.1F;
        this.f_107228_ = 0.0F;
        this.f_107229_ = 0.5F + this.f_107223_.m_188501_() * 0.2F;
        this.f_107219_ = false;
        this.f_107226_ = 0.0F;

        int rotationStep = this.f_107223_.m_188503_(4); // 0, 1, 2, 3
        // The rotation is one of 0, 90, 180 or 270 degrees, and f_107204_ is given the same value.
        float angleRadians = (float) Math.toRadians(rotationStep * 90);

        this.f_107231_ = angleRadians;
        this.f_107204_ = angleRadians;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // The post-increment checks the old age; with lifetime 40 the particle updates on ages
        // 0–39 and is removed on the next tick.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
        } else {
            // Example: lifetime 50 and incremented age 25 give 0.5; the clamp keeps the ratio
            // within 0 to 1.
            this.f_107230_ = 1.0F - Mth.m_14036_((float) this.f_107224_ / (float) this.f_107225_, 0.0F, 1.0F);
            this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
            // Damping happens after the move, so velocity is 0.98^n of its start, about 0.45 after
            // 40 ticks.
            this.f_107215_ *= 0.98D;
            this.f_107216_ *= 0.98D;
            this.f_107217_ *= 0.98D;
            // The rotation never changes, so this only keeps the two angle fields equal.
            this.f_107204_ = this.f_107231_;
        }
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            VoidParticle particle = new VoidParticle(level, x, y, z, xSpeed, ySpeed, zSpeed);
            particle.m_108335_(sprites);
            return particle;
        }
    }
}
