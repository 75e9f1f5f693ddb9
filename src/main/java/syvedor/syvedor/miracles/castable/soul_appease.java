/*
 * Self-cast LIVING miracle that spawns a SoulAppeaserEntity two blocks above the caster. It makes
 * the caster the entity's owner and gives it lifetime, damage and heal values. The
 * LIVING_ENHANCING branch doubles the lifetime and raises damage and heal, and only that branch
 * uses power. The three stats are instance fields, written on each cast just before they are
 * passed on, so they keep the latest cast's values.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.SoulAppeaserEntity;
import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Registery_Entities;

public class soul_appease extends MiracleBase {
    int lifetime = 0;
    int damage = 0;
    int heal = 0;

    @Override
    public int getCooldown() {
        return 60;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.SELF;
    }

    @Override
    public MiracleAnimation getAnimation() {
        return MiracleAnimation.BLOCK;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.LIVING;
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
        // The power bonus is power/20, capped at 2 times the scaling multiplier; with a multiplier
        // of 1.0, power 30 gives 1 and power 100 gives 2. It is computed before the f_46443_ check
        // but used only in the enhanced heal.
        int level_cap = Math.min(miraclePower / 20, (int) (2.0 * getScalingMultiplier()));

        if (!level.f_46443_) {
            Vec3 spawnPos = caster.m_20182_().m_82520_(0, 2, 0);
            if (enhancer == Talisman.Enhancer.LIVING_ENHANCING) {
                lifetime = 400;
                damage = 5;
                // Example: level_cap 2 gives a heal of 4.
                heal = 2 + level_cap;
            } else {
                // The unenhanced values ignore power entirely.
                lifetime = 200;
                damage = 2;
                heal = 1;
            }
            SoulAppeaserEntity assist = new SoulAppeaserEntity(Registery_Entities.SOUL_APPEASER.get(), level);
            assist.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            assist.setOwner(caster);
            // The stats are set after setOwner and before the entity is added to the level.
            assist.setStats(lifetime, damage, heal);

            level.m_7967_(assist);
        }
    }

}
