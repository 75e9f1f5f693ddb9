/*
 * Fires a volley of arrows that rain down in front of the caster, on the server only. cast builds
 * a flat forward vector and a flat perpendicular one from the caster's look. For each of five
 * waves of six arrows it then works out a tilt, speed and sideways spread that grow with the wave
 * number. Every arrow is queued onto the server executor and starts from one point five blocks
 * above the caster, so the waves differ only in how far forward, how far sideways and how fast
 * they fly.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;

public class Rain_Arrow extends MiracleBase {


    @Override
    public int getCooldown() {
        return 60;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.RANGED;
    }

    @Override
    public MiracleAnimation getAnimation() {
        return MiracleAnimation.CROSSBOW;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.LIGHT;
    }
    @Override
    public Texture getTextureForTalisman() {
        return Texture.NONE;
    }
    @Override
    public boolean isLordMiracle() {
        return false;
    }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack stack, Talisman.Enhancer enhancer, int xp) {
        if (level.m_5776_()) return;

        if (level instanceof ServerLevel serverLevel) {
            boolean isMajock = enhancer == Talisman.Enhancer.LIGHT_ENHANCING;
            // The loop below starts at wave 1 and stops before totalWaves, so it runs five waves
            // of arrowsPerWave arrows, 30 arrows in all.
            int totalWaves = 6;
            int arrowsPerWave = 6;
            float damage = isMajock ? 4.0f : 2.0f;

            Vec3 lookVec = caster.m_20154_();
            // Dropping the y part and normalizing gives a flat forward direction; the next line
            // swaps x and z with one sign flipped to get the flat perpendicular used for sideways
            // spread.
            Vec3 horizontalForward = new Vec3(lookVec.f_82479_, 0, lookVec.f_82481_).m_82541_();
            Vec3 horizontalRight = new Vec3(-horizontalForward.f_82481_, 0, horizontalForward.f_82479_);

            // Scaling logic
            double scalingBonus = Math.min((float)xp / 90F, 0.2f * getScalingMultiplier());  // base 0.2, scaled

            double spawnX = caster.m_20185_();
            double spawnY = caster.m_20186_() + 5.0;
            double spawnZ = caster.m_20189_();

            for (int wave = 1; wave < totalWaves; wave++) {
                int w = wave;  // for inner scope

                // Later waves lean further forward and fly faster: wave 1 gives tilt 0.65, speed
                // about 1.5 plus scalingBonus and spread 1.1, while wave 5 gives tilt 2.85, speed
                // about 2.7 plus scalingBonus and spread 2.3.
                double tiltForward = 0.1 + w * 0.55;
                double speed = 1.2f + (w * 0.3f + scalingBonus);
                double spread = 0.8 + w * 0.3;

                for (int i = 0; i < arrowsPerWave; i++) {
                    int arrowIndex = i;
                    // Centers the six arrows on the forward line: indices 0 to 5 give multipliers
                    // -2.5 to 2.5, so in wave 1 the outer arrows sit at ±2.75, which the 0.1
                    // factor below shrinks to ±0.275.
                    double spreadOffset = (arrowIndex - (arrowsPerWave - 1) / 2.0) * spread;

                    // These effectively final copies let the lambda capture this iteration's
                    // values.
                    double finalTiltForward = tiltForward;
                    double finalSpeed = speed;

                    // Spawning is deferred through the server's executor; the lambda reads only
                    // captured values, so each arrow keeps its own wave's tilt, speed and offset.
                    serverLevel.m_7654_().execute(() -> {
                        Arrow arrow = new Arrow(serverLevel, spawnX, spawnY, spawnZ);
                        arrow.m_5602_(caster);
                        arrow.m_36781_(damage);

                        double dirX = horizontalForward.f_82479_ * finalTiltForward + horizontalRight.f_82479_ * (spreadOffset * 0.1);
                        // A fixed -1 vertical part points every arrow downward, while the
                        // horizontal parts set how far forward and sideways it drifts.
                        double dirY = -1.0;
                        double dirZ = horizontalForward.f_82481_ * finalTiltForward + horizontalRight.f_82481_ * (spreadOffset * 0.1);

                        arrow.m_6686_(dirX, dirY, dirZ, (float) finalSpeed, 0.3f);
                        serverLevel.m_7967_(arrow);
                    });
                }
            }
        }
    }


}
