package syvedor.syvedor.particles.replenishparticle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * ReplenishParticle draws its own frame strip, so the sprite set is not used. The speeds are ignored:
 * the particle always rises at its own speed.
 */
public class ReplenishParticleProvider implements ParticleProvider<SimpleParticleType> {

    public ReplenishParticleProvider(SpriteSet sprites) {
    }

    @Override
    public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                            double xSpeed, double ySpeed, double zSpeed) {
        return new ReplenishParticle(level, x, y, z);
    }
}
