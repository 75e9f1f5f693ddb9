/*
 * On the server, puts the SOUL_FIRE_BLADE effect on the caster itself, lasting longer and with a
 * higher level when enhanced. It then plays a sound and shows a burst of soul-fire particles
 * around the caster's upper body, and no other entity is affected.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Effect_Registery;

public class SoulFireBlade extends PyromancyBase {

    /**
     * Durations are in ticks at 20 per second: 600 for the plain cast and 1200 when enhanced.
     */
    private static final int NORMAL_DURATION   = 20 * 30;  // 30 seconds
    private static final int ENHANCED_DURATION = 20 * 60;  // 60 seconds

    @Override
    public int getCooldown() { return 40; }

    @Override
    public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }

    @Override
    public boolean isLordPyromancy() { return false; }

    @Override
    public PyromancyType getPyromancyType() { return PyromancyType.SOUL; }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack pyromancy, boolean isEnhanced) {
        // Returning on the client means the effect is added once, by the server.
        if (level.m_5776_()) return;

        int duration  = isEnhanced ? ENHANCED_DURATION : NORMAL_DURATION;
        int amplifier = isEnhanced ? 1 : 0; // Level II on enhanced

        entity.m_7292_(new MobEffectInstance(
                Effect_Registery.SOUL_FIRE_BLADE.get(),
                duration,
                amplifier
        ));

        // Sound
        level.m_6263_(null,
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_11705_,
                SoundSource.PLAYERS,
                0.8f,
                1.3f);

        // Particles — soul flames around the caster
        if (level instanceof ServerLevel sl) {
            // Twenty particles are scattered within 0.4 blocks on each axis around a point at 60%
            // of the caster's height.
            sl.m_8767_(ParticleTypes.f_123745_,
                    entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.6, entity.m_20189_(),
                    20, 0.4, 0.4, 0.4, 0.02);
        }
    }

}
