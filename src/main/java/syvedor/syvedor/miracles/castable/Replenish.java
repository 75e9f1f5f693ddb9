/*
 * Gives the caster a status effect, a burst of particles and a sound. cast swings the main hand on
 * whichever side runs it, but it applies the effect, particles and sound only when the level is a
 * ServerLevel. LIVING_ENHANCING raises the amplifier from 1 to 2, while the 600-tick duration
 * stays fixed.
 */
package syvedor.syvedor.miracles.castable;

import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Particle_Registery;

public class Replenish extends MiracleBase {


    @Override
    public int getCooldown() {
        return 30;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.SELF;
    }

    /**
     * One generator for particle offsets, shared by all casts.
     */
    private static final Random RANDOM = new Random();

    @Override
    public MiracleAnimation getAnimation() {
        return MiracleAnimation.CROSSBOW;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.LIVING;
    }

    @Override
    public Texture getTextureForTalisman() {
        return Texture.NONE;
    }

    @Override
    public boolean isLordMiracle() {
        return false;
    }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack stack, Talisman.Enhancer enhancer, int xp) {
        boolean isMajicEnhanced = enhancer == Talisman.Enhancer.LIVING_ENHANCING;
        // Runs before the server check, so the hand swing happens on client and server alike.
        caster.m_21011_(InteractionHand.MAIN_HAND,true);
        int duration = 600; // 30 seconds
        int amplifier = isMajicEnhanced ? 2 : 1;

        if (level instanceof ServerLevel serverLevel) {
            // The effect is applied only here, inside the ServerLevel branch.
            caster.m_7292_(new MobEffectInstance(MobEffects.f_19605_, duration, amplifier, false, false, true));

            // Spawn particles around the caster
            for (int i = 0; i < 40; i++) {
                // x and z offsets fall in [-1.5, 1.5) and y in [0, 1.2), so the 40 particles fill
                // a box three blocks wide from the caster's feet to just above.
                double offsetX = (RANDOM.nextDouble() - 0.5) * 3.0; // Spread around caster
                double offsetY = RANDOM.nextDouble() * 1.2;
                double offsetZ = (RANDOM.nextDouble() - 0.5) * 3.0;

                // Each call sends a single particle with a small 0.05 vertical spread and zero
                // speed, so the random offsets above do all the placement.
                serverLevel.m_8767_(
                        Particle_Registery.REPLENISH_PARTICLE.get(),
                        caster.m_20185_() + offsetX,
                        caster.m_20186_() + offsetY,
                        caster.m_20189_() + offsetZ,
                        1, // Count
                        0, 0.05, 0, // Position spread
                        0.0      // Speed value
                );
            }

            // The sound plays at the caster's block position, with pitch 1.5 raising it above its
            // normal pitch.
            level.m_5594_(null, caster.m_20183_(), SoundEvents.f_11737_, SoundSource.PLAYERS, 1.0F, 1.5F);
        }
    }
}
