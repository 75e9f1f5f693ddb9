/*
 * Runs the second-phase combat of a HighSolarPriest as a goal that stays active while the mob has
 * a live target within range. Each tick it faces and chases the target and counts down the attack
 * cooldowns. If an attack is stored in pendingAttack, it advances that attack; otherwise, when the
 * mob is not animation-locked, it picks a new attack in a fixed order: disk waves, crossbow
 * volley, lunging distance slash, side-step, plain slash. Each begin method records its attack and
 * windup ticks, and the tick method counts the windup down before resolving the attack through
 * endAttackSequence or a chained follow-up. Start and stop leave the cooldown counters untouched,
 * so cooldowns carry across activations.
 */
package syvedor.syvedor.enemies.solaris.bosses.hight_solar_priest;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.enemies.solaris.bosses.hight_solar_priest.HighSolarPriest.AttackAnimation;
import syvedor.syvedor.entities.projeciles.disk.light_corona;
import syvedor.syvedor.entities.projeciles.spear.lightning.uni_lighning_spear_projecile;
import syvedor.syvedor.registeries.Registery_Entities;

public class SolarPriestPhaseTwo extends Goal {

    protected final HighSolarPriest mob;
    protected final double speedModifier;
    /**
     * Scales the mob's attack attribute in landHit; for example, a base of 8 with a multiplier of
     * 1.5 deals 12.
     */
    protected final double damageMultiplier;
    /**
     * Ticks between plain slashes; beginSlash and endAttackSequence both reload attackTimer with
     * it.
     */
    protected final int cooldown;
    /**
     * Compared as range * range against the squared distance, both to start and to continue.
     */
    protected final double range;
    /**
     * Counts down only on ticks that reach the final slash decision, so ticks spent on other
     * attacks do not shorten it.
     */
    protected int attackTimer;
    /**
     * Captured once at start; the continuation check tests this stored entity rather than
     * re-reading the mob's target.
     */
    protected LivingEntity target;
    /**
     * Windup ticks left for the pending attack; -1 marks that no windup is running.
     */
    private int attackWindupTicks = -1;
    /**
     * Null lets the tick method choose a new attack; otherwise it only advances this one.
     */
    private HighSolarPriest.AttackAnimation pendingAttack = null;
    /**
     * True when the current slash follows a lunge; a landed slash then launches the target and
     * chains into the grab.
     */
    private boolean isLungeFollowUp = false;

    // Lunge/melee tuning
    private static final double MELEE_REACH = 3.0;
    /**
     * Caps the lunge length so a far target is not fully closed in one windup.
     */
    private static final double MAX_LUNGE_DISTANCE = 10.0;
    private static final double LUNGE_OVERSHOOT = 2.0;
    /**
     * The lunge's own windup, used instead of the animation's, over which its travel is spread.
     */
    private static final int LUNGE_DURATION_TICKS = 12;
    private static final int DISTANCE_SLASH_COOLDOWN = 20 * 6;
    private int distanceSlashCooldownTicks = 0;
    private static final double LUNGE_LAUNCH_VELOCITY = 0.7; // small upward kick to lift target

    // Disk spawn tuning
    private static final int VOID_CALL_WAVES = 3;
    private static final int VOID_CALL_WAVE_INTERVAL_TICKS = 2; // 0.1s
    private static final double VOID_CALL_MIN_RADIUS = 2.0;
    private static final double VOID_CALL_MAX_RADIUS = 10.0;
    private static final int VOID_CALL_COOLDOWN = 60 * 20;
    private static final int VOID_CALL_DISKS_PER_WAVE_MIN = 5;
    private static final int VOID_CALL_DISKS_PER_WAVE_RANDOM = 5;
    private static final int VOID_CALL_DISK_TRAVEL_TICKS = 60;

    /**
     * Starts at zero and is not reset by start, so the first attack this goal ever chooses is a
     * disk wave.
     */
    private int voidCallCooldownTicks = 0;

    private int voidCallWaveIndex = 0;
    /**
     * Ticks left before the next wave may spawn.
     */
    private int voidCallWaveTimer = 0;

    // Side-step tuning
    private static final int SIDESTEP_COOLDOWN = 10 * 20;
    private static final double SIDESTEP_DISTANCE = 4.0; // distance sideways
    private static final float SIDESTEP_CHANCE = 0.25f; // chance per decision while within melee reach
    private int sidestepCooldownTicks = 0;
    /**
     * Set to 1 or -1 per side-step, and scales the sideways vector to pick left or right.
     */
    private int sidestepDirection = 1;

    // Crossbow tuning
    private static final int CROSSBOW_COOLDOWN = 200;
    private static final int CROSSBOW_DURATION_TICKS = 40;
    private static final int CROSSBOW_FIRE_INTERVAL_TICKS = 2;
    private static final float CROSSBOW_SPEAR_DAMAGE = 6.0f;
    private static final float CROSSBOW_SHOT_VELOCITY = 1.6f;
    private static final float CROSSBOW_SHOT_INACCURACY = 1.0f;
    private int crossbowCooldownTicks = 0;
    /**
     * Ticks spent in the current volley; the volley ends once this reaches
     * CROSSBOW_DURATION_TICKS.
     */
    private int crossbowElapsedTicks = 0;
    private int crossbowFireTimer = 0;

    public SolarPriestPhaseTwo(HighSolarPriest mob, double speedModifier, double damageMultiplier, int cooldown, double range) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.damageMultiplier = damageMultiplier;
        this.cooldown = cooldown;
        this.range = range;
        // Declares MOVE and LOOK as the flags this goal uses.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        // Starting needs phase two, no animation lock, and a live target from mob.m_5448_() within
        // range.
        return mob.isPhaseTwo() && !mob.isAnimationLocked() && target != null && target.m_6084_() && mob.m_20280_(target) <= range * range;
    }

    @Override
    public boolean m_8045_() {
        // Continuing drops the animation-lock check, so the goal keeps running while an attack
        // animation plays.
        return mob.isPhaseTwo() && target != null && target.m_6084_() && mob.m_20280_(target) <= range * range;
    }

    @Override
    public void m_8056_() {
        this.target = mob.m_5448_();
        // Zeroing attackTimer lets a plain slash fire on the first eligible decision.
        this.attackTimer = 0;
        this.attackWindupTicks = -1;
        this.pendingAttack = null;
        this.isLungeFollowUp = false;
        this.voidCallWaveIndex = 0;
        this.voidCallWaveTimer = 0;
        this.crossbowElapsedTicks = 0;
        this.crossbowFireTimer = 0;
    }

    @Override
    public void m_8041_() {
        // Clears only per-attack progress; restarting the goal refreshes no cooldown.
        this.target = null;
        this.attackWindupTicks = -1;
        this.pendingAttack = null;
        this.isLungeFollowUp = false;
        this.voidCallWaveIndex = 0;
        this.voidCallWaveTimer = 0;
        this.crossbowElapsedTicks = 0;
        this.crossbowFireTimer = 0;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        if (target == null) return;

        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // Path-following is skipped during the lunge, whose movement comes from its own impulses.
        if (!mob.isAnimationLocked() && pendingAttack != AttackAnimation.DISTANCE_SLASH) mob.m_21573_().m_5624_(target, speedModifier);

        // cooldowns
        if (distanceSlashCooldownTicks > 0) distanceSlashCooldownTicks--;
        if (voidCallCooldownTicks > 0) voidCallCooldownTicks--;
        if (sidestepCooldownTicks > 0) sidestepCooldownTicks--;
        if (crossbowCooldownTicks > 0) crossbowCooldownTicks--;

        // While an attack is pending, this block handles it and returns, so no new attack is
        // picked and attackTimer does not count down.
        if (pendingAttack != null) {
            if (pendingAttack == AttackAnimation.DISTANCE_SLASH && attackWindupTicks > 0) {
                // if target is already close, snap to melee immediately
                if (mob.m_20280_(target) <= 3.0 * 3.0) {
                    // stop any horizontal movement and begin the strike immediately
                    Vec3 motion = mob.m_20184_();
                    // Keeps vertical motion but zeroes horizontal motion, so the lunge does not
                    // carry the mob past a target it already reached.
                    mob.m_20334_(0.0, motion.f_82480_, 0.0);
                    // isLungeFollowUp stays true through this switch to SLASH, so the strike can
                    // still launch and grab.
                    beginStrike();
                    return;
                }
                // Re-aims each windup tick from current positions, so the lunge follows a moving
                // target.
                updateLunge();
            }

            if (pendingAttack == AttackAnimation.SIDESTEP && attackWindupTicks > 0) {
                updateSidestep();
            }

            // The movement updates above run before this decrement, so an n-tick windup gives n
            // update calls here plus the one made by the begin method.
            if (attackWindupTicks > 0) {
                attackWindupTicks--;
                return;
            }

            // The lunge used up its windup without entering snap range; the strike starts anyway,
            // and its reach check decides whether it hits.
            if (pendingAttack == AttackAnimation.DISTANCE_SLASH) {
                // start the follow-up slash
                beginStrike();
                return;
            } else if (pendingAttack == AttackAnimation.SLASH) {
                boolean hit = landHit(isLungeFollowUp, true);
                if (hit && isLungeFollowUp) {
                    // Only a landed follow-up slash chains into the grab; a miss or a plain slash
                    // ends the sequence.
                    beginGrab();
                } else {
                    endAttackSequence();
                }
                return;
            } else if (pendingAttack == AttackAnimation.DISK_SPAWN) {
                tickVoidCall();
                return;
            } else if (pendingAttack == AttackAnimation.SIDESTEP) {
                endAttackSequence();
                return;
            } else if (pendingAttack == AttackAnimation.CROSBOW) {
                tickCrossbow();
                return;
            }
            // Any other attack, such as the grab, hits with no reach check and no launch, then
            // ends.
            landHit(false, false);
            endAttackSequence();
            return;
        }
        if (mob.isAnimationLocked()) return;


        // Decide new attack
        double distSqr = mob.m_20280_(target);
        // Disk waves take priority whenever ready, at any distance.
        if (voidCallCooldownTicks <= 0) {
            beginVoidCall();
            return;
        }

        // Beyond 3 blocks, the crossbow wins over the distance slash when both are ready.
        if (distSqr > 3.0 * 3.0 && crossbowCooldownTicks <= 0) {
            beginCrossbow();
            return;
        }

        // Distance slash - only if target is far enough and cooldown ready
        if (distSqr > 3.0 * 3.0 && distanceSlashCooldownTicks <= 0) {
            beginDistanceSlash();
            return;
        }

        // Random chance to side-step within melee reach
        if (distSqr <= 3.0 * 3.0 && sidestepCooldownTicks <= 0 && mob.m_217043_().m_188501_() < SIDESTEP_CHANCE) {
            beginSideStep();
            return;
        }

        // Use Slash when within melee
        if (attackTimer <= 0) {
            if (distSqr <= 3.0 * 3.0) {
                beginSlash();
            }
        } else {
            attackTimer--;
        }
    }

    private void beginSlash() {
        // Use Slash animation in melee mode
        AttackAnimation anim = AttackAnimation.SLASH;
        mob.beginAttack(anim);
        mob.playAttackSound(anim);
        pendingAttack = anim;
        attackWindupTicks = anim.getWindupTicks();
        // Also set again by endAttackSequence when the slash resolves, so the wait effectively
        // counts from the end.
        attackTimer = cooldown;
        isLungeFollowUp = false;
    }

    private void beginDistanceSlash() {
        // Distance slash starts a lunge (run at target). When close enough during the lunge we will land the slash.
        AttackAnimation anim = AttackAnimation.DISTANCE_SLASH;
        mob.beginAttack(anim);
        mob.playAttackSound(anim);
        pendingAttack = anim;
        attackWindupTicks = LUNGE_DURATION_TICKS;
        distanceSlashCooldownTicks = DISTANCE_SLASH_COOLDOWN;
        isLungeFollowUp = true;

        // Stop pathfinding while lunge we manually move
        mob.m_21573_().m_26573_();

        // Also apply an initial small forward impulse for responsiveness
        updateLunge();
    }

    /**
     * Unlike beginSlash, this leaves attackTimer and isLungeFollowUp as they are.
     */
    private void beginStrike() {
        AttackAnimation anim = AttackAnimation.SLASH;
        mob.beginAttack(anim);
        mob.playAttackSound(anim);
        pendingAttack = anim;
        attackWindupTicks = anim.getWindupTicks();
    }

    /**
     * The grab resolves through the generic branch of the tick method, which damages without a
     * reach check.
     */
    private void beginGrab() {
        AttackAnimation anim = AttackAnimation.SLASH_GRAB;
        mob.beginAttack(anim);
        mob.playAttackSound(anim);
        pendingAttack = anim;
        attackWindupTicks = anim.getWindupTicks();
    }

    private void beginVoidCall() {
        AttackAnimation anim = AttackAnimation.DISK_SPAWN;
        mob.beginAttack(anim);
        mob.playAttackSound(anim);
        pendingAttack = anim;
        attackWindupTicks = anim.getWindupTicks();
        voidCallWaveIndex = 0;
        voidCallWaveTimer = 0;
        // The 60-second cooldown counts from the start of the attack and keeps ticking during the
        // waves.
        voidCallCooldownTicks = VOID_CALL_COOLDOWN;
        mob.m_21573_().m_26573_();
    }

    private void tickVoidCall() {
        // The count is checked before the timer. A wave sets the timer to 2, and the next two
        // ticks count it to 0, so waves land three ticks apart, at ticks 1, 4 and 7 after the
        // windup, and tick 8 ends the attack.
        if (voidCallWaveIndex >= VOID_CALL_WAVES) {
            endAttackSequence();
            return;
        }

        if (voidCallWaveTimer > 0) {
            voidCallWaveTimer--;
            return;
        }

        spawnVoidCallWave();
        voidCallWaveIndex++;
        voidCallWaveTimer = VOID_CALL_WAVE_INTERVAL_TICKS;
    }

    private void spawnVoidCallWave() {
        if (target == null) return;
        // Without a ServerLevel the wave spawns nothing but still counts toward the three waves.
        if (!(mob.m_9236_() instanceof ServerLevel serverLevel)) return;

        // m_188503_(5) adds 0 to 4, giving 5 to 9 disks per wave.
        int diskCount = VOID_CALL_DISKS_PER_WAVE_MIN + serverLevel.f_46441_.m_188503_(VOID_CALL_DISKS_PER_WAVE_RANDOM);
        for (int i = 0; i < diskCount; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * Math.PI * 2.0D;
            // The radius is uniform between 2 and 10 blocks; for example, a draw of 0.5 gives 6.
            double distance = VOID_CALL_MIN_RADIUS + serverLevel.f_46441_.m_188500_() * (VOID_CALL_MAX_RADIUS - VOID_CALL_MIN_RADIUS);
            double cx = mob.m_20185_() + Math.cos(angle) * distance;
            double cz = mob.m_20189_() + Math.sin(angle) * distance;

            // find ground
            int startY = Mth.m_14107_(mob.m_20186_());
            // If the scan finds no matching block, the disk keeps the mob's floored Y.
            int groundY = startY;
            // Scans down the disk's column from the mob's floored Y to serverLevel.m_141937_(),
            // stops at the first state passing m_280296_(), and places the disk one block above
            // it.
            for (int y = startY; y >= serverLevel.m_141937_(); y--) {
                net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(Mth.m_14107_(cx), y, Mth.m_14107_(cz));
                if (serverLevel.m_8055_(pos).m_280296_()) {
                    groundY = y + 1;
                    break;
                }
            }

            light_corona disk = new light_corona(mob.m_9236_(), mob, VOID_CALL_DISK_TRAVEL_TICKS, target);
            disk.m_6034_(cx, groundY, cz);
            serverLevel.m_7967_(disk);
        }
    }

    private void beginSideStep() {
        AttackAnimation anim = AttackAnimation.SIDESTEP;
        mob.beginAttack(anim);
        mob.playAttackSound(anim);
        pendingAttack = anim;
        attackWindupTicks = anim.getWindupTicks();
        sidestepCooldownTicks = SIDESTEP_COOLDOWN;
        sidestepDirection = mob.m_217043_().m_188499_() ? 1 : -1;
        mob.m_21573_().m_26573_();
        updateSidestep();
    }

    private void updateSidestep() {
        // Pushes only while windup remains, so a call after the windup reaches zero does nothing.
        if (target == null || attackWindupTicks <= 0) return;
        Vec3 toTarget = target.m_20182_().m_82546_(mob.m_20182_());
        Vec3 horizontal = new Vec3(toTarget.f_82479_, 0, toTarget.f_82481_);
        double horizontalDist = horizontal.m_82553_();
        // A target almost straight above or below gives no horizontal direction, so that tick
        // applies no push.
        if (horizontalDist <= 0.01) return;

        Vec3 forward = horizontal.m_82541_();
        // Rotating the unit forward (x, z) to (-z, x) gives the perpendicular, and
        // sidestepDirection picks its side.
        Vec3 lateral = new Vec3(-forward.f_82481_, 0, forward.f_82479_).m_82490_(sidestepDirection);
        // Spreads the distance evenly over the pushes: one at the start plus one per windup tick.
        // For example, with an 8-tick windup each of the 9 pushes is 4 / 9.
        double perTickSpeed = SIDESTEP_DISTANCE / Math.max(1, AttackAnimation.SIDESTEP.getWindupTicks() + 1);
        Vec3 step = lateral.m_82490_(perTickSpeed);
        mob.applyBackstepImpulse(step, 1);

        // Converts the direction to the target into a yaw in degrees, offset by 90, with the same
        // formula the lunge uses.
        float faceYaw = (float) (Mth.m_14136_(toTarget.f_82481_, toTarget.f_82479_) * (180.0F / Math.PI)) - 90.0F;
        mob.setLungeFacing(faceYaw);
    }

    /**
     * Unlike the other begin methods, this plays no sound; each shot plays its own.
     */
    private void beginCrossbow() {
        AttackAnimation anim = AttackAnimation.CROSBOW;
        mob.beginAttack(anim);
        pendingAttack = anim;
        attackWindupTicks = anim.getWindupTicks();
        crossbowCooldownTicks = CROSSBOW_COOLDOWN;
        crossbowElapsedTicks = 0;
        crossbowFireTimer = 0;
    }

    private void tickCrossbow() {
        // Ends the volley early if the target is gone or no longer passes m_6084_(), and otherwise
        // after 40 ticks.
        if (target == null || !target.m_6084_() || crossbowElapsedTicks >= CROSSBOW_DURATION_TICKS) {
            endAttackSequence();
            return;
        }

        // A shot fires at timer 0 and resets it to 2, so shots come every third tick: ticks 0, 3,
        // …, 39, which is 14 shots.
        if (crossbowFireTimer <= 0) {
            spawnCrossbowShot();
            // This sound plays even when spawnCrossbowShot returns without spawning.
            mob.m_9236_().m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_11847_, SoundSource.HOSTILE, 1.0f, 1.0f);
            crossbowFireTimer = CROSSBOW_FIRE_INTERVAL_TICKS;
        } else {
            crossbowFireTimer--;
        }

        crossbowElapsedTicks++;
    }

    private void spawnCrossbowShot() {
        if (target == null) return;
        Level level = mob.m_9236_();
        // No spear is created when level.m_5776_() is true.
        if (level.m_5776_()) return;

        uni_lighning_spear_projecile spear = new uni_lighning_spear_projecile(Registery_Entities.LIGHTNING_SPEAR_PROJECTILE.get(), level);
        spear.m_5602_(mob);
        spear.setDamage(CROSSBOW_SPEAR_DAMAGE);
        spear.m_6034_(mob.m_20185_(), mob.m_20188_() - 0.1D, mob.m_20189_());

        // Aims from the spear's spawn point toward the target's m_146892_() position, with speed
        // 1.6 and spread 1.0.
        Vec3 toTarget = target.m_146892_().m_82546_(spear.m_20182_());
        spear.m_6686_(toTarget.f_82479_, toTarget.f_82480_, toTarget.f_82481_, CROSSBOW_SHOT_VELOCITY, CROSSBOW_SHOT_INACCURACY);
        level.m_7967_(spear);
        mob.playAttackSound(AttackAnimation.CROSBOW);
    }

    /**
     * Shared exit for every attack; reloading attackTimer makes a plain slash wait a full cooldown
     * after any attack.
     */
    private void endAttackSequence() {
        pendingAttack = null;
        attackWindupTicks = -1;
        isLungeFollowUp = false;
        attackTimer = cooldown;
    }

    /**
     * Lunge behaviour for distance slash
     */
    private void updateLunge() {
        if (target == null || attackWindupTicks <= 0) return;
        Vec3 toTarget = target.m_20182_().m_82546_(mob.m_20182_());
        Vec3 horizontal = new Vec3(toTarget.f_82479_, 0, toTarget.f_82481_);
        double horizontalDist = horizontal.m_82553_();
        if (horizontalDist <= 0.01) return;

        // Aims 2 blocks past the target, capped at 10. For a target 6 blocks away with 12 ticks
        // left, that is 8 blocks at 8 / 12 ≈ 0.67 per push, recomputed each call from the
        // remaining ticks.
        double desiredDistance = Math.min(horizontalDist + LUNGE_OVERSHOOT, MAX_LUNGE_DISTANCE);
        double perTickSpeed = desiredDistance / Math.max(1, attackWindupTicks);
        Vec3 lunge = horizontal.m_82541_().m_82490_(perTickSpeed);
        mob.applyBackstepImpulse(lunge, 1);

        // face target
        float lungeYaw = (float) (Mth.m_14136_(toTarget.f_82481_, toTarget.f_82479_) * (180.0F / Math.PI)) - 90.0F;
        mob.setLungeFacing(lungeYaw);
    }

    /**
     * landHit: when requireReach is true, only land if within MELEE_REACH. When applyLaunch true, knock target into the air
     */
    private boolean landHit(boolean applyLaunch, boolean requireReach) {
        // The returned flag tells the slash branch whether to chain into the grab.
        if (target == null || !target.m_6084_()) return false;
        if (requireReach && mob.m_20280_(target) > MELEE_REACH * MELEE_REACH) return false;

        target.f_19802_ = 0;
        double baseDamage = mob.m_21133_(Attributes.f_22281_);
        float damage = (float)(baseDamage * damageMultiplier);
        DamageSource source = mob.m_9236_().m_269111_().m_269333_(mob);
        // The result of m_6469_ is not checked, so landHit reports true whenever the checks above
        // pass.
        target.m_6469_(source, damage);
        
        if (applyLaunch) {
            launchTargetUp();
        }
        return true;
    }

    private void launchTargetUp() {
        Vec3 motion = target.m_20184_();
        // Keeps horizontal motion, replaces the vertical part with 0.7, and then sets
        // target.f_19864_.
        target.m_20334_(motion.f_82479_, LUNGE_LAUNCH_VELOCITY, motion.f_82481_);
        target.f_19864_ = true;
    }
}
