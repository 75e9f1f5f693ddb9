/*
 * On the server, spawns one FireConcentrationOrb owned by the caster, with the soul fire type and
 * the enhanced flag, then plays a low-pitched sound at the caster. How the orb moves or deals
 * damage is up to the orb entity, since this cast only creates it.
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

public class SoulFireConcentration extends PyromancyBase {

    @Override public int getCooldown() { return 300; }
    @Override public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }
    @Override public boolean isLordPyromancy() { return false; }
    @Override public PyromancyType getPyromancyType() { return PyromancyType.SOUL; }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack pyromancy, boolean isEnhanced) {
        // Client calls return early so that the orb is added only once, by the server.
        if (level.f_46443_) return;

        level.m_7967_(new FireConcentrationOrb(
                Registery_Entities.FIRE_CONCENTRATION.get(),
                level,
                entity,
                PyromancyFireBall.FireType.SOUL,
                isEnhanced
        ));

        // The pitch is fixed at 0.5, lower than the randomized pitch of the soul fireball cast.
        level.m_6263_(null,
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_11705_,
                SoundSource.PLAYERS,
                1.0f, 0.5f);
    }

}
