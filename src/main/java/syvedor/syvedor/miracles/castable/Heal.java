/*
 * Heals a target for a share of its maximum health after a 10-tick wait, with a swing and sound
 * from the caster and heal particles around the target. cast uses the caster as the target, while
 * castOn lets any living entity be healed through the same steps.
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

public class Heal extends MiracleBase {

    private static final Random RANDOM = new Random();

    @Override
    public int getCooldown() {
        return 30;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.SELF;
    }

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
    public void cast(LivingEntity caster, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int castLevel) {
        // Self-cast is castOn with the caster as both healer and target.
        castOn(caster, caster, level, talisman, enhancer, castLevel); // self‑heal
    }

    /* General targeted cast */
    public void castOn(LivingEntity caster, LivingEntity target,
                       Level level, ItemStack talisman,
                       Talisman.Enhancer enhancer, int castLevel) {

        // Does nothing on the client.
        if (!(level instanceof ServerLevel serverLevel)) return;

        caster.m_21011_(InteractionHand.MAIN_HAND, true);

        level.m_5594_(null, caster.m_20183_(),
                SoundEvents.f_11736_,
                SoundSource.PLAYERS, 1.0F, 1.5F);

        // Works out to castLevel × 0.025, capped at half the scaling multiplier: castLevel 10
        // gives 0.25, and with a multiplier of 1 the cap of 0.5 is hit at castLevel 20.
        float bonus = Math.min((castLevel / 2f) * 0.05f, 0.5f * (float)getScalingMultiplier());

        // celestial flecks
        for (int i = 0; i < 40; i++) {
            double dx = (RANDOM.nextDouble() - 0.5) * 3.0;
            double dy = RANDOM.nextDouble() * 1.2;
            double dz = (RANDOM.nextDouble() - 0.5) * 3.0;
            // Particles centre on the target, not the caster.
            serverLevel.m_8767_(
                    Particle_Registery.HEAL_PARTICLE.get(),
                    target.m_20185_() + dx, target.m_20186_() + dy, target.m_20189_() + dz,
                    1, 0.0, 0.05, 0.0, 0.0);
        }

        // heal multiplier, scaled by enhancer
        float pct = (enhancer == Talisman.Enhancer.LIVING_ENHANCING)
                ? 1.5f + bonus
                : 1.0f + bonus;

        // The wait is fixed at 10 ticks, and the target, not the caster, is what the delayed task
        // heals.
        scheduleDelay(serverLevel, target,10, pct);
    }

    private void scheduleDelay(ServerLevel world, LivingEntity target,
                               int ticks, float heal) {

        DelayedTasks.run(ticks, () -> {
            // Checked when the task runs, so a target that died in the meantime is not healed.
            if (target.m_6084_()) {
                // With max health 20 and an unenhanced multiplier of 1.25, this heals 0.2 × 18.75
                // = 3.75.
                float delayedHeal = (target.m_21233_() / 100f) * (15f * heal); // 15 % of max HP per multiplier
                target.m_5634_(delayedHeal);
            }
        });
    }
}
