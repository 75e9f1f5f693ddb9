/*
 * Defines a light miracle with a 90 cooldown. It plays a sound and throws one lightning spear
 * projectile whose tier is the LIGHTNING_SPEAR texture name. It follows the same steps as
 * Lightning_Arrow, but with base damage 8, or 12 with the light enhancer, a different sound and
 * the spear animation.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.entities.projeciles.spear.lightning.uni_lighning_spear_projecile;
import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Registery_Entities;

public class Lightning_Spear extends MiracleBase {

    @Override
    public int getCooldown() {
        return 90;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.RANGED;
    }

    @Override public MiracleAnimation getAnimation() {
        return MiracleAnimation.SPEAR;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.LIGHT;
    }

    @Override public Texture getTextureForTalisman() {
        return Texture.LIGHTNING_SPEAR;
    }

    @Override
    public boolean isLordMiracle() {
        return false;
    }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int xpLevel) {
        // Nothing is thrown while level.f_46443_ is true.
        if (level.f_46443_) return;

        int dmg = enhancer == Talisman.Enhancer.LIGHT_ENHANCING ? 12 : 8;

        // The bonus is 2% of the base per level, capped at the base times three times the scaling
        // multiplier. For example, base 8 at xpLevel 100 adds 16, which is under the cap of 24
        // when the multiplier is 1, so 24 damage in total.
        float damage = dmg + Math.min(
                dmg * 0.02f * xpLevel,
                (float) dmg * (float) (3 * getScalingMultiplier())
        );

        level.m_5594_(null, entity.m_20183_(), SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0f, 1.0f);

        uni_lighning_spear_projecile projectile = new uni_lighning_spear_projecile(Registery_Entities.LIGHTNING_SPEAR_PROJECTILE.get(), level);
        projectile.m_5602_(entity);
        // The texture enum's name doubles as the projectile tier, so changing
        // getTextureForTalisman also changes what setTier receives.
        projectile.setTier(getTextureForTalisman().name());
        projectile.setDamage(damage);

        // The projectile starts at the caster's x and z, 0.1 below the Y from m_20188_, matching
        // Lightning_Arrow.
        projectile.m_6027_(entity.m_20185_(), entity.m_20188_() - 0.1, entity.m_20189_());
        projectile.m_37251_(entity, entity.m_146909_(), entity.m_146908_(), 0.0f, 2.5f, 0.0f);

        level.m_7967_(projectile);
    }
}
