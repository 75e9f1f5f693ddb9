package syvedor.syvedor.entities.projeciles;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A WitherSkull that flies straight for 5 server ticks, then steers toward an entity or a point at
 * a fixed speed of 0.4.
 */
public class HomingWitherSkull extends WitherSkull {

    // Uniform speed in both hit and block modes
    private static final double TURN_SPEED = 0.075; // fraction of velocity that can rotate per tick (0–1)
    private static final double SKULL_SPEED = 0.4;

    private int homingDelay = 5;

    private LivingEntity entityTarget = null;
    private Vec3         blockTarget  = null;

    public HomingWitherSkull (EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
    }

    public HomingWitherSkull(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(level, shooter, dx, dy, dz);
        // The shot direction is normalized to 0.4 whatever the length of dx, dy, dz.
        Vec3 dir = new Vec3(dx, dy, dz).m_82541_().m_82490_(SKULL_SPEED);
        syncPower(dir);
    }

    public void setTarget(LivingEntity entity) {
        // Setting one kind of target clears the other, so at most one is ever set.
        this.entityTarget = entity;
        this.blockTarget  = null;
    }

    public void setTarget(BlockPos pos) {
        this.blockTarget  = Vec3.m_82512_(pos);
        this.entityTarget = null;
    }

    public void setTarget(Vec3 pos) {
        this.blockTarget  = pos;
        this.entityTarget = null;
    }

    public LivingEntity getEntityTarget() { return entityTarget; }
    public Vec3         getBlockTarget()  { return blockTarget;  }

    @Override
    public void m_8119_() {
        // Steering runs only when f_46443_ is false. Otherwise only the superclass logic runs.
        if (m_9236_().f_46443_) { super.m_8119_(); return; }

        // Initial delay — fly straight before homing kicks in
        if (homingDelay > 0) {
            homingDelay--;
            super.m_8119_();
            return;
        }

        // Resolve the point we're trying to fly toward
        Vec3 targetPos = resolveAimPoint();

        // Steer velocity toward the aim point at a uniform speed
        Vec3 vel = m_20184_();
        Vec3 newVel;
        if (targetPos != null) {
            // targetDir has length 1 while vel has length 0.4, so the target side weighs 0.075
            // against 0.925 × 0.4 = 0.37 before renormalizing.
            Vec3 targetDir = targetPos.m_82546_(m_20182_()).m_82541_();
            // Lerp toward the target direction, then normalize back to SKULL_SPEED
            Vec3 steered = new Vec3(
                    lerp(vel.f_82479_, targetDir.f_82479_, TURN_SPEED),
                    lerp(vel.f_82480_, targetDir.f_82480_, TURN_SPEED),
                    lerp(vel.f_82481_, targetDir.f_82481_, TURN_SPEED)
            ).m_82541_().m_82490_(SKULL_SPEED);
            newVel = steered;
        } else {
            // No target — keep heading at uniform speed
            newVel = vel.m_82541_().m_82490_(SKULL_SPEED);
        }

        // The power fields and motion are set before super.m_8119_() so that call moves along the
        // steered direction.
        syncPower(newVel);

        super.m_8119_(); // let the skull hit things

        // If the skull was removed during super.m_8119_(), motion is not reapplied or broadcast.
        if (!m_6084_()) return;

        // Lock speed after super.m_8119_() so the skull can't decelerate
        m_20256_(newVel);
        updateRotation(newVel);
        broadcastMotion(newVel);
    }

    @Override
    protected float m_6884_() { return 1.0f; }

    private void broadcastMotion(Vec3 vel) {
        if (m_9236_() instanceof ServerLevel sl) {
            sl.m_7726_().m_8394_(this,
                    new ClientboundSetEntityMotionPacket(m_19879_(), vel));
        }
    }

    private void syncPower(Vec3 vel) {
        this.f_36813_ = vel.f_82479_;
        this.f_36814_ = vel.f_82480_;
        this.f_36815_ = vel.f_82481_;
        m_20256_(vel);
    }

    private void updateRotation(Vec3 vel) {
        float pitch = (float) Math.toDegrees(Math.atan2(-vel.f_82480_, Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_)));
        float yaw   = (float) Math.toDegrees(Math.atan2(vel.f_82479_, vel.f_82481_));
        m_146926_(pitch); m_146922_(yaw);
    }

    // Returns the point we want to fly toward, or null if we have no valid target.
    // Clears invalid targets so we don't keep evaluating dead references.
    private Vec3 resolveAimPoint() {
        if (entityTarget != null) {
            // A dead entity target is cleared, and the skull then keeps its current heading.
            if (!entityTarget.m_6084_()) { entityTarget = null; return null; }
            // Aim at the centre of the entity's bounding box, not just the origin point
            return entityTarget.m_20191_().m_82399_();
        }
        if (blockTarget != null) {
            // Drop the target once we're close enough — the skull hit it or passed it
            if (this.m_20238_(blockTarget) < 1.0) { blockTarget = null; return null; }
            return blockTarget;
        }
        return null;
    }

    private static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }
}
