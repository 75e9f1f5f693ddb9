/*
 * A spell that runs on the server only and schedules 8 waves, or 16 when empowered, through
 * DelayedTasks, four ticks apart. Each wave spawns 6 to 11 stationary EruptionWave entities at
 * random points around the caster and plays a sound. Positions are read when each wave runs, so
 * the pattern follows a caster who moves. A wave spawns nothing when player.m_6084_() is false at
 * that moment. Cooldown value is 240.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.fires.EruptionWave;
import syvedor.syvedor.eventsandhandler.DelayedTasks;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Registery_Entities;

public class ArenaEruption extends PyromancyBase {
    @Override
    public int getCooldown() {
        return 240;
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

        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        int waveAmount = isEmpowered ? 16 : 8;

        for (int wave = 0; wave < waveAmount; wave++) {
            // Wave number w runs after w × 4 ticks, so 8 waves cover delays 0 to 28.
            DelayedTasks.run(wave * 4, () -> {
                if (!player.m_6084_()) {
                    return;
                }
                // 6 plus a random value from 0 to 5 gives 6 to 11 eruptions per wave.
                int count = 6 + serverLevel.f_46441_.m_188503_(6);
                for (int i = 0; i < count; i++) {
                    double angle = serverLevel.f_46441_.m_188500_() * 2.0D * Math.PI;
                    // The distance is uniform in the range from 2 up to 16 blocks, with no
                    // square-root correction, so points cluster toward the inner edge of the ring.
                    double distance = 2.0D + serverLevel.f_46441_.m_188500_() * 14.0D;
                    double x = player.m_20185_() + Math.cos(angle) * distance;
                    double z = player.m_20189_() + Math.sin(angle) * distance;
                    // Every eruption gets the fixed vector (1, 0, 0). It is then made stationary
                    // and moved to the chosen point at the caster's height.
                    EruptionWave eruption = new EruptionWave((EntityType<? extends EruptionWave>) Registery_Entities.ERUPTION_WAVE.get(), serverLevel, player, new Vec3(1.0D, 0.0D, 0.0D), isEmpowered);
                    eruption.setStationary(true);
                    eruption.m_6034_(x, player.m_20186_(), z);
                    serverLevel.m_7967_(eruption);
                }
                serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.5F, 0.8F + serverLevel.f_46441_.m_188501_() * 0.4F);
            });
        }
    }
}
