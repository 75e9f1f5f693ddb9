package syvedor.syvedor.enemies.solaris.knight;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.projectile.Arrow;

/**
 * Holds MOVE and LOOK while the knight has a target; each tick it follows the stance Knight chose,
 * chasing in melee or keeping distance in ranged.
 */
public class KnightCombatGoal extends Goal {

    private final Knight knight;
    private final double meleeSpeed;
    private final double retreatSpeed;
    private final int rangedAttackInterval;
    private final double preferredRangeSq;

    // Cooldown controls attack rate; pendingArrowTicks controls when the bow is actually released.
    private int rangedCooldown = 0;
    private int meleeCooldown  = 0;

    // Ticks between starting the ranged attack animation and spawning the arrow.
    private static final int ARROW_SPAWN_DELAY = 5;
    /**
     * -1 means no arrow is pending; otherwise the ticks left before it fires.
     */
    private int pendingArrowTicks = -1;
    private LivingEntity pendingTarget = null;

    public KnightCombatGoal(Knight knight, double meleeSpeed, double retreatSpeed,
                            int rangedAttackInterval, double preferredRange) {
        this.knight           = knight;
        this.meleeSpeed       = meleeSpeed;
        this.retreatSpeed     = retreatSpeed;
        this.rangedAttackInterval = rangedAttackInterval;
        this.preferredRangeSq = preferredRange * preferredRange;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return knight.m_5448_() != null;
    }

    @Override
    public boolean m_8045_() {
        return knight.m_5448_() != null;
    }

    @Override
    public void m_8041_() {
        // Reset so the next target starts with no cooldown and a scheduled arrow is dropped, not
        // fired later.
        this.rangedCooldown   = 0;
        this.meleeCooldown    = 0;
        this.pendingArrowTicks = -1;
        this.pendingTarget    = null;
        this.knight.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.knight.m_5448_();
        if (target == null) return;

        double distSq = this.knight.m_20280_(target);

        // Look at the target.
        this.knight.m_21563_().m_24960_(target, 30.0F, 30.0F);

        // Stance is decided in Knight's tick; this goal only follows isMelee.
        if (this.knight.isMelee()) {
            tickMelee(target, distSq);
        } else {
            tickRanged(target, distSq);
        }

        // Countdown to delayed arrow spawn (outside tickRanged so it runs every tick).
        tickPendingArrow();
    }

    // ── Melee ─────────────────────────────────────────────────────────────────

    private void tickMelee(LivingEntity target, double distSq) {
        this.knight.m_21573_().m_5624_(target, this.meleeSpeed);

        // Each cooldown counts down only while its stance is active, so switching stance pauses
        // the other one.
        if (this.meleeCooldown > 0) { this.meleeCooldown--; return; }

        // Example: both widths 0.6 gives (0.6*2)² + 0.6 = 1.44 + 0.6 = 2.04, about 1.43 blocks.
        double reachSq = this.knight.m_20205_() * 2.0F * this.knight.m_20205_() * 2.0F
                + target.m_20205_();
        if (distSq <= reachSq) {
            this.knight.m_7327_(target);
            // 20 melee ticks must pass before the next swing.
            this.meleeCooldown = 20;
            this.knight.triggerAnim("attack", Knight.ANIM_ATTACK_MELEE);
        }
    }

    // ── Ranged ────────────────────────────────────────────────────────────────

    private void tickRanged(LivingEntity target, double distSq) {
        // Retreat if too close; otherwise hold position.
        if (distSq < this.preferredRangeSq) {
            // The target's offset is mirrored through the knight: knight at x=0, target at x=3
            // gives fleeX = -3. Y stays the knight's own.
            double fleeX = this.knight.m_20185_() - (target.m_20185_() - this.knight.m_20185_());
            double fleeZ = this.knight.m_20189_() - (target.m_20189_() - this.knight.m_20189_());
            this.knight.m_21573_().m_26519_(fleeX, this.knight.m_20186_(), fleeZ, this.retreatSpeed);
        } else {
            // Beyond preferred range the knight stands still; it never closes in while ranged.
            this.knight.m_21573_().m_26573_();
        }

        if (this.rangedCooldown > 0) {
            this.rangedCooldown--;
            return;
        }

        // Only start a new shot if no arrow is already pending and we can see the target.
        if (this.pendingArrowTicks >= 0 || !this.knight.m_142582_(target)) return;

        // Play the aim animation and schedule the arrow after a short delay.
        this.knight.triggerAnim("attack", Knight.ANIM_ATTACK_RANGED);
        this.pendingTarget     = target;
        this.pendingArrowTicks = ARROW_SPAWN_DELAY;
        // The cooldown starts with the animation, so shots begin 25 ticks apart.
        this.rangedCooldown    = this.rangedAttackInterval;
    }

    /**
     * Called every tick. Counts down the delay so the arrow leaves the bow
     * during the aim animation, then clears the pending state.
     */
    private void tickPendingArrow() {
        if (this.pendingArrowTicks < 0) return;
        this.pendingArrowTicks--;
        // Fires on the 5th call after scheduling; this runs every tick, so a shot scheduled before
        // a switch to melee still fires.
        if (this.pendingArrowTicks == 0) {
            // A null or dead target cancels the shot, but the pending state is still cleared.
            if (this.pendingTarget != null && this.pendingTarget.m_6084_()) {
                fireArrow(this.pendingTarget);
            }
            this.pendingArrowTicks = -1;
            this.pendingTarget     = null;
        }
    }

    private void fireArrow(LivingEntity target) {
        Arrow arrow = new Arrow(this.knight.m_9236_(), this.knight);

        double dx = target.m_20185_() - this.knight.m_20185_();
        double dz = target.m_20189_() - this.knight.m_20189_();
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        // Lead the target: predict where it will be after the arrow's flight time.
        double travelTime = horizontalDist / 1.6;
        double predictedX = target.m_20185_() + target.m_20184_().f_82479_ * travelTime;
        double predictedZ = target.m_20189_() + target.m_20184_().f_82481_ * travelTime;

        // Recompute with the predicted position.
        dx = predictedX - this.knight.m_20185_();
        dz = predictedZ - this.knight.m_20189_();
        horizontalDist = Math.sqrt(dx * dx + dz * dz);

        double dy = target.m_20227_(0.3333) - arrow.m_20186_();
        // Adds 0.2 upward per horizontal block to arc the shot: at 10 blocks, dy grows by 2.0.
        arrow.m_6686_(dx, dy + horizontalDist * 0.2, dz, 1.6F, 2.0F);
        this.knight.m_9236_().m_7967_(arrow);
        this.knight.m_5496_(SoundEvents.f_11687_, 1.0F, 1.0F);
    }
}
