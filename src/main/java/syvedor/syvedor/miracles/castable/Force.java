/*
 * Pushes away and hurts every other living entity in a cube around the caster, then scatters burst
 * particles over the area, all on the server level only. The cast level becomes a factor capped by
 * the scaling multiplier that raises both knockback and damage, and the Wary enhancer doubles the
 * radius and raises the base values.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Particle_Registery;

public class Force extends MiracleBase {

    @Override
    public int getCooldown() {
        return 90;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.MELEE;
    }

    @Override
    public MiracleAnimation getAnimation() {
        return MiracleAnimation.CROSSBOW;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.WARY;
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
    public void cast(LivingEntity caster, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int castLevel) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        // castLevel / 100 is capped by the scaling multiplier; for example castLevel 50 with a
        // multiplier of at least 0.5 gives lvl 0.5.
        float lvl = (float) Math.min(castLevel / 100.0, 1.0 * getScalingMultiplier());
        boolean improved = enhancer == Talisman.Enhancer.WARY_ENHANCING;

        // Cast sound
        level.m_5594_(
                null,
                caster.m_20183_(),
                SoundEvents.f_12363_,
                SoundSource.PLAYERS,
                1.0F,
                1.5F
        );

        // Knockback radius and scaling
        double radius = improved ? 4.0 : 2.0;
        // With lvl 0.5 the enhanced cast pushes at 2.5 and deals 5.0, while the plain one pushes
        // at 1.5 and deals 3.0.
        float knockbackStrength = improved ? 2.0f + lvl : 1.0f + lvl;
        float damage = improved ? 4.0f + (lvl * 2.0f) : 2.0f + (lvl * 2.0f);

        double cx = caster.m_20185_();
        double cy = caster.m_20186_();
        double cz = caster.m_20189_();

        // The box reaches radius blocks each way from the caster's position, so a radius of 2
        // searches a 4-block cube that also contains the caster.
        serverLevel.m_45976_(
                LivingEntity.class,
                new AABB(cx - radius, cy - radius, cz - radius, cx + radius, cy + radius, cz + radius)
        ).forEach(target -> {
            // The caster always lies inside its own box, so it is skipped here.
            if (target == caster) return;

            Vec3 direction = target.m_20182_().m_82546_(caster.m_20182_()).m_82541_();
            // Only the horizontal parts of the unit direction are scaled; vertical motion is set
            // to a fixed 0.4, so targets are lifted the same amount at every level.
            target.m_20334_(direction.f_82479_ * knockbackStrength, 0.4, direction.f_82481_ * knockbackStrength);
            // Marks the target so its changed motion is sent on to clients.
            target.f_19864_ = true;
            target.m_6469_(serverLevel.m_269111_().m_269425_(), damage);
        });

        // Spawn “BURST” particles around the area
        for (int i = 0; i < 50; i++) {
            // Offsets span half the radius either way, so with radius 4 particles land within 2
            // blocks horizontally, inside the hit box, and up to 1.5 blocks above the caster's
            // feet.
            double offsetX = (Math.random() - 0.5) * radius;
            double offsetY = Math.random() * 1.5;
            double offsetZ = (Math.random() - 0.5) * radius;
            serverLevel.m_8767_(
                    Particle_Registery.BURST.get(),
                    cx + offsetX,
                    cy + offsetY,
                    cz + offsetZ,
                    1,
                    0, 0, 0,
                    0.1
            );
        }
    }
}
