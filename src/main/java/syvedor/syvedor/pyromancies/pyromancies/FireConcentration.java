/*
 * Casts by building a FireConcentrationOrb from the registered FIRE_CONCENTRATION entity type with
 * the caster, the NORMAL fire type and the enhanced flag. It passes the orb to level.m_7967_ and
 * then issues a low-pitched (0.5) sound at the caster's position. When level.f_46443_ is true,
 * cast does nothing.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.entities.projeciles.fires.FireConcentrationOrb;
import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBall;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Registery_Entities;

public class FireConcentration extends PyromancyBase {

    @Override
    public int getCooldown() {
        return 300;
    } // 15 seconds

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
    public void cast(LivingEntity entity, Level level, ItemStack stack, boolean enhanced) {
        if (level.f_46443_) return;

        var orb = new FireConcentrationOrb(
                Registery_Entities.FIRE_CONCENTRATION.get(),
                level,
                entity,
                PyromancyFireBall.FireType.NORMAL,
                enhanced
        );
        // The enhanced flag goes no further than the orb's constructor, so what it changes is
        // decided by FireConcentrationOrb.
        level.m_7967_(orb);

        level.m_6263_(null,
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_11705_,
                SoundSource.PLAYERS, 1.0f, 0.5f);
    }
}
