/*
 * Ranged LIGHT miracle that fires WhiteCoronaProjectile discs along the caster's look vector,
 * scaled by SPEED. With LIGHT_ENHANCING it fires a fan of three discs turned -15, 0 and +15
 * degrees about the vertical axis; otherwise it fires one disc straight ahead. Every disc gets the
 * same travel ticks and damage. Nothing is spawned when m_5776_() is true.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.disk.WhiteCoronaProjectile;
import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;

public class Way_Of_White_Corona extends MiracleBase {
    /**
     * Factor applied to each component of the look vector to get the disc's starting velocity.
     */
    private static final float SPEED = 2.0F;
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
        return MiracleAnimation.DISC;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.LIGHT;
    }
    @Override
    public Texture getTextureForTalisman() {
        return  Texture.CORONA;
    }
    @Override
    public boolean isLordMiracle() {
        return false;
    }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack talismanStack, Talisman.Enhancer enhancer, int miraclePower) {
        if (level.m_5776_()) {
            return;
        }
         // Every disc gets the same 20 travel ticks.
         int travelTicks=20;
        // Damage is 10 plus power/5, and that bonus is capped at 15 times the scaling multiplier;
        // with a multiplier of 1.0, power 50 gives 20 and power 100 gives 25 (bonus capped at 15).
        float damage = 10.0F + Math.min( miraclePower/ 5.0f, (float) (15.0 * getScalingMultiplier()));
        Vec3 lookVec = caster.m_20154_();
        if (enhancer == Talisman.Enhancer.LIGHT_ENHANCING) {
            float spreadAngle = 15.0F;
            // i = -1, 0, 1 gives angles of -15, 0 and +15 degrees; the middle disc keeps the
            // unrotated direction.
            for (int i = -1; i <= 1; i++) {
                float angle = i * spreadAngle;
                double rad = Math.toRadians(angle);

                double cos = Math.cos(rad);
                double sin = Math.sin(rad);

                // Rotate the look direction around the vertical axis
                Vec3 rotatedVec = new Vec3(
                        lookVec.f_82479_ * cos - lookVec.f_82481_ * sin,
                        lookVec.f_82480_,
                        lookVec.f_82479_ * sin + lookVec.f_82481_ * cos
                );

                // Each disc is a separate entity built with the same travelTicks and damage.
                WhiteCoronaProjectile disc = new WhiteCoronaProjectile(level, caster,travelTicks,damage);
                disc.m_20334_(rotatedVec.f_82479_ * SPEED, rotatedVec.f_82480_ * SPEED, rotatedVec.f_82481_ * SPEED);
                level.m_7967_(disc);
            }
        } else {
            WhiteCoronaProjectile disc = new WhiteCoronaProjectile(level, caster,travelTicks,damage);
            disc.m_20334_(lookVec.f_82479_ * SPEED, lookVec.f_82480_ * SPEED, lookVec.f_82481_ * SPEED);
            level.m_7967_(disc);
        }
    }
}
