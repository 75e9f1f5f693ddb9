/*
 * On the server, launches a soul-type pyromancy fireball from the caster through
 * PyromancyFireBall.shoot and passes the enhanced flag on to the projectile. It then plays a sound
 * at the caster with a random pitch between 0.8 and 1.2, while calls made on the client return
 * without effect.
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

public class SoulFireBall extends PyromancyBase {

    @Override
    public int getCooldown() { return 40; }

    @Override
    public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }

    @Override
    public boolean isLordPyromancy() { return false; }

    @Override
    public PyromancyType getPyromancyType() { return PyromancyType.SOUL; }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack pyromancy, boolean isEnhanced) {
        if (level.f_46443_) return;

        PyromancyFireBall.shoot(
                Registery_Entities.PYROFIREBALL.get(),
                entity,
                PyromancyFireBall.FireType.SOUL,
                isEnhanced
        );

        // Pitch example: a random float of 0.5 gives 0.8 + 0.2 = 1.0; the float lies in [0, 1), so
        // the pitch never quite reaches 1.2.
        level.m_6263_(null,
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_11705_,
                SoundSource.PLAYERS,
                1.0f,
                0.8f + level.f_46441_.m_188501_() * 0.4f);
    }

}
