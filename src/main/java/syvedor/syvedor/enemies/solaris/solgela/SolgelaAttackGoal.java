/*
 * Runs Solgela's combat: it chases the current target, picks an attack once the cooldown has
 * expired and the target is within 12 blocks, starts it through Solgela.beginAttack, waits out the
 * windup and then applies the effect in resolveAttack. Each m_8037_ call goes through three phases
 * in order: windup countdown, waiting while the mob's synced attack state is still set, then
 * choosing to attack or keep chasing. The goal keeps its own currentAttack and windup counter,
 * while Solgela keeps the animation timer. On the goal side an attack ends at its windup; on the
 * mob side it ends at its total duration.
 */
package syvedor.syvedor.enemies.solaris.solgela;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.lightning_mark;
import syvedor.syvedor.entities.projeciles.spear.lightning.uni_lighning_spear_projecile;
import syvedor.syvedor.registeries.Registery_Entities;

class SolgelaAttackGoal extends Goal {

    /**
     * Used both as the burst's mark count and as castWrath's particle count.
     */
    private static final int BURST_PROJECTILE_COUNT = 50;
    private static final float BURST_TARGET_CHANCE = 0.10F;
    private static final double WRATH_RADIUS = 4.0D;
    private static final float WRATH_DAMAGE = 8.0F;
    private static final float WRATH_KNOCKBACK = 3.5F;
    private static final float SPEAR_SPEED = 1.6F;
    private static final float SPEAR_DAMAGE_MULTIPLIER = 2.0F;
    private static final float NORMAL_ATTACK_CHANCE = 0.45F;
    private static final float AERIAL_BURST_CHANCE = 0.15F;
    private static final float WRATH_CHANCE = 0.30F;
    private static final float LIGHTNING_SPEAR_CHANCE = 0.10F;
    /**
     * Compared against the squared values from m_20280_: 12² = 144 to start an attack, 3² = 9 for
     * melee.
     */
    private static final double ENGAGE_RANGE_SQ = 12.0D * 12.0D;
    private static final double MELEE_RANGE_SQ = 3.0D * 3.0D;
    private static final double MOVE_SPEED = 1.0D;

    /**
     * Set at every attack start and counted down every tick, even during windup. NORMAL's 20-tick
     * animation leaves about 10 ticks of it, while AERIAL_BURST's 41 ticks outlast it.
     */
    private static final int POST_ATTACK_COOLDOWN_TICKS = 30;

    private final Solgela mob;
    /**
     * The first attack waits 20 ticks; m_8041_ raises this to 45 when the goal stops.
     */
    private int cooldown = 20;

    private Solgela.AttackAnimation currentAttack = null;
    /**
     * Counts down to resolveAttack; a non-zero value means the goal is between beginAttack and the
     * attack's effect.
     */
    private int attackWindupTicks = 0;

    SolgelaAttackGoal(Solgela mob) {
        this.mob = mob;
        // Claims MOVE and LOOK, so the lower-priority stroll and look goals stay idle while this
        // one runs.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        // The goal starts and keeps running only while a target exists and m_6084_() holds for it;
        // m_8045_ reuses this check.
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return this.m_8036_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) return;

        // Faces the target every tick, whatever the phase.
        this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);

        if (this.cooldown > 0) this.cooldown--;

        // Windup phase: nothing else happens until it ends, and at 0 the chosen attack resolves
        // once, on that same tick.
        if (this.attackWindupTicks > 0) {
            this.attackWindupTicks--;

            // Only the spear keeps chasing during windup; startAttack stopped navigation for every
            // other attack.
            if (this.currentAttack == Solgela.AttackAnimation.LIGHTNING_SPEAR) {
                this.mob.m_21573_().m_5624_(target, MOVE_SPEED);
            }
            
            if (this.attackWindupTicks == 0) {
                this.resolveAttack(target);
            }
            return;
        }

        // Animation phase: after resolution, the goal waits for Solgela.m_8119_ to clear the
        // synced state before choosing again.
        if (this.mob.isAttacking()) {
            if (this.currentAttack == Solgela.AttackAnimation.LIGHTNING_SPEAR) {
                this.mob.m_21573_().m_5624_(target, MOVE_SPEED);
            }
            return;
        }
        

        // Out of range or still cooling down, the mob just paths toward the target at MOVE_SPEED.
        if (this.cooldown <= 0 && this.mob.m_20280_(target) <= ENGAGE_RANGE_SQ) {
            this.startAttack(target);
        } else {
            this.mob.m_21573_().m_5624_(target, MOVE_SPEED);
        }
    }

    private void startAttack(LivingEntity target) {
        boolean inMeleeRange = this.mob.m_20280_(target) <= MELEE_RANGE_SQ;

        // Beyond 3 blocks (and within 12, which the caller checks), the spear is the only choice.
        if (!inMeleeRange) {
            this.currentAttack = Solgela.AttackAnimation.LIGHTNING_SPEAR;
        } else {
            // The roll is compared against running totals 0.45, 0.60 and 0.90: 0.50 gives
            // AERIAL_BURST, 0.75 gives WRATH and 0.95 gives the spear.
            float roll = this.mob.m_217043_().m_188501_();
            float cumulative = 0.0F;

            cumulative += NORMAL_ATTACK_CHANCE;
            if (roll < cumulative) {
                this.currentAttack = Solgela.AttackAnimation.NORMAL;
            } else {
                cumulative += AERIAL_BURST_CHANCE;
                if (roll < cumulative) {
                    this.currentAttack = Solgela.AttackAnimation.AERIAL_BURST;
                } else {
                    cumulative += WRATH_CHANCE;
                    if (roll < cumulative) {
                        this.currentAttack = Solgela.AttackAnimation.WRATH;
                    } else {
                        this.currentAttack = Solgela.AttackAnimation.LIGHTNING_SPEAR;
                    }
                }
            }
        }

        // The windup comes from the enum, so AERIAL_BURST waits TICKS_TO_APEX (16) ticks.
        this.attackWindupTicks = this.currentAttack.getWindupTicks();

        this.mob.beginAttack(this.currentAttack);

        this.cooldown = POST_ATTACK_COOLDOWN_TICKS;

        if (this.currentAttack == Solgela.AttackAnimation.AERIAL_BURST) {
            // Keeps horizontal velocity and sets vertical velocity to JUMP_VELOCITY (≈1.265), so
            // the windup ends near the 10-block apex where the burst spawns.
            this.mob.m_20334_(this.mob.m_20184_().f_82479_, Solgela.JUMP_VELOCITY, this.mob.m_20184_().f_82481_);
        }

        // The spear advances while winding up; every other attack halts in place.
        if (this.currentAttack == Solgela.AttackAnimation.LIGHTNING_SPEAR) {
            this.mob.m_21573_().m_5624_(target, MOVE_SPEED);
        } else {
            this.mob.m_21573_().m_26573_();
        }

        this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
    }

    private void resolveAttack(LivingEntity target) {
        if (this.currentAttack == null) return;

        // The sound plays at resolution, not at beginAttack, and Solgela suppresses it while its
        // sound cooldown runs.
        this.mob.playAttackSound(this.currentAttack);

        switch (this.currentAttack) {
            case NORMAL -> {
                // Distance is rechecked at resolution, so a target that moved past 3 blocks during
                // the 10-tick windup takes no hit.
                if (this.mob.m_20280_(target) <= MELEE_RANGE_SQ) {
                    this.mob.m_7327_(target);
                }
            }
            
            case AERIAL_BURST -> spawnRadialBurst(target);
            case WRATH -> castWrath();
            case LIGHTNING_SPEAR -> spawnLightningSpear(target);
        }
    }

    /**
     * Spreads 50 marks over a sphere with a golden-angle spiral. dy runs from 1 at i = 0 (straight
     * up) to −1 at i = 49 (straight down), and each step turns by π(3 − √5) ≈ 2.4 radians.
     */
    private void spawnRadialBurst(LivingEntity target) {
        Vec3 center = this.mob.m_20182_().m_82520_(0.0D, (double)(this.mob.m_20206_() * 0.5F), 0.0D);
        double goldenAngle = Math.PI * (3.0D - Math.sqrt(5.0D));
        double orbitRadius = 1.2D;
        double projectileSpeed = 1.4D;

        for (int i = 0; i < BURST_PROJECTILE_COUNT; i++) {
            double t = i / (double)(BURST_PROJECTILE_COUNT - 1);
            double dy = 1.0D - 2.0D * t;
            // Horizontal radius of the ring at that height; max(0, …) keeps rounding from passing
            // a negative value to sqrt.
            double radiusAtY = Math.sqrt(Math.max(0.0D, 1.0D - dy * dy));
            double theta = goldenAngle * i;

            double dx = Math.cos(theta) * radiusAtY;
            double dz = Math.sin(theta) * radiusAtY;

            // Each mark starts 1.2 blocks out from mid-height along its own direction and flies
            // outward at 1.4.
            double spawnX = center.f_82479_ + dx * orbitRadius;
            double spawnY = center.f_82480_ + dy * orbitRadius;
            double spawnZ = center.f_82481_ + dz * orbitRadius;

            // About 10% of marks receive the target as the constructor's third argument; the rest
            // get null.
            LivingEntity markTarget = this.mob.m_217043_().m_188501_() < BURST_TARGET_CHANCE ? target : null;
            lightning_mark mark = new lightning_mark((EntityType<? extends lightning_mark>) Registery_Entities.LIGHTNING_MARK.get(), this.mob.m_9236_(), markTarget);
            mark.m_5602_(this.mob);
            mark.m_6034_(spawnX, spawnY, spawnZ);
            mark.m_20334_(dx * projectileSpeed, dy * projectileSpeed, dz * projectileSpeed);
            this.mob.m_9236_().m_7967_(mark);
        }
    }

    private void castWrath() {
        // Needs a ServerLevel for the entity search and particle sending, so nothing happens
        // elsewhere.
        if (!(this.mob.m_9236_() instanceof ServerLevel serverLevel)) return;

        double px = this.mob.m_20185_();
        double py = this.mob.m_20186_();
        double pz = this.mob.m_20189_();

        // Searches an 8-block cube (±4) around the mob's feet. Every LivingEntity in it except the
        // Solgela itself is hit, whatever its faction.
        serverLevel.m_45976_(LivingEntity.class, new AABB(
                px - WRATH_RADIUS, py - WRATH_RADIUS, pz - WRATH_RADIUS,
                px + WRATH_RADIUS, py + WRATH_RADIUS, pz + WRATH_RADIUS
        )).forEach(victim -> {
            if (victim == this.mob) return;
            
            Vec3 dir = victim.m_20182_().m_82546_(this.mob.m_20182_()).m_82541_();
            // Near-level victims (|dir.y| < 0.3) get a fixed 1.75 upward. Others follow their
            // direction: one straight above gets 3.5 up, and one below is pushed down.
            double yForce = Math.abs(dir.f_82480_) < 0.3D ? WRATH_KNOCKBACK * 0.5D : dir.f_82480_ * WRATH_KNOCKBACK;
            
            victim.m_20334_(dir.f_82479_ * WRATH_KNOCKBACK, yForce, dir.f_82481_ * WRATH_KNOCKBACK);
            victim.f_19789_ = 0.0F;
            victim.f_19812_ = true;
            victim.f_19864_ = true;
            victim.m_6469_(serverLevel.m_269111_().m_269425_(), WRATH_DAMAGE);
        });

        // These 50 particles fall within ±2 blocks horizontally and up to 1.5 above the feet.
        for (int i = 0; i < BURST_PROJECTILE_COUNT; i++) {
            double offsetX = (this.mob.m_217043_().m_188500_() - 0.5D) * WRATH_RADIUS;
            double offsetY = this.mob.m_217043_().m_188500_() * 1.5D;
            double offsetZ = (this.mob.m_217043_().m_188500_() - 0.5D) * WRATH_RADIUS;
            serverLevel.m_8767_(ParticleTypes.f_123759_, px + offsetX, py + offsetY, pz + offsetZ, 1, 0.0D, 0.0D, 0.0D, 0.1D);
        }
    }

    private void spawnLightningSpear(LivingEntity target) {
        if (this.mob.m_9236_().f_46443_) return;

        uni_lighning_spear_projecile spear = new uni_lighning_spear_projecile((EntityType<? extends uni_lighning_spear_projecile>) Registery_Entities.LIGHTNING_SPEAR_PROJECTILE.get(),this.mob.m_9236_());
        spear.m_5602_(this.mob);
        spear.setTier("SOLGELA");
        // With the base attribute of 9.0 this gives 18.
        spear.setDamage((float)this.mob.m_21133_(Attributes.f_22281_) * SPEAR_DAMAGE_MULTIPLIER);

        double startX = this.mob.m_20185_();
        // Launches from 0.2 below the m_20188_ height, aimed at the target's mid-height.
        double startY = this.mob.m_20188_() - 0.2D;
        double startZ = this.mob.m_20189_();

        spear.m_6034_(startX, startY, startZ);

        Vec3 aimPoint = target.m_20182_().m_82520_(0.0D, (double)(target.m_20206_() * 0.5F), 0.0D);
        double dx = aimPoint.f_82479_ - startX;
        double dy = aimPoint.f_82480_ - startY;
        double dz = aimPoint.f_82481_ - startZ;

        spear.m_6686_(dx, dy, dz, SPEAR_SPEED, 1.0F);
        this.mob.m_9236_().m_7967_(spear);
    }

    @Override
    public void m_8041_() {
        // Stopping drops any pending windup without resolving it and sets a 45-tick pause, longer
        // than the 30 after an attack. Solgela's own animation timer keeps running separately.
        this.cooldown = 45;
        this.currentAttack = null;
        this.attackWindupTicks = 0;
        this.mob.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
