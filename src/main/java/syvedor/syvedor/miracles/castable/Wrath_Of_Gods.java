/*
 * Melee WARY miracle that, on a ServerLevel, plays a sound at the caster and knocks back and
 * damages every other LivingEntity in a cube around it. It then sprays BURST particles. The
 * WARY_ENHANCING enhancer enlarges the cube and raises knockback and damage, and a power factor
 * adds to both. Each hit entity's velocity is set, not added to, so its previous motion is
 * replaced.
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

public class Wrath_Of_Gods extends MiracleBase {
    @Override
    public int getCooldown() {
        return 60;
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
    public void cast(LivingEntity caster, Level level, ItemStack talismanStack, Talisman.Enhancer enhancer, int miraclePower) {

        if (level instanceof ServerLevel serverLevel) {
           // The factor is power/100, capped at the scaling multiplier; with a multiplier of 1.0,
           // power 50 gives 0.5 and power 300 gives 1.0. It is added flat to both knockback and
           // damage.
           float customPowerFactor = (float) Math.min(miraclePower / 100.0, 1.0 * getScalingMultiplier());
           boolean enhanced = false;

           if (enhancer == Talisman.Enhancer.WARY_ENHANCING) {
               enhanced = true;
           }

            level.m_5594_(null, caster.m_20183_(), SoundEvents.f_12363_, SoundSource.PLAYERS, 1.0F, 1.5F);

            // Half-size of the AABB below, so the box is 6 or 10 blocks across; because it is a
            // cube, its corners reach farther than radius.
            double radius = enhanced ? 5.0 : 3.0;
            float baseKnockback = enhanced ? 4.5F + customPowerFactor : 3.0F + customPowerFactor;
            float baseDamage = enhanced ? 4.0F + customPowerFactor : 2.0F + customPowerFactor;

            double x = caster.m_20185_();
            double y = caster.m_20186_();
            double z = caster.m_20189_();

            AABB aoe = new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
            serverLevel.m_45976_(LivingEntity.class, aoe).forEach(entity -> {
                // The caster lies inside its own box and must be skipped.
                if (entity == caster) return;

                // Direction runs from the caster to the target, so every entity is pushed outward.
                Vec3 direction = entity.m_20182_().m_82546_(caster.m_20182_()).m_82541_();

                // The second velocity set below overwrites this one.
                entity.m_20334_(direction.f_82479_ * baseKnockback, direction.f_82480_ * baseKnockback, direction.f_82481_ * baseKnockback);

                entity.f_19864_ = true;

                // Nearly horizontal pushes still get lifted off the ground
                double upwardForce = direction.f_82480_ * baseKnockback;
                // Example: a target level with the caster has a Y direction near 0, so it gets
                // half the knockback as upward force instead, which is 1.5 for an unenhanced cast
                // with no power.
                if (Math.abs(direction.f_82480_) < 0.3) upwardForce = baseKnockback * 0.5;

                entity.m_20334_(direction.f_82479_ * baseKnockback, upwardForce, direction.f_82481_ * baseKnockback);

                entity.f_19789_ = 0;
                entity.f_19812_ = true;
                entity.f_19864_ = true;

                entity.m_6469_(serverLevel.m_269111_().m_269425_(), baseDamage);
                entity.m_6469_(serverLevel.m_269111_().m_269425_(), baseDamage);
            });

            // 100 particles spread over a square of side radius centred on the caster (half the
            // box width), and from the caster's feet up to 1.5 above them.
            for (int i = 0; i < 100; i++) {
                double px = x + (Math.random() - 0.5) * radius;
                double py = y + Math.random() * 1.5;
                double pz = z + (Math.random() - 0.5) * radius;
                serverLevel.m_8767_(Particle_Registery.BURST.get(), px, py, pz, 1, 0, 0, 0, 0.1);
            }
        }
    }
}
