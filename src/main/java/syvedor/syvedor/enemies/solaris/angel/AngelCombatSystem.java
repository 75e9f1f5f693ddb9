package syvedor.syvedor.enemies.solaris.angel;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.enemies.Faction;
import syvedor.syvedor.enemies.FactionEntity;
import syvedor.syvedor.entities.projeciles.spear.lightning.uni_lighning_spear_projecile;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.miracles.castable.Slices_Of_Life;
import syvedor.syvedor.registeries.Registery_Entities;

/**
 * Goal running a CHASE → ATTACKING → COOLDOWN → CHASE loop against the mob's current target, while
 * holding the MOVE and LOOK flags.
 */
public class AngelCombatSystem extends Goal {

    /* ======================== Attack Animation Pool ======================== */

    /**
     * Viable melee animations. Picks randomly
     */
    private static final List<Angel.AttackAnimation> ATTACK_POOL = List.of(
            Angel.AttackAnimation.ATTACK,
            Angel.AttackAnimation.FORCE_ATTACK,
            Angel.AttackAnimation.SLICES_OF_LIFE
    );

    /**
     * Checked at hit time against squared distance: 3.0 gives 9.0, which avoids a square root.
     */
    private static final double MELEE_REACH      = 3.0;
    private static final double MELEE_REACH_SQR  = MELEE_REACH * MELEE_REACH;

    // ---- Spin attack (FORCE_ATTACK) tuning ----
    private static final double SPIN_ATTACK_RADIUS        = 2.0;
    /**
     * Horizontal speed given to each hit entity. The upward part is a fixed 0.4.
     */
    private static final float  SPIN_ATTACK_KNOCKBACK     = 1.5f;
    private static final float  SPIN_ATTACK_DAMAGE        = 2.0f;


    /** Maximum distance at which the Angel will consider a ranged attack. */
    private static final double RANGED_ATTACK_RANGE             = 25.0;
    /**
     * 25 blocks gives 625.0. At 2% per eligible CHASE tick, a throw comes after about 50 ticks
     * (2.5 s) on average.
     */
    private static final double RANGED_ATTACK_RANGE_SQR         = RANGED_ATTACK_RANGE * RANGED_ATTACK_RANGE;

    /** Per-tick probability (0.0-1.0) of rolling a ranged attack. 0.02 = 2%. */
    private static final float  RANGED_ATTACK_CHANCE            = 0.02f;
    /** Minimum ticks to wait after a ranged attack before another can roll. */
    private static final int    RANGED_ATTACK_COOLDOWN_TICKS    = 100;


    /* ======================== State Machine ======================== */

    private enum State {
        /**
         * Walks toward the target, or starts a ranged or melee attack.
         */
        CHASE,
        /** Playing an attack animation -- waiting for it to finish or time out before cooldown. */
        ATTACKING,
        /** Waiting for the attack cooldown to expire before re-entering CHASE. */
        COOLDOWN
    }

    /* ======================== Fields ======================== */

    private final Angel angel;
    private final double moveSpeed;
    private final double chaseSpeed;
    private final int attackCooldownTicks;
    /**
     * Stored squared; 2.0 gives 4.0.
     */
    private final double attackRangeSqr;

    private LivingEntity target;
    private State state = State.CHASE;

    /** Ticks remaining until the next attack is allowed. */
    private int cooldownTicksLeft = 0;

    /** Ticks remaining until the next ranged attack can be triggered. */
    private int rangedAttackCooldownTicksLeft = 0;

    /** The animation currently being played. Null when not attacking. */
    private Angel.AttackAnimation activeAttack = null;
    /**
     * ATTACKING ticks so far for the active attack; 1 on the first tick.
     */
    private int              attackTicksElapsed = 0;
    /**
     * Keeps each attack to a single hit.
     */
    private boolean          hitApplied         = false;
    /** Whether the currently active attack is the ranged variant. */
    private boolean          activeAttackIsRanged = false;
    /* ======================== Constructor ======================== */

    public AngelCombatSystem(Angel angel,double moveSpeed, double chaseSpeed,int attackCooldownTicks, double attackRange) {
        this.angel               = angel;
        this.moveSpeed           = moveSpeed;
        this.chaseSpeed          = chaseSpeed;
        this.attackCooldownTicks = attackCooldownTicks;
        this.attackRangeSqr      = attackRange * attackRange;

        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }


    @Override
    public boolean m_8036_() {
        // Starts only when the mob has a living target, which the targeting goals supply.
        LivingEntity t = angel.m_5448_();
        return t != null && t.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        // Ends when the target dies or the mob switches to another target.
        return target != null && target.m_6084_() && angel.m_5448_() == target;
    }

    @Override
    public void m_8056_() {
        // Each engagement starts fresh in CHASE, with both cooldowns cleared, so a ranged throw
        // can roll on the first tick.
        this.target    = angel.m_5448_();
        this.state     = State.CHASE;
        this.cooldownTicksLeft = 0;
        this.rangedAttackCooldownTicksLeft = 0;
        this.activeAttack      = null;
    }

    @Override
    public void m_8041_() {
        // An attack animation already playing is not cancelled here; only the goal's own state is
        // dropped.
        this.target       = null;

        this.activeAttack = null;
        angel.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() { return true; }

    /**
     * Main tick dispatcher. Routes to the appropriate behavior for the current state.
     */
    @Override
    public void m_8037_() {
        // target is null only after m_8041_, which guards late ticks.
        if (target == null) return;

        // Always look at target
        angel.m_21563_().m_24960_(target, 30.0f, 30.0f);

        double distSqr = angel.m_20280_(target);


        // Counts down in every state. It is only set when a throw ends, so the 100-tick wait runs
        // alongside the melee cooldown.
        if (rangedAttackCooldownTicksLeft > 0) {
            rangedAttackCooldownTicksLeft--;
        }

        switch (state) {
            case CHASE    -> tickChase(distSqr);
            case ATTACKING -> tickAttacking();
            case COOLDOWN  -> tickCooldown();
        }
    }

    /* ======================== State: CHASE ======================== */

    private void tickChase(double distSqr) {
        // The ranged roll comes before the range check, so a throw can start even at melee
        // distance.
        if (canRollRangedAttack(distSqr) && angel.m_217043_().m_188501_() < RANGED_ATTACK_CHANCE) {
            startRangedAttack();
            return;
        }

        if (distSqr > attackRangeSqr) {
            // Out of melee range -- walk toward the target
            angel.m_21573_().m_5624_(target, chaseSpeed);
        } else {
            // In melee range -- begin an attack
            startAttack();
        }
    }

    /**
     * Whether a ranged attack roll is allowed this tick.
     * Requires: ranged cooldown expired, within detection range, and line of sight.
     */
    private boolean canRollRangedAttack(double distSqr) {
        // Without line of sight the Angel only chases.
        return rangedAttackCooldownTicksLeft <= 0
                && distSqr <= RANGED_ATTACK_RANGE_SQR
                && angel.m_142582_(target);
    }



    /**
     * Casts the Slices Of Life miracle via {@link Slices_Of_Life#cast}
     * with the Angel as the caster.
     *
     * Server-side only.
     */
    private void applySlicesOfLife() {
        if (angel.m_9236_().m_5776_()) return;

        Slices_Of_Life miracle = new Slices_Of_Life();
        miracle.cast(angel,angel.m_9236_(),ItemStack.f_41583_,Talisman.Enhancer.NONE,1);
    }

    /** Begins a ranged lightning spear attack. */
    private void startRangedAttack() {
        angel.m_21573_().m_26573_();
        angel.playAttackAnimation(Angel.AttackAnimation.LIGHTNING_SPEAR_THROW);
        this.activeAttack          = Angel.AttackAnimation.LIGHTNING_SPEAR_THROW;
        this.activeAttackIsRanged  = true;
        this.attackTicksElapsed    = 0;
        this.hitApplied            = false;
        this.state                 = State.ATTACKING;
    }

    /**
     * Picks a random animation from {@link #ATTACK_POOL}, triggers it on the
     * model, and transitions to the ATTACKING state.
     */
    private void startAttack() {
        // Stop moving during the attack windup
        angel.m_21573_().m_26573_();

        // Uniform index in 0..size-1.
        Angel.AttackAnimation chosen = ATTACK_POOL.get(
                angel.m_217043_().m_188503_(ATTACK_POOL.size())
        );

        angel.playAttackAnimation(chosen);
        this.activeAttack          = chosen;
        this.activeAttackIsRanged  = false;
        this.attackTicksElapsed    = 0;
        this.hitApplied            = false;
        this.state                 = State.ATTACKING;
    }

    /* ======================== State: ATTACKING ======================== */

    private void tickAttacking() {
        // Navigation is stopped every tick so nothing moves the Angel during the animation.
        angel.m_21573_().m_26573_();
        attackTicksElapsed++;

        // The hit runs before the finish check, so a hit due on the last tick still lands.
        if (!hitApplied && activeAttack != null
                && attackTicksElapsed >= activeAttack.getHitDelayTicks()) {
            applyHit();
        }

        boolean finishedByFlag    = angel.isAttackAnimationFinished();
        // Fallback for when the animation flag never comes back true.
        boolean finishedByTimeout = activeAttack != null
                && attackTicksElapsed >= activeAttack.getTotalDurationTicks();

        if (finishedByFlag || finishedByTimeout) {
            // Start the ranged cooldown if this was a ranged attack.
            if (activeAttackIsRanged) {
                // Earliest next throw is 100 ticks after this one ends: 10 ticks of COOLDOWN, then
                // 90 in CHASE.
                rangedAttackCooldownTicksLeft = RANGED_ATTACK_COOLDOWN_TICKS;
            }

            this.activeAttack         = null;
            this.activeAttackIsRanged = false;
            this.state                = State.COOLDOWN;
            // Every attack, ranged or melee, is followed by the same cooldown: 10 ticks as the
            // Angel configures it.
            this.cooldownTicksLeft    = attackCooldownTicks;
        }
    }

    /**
     * Applies the actual damage for whatever attack was just played.
     *
     * <ul>
     *   <li><b>Ranged</b> -- spawns a lightning spear projectile aimed at the target.</li>
     *   <li><b>FORCE_ATTACK</b> -- AoE spin attack: damages all nearby non-Solaris
     *       entities and knocks them away with heavy knockback.</li>
     *   <li><b>SLICES_OF_LIFE</b> -- casts the Slices Of Life miracle.</li>
     *   <li><b>Normal melee</b> -- single-target hit on the primary target.</li>
     * </ul>
     */
    private void applyHit() {
        // Set first so the early returns still count as this attack's one hit. A throw skipped for
        // lost sight is not retried.
        hitApplied = true;


        if (activeAttackIsRanged) {
            if (target.m_6084_() && angel.m_142582_(target)) {
                spawnLightningSpear();
            }
            return;
        }


        if (activeAttack == Angel.AttackAnimation.FORCE_ATTACK) {
            applySpinAttackDamage();
            return;
        }
        if(activeAttack == Angel.AttackAnimation.SLICES_OF_LIFE){
            applySlicesOfLife();
            return;

        }

        // The target may have moved since the swing started; it is only hit if still within 3
        // blocks.
        if (target.m_6084_() && angel.m_20280_(target) <= MELEE_REACH_SQR) {
            angel.m_6674_(InteractionHand.MAIN_HAND);
            angel.m_7327_(target);
        }
    }

    /**
     * Force attack: radial shockwave that damages and knocks back every non-Solaris
     * LivingEntity within {@link #SPIN_ATTACK_RADIUS} blocks of the Angel.
     * Applied at full to all targets simultaneously.
     */
    private void applySpinAttackDamage() {
        if (angel.m_9236_() instanceof ServerLevel serverLevel) {
            double px = angel.m_20185_();
            double py = angel.m_20186_();
            double pz = angel.m_20189_();

            // Play spin sound
            serverLevel.m_5594_(null, angel.m_20183_(), SoundEvents.f_12363_,
                    SoundSource.HOSTILE, 1.0f, 1.5f);

            // A cube of side 4 around the Angel. Corners reach about 3.46 blocks away, so this is
            // wider than a sphere of radius 2.
            AABB aabb = new AABB(
                    px - SPIN_ATTACK_RADIUS, py - SPIN_ATTACK_RADIUS, pz - SPIN_ATTACK_RADIUS,
                    px + SPIN_ATTACK_RADIUS, py + SPIN_ATTACK_RADIUS, pz + SPIN_ATTACK_RADIUS
            );

            serverLevel.m_45976_(LivingEntity.class, aabb).forEach(entity -> {
                // The box also contains the Angel itself.
                if (entity == angel) return;
                if (isSolarisAlly(entity)) return;

                // Knockback away from the Angel
                Vec3 dir = entity.m_20182_().m_82546_(angel.m_20182_()).m_82541_();
                // Replaces the entity's velocity instead of adding to it.
                entity.m_20334_(
                        dir.f_82479_ * SPIN_ATTACK_KNOCKBACK,
                        0.4,
                        dir.f_82481_ * SPIN_ATTACK_KNOCKBACK
                );
                entity.f_19864_ = true;

                entity.m_6469_(
                        serverLevel.m_269111_().m_269425_(),
                        SPIN_ATTACK_DAMAGE
                );
            });

            // Particle burst around the Angel's position
            for (int i = 0; i < 20; i++) {
                // Offsets span ±1 block horizontally (radius 2 × ±0.5) and 0 to 1.5 blocks up.
                double offsetX = (Math.random() - 0.5) * SPIN_ATTACK_RADIUS;
                double offsetY = Math.random() * 1.5;
                double offsetZ = (Math.random() - 0.5) * SPIN_ATTACK_RADIUS;
                serverLevel.m_8767_(
                        ParticleTypes.f_123759_,
                        px + offsetX, py + offsetY, pz + offsetZ,
                        1, 0, 0, 0, 0.1
                );
            }
        }
    }

    /**
     * Returns true if the entity is a faction entity belonging to Solaris.
     */
    private boolean isSolarisAlly(LivingEntity entity) {
        return entity instanceof FactionEntity factionEntity
                && factionEntity.getFaction() == Faction.SOLARIS;
    }

    /**
     * Spawns {@link uni_lighning_spear_projecile} aimed at the middle of {@link #target}.
     * Server-side only.
     */
    private void spawnLightningSpear() {
        if (angel.m_9236_().f_46443_) return; // client skip

        uni_lighning_spear_projecile spear = new uni_lighning_spear_projecile(
                Registery_Entities.LIGHTNING_SPEAR_PROJECTILE.get(),
                angel.m_9236_()
        );
        spear.m_5602_(angel);
        spear.setTier("ANGEL");
        // Twice the Angel's Attributes.f_22281_ value: 3.0 gives 6.0.
        spear.setDamage((float) angel.m_21133_(Attributes.f_22281_) * 2f);


        double startX = angel.m_20185_();
        // Launched 0.2 below the value of m_20188_().
        double startY = angel.m_20188_() - 0.2;
        double startZ = angel.m_20189_();
        spear.m_6034_(startX, startY, startZ);


        // Aims at half the target's height, in a straight line with no lead for its movement.
        Vec3 aimPoint = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
        double dx = aimPoint.f_82479_ - startX;
        double dy = aimPoint.f_82480_ - startY;
        double dz = aimPoint.f_82481_ - startZ;
        spear.m_6686_(dx, dy, dz, 1.6f, 1.0f);

        angel.m_9236_().m_7967_(spear);
    }
    /* ======================== State: COOLDOWN ======================== */

    private void tickCooldown() {
        // Pre-decrement: a cooldown of 10 returns to CHASE on the 10th COOLDOWN tick. 0 or less
        // returns after one tick.
        if (--cooldownTicksLeft <= 0) {
            this.state = State.CHASE;
        }
    }
}
