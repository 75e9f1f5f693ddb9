package syvedor.syvedor.util;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/**
 * Shared particle spawner for body-centric effects.
 *
 * The particles spawn in a volume matching the calling entity's hitbox,
 * centred on its body.
 */
public final class BodyParticleUtil {

    private BodyParticleUtil() {}

    /**
     * Spawns {@code count} body-centric particles around the caster on the
     * server level, spread over the caster's width and height.
     *
     * <p>No-op when called on the client side.
     *
     * @param caster  the entity whose body the particles surround
     * @param type    the particle type
     * @param count   how many particles to spawn
     */
    public static void spawnOnBody(LivingEntity caster, ParticleOptions type, int count) {
        // Returns without spawning anything when the level is not a ServerLevel.
        if (!(caster.m_9236_() instanceof ServerLevel serverLevel)) return;

        final double width  = caster.m_20205_();
        final double height = caster.m_20206_();

        final double cx = caster.m_20185_();
        // The centre is raised to half the height, and the spreads are half the width and height.
        // For width 0.6 and height 1.8, particles centre 0.9 above the entity's Y with spreads
        // 0.3, 0.9 and 0.3.
        final double cy = caster.m_20186_() + height / 2.0;
        final double cz = caster.m_20189_();

        serverLevel.m_8767_(
                type,
                cx, cy, cz,
                count,
                width  / 2.0,
                height / 2.0,
                width  / 2.0,
                0.0
        );
    }

    /**
     * Overload with a probability gate — the particles spawn with {@code rate}
     * probability per call (e.g. rate=0.4f skips ~60% of calls).
     */
    public static void spawnOnBody(LivingEntity caster, ParticleOptions type, int count, float rate) {
        // A roll greater than rate skips the call, so a higher rate spawns more often.
        if (caster.m_217043_().m_188501_() > rate) return;
        spawnOnBody(caster, type, count);
    }
}
