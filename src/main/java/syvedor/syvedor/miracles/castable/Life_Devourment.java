/*
 * Defines a void miracle with a 60 cooldown. It damages every other living entity in a cube
 * reaching 4 blocks each way from the caster. For each hit that m_6469_ accepts, it heals the
 * caster by the same amount. The amount is 1 plus a level bonus, or 2 plus the bonus with the void
 * enhancer.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;

public class Life_Devourment extends MiracleBase {

    @Override
    public int getCooldown() {
        return 60;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.MELEE;
    }

    @Override public MiracleAnimation getAnimation() {
        return MiracleAnimation.CROSSBOW;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.VOID;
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
        // The bonus is xpLevel / 40 as a float, capped by the scaling multiplier. For example,
        // xpLevel 20 with a multiplier of 1.0 gives 0.5, so 1.5 per target, or 2.5 enhanced.
        float capped = Math.min(
                xpLevel / 40.f,
                (float) getScalingMultiplier()
        );

        float DMG_AND_HEAL = 1 + capped;

        if (enhancer == Talisman.Enhancer.VOID_ENHANCING) {
            DMG_AND_HEAL = 2 + capped;
        }

        // The lambda below needs an effectively final copy, because DMG_AND_HEAL is reassigned.
        float amount = DMG_AND_HEAL;

        // The area query runs only on a ServerLevel. On any other level the cast has no effect.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_45976_(LivingEntity.class,
                    new AABB(entity.m_20185_() - 4.0D, entity.m_20186_() - 4.0D, entity.m_20189_() - 4.0D, entity.m_20185_() + 4.0D, entity.m_20186_() + 4.0D, entity.m_20189_() + 4.0D)
            ).forEach(target -> {
                if (target == entity) return;
                // Healing depends on m_6469_ returning true, so targets that reject the damage
                // give the caster nothing. Several accepted hits heal several times over.
                boolean hurt = target.m_6469_(serverLevel.m_269111_().m_269548_(), amount);
                if (hurt) entity.m_5634_(amount);
            });
        }
    }
}
