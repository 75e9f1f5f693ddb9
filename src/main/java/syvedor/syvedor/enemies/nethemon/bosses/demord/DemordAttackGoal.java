/*
 * Runs the boss's ground combat as a stage machine that advances once per tick. Every tick first
 * lowers each attack's cooldown. The current stage then does one of four things: chases the target
 * and picks an attack, counts down a windup with telegraph effects, runs the attack's active
 * ticks, or waits out a recovery before chasing again. Attack choice filters a fixed list by
 * phase, cooldown, horizontal distance, facing and line-of-sight checks, then picks uniformly at
 * random, with Supernova tested first. Multi-tick attacks keep their aim in fields fixed when the
 * active stage begins, while the lava wall carries its own state through DelayedTasks callbacks.
 */
package syvedor.syvedor.enemies.nethemon.bosses.demord;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBall;
import syvedor.syvedor.eventsandhandler.DelayedTasks;
import syvedor.syvedor.registeries.Registery_Entities;

/**
 * Combat goal for {@link DemordEntity}.
 * <p>
 * Each attack runs through three stages: WINDUP telegraphs the move, ACTIVE
 * applies the hit or effect, RECOVER leaves the boss briefly open before it
 * goes back to chasing.
 * <p>
 * "Forward" is always the body axis (body yaw), never the view yaw.
 */
public class DemordAttackGoal extends Goal {

    // ---- Chase tuning --------------------------------------------------------
    private static final double CHASE_SPEED = 0.8;
    /**
     * In chase, inside this horizontal distance the boss stops pathing and only turns toward the
     * target; between this and BITE_RANGE it keeps closing in.
     */
    private static final double STOP_DISTANCE = 6.0;
    /**
     * Also the chase threshold: beyond it the boss paths toward the target, and pickAttack only
     * offers the bite within it.
     */
    private static final double BITE_RANGE = 10.5;
    private static final double BITE_RADIUS = 3.2;
    private static final float BITE_DAMAGE = 1.0F;
    private static final double TAIL_RANGE = 14.0;
    private static final float TAIL_DAMAGE = 1.1F;
    private static final double BUFFET_RANGE = 9.0;
    private static final float BUFFET_DAMAGE = 0.7F;
    private static final double BREATH_MIN = 11.0;
    private static final double BREATH_MAX = 30.0;
    /**
     * Reach of the breath damage; the damage box spans this length from the mouth and is inflated
     * by 30% of it (7.2 blocks) on every side before the cone test trims it.
     */
    private static final double BREATH_LENGTH = 24.0;

    // ---- Attack tuning (ticks) -----------------------------------------------
    public enum Attack {
        //            windup active recover cooldown
        BITE           (14,    1,     14,     50),
        /**
         * Cooldowns start when the windup starts and keep counting down through windup, active and
         * recover, so the attack eats into its own cooldown; for BITE, about 14 + 1 + 14 = 29 of
         * its 50 ticks are gone before the boss is back in chase.
         */
        TAIL_SWEEP     (20,    1,     16,     90),
        BUFFET         (24,    1,     20,     120),
        FIRE_BREATH    (26,    50,    24,     220),
        LIFTOFF_BLAST  (22,    30,    12,     400),
        LAVA_WALL      (24,    1,     22,     260),
        METEOR_RAIN    (30,    200,   30,     500),
        NETHER_CHARGE  (26,    24,    20,     180),
        WAILING_SPIRITS(24,    18,    24,     240),
        SUPERNOVA      (40,    200,   30,     400);

        /**
         * Number of WINDUP ticks; beginActive runs on the tick the countdown reaches zero.
         */
        public final int windup;
        /**
         * Number of ACTIVE ticks; tickActive runs before the counter is bumped, so active = 1
         * gives exactly one tickActive call.
         */
        public final int active;
        public final int recover;
        public final int cooldown;

        Attack(int windup, int active, int recover, int cooldown) {
            this.windup = windup;
            this.active = active;
            this.recover = recover;
            this.cooldown = cooldown;
        }
    }

    /**
     * CHASE is the only stage that picks attacks; WINDUP, ACTIVE and RECOVER belong to the attack
     * in current, and m_8045_ keeps the goal alive through them even if the target is lost.
     */
    private enum Stage { CHASE, WINDUP, ACTIVE, RECOVER }

    /**
     * About 0.961; a victim's direction from the mouth must have at least this dot product with
     * the head direction, i.e. lie within 16 degrees of the aim.
     */
    private static final double BREATH_COS = Math.cos(Math.toRadians(16.0));
    /**
     * Breath damage and sound fire when activeTicks is a multiple of this; with 50 active ticks
     * the counter runs 0..49, giving five pulses at 0, 10, 20, 30 and 40.
     */
    private static final int BREATH_INTERVAL = 10;
    private static final float BREATH_DAMAGE = 0.3F;
    /**
     * pickAttack returns null when the vertical gap exceeds this, so the boss keeps chasing
     * without attacking.
     */
    private static final double MAX_VERTICAL = 5.0;
    private static final int LIFTOFF_MIN_PHASE = 1;
    private static final double LIFTOFF_RANGE = 9.0;
    private static final double LIFTOFF_RADIUS = 11.0;
    private static final float LIFTOFF_DAMAGE = 0.9F;
    private static final double LIFTOFF_KNOCK = 2.2;
    private static final double LIFTOFF_KNOCK_UP = 0.45;
    private static final double LIFTOFF_LEAP_UP = 1.15;
    private static final double LIFTOFF_LEAP_BACK = 0.85;
    /**
     * The apex test ignores the first six active ticks so the start of the leap is not taken for
     * the top of the arc.
     */
    private static final int LIFTOFF_MIN_AIR = 6;
    private static final double LIFTOFF_AIR_SPEED = 0.6;
    private static final double WALL_MIN_RANGE = 9.0;
    private static final double WALL_MAX_RANGE = 34.0;
    private static final double WALL_START_OFFSET = 8.0;
    private static final double WALL_HALF_WIDTH = 8.0;
    private static final double WALL_HEIGHT = 6.0;
    /**
     * Each wall step advances 0.45 * 2 = 0.9 blocks and steps run every 2 ticks, so a 45-block
     * travel is about 50 steps over about 100 ticks.
     */
    private static final double WALL_SPEED = 0.45;
    private static final double WALL_TRAVEL = 45.0;
    private static final int WALL_STEP = 2;
    private static final int WALL_PARTICLES = 40;
    private static final float WALL_DAMAGE = 0.8F;
    private static final double WALL_PUSH = 1.0;
    private static final double WALL_PUSH_UP = 0.35;
    private static final double METEOR_RAIN_MIN_RANGE = 10.0;
    private static final double METEOR_RAIN_MAX_RANGE = 40.0;
    /**
     * 100 meteors at one per 2 ticks need activeTicks 0, 2, ..., 198, which fits the 200-tick
     * active window of METEOR_RAIN exactly.
     */
    private static final int METEOR_RAIN_COUNT = 100;
    private static final int METEOR_RAIN_INTERVAL = 2;
    private static final int METEOR_RAIN_MIN_RADIUS = 4;
    private static final int METEOR_RAIN_MAX_RADIUS = 30;
    private static final int METEOR_RAIN_EXPLOSION = 2;
    private static final double CHARGE_MIN_RANGE = 12.0;
    private static final double CHARGE_MAX_RANGE = 30.0;
    /**
     * A dot product above 0.5 means the target lies within 60 degrees of the body's forward axis.
     */
    private static final double CHARGE_FACING_DOT = 0.5;
    private static final double CHARGE_SPEED = 0.95;
    private static final double CHARGE_REACH = 4.5;
    private static final float CHARGE_DAMAGE = 1.1F;
    private static final double CHARGE_KNOCK = 1.6;
    private static final double CHARGE_KNOCK_UP = 0.4;
    private static final double WAIL_MIN_RANGE = 10.0;
    private static final double WAIL_MAX_RANGE = 32.0;
    /**
     * Ring n has radius n * 1.5, so the sixth and outermost ring sits at 9 blocks; rings start at
     * activeTicks 0, 3, ..., 15, fitting the 18-tick active window.
     */
    private static final int WAIL_RING_MAX = 6;
    private static final int WAIL_RING_INTERVAL = 3;
    private static final int WAIL_ORBS_PER_RING = 6;
    private static final double WAIL_RADIUS_STEP = 1.5;
    private static final double WAIL_UP_SPEED = 0.6;
    private static final double WAIL_DRIFT = 0.1;
    private static final double SUPERNOVA_MIN_RANGE = 8.0;
    private static final double SUPERNOVA_MAX_RANGE = 40.0;

    private final DemordEntity boss;
    /**
     * Indexed by Attack ordinal; entries are only lowered in m_8037_ and reset in startAttack, so
     * they survive the goal stopping and starting.
     */
    private final int[] cooldowns = new int[Attack.values().length];

    private Stage stage = Stage.CHASE;
    private Attack current = null;
    /**
     * Shared countdown for WINDUP and RECOVER; the windup telegraph methods also read it to act
     * only every third tick.
     */
    private int timer = 0;
    /**
     * Reset to 0 in beginActive and bumped after each tickActive call; the attacks use it for
     * their intervals and end test.
     */
    private int activeTicks = 0;
    /**
     * Throttles path requests during chase to one every 10 ticks.
     */
    private int repathTimer = 0;

    // Liftoff: lunge direction, fixed when the blast fires.
    private Vec3 leapDir = Vec3.f_82478_;
    // Meteor rain: centre of the barrage, fixed when the rain begins.
    private Vec3 meteorCenter = Vec3.f_82478_;
    // Nether charge: heading and body yaw fixed when the charge begins, plus
    // the entities already hit during this charge.
    private Vec3 chargeHeading = Vec3.f_82478_;
    private float chargeYaw = 0;
    /**
     * Cleared in beginCharge so each charge can hit a given entity once.
     */
    private final Set<UUID> chargeHit = new HashSet<>();
    // Wailing spirits: centre of the rings, fixed when the attack begins.
    private Vec3 wailCenter = Vec3.f_82478_;

    public DemordAttackGoal(DemordEntity boss) {
        this.boss = boss;
        // Claims the MOVE and LOOK flags so this goal's movement and head turning are not shared
        // with goals using the same flags.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Accessor used inside the validVictim predicate.
     */
    private DemordEntity boss() {
        return boss;
    }

    // Animation action played for each attack.
    private static DemordAction actionFor(Attack attack) {
        // Switch expression over the enum with no default, so a new Attack constant will not
        // compile until it is mapped here.
        return switch (attack) {
            case BITE -> DemordAction.BITE;
            case TAIL_SWEEP -> DemordAction.TAIL_SWEEP;
            case BUFFET -> DemordAction.BUFFET;
            case FIRE_BREATH -> DemordAction.FIRE_BREATH;
            case LIFTOFF_BLAST -> DemordAction.LIFTOFF;
            case LAVA_WALL -> DemordAction.LAVA_WALL;
            case METEOR_RAIN -> DemordAction.METEOR_RAIN;
            case NETHER_CHARGE -> DemordAction.NETHER_CHARGE;
            case WAILING_SPIRITS -> DemordAction.WAILING_SPIRITS;
            case SUPERNOVA -> DemordAction.SUPERNOVA;
        };
    }

    private void startAttack(Attack attack) {
        this.current = attack;
        // The cooldown is set at the start of the windup, not when the attack ends.
        this.cooldowns[attack.ordinal()] = attack.cooldown;
        this.stage = Stage.WINDUP;
        this.timer = attack.windup;
        // Halts the current path so the boss stands still during the windup.
        this.boss.m_21573_().m_26573_();
        this.boss.setAction(actionFor(attack));

        // Fire breath gets a lower pitch on the shared windup sound than the other attacks.
        float pitch = attack == Attack.FIRE_BREATH ? 0.8f : 1.1f;
        play(SoundEvents.f_11894_, 3.0f, pitch);
    }

    /**
     * Attacks need the boss in GROUND mode, not soul escaping and with m_21224_ false; failing
     * this stops the goal even mid-attack.
     */
    private boolean usable() {
        return !boss.isSoulEscaping()
                && !boss.m_21224_()
                && boss.getMode() == DemordEntity.Mode.GROUND;
    }

    // =========================================================================
    //   FRAMEWORK
    // =========================================================================

    @Override
    public boolean m_8036_() {
        LivingEntity t = boss.m_5448_();
        // Starts only with a target that passes m_6084_ and while usable holds.
        return t != null && t.m_6084_() && usable();
    }

    @Override
    public boolean m_8045_() {
        if (!usable()) return false;
        LivingEntity t = boss.m_5448_();
        // Once an attack has left CHASE it runs to completion even if the target is gone, so every
        // attack method handles a null target.
        return stage != Stage.CHASE || (t != null && t.m_6084_());
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        // Always resumes in chase; cooldowns are kept, so restarting the goal does not refresh
        // attacks.
        this.stage = Stage.CHASE;
        this.current = null;
        this.repathTimer = 0;
    }

    @Override
    public void m_8041_() {
        // Resets to chase, halts the path and clears the boss's combat action; attack fields such
        // as chargeHit keep their old values until the next attack of that kind begins.
        this.stage = Stage.CHASE;
        this.current = null;
        boss.m_21573_().m_26573_();
        boss.clearCombatAction();
    }

    @Override
    public void m_8037_() {
        // Cooldowns drop before the stage logic, so a cooldown set by startAttack this tick keeps
        // its full value until the next tick.
        for (int i = 0; i < cooldowns.length; i++) {
            if (cooldowns[i] > 0) cooldowns[i]--;
        }
        LivingEntity t = boss.m_5448_();

        switch (stage) {
            case CHASE -> tickChase(t);
            case WINDUP -> {
                face(t, 30f);
                // Only these five attacks have windup telegraphs; the others just turn toward the
                // target while the timer runs.
                if (current == Attack.LIFTOFF_BLAST) tickLiftoffWindup();
                if (current == Attack.METEOR_RAIN) tickMeteorRainWindup();
                if (current == Attack.NETHER_CHARGE) tickChargeWindup(t);
                if (current == Attack.WAILING_SPIRITS) tickWailingSpiritsWindup();
                if (current == Attack.SUPERNOVA) tickSupernovaWindup();
                // With a windup of 14, the timer hits zero on the 14th WINDUP tick and beginActive
                // runs in that same tick.
                if (--timer <= 0) beginActive(t);
            }
            case ACTIVE -> {
                // Breath turns slowly toward the target; the charge keeps its
                // locked heading and does not turn at all.
                if (current == Attack.FIRE_BREATH) face(t, 5f);
                else if (current != Attack.NETHER_CHARGE) face(t, 30f);
                // Runs before the increment, so the first active tick sees activeTicks 0.
                tickActive(t);
                if (++activeTicks >= current.active) {
                    // Called at the end of every attack's active stage, whichever attack it was.
                    boss.clearSupernovaStar();
                    // The charge may already have moved to RECOVER from tickCharge on hitting a
                    // wall; this only sets the same recover timer again.
                    stage = Stage.RECOVER;
                    timer = current.recover;
                }
            }
            case RECOVER -> {
                face(t, 20f);
                if (--timer <= 0) {
                    stage = Stage.CHASE;
                    // Clearing the action here ends the attack's animation as the boss returns to
                    // chase.
                    boss.clearCombatAction();
                }
            }
        }
    }

    // =========================================================================
    //   CHASE
    // =========================================================================

    private void tickChase(LivingEntity t) {
        // With no target the boss does nothing; m_8045_ then ends the goal because the stage is
        // CHASE.
        if (t == null) return;
        face(t, 20f);
        double hd = horizontalDistance(t);

        // An attack is tried every chase tick and starts at once, before any movement step.
        Attack pick = pickAttack(t, hd);
        if (pick != null) {
            startAttack(pick);
            return;
        }
        // Both path branches make the same request; only inside STOP_DISTANCE does the boss stop.
        if (hd > BITE_RANGE) {
            // Out of bite range: close the gap.
            if (--repathTimer <= 0) {
                // Re-issues the path every 10 ticks so it follows a moving target without
                // recomputing each tick.
                repathTimer = 10;
                boss.m_21573_().m_5624_(t, CHASE_SPEED);
            }
        } else if (hd > STOP_DISTANCE) {
            // Within bite range but no attack picked: keep closing in.
            if (--repathTimer <= 0) {
                repathTimer = 10;
                boss.m_21573_().m_5624_(t, CHASE_SPEED);
            }
        } else {
            // Close enough: stop and face the target.
            boss.m_21573_().m_26573_();
            face(t, 30f);
        }
    }

    // =========================================================================
    //   ATTACK SELECTION
    // =========================================================================

    private boolean allowed(Attack attack) {
        // Phase gates: liftoff from phase 1 on, meteor rain only in phase 2, the charge from phase
        // 2 on, wailing spirits only in phase 3, and Supernova per the boss's canUseSupernova.
        if (attack == Attack.LIFTOFF_BLAST) return boss.getPhase() >= LIFTOFF_MIN_PHASE;
        if (attack == Attack.METEOR_RAIN) return boss.getPhase() == 2;
        if (attack == Attack.NETHER_CHARGE) return boss.getPhase() >= 2;
        if (attack == Attack.WAILING_SPIRITS) return boss.getPhase() == 3;
        if (attack == Attack.SUPERNOVA) return boss.canUseSupernova();
        return true;
    }

    private boolean ready(Attack attack) {
        return allowed(attack) && cooldowns[attack.ordinal()] <= 0;
    }

    private Attack pickAttack(LivingEntity t, double hd) {
        // No attacks while the target is too far above or below.
        double dy = Math.abs(t.m_20186_() - boss.m_20186_());
        if (dy > MAX_VERTICAL) return null;

        // Horizontal vector to the target; its normalised dot with the body axis is 1 straight
        // ahead, 0 to the side and -1 behind. A target at 90 degrees gives 0, which is too low for
        // the bite (> 0.6) and too high for the tail sweep (< -0.2).
        Vec3 toTarget = new Vec3(t.m_20185_() - boss.m_20185_(), 0, t.m_20189_() - boss.m_20189_());
        double dot = toTarget.m_82556_() > 1.0E-4
                ? forward().m_82526_(toTarget.m_82541_())
                : 1.0; // target right on top of the boss: count it as in front

        // Supernova takes priority over the rest of the pool.
        if (ready(Attack.SUPERNOVA) && boss.m_20096_()
                && hd >= SUPERNOVA_MIN_RANGE && hd <= SUPERNOVA_MAX_RANGE
                && boss.m_142582_(t)) {
            return Attack.SUPERNOVA;
        }

        // Collects every attack whose range, facing and sight conditions hold this tick; the list
        // grows past its initial size of 4 as needed.
        List<Attack> pool = new ArrayList<>(4);
        if (ready(Attack.BITE) && hd <= BITE_RANGE && dot > 0.6) {
            pool.add(Attack.BITE);
        }
        // Tail sweep needs the target behind the body (dot below -0.2) within 14 blocks.
        if (ready(Attack.TAIL_SWEEP) && hd <= 14.0 && dot < -0.2) {
            // Target behind the boss.
            pool.add(Attack.TAIL_SWEEP);
        }
        if (ready(Attack.BUFFET) && hd <= 9.0) {
            pool.add(Attack.BUFFET);
        }
        // Breath needs 11 to 30 blocks, a tight forward cone (dot above 0.7, about 45 degrees) and
        // line of sight.
        if (ready(Attack.FIRE_BREATH) && hd >= 11.0 && hd <= 30.0 && dot > 0.7
                && boss.m_142582_(t)) {
            pool.add(Attack.FIRE_BREATH);
        }
        // Liftoff is a close-range escape: the boss must pass m_20096_ and the target must be
        // within 9 blocks.
        if (ready(Attack.LIFTOFF_BLAST) && boss.m_20096_() && hd <= LIFTOFF_RANGE) {
            pool.add(Attack.LIFTOFF_BLAST);
        }
        if (ready(Attack.LAVA_WALL) && hd >= WALL_MIN_RANGE
                && hd <= WALL_MAX_RANGE && dot > 0.6 && boss.m_142582_(t)) {
            pool.add(Attack.LAVA_WALL);
        }
        if (ready(Attack.METEOR_RAIN) && hd >= METEOR_RAIN_MIN_RANGE
                && hd <= METEOR_RAIN_MAX_RANGE && boss.m_142582_(t)) {
            // No facing check: it is an area attack.
            pool.add(Attack.METEOR_RAIN);
        }
        if (ready(Attack.NETHER_CHARGE) && boss.m_20096_() && hd >= CHARGE_MIN_RANGE
                && hd <= CHARGE_MAX_RANGE && dot > CHARGE_FACING_DOT
                && boss.m_142582_(t)) {
            pool.add(Attack.NETHER_CHARGE);
        }
        if (ready(Attack.WAILING_SPIRITS) && boss.m_20096_() && hd >= WAIL_MIN_RANGE
                && hd <= WAIL_MAX_RANGE && boss.m_142582_(t)) {
            // No facing check either: the rings form around the target.
            pool.add(Attack.WAILING_SPIRITS);
        }

        if (pool.isEmpty()) return null;
        // Uniform pick among the ready candidates; with BITE and BUFFET both ready each has a 1 in
        // 2 chance.
        return pool.get(boss.m_217043_().m_188503_(pool.size()));
    }

    // =========================================================================
    //   ACTIVE EFFECTS
    // =========================================================================

    private void beginActive(LivingEntity t) {
        // activeTicks restarts so every active-stage interval counts from this tick.
        this.stage = Stage.ACTIVE;
        this.activeTicks = 0;
        switch (current) {
            case BITE -> doBite(t);
            case TAIL_SWEEP -> doTailSweep();
            case BUFFET -> doBuffet();
            // Breath only sounds here; its particles and damage come from tickBreath during the
            // active ticks.
            case FIRE_BREATH -> play(SoundEvents.f_11896_, 3.0f, 0.9f);
            case LIFTOFF_BLAST -> doLiftoffBlast(t);
            case LAVA_WALL -> doLavaWall(t);
            case METEOR_RAIN -> beginMeteorRain(t);
            case NETHER_CHARGE -> beginCharge(t);
            case WAILING_SPIRITS -> beginWailingSpirits(t);
            case SUPERNOVA -> beginSupernova(t);
        }
    }

    private void tickActive(LivingEntity t) {
        // Bite, tail sweep, buffet and lava wall do all their work in beginActive and have no
        // per-tick effect.
        if (current == Attack.FIRE_BREATH) tickBreath(t);
        else if (current == Attack.LIFTOFF_BLAST) tickLiftoff();
        else if (current == Attack.METEOR_RAIN) tickMeteorRain();
        else if (current == Attack.NETHER_CHARGE) tickCharge(t);
        else if (current == Attack.WAILING_SPIRITS) tickWailingSpirits();
        else if (current == Attack.SUPERNOVA) tickSupernova();
    }

    private void doBite(LivingEntity t) {
        // The mouth point is 1.5 blocks ahead of the head part along the head's look direction;
        // the hit box is a cube reaching 3.2 blocks from it each way.
        Vec3 mouth = boss.getPartPosition("head").m_82549_(headDirection().m_82490_(1.5));
        AABB box = new AABB(mouth, mouth).m_82400_(3.2);
        for (LivingEntity e : victims(box)) {
            // Deals the attack attribute times 1.0, knockback 1.0 and 0.3 extra upward speed.
            hit(e, 1.0f, 1.0, 0.3);
        }
        particles(ParticleTypes.f_123797_, mouth, 20, 0.8, 0.2);
        play(SoundEvents.f_12316_, 3.0f, 0.6f);
        // Short lunge toward the target.
        if (t != null) {
            // Lunge of 0.7 horizontal speed toward the target plus 0.15 upward, skipped when the
            // target is right on top of the boss.
            Vec3 d = new Vec3(t.m_20185_() - boss.m_20185_(), 0, t.m_20189_() - boss.m_20189_());
            if (d.m_82556_() > 1.0E-4) {
                d = d.m_82541_().m_82490_(0.7);
                boss.m_20334_(d.f_82479_, 0.15, d.f_82481_);
            }
        }
    }

    private void doTailSweep() {
        // Hits everything within range behind the body.
        Vec3 fwd = forward();
        // The box reaches 14 blocks out and 3 up and down; the loop then trims it to a 14-block
        // circle behind the body.
        AABB box = boss.m_20191_().m_82377_(14.0, 3.0, 14.0);
        for (LivingEntity e : victims(box)) {
            double dx = e.m_20185_() - boss.m_20185_();
            double dz = e.m_20189_() - boss.m_20189_();
            double hd = Math.hypot(dx, dz);
            // Entities right on the boss are skipped so the division by hd below never divides by
            // zero.
            if (hd > 14.0 || hd < 1.0E-4) continue;
            double dot = (fwd.f_82479_ * dx / hd) + (fwd.f_82481_ * dz / hd);
            // Requires a dot of at most -0.1: a target directly behind (-1) is hit, one exactly to
            // the side (0) is not.
            if (dot > -0.1) continue; // only what's behind the boss
            hit(e, 1.1f, 1.4, 0.4);
        }
        // Particles along the tail segments.
        for (String id : new String[]{"tail_1", "tail_2", "tail_3", "tail_4"}) {
            particles(ParticleTypes.f_123766_, boss.getPartPosition(id), 2, 0.6, 0.0);
            particles(ParticleTypes.f_123796_, boss.getPartPosition(id), 6, 0.8, 0.05);
        }
        play(SoundEvents.f_12317_, 3.0f, 0.5f);
    }

    private void doBuffet() {
        // A square box filtered to a 9-block circle by the horizontal distance check.
        AABB box = boss.m_20191_().m_82377_(BUFFET_RANGE, 3.0, BUFFET_RANGE);
        for (LivingEntity e : victims(box)) {
            if (horizontalDistance(e) > BUFFET_RANGE) continue;
            hit(e, 0.7f, 2.0, 0.5);
        }
        // Visual ring of 24 points at 9 * 0.7 = 6.3 blocks, inside the damage radius.
        for (int i = 0; i < 24; i++) {
            double ang = i * (Math.PI * 2 / 24);
            Vec3 p = new Vec3(boss.m_20185_() + Math.cos(ang) * BUFFET_RANGE * 0.7,
                    boss.m_20186_() + 0.3, boss.m_20189_() + Math.sin(ang) * BUFFET_RANGE * 0.7);
            particles(ParticleTypes.f_123796_, p, 3, 0.3, 0.05);
        }
        play(SoundEvents.f_11893_, 4.0f, 0.7f);
    }

    // ---- Liftoff blast (big flight burst) -------------------------------------

    private void tickLiftoffWindup() {
        // Emits effects only when the windup timer is a multiple of 3.
        if (timer % 3 != 0) return;
        particles(ParticleTypes.f_123796_, boss.getPartPosition("wing_left_outer"), 4, 0.8, 0.03);
        particles(ParticleTypes.f_123796_, boss.getPartPosition("wing_right_outer"), 4, 0.8, 0.03);
        particles(ParticleTypes.f_123796_, boss.m_20182_().m_82520_(0, 0.2, 0), 6, 2.0, 0.02);
    }

    private void doLiftoffBlast(LivingEntity t) {
        // AOE burst: knocks everything around the boss back and up.
        AABB box = boss.m_20191_().m_82377_(LIFTOFF_RADIUS, 3.0, LIFTOFF_RADIUS);
        for (LivingEntity e : victims(box)) {
            if (horizontalDistance(e) > LIFTOFF_RADIUS) continue;
            hit(e, LIFTOFF_DAMAGE, LIFTOFF_KNOCK, LIFTOFF_KNOCK_UP);
        }
        // 32 particle points on a ring of 11 * 0.6 = 6.6 blocks.
        for (int i = 0; i < 32; i++) {
            double ang = i * (Math.PI * 2 / 32);
            Vec3 p = new Vec3(boss.m_20185_() + Math.cos(ang) * LIFTOFF_RADIUS * 0.6,
                    boss.m_20186_() + 0.3, boss.m_20189_() + Math.sin(ang) * LIFTOFF_RADIUS * 0.6);
            particles(ParticleTypes.f_123796_, p, 3, 0.3, 0.08);
        }
        particles(ParticleTypes.f_123813_, boss.m_20182_().m_82520_(0, 0.5, 0), 6, 2.0, 0.0);
        play(SoundEvents.f_11893_, 4.0f, 0.6f);
        play(SoundEvents.f_11913_, 2.0f, 1.2f);

        // Leap up and away from the target; tickLiftoff keeps the horizontal
        // speed going while airborne.
        Vec3 away = t != null ? new Vec3(boss.m_20185_() - t.m_20185_(), 0, boss.m_20189_() - t.m_20189_()) : Vec3.f_82478_;
        if (away.m_82556_() < 1.0E-4) away = forward().m_82490_(-1);
        // Stored so tickLiftoff can keep pushing along the same heading while airborne.
        leapDir = away.m_82541_();
        away = leapDir.m_82490_(LIFTOFF_LEAP_BACK);
        boss.m_21573_().m_26573_();
        // Initial leap: 0.85 horizontal speed away and 1.15 upward.
        boss.m_20334_(away.f_82479_, LIFTOFF_LEAP_UP, away.f_82481_);
        boss.f_19812_ = true;
    }

    private void tickLiftoff() {
        particles(ParticleTypes.f_123796_, boss.m_20182_(), 3, 1.0, 0.02);
        // Switch to flight at the apex of the leap, or when the active window is
        // about to run out.
        boolean atApex = activeTicks >= LIFTOFF_MIN_AIR
                && boss.m_20184_().f_82480_ <= 0.05;
        // With 30 active ticks this triggers at activeTicks 29, the last active tick.
        boolean timeout = activeTicks >= current.active - 1;
        if (!atApex && !timeout) {
            // Before the apex the horizontal speed is held at 0.6 along leapDir while the current
            // vertical speed is kept, so gravity still shapes the arc.
            Vec3 v = boss.m_20184_();
            boss.m_20334_(leapDir.f_82479_ * LIFTOFF_AIR_SPEED, v.f_82480_,
                    leapDir.f_82481_ * LIFTOFF_AIR_SPEED);
            boss.f_19812_ = true;
            return;
        }
        // Hands the boss over to flight once the apex or timeout is reached.
        boss.beginFlight();
        play(SoundEvents.f_11893_, 4.0f, 0.9f);
        particles(ParticleTypes.f_123796_, boss.m_20182_(), 20, 2.0, 0.05);
    }

    // ---- Lava wall -------------------------------------------------------------

    private void doLavaWall(LivingEntity t) {
        // The wall only runs server side; elsewhere the attack does nothing.
        if (!(boss.m_9236_() instanceof ServerLevel server)) return;
        // The wall travels toward the target.
        Vec3 dir = t != null ? new Vec3(t.m_20185_() - boss.m_20185_(), 0, t.m_20189_() - boss.m_20189_()) : Vec3.f_82478_;
        dir = dir.m_82556_() > 1.0E-4 ? dir.m_82541_() : forward();
        // Rotating dir by 90 degrees horizontally gives the axis along which the wall's width
        // spreads.
        Vec3 side = new Vec3(-dir.f_82481_, 0, dir.f_82479_); // horizontal axis across the line
        // The wall starts 8 blocks in front of the boss along its heading.
        Vec3 center = boss.m_20182_().m_82549_(dir.m_82490_(WALL_START_OFFSET));
        // Damage is fixed at cast time as the attack attribute times 0.8.
        float damage = (float) boss.m_21133_(Attributes.f_22281_) * WALL_DAMAGE;

        play(SoundEvents.f_12031_, 4.0f, 0.5f);
        play(SoundEvents.f_11896_, 3.0f, 0.7f);
        // The wall advances step by step, following the ground.
        tickLavaWall(server, dir, side, center, groundY(server, center, boss.m_20186_()), damage,
                0, new HashSet<>());
    }

    /**
     * One wall step. Its state travels in the arguments rather than fields, so a wall keeps moving
     * after the goal changes attack or stops. It ends once traveled reaches 45 or boss.m_6084_()
     * is false.
     */
    private void tickLavaWall(ServerLevel server, Vec3 dir, Vec3 side, Vec3 center,
                              double baseY, float damage, double traveled, Set<UUID> alreadyHit) {
        if (traveled >= WALL_TRAVEL || !boss.m_6084_()) return;

        // Advance the wall and follow the ground height.
        double advance = WALL_SPEED * WALL_STEP;
        Vec3 newCenter = center.m_82549_(dir.m_82490_(advance));
        // Ground height is sampled again at each new centre, using the previous height as
        // fallback, so the wall follows slopes.
        double newBase = groundY(server, newCenter, baseY);

        // Flame and lava particles across the wall's width.
        for (int i = 0; i < WALL_PARTICLES; i++) {
            // Random offset across the full 16-block width (plus or minus 8) and a random height
            // up to 6 blocks above the ground.
            double s = (server.f_46441_.m_188500_() * 2 - 1) * WALL_HALF_WIDTH;
            double h = server.f_46441_.m_188500_() * WALL_HEIGHT;
            // The particle's y is rebased onto newBase, since newCenter keeps the boss's original
            // height.
            Vec3 p = newCenter.m_82549_(side.m_82490_(s)).m_82520_(0, newBase - newCenter.f_82480_ + h, 0);
            server.m_8767_(boss.getFlameParticle(), p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.15, 0.1, 0.15, 0.02);
            if (i % 5 == 0) server.m_8767_(ParticleTypes.f_123756_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.1, 0.1, 0.1, 0);
        }
        // traveled / advance is the step index, so the sound plays on steps 0, 5, 10, about once
        // every 10 ticks.
        if ((int) (traveled / advance) % 5 == 0) {
            // Sound only every fifth step.
            server.m_6263_(null, newCenter.f_82479_, newBase, newCenter.f_82481_, SoundEvents.f_12032_,
                    SoundSource.HOSTILE, 3.0f, 0.6f);
        }

        // Damage anyone the wall has reached, each victim once.
        double half = WALL_HALF_WIDTH;
        // World-aligned box 9 blocks out from the centre in x and z and from 2 below to 6 above
        // the ground; it is wide enough for any wall heading before the exact test.
        AABB box = new AABB(newCenter.f_82479_ - half - 1, newBase - 2, newCenter.f_82481_ - half - 1,
                newCenter.f_82479_ + half + 1, newBase + WALL_HEIGHT, newCenter.f_82481_ + half + 1);
        for (LivingEntity e : victims(box)) {
            if (alreadyHit.contains(e.m_20148_())) continue;
            // Only what the current wall face touches — not the whole travelled path.
            Vec3 rel = e.m_20182_().m_82546_(newCenter);
            double along = rel.m_82526_(side);
            double depth = rel.m_82526_(dir);
            // Keeps entities within 8.3 blocks sideways and depth from -1.9 to 1 (advance 0.9 plus
            // 1 behind), which is the slab swept this step plus a margin.
            if (Math.abs(along) > half + 0.3 || depth > 1.0 || depth < -(advance + 1.0)) continue;
            // Marked before the damage call, so an entity that resists the hit is still not tried
            // again by this wall.
            alreadyHit.add(e.m_20148_());
            // The follow-up effects and the push of 1.0 along the heading plus 0.35 upward apply
            // only when the damage call returns true.
            if (e.m_6469_(boss.m_269291_().m_269333_(boss), damage)) {
                e.m_20254_(5);
                e.m_20256_(e.m_20184_().m_82520_(
                        dir.f_82479_ * WALL_PUSH, WALL_PUSH_UP,
                        dir.f_82481_ * WALL_PUSH));
                e.f_19864_ = true;
            }
        }

        double nextTraveled = traveled + advance;
        // Schedules the next step WALL_STEP ticks later with the advanced centre, new ground
        // height and the shared hit set.
        DelayedTasks.run(WALL_STEP,
                () -> tickLavaWall(server, dir, side, newCenter, newBase, damage, nextTraveled, alreadyHit));
    }

    /** Ground height below the point, or the fallback when the ray hits nothing. */
    private double groundY(ServerLevel server, Vec3 p, double fallback) {
        // The ray starts 4 blocks above the fallback height and goes 16 down against block
        // colliders, ignoring fluids. The ground can therefore rise up to 4 blocks or drop up to
        // 12 between steps before the fallback is used.
        Vec3 from = new Vec3(p.f_82479_, fallback + 4, p.f_82481_);
        BlockHitResult r = server.m_45547_(new ClipContext(
                from, from.m_82520_(0, -16, 0),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, boss));
        return r.m_6662_() == HitResult.Type.MISS ? fallback : r.m_82450_().f_82480_;
    }

    // ---- Fire breath -------------------------------------------------------------

    private void tickBreath(LivingEntity t) {
        // Uses the head's look direction, so the breath follows the slow head turn set in m_8037_.
        Vec3 dir = headDirection();
        Vec3 origin = boss.getPartPosition("head").m_82549_(dir.m_82490_(1.5));
        // Cone of flame widening with distance.
        for (int i = 1; i <= 12; i++) {
            double d = i * 2.0;
            double spread = 0.15 + d * 0.06;
            Vec3 p = origin.m_82549_(dir.m_82490_(d));
            particles(boss.getFlameParticle(), p, 2, spread, 0.02);
            if (i % 3 == 0) particles(ParticleTypes.f_123755_, p, 1, spread, 0.01);
        }
        if (activeTicks % BREATH_INTERVAL == 0) play(SoundEvents.f_11705_, 2.0f, 0.7f);
        if (activeTicks % BREATH_INTERVAL == 0) {
            // Coarse box along the breath line, trimmed by the cone test below.
            AABB box = new AABB(origin, origin.m_82549_(dir.m_82490_(BREATH_LENGTH))).m_82400_(BREATH_LENGTH * 0.3);
            for (LivingEntity e : victims(box)) {
                // Measures from the victim's box centre to the mouth point.
                Vec3 to = e.m_20191_().m_82399_().m_82546_(origin);
                double dist = to.m_82553_();
                // Outside the cone (anything right at the mouth always counts).
                if (dist > BREATH_LENGTH || dist > 2.0 && to.m_82541_().m_82526_(dir) < BREATH_COS) continue;
                // Each pulse deals the attack attribute times 0.3 to every entity inside the cone.
                float dmg = (float) boss.m_21133_(Attributes.f_22281_) * BREATH_DAMAGE;
                if (e.m_6469_(boss.m_269291_().m_269333_(boss), dmg)) {
                    e.m_20254_(4);
                }
            }
        }
    }

    // ---- Meteor rain -------------------------------------------------------------

    private void tickMeteorRainWindup() {
        if (timer % 3 != 0) return;
        // Flames gather at the head.
        Vec3 head = boss.getPartPosition("head");
        particles(boss.getFlameParticle(), head.m_82520_(0, 1.0, 0), 6, 0.6, 0.04);
        particles(ParticleTypes.f_123755_, head.m_82520_(0, 1.5, 0), 2, 0.5, 0.02);
        particles(ParticleTypes.f_123796_, boss.m_20182_().m_82520_(0, 0.2, 0), 4, 2.0, 0.02);
    }

    private void beginMeteorRain(LivingEntity t) {
        // The rain centre is taken once, at the target's position when the rain begins, so it does
        // not follow the target.
        meteorCenter = t != null ? t.m_20182_() : boss.m_20182_();
        play(SoundEvents.f_11894_, 4.0f, 0.7f);
        play(SoundEvents.f_11924_, 3.0f, 0.6f);
        // Ring marking the area of the rain.
        for (int i = 0; i < 32; i++) {
            double ang = i * (Math.PI * 2 / 32);
            Vec3 p = new Vec3(meteorCenter.f_82479_ + Math.cos(ang) * METEOR_RAIN_MAX_RADIUS,
                    meteorCenter.f_82480_ + 0.1, meteorCenter.f_82481_ + Math.sin(ang) * METEOR_RAIN_MAX_RADIUS);
            particles(ParticleTypes.f_123744_, p, 2, 0.1, 0.0);
        }
    }

    private void tickMeteorRain() {
        if (activeTicks % 5 == 0) {
            for (int i = 0; i < 16; i++) {
                // The angle offset grows by 0.05 radians per active tick and the ring is redrawn
                // every 5 ticks, so it slowly rotates.
                double ang = i * (Math.PI * 2 / 16) + activeTicks * 0.05;
                Vec3 p = new Vec3(meteorCenter.f_82479_ + Math.cos(ang) * METEOR_RAIN_MAX_RADIUS,
                        meteorCenter.f_82480_ + 0.1, meteorCenter.f_82481_ + Math.sin(ang) * METEOR_RAIN_MAX_RADIUS);
                particles(boss.getFlameParticle(), p, 1, 0.05, 0.0);
            }
        }
        // One meteor every METEOR_RAIN_INTERVAL ticks until the count is reached.
        int dropped = activeTicks / METEOR_RAIN_INTERVAL;
        if (activeTicks % METEOR_RAIN_INTERVAL == 0 && dropped < METEOR_RAIN_COUNT) {
            // Passes the fixed rain centre, the 4 to 30 radius bounds and the explosion setting to
            // the boss.
            boss.spawnMeteorAt(meteorCenter.f_82479_, meteorCenter.f_82481_,
                    METEOR_RAIN_MIN_RADIUS, METEOR_RAIN_MAX_RADIUS,
                    METEOR_RAIN_EXPLOSION);
            play(SoundEvents.f_11923_, 2.0f, 0.7f + boss.m_217043_().m_188501_() * 0.2f);
        }
    }

    // ---- Nether charge -----------------------------------------------------------
    //
    // Telegraphs the lane during windup, then rushes along a locked heading
    // until it runs into a wall or the active window ends.

    private void tickChargeWindup(LivingEntity t) {
        // Telegraphs every third windup tick, aimed at where the target is now; the heading used
        // is only fixed in beginCharge.
        if (timer % 3 != 0) return;
        // Line of flame toward the target's current position.
        Vec3 to = t != null ? new Vec3(t.m_20185_() - boss.m_20185_(), 0, t.m_20189_() - boss.m_20189_()) : forward();
        Vec3 dir = to.m_82556_() > 1.0E-4 ? to.m_82541_() : forward();
        // The flame line runs every 2 blocks from 2 blocks out, up to the target distance or 30
        // blocks, whichever is shorter.
        double len = Math.min(Math.hypot(to.f_82479_, to.f_82481_), CHARGE_MAX_RANGE);
        for (double d = 2.0; d < len; d += 2.0) {
            Vec3 p = boss.m_20182_().m_82549_(dir.m_82490_(d)).m_82520_(0, 0.1, 0);
            particles(boss.getFlameParticle(), p, 2, 0.1, 0.0);
        }
        particles(ParticleTypes.f_123796_, boss.m_20182_().m_82520_(0, 0.2, 0), 4, 1.5, 0.02);
    }

    private void beginCharge(LivingEntity t) {
        chargeHit.clear();
        // With no target or a target on top, the charge runs along the body axis instead.
        Vec3 to = t != null ? new Vec3(t.m_20185_() - boss.m_20185_(), 0, t.m_20189_() - boss.m_20189_()) : Vec3.f_82478_;
        chargeHeading = to.m_82556_() > 1.0E-4 ? to.m_82541_() : forward();
        // Heading and body yaw stay locked for the whole charge.
        float yaw = (float) (Math.atan2(chargeHeading.f_82481_, chargeHeading.f_82479_) * (180 / Math.PI)) - 90f;
        chargeYaw = yaw;
        play(SoundEvents.f_11894_, 4.0f, 0.6f);
    }

    private void tickCharge(LivingEntity t) {
        // Hold the locked heading every tick.
        boss.m_146922_(chargeYaw);
        boss.f_20883_ = chargeYaw;
        // Horizontal speed 0.95 along the heading with vertical speed set to 0 every tick.
        boss.m_20334_(chargeHeading.f_82479_ * CHARGE_SPEED, 0, chargeHeading.f_82481_ * CHARGE_SPEED);
        boss.f_19812_ = true;
        // Hitbox: the body, stretched ahead along the heading.
        AABB box = boss.m_20191_().m_82369_(chargeHeading.m_82490_(CHARGE_REACH)).m_82400_(1.5);
        float dmg = (float) boss.m_21133_(Attributes.f_22281_) * CHARGE_DAMAGE;
        for (LivingEntity e : victims(box)) {
            if (chargeHit.contains(e.m_20148_())) continue;
            // Recorded before damaging, so each entity is tried at most once per charge whether or
            // not the damage lands.
            chargeHit.add(e.m_20148_());
            if (e.m_6469_(boss.m_269291_().m_269333_(boss), dmg)) {
                e.m_20254_(4);
                // Knocked along the charge heading.
                e.m_20256_(e.m_20184_().m_82520_(
                        chargeHeading.f_82479_ * CHARGE_KNOCK, CHARGE_KNOCK_UP,
                        chargeHeading.f_82481_ * CHARGE_KNOCK));
                e.f_19864_ = true;
            }
        }
        particles(boss.getFlameParticle(), boss.m_20182_().m_82520_(0, 0.5, 0), 6, 0.6, 0.05);
        particles(ParticleTypes.f_123755_, boss.m_20182_().m_82520_(0, 0.3, 0), 2, 0.4, 0.01);
        if (activeTicks % 4 == 0) play(SoundEvents.f_12316_, 2.0f, 0.5f);
        // Ran into a wall: end the charge early.
        if (boss.f_19862_) {
            stage = Stage.RECOVER;
            timer = current.recover;
            particles(ParticleTypes.f_123796_, boss.m_20182_(), 12, 1.2, 0.05);
            play(SoundEvents.f_11913_, 2.0f, 0.8f);
        }
    }

    // ---- Wailing spirits ---------------------------------------------------------
    //
    // Rings of soul fireballs rise from the ground around the target, one ring
    // at a time, each wider than the last.

    private void tickWailingSpiritsWindup() {
        // Same every-third-tick telegraph as the other windups.
        if (timer % 3 != 0) return;
        // Flames gather at the head.
        Vec3 head = boss.getPartPosition("head");
        particles(boss.getFlameParticle(), head.m_82520_(0, 1.0, 0), 6, 0.6, 0.04);
        particles(ParticleTypes.f_123746_, head.m_82520_(0, 1.5, 0), 3, 0.5, 0.02);
    }

    private void beginWailingSpirits(LivingEntity t) {
        // The ring centre is fixed at the target's position when the attack begins.
        wailCenter = t != null ? t.m_20182_() : boss.m_20182_();
        play(SoundEvents.f_11894_, 4.0f, 0.7f);
        play(SoundEvents.f_11924_, 3.0f, 0.5f);
        // Ring marking the outer edge of the attack.
        for (int i = 0; i < 32; i++) {
            double ang = i * (Math.PI * 2 / 32);
            // Marks the outermost ring radius, 6 * 1.5 = 9 blocks.
            Vec3 p = new Vec3(wailCenter.f_82479_ + Math.cos(ang) * WAIL_RING_MAX * WAIL_RADIUS_STEP, wailCenter.f_82480_ + 0.1,
                    wailCenter.f_82481_ + Math.sin(ang) * WAIL_RING_MAX * WAIL_RADIUS_STEP);
            particles(boss.getFlameParticle(), p, 2, 0.1, 0.0);
        }
    }

    private void tickWailingSpirits() {
        // Flames circling the outer edge...
        if (activeTicks % 5 == 0) {
            for (int i = 0; i < 16; i++) {
                double ang = i * (Math.PI * 2 / 16) + activeTicks * 0.05;
                Vec3 p = new Vec3(wailCenter.f_82479_ + Math.cos(ang) * WAIL_RING_MAX * WAIL_RADIUS_STEP, wailCenter.f_82480_ + 0.1,
                        wailCenter.f_82481_ + Math.sin(ang) * WAIL_RING_MAX * WAIL_RADIUS_STEP);
                particles(boss.getFlameParticle(), p, 1, 0.05, 0.0);
            }
        }
        // ...and a new ring every WAIL_RING_INTERVAL ticks, moving outward.
        int ring = activeTicks / WAIL_RING_INTERVAL + 1;
        if (activeTicks % WAIL_RING_INTERVAL == 0 && ring <= WAIL_RING_MAX) {
            spawnWailRing(ring);
            play(SoundEvents.f_11923_, 2.0f, 0.8f + boss.m_217043_().m_188501_() * 0.3f);
        }
    }

    /**
     * Spawns one ring of rising soul fireballs, each placed on the ground
     * below the ring's height.
     */
    private void spawnWailRing(int ring) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        // Ring radius is ring * 1.5; each orb gets a random angle and a radius jittered to between
        // radius - 0.5 and radius + 0.5.
        double radius = ring * WAIL_RADIUS_STEP;
        for (int i = 0; i < WAIL_ORBS_PER_RING; i++) {
            double angle = sl.f_46441_.m_188500_() * Math.PI * 2;
            double r = radius - 0.5 + sl.f_46441_.m_188500_();
            double x = wailCenter.f_82479_ + Math.cos(angle) * r;
            double z = wailCenter.f_82481_ + Math.sin(angle) * r;
            // Walk down from the ring's height to the first solid block.
            int groundY = (int) Math.floor(wailCenter.f_82480_);
            for (int y = (int) Math.floor(wailCenter.f_82480_); y >= sl.m_141937_(); y--) {
                if (sl.m_8055_(new BlockPos((int) Math.floor(x), y, (int) Math.floor(z)))
                        .m_280296_()) {
                    groundY = y + 1;
                    break;
                }
            }
            // Launched with 0.6 upward speed and a random horizontal drift of at most 0.05 in x
            // and z.
            var orb = new PyromancyFireBall(
                    Registery_Entities.PYROFIREBALL.get(), boss,
                    (sl.f_46441_.m_188500_() - 0.5) * 0.1, 0.6, (sl.f_46441_.m_188500_() - 0.5) * 0.1,
                    sl, PyromancyFireBall.FireType.SOUL,
                    true);
            // Placed at the scanned ground height rather than the ring centre's height.
            orb.m_6034_(x, groundY, z);
            sl.m_7967_(orb);
        }
    }

    // ---- Supernova ---------------------------------------------------------------

    private void tickSupernovaWindup() {
        // Telegraph every third windup tick.
        if (timer % 3 != 0) return;
        // Flames gather at the head.
        Vec3 head = boss.getPartPosition("head");
        particles(boss.getFlameParticle(), head.m_82520_(0, 1.0, 0), 8, 0.5, 0.03);
        particles(ParticleTypes.f_123746_, head.m_82520_(0, 1.5, 0), 4, 0.4, 0.02);
        // Because the early return already demands a multiple of 3, this sound only plays when
        // timer is a multiple of 30; in the 40-tick windup that is once, at 30.
        if (timer % 10 == 0) play(SoundEvents.f_11737_, 3.0f, 0.5f);
    }

    private void beginSupernova(LivingEntity t) {
        // Spawns the star and uses up one Supernova use, which allowed() checks through
        // canUseSupernova.
        boss.spawnNeutronStar();
        boss.consumeSupernovaUse();
        play(SoundEvents.f_11736_, 4.0f, 0.5f);
        play(SoundEvents.f_11894_, 5.0f, 0.6f);
    }

    private void tickSupernova() {
        // Keep the star aligned with the boss.
        boss.alignSupernovaStar();
        Vec3 head = boss.getPartPosition("head");
        particles(boss.getFlameParticle(), head.m_82520_(0, 1.0, 0), 4, 0.6, 0.04);
        if (activeTicks % 5 == 0) play(SoundEvents.f_11737_, 2.0f, 0.6f);
    }

    // =========================================================================
    //   HELPERS
    // =========================================================================

    private List<LivingEntity> victims(AABB box) {
        // Entities whose boxes intersect the given box and pass validVictim.
        return boss.m_9236_().m_6443_(LivingEntity.class, box, validVictim);
    }

    /**
     * Excludes null, the boss itself and entities failing m_6084_ or EntitySelector.f_20406_; of
     * the rest, only players and the boss's current target are kept, so other mobs nearby are
     * never hit.
     */
    private final Predicate<LivingEntity> validVictim =
            e -> e != null && e != boss() && e.m_6084_() && EntitySelector.f_20406_.test(e)
                    // Only players and the current target.
                    && (e instanceof Player || e == boss().m_5448_());

    private void hit(LivingEntity e, float damageMult, double knock, double up) {
        // Damage is the attack attribute times the multiplier; knockback and extra upward speed
        // follow only when the damage call returns true.
        float dmg = (float) boss.m_21133_(Attributes.f_22281_) * damageMult;
        if (e.m_6469_(boss.m_269291_().m_269333_(boss), dmg)) {
            // The direction argument is the boss-minus-victim offset.
            e.m_147240_(knock, boss.m_20185_() - e.m_20185_(), boss.m_20189_() - e.m_20189_());
            // Upward speed is added only for a positive up value.
            if (up > 0) e.m_20256_(e.m_20184_().m_82520_(0, up, 0));
            e.f_19864_ = true;
        }
    }

    private void face(LivingEntity t, float turnSpeed) {
        // Uses the same turn speed for both look axes; a null target leaves the look unchanged.
        if (t != null) boss.m_21563_().m_24960_(t, turnSpeed, turnSpeed);
    }

    private double horizontalDistance(LivingEntity t) {
        // Ignores height, which pickAttack checks on its own against MAX_VERTICAL.
        return Math.hypot(t.m_20185_() - boss.m_20185_(), t.m_20189_() - boss.m_20189_());
    }

    /** Direction the body faces (body yaw, no pitch). */
    private Vec3 forward() {
        // Pitch is 0, so the vector is horizontal and unit length, ready for dot products with
        // flattened target vectors.
        return Vec3.m_82498_(0, boss.f_20883_);
    }

    /** Look direction of the head, used to aim the bite and the breath. */
    private Vec3 headDirection() {
        // Unlike forward(), this includes pitch and the head's own yaw.
        return Vec3.m_82498_(boss.m_146909_(), boss.m_6080_());
    }

    private void play(SoundEvent sound, float volume, float pitch) {
        // Played at the boss's block position in the hostile sound category.
        boss.m_9236_().m_5594_(null, boss.m_20183_(), sound,
                SoundSource.HOSTILE, volume, pitch);
    }

    private void particles(ParticleOptions type, Vec3 p,
                           int count, double spread, double speed) {
        // Only a server level sends particles here; in any other level the call does nothing.
        if (boss.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(type, p.f_82479_, p.f_82480_, p.f_82481_, count, spread, spread, spread, speed);
        }
    }
}
