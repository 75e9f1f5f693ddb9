/*
 * Summons one orbital fire orb: cast builds an OrbitalFireOrb of the registered ORBITAL_FIRE_ORB
 * type, bound to the caster and carrying the enhanced flag, and adds it to the level.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.entities.projeciles.fires.OrbitalFireOrb;
import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBall;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Registery_Entities;

public class OrbitalFlame extends PyromancyBase {
    @Override
    public int getCooldown() {
        return 300;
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
        return PyromancyType.NETHER;
    }

    /**
     * Summons a single Nether orbital fire orb for the caster.
     */
    @Override
    public void cast(LivingEntity entity, Level level, ItemStack stack, boolean isEnhanced) {
        // Everything below, including spawning the orb, is skipped when f_46443_ is set.
        if (level.f_46443_)
            return;

        // The fire type is always NETHER here, and isEnhanced is passed through to the orb
        // unchanged.
        PyromancyFireBall.FireType type = PyromancyFireBall.FireType.NETHER;

        OrbitalFireOrb orb = new OrbitalFireOrb(
                Registery_Entities.ORBITAL_FIRE_ORB.get(), level, entity, isEnhanced, type);
        level.m_7967_(orb);
    }
}
