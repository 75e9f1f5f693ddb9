/*
 * Moves a small dark particle on a randomized circle above its spawn point instead of using
 * velocity. The constructor records the spawn point as the orbit centre and picks random angles,
 * radius, speed and height. Each tick copies f_107212_–f_107214_ into f_107209_–f_107211_, ages
 * the particle and removes it once the 6-tick lifetime is used. Otherwise it steps the angles with
 * jitter and sets the position absolutely from them. The Provider assigns a sprite after
 * construction.
 */
package syvedor.syvedor.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class Gnaw_Particle extends TextureSheetParticle {

    /**
     * Orbit centre, set only in the constructor.
     */
    private double centerX;
    private double centerY;
    private double centerZ;
    /**
     * Horizontal angle in radians; grows by orbitSpeed each tick and can jump by up to ±0.25 at
     * random.
     */
    private double orbitAngle;
    private final double orbitRadius;
    private final double orbitSpeed;
    private final double orbitHeight;
    /**
     * Drives the sine wobble on height; advances 0.05 to 0.08 radians per tick.
     */
    private double verticalAngle;

    protected Gnaw_Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        // The speed arguments are not passed on, so motion comes only from the orbit.
        super(level, x, y, z, 0, 0, 0);

        // Center of orbit is initial spawn position
        this.centerX = x;
        this.centerY = y;
        this.centerZ = z;

        // Randomize starting angles
        this.orbitAngle = Math.random() * 2 * Math.PI;
        this.verticalAngle = Math.random() * 2 * Math.PI;
        // Radius 0.5–0.8, angular speed 0.08–0.13 radians per tick, height 0.3–1.1 above the
        // centre.
        this.orbitRadius = 0.5 + Math.random() * 0.3;
        this.orbitSpeed = 0.08 + Math.random() * 0.05;
        this.orbitHeight = 0.3 + Math.random() * 0.8;

        // With 6 moving ticks at 0.08–0.13 radians each, a particle sweeps roughly 0.5 to 0.8
        // radians of its orbit plus any random jumps.
        this.f_107225_ = 6;
        this.f_107663_ = 0.08f;
        this.f_107230_ = 1.0f;
        this.f_107227_ = 0.1f; // dark particle
        this.f_107228_ = 0.15f;
        this.f_107229_ = 0.05f;

        // Velocity stays zero; the tick sets the position directly.
        this.f_107215_ = 0;
        this.f_107216_ = 0;
        this.f_107217_ = 0;
    }

    @Override
    public void m_5989_() {
        // Saved before the position changes, so the two sets of fields differ by exactly this
        // tick's step.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // Post-increment compares the old age: ages 0 through 5 move, and the call that sees age 6
        // removes the particle and returns without moving it.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        // Update orbit angle
        this.orbitAngle += this.orbitSpeed;
        this.verticalAngle += 0.05 + Math.random() * 0.03; // erratic vertical movement

        // Add slight randomness to orbit direction
        double verticalWobble = Math.sin(this.verticalAngle) * 0.1;
        if (Math.random() < 0.05) { // 5% chance to change direction
            // Shift is between -0.25 and +0.25 radians.
            this.orbitAngle += (Math.random() - 0.5) * 0.5;
        }

        // Calculate new position based on orbit
        this.f_107212_ = this.centerX + Math.cos(orbitAngle) * this.orbitRadius;
        this.f_107213_ = this.centerY + this.orbitHeight + verticalWobble;
        this.f_107214_ = this.centerZ + Math.sin(orbitAngle) * this.orbitRadius;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            Gnaw_Particle p = new Gnaw_Particle(level, x, y, z, xSpeed, ySpeed, zSpeed);
            p.m_108335_(sprites);
            return p;
        }
    }
}
