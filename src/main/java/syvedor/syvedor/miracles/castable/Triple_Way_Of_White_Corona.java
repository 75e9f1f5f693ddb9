/*
 * Launches a flat fan of corona disc projectiles from the caster, on the server only. cast rotates
 * the caster's look direction by multiples of 15 degrees. Each disc gets the same damage and a
 * 20-tick travel value, and its motion is set to twice the rotated direction.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.disk.WhiteCoronaProjectile;
import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;

public class Triple_Way_Of_White_Corona extends MiracleBase {

    private static final float SPEED = 2.0F;

    @Override
    public int getCooldown() {
        return 90;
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
    public Texture getTextureForTalisman() {
        return Texture.CORONA;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.LIGHT;
    }

    @Override
    public boolean isLordMiracle() {
        return false;
    }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack stack, Talisman.Enhancer enhancer, int xp) {
        if (level.m_5776_()) return;

        int travelTicks = 20;
        Vec3 look = caster.m_20154_();
        float angleStep = 15.0F;
        // spread is the number of discs on each side of the center: 1 gives three discs at -15, 0
        // and 15 degrees, while LIGHT_ENHANCING gives five, out to ±30.
        int spread = enhancer == Talisman.Enhancer.LIGHT_ENHANCING ? 2 : 1;

        // xp adds one damage per 5 points, up to 15 times the scaling multiplier, so xp 25 gives
        // 10 + 5 = 15 damage.
        float scalingBonus = Math.min((float)xp / 5F, (float)(15.0 * getScalingMultiplier()));
        float damage = 10f+scalingBonus;

        for (int i = -spread; i <= spread; i++) {
            float angle = i * angleStep;
            double rad = Math.toRadians(angle);
            double cos = Math.cos(rad);
            double sin = Math.sin(rad);

            // Rotation about the vertical axis that keeps the y part of the look, so the whole fan
            // tilts with the caster's pitch.
            Vec3 dir = new Vec3(
                    look.f_82479_ * cos - look.f_82481_ * sin,
                    look.f_82480_,
                    look.f_82479_ * sin + look.f_82481_ * cos
            );

            // travelTicks and damage go to the constructor along with the level and caster.
            WhiteCoronaProjectile projectile = new WhiteCoronaProjectile(level, caster, travelTicks,damage);
            projectile.m_20334_(dir.f_82479_ * 2.0, dir.f_82480_ * 2.0, dir.f_82481_ * 2.0);

            level.m_7967_(projectile);
        }
    }


}
