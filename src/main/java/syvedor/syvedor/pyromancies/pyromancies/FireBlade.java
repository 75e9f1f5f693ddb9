/*
 * Gives the caster the FIRE_BLADE mob effect on cast, choosing its duration and amplifier from the
 * enhanced flag. It then issues a sound and, when the level is a ServerLevel, sends flame
 * particles around the caster. Cast returns early when level.m_5776_() is true, so the effect,
 * sound and particles all come from the other branch only.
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

public class FireBlade extends PyromancyBase {

    private static final int NORMAL_DURATION   = 600;  // 30 seconds
    private static final int ENHANCED_DURATION = 1200; // 60 seconds

    @Override
    public int getCooldown() {
        return 40;
    } // 2 seconds

    @Override
    public PyrmancyTexture getTextureForPyromancy() {
        return PyrmancyTexture.NONE;
    }

    @Override
    public boolean isLordPyromancy() {
        return false;
    }

    @Override
    public PyromancyType getPyromancyType() {
        return PyromancyType.NORMAL;
    }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack stack, boolean enhanced) {
        if (level.m_5776_()) return;

        // Enhanced casts last 1200 ticks instead of 600, so the effect runs twice as long as well
        // as being one level stronger.
        int duration = enhanced ? ENHANCED_DURATION : NORMAL_DURATION;
        int amplifier = enhanced ? 1 : 0; // Fire Blade II on enhanced

        entity.m_7292_(new MobEffectInstance(Effect_Registery.FIRE_BLADE.get(), duration, amplifier));

        level.m_6263_(null,
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_11705_,
                SoundSource.PLAYERS, 0.8f, 1.3f);

        // Fire ignition particles
        if (level instanceof ServerLevel serverLevel) {
            // The burst is centred 0.6 times entity.m_20206_() above the caster's y, with 20
            // particles spread 0.4 on each axis and a speed value of 0.02.
            serverLevel.m_8767_(ParticleTypes.f_123744_,
                    entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.6, entity.m_20189_(),
                    20, 0.4, 0.4, 0.4, 0.02);
        }
    }
}
