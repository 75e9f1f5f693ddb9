/*
 * A beneficial effect whose only behaviour is to spawn electricity particles at the bearer's hand
 * through GeoHandParticleUtil each time m_6742_ is called.
 */
package syvedor.syvedor.miracles.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.util.GeoHandParticleUtil;

public class Lightning_BladeEffect extends MobEffect {

    public Lightning_BladeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFF00);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Returns true for every duration and amplifier, with no throttling of its own.
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        GeoHandParticleUtil.spawnAtHand(entity,
                Particle_Registery.ELECTRICITY_PARTICLE.get(),
                0.25, 0.5f);

    }
}
