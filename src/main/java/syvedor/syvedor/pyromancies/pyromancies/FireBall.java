/*
 * A pyromancy with a 40-tick cooldown, NONE texture and NORMAL type that is not a lord pyromancy.
 * Its cast hands the firing to PyromancyFireBall.shoot with the registered PYROFIREBALL entity
 * type and the NORMAL fire type, then issues a fire sound at the caster's position.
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

public class FireBall extends PyromancyBase {

    // ~2 seconds base cooldown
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
        return PyromancyType.NORMAL;
    }

    @Override
    public void cast(LivingEntity casterLivingEntity, Level level, ItemStack pyromancy, boolean enhanced) {
        // Nothing is fired or sounded when level.f_46443_ is true, so both the shot and the sound
        // come only from the other branch.
        if (level.f_46443_) {
            return;
        }

        // The enhanced flag is forwarded unchanged, so what it alters about the shot is decided
        // inside PyromancyFireBall.shoot; the sound that follows varies its pitch by adding 0.4
        // times a value from level.f_46441_ to 0.8.
        PyromancyFireBall.shoot(
                Registery_Entities.PYROFIREBALL.get(),
                casterLivingEntity,
                PyromancyFireBall.FireType.NORMAL,
                enhanced
        );

        // Fire launch sound
        level.m_6263_(null,
                casterLivingEntity.m_20185_(),
                casterLivingEntity.m_20186_(),
                casterLivingEntity.m_20189_(),
                SoundEvents.f_11705_,
                SoundSource.PLAYERS,
                1.0f,
                0.8f + level.f_46441_.m_188501_() * 0.4f);
    }
}
