/*
 * Beneficial effect that emits electricity particles at the bearer's hand on every tick. It passes
 * the fixed values 0.25 and 0.5 whatever the amplifier.
 */
package syvedor.syvedor.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.util.GeoHandParticleUtil;

public class Lightning_BladeEffect extends MobEffect {

    public Lightning_BladeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFF00);
    }

    /**
     * Returning true for any duration lets m_6742_ run every tick.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) { return true; }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        GeoHandParticleUtil.spawnAtHand(entity, Particle_Registery.ELECTRICITY_PARTICLE.get(), 0.25, 0.5f);
    }
}
