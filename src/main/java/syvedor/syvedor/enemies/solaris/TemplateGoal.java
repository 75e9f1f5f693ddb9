/*
 * Runs a single windup-then-strike attack for a BoneAmalgamation once its living target comes
 * within the configured range. Starting stops navigation and arms windupTimer. Each later call
 * faces the target and counts down, and when the timer is empty the goal strikes once and sets
 * hasAttacked, which ends it. Ending arms cooldownTimer, which m_8036_ counts down one check at a
 * time.
 */
package syvedor.syvedor.enemies.solaris;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

import syvedor.syvedor.enemies.solaris.bosses.skeletal_amalgation.BoneAmalgamation;

public class TemplateGoal extends Goal {

    private final BoneAmalgamation mob;
    /**
     * Stored squared so it compares directly with m_20280_: a range of 4 becomes 16.
     */
    private final double   activationRangeSq;
    private final int      windupTicks;
    private final int      cooldownTicks;
    private final String   animationName;

    private int  windupTimer;
    private int  cooldownTimer;
    private boolean hasAttacked;

    public TemplateGoal(BoneAmalgamation mob, double activationRange,
                        int windupTicks, int cooldownTicks, String animationName) {
        this.mob              = mob;
        this.activationRangeSq = activationRange * activationRange;
        this.windupTicks      = windupTicks;
        this.cooldownTicks    = cooldownTicks;
        this.animationName    = animationName;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (cooldownTimer > 0) { cooldownTimer--; return false; }
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        return mob.m_20280_(target) <= activationRangeSq;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_() && !hasAttacked;
    }

    @Override
    public void m_8056_() {
        windupTimer = windupTicks;
        hasAttacked = false;
        mob.m_21573_().m_26573_(); // stop pathfinding during windup
    }

    @Override
    public void m_8041_() {
        cooldownTimer = cooldownTicks;
        windupTimer   = 0;
        hasAttacked   = false;
    }

    @Override
    public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;

        // always face target
        mob.m_21563_().m_24960_(target, 30f, 30f);

        // During the windup, the first windupTicks calls after the start only count down; with
        // windupTicks 10, the strike comes on the 11th call.
        if (windupTimer > 0) {
            windupTimer--;
            return;
        }

        if (!hasAttacked) {
            doAttack(target);
            hasAttacked = true;
        }
    }

    private void doAttack(LivingEntity target) {
        // Strike reach is twice the mob's m_20205_ plus the target's, squared before comparing:
        // values of 1.5 and 0.6 give 3.6, which squares to 12.96. Knockback uses only the
        // horizontal offset between the two, negated, at strength 0.6.
        double range = mob.m_20205_() * 2.0 + target.m_20205_();
        if (mob.m_20280_(target) <= range * range) {
            target.m_6469_(mob.m_269291_().m_269333_(mob),
                    (float) mob.m_21133_(Attributes.f_22281_));

            // knockback
            double kx = target.m_20185_() - mob.m_20185_();
            double kz = target.m_20189_() - mob.m_20189_();
            target.m_147240_(0.6, -kx, -kz);
        }
    }
}
