/*
 * Harmful effect that, once per second, puffs particles around the bearer on the server and deals
 * 1 + amplifier damage, so amplifier 1 deals 2.0. Entities for which m_5825_ is true are skipped
 * entirely, and the curative item list is empty.
 */
package syvedor.syvedor.effects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class SoulBurnEffect extends MobEffect {

    public SoulBurnEffect() {
        super(MobEffectCategory.HARMFUL, 0x3FD5E0);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Fires only when the remaining duration is a multiple of 20, for example at 100, 80 and
        // 60 ticks left.
        return duration % 20 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_5825_()) return;

        if (entity.m_9236_() instanceof ServerLevel sl) {
            // The particle spread is 0.4 of the entity's width and height, centered at half
            // height.
            sl.m_8767_(
                    ParticleTypes.f_123745_,
                    entity.m_20185_(),
                    entity.m_20186_() + entity.m_20206_() * 0.5,
                    entity.m_20189_(),
                    6,
                    entity.m_20205_() * 0.4,
                    entity.m_20206_() * 0.4,
                    entity.m_20205_() * 0.4,
                    0.01
            );
        }

        // Damage once per second
        entity.m_6469_(entity.m_269291_().m_269549_(), 1.0f + amplifier);
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return new ArrayList<>(); // cannot be cleansed by milk
    }
}
