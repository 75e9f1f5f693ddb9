/*
 * Beneficial effect that spawns void particles over the bearer's body on each tick by passing 5 to
 * spawnOnBody. It deals no damage and does not depend on the amplifier.
 */
package syvedor.syvedor.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.util.BodyParticleUtil;

public class void_embrace_effect extends MobEffect {
    public void_embrace_effect() {
        super(MobEffectCategory.BENEFICIAL, 0x1A0A2E);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        BodyParticleUtil.spawnOnBody(entity, Particle_Registery.VOID_PARTICLE.get(), 5);
    }

    /**
     * Returns true for every duration, which lets m_6742_ fire on each tick.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
