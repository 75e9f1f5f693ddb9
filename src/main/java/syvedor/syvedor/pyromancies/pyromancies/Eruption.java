/*
 * A spell that, on the server only, adds one EruptionWave entity owned by the caster and aimed
 * along the caster's look vector. It passes the empowered flag through, and the wave's behavior is
 * left to EruptionWave. Cooldown value is 160.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.entities.projeciles.fires.EruptionWave;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Registery_Entities;

public class Eruption extends PyromancyBase {
    @Override
    public int getCooldown() {
        return 160;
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

    @Override
    public void cast(LivingEntity player, Level level, ItemStack stack, boolean isEmpowered) {
        if (level.f_46443_) return;

        // Unlike ArenaEruption, the wave is neither made stationary nor moved after construction.
        level.m_7967_(new EruptionWave((EntityType<? extends EruptionWave>)Registery_Entities.ERUPTION_WAVE.get(), level, player, player.m_20154_(), isEmpowered));
    }
}
