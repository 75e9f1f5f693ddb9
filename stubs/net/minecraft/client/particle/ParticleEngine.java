// Stand-in for Minecraft's ParticleEngine: only what syvedor calls; not the real game.
package net.minecraft.client.particle;
import net.minecraft.core.particles.ParticleOptions;
public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }
}
