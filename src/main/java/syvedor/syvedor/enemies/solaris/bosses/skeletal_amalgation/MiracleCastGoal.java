/*
 * Fires homing wither skulls at the boss's target once the boss is awake and the target is within
 * range. Each start casts either one aimed skull or, with a 20% chance, a burst of 12 to 24 skulls
 * spread over a half dome around the head, and then sets the cooldown. The goal never continues
 * past its start, so each activation is a single cast, and the cooldown drains one per start
 * check.
 */
package syvedor.syvedor.enemies.solaris.bosses.skeletal_amalgation;

import java.util.EnumSet;
import java.util.Random;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.HomingWitherSkull;

public class MiracleCastGoal extends Goal {

    private final BoneAmalgamation mob;
    private final double activationRangeSq;
    private final int cooldownTicks;


    private static final float  ENHANCED_CHANCE      = 0.20F;
    private static final int    MIN_ENHANCED_SKULLS  = 12;
    private static final int    MAX_ENHANCED_SKULLS  = 24;
    private static final double ENHANCED_ORBIT_RADIUS = 1.2;

    private int cooldownTimer;

    private final Random random = new Random();

    public MiracleCastGoal(BoneAmalgamation mob, double activationRange, int cooldownTicks) {
        this.mob              = mob;
        this.activationRangeSq = activationRange * activationRange;
        this.cooldownTicks    = cooldownTicks;
        // No flags, so it can run alongside goals that hold MOVE or LOOK, such as the sweep.
        this.m_7021_(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean m_8036_() {
        if (cooldownTimer > 0) { cooldownTimer--; return false; }
        // The boss fights only once its wake-up has ended.
        if (!mob.hasEverHadTarget()) return false;
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        return mob.m_20280_(target) <= activationRangeSq;
    }

    @Override
    public boolean m_8045_() { return false; }

    @Override
    public void m_8056_() {
        if (random.nextFloat() < ENHANCED_CHANCE) {
            castEnhancedBurst();
        } else {
            castSkull();
        }
        cooldownTimer = cooldownTicks;
    }

    private void castSkull() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;

        // The skull starts at the boss's x and z with y from m_20188_, and gets the offset toward
        // the target's box as its direction arguments.
        Vec3 headPos  = new Vec3(mob.m_20185_(), mob.m_20188_(), mob.m_20189_());
        Vec3 toTarget = target.m_20191_().m_82399_().m_82546_(headPos).m_82541_();

        HomingWitherSkull skull = new HomingWitherSkull(
                mob.m_9236_(), mob,
                toTarget.f_82479_, toTarget.f_82480_, toTarget.f_82481_
        );
        skull.m_6034_(headPos.f_82479_, headPos.f_82480_, headPos.f_82481_);
        skull.setTarget(target);
        mob.m_9236_().m_7967_(skull);
    }

    private void castEnhancedBurst() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        if (mob.m_9236_().f_46443_) return;

        Vec3 headPos = new Vec3(mob.m_20185_(), mob.m_20188_(), mob.m_20189_());

        // nextInt(13) yields 0 to 12, so a burst has 12 to 24 skulls.
        int homingCount = MIN_ENHANCED_SKULLS
                + random.nextInt(MAX_ENHANCED_SKULLS - MIN_ENHANCED_SKULLS + 1);

        // Skulls are spread around the head along a golden-angle spiral.
        final double goldenAngle = Math.PI * (3.0 - Math.sqrt(5.0));

        for (int i = 0; i < homingCount; i++) {
            // t runs from 0 to 1, so y falls from 1 to 0 and only the upper half of the unit
            // sphere is used; radiusAtY keeps each point on that sphere. With 13 skulls, skull 0
            // sits 1.2 straight above headPos, skull 12 lies on a ring at head height, and each
            // step turns by about 137.5 degrees.
            double t        = (homingCount == 1) ? 0.0 : (double) i / (homingCount - 1);
            double y        = 1.0 - t;
            double radiusAtY = Math.sqrt(Math.max(0.0, 1.0 - y * y));
            double theta    = goldenAngle * i;
            double x        = Math.cos(theta) * radiusAtY;
            double z        = Math.sin(theta) * radiusAtY;

            double spawnX = headPos.f_82479_ + x * ENHANCED_ORBIT_RADIUS;
            double spawnY = headPos.f_82480_ + y * ENHANCED_ORBIT_RADIUS;
            double spawnZ = headPos.f_82481_ + z * ENHANCED_ORBIT_RADIUS;

            // x, y, z go in the same argument slots that castSkull fills with the offset toward
            // the target; here they point away from the head.
            HomingWitherSkull skull = new HomingWitherSkull(
                    mob.m_9236_(), mob,
                    x, y, z
            );
            skull.m_6034_(spawnX, spawnY, spawnZ);
            skull.m_37629_(random.nextBoolean());
            skull.setTarget(target);
            mob.m_9236_().m_7967_(skull);
        }
    }
}
