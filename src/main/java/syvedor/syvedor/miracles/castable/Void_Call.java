/*
 * Melee VOID miracle that, on a ServerLevel, uses DelayedTasks to schedule waves of SpikeEntity
 * spawns around the caster. Each wave rolls its own spike count and picks random points around the
 * caster. At each point it scans down from the caster's floored height to find ground, then spawns
 * a spike there with the damage fixed at cast time. The tasks capture the caster itself, so each
 * wave reads the caster's position when it runs, not where it stood at the cast.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import syvedor.syvedor.entities.Spike.SpikeEntity;
import syvedor.syvedor.eventsandhandler.DelayedTasks;
import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Registery_Entities;

public class Void_Call extends MiracleBase {

    @Override
    public int getCooldown() {
        return 90;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.MELEE;
    }

    @Override
    public MiracleAnimation getAnimation() {
        return MiracleAnimation.CROSSBOW;
    }

    @Override
    public Texture getTextureForTalisman() {
        return Texture.NONE;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.VOID;
    }

    @Override
    public boolean isLordMiracle() {
        return false;
    }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack talismanStack, Talisman.Enhancer enhancer, int miraclePower) {
        if (level.m_5776_()) return;
        if(!(level instanceof ServerLevel serverLevel)) return;
        // Power counts only up to 40 times the scaling multiplier, truncated to int; with a
        // multiplier of 1.0, power 100 is capped to 40.
        int level_cap = Math.min(miraclePower, (int)(40.0*getScalingMultiplier()));
        boolean isEnhanced = enhancer == Talisman.Enhancer.VOID_ENHANCING;
        // 16 waves when VOID_ENHANCING, else 8; at 4 ticks apart, the last wave runs 60 or 28
        // ticks after the cast.
        int waveAmount = isEnhanced ? 16 : 8;
        // Example: level_cap 40 gives 12 + 40 × 0.1 = 16 damage per spike.
        float damage = 12.0f + level_cap * 0.1f;
        // Each wave is scheduled 4 ticks after the previous one
        for (int i = 1; i <= waveAmount; i++) {
            // i starts at 1, so the first wave has zero delay.
            int delayTicks = (i - 1) * 4;
            DelayedTasks.run(delayTicks, () -> {
                // The count is 10 plus a random draw bounded by 10, rolled again for each wave.
                int numSpikes = 10+serverLevel.f_46441_.m_188503_(1*10);
                for (int j = 0; j < numSpikes; j++) {
                    double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
                    // Horizontal distance is 2 plus 18 times a random factor, measured from the
                    // caster's current X and Z.
                    double distance = 2.0 + serverLevel.f_46441_.m_188500_() * 18.0;
                    double spawnX = caster.m_20185_() + Math.cos(angle) * distance;
                    double spawnZ = caster.m_20189_() + Math.sin(angle) * distance;
                    // Fallback if the scan finds no block that passes m_280296_() before the
                    // level's lower bound: the spike spawns at the caster's floored height.
                    int highestY = (int) Math.floor(caster.m_20186_());
                    // The scan only goes downward from the caster's height, so a block above that
                    // height in the target column is never picked.
                    for (int y = (int) Math.floor(caster.m_20186_()); y >= serverLevel.m_141937_(); y--) {
                        BlockPos pos = new BlockPos((int) Math.floor(spawnX), y, (int) Math.floor(spawnZ));
                        if (serverLevel.m_8055_(pos).m_280296_()) {
                            highestY = y + 1; // Spawn one block above the ground
                            break;
                        }
                    }
                    // All waves share the damage value computed before scheduling, and each spike
                    // gets the caster as its owner argument.
                    SpikeEntity spike = new SpikeEntity(Registery_Entities.SPIKE_ENTITY.get(), level, caster,damage);
                    float randomYaw = serverLevel.f_46441_.m_188501_() * 360;
                    // Placed with a random yaw and pitch 0.
                    spike.m_7678_(spawnX, highestY, spawnZ, randomYaw, 0);
                    serverLevel.m_7967_(spike);
                }
            });
        }
    }
}
