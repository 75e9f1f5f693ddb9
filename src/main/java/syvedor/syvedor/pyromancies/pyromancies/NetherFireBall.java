/*
 * Casts a Nether fireball: cast passes the registered fireball entity type, the caster, the NETHER
 * fire type and the enhanced flag to PyromancyFireBall.shoot, which handles the spawning, and then
 * plays a sound at the caster.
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

/**
 * Nether Fire Ball — shoots a single Nether-type pyromancy fireball from
 * the caster.
 */
public class NetherFireBall extends PyromancyBase {

    /**
     * 40 ticks between casts is the shortest cooldown among these pyromancies.
     */
    @Override public int getCooldown() { return 40; }
    @Override public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }
    @Override public boolean isLordPyromancy() { return false; }
    @Override public PyromancyType getPyromancyType() { return PyromancyType.NETHER; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack item, boolean enhanced) {
        if (level.f_46443_) return;

        PyromancyFireBall.shoot(
                Registery_Entities.PYROFIREBALL.get(),
                caster, PyromancyFireBall.FireType.NETHER, enhanced);

        // Pitch is 0.8 plus 0.4 times a random float from the level's source, so a roll of 0.5
        // gives 1.0.
        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                SoundEvents.f_11705_, SoundSource.PLAYERS,
                1.0F, level.f_46441_.m_188501_() * 0.4F + 0.8F);
    }
}
