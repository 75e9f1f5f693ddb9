/*
 * Surrounds the caster with void orbs: cast spawns 8 VoidOrbitOrb entities, or 12 when enhanced,
 * gives each a start angle spread evenly over a full turn and the same enhanced flag, then plays
 * one sound at the caster.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.entities.projeciles.fires.VoidOrbitOrb;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Registery_Entities;

/**
 * Orbiting Void — spawns 8 void orbs equally spaced around the caster.
 *
 * <p>Enhanced: 12 orbs, each created in its enhanced form.
 */
public class OrbitingVoid extends PyromancyBase {

    @Override public int getCooldown() { return 300; }
    @Override public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }
    @Override public boolean isLordPyromancy() { return false; }
    @Override public PyromancyType getPyromancyType() { return PyromancyType.VOID; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack item, boolean enhanced) {
        if (level.f_46443_) return;

        int orbs = enhanced ? 12 : 8;
        // Degrees between neighbouring orbs: 360/8 = 45, or 360/12 = 30.
        float arc = 360f / orbs;
        for (int i = 0; i < orbs; i++) {
            // The i-th orb gets angle arc * i, so base orbs sit at 0, 45, ... 315 and never reach
            // 360, which would duplicate orb 0.
            VoidOrbitOrb orb = new VoidOrbitOrb(
                    Registery_Entities.VOID_ORBIT_ORB.get(),
                    level, caster, arc * i, enhanced);
            level.m_7967_(orb);
        }
        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 0.6f);
    }
}
