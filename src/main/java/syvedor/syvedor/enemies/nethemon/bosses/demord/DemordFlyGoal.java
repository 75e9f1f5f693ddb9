/*
 * Runs a flying boss's airborne combat as one goal whose stage field picks the handler each tick
 * calls, with counters and direction kept in fields between ticks. From the orbiting approach
 * stage it starts one attack when that attack's cooldown, the distance and (for some attacks) line
 * of sight allow. The attacks are a side or downward fire-breath run, a fireball volley, a phase 2
 * meteor rain, and phase 3 spirit rings or a carried star. Each attack locks flight and sets a
 * boss action at its start, then unlocks and clears them on entering the recover stage, which
 * always leads back to approach. Altitude comes from two vertical ray casts, so the boss holds a
 * height above its target while keeping clear of the ground and any ceiling.
 */
package syvedor.syvedor.enemies.nethemon.bosses.demord;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBall;
import syvedor.syvedor.registeries.Registery_Entities;

/**
 * All attack state lives in instance fields tied to the boss given to the constructor; cooldown
 * fields keep counting across stop and start because the start method resets only the stage and
 * orbit direction.
 */
public class DemordFlyGoal extends Goal {

    /**
     * Picked at random for each fire run; it decides both the sideways offset of the flight path
     * and the tilt of the beam.
     */
    public enum FireSide { LEFT, RIGHT, BELOW }

    // Flight envelope
    private static final double CRUISE_HEIGHT = 16.0;
    /**
     * desiredY keeps the wanted height at least this far above a ground hit, then no closer than
     * CEILING_MARGIN below a ceiling hit, and the ceiling limit wins when both apply.
     */
    private static final double MIN_GROUND_CLEARANCE = 10.0;
    private static final double CEILING_MARGIN = 8.0;

    // Orbit / approach
    private static final double ORBIT_RADIUS = 32.0;
    /**
     * Sideways part of the approach motion; it is added whatever the distance, so the boss keeps
     * circling even once it holds ORBIT_RADIUS.
     */
    private static final double ORBIT_SPEED = 0.45;
    private static final double APPROACH_SPEED = 0.9;

    // Fire run
    private static final double RUN_TRIGGER_DIST = 46.0;
    /**
     * Written directly by endRun, while the other attack endings only raise the shared cooldown to
     * at least 40 ticks.
     */
    private static final int RUN_COOLDOWN = 160;
    private static final double RUN_SPEED = 0.95;
    /**
     * Lower bound on run length; planRun takes the larger of this and the planned pass distance
     * plus 30.
     */
    private static final double RUN_MIN_LENGTH = 56.0;
    private static final int RUN_MAX_TICKS = 140;
    /**
     * Ticks allowed for turning onto the run heading before the run starts anyway.
     */
    private static final int ALIGN_MAX_TICKS = 50;
    private static final int RECOVER_TICKS = 30;
    private static final float TURN_RATE = 8.0f;

    // Beam geometry (side-fire angle measured from straight down)
    private static final double FIRE_ANGLE_DEG = 40.0;
    /**
     * The beam is cast this far from just in front of the head, and damage lands only near its
     * block hit or its far end.
     */
    private static final double BEAM_LENGTH = 60.0;
    private static final double IMPACT_RADIUS = 3.5;
    /**
     * Damage is applied on run ticks that are a multiple of 5, so a run of 140 ticks has at most
     * 29 damage pulses counting tick 0... in practice runTicks starts at 1, giving ticks 5, 10 …
     * 140.
     */
    private static final int DAMAGE_INTERVAL = 5;
    private static final float FIRE_DAMAGE = 0.35f;

    /** Fireballs per volley and their random spread. */
    private static final int VOLLEY_PELLETS = 10;
    private static final double VOLLEY_SPREAD = 0.1;
    /**
     * With one volley per attack, VOLLEY_INTERVAL is used only if this count is raised above one.
     */
    private static final int VOLLEY_COUNT = 1;

    // Fire-breath volley (ranged attack while cruising)
    private static final int VOLLEY_INTERVAL = 12;
    private static final int VOLLEY_WINDUP = 16;
    private static final int VOLLEY_RECOVER = 20;
    private static final int VOLLEY_COOLDOWN = 100;
    private static final double VOLLEY_MIN_DIST = 12.0;
    private static final double VOLLEY_MAX_DIST = 48.0;
    private static final double VOLLEY_SPAWN_OFFSET = 4.0;

    // Phase 2 airborne meteor rain
    private static final int METEOR_RAIN_COOLDOWN = 500;
    private static final int METEOR_RAIN_WINDUP = 30;
    private static final int METEOR_RAIN_ACTIVE = 200;
    private static final int METEOR_RAIN_RECOVER = 30;
    /**
     * With one meteor every 2 ticks over 200 active ticks, the count and the active time run out
     * on the same tick: drops happen on meteor ticks 0, 2 … 198, which makes 100.
     */
    private static final int METEOR_RAIN_COUNT = 100;
    private static final int METEOR_RAIN_INTERVAL = 2;
    private static final int METEOR_RAIN_MIN_RADIUS = 4;
    private static final int METEOR_RAIN_MAX_RADIUS = 30;
    private static final int METEOR_RAIN_EXPLOSION = 2;
    private static final double METEOR_RAIN_MIN_DIST = 10.0;
    private static final double METEOR_RAIN_MAX_DIST = 40.0;

    // Phase 3 airborne wailing spirits (rings of soul-fire orbs)
    private static final int WAIL_COOLDOWN = 240;
    private static final int WAIL_WINDUP = 24;
    private static final int WAIL_ACTIVE = 18;
    private static final int WAIL_RECOVER = 24;
    /**
     * Rings are spawned every 3 ticks, so all 6 come out on wail ticks 0, 3 … 15 and the attack
     * ends at wail tick 16, before the 18-tick limit.
     */
    private static final int WAIL_RING_MAX = 6;
    private static final int WAIL_RING_INTERVAL = 3;
    private static final int WAIL_ORBS_PER_RING = 6;
    private static final double WAIL_RADIUS_STEP = 1.5;
    private static final double WAIL_UP_SPEED = 0.6;
    private static final double WAIL_DRIFT = 0.1;
    private static final double WAIL_MIN_DIST = 10.0;
    private static final double WAIL_MAX_DIST = 32.0;

    // Phase 3 airborne Supernova (star carry + release)
    private static final int SUPERNOVA_COOLDOWN = 400;
    private static final int SUPERNOVA_WINDUP = 40;
    private static final int SUPERNOVA_ACTIVE = 200;
    private static final int SUPERNOVA_RECOVER = 30;
    private static final double SUPERNOVA_MIN_DIST = 8.0;
    private static final double SUPERNOVA_MAX_DIST = 40.0;

    /**
     * APPROACH is the only stage that chooses attacks; every other stage ends in RECOVER, and
     * RECOVER returns to APPROACH.
     */
    private enum Stage {APPROACH, ALIGN, RUN, RECOVER, VOLLEY, METEOR_RAIN, WAILING_SPIRITS, SUPERNOVA }

    private DemordEntity boss = null;

    private Stage stage = Stage.APPROACH;
    /**
     * Initial cooldowns hold back the first use of each attack: 60 ticks for a run, 80 for a
     * volley, 100 for meteor rain, 120 for spirits, 200 for supernova.
     */
    private int cooldown = 60;
    /**
     * Shared countdown for whichever stage is active (align limit, windups, recover time), so only
     * one stage may rely on it at a time.
     */
    private int timer = 0;
    private int runTicks = 0;
    private int orbitDir = 1;
    private int volleyCooldown = 80;
    private int volleysLeft = 0;
    private int meteorRainCooldown = 100;
    private int meteorRainTicks = 0;
    private int meteorRainDropped = 0;
    private Vec3 meteorCenter = Vec3.f_82478_;
    private int wailCooldown = 120;
    private int wailTicks = 0;
    private int wailRingIndex = 0;
    private Vec3 wailCenter = Vec3.f_82478_;
    private int supernovaCooldown = 200;
    private int supernovaTicks = 0;
    /**
     * Read by tickAlign to choose the run action, and by fireDirection while the run lasts.
     */
    private DemordFlyGoal.FireSide fireSide = DemordFlyGoal.FireSide.BELOW;

    /**
     * Fixed by planRun for the whole align and run, so the run flies straight and does not track a
     * moving target.
     */
    private Vec3 heading = new Vec3(0, 0, 1);
    private float headingYaw = 0f;
    private Vec3 runStart = Vec3.f_82478_;
    private double runLength = RUN_MIN_LENGTH;

    /**
     * Beam damage hits players and the boss's current target, and never the boss itself or
     * entities the selector rejects.
     */
    private final Predicate<LivingEntity> validVictim = e ->
            e != null
                    && e != boss
                    && e.m_6084_()
                    && EntitySelector.f_20406_.test(e)
                    && (e instanceof Player || e == boss.m_5448_());

    public DemordFlyGoal(DemordEntity boss) {
        this.boss = boss;
        // The goal claims both movement and looking, since every stage steers the body and the
        // look control.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * Shared by the start and continue checks, so soul escape or leaving FLYING mode ends the goal
     * whatever stage it is in.
     */
    private boolean usable() {
        return !boss.isSoulEscaping()
                && !boss.m_21224_()
                && boss.getMode() == DemordEntity.Mode.FLYING;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = boss.m_5448_();
        // Starting needs a live target, but continuing does not (see below).
        return t != null && t.m_6084_() && usable();
    }

    @Override
    public boolean m_8045_() {
        if (!usable()) {
            return false;
        }
        LivingEntity t = boss.m_5448_();
        // After an attack has begun, the goal continues even with no target, so an attack finishes
        // its stages; every tick handler accepts a null target.
        return stage != Stage.APPROACH || (t != null && t.m_6084_());
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        stage = Stage.APPROACH;
        // The orbit direction is drawn once per start, so the boss circles one way for the whole
        // time the goal runs.
        orbitDir = (boss.m_217043_().m_188499_() ? 1 : -1);
    }

    @Override
    public void m_8041_() {
        // Resetting here keeps the boss from staying flight-locked or stuck in an attack animation
        // when the goal is cut off mid-attack.
        stage = Stage.APPROACH;
        boss.setFlightLocked(false);
        boss.clearCombatAction();
    }

    @Override
    public void m_8037_() {
        // Every cooldown counts down on each tick in every stage, so time spent in one attack also
        // counts toward the others.
        if (cooldown > 0) cooldown--;
        if (volleyCooldown > 0) volleyCooldown--;
        if (meteorRainCooldown > 0) meteorRainCooldown--;
        if (wailCooldown > 0) wailCooldown--;
        if (supernovaCooldown > 0) supernovaCooldown--;
        LivingEntity t = boss.m_5448_();
        // Exactly one handler runs per tick, chosen by the current stage.
        switch (stage) {
            case APPROACH -> tickApproach(t);
            case ALIGN -> tickAlign(t);
            case RUN -> tickRun(t);
            case RECOVER -> tickRecover(t);
            case VOLLEY -> tickVolley(t);
            case METEOR_RAIN -> tickMeteorRain(t);
            case WAILING_SPIRITS -> tickWailingSpirits(t);
            case SUPERNOVA -> tickSupernovaFly(t);
        }
    }

    private void tickApproach(LivingEntity t) {
        if (t == null) return;

        // Only horizontal offsets are used, so the orbit ignores height, which glide handles
        // separately.
        Vec3 toT = new Vec3(t.m_20185_() - boss.m_20185_(), 0, t.m_20189_() - boss.m_20189_());
        double dist = toT.m_82553_();
        Vec3 radial = dist > 1.0e-3 ? toT.m_82490_(1.0 / dist) : forwardVec();
        Vec3 tangent = new Vec3(-radial.f_82481_, 0, radial.f_82479_).m_82490_(orbitDir);

        // The radial term is zero at ORBIT_RADIUS, pulls in when outside it and pushes out when
        // inside it, and is held between -0.5 and APPROACH_SPEED. For example, at 40 blocks it is
        // 0.4, at 60 blocks 1.4 is cut to 0.9, and at 10 blocks it is -1.1, which is raised to
        // -0.5.
        double radialSpeed = Mth.m_14008_((dist - ORBIT_RADIUS) * 0.05, -0.5, APPROACH_SPEED);
        Vec3 horiz = radial.m_82490_(radialSpeed).m_82549_(tangent.m_82490_(ORBIT_SPEED));
        glide(horiz, desiredY(boss.m_20185_(), boss.m_20189_(), t), 0.2);
        steerYaw(yawOf(radial), 6.0f);
        boss.m_21563_().m_24960_(t, 30.0f, 30.0f);

        // The else-if order sets priority: meteor rain in phase 2, then supernova, then spirits in
        // phase 3, then a fire run, then a volley, and at most one attack starts per tick. The run
        // is the only one that needs no line of sight.
        if (boss.getPhase() == 2 && meteorRainCooldown <= 0
                && dist >= METEOR_RAIN_MIN_DIST && dist <= METEOR_RAIN_MAX_DIST
                && boss.m_142582_(t)) {
            startMeteorRain(t);
        } else if (boss.getPhase() == 3 && boss.canUseSupernova() && supernovaCooldown <= 0
                && dist >= SUPERNOVA_MIN_DIST && dist <= SUPERNOVA_MAX_DIST
                && boss.m_142582_(t)) {
            startSupernovaFly(t);
        } else if (boss.getPhase() == 3 && wailCooldown <= 0
                && dist >= WAIL_MIN_DIST && dist <= WAIL_MAX_DIST
                && boss.m_142582_(t)) {
            startWailingSpirits(t);
        } else if (cooldown <= 0 && dist <= RUN_TRIGGER_DIST) {
            planRun(t);
        } else if (volleyCooldown <= 0 && dist >= VOLLEY_MIN_DIST && dist <= VOLLEY_MAX_DIST
                && boss.m_142582_(t)) {
            startVolley();
        }
    }

    private void planRun(LivingEntity t) {
        // Each of LEFT, RIGHT and BELOW is drawn from the boss's random source.
        fireSide = DemordFlyGoal.FireSide.values()[boss.m_217043_().m_188503_(DemordFlyGoal.FireSide.values().length)];

        // Height of the beam origin above the target, at least 6. For example, a boss 16 above its
        // target gives alt 20 and lateral 20 × tan 40° ≈ 16.8, so the boss passes about 16.8
        // blocks to the side, where the tilted beam lands on the target.
        double alt = Math.max(6.0, (boss.m_20186_() + 4.0) - t.m_20186_());
        double lateral = alt * Math.tan(Math.toRadians(FIRE_ANGLE_DEG));

        Vec3 bossXZ = new Vec3(boss.m_20185_(), 0, boss.m_20189_());
        Vec3 tgtXZ = new Vec3(t.m_20185_(), 0, t.m_20189_());

        // The pass point depends on the heading and the heading on the pass point, so two rounds
        // refine both. Each round offsets the target sideways from the current heading, then
        // re-aims at that point.
        Vec3 h = horizontalDir(tgtXZ.m_82546_(bossXZ), forwardVec());
        Vec3 pass = tgtXZ;
        for (int i = 0; i < 2; i++) {
            pass = tgtXZ.m_82546_(sideVector(h, fireSide).m_82490_(lateral));
            h = horizontalDir(pass.m_82546_(bossXZ), h);
        }

        heading = h;
        headingYaw = yawOf(h);
        // Overshoots the pass point by 30 blocks with a floor of 56; a pass point 40 away gives
        // 70, and one 20 away gives 56.
        runLength = Math.max(RUN_MIN_LENGTH, pass.m_82546_(bossXZ).m_82553_() + 30.0);

        stage = Stage.ALIGN;
        timer = ALIGN_MAX_TICKS;
        // Flight lock is set before aligning and released only in endRun or the goal's stop.
        boss.setFlightLocked(true);
        play(SoundEvents.f_11894_, 4.0f, 0.7f);
    }

    private void tickAlign(LivingEntity t) {
        steerYaw(headingYaw, TURN_RATE);

        Vec3 ahead = boss.m_20182_().m_82549_(heading.m_82490_(20.0));
        boss.m_21563_().m_24946_(ahead.f_82479_, boss.m_20188_(), ahead.f_82481_);

        glide(Vec3.f_82478_, desiredY(boss.m_20185_(), boss.m_20189_(), t), 0.25);

        // The run starts once the yaw is within 5 degrees of the planned heading, or after 50
        // ticks if it is not; the timer counts down only on ticks that are not yet lined up.
        boolean lined = Math.abs(Mth.m_14177_(boss.m_146908_() - headingYaw)) < 5.0f;
        if (lined || --timer <= 0) {
            stage = Stage.RUN;
            runTicks = 0;
            runStart = boss.m_20182_();
            boss.setAction(switch (fireSide) {
                case LEFT -> DemordAction.FLY_FIRE_LEFT;
                case RIGHT -> DemordAction.FLY_FIRE_RIGHT;
                case BELOW -> DemordAction.FLY_FIRE_BELOW;
            });
            play(SoundEvents.f_11893_, 4.0f, 0.8f);
        }
    }

    private void tickRun(LivingEntity t) {
        runTicks++;
        steerYaw(headingYaw, 4.0f);

        double aheadX = boss.m_20185_() + heading.f_82479_ * 10.0;
        double aheadZ = boss.m_20189_() + heading.f_82481_ * 10.0;
        double wantY = desiredY(aheadX, aheadZ, t);
        // Height is aimed at the terrain 10 blocks ahead of the boss, so it climbs before a rise
        // rather than after. The vertical speed is 0.12 of the gap, held between -0.45 and 0.45.
        double vy = Mth.m_14008_((wantY - boss.m_20186_()) * 0.12, -0.45, 0.45);
        boss.m_20334_(heading.f_82479_ * RUN_SPEED, vy, heading.f_82481_ * RUN_SPEED);
        boss.f_19812_ = true;

        tickFire();

        double traveled = Math.hypot(boss.m_20185_() - runStart.f_82479_, boss.m_20189_() - runStart.f_82481_);
        // The run stops at its planned length measured from runStart, when the boss flag checked
        // here is set, or after 140 ticks, whichever comes first.
        if (traveled >= runLength || boss.f_19862_ || runTicks > RUN_MAX_TICKS) {
            endRun();
        }
    }

    private void startVolley() {
        stage = Stage.VOLLEY;
        timer = VOLLEY_WINDUP;
        // Counted down in tickVolley after each volley fires.
        volleysLeft = VOLLEY_COUNT;
        boss.setFlightLocked(true);
        boss.setAction(DemordAction.FLY_VOLLEY);
        play(SoundEvents.f_11894_, 4.0f, 1.0f);
    }

    private void tickVolley(LivingEntity t) {
        glide(Vec3.f_82478_, desiredY(boss.m_20185_(), boss.m_20189_(), t), 0.25);
        if (t != null) {
            Vec3 toT = new Vec3(t.m_20185_() - boss.m_20185_(), 0, t.m_20189_() - boss.m_20189_());
            if (toT.m_82556_() > 1.0e-4) {
                steerYaw(yawOf(toT.m_82541_()), 10.0f);
            }
            boss.m_21563_().m_24960_(t, 40.0f, 40.0f);
        }
        particles(boss.getFlameParticle(), boss.getPartPosition("head"), 4, 0.6, 0.02);

        // Nothing fires until the windup counts out; with a timer of 16, the first volley fires on
        // the 16th tick of this stage.
        if (--timer > 0) return;

        if (t != null && t.m_6084_()) {
            fireVolley(t);
            if (--volleysLeft > 0) {
                timer = VOLLEY_INTERVAL;
            } else {
                endVolley();
            }
        } else {
            endVolley();
        }
    }

    private void endVolley() {
        stage = Stage.RECOVER;
        timer = VOLLEY_RECOVER;
        volleyCooldown = VOLLEY_COOLDOWN;
        // Keeps a fire run from starting straight after the volley, without shortening a longer
        // cooldown already running.
        cooldown = Math.max(cooldown, 40);
        boss.setFlightLocked(false);
        boss.clearCombatAction();
    }

    private void startMeteorRain(LivingEntity t) {
        stage = Stage.METEOR_RAIN;
        // The cooldown is set at the start, so it already counts during the attack itself.
        meteorRainCooldown = METEOR_RAIN_COOLDOWN;
        timer = METEOR_RAIN_WINDUP;
        meteorRainTicks = 0;
        meteorRainDropped = 0;
        // The target's position is fixed here, so meteors fall around where the target stood and
        // do not follow it.
        meteorCenter = t.m_20182_();
        boss.setFlightLocked(true);
        boss.setAction(DemordAction.METEOR_RAIN);
        play(SoundEvents.f_11894_, 4.0f, 0.7f);
        play(SoundEvents.f_11924_, 3.0f, 0.6f);
        ringParticles(METEOR_RAIN_MAX_RADIUS, ParticleTypes.f_123744_, 32);
    }

    private void tickMeteorRain(LivingEntity t) {
        glide(Vec3.f_82478_, desiredY(boss.m_20185_(), boss.m_20189_(), t), 0.25);
        if (t != null) {
            Vec3 toT = new Vec3(t.m_20185_() - boss.m_20185_(), 0, t.m_20189_() - boss.m_20189_());
            if (toT.m_82556_() > 1.0e-4) {
                steerYaw(yawOf(toT.m_82541_()), 10.0f);
            }
            boss.m_21563_().m_24960_(t, 40.0f, 40.0f);
        }
        particles(boss.getFlameParticle(), boss.getPartPosition("head"), 4, 0.6, 0.02);
        // The warning ring turns slightly each time it is drawn, because ringParticles rotates by
        // meteorRainTicks × 0.05 radians.
        if (meteorRainTicks % 5 == 0) {
            ringParticles(METEOR_RAIN_MAX_RADIUS, boss.getFlameParticle(), 16);
        }

        // During windup meteorRainTicks does not advance, so the ring rotation and the drop
        // cadence both start from zero once the windup ends.
        if (timer > 0) {
            if (--timer <= 0) {
                ringParticles(METEOR_RAIN_MAX_RADIUS, ParticleTypes.f_123744_, 32);
                play(SoundEvents.f_11923_, 3.0f, 0.7f);
            }
            return;
        }

        // One meteor every METEOR_RAIN_INTERVAL ticks, scattered between the minimum and maximum
        // radius around meteorCenter by the boss's own spawn method.
        if (meteorRainDropped < METEOR_RAIN_COUNT && meteorRainTicks % METEOR_RAIN_INTERVAL == 0) {
            boss.spawnMeteorAt(meteorCenter.f_82479_, meteorCenter.f_82481_,
                    METEOR_RAIN_MIN_RADIUS, METEOR_RAIN_MAX_RADIUS, METEOR_RAIN_EXPLOSION);
            meteorRainDropped++;
            play(SoundEvents.f_11923_, 2.0f, 0.7f + boss.m_217043_().m_188501_() * 0.2f);
        }
        meteorRainTicks++;
        if (meteorRainDropped >= METEOR_RAIN_COUNT || meteorRainTicks >= METEOR_RAIN_ACTIVE) {
            endMeteorRain();
        }
    }

    private void endMeteorRain() {
        stage = Stage.RECOVER;
        timer = METEOR_RAIN_RECOVER;
        cooldown = Math.max(cooldown, 40);
        volleyCooldown = Math.max(volleyCooldown, 40);
        boss.setFlightLocked(false);
        boss.clearCombatAction();
    }

    private void ringParticles(double radius, ParticleOptions type, int points) {
        // Always centred on meteorCenter; spirit rings use ringParticlesAt with wailCenter
        // instead.
        ringParticlesAt(meteorCenter, radius, type, points, meteorRainTicks * 0.05);
    }

    /** Spawns a circle of particles around the center, rotated by {@code rot} radians. */
    private void ringParticlesAt(Vec3 center, double radius, ParticleOptions type, int points, double rot) {
        for (int i = 0; i < points; i++) {
            // Points are spaced evenly around the full circle, e.g. 32 points are about 0.196
            // radians apart, and the whole ring is turned by rot.
            double ang = rot + i * (Math.PI * 2.0 / points);
            Vec3 p = new Vec3(
                    center.f_82479_ + Math.cos(ang) * radius,
                    center.f_82480_ + 0.1,
                    center.f_82481_ + Math.sin(ang) * radius);
            particles(type, p, 1, 0.05, 0);
        }
    }

    private void startWailingSpirits(LivingEntity t) {
        stage = Stage.WAILING_SPIRITS;
        wailCooldown = WAIL_COOLDOWN;
        timer = WAIL_WINDUP;
        wailTicks = 0;
        wailRingIndex = 0;
        // Like meteor rain, the rings are centred on where the target stood at the start.
        wailCenter = t.m_20182_();
        boss.setFlightLocked(true);
        boss.setAction(DemordAction.WAILING_SPIRITS);
        play(SoundEvents.f_11894_, 4.0f, 0.7f);
        play(SoundEvents.f_11924_, 3.0f, 0.5f);
        // The outer marker radius is WAIL_RADIUS_STEP × WAIL_RING_MAX = 9, the radius of the
        // widest ring.
        ringParticlesAt(wailCenter, WAIL_RADIUS_STEP * WAIL_RING_MAX, ParticleTypes.f_123744_, 32, 0);
    }

    private void tickWailingSpirits(LivingEntity t) {
        glide(Vec3.f_82478_, desiredY(boss.m_20185_(), boss.m_20189_(), t), 0.25);
        if (t != null) {
            Vec3 toT = new Vec3(t.m_20185_() - boss.m_20185_(), 0, t.m_20189_() - boss.m_20189_());
            if (toT.m_82556_() > 1.0e-4) {
                steerYaw(yawOf(toT.m_82541_()), 10.0f);
            }
            boss.m_21563_().m_24960_(t, 40.0f, 40.0f);
        }
        particles(boss.getFlameParticle(), boss.getPartPosition("head"), 4, 0.6, 0.02);
        if (wailTicks % 5 == 0) {
            ringParticlesAt(wailCenter, WAIL_RADIUS_STEP * WAIL_RING_MAX, boss.getFlameParticle(), 16, wailTicks * 0.05);
        }

        if (timer > 0) {
            if (--timer <= 0) {
                ringParticlesAt(wailCenter, WAIL_RADIUS_STEP * WAIL_RING_MAX, ParticleTypes.f_123744_, 32, 0);
                play(SoundEvents.f_11923_, 3.0f, 0.8f);
            }
            return;
        }

        // The ring number passed is 1 to 6, so the radii grow in 1.5-block steps from 1.5 to 9.
        if (wailRingIndex < WAIL_RING_MAX && wailTicks % WAIL_RING_INTERVAL == 0) {
            spawnWailRing(wailRingIndex + 1);
            wailRingIndex++;
            play(SoundEvents.f_11923_, 2.0f, 0.8f + boss.m_217043_().m_188501_() * 0.3f);
        }
        wailTicks++;
        if (wailRingIndex >= WAIL_RING_MAX || wailTicks >= WAIL_ACTIVE) {
            endWailingSpirits();
        }
    }

    private void endWailingSpirits() {
        stage = Stage.RECOVER;
        timer = WAIL_RECOVER;
        cooldown = Math.max(cooldown, 40);
        volleyCooldown = Math.max(volleyCooldown, 40);
        boss.setFlightLocked(false);
        boss.clearCombatAction();
    }

    private void spawnWailRing(int ring) {
        Level level = boss.m_9236_();
        if (level.f_46443_ || !(level instanceof ServerLevel server)) return;
        // Each orb's distance is the ring radius minus 0.5 plus one random draw, so orbs land in a
        // band around the ring rather than exactly on it.
        double radius = WAIL_RADIUS_STEP * ring;
        for (int i = 0; i < WAIL_ORBS_PER_RING; i++) {
            double angle = server.f_46441_.m_188500_() * Math.PI * 2.0;
            double r = radius - 0.5 + server.f_46441_.m_188500_();
            double x = wailCenter.f_82479_ + Math.cos(angle) * r;
            double z = wailCenter.f_82481_ + Math.sin(angle) * r;
            int groundY = Mth.m_14107_(wailCenter.f_82480_);
            // The scan runs down from the center's height to the world's minimum height at the
            // orb's column. The orb is placed one block above the first block that passes the
            // state check; if none is found, it stays at the center's height.
            for (int y = Mth.m_14107_(wailCenter.f_82480_); y >= server.m_141937_(); y--) {
                if (server.m_8055_(new BlockPos(Mth.m_14107_(x), y, Mth.m_14107_(z))).m_280296_()) {
                    groundY = y + 1;
                    break;
                }
            }
            // Each orb rises at WAIL_UP_SPEED, with a small sideways drift of (random − 0.5) ×
            // WAIL_DRIFT on each horizontal axis.
            PyromancyFireBall orb = new PyromancyFireBall(
                    Registery_Entities.PYROFIREBALL.get(), boss,
                    (server.f_46441_.m_188500_() - 0.5) * WAIL_DRIFT,
                    WAIL_UP_SPEED,
                    (server.f_46441_.m_188500_() - 0.5) * WAIL_DRIFT,
                    server, PyromancyFireBall.FireType.SOUL, true);
            orb.m_6034_(x, groundY, z);
            server.m_7967_(orb);
        }
    }

    private void startSupernovaFly(LivingEntity t) {
        stage = Stage.SUPERNOVA;
        supernovaCooldown = SUPERNOVA_COOLDOWN;
        timer = SUPERNOVA_WINDUP;
        supernovaTicks = 0;
        boss.setFlightLocked(true);
        boss.setAction(DemordAction.SUPERNOVA);
        play(SoundEvents.f_11736_, 4.0f, 0.5f);
        play(SoundEvents.f_11894_, 4.0f, 0.6f);
    }

    private void tickSupernovaFly(LivingEntity t) {
        glide(Vec3.f_82478_, desiredY(boss.m_20185_(), boss.m_20189_(), t), 0.25);
        if (t != null) {
            Vec3 toT = new Vec3(t.m_20185_() - boss.m_20185_(), 0, t.m_20189_() - boss.m_20189_());
            if (toT.m_82556_() > 1.0e-4) {
                steerYaw(yawOf(toT.m_82541_()), 10.0f);
            }
            boss.m_21563_().m_24960_(t, 40.0f, 40.0f);
        }

        Vec3 head = boss.getPartPosition("head");
        particles(boss.getFlameParticle(), head.m_82520_(0, 1.0, 0), 6, 0.5, 0.03);
        particles(ParticleTypes.f_123746_, head.m_82520_(0, 1.5, 0), 3, 0.4, 0.02);

        // During the 40-tick windup a sound plays at timer values 40, 30, 20 and 10.
        if (timer > 0 && timer % 10 == 0) {
            play(SoundEvents.f_11737_, 3.0f, 0.5f);
        }
        if (timer > 0) {
            if (--timer <= 0) {
                // The star is spawned, and a supernova use consumed, only once the windup reaches
                // zero; the canUseSupernova check in tickApproach depends on this count.
                boss.spawnNeutronStar();
                boss.consumeSupernovaUse();
                play(SoundEvents.f_11894_, 5.0f, 0.6f);
            }
            return;
        }

        // For 200 ticks after the windup, the boss keeps the star aligned each tick, and then
        // endSupernovaFly removes it.
        boss.alignSupernovaStar();
        supernovaTicks++;
        if (supernovaTicks >= SUPERNOVA_ACTIVE) {
            endSupernovaFly();
        }
    }

    private void endSupernovaFly() {
        // The star is cleared before the stage changes, so the next recover does not carry it.
        boss.clearSupernovaStar();
        stage = Stage.RECOVER;
        timer = SUPERNOVA_RECOVER;
        cooldown = Math.max(cooldown, 40);
        volleyCooldown = Math.max(volleyCooldown, 40);
        boss.setFlightLocked(false);
        boss.clearCombatAction();
    }

    /** Fire type of the volley fireballs, climbing with phase. */
    private PyromancyFireBall.FireType volleyFireType() {
        // Phases other than 2 and 3 fall back to the NORMAL type.
        return switch (boss.getPhase()) {
            case 2 -> PyromancyFireBall.FireType.NETHER;
            case 3 -> PyromancyFireBall.FireType.SOUL;
            default -> PyromancyFireBall.FireType.NORMAL;
        };
    }

    private void fireVolley(LivingEntity t) {
        Level level = boss.m_9236_();
        if (level.f_46443_) return;

        Vec3 head = boss.getPartPosition("head");
        // Aims from the head at the centre of the target's bounding box; if the two are nearly
        // coincident, it uses the boss's facing instead.
        Vec3 look = t.m_20191_().m_82399_().m_82546_(head);
        look = look.m_82556_() > 1.0e-4 ? look.m_82541_() : forwardVec();
        Vec3 origin = head.m_82549_(look.m_82490_(VOLLEY_SPAWN_OFFSET));

        for (int i = 0; i < VOLLEY_PELLETS; i++) {
            // Each fireball gets its own random offset on all three direction components around
            // the aim, so the ten shots spread into a cone.
            double dx = look.f_82479_ + boss.m_217043_().m_216328_(0.0, VOLLEY_SPREAD);
            double dy = look.f_82480_ + boss.m_217043_().m_216328_(0.0, VOLLEY_SPREAD);
            double dz = look.f_82481_ + boss.m_217043_().m_216328_(0.0, VOLLEY_SPREAD);
            PyromancyFireBall fireball = new PyromancyFireBall(
                    Registery_Entities.PYROFIREBALL.get(), boss, dx, dy, dz, level,
                    volleyFireType(), true);
            fireball.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
            level.m_7967_(fireball);
        }

        particles(boss.getFlameParticle(), origin, 25, 0.8, 0.1);
        play(SoundEvents.f_11705_, 3.0f, 0.7f + boss.m_217043_().m_188501_() * 0.3f);
        play(SoundEvents.f_11896_, 3.0f, 1.0f);
    }

    private void endRun() {
        stage = Stage.RECOVER;
        timer = RECOVER_TICKS;
        cooldown = RUN_COOLDOWN;
        // Unlike the other attack endings, a run sets its own cooldown outright to RUN_COOLDOWN
        // and only holds back the volley.
        volleyCooldown = Math.max(volleyCooldown, 40);
        boss.setFlightLocked(false);
        boss.clearCombatAction();
    }

    private void tickRecover(LivingEntity t) {
        // Motion is damped by 0.85 each tick; over the 30 recover ticks it falls to about 0.85^30
        // ≈ 0.008 of its start.
        boss.m_20256_(boss.m_20184_().m_82490_(0.85));

        if (t != null) {
            Vec3 toT = new Vec3(t.m_20185_() - boss.m_20185_(), 0, t.m_20189_() - boss.m_20189_());
            if (toT.m_82556_() > 1.0e-4) {
                steerYaw(yawOf(toT.m_82541_()), 5.0f);
            }
            boss.m_21563_().m_24960_(t, 30.0f, 30.0f);
        }

        // Recover always leads back to APPROACH, where the next attack is chosen.
        if (--timer <= 0) {
            stage = Stage.APPROACH;
        }
    }

    /** Direction the sustained fire beam streams, for the active run side. */
    private Vec3 fireDirection() {
        // BELOW fires straight down. For LEFT and RIGHT, the beam tilts FIRE_ANGLE_DEG from
        // straight down toward that side of the heading: sin 40° ≈ 0.64 sideways and cos 40° ≈
        // 0.77 downward.
        if (fireSide == DemordFlyGoal.FireSide.BELOW) {
            return new Vec3(0, -1, 0);
        }
        double th = Math.toRadians(FIRE_ANGLE_DEG);
        return sideVector(heading, fireSide).m_82490_(Math.sin(th)).m_82520_(0, -Math.cos(th), 0);
    }

    private void tickFire() {
        Vec3 dir = fireDirection();
        Vec3 origin = boss.getPartPosition("head").m_82549_(dir.m_82490_(1.5));
        Vec3 end = origin.m_82549_(dir.m_82490_(BEAM_LENGTH));
        Vec3 aim = origin.m_82549_(dir.m_82490_(20.0));
        boss.m_21563_().m_24950_(aim.f_82479_, aim.f_82480_, aim.f_82481_, 40.0f, 40.0f);

        BlockHitResult hit = boss.m_9236_().m_45547_(new ClipContext(
                origin, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, boss));
        // The beam stops at the first colliding block, ignoring fluids; on a miss, the impact
        // point is the beam's full-length end.
        Vec3 impact = hit.m_6662_() == HitResult.Type.MISS ? end : hit.m_82450_();
        double len = impact.m_82546_(origin).m_82553_();

        int step = 0;
        // One particle sample every 2.5 blocks up to the impact, with spread widening as 0.25 +
        // 0.02·d (1.25 at 50 blocks). Every third sample adds a second particle type.
        for (double d = 0; d < len; d += 2.5, step++) {
            Vec3 p = origin.m_82549_(dir.m_82490_(d));
            double spread = 0.25 + d * 0.02;
            particles(boss.getFlameParticle(), p, 2, spread, 0.01);
            if (step % 3 == 0) {
                particles(ParticleTypes.f_123755_, p, 1, spread, 0.01);
            }
        }
        particles(boss.getFlameParticle(), impact, 12, 1.5, 0.05);
        particles(ParticleTypes.f_123755_, impact, 3, 1.5, 0.02);

        if (runTicks % 10 == 0) {
            play(SoundEvents.f_11705_, 3.0f, 0.6f);
        }
        // Damage is the boss's attribute value × 0.35 per pulse; an attribute of 20 gives 7.
        if (runTicks % DAMAGE_INTERVAL == 0) {
            AABB box = new AABB(impact, impact).m_82400_(IMPACT_RADIUS);
            List<LivingEntity> victims = boss.m_9236_().m_6443_(LivingEntity.class, box, validVictim);
            float dmg = (float) boss.m_21133_(Attributes.f_22281_) * FIRE_DAMAGE;
            for (LivingEntity e : victims) {
                // The box query takes anything touching a cube of half-width 3.5 around the
                // impact. This check then keeps only entities whose bounding-box centre is within
                // 4.5 blocks, which trims the cube's corners.
                if (e.m_20191_().m_82399_().m_82554_(impact) <= IMPACT_RADIUS + 1.0) {
                    // The follow-up effect applies only when the hurt call reports that the damage
                    // landed.
                    if (e.m_6469_(boss.m_269291_().m_269333_(boss), dmg)) {
                        e.m_20254_(4);
                    }
                }
            }
        }
    }

    private void glide(Vec3 horiz, double wantY, double smoothing) {
        // Vertical speed is 0.12 of the height gap, held between -0.45 and 0.5. It is then blended
        // into the current motion by the smoothing factor, not set outright.
        double vy = Mth.m_14008_((wantY - boss.m_20186_()) * 0.12, -0.45, 0.5);
        Vec3 desired = new Vec3(horiz.f_82479_, vy, horiz.f_82481_);
        boss.m_20256_(boss.m_20184_().m_165921_(desired, smoothing));
        boss.f_19812_ = true;
    }

    private double desiredY(double x, double z, LivingEntity t) {
        // With no target, the wanted height is measured from the boss itself, so it keeps climbing
        // by CRUISE_HEIGHT limited only by clearance.
        double want = (t != null ? t.m_20186_() : boss.m_20186_()) + CRUISE_HEIGHT;
        double by = boss.m_20186_();
        // Example: target at y 64 gives 80; ground hit at 75 raises it to 85; ceiling hit at 90
        // then lowers it to 82.
        double ground = rayY(x, by, z, -48.0);
        if (!Double.isNaN(ground)) {
            want = Math.max(want, ground + MIN_GROUND_CLEARANCE);
        }
        // Starts one block above the boss so the upward cast does not begin inside the
        // ground-level point it just tested.
        double ceiling = rayY(x, by + 1.0, z, 24.0);
        if (!Double.isNaN(ceiling)) {
            want = Math.min(want, ceiling - CEILING_MARGIN);
        }
        return want;
    }

    private double rayY(double x, double y, double z, double dy) {
        Vec3 from = new Vec3(x, y, z);
        BlockHitResult r = boss.m_9236_().m_45547_(new ClipContext(
                from, from.m_82520_(0, dy, 0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, boss));
        // NaN marks "no block within range", and desiredY skips that bound then.
        return r.m_6662_() == HitResult.Type.MISS ? Double.NaN : r.m_82450_().f_82480_;
    }

    private void steerYaw(float targetYaw, float maxStep) {
        // Turns by at most maxStep degrees along the shorter way around; e.g. from 170 to -170 the
        // difference wraps to +20, not -340.
        float diff = Mth.m_14177_(targetYaw - boss.m_146908_());
        float yaw = boss.m_146908_() + Mth.m_14036_(diff, -maxStep, maxStep);
        boss.m_146922_(yaw);
        // Both yaw values are set to the same angle so the body does not lag the steered heading.
        boss.f_20883_ = yaw;
    }

    private static float yawOf(Vec3 dir) {
        // The 90-degree shift turns the direction's angle into the boss's yaw, matching
        // forwardVec, which builds a vector back from that yaw.
        return (float) (Mth.m_14136_(dir.f_82481_, dir.f_82479_) * (180.0 / Math.PI)) - 90.0f;
    }

    private Vec3 forwardVec() {
        return Vec3.m_82498_(0.0f, boss.m_146908_());
    }

    private static Vec3 horizontalDir(Vec3 v, Vec3 fallback) {
        Vec3 flat = new Vec3(v.f_82479_, 0, v.f_82481_);
        // The vertical part is dropped, and a near-zero flat vector returns the fallback so later
        // turning and offsets never get an undefined direction.
        return flat.m_82556_() < 1.0e-4 ? fallback : flat.m_82541_();
    }

    private static Vec3 sideVector(Vec3 h, DemordFlyGoal.FireSide side) {
        // LEFT and RIGHT return opposite perpendiculars of the heading in the horizontal plane;
        // BELOW yields the constant vector, so planRun aims the pass straight over the target.
        return switch (side) {
            case LEFT -> new Vec3(h.f_82481_, 0, -h.f_82479_);
            case RIGHT -> new Vec3(-h.f_82481_, 0, h.f_82479_);
            case BELOW -> Vec3.f_82478_;
        };
    }

    private void play(SoundEvent sound, float volume, float pitch) {
        // Sounds play at the boss's block position in the hostile sound category.
        boss.m_9236_().m_5594_(null, boss.m_20183_(), sound, SoundSource.HOSTILE, volume, pitch);
    }

    private void particles(ParticleOptions type, Vec3 p, int count, double spread, double speed) {
        // Particles are sent only from a server level; on any other level the call does nothing.
        if (boss.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(type, p.f_82479_, p.f_82480_, p.f_82481_, count, spread, spread, spread, speed);
        }
    }
}
