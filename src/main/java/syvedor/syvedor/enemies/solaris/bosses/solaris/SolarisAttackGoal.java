/*
 * Runs the Solaris boss's combat as a per-tick state machine. Each m_8037_ call does exactly one
 * of four things, checked in this order: it continues a leap, continues a sidestep, advances the
 * current attack's windup or recovery, or, when idle, counts down cooldowns, closes in on the
 * target and picks a new attack weighted by range. The attack tables add up by phase, so phase 3
 * can use every attack. applyHit dispatches on the attack state to melee, projectile, lightning or
 * spell effects, while leap and sidestep hand off to their own movement counters. The cooldown
 * map, current attack and counters persist between ticks and are reset by m_8056_.
 */
package syvedor.syvedor.enemies.solaris.bosses.solaris;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.disk.WhiteCoronaProjectile;
import syvedor.syvedor.entities.projeciles.lightning_mark;
import syvedor.syvedor.entities.projeciles.spear.lightning.uni_lighning_spear_projecile;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.miracles.castable.Light_Barrage;
import syvedor.syvedor.registeries.Registery_Entities;

class SolarisAttackGoal extends Goal {

    /**
     * minRangeSq and maxRangeSq are squared distances compared against m_20280_. windupTicks is
     * counted before each hit and recoveryTicks after the last one. cooldownTicks is stored once
     * the attack ends, weight feeds pickAttack, throwCount is how many windup-and-hit cycles one
     * attack runs, and the emit fields drive phase-3 sword bursts.
     */
    private record AttackDefinition(
            Solaris.AttackState state,
            double minRangeSq,
            double maxRangeSq,
            int windupTicks,
            int recoveryTicks,
            int cooldownTicks,
            int weight,
            int throwCount,
            boolean emitsSwordProjectile,
            int emitIntervalTicks
    ) {
        /**
         * Short form for single-hit attacks that never emit sword bursts: throwCount is 1 and
         * emitIntervalTicks is 0.
         */
        AttackDefinition(Solaris.AttackState state, double minRangeSq, double maxRangeSq,
                         int windupTicks, int recoveryTicks, int cooldownTicks, int weight) {
            this(state, minRangeSq, maxRangeSq, windupTicks, recoveryTicks, cooldownTicks, weight, 1, false, 0);
        }
        /**
         * Like the short form but with a custom throwCount, used for repeated hits such as the
         * three-throw disk combo.
         */
        AttackDefinition(Solaris.AttackState state, double minRangeSq, double maxRangeSq,
                         int windupTicks, int recoveryTicks, int cooldownTicks, int weight, int throwCount) {
            this(state, minRangeSq, maxRangeSq, windupTicks, recoveryTicks, cooldownTicks, weight, throwCount, false, 0);
        }
    }

    /**
     * Ranges are squared, so 16 means within 4 blocks and 100 to 160 means roughly 10 to 12.6
     * blocks. ARCH_SLASH is never picked at random because getUsableAttacks filters it out; it is
     * only started when a leap closes to within 5 blocks.
     */
    private static final List<AttackDefinition> PHASE_1_ATTACKS = List.of(
            //light slash
            new AttackDefinition(Solaris.AttackState.LIGHT_SLASH, 0, 16, 8, 12, 15, 4, 1, true, 5),
            //heavy slash
            new AttackDefinition(Solaris.AttackState.HEAVY_SLASH, 0, 16, 7, 13, 25, 3, 1, true, 6),
            //heavy arch slash
            new AttackDefinition(Solaris.AttackState.ARCH_SLASH, 0, 20, 4, 6, 40, 2),
            new AttackDefinition(Solaris.AttackState.LEAP_ATTACK,100,160,0,0,45,3));

    /**
     * With throwCount 3 and windup 5, the disk combo hits on attack ticks 5, 10 and 15, each
     * firing a three-disk fan, then recovers for 30 ticks.
     */
    private static final List<AttackDefinition> PHASE_2_ATTACKS = List.of(
            //3 disk throw
            new AttackDefinition(Solaris.AttackState.DISK_THROW_COMBO, 12, 400, 5, 30, 160, 3, 3),
            new AttackDefinition(Solaris.AttackState.SIDESTEP, 4, 100, 3, 0, 60, 4),
            //360 disk attack
            new AttackDefinition(Solaris.AttackState.THREESIXTY_DISK_THROW, 4, 400, 5, 15, 200, 3),
            new AttackDefinition(Solaris.AttackState.SPEAR_THROW, 12, 400, 5, 20, 90, 3),
            new AttackDefinition(Solaris.AttackState.LIGHTNING_CHAOS, 0, 2500, 5, 10, 200, 2));

    /**
     * A 200000-tick cooldown lets LIGHT_BARRAGE be used once, after which it stays unavailable
     * until m_8056_ clears the cooldown map.
     */
    private static final List<AttackDefinition> PHASE_3_ATTACKS = List.of(
            new AttackDefinition(Solaris.AttackState.EXPLOSION_RING, 0, 2500, 5, 20, 300, 8),
            new AttackDefinition(Solaris.AttackState.LIGHT_BARRAGE, 0, 2500, 5, 10, 200000, 5)
    );

    private static final double LEAP_SPEED = 1;
    /**
     * A squared value of 25 means the leap stops within 5 blocks of the target.
     */
    private static final double LEAP_STOP_DISTANCE_SQ = 25;
    /**
     * leapTicks starts at 1 and ends once it exceeds 20, so the leap pushes the mob for at most 20
     * ticks.
     */
    private static final int LEAP_MAX_TICKS = 20;
    private static final double SIDESTEP_SPEED = 0.6;
    private static final int SIDESTEP_MAX_TICKS = 8;
    private static final float DISK_SPEED = 2.0f;
    private static final int DISK_TRAVEL_TICKS = 20;
    private static final float DISK_DAMAGE = 10.0f;
    private static final float DISK_FAN_ANGLE_STEP = 15.0f;
    private static final int CHAOS_BOLTS_PER_WAVE = 30;
    private static final double CHAOS_RADIUS = 50.0;
    /**
     * Counts ticks down to the next sword burst. beginAttack reloads it from emitIntervalTicks.
     */
    private int emitCooldown;
    /**
     * A squared value of 3 stops navigation at about 1.73 blocks, but only when some attack is
     * also in range.
     */
    private static final int COMBAT_STOP_DISTANCE_SQ = 3;

    private final Solaris mob;
    private final double speed;

    private AttackDefinition currentAttack;
    private int windupRemaining;
    private int recoveryRemaining;
    /**
     * Hits left in the current attack. Each hit reloads the windup until this reaches zero.
     */
    private int throwsRemaining;
    /**
     * False while the attack is in windup and true once every hit has landed and recovery is
     * counting down.
     */
    private boolean hasResolvedHit;
    /**
     * Zero means no leap is running. A positive value is the number of leap ticks done so far plus
     * one.
     */
    private int leapTicks;
    private int sidestepTicks;
    /**
     * Either 1 or -1, chosen at random, which selects which side the perpendicular sidestep goes
     * to.
     */
    private int sidestepDirection;

    private static final float SPEAR_DAMAGE = 25.0f;
    private static final int EXPLOSION_PROJECTILE_COUNT = 36;
    private static final int EXPLOSION_DISK_TRAVEL_TICKS = 20;
    private static final float EXPLOSION_DISK_DAMAGE = 8.0f;
    private static final float EXPLOSION_DISK_SPEED = 1.8f;
    private static final double EXPLOSION_MELEE_RADIUS = 4.0;
    private static final float EXPLOSION_MELEE_DAMAGE = 12.0f;
    private static final double EXPLOSION_KNOCKBACK = 1.5;
    private static final float SWORD_BURST_FAN_SPREAD_DEGREES = 60.0f;
    private static final int SWORD_BURST_COUNT = 5;
    private static final float SWORD_BURST_SPEED = 2.0f;
    private static final float SWORD_BURST_DOWNWARD_DEGREES = 10.0f;

    /**
     * Remaining cooldown ticks for each attack state. A missing entry counts as ready.
     */
    private final Map<Solaris.AttackState, Integer> cooldowns = new EnumMap<>(Solaris.AttackState.class);

    SolarisAttackGoal(Solaris mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        return target != null && target.m_6084_();
    }

    /**
     * Returns the first match in the current phase's moveset, or null when the state is not part
     * of that phase.
     */
    private AttackDefinition getDefinition(Solaris.AttackState state) {
        return currentMoveset().stream()
                .filter(a -> a.state() == state)
                .findFirst()
                .orElse(null);
    }

    @Override
    public void m_8056_() {
        this.cooldowns.clear();
        this.currentAttack = null;
        this.hasResolvedHit = false;
        this.throwsRemaining = 0;
        this.leapTicks = 0;
        this.sidestepTicks = 0;
        this.emitCooldown = 0;
    }

    @Override
    public void m_8041_() {
        this.mob.clearAttackState();
        this.currentAttack = null;
        this.hasResolvedHit = false;
        this.throwsRemaining = 0;
        this.mob.m_21573_().m_26573_();
        this.leapTicks = 0;
        this.emitCooldown = 0;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) return;

        this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // This squared distance is compared against the squared range bounds and stop thresholds.
        double distSq = this.mob.m_20280_(target);

        if (this.leapTicks > 0) {
            if (!target.m_6084_() || this.leapTicks > LEAP_MAX_TICKS) {
                endLeap();
                return;
            }
            // Closing within 5 blocks turns the leap into an ARCH_SLASH, which begins on this same
            // tick with its 4-tick windup.
            if (distSq < LEAP_STOP_DISTANCE_SQ) {
                endLeap();
                AttackDefinition slashDef = getDefinition(Solaris.AttackState.ARCH_SLASH);
                if (slashDef != null) beginAttack(slashDef);
                return;
            }
            // Only the horizontal offset is used, so the 0.6 upward velocity set in applyHit is
            // kept through the leap's y component.
            Vec3 toTarget = new Vec3(
                    target.m_20185_() - this.mob.m_20185_(),
                    0,
                    target.m_20189_() - this.mob.m_20189_()
            );
            // Skips normalizing a near-zero vector, in which case the tiny raw offset is applied
            // as the velocity.
            if (toTarget.m_82556_() > 0.001) {
                toTarget = toTarget.m_82541_().m_82490_(LEAP_SPEED);
            }
            this.mob.m_20334_(toTarget.f_82479_, this.mob.m_20184_().f_82480_, toTarget.f_82481_);
            this.mob.f_19812_ = true;
            this.leapTicks++;
            return;
        }

        // Sidestep movement runs the same way as a leap but goes sideways and never turns into
        // another attack.
        if (this.sidestepTicks > 0) {
            if (!target.m_6084_() || this.sidestepTicks > SIDESTEP_MAX_TICKS) {
                endSidestep();
                return;
            }
            Vec3 toTarget = new Vec3(
                    target.m_20185_() - this.mob.m_20185_(),
                    0,
                    target.m_20189_() - this.mob.m_20189_()
            );
            if (toTarget.m_82556_() > 0.001) {
                toTarget = toTarget.m_82541_();
                // (-z, x) is the horizontal direction rotated 90 degrees. For a target straight
                // along +x it gives (0, 0, 1), and sidestepDirection flips it, then it is scaled
                // to 0.6.
                Vec3 lateral = new Vec3(-toTarget.f_82481_, 0, toTarget.f_82479_)
                        .m_82490_(this.sidestepDirection * SIDESTEP_SPEED);
                this.mob.m_20334_(lateral.f_82479_, this.mob.m_20184_().f_82480_, lateral.f_82481_);
                this.mob.f_19812_ = true;
            }
            // The counter rises even on ticks when the vector was too short to move the mob, so
            // the sidestep always ends after 8 ticks.
            this.sidestepTicks++;
            return;
        }

        if (this.currentAttack != null) {
            // Bursts fire only in phase 3 and only for LIGHT_SLASH and HEAVY_SLASH. This check
            // runs before the windup and recovery split, so bursts continue during recovery; for
            // example, LIGHT_SLASH fires on every fifth tick of the attack.
            if (this.currentAttack.emitsSwordProjectile() && this.mob.getPhase() == Solaris.PHASE.PHASE_3) {
                this.emitCooldown--;
                if (this.emitCooldown <= 0) {
                    fireSwordBurst();
                    this.emitCooldown = this.currentAttack.emitIntervalTicks();
                }
            }
            // Example: HEAVY_SLASH has a windup of 7, so it hits on the 7th tick, recovers for 13
            // ticks, then goes on a 25-tick cooldown.
            if (!this.hasResolvedHit) {
                this.windupRemaining--;
                if (this.windupRemaining <= 0) {
                    applyHit(target);
                    this.throwsRemaining--;
                    if (this.throwsRemaining > 0) {
                        this.windupRemaining = this.currentAttack.windupTicks();
                    } else {
                        this.hasResolvedHit = true;
                        // Zero recovery ends the attack on the hit tick. For LEAP_ATTACK and
                        // SIDESTEP, applyHit has already nulled currentAttack and stored the
                        // cooldown, so finishAttack here only clears the mob's attack state.
                        if (this.recoveryRemaining <= 0) {
                            finishAttack();
                        }
                    }
                }
            } else {
                this.recoveryRemaining--;
                if (this.recoveryRemaining <= 0) {
                    finishAttack();
                }
            }
            return;
        }

        // Cooldowns only count down while idle, not during attacks, leaps or sidesteps.
        tickCooldowns();
        boolean inAnyRange = !getUsableAttacks(distSq).isEmpty();
        // The mob stands still only when it is both in range of some attack and closer than about
        // 1.73 blocks; otherwise it keeps pathing toward the target.
        if (inAnyRange && distSq < COMBAT_STOP_DISTANCE_SQ) {
            this.mob.m_21573_().m_26573_();
        } else {
            this.mob.m_21573_().m_5624_(target, this.speed);
        }
        // A new attack starts on the same tick that any attack becomes usable, so there is no idle
        // gap between attacks apart from cooldowns.
        if (inAnyRange) {
            beginAttack(pickAttack(distSq));
        }
    }

    private void tickCooldowns() {
        for (Map.Entry<Solaris.AttackState, Integer> entry : this.cooldowns.entrySet()) {
            // Counters stop at zero rather than going negative.
            if (entry.getValue() > 0) {
                entry.setValue(entry.getValue() - 1);
            }
        }
    }

    private boolean isOnCooldown(Solaris.AttackState state) {
        return this.cooldowns.getOrDefault(state, 0) > 0;
    }

    /**
     * A range check passes when distSq is within both bounds inclusive, for example a distSq of
     * exactly 16 still allows the slashes.
     */
    private List<AttackDefinition> getUsableAttacks(double distSq) {
        return currentMoveset().stream()
                .filter(a -> a.state() != Solaris.AttackState.ARCH_SLASH)
                .filter(a -> !isOnCooldown(a.state()))
                .filter(a -> distSq >= a.minRangeSq() && distSq <= a.maxRangeSq())
                .toList();
    }

    private List<AttackDefinition> currentMoveset() {
        // A new list is built on every call. Phase-1 entries come first, which decides
        // getDefinition's first match and pickAttack's fallback.
        return switch (this.mob.getPhase()) {
            case PHASE_2 -> concat(PHASE_1_ATTACKS, PHASE_2_ATTACKS);
            case PHASE_3 -> concat(PHASE_1_ATTACKS, PHASE_2_ATTACKS, PHASE_3_ATTACKS);
            default -> PHASE_1_ATTACKS;
        };
    }

    @SafeVarargs
    private static List<AttackDefinition> concat(List<AttackDefinition>... lists) {
        return java.util.stream.Stream.of(lists)
                .flatMap(java.util.Collection::stream)
                .toList();
    }

    /**
     * Weighted roll. In phase 1 at a distSq of 10 with nothing on cooldown, only LIGHT_SLASH (4)
     * and HEAVY_SLASH (3) qualify, so the total is 7: rolls 0 to 3 pick the light slash and 4 to 6
     * the heavy slash. It is only called when usable is non-empty.
     */
    private AttackDefinition pickAttack(double distSq) {
        List<AttackDefinition> usable = getUsableAttacks(distSq);
        int totalWeight = usable.stream().mapToInt(AttackDefinition::weight).sum();
        int roll = this.mob.m_217043_().m_188503_(totalWeight);
        int cumulative = 0;
        for (AttackDefinition def : usable) {
            cumulative += def.weight();
            if (roll < cumulative) {
                return def;
            }
        }
        return usable.get(usable.size() - 1);
    }

    /**
     * Loads every counter from the definition and stops navigation, so the mob stands in place
     * through the windup.
     */
    private void beginAttack(AttackDefinition def) {
        this.currentAttack = def;
        this.windupRemaining = def.windupTicks();
        this.recoveryRemaining = def.recoveryTicks();
        this.throwsRemaining = def.throwCount();
        this.hasResolvedHit = false;
        // The first sword burst comes after one full interval, not at the very start of the
        // attack.
        this.emitCooldown = def.emitIntervalTicks();
        this.mob.setAttackState(def.state());
        this.mob.m_21573_().m_26573_();
    }

    /**
     * Fires five lightning_mark projectiles from 0.2 of the mob's height. The yaw offsets (i - 2)
     * * 15 give -30, -15, 0, 15 and 30 degrees around the look direction.
     */
    private void fireSwordBurst() {
        Vec3 swordPos = this.mob.m_20182_().m_82520_(0, this.mob.m_20206_() * 0.2, 0);
        Vec3 look = this.mob.m_20154_();
        //angle it down
        double pitchRad = Math.toRadians(SWORD_BURST_DOWNWARD_DEGREES);
        double pitchCos = Math.cos(pitchRad);
        double pitchSin = Math.sin(pitchRad);
        for (int i = 0; i < SWORD_BURST_COUNT; i++) {
            float angleOffset = (i - (SWORD_BURST_COUNT - 1) / 2.0f) * 15.0f;

            double rad = Math.toRadians(angleOffset);
            double cos = Math.cos(rad);
            double sin = Math.sin(rad);
            // Rotates only the horizontal part of the look vector around the vertical axis, and
            // drops its y component.
            Vec3 rotated = new Vec3(
                    look.f_82479_ * cos - look.f_82481_ * sin,
                    0,
                    look.f_82479_ * sin + look.f_82481_ * cos
            );
            // Tilts each direction 10 degrees downward: horizontal parts scale by about 0.985 and
            // y becomes about -0.174 for a level look.
            Vec3 aimed = new Vec3(
                    rotated.f_82479_ * pitchCos,
                    -pitchSin,
                    rotated.f_82481_ * pitchCos
            );

            lightning_mark projectile = new lightning_mark(Registery_Entities.LIGHTNING_MARK.get(), this.mob.m_9236_());
            // The projectile's owner is set to the mob before it is given a position and a
            // velocity of 2 times the aimed direction.
            projectile.m_5602_(this.mob);
            projectile.m_6027_(swordPos.f_82479_, swordPos.f_82480_, swordPos.f_82481_);
            projectile.m_20334_(aimed.f_82479_ * SWORD_BURST_SPEED, aimed.f_82480_ * SWORD_BURST_SPEED, aimed.f_82481_ * SWORD_BURST_SPEED);
            this.mob.m_9236_().m_7967_(projectile);
        }
    }

    private void applyHit(LivingEntity target) {
        AttackDefinition def = this.currentAttack;
        switch (def.state()) {
            // Starts the leap with an upward velocity of 0.6 and stores the cooldown right away.
            // Nulling currentAttack makes the next m_8037_ take the leap branch instead of
            // recovery.
            case LEAP_ATTACK -> {
                this.leapTicks = 1;
                this.cooldowns.put(def.state(), def.cooldownTicks());
                this.mob.m_20334_(this.mob.m_20184_().f_82479_, 0.6, this.mob.m_20184_().f_82481_);
                this.mob.f_19812_ = true;
                this.currentAttack = null;
                this.hasResolvedHit = false;
                return;
            }
            // Melee hit followed by knockback of strength 3, passing the mob-minus-target
            // horizontal offset.
            case HEAVY_SLASH -> {
                this.mob.m_7327_(target);
                double dx = this.mob.m_20185_() - target.m_20185_();
                double dz = this.mob.m_20189_() - target.m_20189_();
                target.m_147240_(3.0, dx, dz);
            }

            // Picks a random side and hands off to the sidestep branch the same way the leap does,
            // with the cooldown stored immediately.
            case SIDESTEP -> {
                this.sidestepTicks = 1;
                this.sidestepDirection = this.mob.m_217043_().m_188499_() ? 1 : -1;
                this.cooldowns.put(def.state(), def.cooldownTicks());
                this.currentAttack = null;
                this.hasResolvedHit = false;
                return;
            }
            // Runs once per throw, so a full combo fires three fans of three disks.
            case DISK_THROW_COMBO -> throwDisk(target);
            case THREESIXTY_DISK_THROW -> new Light_Barrage().cast(this.mob, this.mob.m_9236_(), ItemStack.f_41583_, Talisman.Enhancer.NONE,200);
            case SPEAR_THROW -> throwSpear(target);
            case LIGHTNING_CHAOS -> this.mob.strikeLightningChaos(CHAOS_RADIUS, CHAOS_BOLTS_PER_WAVE, false);
            case EXPLOSION_RING -> triggerSpinExplosion(target);
            case LIGHT_BARRAGE -> new Light_Barrage().cast(this.mob, this.mob.m_9236_(), ItemStack.f_41583_, Talisman.Enhancer.LIGHT_ENHANCING,100);
            default -> this.mob.m_7327_(target);
        }
    }

    /**
     * Plays a sound, then launches a spear from just below the mob's m_20188_ height toward half
     * of the target's m_20192_ above its feet, with speed 2.5 and 0 spread, and strikes a
     * lightning bolt at the target's feet.
     */
    private void throwSpear(LivingEntity target) {
        this.mob.m_9236_().m_5594_(null, this.mob.m_20183_(), SoundEvents.f_12520_, net.minecraft.sounds.SoundSource.HOSTILE, 1, 1);

        Vec3 spawnPos = new Vec3(this.mob.m_20185_(), this.mob.m_20188_() - 0.1, this.mob.m_20189_());
        Vec3 toTarget = target.m_20182_().m_82520_(0, target.m_20192_() * 0.5, 0).m_82546_(spawnPos);
        // When the target is almost exactly at the spawn point there is no usable aim direction,
        // so nothing is thrown and no lightning strikes.
        if (toTarget.m_82556_() < 0.001) {
            return;
        }
        Vec3 aim = toTarget.m_82541_();

        var spear = new uni_lighning_spear_projecile(
                Registery_Entities.LIGHTNING_SPEAR_PROJECTILE.get(), this.mob.m_9236_());
        spear.m_5602_(this.mob);
        spear.setTier("LORD");
        spear.setDamage(SPEAR_DAMAGE);
        spear.m_6027_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        spear.m_6686_(aim.f_82479_, aim.f_82480_, aim.f_82481_, 2.5f, 0.0f);
        this.mob.m_9236_().m_7967_(spear);

        strikeVisualLightningAt(target.m_20182_());
    }

    private void strikeVisualLightningAt(Vec3 pos) {
        // The bolt is only spawned on a ServerLevel, with m_20874_ set to true, and it is skipped
        // if creation returns null.
        if (this.mob.m_9236_() instanceof ServerLevel serverLevel) {
            LightningBolt bolt = EntityType.f_20465_.m_20615_(serverLevel);
            if (bolt == null) return;
            bolt.m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            bolt.m_20874_(true);
            serverLevel.m_7967_(bolt);
        }
    }

    /**
     * Fires three disks at yaw offsets of -15, 0 and 15 degrees around the aim toward the target's
     * middle. The aim's vertical component is kept, and each disk moves at speed 2 times the
     * rotated direction.
     */
    private void throwDisk(LivingEntity target) {
        Vec3 toTarget = target.m_20182_().m_82520_(0, target.m_20192_() * 0.5,0).m_82546_(this.mob.m_146892_());
        if(toTarget.m_82556_() < 0.001){
            return;
        }
        Vec3 aim = toTarget.m_82541_();
        for (int i = -1; i <=1; i++) {
            float angle = i * DISK_FAN_ANGLE_STEP;
            //rotate the aim around the vertical axis
            double rad = Math.toRadians(angle);
            double cos = Math.cos(rad);
            double sin = Math.sin(rad);
            Vec3 rotated = new Vec3(
                    aim.f_82479_ * cos - aim.f_82481_ * sin,
                    aim.f_82480_,
                    aim.f_82479_ * sin + aim.f_82481_ * cos
            );

            WhiteCoronaProjectile disk = new WhiteCoronaProjectile(this.mob.m_9236_(),this.mob,DISK_TRAVEL_TICKS,10f);
            disk.m_20334_(rotated.f_82479_ * DISK_SPEED, rotated.f_82480_ * DISK_SPEED, rotated.f_82481_ * DISK_SPEED);
            this.mob.m_9236_().m_7967_(disk);
        }
        this.mob.m_9236_().m_5594_(null, this.mob.m_20183_(), SoundEvents.f_12520_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0f, 1.0f);

    }

    /**
     * Spreads 36 disks over a sphere with a golden-angle spiral, then deals 12 damage and
     * knockback to living entities within 4 blocks of the mob's bounding box.
     */
    private void triggerSpinExplosion(LivingEntity target) {

        Vec3 origin = this.mob.m_20182_().m_82520_(0, this.mob.m_20206_() * 0.5, 0);
        // Equals about 2.4 radians (about 137.5 degrees), which keeps the successive directions
        // from lining up.
        double goldenAngle = Math.PI * (3.0 - Math.sqrt(5.0));
        for (int i = 0; i < EXPLOSION_PROJECTILE_COUNT; i++) {
            // t runs evenly from 0 to 1, so dy goes from 1 (straight up at i = 0) to -1 (straight
            // down at i = 35).
            double t = (double) i / (EXPLOSION_PROJECTILE_COUNT - 1);
            double dy = 1.0 - 2.0 * t;
            // Math.max guards against a tiny negative value from rounding when dy is at or near
            // plus or minus 1.
            double radiusAtY = Math.sqrt(Math.max(0.0, 1.0 - dy * dy));
            double theta = goldenAngle * i;

            double dx = Math.cos(theta) * radiusAtY;
            double dz = Math.sin(theta) * radiusAtY;

            WhiteCoronaProjectile disk = new WhiteCoronaProjectile(this.mob.m_9236_(), this.mob, EXPLOSION_DISK_TRAVEL_TICKS, EXPLOSION_DISK_DAMAGE);

            disk.m_6027_(origin.f_82479_, origin.f_82480_, origin.f_82481_);

            disk.m_20334_(dx * EXPLOSION_DISK_SPEED,dy * EXPLOSION_DISK_SPEED,dz * EXPLOSION_DISK_SPEED);
            this.mob.m_9236_().m_7967_(disk);
        }

        if (this.mob.m_9236_() instanceof ServerLevel serverLevel) {
            List<LivingEntity> nearby = serverLevel.m_6443_(LivingEntity.class,
                    this.mob.m_20191_().m_82400_(EXPLOSION_MELEE_RADIUS),
                    e -> e != this.mob && e.m_6084_());

            for (LivingEntity entity : nearby) {
                entity.m_6469_(this.mob.m_269291_().m_269333_(this.mob), EXPLOSION_MELEE_DAMAGE);

                double dx = entity.m_20185_() - this.mob.m_20185_();
                double dz = entity.m_20189_() - this.mob.m_20189_();
                // Passes the negated mob-to-entity offset, the same convention HEAVY_SLASH uses
                // with mob minus target.
                entity.m_147240_(EXPLOSION_KNOCKBACK, -dx, -dz);
            }
        }

        this.mob.m_9236_().m_5594_(
                null, this.mob.m_20183_(),
                SoundEvents.f_11913_, net.minecraft.sounds.SoundSource.HOSTILE,
                1.5f, 0.9f);
    }

    /**
     * Stores the cooldown in idle ticks. For example, HEAVY_SLASH's 25 counts only ticks when no
     * attack, leap or sidestep is running.
     */
    private void finishAttack() {
        if (this.currentAttack != null) {
            this.cooldowns.put(this.currentAttack.state(), this.currentAttack.cooldownTicks());
        }
        this.mob.clearAttackState();
        this.currentAttack = null;
        this.hasResolvedHit = false;
        this.throwsRemaining = 0;
    }

    /**
     * Ends the sidestep and halts navigation, so the next tick takes the idle path and can pick a
     * new attack.
     */
    private void endSidestep() {
        this.sidestepTicks = 0;
        this.mob.clearAttackState();
        this.currentAttack = null;
        this.hasResolvedHit = false;
        this.throwsRemaining = 0;
        this.mob.m_21573_().m_26573_();
    }

    /**
     * Ends the leap, whether it timed out, lost its target or reached range, and halts navigation
     * before any follow-up ARCH_SLASH begins.
     */
    private void endLeap() {
        this.leapTicks = 0;
        this.mob.clearAttackState();
        this.currentAttack = null;
        this.hasResolvedHit = false;
        this.throwsRemaining = 0;
        this.mob.m_21573_().m_26573_();
    }
}
