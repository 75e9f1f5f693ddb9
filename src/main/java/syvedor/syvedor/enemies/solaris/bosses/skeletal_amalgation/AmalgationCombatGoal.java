/*
 * Runs the boss's repeating sweep attack. Once the boss is awake and its live target is inside the
 * activation range, start resets the duration and windup, captures the current yaw and triggers
 * the swing animation. Each tick then pins position and yaw, and alternates a windup countdown
 * with one hit on the entities beside the boss. Stopping sets the cooldown, which the start check
 * must drain before the sweep can run again. The arc test and the hits both use the yaw captured
 * at start.
 */
package syvedor.syvedor.enemies.solaris.bosses.skeletal_amalgation;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Sweeping melee goal: the boss locks its facing, winds up and repeatedly
 * hits everything beside it until the duration runs out.
 **/

public class AmalgationCombatGoal extends Goal {

    private final BoneAmalgamation mob;
    private final double activationRangeSq;
    private final int windupTicks;
    private final int cooldownTicks;
    private final int durationTicks;
    private final String animationName;

    private static final double ATTACK_RADIUS  = 6.0;
    private static final float  ARC_MIN_DEGREES = 30.0F;
    private static final float  ARC_MAX_DEGREES = 150.0F;

    private int windupTimer;
    private int cooldownTimer;
    private int durationTimer;
    private float lockedYaw;

    public AmalgationCombatGoal(BoneAmalgamation mob, double activationRange,
                             int windupTicks, int cooldownTicks, int durationTicks,
                             String animationName) {
        this.mob = mob;
        this.activationRangeSq = activationRange * activationRange;
        this.windupTicks = windupTicks;
        this.cooldownTicks = cooldownTicks;
        this.durationTicks = durationTicks;
        this.animationName = animationName;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // The cooldown counts down only here, one per call, and the call that does the decrement
        // always refuses to start, so the rest between sweeps is measured in calls of m_8036_.
        if (cooldownTimer > 0) { cooldownTimer--; return false; }
        // The boss fights only once its wake-up has ended.
        if (!mob.hasEverHadTarget()) return false;
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        return mob.m_20280_(target) <= activationRangeSq;
    }

    @Override
    public boolean m_8045_() { return durationTimer > 0; }

    @Override
    public void m_8056_() {
        durationTimer = durationTicks;
        windupTimer = windupTicks;
        lockedYaw = mob.m_146908_();
        mob.m_21573_().m_26573_();
        mob.triggerAnim("attack", animationName);
    }

    @Override
    public void m_8041_() {
        cooldownTimer = cooldownTicks;
        windupTimer = 0;
        durationTimer = 0;
    }

    @Override
    public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        // These writes repeat on every call, not only at start, so navigation, motion or other yaw
        // writes can't move or turn the boss mid-sweep; setting f_19859_ makes the previous and
        // current yaw match.
        mob.m_21573_().m_26573_();
        mob.m_20256_(Vec3.f_82478_);
        mob.m_146922_(lockedYaw);
        mob.m_5618_(lockedYaw);
        mob.m_5616_(lockedYaw);
        mob.f_19859_ = lockedYaw;

        durationTimer--;

        // Each cycle is windupTicks quiet calls plus one attack call. With windup 15 and duration
        // 100, as the boss passes, hits land on calls 16, 32, 48, 64, 80 and 96, six in all, and
        // the last four calls only count down.
        if (windupTimer > 0) {
            windupTimer--;
            return;
        }

        doAttack();

        if (durationTimer > 0) {
            windupTimer = windupTicks;
            mob.triggerAnim("attack", animationName);
        }
    }

    private void doAttack() {
        AABB searchBox = mob.m_20191_().m_82400_(ATTACK_RADIUS);
        List<LivingEntity> nearby = mob.m_9236_().m_6443_(
                LivingEntity.class, searchBox,
                e -> e != mob && e.m_6084_()
        );

        float damage = (float) mob.m_21133_(Attributes.f_22281_);

        for (LivingEntity entity : nearby) {
            // 36.0 is ATTACK_RADIUS (6.0) squared; this drops entities that the inflated box takes
            // in beyond that radius, such as those near its corners.
            if (mob.m_20280_(entity) > 36.0) continue;
            if (!isInSweepArc(entity, lockedYaw)) continue;
            entity.m_6469_(mob.m_269291_().m_269333_(mob), damage);
            double dx = entity.m_20185_() - mob.m_20185_();
            double dz = entity.m_20189_() - mob.m_20189_();
            entity.m_147240_(0.5, -dx, -dz);
        }
    }

    // Only targets on either side of the locked facing are hit, not those straight ahead or behind.
    private boolean isInSweepArc(LivingEntity entity, float facingYaw) {
        // Example: facing 0, an entity one block along -x gives atan2(1, 0) = 90, relative 90,
        // which is in the right arc. One along +z gives 0 and is skipped, as is anything past 150
        // either way.
        Vec3 toEntity = entity.m_20182_().m_82546_(mob.m_20182_());
        double angleToEntity = Mth.m_14175_(
                Math.toDegrees(Math.atan2(-toEntity.f_82479_, toEntity.f_82481_))
        );
        double relativeAngle = Mth.m_14175_(angleToEntity - facingYaw);

        boolean inRightArc = relativeAngle >= ARC_MIN_DEGREES && relativeAngle <= ARC_MAX_DEGREES;
        boolean inLeftArc = relativeAngle <= -ARC_MIN_DEGREES && relativeAngle >= -ARC_MAX_DEGREES;
        return inRightArc || inLeftArc;
    }
}
