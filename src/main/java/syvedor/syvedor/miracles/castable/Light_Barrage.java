/*
 * Defines a lord light miracle with a 900 cooldown that fires a full circle of projectiles around
 * the caster. The angle between projectiles shrinks as xpLevel rises, so the count grows. With the
 * light enhancer it fires level Light_Ring projectiles. All of them share one randomly drawn
 * RingEvent and one target found by a 100-block entity ray. Otherwise it fires
 * WhiteCoronaProjectile copies along the look vector, rotated about the vertical axis. Every
 * projectile gets 15 travel ticks and SPEED as its velocity scale.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.disk.Light_Ring;
import syvedor.syvedor.entities.projeciles.disk.RingEvent;
import syvedor.syvedor.entities.projeciles.disk.WhiteCoronaProjectile;
import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;

public class Light_Barrage extends MiracleBase {

    /**
     * This multiplies each unit direction to give the projectile's velocity.
     */
    private static final float SPEED = 2.0f;

    @Override
    public int getCooldown() {
        return 900;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.RANGED;
    }

    @Override public MiracleAnimation getAnimation() {
        return MiracleAnimation.DISC;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.LIGHT;
    }

    @Override public Texture getTextureForTalisman() {
        return Texture.CORONA;
    }

    @Override
    public boolean isLordMiracle() {
        return true;
    }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int xpLevel) {
        if (level.m_5776_()) return;

        int travelTicks = 15;
        // Each point of decreasement narrows the spacing by 10 degrees. For example, xpLevel 40
        // gives 5, so 40-degree steps and 9 projectiles; at xpLevel 0 the step is 90, so 4. The
        // loops end only while the step stays positive, that is while decreasement is below 9.
        int decreasement = Math.min(
                xpLevel / 8,
                (int) (8 * getScalingMultiplier())
        );

        // angle in degrees between two projectiles
        int angleStep = (90 - decreasement * 10);

        if (enhancer == Talisman.Enhancer.LIGHT_ENHANCING) {
            Vec3 look = entity.m_20154_();
            double reach = 100.0;
            Vec3 start = entity.m_146892_();
            Vec3 end = start.m_82549_(look.m_82490_(reach));
            // The search box is the caster's box stretched along the full 100-block look vector
            // and grown by 1, so it covers every point the ray passes.
            AABB searchBox = entity.m_20191_().m_82369_(look.m_82490_(reach)).m_82400_(1.0);

            // Only a living entity other than the caster can be hit. The last argument is the
            // squared reach, 10000.
            EntityHitResult hitResult = ProjectileUtil.m_37287_(entity, start, end, searchBox, e -> e instanceof LivingEntity && e != entity, reach * reach);
            LivingEntity target = null;
            if (hitResult != null && hitResult.m_82443_() instanceof LivingEntity living) {
                target = living;
            }

            // finalTarget stays null when the ray found no living entity, and every ring receives
            // the same value.
            LivingEntity finalTarget = target;

            // The draw yields 1 or 2 with equal odds: 1 picks DISC and 2 falls to LIGHTNING. It
            // happens once, so all rings of a cast share the event.
            int random = 1 + level.f_46441_.m_188503_(2);
            RingEvent ringEvent = switch (random) {
                case 1 -> RingEvent.DISC;
                default -> RingEvent.LIGHTNING;
            };


            // The vertical part of the look is dropped and the rest renormalised, so the rings
            // travel level whatever the caster's pitch.
            Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();

            for (int angle = 0; angle < 360; angle += angleStep) {
                double rad = Math.toRadians(angle);
                double cos = Math.cos(rad);
                double sin = Math.sin(rad);

                // This rotates (x, z) by the angle about the vertical axis. Angle 0 keeps the
                // direction, and 90 turns (x, z) into (-z, x).
                Vec3 rotated = new Vec3(
                        flat.f_82479_ * cos - flat.f_82481_ * sin,
                        0,
                        flat.f_82479_ * sin + flat.f_82481_ * cos
                );

                Light_Ring projectile = new Light_Ring(level, entity, travelTicks, ringEvent, finalTarget);
                projectile.m_20334_(rotated.f_82479_ * SPEED, 0, rotated.f_82481_ * SPEED);
                level.m_7967_(projectile);
            }
        } else {
            Vec3 look = entity.m_20154_();

            for (int angle = 0; angle < 360; angle += angleStep) {
                double rad = Math.toRadians(angle);
                double cos = Math.cos(rad);
                double sin = Math.sin(rad);

                // Only x and z are rotated and y is kept. Every corona therefore shares the
                // caster's vertical aim, and the vector keeps the look vector's length.
                Vec3 rotated = new Vec3(
                        look.f_82479_ * cos - look.f_82481_ * sin,
                        look.f_82480_,
                        look.f_82479_ * sin + look.f_82481_ * cos
                );

                WhiteCoronaProjectile projectile = new WhiteCoronaProjectile(level, entity, travelTicks);
                projectile.m_20334_(rotated.f_82479_ * SPEED, rotated.f_82480_ * SPEED, rotated.f_82481_ * SPEED);
                level.m_7967_(projectile);
            }
        }
    }
}
