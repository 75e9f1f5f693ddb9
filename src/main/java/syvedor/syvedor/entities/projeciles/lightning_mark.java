/*
 * A small projectile that falls under gravity, may briefly steer toward a target, and sticks where
 * it hits a block. While flying or stuck, the server broadcasts event 3 each tick and clients
 * answer with two electricity particles. A stuck mark waits STUCK_LIFETIME ticks, then, with
 * probability lightningChance, spawns a lightning bolt at its position before being removed.
 * Entity hits deal DAMAGE without stopping the mark.
 */
package syvedor.syvedor.entities.projeciles;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.Registery_Entities;

public class lightning_mark extends Projectile {
    private static final float DAMAGE = 5.0F;

    // How often to re-target if a target exists
    private static final int HOME_CHANCE = 5;  // 1/5 chance
    /**
     * Steering is tried only while lifeTicks is at most this; at 1 in 5 per tick, a mark with a
     * target turns at least once in about 67% of cases (1 - 0.8^5).
     */
    private static final int HOME_TICKS = 5;

    private static final int STUCK_LIFETIME = 100;   // ticks stuck before lightning / despawn

    private static final float DEFAULT_LIGHTNING_CHANCE = 0.25F;
    /**
     * Compared with a random float from 0 up to 1: the 0.25 default strikes a quarter of the time,
     * 0 or less never and 1 or more always.
     */
    private float lightningChance = DEFAULT_LIGHTNING_CHANCE;

    /**
     * Synced so the client also stops moving the mark once the server marks it stuck.
     */
    private static final EntityDataAccessor<Boolean> STUCK =
            SynchedEntityData.m_135353_(lightning_mark.class, EntityDataSerializers.f_135035_);

    private int lifeTicks = 0;
    /**
     * Server-only count toward STUCK_LIFETIME.
     */
    private int stuckTicks = 0;
    @Nullable
    private UUID targetUUID = null;

    public lightning_mark(EntityType<? extends lightning_mark> type, Level level) {
        super(type, level);
    }

    public lightning_mark(EntityType<?> mark, Level level, @Nullable LivingEntity target) {
        this(Registery_Entities.LIGHTNING_MARK.get(), level);
        if (target != null) {
            this.targetUUID = target.m_20148_();
        }
    }

    // ======== data sync ========

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(STUCK, false);
    }

    public boolean isStuck() {
        return this.f_19804_.m_135370_(STUCK);
    }

    // ======== target handling ========

    public void setTarget(@Nullable LivingEntity target) {
        this.targetUUID = target != null ? target.m_20148_() : null;
    }

    @Nullable
    public LivingEntity getTarget() {
        if (this.targetUUID != null && !this.m_9236_().m_5776_()) {
            return (LivingEntity) ((ServerLevel) this.m_9236_()).m_8791_(this.targetUUID);
        }
        return null;
    }


    // ========to set spawn chance

    public void setLightningChance(float chance) {
        this.lightningChance = chance;
    }

    // ======== tick ========

    @Override
    public void m_8119_() {
        // While stuck the superclass tick and all motion are skipped and only the server counts;
        // after 100 ticks, 5 seconds at 20 ticks per second, it rolls once for lightning and is
        // discarded either way.
        if (this.isStuck()) {
            // Just sit there, count down
            if (!this.m_9236_().m_5776_()) {
                this.stuckTicks++;

                this.m_9236_().m_7605_(this, (byte) 3); // optional FX

                if (this.stuckTicks >= STUCK_LIFETIME) {
                    // Chance to strike lightning
                    if (this.m_9236_().f_46441_.m_188501_() < this.lightningChance) {
                        LightningBolt bolt = EntityType.f_20465_.m_20615_(this.m_9236_());
                        // If no bolt is created only the discard happens.
                        if (bolt != null) {
                            bolt.m_6027_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                            this.m_9236_().m_7967_(bolt);
                        }
                    }

                    this.m_146870_();
                }
            }
            return;
        }

        // ==== normal projectile motion ====

        super.m_8119_();
        this.lifeTicks++;

        // Gravity
        Vec3 motion = this.m_20184_();
        // Gravity of 0.05 per tick is applied before the hit test, so the test uses this tick's
        // falling velocity.
        this.m_20334_(motion.f_82479_, motion.f_82480_ - 0.05D, motion.f_82481_);

        motion = this.m_20184_();
        HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
        // On any hit the mark moves only to the hit point rather than the full step, so it stops
        // at what it touched.
        Vec3 nextPos = (hitResult.m_6662_() != HitResult.Type.MISS)
                ? hitResult.m_82450_()
                : this.m_20182_().m_82549_(motion);
        this.m_6034_(nextPos.f_82479_, nextPos.f_82480_, nextPos.f_82481_);

        if (!this.m_9236_().m_5776_()) {
            this.m_9236_().m_7605_(this, (byte) 3);

            if (hitResult.m_6662_() != HitResult.Type.MISS) {
                // Hit handling runs after moving; a block hit then sets the position to the hit
                // point again and raises STUCK.
                this.m_6532_(hitResult);
            }

            // Home-in flicker for first HOME_TICKS ticks, 1/HOME_CHANCE chance
            LivingEntity target = getTarget();
            if (target != null && this.lifeTicks <= HOME_TICKS) {
                if (this.m_9236_().f_46441_.m_188503_(HOME_CHANCE) == 0) {
                    // Aims at the target's mid-height and keeps the current speed, changing only
                    // the direction.
                    Vec3 targetEye = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
                    Vec3 direction = targetEye.m_82546_(this.m_20182_()).m_82541_();
                    float speed = (float) this.m_20184_().m_82553_();
                    this.m_20256_(direction.m_82490_(speed));
                }
            }
        }
    }


    // ======== hit entity ========

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        if (this.m_9236_().m_5776_()) return;
        // Entity hits are ignored once stuck.
        if (this.isStuck()) return;

        Entity hit = result.m_82443_();
        Entity real = (hit instanceof PartEntity<?> part) ? part.getParent() : hit;

        if (real instanceof LivingEntity) {
            // The mark is not removed here, so it keeps flying and can hit again.
            hit.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), DAMAGE);
        }

    }

    // ======== hit block => stick ========

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Only the server raises the flag; clients pick it up through the synced data and stop
        // moving on their side.
        if (!this.m_9236_().m_5776_()) {
            // Become "stuck"
            this.f_19804_.m_135381_(STUCK, true);
            this.m_20334_(0.0D, 0.0D, 0.0D);
            this.m_6034_(result.m_82450_().f_82479_, result.m_82450_().f_82480_, result.m_82450_().f_82481_);
        }
    }

    // ======== client event (frame) ========

    @Override
    public void m_7822_(byte id) {


        // Event 3 spawns two particles at the mark with random velocity from -0.25 to 0.25 on each
        // axis; other ids do nothing.
        if (id == 3) {
            for (int i = 0; i < 2; i++) {
                double speedX = (this.f_19796_.m_188500_() - 0.5D) * 0.5D;
                double speedY = (this.f_19796_.m_188500_() - 0.5D) * 0.5D;
                double speedZ = (this.f_19796_.m_188500_() - 0.5D) * 0.5D;
                this.m_9236_().m_7106_(Particle_Registery.ELECTRICITY_PARTICLE.get(),
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        speedX, speedY, speedZ);
            }
        }

    }
}
