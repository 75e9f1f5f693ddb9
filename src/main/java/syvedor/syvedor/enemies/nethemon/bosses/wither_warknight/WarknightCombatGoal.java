/*
 * Moves the boss toward, away from or in place relative to its current target, and asks it to
 * attack in one of two stances, melee or ranged. Each m_8037_ call may first switch the stance,
 * which the mob's mode-switch cooldown can hold back, and then acts on whatever stance is stored
 * in the mob's synced data. Path requests are throttled by the shared repathTimer, which only
 * counts down in branches that move the mob. The goal only requests attacks; the mob checks
 * cooldowns and schedules the delayed hit or arrow, and m_8041_ puts shield, attack flag and
 * pending attacks back to rest.
 */
package syvedor.syvedor.enemies.nethemon.bosses.wither_warknight;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class WarknightCombatGoal extends Goal {

    private final WitherWarknight mob;
    /**
     * Counts down in each moving branch, and a new path is only requested when it reaches zero or
     * below. Both stances share it, so after a switch the remaining count carries over. Starting
     * at 0 makes the first moving call path at once.
     */
    private int repathTimer = 0;

    public WarknightCombatGoal(WitherWarknight mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = mob.m_5448_();
        // A null target, or one for which m_6084_() is false, keeps the goal from starting.
        return t != null && t.m_6084_();
    }

    /**
     * Continuation uses the same test, so the goal ends as soon as the target is gone.
     */
    @Override public boolean m_8045_() { return m_8036_(); }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8041_() {
        mob.setShieldUp(true);
        mob.setAttacking(false);
        mob.cancelPendingAttacks();
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;

        double distSqr = mob.m_20280_(target);
        double dist    = Math.sqrt(distSqr);
        boolean canSee = mob.m_21574_().m_148306_(target);

        mob.m_21563_().m_24960_(target, 60f, 60f);

        // ── embedded mode decision ────────────────────────────────────────────
        WitherWarknight.CombatMode current = mob.getCombatMode();
        // Stance choice by distance: at 4.0 or less MELEE is chosen. Between 4.0 and 22.0 RANGED
        // is chosen, but only if the target is visible. Beyond 22.0, or when the target is unseen,
        // the current stance is kept. Each switch blocks further switches for 30 ticks. For
        // example, at dist 10 with sight while in MELEE, the mob switches to RANGED.
        if (mob.canSwitchMode()) {
            if (dist <= mob.getMeleeRange() && current != WitherWarknight.CombatMode.MELEE) {
                mob.setCombatMode(WitherWarknight.CombatMode.MELEE);
                mob.setModeSwitchCooldown();
            } else if (dist > mob.getMeleeRange()
                    && dist <= mob.getRangedMaxRange()
                    && canSee
                    && current != WitherWarknight.CombatMode.RANGED) {
                mob.setCombatMode(WitherWarknight.CombatMode.RANGED);
                mob.setModeSwitchCooldown();
            }
        }

        // ── act on current mode ───────────────────────────────────────────────
        switch (mob.getCombatMode()) {

            case MELEE -> {
                if (dist > mob.getMeleeRange()) {
                    // close the gap
                    if (--repathTimer <= 0) {
                        // Re-paths toward the target at speed factor 1.0 at most once every 10
                        // calls while out of melee range.
                        repathTimer = 10;
                        mob.m_21573_().m_5624_(target, 1.0);
                    }
                } else {
                    // in range — stop and attack
                    mob.m_21573_().m_26573_();

                    // performMeleeAttack checks meleeCd again itself, so this test only skips a
                    // call that would return early.
                    if (mob.isMeleeReady()) {
                        mob.performMeleeAttack(target);
                    }
                }
            }

            case RANGED -> {
                // Distance bands: closer than 8 retreats, farther than 22 × 0.7 = 15.4 closes in,
                // and from 8 to 15.4 it holds position.
                if (dist < mob.getKeepDistance()) {
                    // back away to keep distance
                    Vec3 away = mob.m_20182_()
                            .m_82546_(target.m_20182_())
                            .m_82541_();

                    Vec3 retreat = mob.m_20182_().m_82549_(away.m_82490_(6.0));

                    // The retreat point is rebuilt on every call but only sent to navigation when
                    // the timer runs out. The mob therefore heads for a point computed up to 8
                    // calls earlier, at speed factor 1.05.
                    if (--repathTimer <= 0) {
                        repathTimer = 8;
                        mob.m_21573_().m_26519_(
                                retreat.f_82479_,
                                retreat.f_82480_,
                                retreat.f_82481_,
                                1.05);
                    }

                } else if (dist > mob.getRangedMaxRange() * 0.7) {
                    // close in a bit so we stay in comfortable shooting range
                    if (--repathTimer <= 0) {
                        repathTimer = 10;
                        mob.m_21573_().m_5624_(target, 1.0);
                    }

                } else {
                    // sweet spot — hold position
                    mob.m_21573_().m_26573_();
                }

                // Shooting does not depend on the movement branch. The mob can fire while
                // retreating, advancing or holding, whenever the target is visible and arrowCd has
                // run out.
                if (canSee && mob.isArrowReady()) {
                    mob.performRangedAttack(target);
                }
            }
        }
    }
}
