/*
 * Defines a light miracle with a 60 cooldown. It plays a sound and launches one lightning spear
 * projectile whose tier is the LIGHTNING_BOW texture name. Damage starts at 12, or 16 with the
 * light enhancer, and grows with xpLevel up to a cap tied to the scaling multiplier.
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

public class Lightning_Arrow extends MiracleBase {

    @Override
    public int getCooldown() {
        return 60;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.RANGED;
    }

    @Override public MiracleAnimation getAnimation() {
        return MiracleAnimation.BOW;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.LIGHT;
    }

    @Override public Texture getTextureForTalisman() {
        return Texture.LIGHTNING_BOW;
    }

    @Override
    public boolean isLordMiracle() {
        return false;
    }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int xpLevel) {
        if (level.f_46443_) return;

        int dmg = enhancer == Talisman.Enhancer.LIGHT_ENHANCING ? 16 : 12;

        // The bonus is 2% of the base per level, capped at the base times three times the scaling
        // multiplier. For example, base 12 at xpLevel 50 adds 12, giving 24, well under the cap of
        // 36 when the multiplier is 1.
        float damage = dmg + Math.min(
                dmg * 0.02f * xpLevel,
                (float) dmg * (float) (3 * getScalingMultiplier())
        );

        level.m_5594_(null, entity.m_20183_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0f, 1.0f);

        uni_lighning_spear_projecile projectile = new uni_lighning_spear_projecile(Registery_Entities.LIGHTNING_SPEAR_PROJECTILE.get(), level);
        // Owner, tier and damage are all set before the projectile is added to the level.
        projectile.m_5602_(entity);
        // The tier is the enum constant's name, LIGHTNING_BOW. Together with damage and sound, it
        // is all that separates this projectile from the one Lightning_Spear throws.
        projectile.setTier(getTextureForTalisman().name());
        projectile.setDamage(damage);

        // The spawn point is the caster's x and z, 0.1 below the Y that m_20188_ returns.
        projectile.m_6027_(entity.m_20185_(), entity.m_20188_() - 0.1, entity.m_20189_());
        // The aim comes from the caster's two rotation values, with the same 0, 2.5, 0 trailing
        // arguments as Lightning_Spear.
        projectile.m_37251_(entity, entity.m_146909_(), entity.m_146908_(), 0.0f, 2.5f, 0.0f);

        level.m_7967_(projectile);
    }
}
