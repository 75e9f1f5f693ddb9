/*
 * A hand-particle effect whose color and particle type come from the constructor, so the same
 * class can be built with different looks. It spawns that particle at the bearer's hand on every
 * tick.
 */
package syvedor.syvedor.effects;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

import syvedor.syvedor.util.GeoHandParticleUtil;

public class FireBladeEffect extends MobEffect {

    private final SimpleParticleType particle;

    public FireBladeEffect(int color, SimpleParticleType particle) {
        super(MobEffectCategory.BENEFICIAL, color);
        this.particle = particle;
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) { return true; }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Amplifier 0 uses size 0.5, and amplifier 1 or higher uses 0.7.
        float size = amplifier >= 1 ? 0.7f : 0.5f;
        GeoHandParticleUtil.spawnAtHand(entity, particle, 0.25, size);
    }
}
