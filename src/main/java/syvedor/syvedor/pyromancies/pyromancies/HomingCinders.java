/*
 * Fires a ring of homing fireballs from the caster's eye. cast looks for a target first along the
 * caster's look line within 32 blocks through getLookTarget, and otherwise among nearby Enemy
 * entities sorted by distance. It then spawns 5 or 8 PyromancyFireBall entities, each with a
 * launch direction, a speed of 0.5 and a homing target with strength 0.22 or 0.35. One sound
 * follows after all the cinders are added.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBall;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Registery_Entities;

public class HomingCinders extends PyromancyBase {

    @Override
    public int getCooldown() {
        return 120;
    } // 6 seconds

    @Override
    public PyrmancyTexture getTextureForPyromancy() {
        return PyrmancyTexture.NONE;
    }

    @Override
    public boolean isLordPyromancy() {
        return false;
    }

    @Override
    public PyromancyType getPyromancyType() {
        return PyromancyType.NORMAL;
    }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack stack, boolean enhanced) {
        if (level.f_46443_) {
            return;
        }

        int count = enhanced ? 8 : 5;
        double homingPower = enhanced ? 0.35 : 0.22;
        double searchRange = 16.0;

        // A look-line target takes priority over every nearby enemy, and it is not limited to
        // Enemy types, so any qualifying living entity the caster aims at is chased.
        LivingEntity lockedTarget = getLookTarget(caster, 32.0);

        // The nearby list is built on every cast, but it supplies targets only when no look target
        // was found.
        List<LivingEntity> nearbyEnemies = level.m_6443_(
                LivingEntity.class,
                caster.m_20191_().m_82400_(searchRange),
                entity -> entity.m_6084_()
                        && entity instanceof Enemy
                        && entity != caster
                        && !caster.m_7307_(entity)
        );
        // Nearest first, measured by m_20280_ against the caster.
        nearbyEnemies.sort(Comparator.comparingDouble(entity -> entity.m_20280_(caster)));

        Vec3 facing = caster.m_20154_();
        boolean hasTarget = lockedTarget != null || !nearbyEnemies.isEmpty();

        for (int i = 0; i < count; i++) {
            // Cinders are spaced evenly around a circle: 72 degrees apart for 5 and 45 for 8.
            double angle = i * (Math.PI * 2.0 / count);
            Vec3 ringOffset = new Vec3(Math.cos(angle) * 0.5, 0.0, Math.sin(angle) * 0.5);

            Vec3 launchDir;
            // With a target, directions ignore where the caster faces: a 0.5 horizontal offset
            // with 0.6 up normalizes to about 40 degrees off vertical, which leaves the aiming to
            // the homing.
            if (hasTarget) {
                // up-biased spread toward enemies
                launchDir = new Vec3(ringOffset.f_82479_, 0.6, ringOffset.f_82481_).m_82541_();
            } else {
                // spread in front, slight up bias so they arc
                launchDir = facing.m_82549_(ringOffset.m_82490_(0.4)).m_82520_(0, 0.1, 0).m_82541_();
            }

            // The last argument is false whatever enhanced is, so enhanced changes only the cinder
            // count and homingPower here.
            var cinder = new PyromancyFireBall(
                    Registery_Entities.PYROFIREBALL.get(),
                    caster,
                    launchDir.f_82479_, launchDir.f_82480_, launchDir.f_82481_,
                    level,
                    PyromancyFireBall.FireType.NORMAL,
                    false
            );

            // fire out from eye position
            cinder.m_6034_(caster.m_20185_(), caster.m_20188_(), caster.m_20189_());
            // override default velocity with the launch speed
            cinder.m_20256_(launchDir.m_82490_(0.5));

            // With 3 nearby enemies and 5 cinders, i % 3 sends cinders 0 and 3 to the nearest, 1
            // and 4 to the second and 2 to the third; with no target at all, setHoming receives
            // null.
            LivingEntity target = lockedTarget != null ? lockedTarget
                    : (nearbyEnemies.isEmpty() ? null : nearbyEnemies.get(i % nearbyEnemies.size()));
            cinder.setHoming(target, homingPower);

            level.m_7967_(cinder);
        }

        level.m_6263_(null,
                caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                SoundEvents.f_11705_,
                SoundSource.PLAYERS,
                1.0f, 1.2f);
    }

    /**
     * Returns the entity from ProjectileUtil.m_37304_ along the line from m_146892_ out to range
     * along the look vector, or null when none is found. The search box is the caster's box
     * expanded along that line and grown by 1, and the filter rejects anything that is not a
     * LivingEntity, fails m_6084_, passes m_5833_ or is allied to the caster through m_7307_.
     */
    @Nullable
    private LivingEntity getLookTarget(LivingEntity caster, double range) {
        Vec3 start = caster.m_146892_();
        Vec3 look = caster.m_20154_();
        Vec3 end = start.m_82549_(look.m_82490_(range));
        AABB searchBox = caster.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0);

        EntityHitResult result = ProjectileUtil.m_37304_(
                caster.m_9236_(), caster, start, end, searchBox,
                entity -> entity instanceof LivingEntity living
                        && living.m_6084_()
                        && !living.m_5833_()
                        && !caster.m_7307_(entity)
        );
        return result == null ? null : (LivingEntity) result.m_82443_();
    }
}
