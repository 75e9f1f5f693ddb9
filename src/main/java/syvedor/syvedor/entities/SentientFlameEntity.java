/*
 * Runs a homing void-fire projectile. On the branch where m_5776_() is false, each tick removes
 * the flame once its life is spent, re-aims it at the target stored by UUID, and every third tick
 * may set void fire near it. On the other branch it only spawns VOID_FIRE_FLAME particles. Both
 * branches then run a hit check that Forge can cancel, and move the position by the m_20184_()
 * vector. Call setup after construction; without it the flame flies straight, using the field
 * defaults for damage share and speed.
 */
package syvedor.syvedor.entities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.ForgeEventFactory;

import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

/**
 * A sentient void-fire projectile that steers toward a locked target each tick
 * and may leave void fire around its path every few ticks. Impacts deal
 * {@code percent} of the victim's max health, at least 1.
 */
public class SentientFlameEntity extends Projectile {

    /**
     * Compared with a strict >, so the flame is removed on the first tick where f_19797_ is past
     * 120, not on tick 120 itself.
     */
    private static final int MAX_LIFETIME = 120; // 6s
    private static final double TURN_RATE = 0.25; // how aggressively it bends toward target
    /**
     * Tested as f_19797_ % 3 == 0, so placement runs only on tick counts divisible by 3.
     */
    private static final int FIRE_INTERVAL = 3; // ticks between trail placements
    /**
     * A cell is skipped when the roll is above 0.5, so each of the six candidates is lit about
     * half the time, about three cells per placement on average.
     */
    private static final float FIRE_CHANCE = 0.5f; // chance of placing fire in each candidate cell

    /**
     * Only the id is kept, and resolveTarget looks it up again each tick; while it is null or
     * unresolved, the velocity is left as it is.
     */
    @Nullable private UUID targetUUID;
    private float percent = 0.08f;
    private double speed = 0.6;

    public SentientFlameEntity(EntityType<? extends SentientFlameEntity> type, Level level) {
        super(type, level);
    }

    /** Arm the flame with its owner, target, and damage parameters. */
    public void setup(@Nullable LivingEntity owner, @Nullable LivingEntity target, float percent, double speed) {
        this.m_5602_(owner);
        this.targetUUID = target != null ? target.m_20148_() : null;
        this.percent = percent;
        this.speed = speed;
    }

    @Override
    protected void m_8097_() {
    }

    @Nullable
    private LivingEntity resolveTarget() {
        // Lookup needs a ServerLevel, so on any other level the flame never steers.
        if (targetUUID == null || !(this.m_9236_() instanceof ServerLevel sl)) {
            return null;
        }
        Entity e = sl.m_8791_(targetUUID);
        // A dead or non-living entity gives null, so the flame keeps its current heading instead
        // of chasing it.
        return e instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().m_5776_()) {
            // One particle sits at the flame and rises 0.01; the second is jittered up to ±0.15 on
            // each axis around a point 0.1 higher.
            this.m_9236_().m_7106_((ParticleOptions) Particle_Registery.VOID_FIRE_FLAME.get(),
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 0.01, 0);
            this.m_9236_().m_7106_((ParticleOptions) Particle_Registery.VOID_FIRE_FLAME.get(),
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                    this.m_20186_() + 0.1 + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.3, 0, 0, 0);
        } else {
            // The expiry check comes before steering, and its early return also skips the hit
            // check and movement on that tick.
            if (this.f_19797_ > MAX_LIFETIME) {
                this.m_146870_();
                return;
            }

            LivingEntity target = resolveTarget();
            if (target != null) {
                // Aims at the target's mid-height, its position raised by half of m_20206_(),
                // minus the flame's own position, then scaled to speed.
                Vec3 toTarget = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(this.m_20182_()).m_82541_().m_82490_(speed);
                Vec3 newVel = this.m_20184_().m_165921_(toTarget, TURN_RATE);
                // Rescaling after the blend keeps the vector's length at speed, so TURN_RATE
                // changes only the direction.
                this.m_20256_(newVel.m_82541_().m_82490_(speed));
            }

            if (this.f_19797_ % FIRE_INTERVAL == 0) {
                placeVoidFire((ServerLevel) this.m_9236_());
            }
        }

        // Runs on both branches after steering, so the check uses the freshly aimed velocity;
        // m_5603_ decides which entities count.
        HitResult hit = ProjectileUtil.m_278158_(this, e -> this.m_5603_(e));
        // When the Forge impact event is canceled, onProjectileImpact returns true and m_6532_ is
        // skipped, but the flame still moves this tick.
        if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
            this.m_6532_(hit);
        }

        // Movement comes after impact handling, so a flame removed by a hit still has its position
        // advanced once.
        Vec3 motion = this.m_20184_();
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
        this.m_37283_();
    }

    private void placeVoidFire(ServerLevel server) {
        BlockState state = RegisteryItems_Blocks.VOID_FIRE.get().m_49966_();
        // The centre is the block cell containing the flame's current position; the candidates are
        // that cell and five cells touching it.
        BlockPos center = BlockPos.m_274561_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        // sample a few cells near the flame's path; 50% chance to ignite each
        BlockPos[] candidates = new BlockPos[] {
            center.m_7495_(), center, center.m_122012_(), center.m_122019_(), center.m_122029_(), center.m_122024_()
        };
        for (BlockPos pos : candidates) {
            if (this.f_19796_.m_188501_() > FIRE_CHANCE) {
                continue;
            }
            // Both checks must pass before the void fire default state is placed; cells failing
            // either are left alone.
            if (server.m_46859_(pos) && state.m_60710_(server, pos)) {
                server.m_46597_(pos, state);
            }
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (this.m_9236_().m_5776_()) {
            return;
        }
        Entity hit = result.m_82443_();
        // A hit on a PartEntity is resolved to its parent, so damage is based on the parent's
        // m_21233_(), but it is still dealt through the part that was hit.
        Entity real = hit instanceof PartEntity<?> part ? part.getParent() : hit;
        if (real instanceof LivingEntity victim) {
            float targetMax = victim.m_21233_();
            // Example: percent 0.08 on a 200 max-health victim gives 16 damage; on a 10 max-health
            // victim, 0.8 is raised to 1.
            float damage = Math.max(1.0f, targetMax * percent);
            victim.f_19802_ = 0;
            hit.m_6469_(this.m_269291_().m_287172_(), damage);
        }
        // Any entity hit removes the flame, even when the hit entity is not living and takes no
        // damage.
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (!this.m_9236_().m_5776_()) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The target id, percent and speed are saved. Saves without percent or speed fall back to
        // 0.08 and 0.6.
        super.m_7380_(tag);
        // Percent is written as a float and Speed as a double; the load side reads them back with
        // the matching getters.
        tag.m_128350_("Percent", this.percent);
        tag.m_128347_("Speed", this.speed);
        // Target is written only when set; on load, a missing Target key leaves targetUUID as it
        // was.
        if (this.targetUUID != null) {
            tag.m_128362_("Target", this.targetUUID);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Target")) {
            this.targetUUID = tag.m_128342_("Target");
        }
        if (tag.m_128441_("Percent")) {
            this.percent = tag.m_128457_("Percent");
        }
        if (tag.m_128441_("Speed")) {
            this.speed = tag.m_128459_("Speed");
        }
    }
}
