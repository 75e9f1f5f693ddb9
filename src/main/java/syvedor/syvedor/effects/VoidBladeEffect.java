/*
 * Beneficial effect that emits void particles at the bearer's hand every tick. The amplifier is
 * ignored, so the values 0.25 and 0.5 stay fixed at any level.
 */
package syvedor.syvedor.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.util.GeoHandParticleUtil;

public class VoidBladeEffect extends MobEffect {

    public VoidBladeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x4B0082);
    }

    /**
     * True for any duration, so the hand particles never skip a tick.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) { return true; }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        GeoHandParticleUtil.spawnAtHand(entity, Particle_Registery.VOID_PARTICLE.get(), 0.25, 0.5f);
    }
}
