/*
 * Drives the pyromancer's combat on every tick while it has a living target. It picks one of four
 * spells from distance, the canSee check and cooldowns, holds still through a windup, then casts.
 * When nothing is castable it chases the target and lands delayed melee hits. The pending spell,
 * windup, per-spell ready times and a shared global ready time all live in this goal instance and
 * are compared against the level clock from m_46467_. Flame Nova and Nether Rain keep running
 * after the cast through DelayedTasks callbacks, and each callback stops early once the caster is
 * no longer alive.
 */
package syvedor.syvedor.enemies.nethemon.wither_pyromancer;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import syvedor.syvedor.entities.projeciles.fires.OrbitalFireOrb;
import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBall;
import syvedor.syvedor.eventsandhandler.DelayedTasks;
import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.Registery_Entities;

public class SkeletonPyromancyGoal extends Goal {
    /**
     * windup is the number of goal ticks spent standing still before the spell fires; cooldown is
     * how far the level clock must move past the cast before the spell can be chosen again. Both
     * pass through scaled, so a stronger mob waits 7 ticks instead of 10, and Orbital Flame's
     * cooldown drops from 300 to 210.
     */
    private enum Spell {
        ORBITAL_FLAME(10, 300),
        FLAME_NOVA(10, 160),
        NETHER_RAIN(10, 200),
        SHOTGUN(10, 40);

        final int windup;
        final int cooldown;

        Spell(int windup, int cooldown) {
            this.windup = windup;
            this.cooldown = cooldown;
        }
    }

    private final WitherSkeletonPyromancer mob;

    /**
     * Earliest cast time for each spell, indexed by Spell ordinal; the values start at zero, so
     * every spell is ready on the first check.
     */
    private final long[] readyAt = new long[Spell.values().length];
    /**
     * Earliest time any spell may be chosen; it is set GLOBAL_COOLDOWN past each cast, so two
     * spells never fire back to back even when both are off their own cooldowns.
     */
    private long globalReadyAt = 0;

    /**
     * Orb from the last Orbital Flame; while it exists and is alive, chooseSpell won't summon
     * another.
     */
    @Nullable
    private Entity activeOrb;

    /**
     * Spell that has been chosen but not yet cast; while this is non-null, m_8037_ only counts
     * windup down and skips chasing and melee.
     */
    @Nullable
    private Spell pending;
    private int windup = 0;
    /**
     * Multiplier that scaled applies to windups and cooldowns when the mob is stronger.
     */
    private static final float STRONGER_SPEEDUP = 0.7F;

    // Global pause between any two casts.
    private static final int GLOBAL_COOLDOWN = 20;

    // Ticks until the next melee swing is allowed.
    private int meleeCooldown = 0;

    // Re-path throttle.
    private int repathTimer = 0;

    public SkeletonPyromancyGoal(WitherSkeletonPyromancer mob) {
        this.mob = mob;
        // Declares MOVE and LOOK because m_8037_ steers both the mob's pathing and where it looks.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Active whenever the mob has a living target, regardless of distance.
     */
    @Override
    public boolean m_8036_() {
        LivingEntity t = this.mob.m_5448_();
        return t != null && t.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        // Reuses m_8036_, so the goal runs exactly as long as the target exists and is alive, with
        // no distance cutoff.
        return this.m_8036_();
    }

    @Override
    public void m_8056_() {
        this.mob.m_21561_(true);
    }

    @Override
    public void m_8041_() {
        // Clears the pending spell, the windup and any queued melee hit, so a later restart fires
        // no stale cast and strikes no target from an earlier fight. Cooldown timestamps are kept,
        // so spells stay on cooldown across restarts.
        this.mob.m_21561_(false);
        this.mob.m_21573_().m_26573_();

        this.pending = null;
        this.windup = 0;
        this.pendingMeleeTicks = -1;
        this.pendingMeleeTarget = null;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) {
            return;
        }

        // Runs before the spell branch, so a queued melee hit keeps counting down and can land
        // even while a spell winds up.
        tickPendingMelee();

        double distSqr = this.mob.m_20280_(target);
        boolean canSee = this.mob.m_21574_().m_148306_(target);

        // Always keep looking at the target so casts aim at it.
        this.mob.m_21563_().m_24960_(target, 60.0F, 60.0F);

        // During windup the mob is halted on every tick. When windup reaches zero, pending is
        // cleared before cast, so a fresh choice happens on the next tick. Range and sight are not
        // rechecked, so the spell fires even if the target has moved meanwhile.
        if (this.pending != null) {
            this.mob.m_21573_().m_26573_();
            if (--this.windup <= 0) {
                Spell s = this.pending;
                this.pending = null;
                this.cast(s, target);
            }
            return;
        }

        // chooseSpell receives the real distance, while the melee test further down uses the
        // squared one.
        Spell next = this.chooseSpell(target, Math.sqrt(distSqr), canSee);
        if (next != null) {
            this.pending = next;
            // Windup counts down on later calls; with the base of 10, a stronger mob gets max(4,
            // 7) = 7.
            this.windup = this.scaled(next.windup, 4);
            this.mob.startCastAnimation(); // Play the one-shot cast animation.
            return;
        }
        // No spell to cast: chase the target, re-pathing every 10 ticks.
        if (--this.repathTimer <= 0) {
            this.repathTimer = 10;

            this.mob.m_21573_().m_5624_(target, 1.0D);
        }

        // The melee cooldown only drains on ticks spent chasing, so windups and casts lengthen the
        // gap between swings.
        if (this.meleeCooldown > 0) {
            this.meleeCooldown--;
        }

        // Swing when the target is within reach; the hit lands after a short delay.
        if (this.pendingMeleeTicks < 0) {
            // The reach test works on squared distance. If m_20205_ were 0.7, reach would be 1.4,
            // and a target whose value is 0.6 is in range when distSqr ≤ 1.96 + 0.6 = 2.56, about
            // 1.6 blocks.
            double reach = this.mob.m_20205_() * 2.0D;
            if (this.meleeCooldown <= 0 && distSqr <= reach * reach + target.m_20205_()) {
                this.mob.m_6674_(InteractionHand.MAIN_HAND);
                // Only the swing starts now; tickPendingMelee applies the hit MELEE_HIT_DELAY
                // ticks later, after rechecking range.
                this.pendingMeleeTicks = MELEE_HIT_DELAY;
                this.pendingMeleeTarget = target;

                this.meleeCooldown = GLOBAL_COOLDOWN;
            }
        }
    }

    /**
     * Shrinks a tick count by STRONGER_SPEEDUP for stronger mobs but never below min: 300 becomes
     * 210, and 10 with a min of 4 becomes 7. Normal mobs keep the base value.
     */
    private int scaled(int ticks, int min) {
        return this.mob.isStronger() ? Math.max(min, (int) (ticks * STRONGER_SPEEDUP)) : ticks;
    }

    private boolean ready(Spell spell) {
        long now = this.mob.m_9236_().m_46467_();
        return now >= this.globalReadyAt && now >= this.readyAt[spell.ordinal()];
    }

    @Nullable
    private Spell chooseSpell(LivingEntity target, double dist, boolean canSee) {
        // Without line of sight no spell is picked, so the mob falls through to chasing.
        if (!canSee) {
            return null;
        }
        boolean enhanced = this.mob.isStronger();

        // Spells are checked in a fixed order, and the first ready spell whose range fits wins.
        // For a normal mob at distance 10, Orbital Flame is taken if ready and no orb is alive.
        // Otherwise Flame Nova is out because 10 > 8 × 0.8 = 6.4, so Nether Rain (6 to 24) is
        // tried next, then Shotgun (2.5 to 14).
        if (this.ready(Spell.ORBITAL_FLAME) && dist <= 16.0D && (this.activeOrb == null || !this.activeOrb.m_6084_())) {
            return Spell.ORBITAL_FLAME;
        }
        // The nova is only chosen inside 80% of its final ring radius, so the target sits well
        // within reach of the expanding rings.
        if (this.ready(Spell.FLAME_NOVA) && dist <= (enhanced ? 12.0D : 8.0D) * 0.8D) {
            return Spell.FLAME_NOVA;
        }
        if (this.ready(Spell.NETHER_RAIN) && dist >= 6.0D && dist <= (enhanced ? 36.0D : 24.0D)) {
            return Spell.NETHER_RAIN;
        }
        if (this.ready(Spell.SHOTGUN) && dist >= 2.5D && dist <= 14.0D) {
            return Spell.SHOTGUN;
        }
        return null;
    }

    private void cast(Spell spell, LivingEntity target) {
        // Off a server level nothing is cast and no cooldown is set.
        if (!(this.mob.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        switch (spell) {
            case ORBITAL_FLAME -> this.castOrbitalFlame(level);
            case FLAME_NOVA -> this.castFlameNova(level);
            case NETHER_RAIN -> this.castNetherRain(level, target);
            case SHOTGUN -> this.castShotgun(level, target);
        }
        // Cooldowns start once the spell has been launched; the delayed parts of Nova and Rain
        // keep running while the cooldown runs.
        long now = level.m_46467_();
        this.readyAt[spell.ordinal()] = now + this.scaled(spell.cooldown, 10);
        this.globalReadyAt = now + GLOBAL_COOLDOWN;
    }

    private static final double NOVA_STEP_RADIUS = 1.5D;
    private static final int NOVA_STEP_TICKS = 2;
    private static final int MELEE_HIT_DELAY = 5;
    // Delayed single-target melee swing, used at close range when there's no spell to cast.
    private int pendingMeleeTicks = -1;
    @Nullable
    private LivingEntity pendingMeleeTarget = null;

    /**
     * Counts a queued hit down by one per goal tick; -1 means nothing is queued. At zero it
     * strikes only if the saved target is still alive and within the same reach used for the
     * swing, then clears the queue either way.
     */
    private void tickPendingMelee() {
        if (this.pendingMeleeTicks < 0) {
            return;
        }
        this.pendingMeleeTicks--;
        if (this.pendingMeleeTicks == 0) {
            LivingEntity t = this.pendingMeleeTarget;
            if (t != null && t.m_6084_()) {
                double reach = this.mob.m_20205_() * 2.0D;
                if (this.mob.m_20280_(t) <= reach * reach + t.m_20205_()) {
                    this.mob.m_7327_(t);
                }
            }
            this.pendingMeleeTicks = -1;
            this.pendingMeleeTarget = null;
        }
    }

    /**
     * Entities the flame nova may damage: not the caster, not wither skeletons,
     * not allies, and not creative or spectator players.
     */
    private boolean canHit(LivingEntity e) {
        if (e == this.mob || !e.m_6084_() || e instanceof WitherSkeleton || this.mob.m_7307_(e)) {
            return false;
        }
        if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) {
            return false;
        }
        return true;
    }

    /**
     * Fires pellets from m_146892_ toward the target's m_20227_(0.5D) point, adding a separate
     * random offset bounded by spread to each direction component. Stronger mobs fire 10 pellets
     * with a 0.10 bound, normal ones 6 with 0.14. Every pellet spawns at the same spot: origin
     * moved by dir and lowered by 0.2.
     */
    private void castShotgun(ServerLevel level, LivingEntity target) {
        boolean enhanced = this.mob.isStronger();
        int pellets = enhanced ? 10 : 6;
        double spread = enhanced ? 0.10D : 0.14D;
        Vec3 origin = this.mob.m_146892_();
        Vec3 dir = new Vec3(target.m_20185_(), target.m_20227_(0.5D), target.m_20189_())
                .m_82546_(origin).m_82541_();
        for (int i = 0; i < pellets; i++) {
            double dx = dir.f_82479_ + level.f_46441_.m_216328_(0, spread);
            double dy = dir.f_82480_ + level.f_46441_.m_216328_(0, spread);
            double dz = dir.f_82481_ + level.f_46441_.m_216328_(0, spread);
            PyromancyFireBall fireball = new PyromancyFireBall(Registery_Entities.PYROFIREBALL.get(),
                    this.mob, dx, dy, dz, level, PyromancyFireBall.FireType.NORMAL, enhanced);
            fireball.m_6034_(origin.f_82479_ + dir.f_82479_, origin.f_82480_ - 0.2D + dir.f_82480_,
                    origin.f_82481_ + dir.f_82481_);
            level.m_7967_(fireball);
        }
        level.m_6263_(null, this.mob.m_20185_(), this.mob.m_20186_(), this.mob.m_20189_(),
                SoundEvents.f_11705_, SoundSource.HOSTILE, 1.0F, 0.8F + level.f_46441_.m_188501_() * 0.4F);
    }

    private void castOrbitalFlame(ServerLevel level) {
        OrbitalFireOrb orb = new OrbitalFireOrb(Registery_Entities.ORBITAL_FIRE_ORB.get(), level,
                this.mob, this.mob.isStronger(), PyromancyFireBall.FireType.NETHER);
        level.m_7967_(orb);
        // Saved so chooseSpell skips Orbital Flame while this orb lives.
        this.activeOrb = orb;
    }

    private void castNetherRain(ServerLevel level, LivingEntity target) {
        boolean enhanced = this.mob.isStronger();
        // The rain area is fixed at the target's position at cast time; later waves don't follow
        // the target.
        Vec3 center = target.m_20182_();
        Vec3 skyEnd = center.m_82520_(0.0D, 18.0D, 0.0D);
        // Casts a ray from half a block above the target to 18 blocks up. Under a ceiling, balls
        // spawn 0.6 below the hit point, otherwise at the top of the ray, so they don't start
        // inside blocks.
        BlockHitResult ceiling = level.m_45547_(new ClipContext(
                center.m_82520_(0.0D, 0.5D, 0.0D), skyEnd,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this.mob));
        double spawnY = (ceiling.m_6662_() == HitResult.Type.MISS)
                ? skyEnd.f_82480_ : ceiling.m_82450_().f_82480_ - 0.6D;

        // Waves are scheduled 4 ticks apart: 10 waves span delays 0 to 36, and 14 waves span 0 to
        // 52.
        int waves = enhanced ? 14 : 10;
        double radius = enhanced ? 5.0D : 4.0D;
        for (int wave = 0; wave < waves; wave++) {
            final int w = wave;
            DelayedTasks.run(wave * 4, () -> {
                if (!this.mob.m_6084_()) {
                    return;
                }
                // Each wave spawns a random number of balls at random points within radius of the
                // centre, up to 3 blocks above spawnY, all moving straight down along (0, -1, 0).
                int count = 2 + level.f_46441_.m_188503_(3);
                for (int i = 0; i < count; i++) {
                    double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
                    double dist = Math.sqrt(level.f_46441_.m_188500_()) * radius;
                    double x = center.f_82479_ + Math.cos(angle) * dist;
                    double z = center.f_82481_ + Math.sin(angle) * dist;
                    double y = spawnY + level.f_46441_.m_188500_() * 3.0D;
                    // Only stronger casts explode, for each ball whose wave plus index is a
                    // multiple of 3, for example wave 1 ball 2 or wave 3 ball 0.
                    boolean explode = enhanced && (w + i) % 3 == 0;
                    PyromancyFireBall ball = new PyromancyFireBall(Registery_Entities.PYROFIREBALL.get(),
                            this.mob, 0.0D, -1.0D, 0.0D, level, PyromancyFireBall.FireType.NETHER, explode);
                    ball.m_6034_(x, y, z);
                    level.m_7967_(ball);
                }
                level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                        SoundEvents.f_11705_, SoundSource.HOSTILE, 0.5F, 0.6F + level.f_46441_.m_188501_() * 0.3F);
            });
        }
    }

    private void castFlameNova(ServerLevel level) {
        boolean enhanced = this.mob.isStronger();
        double maxRadius = enhanced ? 12.0D : 8.0D;
        float damage = enhanced ? 7.0F : 4.0F;
        double knockback = enhanced ? 1.4D : 1.0D;
        Vec3 center = this.mob.m_20182_();
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_11705_, SoundSource.HOSTILE, 1.2F, 0.5F);
        level.m_8767_(ParticleTypes.f_123813_, center.f_82479_, center.f_82480_ + 0.5D, center.f_82481_,
                1, 0.0D, 0.0D, 0.0D, 0.0D);
        // The hit set is shared by every ring of this nova, so each entity is damaged at most once
        // per cast.
        this.novaStep(level, center, NOVA_STEP_RADIUS, maxRadius, damage, knockback, new HashSet<>());
    }

    /**
     * Draws one ring and hurts entities not yet hit, then reschedules itself NOVA_STEP_TICKS later
     * with the radius grown by NOVA_STEP_RADIUS. It stops once the radius passes maxRadius or the
     * caster is no longer alive. With maxRadius 8 the rings are 1.5, 3, 4.5, 6 and 7.5, five in
     * all; with 12 there are eight, the last exactly at 12.
     */
    private void novaStep(ServerLevel level, Vec3 center, double radius, double maxRadius,
                          float damage, double knockback, Set<UUID> hit) {
        if (radius > maxRadius || !this.mob.m_6084_()) {
            return;
        }
        ParticleOptions ring = Particle_Registery.NETHER_FIRE_FLAME.get();
        // Particle count grows with the ring at 8 per block of radius, for example 12 points at
        // radius 1.5.
        int points = (int) (radius * 8.0D);
        for (int i = 0; i < points; i++) {
            double a = i * (2.0D * Math.PI / points);
            level.m_8767_(ring,
                    center.f_82479_ + Math.cos(a) * radius,
                    center.f_82480_ + 0.2D,
                    center.f_82481_ + Math.sin(a) * radius,
                    1, 0.1D, 0.15D, 0.1D, 0.02D);
        }
        // The box is only a coarse filter, one block wider than the ring and spanning 2 below to 3
        // above the centre; the exact test below uses horizontal distance alone.
        AABB box = new AABB(center.f_82479_ - radius - 1.0D, center.f_82480_ - 2.0D, center.f_82481_ - radius - 1.0D,
                center.f_82479_ + radius + 1.0D, center.f_82480_ + 3.0D, center.f_82481_ + radius + 1.0D);
        for (LivingEntity e : level.m_6443_(LivingEntity.class, box,
                t -> this.canHit(t) && !hit.contains(t.m_20148_()))) {
            Vec3 rel = e.m_20182_().m_82546_(center);
            double dist = Math.sqrt(rel.f_82479_ * rel.f_82479_ + rel.f_82481_ * rel.f_82481_);
            // This is only an upper bound: anything within radius + 0.5 that hasn't been hit yet
            // is caught, including entities that moved inside earlier rings.
            if (dist > radius + 0.5D) {
                continue;
            }
            hit.add(e.m_20148_());
            e.m_6469_(level.m_269111_().m_269104_(this.mob, this.mob), damage);
            e.m_20254_(5);
            // Pushes horizontally away from the centre, scaled by knockback, with 0.4 added
            // upward. An entity under 0.01 from the centre has no usable direction, so it is
            // pushed along +z instead.
            Vec3 away = dist < 0.01D ? new Vec3(0.0D, 0.0D, 1.0D) : new Vec3(rel.f_82479_ / dist, 0.0D, rel.f_82481_ / dist);
            e.m_20256_(e.m_20184_().m_82520_(away.f_82479_ * knockback, 0.4D, away.f_82481_ * knockback));
            e.f_19864_ = true;
        }
        DelayedTasks.run(NOVA_STEP_TICKS,
                () -> this.novaStep(level, center, radius + NOVA_STEP_RADIUS, maxRadius, damage, knockback, hit));
    }
}
