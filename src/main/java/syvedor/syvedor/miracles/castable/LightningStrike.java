/*
 * Defines a light miracle with a 30 cooldown. It calls a lightning bolt onto the block the caster
 * aims at, then damages living entities near the strike and applies m_20254_ to them. The light
 * enhancer raises the pick range from 50 to 75, the base damage from 6 to 12, the radius from 2.5
 * to 4 and the m_20254_ argument from 3 to 5. Nothing happens unless the level is a ServerLevel.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;

public class LightningStrike extends MiracleBase {
    @Override
    public int getCooldown() {
        return 30;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.RANGED;
    }

    @Override public MiracleAnimation getAnimation() {
        return MiracleAnimation.CROSSBOW;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.LIGHT;
    }

    @Override public Texture getTextureForTalisman() {
        return Texture.NONE;
    }

    @Override
    public boolean isLordMiracle() {
        return false;
    }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int xpLevel) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        boolean enhanced = enhancer == Talisman.Enhancer.LIGHT_ENHANCING;

        // multi starts at 1, rises by 0.02 per level and is capped at twice the scaling
        // multiplier. For example, xpLevel 25 gives 1.5, so 9 damage, or 18 enhanced, when the cap
        // allows it.
        float multi = Math.min(
                0.02f * xpLevel + 1,
                (float) (2 * getScalingMultiplier())
        );

        double range = enhanced ? 75.0 : 50.0;
        float damage = enhanced ? 12.0f * multi : 6.0f * multi;

        HitResult hit = entity.m_19907_(range, 0.0f, false);

        // Only a block result that hit a block strikes; a miss or any other result ends the cast with no bolt and no damage.
        if (hit instanceof BlockHitResult blockHit && hit.m_6662_() != HitResult.Type.MISS) {
            // The strike point is the centre of the top face of the hit block: 0.5 is added on x
            // and z, and 1 on y.
            double bx = blockHit.m_82425_().m_123341_() + 0.5;
            double by = blockHit.m_82425_().m_123342_() + 1.0;
            double bz = blockHit.m_82425_().m_123343_() + 0.5;

            // If the bolt cannot be created, the area damage below still runs.
            LightningBolt bolt = EntityType.f_20465_.m_20615_(serverLevel);
            if (bolt != null) {
                bolt.m_6027_(bx, by, bz);
                bolt.m_20874_(true);
                serverLevel.m_7967_(bolt);
            }

            float radius = enhanced ? 4.0f : 2.5f;

            // This is a cube of half-width radius around the strike point, so the enhanced cast
            // covers 8 blocks on each axis.
            AABB area = new AABB(bx - radius, by - radius, bz - radius, bx + radius, by + radius, bz + radius);

            serverLevel.m_45976_(LivingEntity.class, area).forEach(target -> {
                // Only the caster is skipped. Any other living entity in the cube is hit, with no
                // line-of-sight check.
                if (target == entity) return;

                target.m_6469_(serverLevel.m_269111_().m_269548_(), damage);

                // This is applied whether or not the damage call above succeeded.
                target.m_20254_(enhanced ? 5 : 3);
            });
        }
    }
}
