/*
 * Throws one spear projectile from just below the caster's eye level, on the server only, with
 * damage built from the enhancer and the capped xp. cast plays the sound and then sets the
 * projectile's owner, tier and damage. It then places the projectile, sets its flight from the
 * caster's rotation and adds it to the level.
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

public class SunLight_Spear extends MiracleBase {


    @Override
    public int getCooldown() {
        return 180;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.RANGED;
    }

    @Override
    public MiracleAnimation getAnimation() {
        return MiracleAnimation.SPEAR;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.LIGHT;
    }
    @Override
    public Texture getTextureForTalisman() {
        return Texture.SUNLIGHT_SPEAR;
    }
    @Override
    public boolean isLordMiracle() {
        return false;
    }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack stack, Talisman.Enhancer enhancer, int xp) {
        // Returns early when f_46443_ is set, so the projectile is built only when it is false.
        if (level.f_46443_) return;

        int baseDamage=enhancer == Talisman.Enhancer.LIGHT_ENHANCING ? 31 : 25;
         // The bonus is 2% of the base per xp point, capped at three times the base times the
         // scaling multiplier: base 25 with xp 10 gives 25 + 5 = 30, and with a multiplier of 1
         // the cap of 75 is reached at xp 150.
         float damage = baseDamage + Math.min(baseDamage*0.02f*xp,(float) baseDamage*(float) (3.0 * getScalingMultiplier()));

        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 1.0F);

        uni_lighning_spear_projecile projectile = new uni_lighning_spear_projecile(Registery_Entities.LIGHTNING_SPEAR_PROJECTILE.get(), level);
        projectile.m_5602_(caster);
        projectile.setTier("LORD");
        projectile.setDamage(damage);
        // Position is set before m_37251_, which receives the caster's two rotation angles, 2.5 as
        // the speed and 0 as the last argument.
        projectile.m_6027_(caster.m_20185_(), caster.m_20188_() - 0.1, caster.m_20189_());
        projectile.m_37251_(caster, caster.m_146909_(), caster.m_146908_(), 0.0F, 2.5F, 0.0F);
        level.m_7967_(projectile);

    }


}
