/*
 * Makes a short-lived stationary flare that spins, fades and shrinks. The constructor zeroes the
 * velocity and uses the given speeds only to set the starting f_107231_ angle. Each tick, after
 * the parent tick, lowers f_107230_ with age, scales f_107663_ down and advances the angle by a
 * random per-particle speed. The Provider picks a sprite after construction because the
 * constructor does not receive the sprite set.
 */
package syvedor.syvedor.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class Corona_Particle extends TextureSheetParticle {

    /**
     * Converted to radians each tick before being added to f_107231_.
     */
    private float spinSpeed; // degrees per tick

    protected Corona_Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);

        this.f_107225_ = 15;    // lifetime in ticks (~0.75 sec)
        this.f_107663_ = 0.05f;   // small base size
        this.f_107230_ = 1.0f;    // start fully visible
        this.f_107227_ = 0.9f; // cyan-ish tint
        this.f_107228_ = 0.95f;
        this.f_107229_ = 1.0f;



        // Velocity is zeroed here, so the speed arguments only decide the starting angle below.
        this.f_107215_ = 0;
        this.f_107216_ = 0;
        this.f_107217_ = 0;

        // atan2(x, z) gives the spawn direction's angle in radians; for example, x=1 and z=0 gives
        // π/2. f_107204_ is copied so the two start equal.
        this.f_107231_ = (float) Math.atan2(xSpeed, zSpeed);
        this.f_107204_ = this.f_107231_;
        this.spinSpeed = (float) (Math.random() * 5.0 + 2.0); // rotate 2°–7° per tick
    }

    @Override
    public void m_5989_() {
        super.m_5989_();

        // Fade out linearly over lifetime
        this.f_107230_ = 1.0f - ((float) this.f_107224_ / (float) this.f_107225_);
        // The clamp keeps the value from going negative if age passes the lifetime; for example,
        // at age 6 of 15 the line above gives 0.6.
        this.f_107230_ = Math.max(0.0f, this.f_107230_);

        // Slowly shrink
        this.f_107663_ *= 0.92f;

        // The angle is saved before it advances, so the pair holds the last and current angle for
        // this tick.
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += (float) Math.toRadians(this.spinSpeed);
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
            Corona_Particle p = new Corona_Particle(level, x, y, z, xSpeed, ySpeed, zSpeed);
            p.m_108335_(sprites); // pick a sprite from the set
            return p;
        }
    }
}
