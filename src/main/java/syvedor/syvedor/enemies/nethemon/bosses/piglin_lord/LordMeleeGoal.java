/*
 * Runs the lord's melee against its current target. Each tick it faces the target, counts down any
 * windup, and flips between sword and axe mode when a random 160–280 tick timer runs out. It also
 * re-paths every 8 ticks and picks a move once the cooldown is spent and the target is in reach.
 * chooseMove decides NORMAL, SPIN or HEAVY, begin stores it as pendingMove with a windup and
 * animation, and execute applies it when the windup reaches zero and sets the next cooldown. Spin
 * and heavy readiness are absolute times from the level's m_46467_, while the other counters count
 * ticks.
 */
package syvedor.syvedor.enemies.nethemon.bosses.piglin_lord;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Melee attacks of the piglin lord, which switches between sword and axe mode from time to time.
 * Sword mode: three-hit slash combo. Axe mode: slow slams that cleave nearby enemies and break shields.
 * Both modes also have a SPIN attack (always chosen once 2+ enemies are around the lord, otherwise by
 * chance) and a HEAVY attack (axe slam or sword lunge), each with its own cooldown -
 * see {@link #chooseMove} / {@link #begin} / {@link #execute}.
 */
public class LordMeleeGoal extends Goal {
    private static final int SWORD_INTERVAL = 14;
    private static final int SWORD_COMBO_HITS = 3;
    private static final int SWORD_COMBO_PAUSE = 30;
    private static final int SWORD_HIT_DELAY = 5;

    private static final int AXE_WINDUP = 5;
    private static final int AXE_COOLDOWN = 44;
    private static final double AXE_REACH_BONUS = 1.3;
    private static final double CLEAVE_RADIUS = 2.5;
    private static final float CLEAVE_DAMAGE_SCALE = 0.6f;
    private static final double CLEAVE_KNOCKBACK = 0.8;
    private static final double AXE_HEAVY_MULT = 1.5;
    private static final double SWORD_HEAVY_MULT = 1.3;
    private static final int AXE_HEAVY_WINDUP = 5;
    private static final int SWORD_HEAVY_WINDUP = 5;
    private static final double HEAVY_CLEAVE_RADIUS = 3.5;
    private static final double HEAVY_CLEAVE_KNOCKBACK = 1.3;
    private static final int HEAVY_COOLDOWN = 200;
    private static final float HEAVY_CHANCE = 0.15f;
    private static final float HEAVY_CHANCE_ENHANCED = 0.25f;

    private static final int SPIN_WINDUP_SWORD = 8;
    private static final int SPIN_WINDUP_AXE = 5;
    private static final double SPIN_RADIUS_SWORD = 3.2;
    private static final double SPIN_RADIUS_AXE = 3.8;
    private static final float SPIN_DAMAGE_SCALE = 0.8f;
    private static final int SPIN_COOLDOWN = 140;
    private static final float SPIN_CHANCE = 0.2f;
    private static final int SPIN_MIN_TARGETS = 2;

    private static final int SHIELD_BREAK_TICKS = 100;
    private static final int HEAVY_SHIELD_BREAK_TICKS = 160;

    private static final int MODE_MIN_TICKS = 160;
    private static final int MODE_MAX_TICKS = 280;

    private enum Move { NORMAL, SPIN, HEAVY }

    private final PiglinLord mob;
    @Nullable
    private Move pendingMove;
    /**
     * Ticks left before pendingMove fires; while it is positive the tick method only holds still
     * and counts down.
     */
    private int windup = 0;
    /**
     * Starts at 20, so a fresh goal waits about 20 ticks before its first attack.
     */
    private int cooldown = 20;
    /**
     * Sword swings in the current combo, 0 to 2. It is reset on a mode switch, on any spin or
     * heavy windup, and when the goal ends.
     */
    private int combo = 0;
    private int modeTimer;
    private int repathTimer = 0;
    /**
     * Level time from which a spin may next be chosen; 0 allows it from the start, as for
     * heavyReadyAt.
     */
    private long spinReadyAt = 0;
    private long heavyReadyAt = 0;

    public LordMeleeGoal(PiglinLord mob) {
        this.mob = mob;
        this.modeTimer = nextModeTime();
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    public boolean m_8036_() {
        LivingEntity t = this.mob.m_5448_();
        return t != null && t.m_6084_();
    }

    public boolean m_8045_() {
        return this.m_8036_();
    }

    /**
     * Reports interruptible only between moves, so this check never lets a started windup be cut
     * off.
     */
    public boolean m_6767_() {
        return this.windup <= 0;
    }

    public void m_8056_() {
        this.mob.m_21561_(true);
    }

    public void m_8041_() {
        this.mob.m_21561_(false);
        this.mob.m_21573_().m_26573_();
        this.windup = 0;
        this.pendingMove = null;
        this.combo = 0;
    }

    public boolean m_183429_() {
        return true;
    }

    /**
     * With a bound of 121, the result lies in 160..280 when the random call yields 0 to 120.
     */
    private int nextModeTime() {
        return MODE_MIN_TICKS + this.mob.m_217043_().m_188503_(MODE_MAX_TICKS - MODE_MIN_TICKS + 1);
    }

    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) {
            return;
        }
        this.mob.m_21563_().m_24960_(target, 40.0f, 40.0f);
        boolean axe = this.mob.isAxeMode();

        // During a windup the lord stops and skips mode switching, repathing and cooldown. The
        // move fires on the tick windup reaches zero, and mode cannot change meanwhile.
        if (this.windup > 0) {
            this.mob.m_21573_().m_26573_();
            if (--this.windup == 0 && this.pendingMove != null) {
                Move move = this.pendingMove;
                this.pendingMove = null;
                this.execute(move, target, axe);
            }
            return;
        }

        // A mode switch uses up the tick and sets a 20-tick cooldown and a fresh combo, so it
        // never chains straight into an attack.
        if (--this.modeTimer <= 0) {
            boolean newModeIsAxe = !axe;
            this.mob.setAxeMode(newModeIsAxe);
            this.mob.triggerAnim("action", newModeIsAxe ? "switch_to_axe" : "switch_to_sword");
            this.mob.m_5496_(SoundEvents.f_11676_, 1.0f, 0.8f);
            this.modeTimer = this.nextModeTime();
            this.cooldown = 20;
            this.combo = 0;
            return;
        }

        if (--this.repathTimer <= 0) {
            this.repathTimer = 8;
            this.mob.m_21573_().m_5624_(target, axe ? 1.0 : 1.25);
        }
        // Decrementing before the check lets a cooldown of 1 reach 0 and allow an attack on the
        // same tick.
        if (this.cooldown > 0) {
            this.cooldown--;
        }
        if (this.cooldown > 0 || this.mob.m_20280_(target) > this.reachSqr(target, axe)) {
            return;
        }

        this.begin(this.chooseMove(axe), target, axe);
    }

    /**
     * Squared reach is twice the lord's m_20205_ value, times 1.3 in axe mode, squared, plus the
     * target's m_20205_ added unsquared. With 1.0 for the lord and 0.6 for the target, sword gives
     * 4.0 + 0.6 = 4.6 and axe gives 2.6² + 0.6 = 7.36.
     */
    private double reachSqr(LivingEntity target, boolean axe) {
        double reach = this.mob.m_20205_() * 2.0 * (axe ? AXE_REACH_BONUS : 1.0);
        return reach * reach + target.m_20205_();
    }

    /**
     * Spin is checked first: off cooldown, it is chosen when 2 or more hittable entities are
     * within the spin radius, otherwise with a 20% roll. Failing that, heavy is chosen with 15%
     * (25% when enhanced) if off cooldown; otherwise the move is normal.
     */
    private Move chooseMove(boolean axe) {
        long now = this.mob.m_9236_().m_46467_();
        if (now >= this.spinReadyAt) {
            boolean surrounded = this.countAround(this.spinRadius(axe)) >= SPIN_MIN_TARGETS;
            if (surrounded || this.mob.m_217043_().m_188501_() < SPIN_CHANCE) {
                return Move.SPIN;
            }
        }
        float heavyChance = this.mob.isEnhanced() ? HEAVY_CHANCE_ENHANCED : HEAVY_CHANCE;
        if (now >= this.heavyReadyAt && this.mob.m_217043_().m_188501_() < heavyChance) {
            return Move.HEAVY;
        }
        return Move.NORMAL;
    }

    private void begin(Move move, LivingEntity target, boolean axe) {
        switch (move) {
            case NORMAL -> {
                if (axe) this.startWindup(Move.NORMAL, AXE_WINDUP, "axe_swing");
                else this.startWindup(Move.NORMAL, SWORD_HIT_DELAY, "sword_slash");
            }
            case SPIN -> {
                this.startWindup(Move.SPIN, axe ? SPIN_WINDUP_AXE : SPIN_WINDUP_SWORD, "spin_attack");
                this.mob.m_5496_(SoundEvents.f_12317_, 1.0f, 0.7f);
            }
            case HEAVY -> {
                this.startWindup(Move.HEAVY, axe ? AXE_HEAVY_WINDUP : SWORD_HEAVY_WINDUP, axe ? "axe_heavy" : "sword_heavy");
                this.mob.m_5496_(SoundEvents.f_12302_, 1.4f, 0.7f);
                if (this.mob.m_9236_() instanceof ServerLevel level) {
                    level.m_8767_(ParticleTypes.f_123797_, this.mob.m_20185_(), this.mob.m_20186_() + 1.8, this.mob.m_20189_(), 12, 0.4, 0.3, 0.4, 0.1);
                }
            }
        }
    }

    private void startWindup(Move move, int ticks, String animation) {
        this.pendingMove = move;
        this.windup = ticks;
        // Only spin and heavy reset the combo, so normal sword slashes keep counting toward three.
        if (move != Move.NORMAL) this.combo = 0;
        this.mob.m_21573_().m_26573_();
        this.mob.triggerAnim("action", animation);
    }

    /**
     * Cooldowns and spin or heavy readiness are set whether or not the attack lands. A normal axe
     * slam sets 44, a spin 18 and a heavy 40, while the sword hit sets its own 14 or 30.
     */
    private void execute(Move move, LivingEntity target, boolean axe) {
        long now = this.mob.m_9236_().m_46467_();
        switch (move) {
            case NORMAL -> {
                if (axe) {
                    // A multiplier of 1.2 makes the cleave factor (1.2 / 1.2) × 0.6 = 0.6.
                    this.slam(target, 1.2, CLEAVE_RADIUS, CLEAVE_KNOCKBACK, SHIELD_BREAK_TICKS);
                    this.cooldown = AXE_COOLDOWN;
                } else {
                    this.swordHit(target);
                }
            }
            case SPIN -> {
                this.spinAttack(axe);
                this.spinReadyAt = now + SPIN_COOLDOWN;
                this.cooldown = 18;
            }
            case HEAVY -> {
                if (axe) {
                    this.slam(target, AXE_HEAVY_MULT, HEAVY_CLEAVE_RADIUS, HEAVY_CLEAVE_KNOCKBACK, HEAVY_SHIELD_BREAK_TICKS);
                } else {
                    this.swordLunge(target);
                }
                this.heavyReadyAt = now + HEAVY_COOLDOWN;
                this.cooldown = 40;
            }
        }
    }

    private void swordHit(LivingEntity target) {
        if (!target.m_6084_()) {
            return;
        }
        // A swing out of range (past 1.5 times the squared reach) still counts toward the combo,
        // so when combo goes from 2 to 3 it resets to 0 with the 30-tick pause.
        if (this.mob.m_20280_(target) > this.reachSqr(target, false) * 1.5) {
            if (++this.combo >= SWORD_COMBO_HITS) {
                this.combo = 0;
                this.cooldown = SWORD_COMBO_PAUSE;
            } else {
                this.cooldown = SWORD_INTERVAL;
            }
            return;
        }
        this.mob.m_6674_(InteractionHand.MAIN_HAND);
        this.mob.m_7327_(target);
        if (++this.combo >= SWORD_COMBO_HITS) {
            this.combo = 0;
            this.cooldown = SWORD_COMBO_PAUSE;
        } else {
            this.cooldown = SWORD_INTERVAL;
        }
    }

    private void swordLunge(LivingEntity target) {
        if (!target.m_6084_()) {
            return;
        }
        Vec3 dir = new Vec3(target.m_20185_() - this.mob.m_20185_(), 0.0, target.m_20189_() - this.mob.m_20189_());
        // A near-zero horizontal vector is replaced by the f_82478_ constant instead of being
        // normalized when the target is directly above or below.
        dir = dir.m_82556_() < 1.0E-4 ? Vec3.f_82478_ : dir.m_82541_();
        this.mob.m_20334_(dir.f_82479_ * 0.8, 0.2, dir.f_82481_ * 0.8);
        this.mob.f_19812_ = true;
        this.mob.m_5496_(SoundEvents.f_12314_, 1.2f, 0.8f);
        // The lunge hits within 2.5 times the squared sword reach, wider than the 1.5 factor of
        // normal hits.
        if (this.mob.m_20280_(target) <= this.reachSqr(target, false) * 2.5) {
            this.mob.m_6674_(InteractionHand.MAIN_HAND);
            this.mob.doHurtTargetScaled(target, SWORD_HEAVY_MULT);
            target.m_147240_(0.9, this.mob.m_20185_() - target.m_20185_(), this.mob.m_20189_() - target.m_20189_());
        }
    }

    private void slam(LivingEntity target, double multiplier, double radius, double knockback, int shieldTicks) {
        if (!(this.mob.m_9236_() instanceof ServerLevel level) || !target.m_6084_()) {
            return;
        }
        // Past 1.5 times the squared axe reach the slam does nothing, not even the cleave, though
        // the caller still sets its cooldown.
        if (this.mob.m_20280_(target) > this.reachSqr(target, true) * 1.5) {
            return;
        }

        this.mob.m_6674_(InteractionHand.MAIN_HAND);
        this.breakShield(target, shieldTicks);
        this.mob.doHurtTargetScaled(target, multiplier);

        // Cleave damage is the f_22281_ attribute × (multiplier / 1.2) × 0.6, so a normal slam
        // (1.2) gives 0.6× and a heavy slam (1.5) gives 0.75×; an attribute of 10 yields 6 and
        // 7.5.
        float cleaveDamage = (float) (this.mob.m_21133_(Attributes.f_22281_) * (multiplier / 1.2) * CLEAVE_DAMAGE_SCALE);
        // The area is the target's box expanded by the radius horizontally and by 1 vertically,
        // centred on the target, not the lord, and the target is excluded because it already took
        // the direct hit.
        for (LivingEntity e : level.m_6443_(LivingEntity.class, target.m_20191_().m_82377_(radius, 1.0, radius),
                t -> t != target && this.canHitArea(t))) {
            this.breakShield(e, shieldTicks);
            e.m_6469_(level.m_269111_().m_269333_(this.mob), cleaveDamage);
            e.m_147240_(knockback, this.mob.m_20185_() - e.m_20185_(), this.mob.m_20189_() - e.m_20189_());
        }

        // Only a multiplier above 1.3, which here means the heavy slam's 1.5, gets the lower 0.45
        // pitch.
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12057_,
                SoundSource.HOSTILE, 1.4f, multiplier > SWORD_HEAVY_MULT ? 0.45f : 0.6f);
        level.m_8767_(ParticleTypes.f_123813_, target.m_20185_(), target.m_20186_() + 0.2, target.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
        level.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(), 20, radius * 0.4, 0.3, radius * 0.4, 0.2);
    }

    private double spinRadius(boolean axe) {
        return axe ? SPIN_RADIUS_AXE : SPIN_RADIUS_SWORD;
    }

    /**
     * The box query is narrowed by horizontal distance, so the count covers a circle of the radius
     * rather than the square's corners.
     */
    private int countAround(double radius) {
        return this.mob.m_9236_().m_6443_(LivingEntity.class, this.mob.m_20191_().m_82377_(radius, 1.0, radius),
                e -> this.canHitArea(e) && this.horizontalDistSqr(e) <= radius * radius).size();
    }

    private double horizontalDistSqr(LivingEntity e) {
        double dx = e.m_20185_() - this.mob.m_20185_();
        double dz = e.m_20189_() - this.mob.m_20189_();
        return dx * dx + dz * dz;
    }

    private void spinAttack(boolean axe) {
        if (!(this.mob.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        double radius = this.spinRadius(axe);
        // Spin damage is 0.8× the f_22281_ attribute; shields are broken only in axe mode, for 100
        // ticks.
        float damage = (float) this.mob.m_21133_(Attributes.f_22281_) * SPIN_DAMAGE_SCALE;
        this.mob.m_6674_(InteractionHand.MAIN_HAND);
        for (LivingEntity e : level.m_6443_(LivingEntity.class, this.mob.m_20191_().m_82377_(radius, 1.0, radius),
                t -> this.canHitArea(t) && this.horizontalDistSqr(t) <= radius * radius)) {
            if (axe) {
                this.breakShield(e, SHIELD_BREAK_TICKS);
            }
            e.m_6469_(level.m_269111_().m_269333_(this.mob), damage);
            e.m_147240_(1.0, this.mob.m_20185_() - e.m_20185_(), this.mob.m_20189_() - e.m_20189_());
        }
        // Places 14 particles evenly spaced by 2π/14 on a ring at 80% of the spin radius.
        for (int i = 0; i < 14; i++) {
            double a = i * (Math.PI * 2.0 / 14);
            level.m_8767_(ParticleTypes.f_123766_, this.mob.m_20185_() + Math.cos(a) * radius * 0.8, this.mob.m_20186_() + 1.0,
                    this.mob.m_20189_() + Math.sin(a) * radius * 0.8, 1, 0.0, 0.0, 0.0, 0.0);
        }
        level.m_6263_(null, this.mob.m_20185_(), this.mob.m_20186_(), this.mob.m_20189_(), SoundEvents.f_12317_,
                SoundSource.HOSTILE, 1.5f, 0.6f);
    }

    /**
     * Acts only when m_21254_ is true for the target. Players also get a cooldown on the f_42740_
     * item of 100 ticks for normal slams and axe spins, or 160 for heavy slams, and entity event
     * 30 is sent in every case.
     */
    private void breakShield(LivingEntity target, int cooldownTicks) {
        if (!target.m_21254_()) {
            return;
        }
        target.m_5810_();
        if (target instanceof Player player) {
            player.m_36335_().m_41524_(Items.f_42740_, cooldownTicks);
        }
        target.m_9236_().m_7605_(target, (byte) 30);
    }

    /**
     * Excludes the lord itself, dead entities, every AbstractPiglin, and players for whom m_7500_
     * or m_5833_ is true, so area attacks never hit piglin-type mobs.
     */
    private boolean canHitArea(LivingEntity e) {
        if (e == this.mob || !e.m_6084_() || e instanceof AbstractPiglin) {
            return false;
        }
        if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) {
            return false;
        }
        return true;
    }
}
