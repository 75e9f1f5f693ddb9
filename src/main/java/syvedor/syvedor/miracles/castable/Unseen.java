/*
 * Sets a flag on each entity found around the caster and sends particles around each of them, then
 * clears the flag again 600 ticks later. cast first stores the search radius in an instance field,
 * and getSearchBox reads it, so that assignment must come before the box is built. The delayed
 * task captures the entity list gathered at cast time and clears only those that still pass the
 * m_6084_ check when it runs.
 */
package syvedor.syvedor.miracles.castable;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import syvedor.syvedor.eventsandhandler.DelayedTasks;
import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;

public class Unseen extends MiracleBase {


    @Override
    public int getCooldown() {
        return 30;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.SELF;
    }

    /**
     * Half the side of the search cube; every cast overwrites it and getSearchBox reads it, so it
     * is state shared by all casts of this instance.
     */
    int radius = 0;


    @Override
    public MiracleAnimation getAnimation() {
        return MiracleAnimation.CROSSBOW;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.LIVING;
    }
    @Override
    public Texture getTextureForTalisman() {
        return Texture.NONE;
    }
    @Override
    public boolean isLordMiracle() {
        return false;
    }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack stack, Talisman.Enhancer enhancer, int xp) {
        boolean isMajicEnhanced = enhancer == Talisman.Enhancer.LIVING_ENHANCING;
        // Set before the server check, so it changes on both sides even though only the server
        // branch uses it.
        radius = isMajicEnhanced ? 32 : 16;

        if (level instanceof ServerLevel serverLevel) {
            AABB searchBox = getSearchBox(caster);
            level.m_5594_(null, caster.m_20183_(), SoundEvents.f_12039_, SoundSource.PLAYERS, 1.0F, 1.5F);

            // The caster is passed along with the box, and the returned list is reused for setting
            // the flag, for the delayed clear and for the particles.
            List<Entity> nearbyEntities = serverLevel.m_45933_(caster, searchBox);
            for (Entity entity : nearbyEntities) {
                entity.m_146915_(true);
            }

            // Remove the glow again after 30 seconds
            DelayedTasks.run(600, () -> {
                // Entities that entered the area after the cast are not in this list and are left
                // unchanged.
                for (Entity entity : nearbyEntities) {
                    // Only entities that pass m_6084_ when the task runs are reset.
                    if (entity.m_6084_()) {
                        entity.m_146915_(false);
                    }
                }
            });
            for (Entity entity : nearbyEntities) {
                spawnEndRodParticles(serverLevel, entity);
            }
        }
    }

    private AABB getSearchBox(LivingEntity caster) {
        // A cube centered on the caster's position with half-side radius: 16 gives a 32-block cube
        // and 32 a 64-block one.
        return new AABB(
                caster.m_20185_() - radius, caster.m_20186_() - radius, caster.m_20189_() - radius,
                caster.m_20185_() + radius, caster.m_20186_() + radius, caster.m_20189_() + radius
        );
    }

    private void spawnEndRodParticles(ServerLevel level, Entity entity) {
        AABB box = entity.m_20191_();

        // A floor of 0.1 on each size keeps very thin or flat boxes from shrinking the spawn area
        // to a point.
        double width = Math.max(box.m_82362_(), 0.1);
        double height = Math.max(box.m_82376_(), 0.1);
        double depth = Math.max(box.m_82385_(), 0.1);

        int particleCount = 6;

        for (int i = 0; i < particleCount; i++) {
            // Positions are spread uniformly inside the entity's box, measured from its minimum
            // corner.
            double x = box.f_82288_ + level.f_46441_.m_188500_() * width;
            double y = box.f_82289_ + level.f_46441_.m_188500_() * height;
            double z = box.f_82290_ + level.f_46441_.m_188500_() * depth;

            // x and z motion falls in [-0.01, 0.01) and y in [0, 0.02), so the particles drift
            // slowly upward.
            double xd = (level.f_46441_.m_188500_() - 0.5) * 0.02;
            double yd = level.f_46441_.m_188500_() * 0.02;
            double zd = (level.f_46441_.m_188500_() - 0.5) * 0.02;

            // Count 0 makes the offsets act as the particle's motion
            level.m_8767_(ParticleTypes.f_123810_, x, y, z, 0, xd, yd, zd, 1.0);
        }
    }


}
