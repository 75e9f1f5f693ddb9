/*
 * Behaves like the lightning blade effect but spawns void particles at the hand instead. On each
 * call it also prints a line to standard output showing the entity's m_6095_ and the level's
 * f_46443_ flag.
 */
package syvedor.syvedor.miracles.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.util.GeoHandParticleUtil;

public class VoidBladeEffect extends MobEffect {

    public VoidBladeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x4B0082);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Returns true for every duration and amplifier, with no throttling of its own.
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        System.out.println("[VoidBlade] tick on " + entity.m_6095_() + " client=" + entity.m_9236_().f_46443_);
        GeoHandParticleUtil.spawnAtHand(entity,
                Particle_Registery.VOID_PARTICLE.get(),
                0.25, 0.5f);
    }
}
