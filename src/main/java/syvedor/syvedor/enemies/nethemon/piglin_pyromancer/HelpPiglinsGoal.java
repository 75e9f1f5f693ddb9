/*
 * Gives the mob a target when a living piglin nearby was recently hit by something other than a
 * piglin or the mob itself. Players for which m_7500_ or m_5833_ holds are also passed over.
 * m_8036_ stores the attacker it finds, and m_8056_ passes it to m_6710_.
 */
package syvedor.syvedor.enemies.nethemon.piglin_pyromancer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class HelpPiglinsGoal extends TargetGoal {
    private static final double HELP_RADIUS = 16.0;
    private static final int RECENT_TICKS = 100;
    @Nullable private LivingEntity attacker;
    private int checkDelay = 0;

    public HelpPiglinsGoal(Mob mob) {
        super(mob, false);
    }

    @Override
    public boolean m_8036_() {
        if (this.f_26135_.m_5448_() != null) return false;
        // The scan runs once every 10 calls; the first call drops the counter to -1 and scans at
        // once. The counter does not move while the mob already has a target.
        if (--checkDelay > 0) return false;
        checkDelay = 10;

        AABB box = this.f_26135_.m_20191_().m_82377_(HELP_RADIUS, 6.0, HELP_RADIUS);
        for (AbstractPiglin piglin : this.f_26135_.m_9236_().m_6443_(
                AbstractPiglin.class, box,
                other -> other != this.f_26135_ && other.m_6084_())) {

            LivingEntity hitBy = piglin.m_21188_();
            if (hitBy == null || !hitBy.m_6084_() || hitBy == this.f_26135_) continue;
            // Skips hits that are too old: f_19797_ 150 minus m_21213_ 40 gives 110, which exceeds
            // 100.
            if (piglin.f_19797_ - piglin.m_21213_() > RECENT_TICKS) continue;
            if (hitBy instanceof AbstractPiglin) continue;
            if (hitBy instanceof Player player && (player.m_7500_() || player.m_5833_())) continue;
            if (!this.f_26135_.m_6779_(hitBy)) continue;

            // The first matching piglin in the returned list decides the target.
            this.attacker = hitBy;
            return true;
        }
        return false;
    }

    @Override public void m_8056_() { this.f_26135_.m_6710_(this.attacker); super.m_8056_(); }
}
