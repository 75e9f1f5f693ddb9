/*
 * Runs the priest's fighting and support behaviour as a single goal that claims MOVE and LOOK,
 * with the per-tick logic in m_8037_. Each tick first counts down both cooldowns, then takes the
 * first branch that fits. It flees a target closer than retreatDistance, winds up a
 * Way_Of_White_Corona cast at a target that is still the recent attacker, finishes a pending
 * support windup, or starts one on a nearby Solaris ally. The attack windup and the support windup
 * each have their own counter and target field, and any branch that leaves a windup clears its
 * pair. No miracle is cast while the level's m_5776_() is true.
 */
package syvedor.syvedor.enemies.solaris.magician;

import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.enemies.Faction;
import syvedor.syvedor.enemies.FactionEntity;
import syvedor.syvedor.enemies.solaris.flag.FlagEntity;
import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.miracles.castable.Barrier;
import syvedor.syvedor.miracles.castable.Enhancement_Of_Divinity;
import syvedor.syvedor.miracles.castable.Heal;
import syvedor.syvedor.miracles.castable.Way_Of_White_Corona;

public class PriestGoal extends Goal {

    /**
     * Records the branch taken on the latest tick. RETREATING cancels both windups, and the two
     * WINDUP states call m_26573_ on every tick of the windup.
     */
    private enum State {
        RETREATING,
        WINDUP_ATTACK,
        CASTING_AT_THREAT,
        WINDUP_ASSIST,
        ASSISTING,
        IDLE_REPOSITION
    }

    /**
     * One static Random shared by every goal instance, used both to pick allies and to pick buffs.
     */
    private static final Random RANDOM = new Random();

    /**
     * A windup started on tick N casts on tick N+10. The start tick sets 10, each later tick
     * subtracts one, and the cast fires when the count reaches 0.
     */
    private static final int ATTACK_WINDUP_TICKS = 10;
    private static final int ASSIST_WINDUP_TICKS = 10;

    private final Priest priest;

    private final double speedModifier;
    private final double retreatDistance;
    private final double castRange;
    private final double assistRange;
    private final int castCooldownTicks;
    /**
     * How many ticks may pass since m_21213_() for the target to still count as a threat; the
     * Priest passes 100.
     */
    private final int stillAttackingWindowTicks;
    /**
     * This is larger than the Priest's assistRange of 10. An ally found between 10 and 16 blocks
     * away is only walked to when it is critical.
     */
    private final double assistSearchRadius = 16.0D;

    private final Barrier barrierMiracle = new Barrier();
    private final Enhancement_Of_Divinity enhancementMiracle = new Enhancement_Of_Divinity();
    private final Way_Of_White_Corona attackMiracle = new Way_Of_White_Corona();
    private final Heal healMiracle = new Heal();

    private State state = State.IDLE_REPOSITION;
    private int castCooldown = 0;
    private int assistCooldown = 0;
    private int windupTicksLeft = 0;

    /**
     * The attack windup continues only while the current target is this same object. A different
     * target starts a new windup.
     */
    private LivingEntity windupTarget = null;

    private int assistWindupTicksLeft = 0;
    /**
     * Keeps the ally chosen when the windup began. findAllyToAssist picks randomly on every call,
     * so without this field the cast could land on a different ally.
     */
    private FactionEntity assistWindupTarget = null;

    public PriestGoal(Priest priest,
                      double speedModifier,
                      double retreatDistance,
                      double castRange,
                      double assistRange,
                      int castCooldownTicks,
                      int stillAttackingWindowTicks) {
        this.priest = priest;
        this.speedModifier = speedModifier;
        this.retreatDistance = retreatDistance;
        this.castRange = castRange;
        this.assistRange = assistRange;
        this.castCooldownTicks = castCooldownTicks;
        this.stillAttackingWindowTicks = stillAttackingWindowTicks;
        // Claiming both flags keeps other goals that claim MOVE or LOOK from running at the same
        // time as this one.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // This passes for a living target or for any qualifying Solaris ally, hurt or not. So the
        // goal stays active whenever a living non-flag Solaris entity is within the search area.
        LivingEntity target = this.priest.m_5448_();
        boolean hasThreat = target != null && target.m_6084_();
        return hasThreat || this.findAllyToAssist() != null;
    }

    @Override
    public boolean m_8045_() {
        // Uses the same test as activation, so each check also repeats the entity query in
        // findAllyToAssist.
        LivingEntity target = this.priest.m_5448_();
        boolean hasThreat = target != null && target.m_6084_();
        return hasThreat || this.findAllyToAssist() != null;
    }

    @Override
    public void m_8056_() {
        // Zeroing both cooldowns lets the first attack or support windup begin on the first tick.
        this.castCooldown = 0;
        this.assistCooldown = 0;
        this.windupTicksLeft = 0;
        this.windupTarget = null;
        this.assistWindupTicksLeft = 0;
        this.assistWindupTarget = null;
        this.state = State.IDLE_REPOSITION;
    }

    @Override
    public void m_8041_() {
        // The cooldowns are left untouched here, but start zeroes them again on the next
        // activation.
        this.priest.m_21573_().m_26573_();
        this.windupTicksLeft = 0;
        this.windupTarget = null;
        this.assistWindupTicksLeft = 0;
        this.assistWindupTarget = null;
        this.state = State.IDLE_REPOSITION;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.priest.m_5448_();

        // Cooldowns count down on every tick, whatever the branch, including while fleeing. A
        // 60-tick cooldown can therefore run out during a retreat.
        if (this.castCooldown > 0) {
            this.castCooldown--;
        }

        if (this.assistCooldown > 0) {
            this.assistCooldown--;
        }

        // Too close to the target: cancel any windup and back off
        if (target != null && target.m_6084_() && this.priest.m_20280_(target) < this.retreatDistance * this.retreatDistance) {
            this.state = State.RETREATING;

            this.windupTicksLeft = 0;
            this.windupTarget = null;
            this.assistWindupTicksLeft = 0;
            this.assistWindupTarget = null;

            this.priest.m_21563_().m_24960_(target, 30.0F, 30.0F);
            this.fleeFrom(target);
            return;
        }

        // A living target that is not the m_21188_() attacker, or that last hurt the priest more
        // than 100 ticks ago, is not attacked; control falls through to the support branch.
        if (target != null && target.m_6084_() && this.isStillBeingThreatened()) {
            this.assistWindupTicksLeft = 0;
            this.assistWindupTarget = null;

            double distSqr = this.priest.m_20280_(target);
            boolean hasLineOfSight = this.priest.m_21574_().m_148306_(target);

            // Continues a windup only for the same target. If the target changed, control drops to
            // the start logic below.
            if (this.windupTicksLeft > 0 && this.windupTarget == target) {
                this.state = State.WINDUP_ATTACK;

                this.priest.m_21573_().m_26573_();
                this.priest.m_21563_().m_24960_(target, 180.0F, 180.0F);

                // With castRange 14 the limit is 196. Leaving range or losing sight cancels the
                // windup without setting a cooldown, so a new one can start as soon as both hold
                // again.
                if (distSqr > this.castRange * this.castRange || !hasLineOfSight) {
                    this.windupTicksLeft = 0;
                    this.windupTarget = null;
                    return;
                }

                this.windupTicksLeft--;

                if (this.windupTicksLeft <= 0) {
                    this.castAtThreat(target);
                    // The cooldown starts only after a real cast: 60 ticks, counted down at the
                    // top of each tick.
                    this.castCooldown = this.castCooldownTicks;
                    this.windupTarget = null;
                }

                return;
            }

            this.state = State.CASTING_AT_THREAT;
            this.priest.m_21563_().m_24960_(target, 30.0F, 30.0F);

            // Out of range or out of sight, the priest calls m_5624_ toward the target instead of
            // casting.
            if (distSqr > this.castRange * this.castRange) {
                this.priest.m_21573_().m_5624_(target, this.speedModifier);
                return;
            }

            if (!hasLineOfSight) {
                this.priest.m_21573_().m_5624_(target, this.speedModifier);
                return;
            }

            if (this.castCooldown <= 0) {
                this.priest.m_21573_().m_26573_();

                this.windupTicksLeft = ATTACK_WINDUP_TICKS;
                this.windupTarget = target;
                this.state = State.WINDUP_ATTACK;
                this.faceExactly(target);
                // The disk animation is fired at the start of the windup so it plays through the
                // 10 ticks before the cast lands.
                this.priest.triggerAnim("cast", Priest.ANIM_CAST_DISK);
            } else {
                // During the cooldown it keeps calling m_5624_ toward the target until it comes
                // within 6 blocks, where the retreat branch takes over.
                this.priest.m_21573_().m_5624_(target, this.speedModifier);
            }

            return;
        }

        // From here on no attack is in progress, so a leftover attack windup is dropped.
        this.windupTicksLeft = 0;
        this.windupTarget = null;

        if (this.assistWindupTicksLeft > 0 && this.assistWindupTarget != null) {
            LivingEntity livingAlly = (LivingEntity) this.assistWindupTarget;

            // With assistRange 10 the limit is 100. If the ally dies or moves beyond that, the
            // support windup is cancelled without a cooldown.
            if (!livingAlly.m_6084_() || this.priest.m_20280_(livingAlly) > this.assistRange * this.assistRange) {
                this.assistWindupTicksLeft = 0;
                this.assistWindupTarget = null;
            } else {
                this.state = State.WINDUP_ASSIST;
                this.priest.m_21573_().m_26573_();
                this.priest.m_21563_().m_24960_(livingAlly, 30.0F, 30.0F);

                this.assistWindupTicksLeft--;

                if (this.assistWindupTicksLeft <= 0) {
                    this.castAtAlly(this.assistWindupTarget);
                    // Support has its own cooldown counter but the same 60-tick length as attacks,
                    // so attacks and support never block each other.
                    this.assistCooldown = this.castCooldownTicks;
                    this.assistWindupTarget = null;
                }

                return;
            }
        }

        // A new random pick. Critical allies take priority, and the pick may change from tick to
        // tick while no windup holds it.
        FactionEntity ally = this.findAllyToAssist();

        if (ally != null) {
            LivingEntity livingAlly = (LivingEntity) ally;
            double distSqr = this.priest.m_20280_(livingAlly);
            boolean critical = this.isCritical(livingAlly);

            if (distSqr <= this.assistRange * this.assistRange) {
                this.state = State.ASSISTING;
                this.priest.m_21563_().m_24960_(livingAlly, 30.0F, 30.0F);
                this.priest.m_21573_().m_26573_();

                // Inside range but still on cooldown, the priest only turns toward the ally and
                // waits.
                if (this.assistCooldown <= 0) {
                    this.assistWindupTicksLeft = ASSIST_WINDUP_TICKS;
                    this.assistWindupTarget = ally;
                    this.state = State.WINDUP_ASSIST;
                    this.faceExactly(livingAlly);
                    this.priest.triggerAnim("cast", Priest.ANIM_CAST_SUPPORT);
                }

                return;
            }

            // Only walk over to allies that are in critical condition
            if (critical) {
                this.state = State.ASSISTING;
                this.priest.m_21563_().m_24960_(livingAlly, 30.0F, 30.0F);
                this.priest.m_21573_().m_5624_(livingAlly, this.speedModifier);
                return;
            }
        }

        // Also reached when the chosen ally is beyond 10 blocks but not critical.
        this.state = State.IDLE_REPOSITION;
    }

    // True while the current target is the last attacker and hit recently enough
    private boolean isStillBeingThreatened() {
        LivingEntity lastAttacker = this.priest.m_21188_();

        if (lastAttacker == null) {
            return false;
        }

        if (this.priest.m_5448_() != lastAttacker) {
            return false;
        }

        // The values are widened to long before subtracting. For example, 500 − 420 = 80, which is
        // within 100, so this returns true.
        long ticksSinceHurt = (long) this.priest.f_19797_ - this.priest.m_21213_();
        return ticksSinceHurt <= this.stillAttackingWindowTicks;
    }

    private void fleeFrom(LivingEntity target) {
        // Searches within 16 horizontally and 7 vertically, away from the target's position. A
        // null result leads to the fallback below.
        Vec3 fleePos = DefaultRandomPos.m_148407_(this.priest, 16, 7, target.m_20182_());

        if (fleePos != null) {
            // The flee speed is 1.15 times speedModifier, so 1.15 for the Priest.
            this.priest.m_21573_().m_26519_(
                    fleePos.f_82479_,
                    fleePos.f_82480_,
                    fleePos.f_82481_,
                    this.speedModifier * 1.15D
            );
            return;
        }

        // No random position found: move straight away from the target
        Vec3 away = this.priest.m_20182_().m_82546_(target.m_20182_());

        // When both positions coincide the away vector has no direction, so a fixed +x direction
        // is used instead.
        if (away.m_82556_() < 0.0001D) {
            away = new Vec3(1.0D, 0.0D, 0.0D);
        }

        away = away.m_82541_();

        // The fallback point lies retreatDistance + 4 blocks away, which is 10 for the Priest.
        Vec3 fallback = this.priest.m_20182_().m_82549_(away.m_82490_(this.retreatDistance + 4.0D));
        this.priest.m_21573_().m_26519_(
                fallback.f_82479_,
                fallback.f_82480_,
                fallback.f_82481_,
                this.speedModifier * 1.15D
        );
    }

    private void castAtThreat(LivingEntity target) {
        Level level = this.priest.m_9236_();

        if (level.m_5776_()) {
            return;
        }

        this.faceExactly(target);

        ItemStack talisman = this.priest.m_21205_();
        // The stack from m_21205_() is passed as the talisman, with Enhancer.NONE and a fixed 1.
        this.attackMiracle.cast(this.priest, level, talisman, Talisman.Enhancer.NONE, 1);
    }

    private void castAtAlly(FactionEntity ally) {
        Level level = this.priest.m_9236_();

        if (level.m_5776_()) {
            return;
        }

        LivingEntity livingAlly = (LivingEntity) ally;
        this.faceExactly(livingAlly);

        ItemStack talisman = this.priest.m_21205_();

        // Any shortfall below the maximum earns a heal. An ally at full value, such as 20 of 20,
        // gets a random buff instead.
        if (this.needsHeal(ally)) {
            this.healMiracle.castOn(this.priest, livingAlly, level, talisman, Talisman.Enhancer.NONE, 1);
        } else {
            this.castBuffOn(livingAlly, talisman);
        }
    }

    private void castBuffOn(LivingEntity target, ItemStack talisman) {
        Level level = this.priest.m_9236_();

        if (level.m_5776_()) {
            return;
        }

        MiracleBase[] buffs = new MiracleBase[] {
                this.barrierMiracle,
                this.enhancementMiracle
        };

        // Barrier and Enhancement_Of_Divinity each have a 1-in-2 chance.
        MiracleBase chosen = buffs[RANDOM.nextInt(buffs.length)];
        // The ally is passed where castAtThreat passes the priest.
        chosen.cast(target, level, talisman, Talisman.Enhancer.NONE, 1);
    }

    // Snaps body, head and view rotation to look straight at the target's eyes
    private void faceExactly(LivingEntity target) {
        double dx = target.m_20185_() - this.priest.m_20185_();
        // Measures from eye height to eye height: m_20186_() plus m_20192_() on each side.
        double dy = (target.m_20186_() + target.m_20192_()) - (this.priest.m_20186_() + this.priest.m_20192_());
        double dz = target.m_20189_() - this.priest.m_20189_();

        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        // The result is converted from radians to degrees, and 90 is subtracted to line it up with
        // the entity's yaw convention.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180D / Math.PI)) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(dy, horizontalDist) * (180D / Math.PI));

        this.priest.m_146922_(yaw);
        this.priest.m_146926_(pitch);

        // The same yaw goes to f_20885_, f_20883_ and m_5616_ so that they all agree; PriestModel
        // turns the head from f_20883_.
        this.priest.f_20885_ = yaw;
        this.priest.f_20883_ = yaw;
        this.priest.m_5616_(yaw);
    }

    // Prefers a random critical ally, otherwise any nearby Solaris ally
    private FactionEntity findAllyToAssist() {
        // Skips the priest itself, dead entities, other factions and FlagEntity instances, inside
        // the priest's box widened by assistSearchRadius.
        List<FactionEntity> nearby = this.priest.m_9236_().m_6443_(
                FactionEntity.class,
                this.priest.m_20191_().m_82400_(this.assistSearchRadius),
                e -> e != this.priest
                        && e.m_6084_()
                        && e.getFaction() == Faction.SOLARIS
                        && !(e instanceof FlagEntity)
        );

        if (nearby.isEmpty()) {
            return null;
        }

        // Narrows the list to allies below half their maximum and chooses randomly among them
        // first.
        List<FactionEntity> critical = nearby.stream()
                .filter(e -> this.isCritical((LivingEntity) e))
                .toList();

        if (!critical.isEmpty()) {
            return critical.get(RANDOM.nextInt(critical.size()));
        }

        return nearby.get(RANDOM.nextInt(nearby.size()));
    }

    private boolean needsHeal(FactionEntity ally) {
        LivingEntity living = (LivingEntity) ally;
        // Any value under the maximum counts. By contrast isCritical needs under half: 9 of 20 is
        // below 10, so it is critical.
        return living.m_21223_() < living.m_21233_();
    }

    private boolean isCritical(LivingEntity living) {
        return living.m_21223_() < living.m_21233_() * 0.5F;
    }
}
