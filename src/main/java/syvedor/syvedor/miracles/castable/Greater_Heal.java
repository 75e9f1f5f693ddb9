/*
 * Heals the caster for a share of their maximum health after a short wait, with a swing, a sound
 * and a burst of heal particles at cast time. The heal percentage comes from the enhancer plus a
 * cast-level bonus and is handed to a delayed task, which checks the caster is still alive before
 * healing.
 */
package syvedor.syvedor.miracles.castable;

import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.eventsandhandler.DelayedTasks;
import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Particle_Registery;

public class Greater_Heal extends MiracleBase {
    @Override public int              getCooldown()             { return 60; }
    @Override public MiracleTarget    getTargetType()           { return MiracleTarget.SELF; }
    /**
     * One random source shared by every cast, used only for particle offsets.
     */
    private static final Random RANDOM = new Random();
    @Override public MiracleAnimation getAnimation()            { return MiracleAnimation.CROSSBOW; }
    @Override public MiracleType      getType()                 { return MiracleType.LIVING; }
    @Override public Texture          getTextureForTalisman()   { return Texture.NONE; }
    @Override public boolean          isLordMiracle()           { return false; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int castLevel) {
        // Server-only, since particles are sent through the server level and the delayed task must
        // run there.
        if (!(level instanceof ServerLevel serverLevel)) return;

        // visual + sound
        caster.m_21011_(InteractionHand.MAIN_HAND, true);
        level.m_5594_(null, caster.m_20183_(),
                SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 1.5f);

        // bonus for higher-level casters, capped by the scaling multiplier
        float bonus = Math.min((castLevel / 2f) * 0.05f, 0.5f * (float)getScalingMultiplier());

        // spawn some celestial flecks immediately
        for (int i = 0; i < 40; i++) {
            // Particles fall within 1.5 blocks horizontally and up to 1.2 blocks above the
            // caster's feet.
            double dx = (RANDOM.nextDouble() - 0.5) * 3.0;
            double dy = RANDOM.nextDouble() * 1.2;
            double dz = (RANDOM.nextDouble() - 0.5) * 3.0;
            serverLevel.m_8767_(
                    Particle_Registery.HEAL_PARTICLE.get(),
                    caster.m_20185_() + dx,
                    caster.m_20186_() + dy,
                    caster.m_20189_() + dz,
                    1, 0.0, 0.05, 0.0, 0.0
            );
        }

        // heal multiplier, higher when enhanced
        final float immediatePct = (enhancer == Talisman.Enhancer.LIVING_ENHANCING)
                ? 2.0f + bonus
                : 1.5f + bonus;

        // schedule the heal 10 ticks from now
        scheduleDelay(serverLevel, caster, 10, immediatePct);
    }

    /**
     * With max health 20 and castLevel 10 the bonus is 0.25, so an unenhanced cast heals 20 / 100
     * × 40 × 1.75 = 14 and an enhanced one 18; nothing is healed before this task runs.
     */
    private void scheduleDelay(ServerLevel level, LivingEntity caster, int wait, float immediatePct) {
        DelayedTasks.run(wait, () -> {
            // The caster may have died during the wait, and then no heal is applied.
            if (!caster.m_6084_()) return;

            // 40 % of max HP, scaled by the multiplier
            float delayedHeal = (caster.m_21233_() / 100f) * (40f * immediatePct);
            caster.m_5634_(delayedHeal);
        });
    }
}
