/*
 * Runs a boss's fight from a single method, m_8037_, whose calls the countdown fields treat as
 * ticks. m_8056_ loads the starting per-attack cooldowns, and m_8041_ clears everything that is in
 * progress. Each m_8037_ call first advances any queued shower rings and any active breath. It
 * then does one of three things: continues a relocation, advances the current attack, or, when
 * idle, draws a weighted random attack from those that are off cooldown, in range and meeting
 * their condition. An attack moves from windup to applyHit, then to recovery, then to
 * finishAttack. The breath, shower rings and relocation keep their own timers, so they run on
 * after the attack that started them has ended.
 */
package syvedor.syvedor.enemies.nethemon.bosses.aryla;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.enemies.nethemon.bosses.aryla.Aryla.AttackState;
import syvedor.syvedor.entities.projeciles.fires.FireConcentrationOrb;
import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBall;
import syvedor.syvedor.pyromancies.pyromancies.SoulBlast;
import syvedor.syvedor.registeries.Effect_Registery;
import syvedor.syvedor.registeries.Registery_Entities;

import static syvedor.syvedor.enemies.nethemon.bosses.aryla.Aryla.AttackState.*;

/**
 * AI goal that selects and executes Aryla's attacks.
 *
 * Each attack winds up and lands its hit throwCount times (re-running the windup
 * between throws), then recovers. Finishing an attack puts it on its own cooldown
 * and starts a short global cooldown before the next attack is picked.
 */
class ArylaAttackGoal extends Goal {

    /**
     * Both ranges are squared distances, compared against the m_20280_ value in getUsableAttacks.
     * For example, a maxRangeSq of 625 allows targets up to 25 blocks away. weight is this entry's
     * share of the roll in pickAttack. Every entry currently listed uses the seven-argument
     * constructor, so throwCount is 1 throughout.
     */
    private record AttackDefinition(
            AttackState state,
            double minRangeSq, double maxRangeSq,
            int windupTicks, int recoveryTicks, int cooldownTicks, int weight,
            int throwCount
    ) {
        // Convenience constructor for single-hit attacks.
        AttackDefinition(AttackState state, double minRangeSq, double maxRangeSq,
                         int windupTicks, int recoveryTicks, int cooldownTicks, int weight) {
            // A throwCount of 1 means a single windup, one applyHit and then recovery.
            this(state, minRangeSq, maxRangeSq, windupTicks, recoveryTicks, cooldownTicks, weight, 1);
        }
    }

    // ── Attack definitions ────────────────────────────────────────────────────

    private static final List<AttackDefinition> PHASE_1_ATTACKS = List.of(
            new AttackDefinition(MELEE,                              0,   9,  8,  7, 10, 6),
            new AttackDefinition(SOUL_FIRE_BALL,                     0, 625, 30, 10, 20, 4),
            new AttackDefinition(SOUL_FIRE_BREATH,                   0,  36, 30, 30, 40, 3),
            new AttackDefinition(SOUL_FIRE_CONCENTRATION,            0, 900, 30, 10, 60, 3),
            new AttackDefinition(SOUL_SHOWER,                        0, 400, 30, 15, 80, 3),
            new AttackDefinition(SOUL_FIRE_BLADE,                    0, 2500, 30, 10,160, 2),
            new AttackDefinition(SUMMON_FUSED_SOULS,                 0,2500, 15, 10,400, 2),
            new AttackDefinition(SOUL_BLAST,                         0, 100, 15, 10,1200,1)
    );

    /**
     * endRelocate reads the RELOCATE cooldown from index 0 of this list. That entry must therefore
     * stay first.
     */
    private static final List<AttackDefinition> PHASE_2_ATTACKS = List.of(
            new AttackDefinition(RELOCATE,                           0,2500,  0,  0,240, 3)
    );

    /**
     * MELEE has no entry here, so getOrDefault reports it as off cooldown from the first tick.
     * These values only count down on idle ticks, because tickCooldowns is skipped while an attack
     * or a relocation is running. For example, SOUL_BLAST needs 1800 idle ticks before its first
     * use.
     */
    private static final Map<AttackState, Integer> INITIAL_COOLDOWNS = Map.of(
            SOUL_FIRE_BALL,                                           200,
            SOUL_FIRE_BREATH,                                          80,
            SOUL_FIRE_BLADE,                                          600,
            SOUL_FIRE_CONCENTRATION,                                  600,
            SOUL_SHOWER,                                               20,
            SUMMON_FUSED_SOULS,                                       1200,
            SOUL_BLAST,                                               1800,
            RELOCATE,                                                   60
    );

    // ── Constants ─────────────────────────────────────────────────────────────

    private static final double COMBAT_STOP_DISTANCE_SQ = 4.0;
    /**
     * This reach is checked again at the moment of the hit. It is 3.5 blocks, a little beyond
     * MELEE's 3-block selection range (maxRangeSq 9), so a target that backs off slightly during
     * the 8-tick windup still gets hit.
     */
    private static final double MELEE_HIT_REACH_SQ       = 3.5 * 3.5;
    /**
     * This pause is set after every finished attack and after every relocation. Cooldowns keep
     * ticking during it while the mob walks toward the target.
     */
    private static final int    GLOBAL_COOLDOWN           = 8;

    /**
     * These tick values are compared against relocateTicks, which starts at 1. The mob vanishes
     * into walls at tick 15, reappears at tick 18, and the relocation ends when the counter
     * reaches 33.
     */
    private static final int    RELOCATE_TELEPORT_TICK = 15;
    private static final int    RELOCATE_REAPPEAR_TICK = 18;
    private static final int    RELOCATE_TOTAL_TICKS   = 33;
    /**
     * This is the horizontal distance band from the target where a teleport spot is sought.
     * relocateNearTarget makes this many random attempts before falling back to a short hop.
     */
    private static final double RELOCATE_MIN_DIST      = 5.0;
    private static final double RELOCATE_MAX_DIST      = 9.0;
    private static final int    RELOCATE_FIND_ATTEMPTS = 8;

    /**
     * speed is only passed to the navigation call in approach.
     */
    private final Aryla  mob;
    private final double speed;

    // ── Enhanced-move tuning ──────────────────────────────────────────────────

    private static final int    BLADE_NORMAL_DURATION  = 1200;
    /**
     * Duration of the SOUL_FIRE_BLADE effect; the enhanced cast also raises the amplifier from 0
     * to 1.
     */
    private static final int    BLADE_ENHANCED_DURATION = 2400;

    /**
     * The breath lasts 30 ticks and deals damage when its elapsed tick is a multiple of 4. That
     * gives ticks 0, 4, …, 28, eight hits in all: 4.8 damage at normal strength (8 × 0.6) or 12
     * when enhanced (8 × 1.5).
     */
    private static final int    BREATH_DURATION        = 30;
    private static final int    BREATH_DAMAGE_INTERVAL = 4;
    /**
     * This is a half angle in radians, compared against the acos result in damageInBreathCone. 0.6
     * rad is about 34 degrees either side of the aim line.
     */
    private static final double BREATH_CONE_HALF_ANGLE = 0.6;
    private static final double BREATH_NORMAL_RANGE    = 6.0;
    private static final double BREATH_ENHANCED_RANGE  = 9.0;
    private static final float  BREATH_NORMAL_DMG      = 0.6f;
    private static final float  BREATH_ENHANCED_DMG    = 1.5f;

    /**
     * One ring is queued per unit of radius. A normal cast queues rings 1 to 3 with delays 0, 3
     * and 6; an enhanced cast queues rings 1 to 5 with delays up to 12.
     */
    private static final int    SHOWER_NORMAL_RADIUS    = 3;
    private static final int    SHOWER_ENHANCED_RADIUS  = 5;
    private static final int    SHOWER_RING_DELAY_TICKS = 3;
    /**
     * The fireballs are launched upward at this speed from the ground, with only a small random
     * horizontal drift.
     */
    private static final double SHOWER_UP_SPEED         = 0.6;

    /**
     * The centre is fixed when the shower is cast, so later rings land around where the target
     * stood then, not where it is now. delay is the only mutable field and counts down in
     * tickPendingRings.
     */
    private static final class PendingRing {
        final double cx, cy, cz;
        final int ring;
        final boolean enhanced;
        int delay;
        PendingRing(double cx, double cy, double cz, int ring, boolean enhanced, int delay) {
            this.cx = cx; this.cy = cy; this.cz = cz;
            this.ring = ring; this.enhanced = enhanced; this.delay = delay;
        }
    }

    /**
     * The queue is consumed in tickPendingRings and emptied by m_8056_, m_8041_, or when the mob's
     * level is not a ServerLevel.
     */
    private final List<PendingRing> pendingRings = new ArrayList<>();

    /**
     * The breath runs on its own countdown, separate from currentAttack. It keeps firing through
     * the attack's recovery and even after finishAttack.
     */
    private int breathTicksLeft;
    private boolean breathEnhanced;

    // ── Runtime state ─────────────────────────────────────────────────────────

    private final Map<AttackState, Integer> cooldowns = new EnumMap<>(AttackState.class);

    /**
     * A non-null value means an attack is in windup or recovery, and m_8037_ returns before any
     * cooldown tick or new selection.
     */
    private AttackDefinition currentAttack;
    private int windupRemaining;
    private int recoveryRemaining;
    private int throwsRemaining;      // throws still to land in the current attack
    private boolean hasResolvedHit;   // false while looping windups, true during recovery

    /**
     * relocateTicks is 0 when idle. Otherwise it runs from 1 to 33 and takes over m_8037_ after
     * the ring and breath updates.
     */
    private int globalCooldown;
    private int relocateTicks;

    /**
     * MOVE and LOOK are registered through m_7021_.
     */
    ArylaAttackGoal(Aryla mob, double speed) {
        this.mob   = mob;
        this.speed = speed;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    // ── Goal lifecycle ────────────────────────────────────────────────────────

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        // A target is required, and mob.canAct() must be true.
        return mob.canAct() && target != null && target.m_6084_();
    }

    @Override
    public boolean m_183429_() { return true; }

    @Override
    public void m_8056_() {
        // Reloading the starting delays means every engagement opens with the same cooldown
        // schedule. It also stops Phase 2 entries from being usable at once.
        cooldowns.clear();
        cooldowns.putAll(INITIAL_COOLDOWNS);
        currentAttack    = null;
        hasResolvedHit   = false;
        throwsRemaining  = 0;
        globalCooldown   = 0;
        relocateTicks    = 0;
        breathTicksLeft  = 0;
        pendingRings.clear();
    }

    @Override
    public void m_8041_() {
        // Cooldowns and globalCooldown are left untouched here; m_8056_ is what resets them.
        // Leaving the walls and clearing the relocate flag keeps the mob from staying hidden if
        // the goal ends mid-relocation.
        if (mob.isInWalls()) mob.setInWalls(false);
        mob.setRelocateOut(false);
        mob.clearAttackState();
        mob.m_21573_().m_26573_();
        currentAttack  = null;
        hasResolvedHit = false;
        throwsRemaining = 0;
        relocateTicks  = 0;
        breathTicksLeft = 0;
        pendingRings.clear();
    }

    // ── Main tick ─────────────────────────────────────────────────────────────

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;

        // Rings and breath are advanced before the relocate and attack early returns, so they keep
        // running during both.
        tickPendingRings();

        if (breathTicksLeft > 0) {
            tickBreath(target);
        }

        // While relocating, the mob neither looks at the target nor selects or advances attacks.
        if (relocateTicks > 0) {
            tickRelocate(target);
            return;
        }

        mob.m_21563_().m_24960_(target, 30.0f, 30.0f);
        // This squared distance feeds both approach and the range filters, so it is compared
        // directly against the squared values in the definitions.
        double distSq = mob.m_20280_(target);

        if (currentAttack != null) {
            // The current vertical velocity is kept while horizontal motion is zeroed, so the mob
            // stands still during windup and recovery but still falls.
            mob.m_20334_(0.0, mob.m_20184_().f_82480_, 0.0);
            if (!hasResolvedHit) {
                // Throwing phase — count down windup.
                windupRemaining--;
                if (windupRemaining <= 0) {
                    applyHit(target);
                    if (currentAttack == null) return; // relocate took over
                    throwsRemaining--;
                    if (throwsRemaining > 0) {
                        windupRemaining = currentAttack.windupTicks();
                    } else {
                        hasResolvedHit = true;
                        // An attack with zero recovery ticks finishes on the same call as its last
                        // hit. Otherwise recovery starts on the next call, and a recovery of 7
                        // lasts seven more calls.
                        if (recoveryRemaining <= 0) finishAttack();
                    }
                }
            } else {
                // Recovery phase.
                recoveryRemaining--;
                if (recoveryRemaining <= 0) finishAttack();
            }
            return;
        }

        // Cooldowns only advance here, after the attack and relocate branches have returned. Time
        // spent attacking or relocating therefore does not count toward any cooldown.
        tickCooldowns();

        if (globalCooldown > 0) {
            globalCooldown--;
            approach(target, distSq);
            return;
        }

        // When nothing qualifies, the mob keeps closing distance. This is how out-of-range or
        // line-of-sight-blocked attacks become available later.
        List<AttackDefinition> usable = getUsableAttacks(target, distSq);
        if (!usable.isEmpty()) {
            beginAttack(pickAttack(usable));
        } else {
            approach(target, distSq);
        }
    }

    // ── Movement ──────────────────────────────────────────────────────────────

    private void approach(LivingEntity target, double distSq) {
        // Inside 2 blocks (squared 4) the navigation is stopped instead of re-targeted, so the mob
        // does not keep pushing into the target.
        if (distSq < COMBAT_STOP_DISTANCE_SQ) {
            mob.m_21573_().m_26573_();
        } else {
            mob.m_21573_().m_5624_(target, speed);
        }
    }

    // ── Cooldown tracking ─────────────────────────────────────────────────────

    private void tickCooldowns() {
        for (var e : cooldowns.entrySet()) {
            // Values stop at 0, and finishAttack and endRelocate overwrite them with the full
            // cooldown.
            if (e.getValue() > 0) e.setValue(e.getValue() - 1);
        }
    }

    private boolean isOnCooldown(AttackState state) {
        // States never put in the map, MELEE at first, count as ready.
        return cooldowns.getOrDefault(state, 0) > 0;
    }

    // ── Attack selection ──────────────────────────────────────────────────────

    private List<AttackDefinition> currentMoveset() {
        // In PHASE_2 a new combined list is built on each call, with the Phase 1 entries first and
        // RELOCATE appended. Every other phase uses the Phase 1 list as is.
        return switch (mob.getPhase()) {
            case PHASE_2 ->
                    Stream.concat(PHASE_1_ATTACKS.stream(), PHASE_2_ATTACKS.stream()).toList();
            default -> PHASE_1_ATTACKS;
        };
    }

    private List<AttackDefinition> getUsableAttacks(LivingEntity target, double distSq) {
        // Cooldown is checked first, then the distance band (inclusive at both ends), then the
        // per-state condition.
        return currentMoveset().stream()
                .filter(a -> !isOnCooldown(a.state()))
                .filter(a -> distSq >= a.minRangeSq() && distSq <= a.maxRangeSq())
                .filter(a -> meetsCondition(a.state(), target))
                .toList();
    }

    private boolean meetsCondition(AttackState state, LivingEntity target) {
        return switch (state) {
            case SOUL_FIRE_BALL, SOUL_FIRE_BREATH,
                 SOUL_FIRE_CONCENTRATION, SOUL_SHOWER ->
                    mob.m_142582_(target);
            case SOUL_FIRE_BLADE ->
                    !mob.m_21023_(Effect_Registery.SOUL_FIRE_BLADE.get());
            case SUMMON_FUSED_SOULS ->
                    mob.countActiveFusedSouls() < 4;
            default -> true;
        };
    }

    private AttackDefinition pickAttack(List<AttackDefinition> usable) {
        // Weighted draw. With MELEE (6) and SOUL_FIRE_BALL (4) usable, the total is 10. A roll of
        // 7 passes MELEE's cumulative 6 and is below 10, so SOUL_FIRE_BALL is chosen.
        int total = usable.stream().mapToInt(AttackDefinition::weight).sum();
        int roll  = mob.m_217043_().m_188503_(total);
        int cumulative = 0;
        for (AttackDefinition a : usable) {
            cumulative += a.weight();
            if (roll < cumulative) return a;
        }
        // Reached only if the roll is not below the summed weight.
        return usable.get(usable.size() - 1);
    }

    // ── Attack lifecycle ──────────────────────────────────────────────────────

    private void beginAttack(AttackDefinition def) {
        // The definition's counters are copied here, so the shared constants never change.
        // windupRemaining is re-armed from the definition for each further throw.
        currentAttack    = def;
        windupRemaining  = def.windupTicks();
        recoveryRemaining = def.recoveryTicks();
        throwsRemaining  = def.throwCount();
        hasResolvedHit   = false;
        mob.setAttackState(def.state());
        // Navigation is halted so the mob stays in place through windup; m_8037_ also zeroes
        // horizontal velocity on every call.
        mob.m_21573_().m_26573_();

        // These sounds mark the start of the windup. The per-attack cast methods play their own
        // sounds when the hit lands.
        switch (def.state()) {
            case SOUL_FIRE_BREATH ->
                    mob.m_5496_(SoundEvents.f_11705_, 1.0f, 0.6f);
            case SOUL_FIRE_CONCENTRATION ->
                    mob.m_5496_(SoundEvents.f_12500_, 1.2f, 0.5f);
            case SOUL_SHOWER ->
                    mob.m_5496_(SoundEvents.f_11924_, 1.0f, 0.6f);
            case SUMMON_FUSED_SOULS, SOUL_BLAST ->
                    mob.m_5496_(SoundEvents.f_12559_, 1.5f, 0.5f);
            default -> {}
        }
    }

    private void applyHit(LivingEntity target) {
        AttackDefinition def = currentAttack;
        // Enhancement is queried when each hit lands, not when the attack is selected.
        boolean enhanced = mob.shouldUseEnhanced();
        switch (def.state()) {
            case SOUL_FIRE_BALL          -> castSoulFireBall(target, enhanced);
            case SOUL_FIRE_BREATH        -> startSoulFireBreath(enhanced);
            case SOUL_FIRE_CONCENTRATION -> castSoulFireConcentration(target, enhanced);
            case SOUL_SHOWER             -> castSoulShower(target, enhanced);
            case SOUL_FIRE_BLADE         -> castSoulFireBlade(enhanced);
            case SUMMON_FUSED_SOULS      -> mob.summonFusedSouls();
            case SOUL_BLAST              -> castSoulBlast();
            case MELEE ->  {
                // Distance is measured again at hit time; a target beyond 3.5 blocks takes no
                // damage, but the attack still completes and goes on cooldown.
                if (mob.m_20280_(target) <= MELEE_HIT_REACH_SQ) mob.m_7327_(target);
            }
            // startRelocate nulls currentAttack. This is why m_8037_ checks for null right after
            // this call.
            case RELOCATE                -> startRelocate(def);
            default -> {}
        }
    }

    private void finishAttack() {
        if (currentAttack != null) {
            // The cooldown is keyed by state, so only the attack just used is blocked. The others
            // stay on their own timers.
            cooldowns.put(currentAttack.state(), currentAttack.cooldownTicks());
        }
        globalCooldown   = GLOBAL_COOLDOWN;
        mob.clearAttackState();
        currentAttack    = null;
        hasResolvedHit   = false;
        throwsRemaining  = 0;
    }

    // ── Attack implementations ────────────────────────────────────────────────

    private void castSoulFireBall(LivingEntity target, boolean enhanced) {
        // The mob turns its eyes to the target's eye position before the fireball is built.
        mob.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());

        // The last three position values are the offset from the mob to the target, x, the
        // m_20188_ height, and z, passed as the fireball's direction.
        PyromancyFireBall fireball = new PyromancyFireBall(
                Registery_Entities.PYROFIREBALL.get(),
                mob,
                target.m_20185_() - mob.m_20185_(),
                target.m_20188_() - mob.m_20188_(),
                target.m_20189_() - mob.m_20189_(),
                mob.m_9236_(),
                PyromancyFireBall.FireType.SOUL,
                enhanced
        );
        // Aim from eye height, not feet/centre.
        fireball.m_6034_(mob.m_20185_(), mob.m_20188_() - 0.2, mob.m_20189_());
        mob.m_9236_().m_7967_(fireball);
        // The pitch is 0.8 plus 0.4 times the random value, so repeated casts sound slightly
        // different.
        mob.m_9236_().m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                SoundEvents.f_11705_, SoundSource.HOSTILE, 1.0f,
                0.8f + mob.m_217043_().m_188501_() * 0.4f);
    }

    private void castSoulFireConcentration(LivingEntity target, boolean enhanced) {
        // The orb is given only the mob, level, fire type and enhancement; it receives no aim
        // vector. The m_7618_ call turns the mob toward the target's eyes first.
        mob.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
        mob.m_9236_().m_7967_(new FireConcentrationOrb(
                Registery_Entities.FIRE_CONCENTRATION.get(),
                mob.m_9236_(), mob, PyromancyFireBall.FireType.SOUL, enhanced));
        mob.m_9236_().m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                SoundEvents.f_11705_, SoundSource.HOSTILE, 1.0f, 0.5f);
    }

    private void castSoulBlast() {
        // The mob itself is the caster of the SoulBlast pyromancy, with ItemStack.f_41583_ and
        // true as the remaining arguments.
        new SoulBlast().cast(mob, mob.m_9236_(),
                ItemStack.f_41583_, true);
    }

    private void castSoulFireBlade(boolean enhanced) {
        int duration  = enhanced ? BLADE_ENHANCED_DURATION : BLADE_NORMAL_DURATION;
        int amplifier = enhanced ? 1 : 0;
        // The effect added here is what meetsCondition checks, so the blade cannot be recast until
        // this effect is gone.
        mob.m_7292_(new MobEffectInstance(
                Effect_Registery.SOUL_FIRE_BLADE.get(), duration, amplifier));
        mob.m_9236_().m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                SoundEvents.f_11705_, SoundSource.HOSTILE, 0.8f, 1.3f);
        if (mob.m_9236_() instanceof ServerLevel sl) {
            // The 20 particles are centred at 60% of the mob's height.
            sl.m_8767_(ParticleTypes.f_123745_,
                    mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.6, mob.m_20189_(),
                    20, 0.5, 0.6, 0.5, 0.04);
        }
    }

    private void startSoulFireBreath(boolean enhanced) {
        // The breath only arms a countdown here. The damage and particles come from tickBreath on
        // later calls, starting with the next m_8037_.
        breathTicksLeft = BREATH_DURATION;
        breathEnhanced  = enhanced;
        mob.m_9236_().m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                SoundEvents.f_11705_, SoundSource.HOSTILE, 0.6f, 0.8f);
    }

    private void tickBreath(LivingEntity target) {
        // Outside a ServerLevel the breath is cancelled at once, with no damage or particles.
        if (!(mob.m_9236_() instanceof ServerLevel level)) {
            breathTicksLeft = 0;
            return;
        }
        // The elapsed tick is 0 on the first call, which lands a damage pulse straight away.
        int tick   = BREATH_DURATION - breathTicksLeft;
        double range = breathEnhanced ? BREATH_ENHANCED_RANGE : BREATH_NORMAL_RANGE;

        Vec3 origin = new Vec3(mob.m_20185_(), mob.m_20188_() - 0.2, mob.m_20189_());
        // The aim is recomputed on every call, from 0.2 below the mob's eye height to the target's
        // mid-height, so the cone follows a moving target.
        Vec3 dir    = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0)
                .m_82546_(origin).m_82541_();

        spawnBreathParticles(level, origin, dir, range);
        if (tick % BREATH_DAMAGE_INTERVAL == 0) {
            damageInBreathCone(level, origin, dir, range);
        }
        breathTicksLeft--;
    }

    private void damageInBreathCone(ServerLevel level, Vec3 origin, Vec3 dir, double range) {
        float dmg = breathEnhanced ? BREATH_ENHANCED_DMG : BREATH_NORMAL_DMG;
        // The box is a cube of half-width range around the origin. The exact distance and angle
        // checks below trim it down to the cone.
        AABB box = new AABB(origin, origin).m_82400_(range);

        for (LivingEntity victim : level.m_45976_(LivingEntity.class, box)) {
            if (victim == mob || !victim.m_6084_() || mob.m_7307_(victim)) continue;
            Vec3 toVictim = victim.m_20182_().m_82520_(0, victim.m_20206_() * 0.5, 0).m_82546_(origin);
            double dist   = toVictim.m_82553_();
            // Victims closer than 0.5 are skipped as well as those beyond range.
            if (dist > range || dist < 0.5) continue;
            // The dot product is clamped to [-1, 1] before acos. Rounding slightly above 1 would
            // otherwise give NaN, and NaN > 0.6 is false, so the victim would wrongly pass the
            // cone check.
            double angle  = Math.acos(Math.max(-1, Math.min(1, toVictim.m_82541_().m_82526_(dir))));
            if (angle > BREATH_CONE_HALF_ANGLE) continue;
            // Clear hurt immunity so each interval hit lands.
            victim.f_19802_ = 0;
            boolean damaged = victim.m_6469_(level.m_269111_().m_269104_(mob, mob), dmg);
            // SOUL_BURN is applied whether or not the damage call succeeded. It lasts 100 ticks
            // when enhanced and 60 otherwise.
            victim.m_147207_(new MobEffectInstance(
                    Effect_Registery.SOUL_BURN.get(),
                    breathEnhanced ? 100 : 60, 0), mob);
            // Life steal uses the nominal damage amount, and only when the damage call reports
            // true.
            if (damaged) mob.applyLifeSteal(dmg);
        }
    }

    private void spawnBreathParticles(ServerLevel level, Vec3 origin, Vec3 dir, double range) {
        final int steps = 4;
        for (int i = 0; i < steps; i++) {
            // The four puffs sit at 1/8, 3/8, 5/8 and 7/8 of the range. Spread grows with
            // distance: at the normal range of 6 it runs from 0.1875 to 1.3125.
            double t      = (i + 0.5) / steps;
            double spread = t * 0.25 * range;
            Vec3 c        = origin.m_82549_(dir.m_82490_(t * range));
            level.m_8767_(
                    ParticleTypes.f_123745_,
                    c.f_82479_, c.f_82480_, c.f_82481_, 3, spread, spread, spread, 0.02);
        }
    }

    private void castSoulShower(LivingEntity target, boolean enhanced) {
        final int maxRadius = enhanced ? SHOWER_ENHANCED_RADIUS : SHOWER_NORMAL_RADIUS;
        // The target's position is copied once into each ring.
        Vec3 center = target.m_20182_();
        for (int ring = 1; ring <= maxRadius; ring++) {
            pendingRings.add(new PendingRing(
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    ring, enhanced, (ring - 1) * SHOWER_RING_DELAY_TICKS));
        }
    }

    private void tickPendingRings() {
        if (pendingRings.isEmpty()) return;
        // The whole queue is dropped if the mob fails m_6084_ or is not in a ServerLevel.
        if (!mob.m_6084_() || !(mob.m_9236_() instanceof ServerLevel level)) {
            pendingRings.clear();
            return;
        }
        Iterator<PendingRing> it = pendingRings.iterator();
        while (it.hasNext()) {
            PendingRing ring = it.next();
            // This is a post-decrement, so a delay of 0 spawns on the first pass and a delay of 3
            // spawns on the fourth.
            if (ring.delay-- > 0) continue;
            spawnShowerRing(level, ring);
            it.remove();
        }
    }

    private void spawnShowerRing(ServerLevel level, PendingRing ring) {
        // A normal shower spawns 3 fireballs per ring (9 in total); an enhanced one spawns 6 per
        // ring (30 in total).
        int count = ring.enhanced ? 6 : 3;
        for (int i = 0; i < count; i++) {
            double angle  = level.f_46441_.m_188500_() * Math.PI * 2;
            // Ring n's radius is n − 0.5 plus a random value, so neighbouring rings sit about one
            // block apart.
            double radius = ring.ring - 0.5 + level.f_46441_.m_188500_();
            double x      = ring.cx + Math.cos(angle) * radius;
            double z      = ring.cz + Math.sin(angle) * radius;

            // Scan down from the ring centre height to the first solid block.
            int groundY = (int) ring.cy;
            // The scan goes down to the level's lower bound. If no block passes m_280296_, groundY
            // keeps the ring centre's height.
            for (int y = (int) ring.cy; y >= level.m_141937_(); y--) {
                if (level.m_8055_(new BlockPos((int) Math.floor(x), y, (int) Math.floor(z))).m_280296_()) {
                    groundY = y + 1;
                    break;
                }
            }

            PyromancyFireBall fireball = new PyromancyFireBall(
                    Registery_Entities.PYROFIREBALL.get(),
                    mob, 0, 0, 0, level, PyromancyFireBall.FireType.SOUL, ring.enhanced);
            // The fireball is created with a zero direction, then placed on the found surface and
            // given its launch velocity by hand.
            fireball.m_6034_(x, groundY, z);
            fireball.m_20334_(
                    (level.f_46441_.m_188500_() - 0.5) * 0.1,
                    SHOWER_UP_SPEED,
                    (level.f_46441_.m_188500_() - 0.5) * 0.1);
            level.m_7967_(fireball);
        }
        level.m_6263_(null, ring.cx, ring.cy, ring.cz,
                SoundEvents.f_11923_, SoundSource.HOSTILE, 0.5f, 1.4f);
    }

    private void startRelocate(AttackDefinition def) {
        // relocateTicks is set to 1 so the next m_8037_ enters tickRelocate. The RELOCATE attack
        // state set in beginAttack stays on the mob until endRelocate clears it.
        relocateTicks = 1;
        mob.setRelocateOut(false);
        mob.m_21573_().m_26573_();
        mob.m_5496_(SoundEvents.f_12559_, 1.5f, 0.5f);
        // currentAttack is cleared so the attack branch does not run again; endRelocate does the
        // cooldown and globalCooldown work instead of finishAttack.
        currentAttack   = null;
        hasResolvedHit  = false;
        throwsRemaining = 0;
    }

    private void tickRelocate(LivingEntity target) {
        // The relocation ends early if the target fails m_6084_. Otherwise it ends on the call
        // where the counter reaches 33, after 32 working calls.
        if (!target.m_6084_() || relocateTicks >= RELOCATE_TOTAL_TICKS) {
            endRelocate();
            return;
        }
        mob.m_20334_(0.0, mob.m_20184_().f_82480_, 0.0);

        // At tick 15 the mob goes into walls and is teleported. At tick 18 it comes back out with
        // particles, so it stays hidden for three ticks.
        if (relocateTicks == RELOCATE_TELEPORT_TICK) {
            mob.setInWalls(true);
            mob.m_5496_(SoundEvents.f_11852_, 1.0f, 0.5f);
            relocateNearTarget(target);
        }
        if (relocateTicks == RELOCATE_REAPPEAR_TICK) {
            mob.setInWalls(false);
            mob.setRelocateOut(true);
            mob.m_5496_(SoundEvents.f_11852_, 1.0f, 1.2f);
            if (mob.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123745_,
                        mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5, mob.m_20189_(),
                        30, 0.5, 0.8, 0.5, 0.05);
                sl.m_8767_(ParticleTypes.f_123746_,
                        mob.m_20185_(), mob.m_20186_() + 0.5, mob.m_20189_(), 15, 0.4, 0.6, 0.4, 0.05);
            }
        }
        // The increment comes after the checks, so tick 15 and tick 18 each fire exactly once.
        relocateTicks++;
    }

    private void endRelocate() {
        if (mob.isInWalls()) mob.setInWalls(false);
        mob.setRelocateOut(false);
        mob.clearAttackState();
        mob.m_21573_().m_26573_();
        // The cooldown starts only when the relocation ends, not when it was chosen.
        cooldowns.put(RELOCATE, PHASE_2_ATTACKS.get(0).cooldownTicks());
        globalCooldown  = GLOBAL_COOLDOWN;
        relocateTicks   = 0;
        currentAttack   = null;
        hasResolvedHit  = false;
        throwsRemaining = 0;
    }

    private void relocateNearTarget(LivingEntity target) {
        for (int i = 0; i < RELOCATE_FIND_ATTEMPTS; i++) {
            // The angle is a random direction, and the distance is spread evenly between 5 and 9
            // blocks from the target.
            double angle = mob.m_217043_().m_188500_() * Math.PI * 2;
            double dist  = RELOCATE_MIN_DIST
                    + mob.m_217043_().m_188500_() * (RELOCATE_MAX_DIST - RELOCATE_MIN_DIST);
            double nx    = target.m_20185_() + Math.cos(angle) * dist;
            double nz    = target.m_20189_() + Math.sin(angle) * dist;

            // The vertical search is centred on target.m_146904_(), not on the mob's own height.
            int safeY = findSafeY(nx, target.m_146904_(), nz);
            if (safeY == Integer.MIN_VALUE) continue;

            // The yaw is taken from the new spot's offset to the target and set on body, head and
            // f_20883_ together, so the mob reappears facing the target.
            float yaw = (float) Math.toDegrees(
                    Math.atan2(nx - target.m_20185_(), target.m_20189_() - nz));
            // The mob's feet are placed half a block above the found y.
            mob.m_6021_(nx, safeY + 0.5, nz);
            mob.m_146922_(yaw);
            mob.m_5616_(yaw);
            mob.f_20883_ = yaw;
            return;
        }
        // No safe spot found: small random hop around the current position.
        mob.m_6021_(
                mob.m_20185_() + (mob.m_217043_().m_188500_() - 0.5) * 6.0,
                mob.m_20186_(),
                mob.m_20189_() + (mob.m_217043_().m_188500_() - 0.5) * 6.0);
    }

    // Searches up to 6 blocks below and above centerY, nearest first.
    private int findSafeY(double x, int centerY, double z) {
        // The order for centerY 64 is 64, 64, 63, 65, 62, 66, and so on, so a spot below wins over
        // one at the same distance above. Levels outside the build bounds are skipped, keeping the
        // head block below the upper bound. The result is Integer.MIN_VALUE when no level
        // qualifies.
        int bx = (int) Math.floor(x);
        int bz = (int) Math.floor(z);
        int minBuild = mob.m_9236_().m_141937_();
        int maxBuild = mob.m_9236_().m_151558_();
        for (int dy = 0; dy <= 6; dy++) {
            for (int sign : new int[]{-1, 1}) {
                int y = centerY + sign * dy;
                if (y < minBuild || y + 1 >= maxBuild) continue;
                if (isSafeSpawn(new BlockPos(bx, y, bz))) return y;
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * A spot qualifies when the block under the feet passes m_280296_ and both the feet and head
     * blocks pass m_60795_.
     */
    private boolean isSafeSpawn(BlockPos feet) {
        return mob.m_9236_().m_8055_(feet.m_7495_()).m_280296_()
                && mob.m_9236_().m_8055_(feet).m_60795_()
                && mob.m_9236_().m_8055_(feet.m_7494_()).m_60795_();
    }
}
