/*
 * Void-type fireball pyromancy with a 40 cooldown. On the server it fires a PYROFIREBALL through
 * PyromancyFireBall.shoot with the VOID fire type and the enhanced flag, then plays a sound at the
 * caster.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBall;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Registery_Entities;

public class VoidFireBall extends PyromancyBase {
    @Override
    public int getCooldown() {
        return 40;
    }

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
        return PyromancyType.VOID;
    }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack pyro, boolean isEnhanced) {
        if (level.f_46443_) {
            return;
        }


        // This class only chooses the entity type and the fire type; aiming and any enhanced
        // behaviour are left to PyromancyFireBall.shoot.
        PyromancyFireBall.shoot(Registery_Entities.PYROFIREBALL.get(), entity, PyromancyFireBall.FireType.VOID, isEnhanced);

        // Pitch is a roll from the level's RandomSource scaled by 0.4 and offset by 0.8, so a roll
        // of 0.5 gives a pitch of 1.0.
        level.m_6263_(null, entity.m_20185_(),
                entity.m_20186_(),
                entity.m_20189_(),
                SoundEvents.f_11705_,
                SoundSource.PLAYERS,
                1.0F,
                level.f_46441_.m_188501_() * 0.4F + 0.8F
        );
    }
}
