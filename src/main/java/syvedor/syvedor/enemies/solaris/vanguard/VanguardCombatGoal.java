/*
 * Drives the Vanguard's fight from one tick method, m_8037_, which takes the target from
 * vanguard.m_5448_() each call and then decides the shield state, spacing and attack. Past
 * ENGAGE_RANGE it drops the shield cycle, raises the shield and paths toward the target. Within
 * range it advances the cycle held on VanguardEntity and lowers the shield only in the down phase.
 * A swing is a windup followed by a strike and then a cooldown, and any tick that fails the attack
 * conditions cancels a windup in progress. Stopping the goal resets the cycle and leaves the
 * shield raised.
 */
package syvedor.syvedor.enemies.solaris.vanguard;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Custom melee goal for the Vanguard.
 * The knight closes to attack range and swings only when the shield is down.
 */
public class VanguardCombatGoal extends Goal {
    private final VanguardEntity vanguard;
    private final double speedModifier;
    /**
     * Written again by every m_8037_ call, so maintainSpacing and progressAttack use the target of
     * the current tick.
     */
    private LivingEntity target;

    /**
     * Compared against the real distance, while ATTACK_RANGE_SQR is compared against the squared
     * one.
     */
    private static final double ENGAGE_RANGE = 15.0D;
    private static final double MIN_DISTANCE = 1.0D;
    private static final double ATTACK_RANGE = 3.0D;
    private static final double ATTACK_RANGE_SQR = ATTACK_RANGE * ATTACK_RANGE;
    private static final int WINDUP_TICKS = 10; // animation windup
    private static final int ATTACK_COOLDOWN_TICKS = 20;

    private boolean isWindingUp = false;
    private int windupTicksLeft = 0;
    private int attackCooldown = 0;

    public VanguardCombatGoal(VanguardEntity vanguard, double speedModifier) {
        this.vanguard = vanguard;
        this.speedModifier = speedModifier;
        // Registers the MOVE and LOOK flags for this goal.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // m_8036_ and m_8045_ apply the same test: a non-null target for which m_6084_ holds.
        LivingEntity potentialTarget = vanguard.m_5448_();
        return potentialTarget != null && potentialTarget.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity currentTarget = vanguard.m_5448_();
        return currentTarget != null && currentTarget.m_6084_();
    }

    @Override
    public void m_8056_() {
        this.target = vanguard.m_5448_();
        isWindingUp = false;
        windupTicksLeft = 0;
        // A zero cooldown lets the first swing begin as soon as the down phase and the range allow
        // it.
        attackCooldown = 0;
    }

    @Override
    public void m_8041_() {
        this.target = null;
        isWindingUp = false;
        // Resetting the cycle means the next engagement begins again with a full shield-up phase.
        vanguard.resetShieldCycle();
        vanguard.raiseShield();
        vanguard.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        this.target = vanguard.m_5448_();
        if (target == null) return;

        vanguard.m_21563_().m_24960_(target, 30.0F, 30.0F);

        double distSqr = vanguard.m_20280_(target);
        double dist = Math.sqrt(distSqr);

        if (dist > ENGAGE_RANGE) {
            vanguard.resetShieldCycle();
            cancelWindup();
            vanguard.raiseShield();
            // Returns here, so the cooldown does not count down while the target is beyond 15
            // blocks.
            vanguard.m_21573_().m_5624_(target, speedModifier);
            return;
        }

        vanguard.tickShieldCycle();
        boolean downPhase = vanguard.isInShieldDownPhase();

        if (downPhase) {
            vanguard.lowerShield();
        } else {
            vanguard.raiseShield();
            // A raised shield cuts off any windup, so a strike only lands in the down phase.
            cancelWindup();
        }

        // Maintain spacing
        maintainSpacing(dist);

        // Tick cooldown
        if (attackCooldown > 0) attackCooldown--;

        boolean inAttackRange = distSqr <= ATTACK_RANGE_SQR;

        if (downPhase && inAttackRange && attackCooldown <= 0) {
            progressAttack();
        } else if (isWindingUp) {
            cancelWindup();
        }
    }

    private void progressAttack() {
        // The first qualifying tick only arms the windup and starts the animation. The strike
        // comes after ten more qualifying ticks, on the eleventh in a row.
        if (!isWindingUp) {
            isWindingUp = true;
            windupTicksLeft = WINDUP_TICKS;
            vanguard.triggerAttackAnimation();
            return;
        }

        windupTicksLeft--;
        if (windupTicksLeft <= 0) {
            vanguard.m_7327_(target);
            attackCooldown = ATTACK_COOLDOWN_TICKS;
            isWindingUp = false;
        }
    }

    private void cancelWindup() {
        isWindingUp = false;
        windupTicksLeft = 0;
    }

    private void maintainSpacing(double dist) {
        if (dist < MIN_DISTANCE) {
            // The offset points from the target toward the Vanguard, which is the direction to
            // retreat in.
            Vec3 away = vanguard.m_20182_().m_82546_(target.m_20182_());
            // An offset whose squared length is below 0.0001 gives no usable direction, so a
            // horizontal one is built from two m_188500_ draws, each shifted by -0.5.
            if (away.m_82556_() < 0.0001) {
                away = new Vec3(
                        vanguard.m_217043_().m_188500_() - 0.5,
                        0,
                        vanguard.m_217043_().m_188500_() - 0.5
                );
            }
            // For dist 0.4 the factor is 1.0 - 0.4 + 0.5 = 1.1, which is meant to leave the
            // Vanguard about half a block past MIN_DISTANCE.
            away = away.m_82541_().m_82490_(MIN_DISTANCE - dist + 0.5);
            Vec3 retreatPos = vanguard.m_20182_().m_82549_(away);
            vanguard.m_21573_().m_26519_(retreatPos.f_82479_, retreatPos.f_82480_,
                    retreatPos.f_82481_, speedModifier);
        } else if (dist > ATTACK_RANGE) {
            vanguard.m_21573_().m_5624_(target, speedModifier);
        } else {
            // Between 1 and 3 blocks it stands its ground and calls m_26573_ rather than moving.
            vanguard.m_21573_().m_26573_();
        }
    }
}
