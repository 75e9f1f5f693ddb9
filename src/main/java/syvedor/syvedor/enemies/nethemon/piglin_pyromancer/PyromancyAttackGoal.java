/*
 * Runs the pyromancer's combat as a priority chain on every tick: an active breath channel comes
 * first, then a spell that is winding up, then spell choice through chooseSpell. Only when none of
 * these returns does the goal move the mob and try melee. State lives in counters: pending and
 * windup for a cast, channel for the breath, and pendingMeleeTicks with pendingMeleeTarget for a
 * delayed hit. m_8041_ clears the cast, breath and queued-hit state. Each breath tick re-aims at
 * the target, spawns particles along the beam and damages living entities inside a cone that have
 * a clear line to the origin.
 */
package syvedor.syvedor.enemies.nethemon.piglin_pyromancer;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import syvedor.syvedor.registeries.Particle_Registery;

/**
 * Die Haupt-AI. Waehlt pro Tick einen Spruch, startet Casts und kanalisiert den
 * Feuer-Atem rund 20 Ticks lang als gerichteten Flammenkegel.
 */
public class PyromancyAttackGoal extends Goal {

    /**
     * Channel counts from 20 down to 1, which gives breathTick the tick values 0 through 19.
     */
    private static final int BREATH_TICKS = 20;
    /**
     * With ticks 0 to 19, damage lands on ticks 0, 4, 8, 12 and 16, so one breath deals five
     * pulses: 2.0 in total at normal strength and 5.0 when enhanced.
     */
    private static final int DAMAGE_INTERVAL = 4;           // Atem-Schaden alle 0.2 s
    private static final double CONE_HALF_ANGLE = 0.5;      // rad (~29 Grad)
    private static final float NORMAL_DMG = 0.4f;
    private static final float ENHANCED_DMG = 1.0f;
    private static final int NORMAL_BURN_SEC = 3;
    private static final int ENHANCED_BURN_SEC = 5;
    /**
     * Number of ticks between the swing and the hit, during which the target can step out of
     * reach.
     */
    private static final int MELEE_HIT_DELAY = 5;           // Trefferverzoegerung

    private final PyromancerPiglin mob;

    /**
     * While this is non-null, each tick only counts down windup and keeps the mob still.
     */
    @Nullable private PyromancerPiglin.Spell pending;
    private int windup;
    private int channel;
    private int meleeCooldown;
    private int repathTimer;
    /**
     * -1 means no hit is queued; a queued hit counts down from MELEE_HIT_DELAY to 0.
     */
    private int pendingMeleeTicks;
    @Nullable private LivingEntity pendingMeleeTarget;

    public PyromancyAttackGoal(PyromancerPiglin mob) {
        this.mob = mob;
        this.windup = 0;
        this.channel = 0;
        this.meleeCooldown = 0;
        this.repathTimer = 0;
        this.pendingMeleeTicks = -1;
        this.pendingMeleeTarget = null;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // The goal is usable only while m_5448_ returns a non-null entity whose m_6084_ is true;
        // m_8045_ reuses this same check.
        LivingEntity t = mob.m_5448_();
        return t != null && t.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return this.m_8036_();
    }

    @Override
    public void m_8056_() {
        mob.m_21561_(true);
    }

    @Override
    public void m_8041_() {
        // Clears the cast, breath and queued-hit state, so a later start never resumes a
        // half-finished spell; meleeCooldown and repathTimer are kept.
        mob.m_21561_(false);
        mob.m_21573_().m_26573_();
        pending = null;
        windup = 0;
        channel = 0;
        pendingMeleeTicks = -1;
        pendingMeleeTarget = null;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;

        // Runs before the early returns below, so a queued melee hit still resolves during a
        // windup or a breath.
        tickPendingMelee();

        double distSqr = mob.m_20280_(target);
        boolean canSee = mob.m_21574_().m_148306_(target);
        mob.m_21563_().m_24960_(target, 60.0f, 60.0f);

        // ---- Feuer-Atem: gerichteter Kegel, blockiert die Bewegung ----
        if (channel > 0) {
            // Computed before the decrement, so channel 20 gives tick 0 and channel 1 gives tick
            // 19.
            int tick = BREATH_TICKS - channel;
            channel--;
            // Navigation is stopped on every breath tick, which holds the mob in place while it
            // channels.
            mob.m_21573_().m_26573_();
            breathTick(target, tick);
            return;
        }

        // ---- Spruch in der Vorbereitung ----
        if (pending != null) {
            mob.m_21573_().m_26573_();
            // Because of the pre-decrement, a windup of N (N at least 1) casts on the Nth tick
            // after the spell was chosen; a windup of 0 or less casts on the next tick.
            if (--windup <= 0) {
                PyromancerPiglin.Spell spell = pending;
                pending = null;
                mob.castSpell(spell);
                // Only FIRE_BREATH starts a channel in this goal.
                if (spell == PyromancerPiglin.Spell.FIRE_BREATH) {
                    startBreath();
                }
            }
            return;
        }

        // ---- Spruchwahl (Distanz + Sicht) ----
        PyromancerPiglin.Spell next = mob.chooseSpell(target, distSqr, canSee);
        // Choosing a spell ends the tick, so there is no movement or melee on the tick a cast
        // begins.
        if (next != null) {
            pending = next;
            windup = mob.getWindupTicks(next);
            mob.startCastAnimation();
            return;
        }

        // ---- Bewegung ----
        if (--repathTimer <= 0) {
            // The path decision is refreshed once every 10 ticks, not on every tick.
            repathTimer = 10;
            // Wenn der Atem bereit ist, gern bis knapp in seine Reichweite ziehen.
            double br = mob.getBreathRange() * 0.8;
            boolean wantsBreathRange = mob.isSpellReady(PyromancerPiglin.Spell.FIRE_BREATH) && canSee;
            // Example: a breath range of 5 gives br 4, so a mob that has the breath ready and can
            // see the target stands still within distSqr 16; otherwise it paths toward the target
            // at speed 1.0.
            if (wantsBreathRange && distSqr <= br * br) {
                mob.m_21573_().m_26573_();
            } else {
                mob.m_21573_().m_5624_(target, 1.0);
            }
        }

        // ---- Nahkampf ----
        if (meleeCooldown > 0) meleeCooldown--;
        if (pendingMeleeTicks < 0 && meleeCooldown <= 0) {
            double reach = mob.m_20205_() * 2.0;
            // The test adds the target's m_20205_, unsquared, to the squared reach; with both
            // widths 0.6 that is 1.44 + 0.6 = 2.04, about 1.43 blocks.
            if (distSqr <= reach * reach + target.m_20205_()) {
                // The swing starts now; the damage follows MELEE_HIT_DELAY ticks later in
                // tickPendingMelee.
                mob.m_6674_(InteractionHand.MAIN_HAND);
                pendingMeleeTicks = MELEE_HIT_DELAY;
                pendingMeleeTarget = target;
                meleeCooldown = 20;
            }
        }
    }

    private void tickPendingMelee() {
        if (pendingMeleeTicks < 0) return;
        pendingMeleeTicks--;
        // The hit applies only if the stored target still passes m_6084_ and the same reach test
        // as the swing; the queue is cleared either way.
        if (pendingMeleeTicks == 0) {
            LivingEntity t = pendingMeleeTarget;
            if (t != null && t.m_6084_()) {
                double reach = mob.m_20205_() * 2.0;
                if (mob.m_20280_(t) <= reach * reach + t.m_20205_()) {
                    mob.m_7327_(t);
                }
            }
            pendingMeleeTicks = -1;
            pendingMeleeTarget = null;
        }
    }

    private void startBreath() {
        // Starts the countdown that sends the next 20 ticks into breathTick.
        channel = BREATH_TICKS;
        mob.m_9236_().m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                SoundEvents.f_11705_, SoundSource.HOSTILE, 0.8f, 1.0f);
    }

    private void breathTick(LivingEntity aimAt, int tick) {
        // Levels that are not a ServerLevel skip the breath tick entirely: no particles, no damage
        // and no sound.
        if (!(mob.m_9236_() instanceof ServerLevel level)) return;
        boolean enhanced = mob.isStronger();
        double reach = mob.getBreathReach();

        Vec3 origin = new Vec3(mob.m_20185_(), mob.m_20188_() - 0.2, mob.m_20189_());
        Vec3 aim = new Vec3(aimAt.m_20185_(),
                aimAt.m_20227_(0.5), aimAt.m_20189_()).m_82546_(origin);
        // When the target sits almost at the origin, the offset gives no usable direction, so the
        // mob's m_20154_ vector is used instead; otherwise the offset is normalized.
        aim = aim.m_82556_() < 1.0e-4 ? mob.m_20154_() : aim.m_82541_();

        spawnParticles(level, origin, aim, reach);

        if (tick % DAMAGE_INTERVAL == 0) {
            damageCone(level, origin, aim, reach, enhanced);
        }
        // Ticks 0, 6, 12 and 18 play this sound, four times per breath.
        if (tick % 6 == 0) {
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                    SoundEvents.f_11936_, SoundSource.HOSTILE, 0.7f, 1.2f);
        }
    }

    /** Partikel entlang des Strahls, deren Streuung mit der Distanz waechst. */
    private void spawnParticles(ServerLevel level, Vec3 origin, Vec3 aim, double reach) {
        ParticleOptions particle = (ParticleOptions) Particle_Registery.NETHER_FIRE_FLAME.get();
        int steps = 4;
        for (int i = 0; i < steps; i++) {
            // Samples sit at 1/8, 3/8, 5/8 and 7/8 of reach; with reach 6 the spread is 0.1875,
            // 0.5625, 0.9375 and 1.3125.
            double t = (i + 0.5) / steps;
            double spread = t * 0.25 * reach;
            Vec3 c = origin.m_82549_(aim.m_82490_(t * reach));
            level.m_8767_(particle, c.f_82479_, c.f_82480_, c.f_82481_, 3, spread, spread, spread, 0.02);
        }
    }

    /** Schaden + Entzuendung fuer alle Ziele im Kegel. */
    private void damageCone(ServerLevel level, Vec3 origin, Vec3 aim, double reach, boolean enhanced) {
        float dmg = enhanced ? ENHANCED_DMG : NORMAL_DMG;
        int burn = enhanced ? ENHANCED_BURN_SEC : NORMAL_BURN_SEC;
        // A cube of half-size reach around the origin gathers candidates, and the distance and
        // angle checks below trim them to the cone.
        AABB box = new AABB(origin, origin).m_82400_(reach);

        for (LivingEntity victim : level.m_45976_(LivingEntity.class, box)) {
            if (!canBreathHit(victim)) continue;
            Vec3 toVictim = victim.m_20182_().m_82520_(0, victim.m_20206_() * 0.5, 0).m_82546_(origin);
            double dist = toVictim.m_82553_();
            // Victims closer than 0.5 are skipped, as well as those beyond reach.
            if (dist > reach || dist < 0.5) continue;

            // Kegeltest: Winkel zum Ziel muss innerhalb des Halbwinkels liegen
            double angle = Math.acos(Math.min(1.0, toVictim.m_82541_().m_82526_(aim)));
            if (angle > CONE_HALF_ANGLE) continue;

            // Nicht durch Wand
            Vec3 from = origin;
            Vec3 to = victim.m_20182_().m_82520_(0, victim.m_20206_() * 0.5, 0);
            // Any block collider between the origin and the victim's middle stops the hit; fluids
            // are ignored.
            if (level.m_45547_(new ClipContext(from, to,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, mob))
                    .m_6662_() != HitResult.Type.MISS) continue;

            victim.f_19802_ = 0; // mehrfaches Hit-Fenster, DoT-artig
            victim.m_6469_(level.m_269111_().m_269549_(), dmg);
            // Burning is reapplied on each pulse: 3 seconds at normal strength, 5 when enhanced.
            victim.m_20254_(burn);
        }
    }

    private boolean canBreathHit(LivingEntity e) {
        // Excludes the mob itself, entities failing m_6084_, every AbstractPiglin, anything for
        // which mob.m_7307_ is true, and players for whom m_7500_ or m_5833_ is true.
        if (e == mob || !e.m_6084_()) return false;
        if (e instanceof AbstractPiglin) return false;
        if (mob.m_7307_(e)) return false;
        if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) return false;
        return true;
    }
}
