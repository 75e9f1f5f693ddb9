/*
 * Runs the High Solar Priest's first-phase combat as an AI goal while phase two has not begun and
 * the target is in range. On each tick it looks at the target, counts down its cooldowns, and
 * either starts a weighted-random attack or hands the target to m_21573_().m_5624_. Starting an
 * attack calls beginAttack and sets a windup countdown. The attack's effect is applied only when
 * that countdown reaches zero, except the backstep's leap, which is applied at once.
 */
package syvedor.syvedor.enemies.solaris.bosses.hight_solar_priest;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.disk.WhiteCoronaProjectile;

public class SolarPriestPhaseOne extends Goal {

    protected final HighSolarPriest mob;
    protected final double speedModifier;
    protected final double damageMultiplier;
    protected final int cooldown;
    protected final double range;

    protected LivingEntity target;

    // --- Attack constants ---
    private static final double MELEE_RANGE       = 3.0;
    private static final double BACKSTEP_RANGE    = 5.0;
    /**
     * Counted in calls to m_8037_, so this 200, like the 400 of DISK_COOLDOWN_TICKS, only runs
     * down while this goal is active.
     */
    private static final int    BACKSTEP_COOLDOWN_TICKS = 200;

    private int backstepCooldownTicks = 0;

    private static final float BACKSTEP_HEALTH_THRESHOLD = 0.5f;

    // --- Attack weights ---
    private static final int WEIGHT_SMASH    = 50;
    /**
     * Weights are relative, not percentages: with SMASH, HEAL and BACKSTEP all eligible the total
     * is 90, and SMASH wins 50 rolls in 90.
     */
    private static final int WEIGHT_HEAL     = 20;
    private static final int WEIGHT_BACKSTEP = 20;
    private static final int WEIGHT_DISK     = 15;

    // --- Disk constants ---
    private static final float DISK_SPEED               = 2.0f;
    private static final int   DISK_TRAVEL_TICKS        = 20;
    private static final float DISK_DAMAGE              = 15.0f;
    private static final float DISK_ENHANCED_CHANCE     = 0.10f;
    private static final float DISK_ENHANCED_SPREAD_DEGREES = 15.0f;
    private static final int   DISK_COOLDOWN_TICKS      = 40*10;

    private int diskCooldownTicks = 0;
    // --- Action scheduling ---
    private HighSolarPriest.AttackAnimation pendingAction = null;
    /**
     * A value of -1 means no windup is running. Any value of 0 or more blocks new choices and
     * movement in m_8037_.
     */
    private int pendingActionTicks = -1;
    private int actionCooldownTicks = 0;

    private record WeightedAction(HighSolarPriest.AttackAnimation anim, int weight) {}

    public SolarPriestPhaseOne(HighSolarPriest mob, double speedModifier,
                               double damageMultiplier, int cooldown, double range) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.damageMultiplier = damageMultiplier;
        this.cooldown = cooldown;
        this.range = range;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return !mob.isPhaseTwo()
                && !mob.isAnimationLocked()
                && target != null
                && target.m_6084_()
                && mob.m_20280_(target) <= range * range;
    }

    @Override
    public boolean m_8045_() {
        // While the animation lock holds, the goal stays active as long as it has a target, even
        // out of range or in phase two, so a windup already under way is not cut off.
        if (mob.isAnimationLocked()) {
            return target != null;
        }
        return !mob.isPhaseTwo()
                && target != null
                && target.m_6084_()
                && mob.m_20280_(target) <= range * range;
    }

    @Override
    public void m_8056_() {
        target = mob.m_5448_();
        pendingAction = null;
        pendingActionTicks = -1;
    }

    @Override
    public void m_8041_() {
        // Clearing the pending action means a windup that is interrupted never resolves, although
        // its cooldowns stay set.
        target = null;
        pendingAction = null;
        pendingActionTicks = -1;
        mob.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        if (target == null) return;

        mob.m_21563_().m_24960_(target, 30.0f, 30.0f);

        if (actionCooldownTicks > 0) actionCooldownTicks--;
        if (backstepCooldownTicks > 0) backstepCooldownTicks--;
        if (diskCooldownTicks > 0) diskCooldownTicks--;

        if (mob.isAnimationLocked()) {
            mob.m_21573_().m_26573_();
        }

        // With a windup of N the action resolves on the Nth later call. For example, beginAction
        // sets 10, the next calls read 9, 8 and so on down to 0, and the tenth call resolves it.
        if (pendingActionTicks >= 0) {
            pendingActionTicks--;
            if (pendingActionTicks == 0) {
                resolveAction(pendingAction);
                pendingAction = null;
                pendingActionTicks = -1;
            }
            // Returning here stops the mob from choosing a new attack or moving until the windup
            // is over.
            return;
        }

        if (mob.isAnimationLocked()) return;

        if (actionCooldownTicks <= 0) {
            double distSq = mob.m_20280_(target);
            HighSolarPriest.AttackAnimation chosen = chooseAction(distSq);
            if (chosen != null) {
                beginAction(chosen);
                return;
            }
        }

        mob.m_21573_().m_5624_(target, speedModifier);
    }

    // --- Action selection ---

    private HighSolarPriest.AttackAnimation chooseAction(double distSq) {
        List<WeightedAction> candidates = new ArrayList<>();
        // SMASH and DISK split at distance 3: SMASH needs m_20280_ of at most 9 and DISK needs
        // more than 9, so they never compete.
        if (distSq <= MELEE_RANGE * MELEE_RANGE)
            candidates.add(new WeightedAction(HighSolarPriest.AttackAnimation.SMASH, WEIGHT_SMASH));
        if (mob.canUseHeal())
            candidates.add(new WeightedAction(HighSolarPriest.AttackAnimation.HEAL, WEIGHT_HEAL));
        if (distSq <= BACKSTEP_RANGE * BACKSTEP_RANGE
                && backstepCooldownTicks <= 0
                && mob.m_21223_() < mob.m_21233_() * BACKSTEP_HEALTH_THRESHOLD)
            candidates.add(new WeightedAction(HighSolarPriest.AttackAnimation.BACKSTEP, WEIGHT_BACKSTEP));
        if (distSq > MELEE_RANGE * MELEE_RANGE && diskCooldownTicks <= 0)
            candidates.add(new WeightedAction(HighSolarPriest.AttackAnimation.DISK, WEIGHT_DISK));
        if (candidates.isEmpty()) return null;
        int totalWeight = candidates.stream().mapToInt(WeightedAction::weight).sum();
        // Each candidate owns a band of roll values. With SMASH 50, HEAL 20 and BACKSTEP 20, a
        // roll of 55 passes 50 but not 70, so HEAL is picked.
        int roll = mob.m_217043_().m_188503_(totalWeight);
        int cumulative = 0;
        for (WeightedAction c : candidates) {
            cumulative += c.weight();
            if (roll < cumulative) return c.anim();
        }
        return candidates.get(candidates.size() - 1).anim();
    }

    private void beginAction(HighSolarPriest.AttackAnimation anim) {
        mob.m_21573_().m_26573_();
        mob.beginAttack(anim);
        pendingAction = anim;
        pendingActionTicks = anim.getWindupTicks();
        // Every attack, HEAL included, resets the shared gap, and that gap counts down during the
        // windup.
        actionCooldownTicks = cooldown;

        if (anim == HighSolarPriest.AttackAnimation.BACKSTEP) {
            backstepCooldownTicks = BACKSTEP_COOLDOWN_TICKS;
            // The direction is horizontal only, from the target toward the mob. If m_82556_ is
            // under 0.0001 the two are nearly on top of each other, and the mob's own m_20154_ x
            // and z, negated, are used instead.
            Vec3 away = new Vec3(
                    mob.m_20185_() - target.m_20185_(), 0,
                    mob.m_20189_() - target.m_20189_());
            if (away.m_82556_() < 0.0001)
                away = new Vec3(-mob.m_20154_().f_82479_, 0, -mob.m_20154_().f_82481_);
            away = away.m_82541_();
            // The leap is applied when the backstep starts, not when it resolves, as 0.6 sideways
            // and 0.35 upward after m_82541_. Resolving BACKSTEP only plays its sound.
            mob.applyBackstepImpulse(
                    new Vec3(away.f_82479_ * 0.6, 0.35, away.f_82481_ * 0.6), 8);
        } else if (anim == HighSolarPriest.AttackAnimation.DISK) {
            diskCooldownTicks = DISK_COOLDOWN_TICKS;
        }
    }

    // --- Action resolution ---

    private void resolveAction(HighSolarPriest.AttackAnimation anim) {
        switch (anim) {
            case SMASH -> {
                // Target and range are checked again at resolve time, so a target that moves past
                // distance 3 during the windup takes no hit and no sound plays.
                if (target.m_6084_() && mob.m_20280_(target) <= MELEE_RANGE * MELEE_RANGE) {
                    mob.m_7327_(target);
                    mob.playAttackSound(anim);
                }
            }
            case HEAL -> {
                mob.performHeal();
                mob.playAttackSound(anim);
            }
            case BACKSTEP -> {
                mob.playAttackSound(anim);
            }
            case DISK -> {
                fireDisk();
                mob.playAttackSound(anim);
            }
            default -> {
            }
        }
    }

    // --- Disk firing ---

    private void fireDisk() {
        // Disks are spawned only on a ServerLevel. Elsewhere the DISK action only plays its sound.
        if (!(mob.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (!target.m_6084_()) return;

        Vec3 toTarget = new Vec3(
                target.m_20185_() - mob.m_20185_(),
                target.m_20188_() - mob.m_20188_(),
                target.m_20189_() - mob.m_20189_());
        if (toTarget.m_82556_() < 0.0001) return;
        toTarget = toTarget.m_82541_();

        boolean enhanced = mob.m_217043_().m_188501_() < DISK_ENHANCED_CHANCE;
        if (enhanced) {
            for (int i = -1; i <= 1; i++) {
                float yawOffset = i * DISK_ENHANCED_SPREAD_DEGREES;
                double rad = Math.toRadians(yawOffset);
                double cos = Math.cos(rad), sin = Math.sin(rad);
                // Rotates the aim about the vertical axis and leaves y alone. For i = 1, cos 15° ≈
                // 0.966 and sin ≈ 0.259 turn (1, 0, 0) into (0.966, 0, 0.259). For i = -1 the turn
                // is mirrored, and i = 0 keeps the original aim.
                Vec3 rotated = new Vec3(
                        toTarget.f_82479_ * cos - toTarget.f_82481_ * sin,
                        toTarget.f_82480_,
                        toTarget.f_82479_ * sin + toTarget.f_82481_ * cos);
                spawnDisk(serverLevel, rotated);
            }
        } else {
            spawnDisk(serverLevel, toTarget);
        }
    }

    private void spawnDisk(ServerLevel level, Vec3 direction) {
        WhiteCoronaProjectile projectile = new WhiteCoronaProjectile(level, mob, DISK_TRAVEL_TICKS, DISK_DAMAGE);
        // m_20334_ receives the direction times DISK_SPEED, so (0.966, 0, 0.259) becomes (1.93, 0,
        // 0.52). The rotation does not change the aim's length, so all three disks get the same
        // speed.
        projectile.m_20334_(
                direction.f_82479_ * DISK_SPEED,
                direction.f_82480_ * DISK_SPEED,
                direction.f_82481_ * DISK_SPEED);
        level.m_7967_(projectile);
    }
}
