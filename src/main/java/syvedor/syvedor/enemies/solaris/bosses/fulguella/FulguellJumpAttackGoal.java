/*
 * Gates on a cooldown, the boss not already attacking and a live target whose horizontal distance
 * lies within the squared range bounds. m_8056_ sets JUMP_AT_TARGET and paths toward the target.
 * m_8037_ re-paths and tests for contact, and one impact sets landed, which makes m_8045_ end the
 * goal. m_8041_ then restarts the cooldown and clears the attack state.
 */
package syvedor.syvedor.enemies.solaris.bosses.fulguella;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;

import syvedor.syvedor.enemies.Faction;
import syvedor.syvedor.enemies.FactionEntity;

/**
 * Jump attack goal for Fulguell.
 * Rushes the target when it is within the horizontal activation range and
 * deals area damage with knockback on contact.
 */
public class FulguellJumpAttackGoal  extends Goal {

    private static final boolean DEBUG = true;

    // ── Fields ────────────────────────────────────────────────────────────────
    private final Fulguell mob;
    /**
     * Kept squared so m_8036_ needs no square root; Fulguell's 4 and 12 become 16 and 144.
     */
    private final double minActivationRangeSq;
    private final double maxActivationRangeSq;
    /**
     * Copied into cooldownTimer on every m_8041_.
     */
    private final int    cooldownTicks;
    private final double moveSpeed;
    private final double impactRadius;
    private final double knockbackStrength;

    /**
     * Decremented only by m_8036_ calls that it rejects. It starts at 0, so the first check can
     * pass.
     */
    private int     cooldownTimer;
    /**
     * Set after the impact or when the target is lost; m_8045_ returns false once it is true.
     */
    private boolean landed;
    /**
     * Caps the rush at 100 m_8037_ calls before the impact is forced wherever the boss stands.
     */
    private int     safetyTimer;

    // ── Constructor ───────────────────────────────────────────────────────────
    public FulguellJumpAttackGoal(Fulguell mob,
                                  double minActivationRange,
                                  double maxActivationRange,
                                  int cooldownTicks,
                                  double moveSpeed,
                                  double impactRadius,
                                  double knockbackStrength) {
        this.mob                   = mob;
        this.minActivationRangeSq  = minActivationRange * minActivationRange;
        this.maxActivationRangeSq  = maxActivationRange * maxActivationRange;
        this.cooldownTicks         = cooldownTicks;
        this.moveSpeed             = moveSpeed;
        this.impactRadius          = impactRadius;
        this.knockbackStrength     = knockbackStrength;
        // Claims MOVE and LOOK so goals needing those flags cannot run at the same time.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    // -------------------------------------------------------------------------
    // canUse — cooldown check, target valid, target within activation range (horizontal)
    // -------------------------------------------------------------------------

    @Override
    public boolean m_8036_() {
        // With cooldownTicks at 100, the next 100 checks after a stop are rejected while counting
        // 100 down to 0, and the 101st can proceed.
        if (cooldownTimer > 0) {
            cooldownTimer--;
            return false;
        }

        if (mob.isAttacking()) return false;

        LivingEntity target = mob.m_5448_();
        if (target == null) return false;

        if (!target.m_6084_()) return false;

        // Measure range without the Y axis — a target standing at any height
        // directly below/above is still a valid jump target.
        double dx = target.m_20185_() - mob.m_20185_();
        double dz = target.m_20189_() - mob.m_20189_();
        double horizontalDistSq = dx * dx + dz * dz;
        // A target 3 blocks along x and 4 along z gives 25, which lies inside 16 to 144 and
        // activates.
        return horizontalDistSq >= minActivationRangeSq && horizontalDistSq <= maxActivationRangeSq;
    }

    // -------------------------------------------------------------------------
    // canContinueToUse
    // -------------------------------------------------------------------------

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        // Range and cooldown are not rechecked, so a started rush continues until landing or
        // target loss.
        return !landed && target != null && target.m_6084_();
    }

    // -------------------------------------------------------------------------
    // start
    // -------------------------------------------------------------------------

    @Override
    public void m_8056_() {
        // Reset on each start because the same goal instance is reused across activations.
        landed = false;
        mob.setAttackState(Fulguell.AttackState.JUMP_AT_TARGET);

        LivingEntity target = mob.m_5448_();
        if (target != null) {
            mob.m_21573_().m_5624_(target, moveSpeed);
        }
        safetyTimer = 100;
    }

    // -------------------------------------------------------------------------
    // stop
    // -------------------------------------------------------------------------

    @Override
    public void m_8041_() {
        // The cooldown begins counting only from here, after the rush has ended.
        cooldownTimer = cooldownTicks;
        mob.clearAttackState();
        mob.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() { return true; }

    // -------------------------------------------------------------------------
    // tick — rush target, then call doImpact on contact or when the safety timer runs out
    // -------------------------------------------------------------------------

    @Override
    public void m_8037_() {
        if (landed) return;

        LivingEntity target = mob.m_5448_();
        // Losing the target counts as landing without an impact, so the goal ends without dealing
        // damage.
        if (target == null) { landed = true; return; }

        mob.m_21563_().m_24960_(target, 30f, 30f);

        // Re-path toward the target once the current path is done
        if (mob.m_21573_().m_26571_()) {
            // Re-issuing the path once the current one is done keeps the boss chasing a target
            // that moves.
            mob.m_21573_().m_5624_(target, moveSpeed);
        }

        // Contact reach: twice Fulguell's width plus the target's width
        double reach = mob.m_20205_() * 2.0 + target.m_20205_();
        // For example, widths 1.0 and 0.6 give a reach of 2.6, and m_20280_ is compared with 6.76.
        if (mob.m_20280_(target) <= reach * reach) { doImpact(); landed = true; return; }

        // Pre-decrement from 100 means the 100th call without contact reaches 0 and forces the
        // impact.
        if (--safetyTimer <= 0) { doImpact(); landed = true; }
    }

    // -------------------------------------------------------------------------
    // doImpact
    // -------------------------------------------------------------------------

    private void doImpact() {
        mob.m_9236_().m_5594_(null, mob.m_20183_(), SoundEvents.f_11908_, SoundSource.HOSTILE, 1.5f, 0.9f);
        // The particle is only sent through a ServerLevel; on any other level that step is
        // skipped.
        if (mob.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123813_, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), 1, 0, 0, 0, 0);
        }

        // The mob's bounding box grown by impactRadius on every side, so the hit zone scales with
        // the boss's own size.
        AABB impactArea = mob.m_20191_().m_82400_(impactRadius);
        // Hits every living entity in the box except the boss itself, dead entities and SOLARIS
        // faction members.
        List<LivingEntity> hit = mob.m_9236_().m_6443_(
                LivingEntity.class, impactArea,
                candidate -> candidate != mob
                        && candidate.m_6084_()
                        && !(candidate instanceof FactionEntity fm && fm.getFaction() == Faction.SOLARIS));

        for (LivingEntity target : hit) {
            // Damage is read from the attribute at impact time, so after phase 2 it is 24 instead
            // of 20.
            target.m_6469_(mob.m_269291_().m_269333_(mob), (float) mob.m_21133_(Attributes.f_22281_));
            // The offset is recomputed per target, so each is pushed along its own horizontal line
            // from the boss's position.
            double dx = target.m_20185_() - mob.m_20185_();
            double dz = target.m_20189_() - mob.m_20189_();
            target.m_147240_((double) knockbackStrength, (double) -dx, (double) -dz);
        }
    }
}
