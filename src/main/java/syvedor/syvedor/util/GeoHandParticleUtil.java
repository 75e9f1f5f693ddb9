package syvedor.syvedor.util;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Spawns particles at the caster's hand.
 *
 * <p>Two trigger modes:
 * <ul>
 *   <li><b>Swinging</b> — always spawns at the caster's main arm.</li>
 *   <li><b>Idle</b> — spawns with an {@code idleRate} probability at a randomly
 *       chosen hand.</li>
 * </ul>
 *
 * <p>The hand position is approximated as a fixed offset in front/side of the entity by
 * mapping the body yaw into world XZ.
 */
public final class GeoHandParticleUtil {

    private GeoHandParticleUtil() {}

    /**
     * Emits a single particle near the caster's hand on the server level.
     *
     * @param caster       the entity whose hand the particle pins to
     * @param type         particle type
     * @param spread       spread of the particle emitter
     * @param idleRate     probability of spawning when the caster is <em>not</em>
     *                     swinging (range {@code [0.0, 1.0]}). Swinging always
     *                     spawns.
     */
    public static void spawnAtHand(LivingEntity caster, ParticleOptions type, double spread, float idleRate) {
        if (!(caster.m_9236_() instanceof ServerLevel serverLevel)) return;

        RandomSource rng = caster.m_217043_();
        // Swinging while the swing flag is set or the attack animation is in progress.
        boolean inSwing = caster.f_20911_ || caster.f_20921_ > 0;

        HumanoidArm arm;
        if (inSwing) {
            arm = caster.m_5737_();
        } else {
            // Idle gate: with idleRate 0.4, a roll above 0.4 returns before any particle is sent.
            if (rng.m_188501_() > idleRate) return;
            // While idle, the hand is a coin flip and ignores the caster's main arm.
            arm = rng.m_188499_() ? HumanoidArm.RIGHT : HumanoidArm.LEFT;
        }

        Vec3 handPos = getApproximateHandPosition(caster, arm == HumanoidArm.RIGHT);

        // One particle per call, with spread halved on each axis.
        serverLevel.m_8767_(
                type,
                handPos.f_82479_, handPos.f_82480_, handPos.f_82481_,
                1,
                spread / 2.0, spread / 2.0, spread / 2.0,
                0.0);
    }

    /**
     * Approximates the right or left hand's world position based on body yaw and
     * entity height/width.
     */
    private static Vec3 getApproximateHandPosition(LivingEntity entity, boolean rightHand) {
        // Body yaw (degrees → radians).
        float yawDeg = entity.f_20883_;
        float yawRad = (float) Math.toRadians(yawDeg);

        float sinYaw = Mth.m_14031_(yawRad);
        float cosYaw = Mth.m_14089_(yawRad);

        // Hand sits at 0.6 × the height, 0.6 × the width to the side and
        // 0.3 × the width forward.
        double heightUp     = entity.m_20206_() * 0.6;
        // Example for width 0.6: side 0.36 and forward 0.18.
        double sideOffset   = entity.m_20205_() * 0.6;
        double forwardOffset = entity.m_20205_() * 0.3;

        double side = rightHand ? -sideOffset : sideOffset;

        // Rotate the entity-local (side, forward) offset into world XZ with the body yaw.
        double worldX = side * cosYaw - forwardOffset * sinYaw;
        double worldZ = side * sinYaw + forwardOffset * cosYaw;

        return new Vec3(
                entity.m_20185_() + worldX,
                entity.m_20186_() + heightUp,
                entity.m_20189_() + worldZ);
    }
}
