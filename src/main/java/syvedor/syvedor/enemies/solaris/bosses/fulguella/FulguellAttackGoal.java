/*
 * Runs the Fulguell boss's combat as a per-tick AI goal. Each tick it counts down one global gap
 * between actions and one cooldown per attack. It then does one of four things: advances a running
 * dance combo, waits out the windup of a pending action, starts a new action picked by weighted
 * random roll, or paths toward the target. An action is picked only from those whose range,
 * cooldown and phase gate allow it. Starting an action stops navigation, sets the mob's attack
 * state and stores the action as pending; when the windup reaches zero, the matching do-method
 * applies its effect and clears the attack state. The dance replaces the roll with a fixed
 * five-step sequence that runs through the same resolve path.
 */
package syvedor.syvedor.enemies.solaris.bosses.fulguella;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.enemies.Faction;
import syvedor.syvedor.enemies.FactionEntity;
import syvedor.syvedor.entities.projeciles.disk.Light_Ring;
import syvedor.syvedor.entities.projeciles.disk.RingEvent;
import syvedor.syvedor.entities.projeciles.disk.WhiteCoronaProjectile;
import syvedor.syvedor.registeries.Effect_Registery;

public class FulguellAttackGoal extends Goal {
    private static final boolean DEBUG = false;
    protected final Fulguell mob;
    protected final double speedModifier;
    /**
     * Global gap in ticks between actions, copied into actionCooldownTicks by beginAction and
     * again by endDance.
     */
    protected final int cooldown;
    /**
     * Maximum distance for starting the goal and, outside attacks and dances, for keeping it; both
     * checks compare squared distance with range * range.
     */
    protected final double range;
    /**
     * Captured once in m_8056_ and cleared in m_8041_; every attack reads this field rather than
     * asking the mob, so a new mob target only takes effect after the goal restarts.
     */
    protected LivingEntity target;

    /**
     * Pairs an attack state with its share of chooseAction's roll; the chance is the weight
     * divided by the sum of all current candidates' weights.
     */
    private record WeightedAction(Fulguell.AttackState state, int weight) {}

    // ==================== DISTANCE CONSTANTS ====================
    private static final double MELEE_RANGE = 3.0;       // 3 blocks → 3²
    /**
     * Used only for selection; the area the spin actually hits comes from THREE_SIXTY_RADIUS.
     */
    private static final double THREE_SIXTY_RANGE = 4.0; // 4 blocks → 4²
    private static final double DISK_THROW_MIN_RANGE = 5.0;  // Discs nur auf Distanz (5-20 Blöcke)
    /**
     * Since chooseAction compares squared distance, the throw is eligible when the squared
     * distance lies between 25 and 400.
     */
    private static final double DISK_THROW_MAX_RANGE = 20.0;

    // ==================== PER-ACTION COOLDOWNS (ticks) ====================
    private static final int MELEE_COOLDOWN_TICKS = 40;           // 2s spam-protection
    private static final int UPPERCUT_COOLDOWN_TICKS = 120;       // 6s
    private static final int THREE_SIXTY_COOLDOWN_TICKS = 150;    // 7.5s
    private static final int SIDESTEP_COOLDOWN_TICKS = 80;        // 4s
    private static final int DISK_THROW_COOLDOWN_TICKS = 140;     // 7s
    private static final int DISK_ABOVE_COOLDOWN_TICKS = 200;     // 10s (powerful, rare)
    private static final int ENHANCEMENT_COOLDOWN_TICKS = 400;    // 20s (buff, rare)
    private static final int LIGHTNING_BLADE_COOLDOWN_TICKS = 300;// 15s (buff)
    private static final int ELECRIFY_COOLDOWN_TICKS = 300;       // 15s (buff)
    private static final int DANCE_COOLDOWN_TICKS = 600;          // 30s

    /**
     * Each counter drops by one per tick in m_8037_ until it reaches zero, and beginAction resets
     * it to the matching constant; an action is a candidate only while its counter is zero.
     */
    private int meleeCooldownTicks = 0;
    private int uppercutCooldownTicks = 0;
    private int threeSixtyCooldownTicks = 0;
    private int sidestepCooldownTicks = 0;
    private int diskThrowCooldownTicks = 0;
    private int diskAboveCooldownTicks = 0;
    private int enhancementCooldownTicks = 0;
    private int lightningBladeCooldownTicks = 0;
    private int elecrifyCooldownTicks = 0;
    /**
     * Set by startDance rather than beginAction, and read only by shouldStartDance.
     */
    private int danceCooldownTicks = 0;

    // ==================== WEIGHTED SELECTION WEIGHTS ====================
    private static final int WEIGHT_MELEE = 50;        // Basic bread-and-butter
    private static final int WEIGHT_UPPERCUT = 15;
    private static final int WEIGHT_THREE_SIXTY = 20;  // AOE for surrounded situations
    private static final int WEIGHT_SIDESTEP = 15;
    private static final int WEIGHT_DISK_THROW = 20;   // Moderate ranged pressure
    private static final int WEIGHT_DISK_ABOVE = 5;    // Powerful, rare
    private static final int WEIGHT_ENHANCEMENT = 10;  // Self-buff
    private static final int WEIGHT_LIGHTNING_BLADE = 15;
    private static final int WEIGHT_ELECTRIFY = 15;

    // ==================== MELEE: NORMAL_ATTACK ====================
    private static final float MELEE_DAMAGE_MULTIPLIER = 1.0f;
    private static final double MELEE_KNOCKBACK = 0.5;
    private static final double MELEE_VERTICAL_KNOCKBACK = 0.0;

    // ==================== MELEE: UPPER_CUT ====================
    private static final float UPPERCUT_DAMAGE_MULTIPLIER = 1.2f;
    private static final double UPPERCUT_KNOCKBACK = 0.8;
    private static final double UPPERCUT_VERTICAL_KNOCKBACK = 0.4;

    // ==================== MELEE: THREE_HUNDRET_SIXTY ====================
    private static final float THREE_SIXTY_DAMAGE_MULTIPLIER = 1.3f;
    private static final double THREE_SIXTY_RADIUS = 4.0;
    private static final double THREE_SIXTY_KNOCKBACK = 1.2;

    // ==================== MELEE: SIDESTEP ====================
    private static final double SIDESTEP_DISTANCE = 3.0;
    private static final double SIDESTEP_SPEED = 0.8;

    // ==================== RANGED: DISK_THROW ====================
    private static final float DISK_SPEED = 2.0f;         // Als Velocity * 2
    private static final int DISK_TRAVEL_TICKS = 20;
    private static final float DISK_ANGLE_STEP = 15.0f;   // Winkel zwischen gefächerten Weapons
    /**
     * Counts disks per side: doDiskThrow loops from -count to +count, so phase 1 throws 3 disks at
     * -15°, 0° and 15°, and phase 2 throws 5 spanning -30° to 30°.
     */
    private static final int DISK_COUNT = 1;
    private static final int DISK_COUNT_PHASE_2 = 2;      // Phase 2+: 2 disks per side

    /**
     * Passed unchanged to every WhiteCoronaProjectile, unlike melee damage, which scales with the
     * mob's attribute.
     */
    private static final float DISK_BASE_DAMAGE = 12.0f;
    private static final double DISK_ABOVE_HEIGHT_OFFSET = 3.0;

    /**
     * doEnhancement shuffles a copy of these six effects and applies the first
     * ENHANCEMENT_EFFECT_COUNT, so a cast grants three distinct effects.
     */
    private static final MobEffect[] ENHANCEMENT_POOL = {
            MobEffects.f_19600_, MobEffects.f_19596_, MobEffects.f_19598_,
            MobEffects.f_19605_, MobEffects.f_19616_,
            MobEffects.f_19621_
    };
    private static final int ENHANCEMENT_EFFECT_COUNT = 3;
    private static final int ENHANCEMENT_DURATION_SECONDS = 45;
    private static final int ENHANCEMENT_AMPLIFIER = 1;

    // ==================== SELF-BUFFS ====================
    // KORREKTE effect-amplifier treffen: level-1 (0-indexed), also Level 2 für amplifier=1 etc.
    private static final int LIGHTNING_BLADE_DURATION_SECONDS = 60;
    private static final int LIGHTNING_BLADE_AMPLIFIER = 1;   // = Lightning Blade II

    private static final int ELECRIFY_DURATION_SECONDS = 60;
    private static final int ELECRIFY_AMPLIFIER = 1;          // = Electric Charge II

    // ==================== STATE TRACKING ====================
    private Fulguell.AttackState pendingAction = null;
    /**
     * -1 means nothing is winding up; a non-negative value counts down in m_8037_, and
     * resolveAction fires when it reaches zero.
     */
    private int pendingActionTicks = -1;
    /**
     * Global gap: while positive, neither a dance nor a new action can start, and the mob only
     * paths toward the target.
     */
    private int actionCooldownTicks = 0;

    // ==================== DANCE COMBO ====================
    private static final int DANCE_MIN_PHASE = 2;              // Only from Phase 2 on
    private static final int DANCE_TRIGGER_CHANCE_PERCENT = 10;
    /**
     * Played in order by tickDance; each step uses its normal windup but skips the range checks
     * and per-action cooldowns that chooseAction applies.
     */
    private static final java.util.List<Fulguell.AttackState> DANCE_SEQUENCE = java.util.List.of(
            Fulguell.AttackState.NORMAL_ATTACK,
            Fulguell.AttackState.DISK_THROW,
            Fulguell.AttackState.UPPER_CUT,
            Fulguell.AttackState.THREE_HUNDRET_SIXTY,
            Fulguell.AttackState.NORMAL_ATTACK
    );

    private boolean isDancing = false;
    /**
     * danceStepIndex points into DANCE_SEQUENCE and danceStepTicks counts the current step's
     * windup; both are -1 outside a dance.
     */
    private int danceStepIndex = -1;
    private int danceStepTicks = -1;

    public FulguellAttackGoal(Fulguell mob, double speedModifier, int cooldown, double range) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.cooldown = cooldown;
        this.range = range;
        // Registers MOVE, LOOK and JUMP through m_7021_; the goal selector uses these flags to
        // keep goals that share them from running at once.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
    }

    /**
     * Ticks between beginAction and resolveAction: a THREE_HUNDRET_SIXTY started on tick N lands
     * on tick N+15, because m_8037_ decrements first and resolves when the count hits zero.
     * Unlisted states fall back to 10.
     */
    private static int getWindupTicks(Fulguell.AttackState state) {
        return switch (state) {
            case NORMAL_ATTACK, UPPER_CUT -> 7;
            case THREE_HUNDRET_SIXTY -> 15;
            case DISK_THROW, DISK_ABOVE -> 11;
            case ENHANCEMENT, LIGHTNING_BLADE, ELECTRIFY -> 11;
            case SIDESTEP -> 2;
            default -> 10;
        };
    }

    /**
     * Only DISK_ABOVE, ENHANCEMENT, LIGHTNING_BLADE and ELECTRIFY wait for phase 2; every other
     * state, listed or not, is open from phase 1.
     */
    private static int getMinPhase(Fulguell.AttackState state) {
        return switch (state) {
            case NORMAL_ATTACK -> 1;
            case UPPER_CUT -> 1;
            case DISK_THROW -> 1;        // Ranged available in phase 1 already
            case THREE_HUNDRET_SIXTY -> 1;
            case SIDESTEP -> 1;
            case DISK_ABOVE, ENHANCEMENT, LIGHTNING_BLADE, ELECTRIFY -> 2;
            default -> 1;
        };
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        return !this.mob.isAttacking()
                && target != null
                && target.m_6084_()
                && this.mob.m_20280_(target) <= this.range * this.range;
    }

    @Override
    public boolean m_8045_() {
        // During an attack or dance only a non-null target is required, so a windup or combo is
        // not cut off when the target leaves range; the melee, uppercut and disk-throw methods
        // re-check m_6084_ themselves.
        if (this.mob.isAttacking() || this.isDancing) {
            return this.target != null;
        }
        return this.target != null && this.target.m_6084_() && this.mob.m_20280_(this.target) <= this.range * this.range;
    }

    @Override
    public void m_8056_() {
        // Only the target and the pending windup are reset here; the per-action cooldown counters
        // keep whatever values they had when the goal last stopped.
        this.target = this.mob.m_5448_();
        this.pendingAction = null;
        this.pendingActionTicks = -1;
    }

    @Override
    public void m_8041_() {
        // Clears the windup and dance state and the mob's attack state, so a later activation
        // never resumes a half-finished action or combo.
        this.target = null;
        this.pendingAction = null;
        this.pendingActionTicks = -1;
        this.isDancing = false;
        this.danceStepIndex = -1;
        this.danceStepTicks = -1;
        this.mob.m_21573_().m_26573_();
        this.mob.clearAttackState();
    }

    @Override
    public void m_8037_() {
        if (this.target == null) return;

        this.mob.m_21563_().m_24960_(this.target, 30f, 30f);

        // Every counter ticks down every tick, including during windups and dances, so cooldowns
        // elapse in real time whatever the boss is doing.
        if (this.actionCooldownTicks > 0) this.actionCooldownTicks--;
        if (this.meleeCooldownTicks > 0) this.meleeCooldownTicks--;
        if (this.uppercutCooldownTicks > 0) this.uppercutCooldownTicks--;
        if (this.threeSixtyCooldownTicks > 0) this.threeSixtyCooldownTicks--;
        if (this.sidestepCooldownTicks > 0) this.sidestepCooldownTicks--;
        if (this.diskThrowCooldownTicks > 0) this.diskThrowCooldownTicks--;
        if (this.diskAboveCooldownTicks > 0) this.diskAboveCooldownTicks--;
        if (this.enhancementCooldownTicks > 0) this.enhancementCooldownTicks--;
        if (this.lightningBladeCooldownTicks > 0) this.lightningBladeCooldownTicks--;
        if (this.elecrifyCooldownTicks > 0) this.elecrifyCooldownTicks--;
        if (this.danceCooldownTicks > 0) this.danceCooldownTicks--;

        // A running dance takes over the whole tick, skipping windup handling, selection and
        // pathing.
        if (this.isDancing) {
            this.tickDance();
            return;
        }

        // Stops navigation on each tick the attack state is set, so the boss holds still through
        // windups.
        if (this.mob.isAttacking()) {
            this.mob.m_21573_().m_26573_();
        }

        // While a windup is pending, nothing else happens this tick; when it reaches zero, the
        // action resolves and the pending slot returns to -1.
        if (this.pendingActionTicks >= 0) {
            this.pendingActionTicks--;
            if (this.pendingActionTicks == 0) {
                this.resolveAction(this.pendingAction);
                this.pendingAction = null;
                this.pendingActionTicks = -1;
            }
            return;
        }

        // An attack state set with no pending action blocks both selection and pathing until it is
        // cleared.
        if (this.mob.isAttacking()) return;

        // The dance roll comes before normal selection, so once its gates are open it gets a 10%
        // chance on each tick the global gap has elapsed.
        if (this.actionCooldownTicks <= 0) {
            if (this.shouldStartDance()) {
                this.startDance();
                return;
            }

            double distSq = this.mob.m_20280_(this.target);
            Fulguell.AttackState chosen = this.chooseAction(distSq);
            if (chosen != null) {
                this.beginAction(chosen);
                return;
            }
        }

        // Reached while the global gap is still running or when chooseAction found no candidate;
        // the mob closes in at speedModifier.
        this.mob.m_21573_().m_5624_(this.target, this.speedModifier);
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    // ==================== ACTION SELECTION ====================

    private Fulguell.AttackState chooseAction(double distSq) {
        // Candidates are gathered in a fixed order and chosen by cumulative weight. With distSq 4
        // in phase 1 and every cooldown at zero, the list is NORMAL_ATTACK 50, UPPER_CUT 15,
        // THREE_HUNDRET_SIXTY 20, SIDESTEP 15. A roll of 0–49 then swings, 50–64 uppercuts, 65–84
        // spins and 85–99 sidesteps.
        List<WeightedAction> candidates = new ArrayList<>();
        int phase = this.mob.getPhase();

        // Melee: only when close
        if (distSq <= MELEE_RANGE * MELEE_RANGE && this.meleeCooldownTicks <= 0
                && phase >= getMinPhase(Fulguell.AttackState.NORMAL_ATTACK)) {
            candidates.add(new WeightedAction(Fulguell.AttackState.NORMAL_ATTACK, WEIGHT_MELEE));
        }
        if (distSq <= MELEE_RANGE * MELEE_RANGE && this.uppercutCooldownTicks <= 0
                && phase >= getMinPhase(Fulguell.AttackState.UPPER_CUT)) {
            candidates.add(new WeightedAction(Fulguell.AttackState.UPPER_CUT, WEIGHT_UPPERCUT));
        }
        if (distSq <= THREE_SIXTY_RANGE * THREE_SIXTY_RANGE && this.threeSixtyCooldownTicks <= 0
                && phase >= getMinPhase(Fulguell.AttackState.THREE_HUNDRET_SIXTY)) {
            candidates.add(new WeightedAction(Fulguell.AttackState.THREE_HUNDRET_SIXTY, WEIGHT_THREE_SIXTY));
        }
        // No distance check here, so the sidestep stays available at any range whenever its
        // cooldown is zero.
        if (this.sidestepCooldownTicks <= 0
                && phase >= getMinPhase(Fulguell.AttackState.SIDESTEP)) {
            candidates.add(new WeightedAction(Fulguell.AttackState.SIDESTEP, WEIGHT_SIDESTEP));
        }

        // Distance-based: disk throw needs distance
        if (distSq >= DISK_THROW_MIN_RANGE * DISK_THROW_MIN_RANGE
                && distSq <= DISK_THROW_MAX_RANGE * DISK_THROW_MAX_RANGE
                && this.diskThrowCooldownTicks <= 0
                && phase >= getMinPhase(Fulguell.AttackState.DISK_THROW)) {
            candidates.add(new WeightedAction(Fulguell.AttackState.DISK_THROW, WEIGHT_DISK_THROW));
        }
        // Unlike DISK_THROW, this has no distance window; only the cooldown and phase gate it.
        if (this.diskAboveCooldownTicks <= 0
                && phase >= getMinPhase(Fulguell.AttackState.DISK_ABOVE)) {
            candidates.add(new WeightedAction(Fulguell.AttackState.DISK_ABOVE, WEIGHT_DISK_ABOVE));
        }

        // Self-buffs: any distance, phase-gated
        if (this.enhancementCooldownTicks <= 0
                && phase >= getMinPhase(Fulguell.AttackState.ENHANCEMENT)) {
            candidates.add(new WeightedAction(Fulguell.AttackState.ENHANCEMENT, WEIGHT_ENHANCEMENT));
        }
        if (this.lightningBladeCooldownTicks <= 0
                && phase >= getMinPhase(Fulguell.AttackState.LIGHTNING_BLADE)) {
            candidates.add(new WeightedAction(Fulguell.AttackState.LIGHTNING_BLADE, WEIGHT_LIGHTNING_BLADE));
        }
        if (this.elecrifyCooldownTicks <= 0
                && phase >= getMinPhase(Fulguell.AttackState.ELECTRIFY)) {
            candidates.add(new WeightedAction(Fulguell.AttackState.ELECTRIFY, WEIGHT_ELECTRIFY));
        }

        // Happens only when every action without a range check is on cooldown or phase-locked; the
        // caller then falls back to pathing.
        if (candidates.isEmpty()) {
            return null;
        }

        int totalWeight = candidates.stream().mapToInt(WeightedAction::weight).sum();
        // The roll is treated as running from 0 to totalWeight-1; the first candidate whose
        // running sum exceeds it wins.
        int roll = this.mob.m_217043_().m_188503_(totalWeight);
        int cumulative = 0;
        for (WeightedAction candidate : candidates) {
            cumulative += candidate.weight();
            if (roll < cumulative) return candidate.state();
        }
        // Fallback after the loop; with a roll below totalWeight the loop has already returned.
        return candidates.get(candidates.size() - 1).state();
    }

    private void beginAction(Fulguell.AttackState state) {
        // Both the global gap and the chosen action's own cooldown start now, at windup start
        // rather than at impact.
        this.mob.m_21573_().m_26573_();
        this.mob.setAttackState(state);
        this.pendingAction = state;
        this.pendingActionTicks = getWindupTicks(state);
        this.actionCooldownTicks = this.cooldown;

        switch (state) {
            case NORMAL_ATTACK -> this.meleeCooldownTicks = MELEE_COOLDOWN_TICKS;
            case UPPER_CUT -> this.uppercutCooldownTicks = UPPERCUT_COOLDOWN_TICKS;
            case DISK_THROW -> this.diskThrowCooldownTicks = DISK_THROW_COOLDOWN_TICKS;
            case DISK_ABOVE -> this.diskAboveCooldownTicks = DISK_ABOVE_COOLDOWN_TICKS;
            case ENHANCEMENT -> this.enhancementCooldownTicks = ENHANCEMENT_COOLDOWN_TICKS;
            case LIGHTNING_BLADE -> this.lightningBladeCooldownTicks = LIGHTNING_BLADE_COOLDOWN_TICKS;
            case ELECTRIFY -> this.elecrifyCooldownTicks = ELECRIFY_COOLDOWN_TICKS;
            case THREE_HUNDRET_SIXTY -> this.threeSixtyCooldownTicks = THREE_SIXTY_COOLDOWN_TICKS;
            case SIDESTEP -> this.sidestepCooldownTicks = SIDESTEP_COOLDOWN_TICKS;
            default -> {}
        }

        debug("begin " + state + " (windup " + this.pendingActionTicks + "t)");
    }

    /**
     * Shared by the windup path in m_8037_ and by tickDance. Every branch, including each
     * do-method, ends in clearAttackState, which tickDance needs before it can advance to the next
     * step.
     */
    private void resolveAction(Fulguell.AttackState state) {
        debug("resolve " + state);
        switch (state) {
            case NORMAL_ATTACK -> doMeleeAttack();
            case UPPER_CUT -> doUppercutAttack();
            case DISK_THROW -> doDiskThrow();
            case DISK_ABOVE -> doDiskAbove();
            case ENHANCEMENT -> doEnhancement();
            case LIGHTNING_BLADE -> doLightningBlade();
            case ELECTRIFY -> doElectrifySelf();
            case THREE_HUNDRET_SIXTY -> doThreeSixtyAttack();
            case SIDESTEP -> doSidestep();
            default -> this.mob.clearAttackState();
        }
    }

    // ==================== MELEE ATTACKS ====================

    private void doMeleeAttack() {
        // Checked at impact time, because the target may have died during the windup.
        if (!this.target.m_6084_()) {
            this.mob.clearAttackState();
            return;
        }

        // Reach based on both entity widths
        double reach = (this.mob.m_20205_() * 2.0) + this.target.m_20205_();
        double distSq = this.mob.m_20280_(this.target);
        // Take m_20205_ of 1.0 for the boss and 0.6 for the target: reach is 2.6, so the swing
        // lands only if the squared distance is at most 6.76. A miss still clears the attack
        // state.
        if (distSq <= reach * reach) {
            // Scales the mob's f_22281_ attribute value by the multiplier, so at 1.0 the swing
            // deals exactly that value.
            float damage = (float) this.mob.m_21133_(Attributes.f_22281_) * MELEE_DAMAGE_MULTIPLIER;
            this.target.m_6469_(this.mob.m_269291_().m_269333_(this.mob), damage);
            // kx and kz form the offset from boss to target, which m_147240_ receives negated.
            double kx = this.target.m_20185_() - this.mob.m_20185_();
            double kz = this.target.m_20189_() - this.mob.m_20189_();
            this.target.m_147240_(MELEE_KNOCKBACK, -kx, -kz);
        }
        this.mob.clearAttackState();
    }

    private void doUppercutAttack() {
        if (!this.target.m_6084_()) {
            this.mob.clearAttackState();
            return;
        }
        double reach = (this.mob.m_20205_() * 2.0) + this.target.m_20205_();
        double distSq = this.mob.m_20280_(this.target);
        if (distSq <= reach * reach) {
            // Same reach rule as the plain swing, but 1.2 times its damage and stronger knockback.
            float damage = (float) this.mob.m_21133_(Attributes.f_22281_) * UPPERCUT_DAMAGE_MULTIPLIER;
            this.target.m_6469_(this.mob.m_269291_().m_269333_(this.mob), damage);
            double kx = this.target.m_20185_() - this.mob.m_20185_();
            double kz = this.target.m_20189_() - this.mob.m_20189_();
            this.target.m_147240_(UPPERCUT_KNOCKBACK, -kx, -kz);
            // Adds a vertical push of 0.4 through m_5997_ on top of the horizontal knockback.
            this.target.m_5997_(0, UPPERCUT_VERTICAL_KNOCKBACK, 0);
        }
        this.mob.clearAttackState();
    }

    private void doThreeSixtyAttack() {
        // The sound and particles play even if nothing is hit; particles are only sent when the
        // level is a ServerLevel.
        this.mob.m_9236_().m_5594_(null, this.mob.m_20183_(), SoundEvents.f_12317_, SoundSource.HOSTILE, 1.3f, 0.8f);
        if (this.mob.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123766_,
                    this.mob.m_20185_(),
                    this.mob.m_20186_() + this.mob.m_20206_() * 0.5,
                    this.mob.m_20189_(), 8,
                    this.mob.m_20205_() * 0.5, 0.3, this.mob.m_20205_() * 0.5, 0.0);
        }

        // The boss's box grown by 4 on every side, so the spin can hit several entities, not just
        // the target.
        AABB impactArea = this.mob.m_20191_().m_82400_(THREE_SIXTY_RADIUS);
        // Skips the boss itself, entities failing m_6084_, and any FactionEntity of the SOLARIS
        // faction; every other living entity in the box is hit.
        List<LivingEntity> hit = this.mob.m_9236_().m_6443_(LivingEntity.class, impactArea,
                (LivingEntity le) -> le != this.mob && le.m_6084_()
                        && !(le instanceof FactionEntity factionMob && factionMob.getFaction() == Faction.SOLARIS));

        // Computed once and dealt in full to every entity in the list.
        float damage = (float) this.mob.m_21133_(Attributes.f_22281_) * THREE_SIXTY_DAMAGE_MULTIPLIER;
        for (LivingEntity entity : hit) {
            entity.m_6469_(this.mob.m_269291_().m_269333_(this.mob), damage);
            double kx = entity.m_20185_() - this.mob.m_20185_();
            double kz = entity.m_20189_() - this.mob.m_20189_();
            entity.m_147240_(THREE_SIXTY_KNOCKBACK, -kx, -kz);
        }
        this.mob.clearAttackState();
    }

    private void doSidestep() {
        double dx = this.target.m_20185_() - this.mob.m_20185_();
        double dz = this.target.m_20189_() - this.mob.m_20189_();
        // When the two entities share these two coordinates, dist is near zero and the dash has no
        // direction, so it is skipped.
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 0.0001) {
            this.mob.clearAttackState();
            return;
        }
        double dirX = dx / dist;
        double dirZ = dz / dist;
        // Rotate 90° + random flip for left/right variation
        double perpX = -dirZ;
        double perpZ = dirX;
        // If the target lies straight along dx (dir 1, 0), the dash goes along (0, 1), or along
        // (0, -1) after the coin flip, in both cases at speed 0.8.
        if (this.mob.m_217043_().m_188499_()) {
            perpX = -perpX;
            perpZ = -perpZ;
        }
        // Replaces the horizontal velocity outright and keeps the current vertical component
        // f_82480_, so a dash started in mid-air keeps its fall.
        this.mob.m_20334_(perpX * SIDESTEP_SPEED, this.mob.m_20184_().f_82480_, perpZ * SIDESTEP_SPEED);
        this.mob.f_19812_ = true;

        debug("sidestep dash (" + SIDESTEP_DISTANCE + " blocks)");
        this.mob.clearAttackState();
    }

    // ==================== RANGED: DISK THROW ====================

    private void doDiskThrow() {
        // Projectiles are only spawned on a ServerLevel; anywhere else the action just ends.
        if (!(this.mob.m_9236_() instanceof ServerLevel level)) {
            this.mob.clearAttackState();
            return;
        }

        if (!this.target.m_6084_()) {
            this.mob.clearAttackState();
            return;
        }

        // Aim from chest level
        Vec3 origin = this.mob.m_20182_().m_82520_(0, this.mob.m_20206_() * 0.5, 0);
        Vec3 targetPos = this.target.m_20182_().m_82520_(0, this.target.m_20206_() * 0.5, 0);
        // Aim is computed at impact, so the disks head to where the target stands after the
        // windup, not where it stood when the throw began.
        Vec3 baseDir = targetPos.m_82546_(origin).m_82541_();

        int diskCount = this.mob.getPhase() >= 2 ? DISK_COUNT_PHASE_2 : DISK_COUNT;

        // Fächerwurf: weapons rotieren um Y-Achse
        for (int i = -diskCount; i <= diskCount; i++) {
            float angleDeg = i * DISK_ANGLE_STEP;
            double rad = Math.toRadians(angleDeg);
            double cos = Math.cos(rad);
            double sin = Math.sin(rad);
            // Rotation um Y-Achse (horizontal)
            Vec3 rotated = new Vec3(
                    baseDir.f_82479_ * cos - baseDir.f_82481_ * sin,
                    baseDir.f_82480_,
                    baseDir.f_82479_ * sin + baseDir.f_82481_ * cos
            );

            WhiteCoronaProjectile disk = new WhiteCoronaProjectile(level, this.mob,
                    DISK_TRAVEL_TICKS, DISK_BASE_DAMAGE);
            disk.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
            // Each disk's velocity is its rotated direction scaled by DISK_SPEED.
            disk.m_20334_(rotated.f_82479_ * DISK_SPEED, rotated.f_82480_ * DISK_SPEED, rotated.f_82481_ * DISK_SPEED);
            level.m_7967_(disk);
        }

        level.m_5594_(null, this.mob.m_20183_(),
                SoundEvents.f_12520_, SoundSource.HOSTILE, 1.2f, 0.8f);

        this.mob.clearAttackState();
    }

    private void doDiskAbove() {
        if (!(this.mob.m_9236_() instanceof ServerLevel level)) {
            this.mob.clearAttackState();
            return;
        }
        // Spawn point is the boss's position raised by its m_20206_ plus 3; the ring's velocity is
        // then zeroed and the current target is handed to the Light_Ring constructor.
        Vec3 spawnPos = this.mob.m_20182_().m_82520_(0, this.mob.m_20206_() + DISK_ABOVE_HEIGHT_OFFSET, 0);
        Light_Ring disk = new Light_Ring(level, this.mob, DISK_TRAVEL_TICKS,
                RingEvent.DISC, this.target);
        disk.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        disk.m_20256_(Vec3.f_82478_);
        level.m_7967_(disk);

        level.m_5594_(null, this.mob.m_20183_(), SoundEvents.f_11736_, SoundSource.HOSTILE, 1.2f, 0.9f);
        this.mob.clearAttackState();
    }

    // ==================== SELF-BUFFS ====================

    private void doEnhancement() {
        // Works on a copy so the shuffle never reorders the static ENHANCEMENT_POOL array.
        List<MobEffect> pool = new java.util.ArrayList<>(java.util.Arrays.asList(ENHANCEMENT_POOL));
        // Fisher–Yates shuffle: each index i, from the end down to 1, swaps with a random j in
        // 0..i, so with a uniform roll every order is equally likely.
        for (int i = pool.size() - 1; i > 0; i--) {
            int j = this.mob.m_217043_().m_188503_(i + 1);
            MobEffect tmp = pool.get(i);
            pool.set(i, pool.get(j));
            pool.set(j, tmp);
        }
        // Caps the count at the pool size, so a pool smaller than three cannot be indexed past its
        // end.
        int count = Math.min(ENHANCEMENT_EFFECT_COUNT, pool.size());
        for (int i = 0; i < count; i++) {
            // Each effect lasts 900 ticks, which is 45 s at the 20 ticks per second the cooldown
            // comments assume.
            this.mob.m_7292_(new MobEffectInstance(pool.get(i),
                    900,
                    ENHANCEMENT_AMPLIFIER, false, true));
        }
        this.mob.m_9236_().m_5594_(null, this.mob.m_20183_(),
                SoundEvents.f_11887_, SoundSource.HOSTILE, 1.2f, 1.0f);
        this.mob.clearAttackState();
    }

    private void doLightningBlade() {
        // Ziel ist Lvl 2 → Code-amplifier = 1 (Lvl 1 wäre amplifier=0)
        this.mob.m_7292_(new MobEffectInstance(Effect_Registery.LIGHTNING_BLADE.get(),
                1200,
                LIGHTNING_BLADE_AMPLIFIER, false, true));
        this.mob.m_9236_().m_5594_(null, this.mob.m_20183_(),
                SoundEvents.f_12521_, SoundSource.HOSTILE, 1.2f, 1.0f);
        this.mob.clearAttackState();
    }

    private void doElectrifySelf() {
        // Same duration and amplifier pattern as doLightningBlade; only the effect and the sound's
        // volume and pitch differ.
        this.mob.m_7292_(new MobEffectInstance(Effect_Registery.ELECTRIC_CHARGE.get(),
                1200,
                ELECRIFY_AMPLIFIER, false, true));
        this.mob.m_9236_().m_5594_(null, this.mob.m_20183_(),
                SoundEvents.f_12521_, SoundSource.HOSTILE, 1.4f, 1.4f);
        this.mob.clearAttackState();
    }

    // ==================== DANCE COMBO ====================

    private boolean shouldStartDance() {
        // Gates in order: the dance cooldown, phase at least 2, then a 0–99 roll below 10, a 10%
        // chance per call.
        if (this.danceCooldownTicks > 0) return false;
        if (this.mob.getPhase() < DANCE_MIN_PHASE) return false;
        return this.mob.m_217043_().m_188503_(100) < DANCE_TRIGGER_CHANCE_PERCENT;
    }

    private void startDance() {
        this.isDancing = true;
        this.danceStepIndex = 0;
        // The 600-tick dance cooldown starts when the combo starts, not when it ends.
        this.danceCooldownTicks = DANCE_COOLDOWN_TICKS;
        debug("dance combo started");
        this.beginDanceStep();
    }

    private void beginDanceStep() {
        // Like beginAction, but sets no global gap and no per-action cooldown, so moves used in
        // the dance stay available straight afterward.
        Fulguell.AttackState step = DANCE_SEQUENCE.get(this.danceStepIndex);
        this.mob.m_21573_().m_26573_();
        this.mob.setAttackState(step);
        this.danceStepTicks = getWindupTicks(step);
        debug("dance step " + this.danceStepIndex + ": " + step + " (windup " + this.danceStepTicks + "t)");
    }

    private void tickDance() {
        // Turns to face the target again, although m_8037_ already did so before delegating here.
        this.mob.m_21563_().m_24960_(this.target, 30f, 30f);

        // A step resolves when its windup reaches zero, and the next tick, with the attack state
        // cleared, advances the index. Traced from startDance on tick N, the five steps resolve on
        // N+7, N+19, N+27, N+43 and N+51, and the dance ends on N+52.
        if (this.danceStepTicks > 0) {
            this.danceStepTicks--;
            if (this.danceStepTicks == 0) {
                this.resolveAction(DANCE_SEQUENCE.get(this.danceStepIndex));
            }
            return;
        }

        // Advancement waits for isAttacking to turn false, so a step whose attack state stays set
        // holds the combo in place.
        if (!this.mob.isAttacking()) {
            this.danceStepIndex++;
            if (this.danceStepIndex >= DANCE_SEQUENCE.size()) {
                this.endDance();
                return;
            }
            this.beginDanceStep();
        }
    }

    private void endDance() {
        this.isDancing = false;
        this.danceStepIndex = -1;
        this.danceStepTicks = -1;
        this.mob.clearAttackState();
        // Restores the global gap, so normal selection and another dance roll wait a full cooldown
        // after the combo.
        this.actionCooldownTicks = this.cooldown;
        debug("dance combo finished");
    }

    // ==================== DEBUG ====================

    private void debug(String msg) {}
}
