/*
 * Fires one fast lightning-spear projectile of the GRAND tier from the caster's eyes along their
 * view, with damage set by the enhancer and cast level; nothing happens on the client.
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

public class Grand_Lightning_Spear extends MiracleBase {
    @Override public int            getCooldown()             { return 120; }
    @Override public MiracleTarget  getTargetType()           { return MiracleTarget.RANGED; }
    @Override public MiracleAnimation getAnimation()          { return MiracleAnimation.SPEAR; }
    @Override public MiracleType    getType()                 { return MiracleType.LIGHT; }
    @Override public Texture        getTextureForTalisman()   { return Texture.GREAT_LIGHTNING_SPEAR; }
    @Override public boolean        isLordMiracle()           { return false; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack talisman, Talisman.Enhancer enhancer, int castLevel) {
        if (level.f_46443_) return;

        // scale damage by enhancer tier
        int baseDamage = (enhancer == Talisman.Enhancer.LIGHT_ENHANCING) ? 20 : 14;
        // The bonus grows by 2% of base per cast level and is capped at three times base times the
        // scaling multiplier: base 14 at castLevel 50 gives 14 + 14 = 28, and with a multiplier of
        // 1 the cap is reached at castLevel 150.
        float damage    = baseDamage
                + Math.min(baseDamage * 0.02f * castLevel,
                baseDamage * (float)(3.0 * getScalingMultiplier()));

        // play cast sound
        level.m_5594_(null,
                caster.m_20183_(),
                SoundEvents.f_12520_,
                SoundSource.PLAYERS,
                1.0f, 1.0f);

        // create a single high-speed projectile
        uni_lighning_spear_projecile proj = new uni_lighning_spear_projecile(
                Registery_Entities.LIGHTNING_SPEAR_PROJECTILE.get(), level
        );
        // Owner, tier and damage are all set on the projectile before it is launched and added to
        // the level.
        proj.m_5602_(caster);
        proj.setTier("GRAND");
        proj.setDamage(damage);

        // spawn at eye height and shoot along the caster's rotation
        proj.m_6027_(caster.m_20185_(), caster.m_20188_() - 0.1, caster.m_20189_());
        // Launches from the caster's pitch and yaw at speed 2.5 with zero inaccuracy, with the
        // caster passed as the shooter.
        proj.m_37251_(caster,
                caster.m_146909_(),
                caster.m_146908_(),
                0, 2.5f, 0.0f  // velocity 2.5, no inaccuracy
        );

        level.m_7967_(proj);
    }
}
