/*
 * Defines a lord miracle of the living type with a 300 cooldown. Its cast either fires one wither
 * skull from the caster or, with the living enhancer, surrounds the caster's head with a shell of
 * homing skulls. In the enhanced path one target is chosen per cast: first the nearest qualifying
 * entity along a 100-block ray, otherwise the block that ray hits. That same target is handed to
 * every skull. The skull count grows with xpLevel and is capped through the scaling multiplier
 * inherited from MiracleBase.
 */
package syvedor.syvedor.miracles.castable;

import java.util.Comparator;
import java.util.Random;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.HomingWitherSkull;
import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;

public class Life_And_Death extends MiracleBase {
    @Override public int getCooldown() {
        return 300;
    }

    @Override public MiracleTarget getTargetType() {
        return MiracleTarget.RANGED;
    }

    @Override public MiracleAnimation getAnimation() {
        return MiracleAnimation.CROSSBOW;
    }

    @Override public MiracleType getType() {
        return MiracleType.LIVING;
    }

    @Override public Texture getTextureForTalisman() {
        return Texture.NONE;
    }

    @Override public boolean isLordMiracle() {
        return true;
    }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int xpLevel) {
        // The cast does nothing while level.f_46443_ is true, so skulls are only created when it
        // is false.
        if (level.f_46443_) return;

        // The bonus is xpLevel / 7 with integer division, capped at 15 times the scaling
        // multiplier. For example, xpLevel 70 with a multiplier of 1.0 gives min(10, 15) = 10, so
        // 40 skulls.
        int capped = Math.min(
                xpLevel / 7,
                (int) (15 * getScalingMultiplier())
        );

        Random random = new Random();
        int homingCount = 30 + capped;
        Vec3 lookAngle = entity.m_20154_();
        // headPos is the shared centre: the enhanced skulls are placed around it and the single
        // skull is placed on it.
        Vec3 headPos = new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());

        if (enhancer == Talisman.Enhancer.LIVING_ENHANCING) {
            Vec3 eyePos = entity.m_146892_();
            Vec3 endPos = eyePos.m_82549_(lookAngle.m_82490_(100.0));
            // Candidates come only from the caster's box grown by 30 on every side, so an entity
            // farther than that is ignored even though the ray reaches 100.
            AABB searchArea = entity.m_20191_().m_82400_(30.0);

            // nearest living, non-creative entity whose box lies on the line of sight
            LivingEntity entityTarget = level.m_6443_(
                            LivingEntity.class,
                            searchArea,
                            candidate -> {
                                // The caster, any entity for which m_6084_ is false and any player
                                // for which m_7500_ is true are rejected before the ray test.
                                if (candidate == entity) return false;
                                if (!candidate.m_6084_()) return false;
                                if (candidate instanceof Player p && p.m_7500_()) return false;
                                return true;
                            }
                    ).stream()
                    .filter(candidate -> candidate.m_20191_()
                            .m_82400_(0.5)
                            .m_82371_(eyePos, endPos).isPresent())
                    .min(Comparator.comparingDouble(e -> e.m_20280_(entity)))
                    .orElse(null);

            // The block ray uses collider shapes and ignores fluids. It is computed even when an
            // entity target exists, but it is only used when none was found.
            BlockHitResult blockHit = level.m_45547_(new ClipContext(
                    eyePos,
                    endPos,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    entity
            ));

            // This is the golden angle, about 2.4 radians. Stepping theta by it keeps successive
            // points from lining up in columns.
            double goldenAngle = Math.PI * (3.0 - Math.sqrt(5.0));

            // spread the skulls evenly over a sphere around the head
            for (int i = 0; i < homingCount; i++) {
                // t runs evenly from 0 for the first skull to 1 for the last. The homingCount == 1
                // case avoids a division by zero.
                double t = (homingCount == 1) ? 0.0 : (double) i / (double) (homingCount - 1);

                // dy falls from 1 to 0, so the points cover only the upper half of the unit
                // sphere. The first skull sits straight above headPos and the last one lies on the
                // horizontal ring.
                double dy = 1.0 - t;
                // This is the ring radius at height dy on the unit sphere. Math.max keeps rounding
                // from putting a negative number under the root.
                double radiusAtY = Math.sqrt(Math.max(0.0, 1.0 - dy * dy));
                double theta = goldenAngle * i;

                double dx = Math.cos(theta) * radiusAtY;
                double dz = Math.sin(theta) * radiusAtY;

                // The unit point is scaled by 1.2 around headPos, so the first skull spawns 1.2
                // above it.
                double orbitRadius = 1.2;
                double spawnX = headPos.f_82479_ + dx * orbitRadius;
                double spawnY = headPos.f_82480_ + dy * orbitRadius;
                double spawnZ = headPos.f_82481_ + dz * orbitRadius;

                // The same unit offset that places the skull is passed as the constructor's three
                // direction arguments.
                HomingWitherSkull skull = new HomingWitherSkull(
                        level,
                        entity,
                        dx,
                        dy,
                        dz
                );

                skull.m_6034_(spawnX, spawnY, spawnZ);

                // Each enhanced skull gets a random boolean through m_37629_, while the single
                // unenhanced skull always gets false.
                skull.m_37629_(random.nextBoolean());

                // An entity target wins over the block. When the ray missed both, the skull is
                // spawned with no target set.
                if (entityTarget != null) {
                    skull.setTarget(entityTarget);
                } else if (blockHit.m_6662_() != HitResult.Type.MISS) {
                    skull.setTarget(blockHit.m_82425_());
                }

                level.m_7967_(skull);
            }
        } else {
            // Unenhanced path: one vanilla WitherSkull, with the look vector as its direction and
            // headPos as its position.
            Vec3 look = entity.m_20154_();
            WitherSkull skull = new WitherSkull(
                    level,
                    entity,
                    look.f_82479_,
                    look.f_82480_,
                    look.f_82481_
            );

            skull.m_6034_(headPos.f_82479_, headPos.f_82480_, headPos.f_82481_);
            skull.m_37629_(false);

            level.m_7967_(skull);
        }
    }
}
