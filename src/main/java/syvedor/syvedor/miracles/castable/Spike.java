/*
 * Raises square rings of spike entities around a target point, one ring after another, moving
 * outward. cast picks the target from a player's hit test, or else from a point twenty blocks
 * ahead. scheduleWave then queues each ring through DelayedTasks with a growing delay. spawnRing
 * places the spikes of one ring on the first solid ground below. The number of rings depends on
 * the enhancer, and spike damage depends on the capped xp.
 */
package syvedor.syvedor.miracles.castable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.Spike.SpikeEntity;
import syvedor.syvedor.eventsandhandler.DelayedTasks;
import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.registeries.Registery_Entities;

public class Spike extends MiracleBase {


    @Override
    public int getCooldown() {
        return 90;
    }

    @Override
    public MiracleTarget getTargetType() {
        return MiracleTarget.RANGED;
    }

    @Override
    public MiracleAnimation getAnimation() {
        return MiracleAnimation.CROSSBOW;
    }

    @Override
    public MiracleType getType() {
        return MiracleType.VOID;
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
        if (level.m_5776_()) return;

        if (level instanceof ServerLevel serverLevel) {
            // xp counts only up to 40 times the scaling multiplier, which bounds the damage bonus
            // applied in spawnRing.
            int scaledXP = Math.min(xp, (int)(40*getScalingMultiplier()));
            boolean isVoid = enhancer == Talisman.Enhancer.VOID_ENHANCING;
            // VOID_ENHANCING widens the effect to five rings instead of three.
            int maxRadius = isVoid ? 5 : 3;

            double targetX, targetY, targetZ;

            if (caster instanceof Player player) {
                // Only players get a hit test, out to 40 blocks; other casters go straight to the
                // fallback point.
                HitResult hit = player.m_19907_(40.0D, 1.0F, false);

                if (hit.m_6662_() == HitResult.Type.BLOCK) {
                    Vec3 loc = hit.m_82450_();
                    targetX = loc.f_82479_;
                    targetY = loc.f_82480_;
                    targetZ = loc.f_82481_;
                } else if (hit.m_6662_() == HitResult.Type.ENTITY && hit instanceof EntityHitResult ehr) {
                    targetX = ehr.m_82443_().m_20185_();
                    targetY = ehr.m_82443_().m_20186_();
                    targetZ = ehr.m_82443_().m_20189_();
                } else {
                    // On a miss the point 20 blocks ahead keeps its x and z, but y drops to the
                    // caster's own y, so the ground search in spawnRing starts from the caster's
                    // height.
                    Vec3 end = getFallbackTarget(caster, 20.0D);
                    targetX = end.f_82479_;
                    targetY = caster.m_20186_();
                    targetZ = end.f_82481_;
                }
            } else {
                Vec3 end = getFallbackTarget(caster, 20.0D);
                targetX = end.f_82479_;
                targetY = caster.m_20186_();
                targetZ = end.f_82481_;
            }

            // Fire wave of spike ring
            for (int ring = 1; ring <= maxRadius; ring++) {
                final int r = ring;
                double fx = targetX, fy = targetY, fz = targetZ;
                // Ring 1 fires at once and each later ring 4 ticks after the one before, so three
                // rings land at ticks 0, 4 and 8.
                int delay = (ring - 1) * 4; // Each outer ring starts 4 ticks later

                scheduleWave(serverLevel, caster, fx, fy, fz, r, delay, scaledXP);
            }
        }
    }

    /**
     * Returns the point that lies distance blocks along the entity's look, measured from
     * m_146892_.
     */
    private Vec3 getFallbackTarget(LivingEntity entity, double distance) {
        Vec3 start = entity.m_146892_();
        Vec3 look = entity.m_20154_();
        return start.m_82549_(look.m_82490_(distance));
    }

    /**
     * Wraps spawnRing in a delayed task; the target, ring and xp are captured as they were at cast
     * time.
     */
    private void scheduleWave(ServerLevel level, LivingEntity caster, double cx, double cy, double cz, int ring, int delayTicks, int xpLevel) {
        DelayedTasks.run(delayTicks, () -> {
            spawnRing(level, caster, cx, cy, cz, ring, xpLevel);
        });
    }

    private void spawnRing(ServerLevel level, LivingEntity caster, double cx, double cy, double cz, int ring, int xpLevel) {
        float baseDamage = 12.0F;
        // Adds 0.1 damage per counted xp point, so 40 xp gives 16.
        float scaledDamage = baseDamage + xpLevel * 0.1F;

        for (int x = -ring; x <= ring; x++) {
            for (int z = -ring; z <= ring; z++) {
                // Keeps only cells on the square's edge, 8 times ring of them: ring 1 has 8 spikes
                // and ring 3 has 24, so three rings spawn 48 and five rings 120.
                if (Math.abs(x) == ring || Math.abs(z) == ring) {
                    int groundY = (int) Math.floor(cy);
                    // Walks down from the target's block y to m_141937_ and stands the spike on
                    // the first block for which m_280296_ is true; if none is found, groundY stays
                    // at the target's block y.
                    for (int y = (int) Math.floor(cy); y >= level.m_141937_(); y--) {
                        BlockPos pos = new BlockPos((int) Math.floor(cx + x), y, (int) Math.floor(cz + z));
                        if (level.m_8055_(pos).m_280296_()) {
                            groundY = y + 1;
                            break;
                        }
                    }

                    SpikeEntity spike = new SpikeEntity(Registery_Entities.SPIKE_ENTITY.get(), level, caster, scaledDamage);
                    float randomYaw = level.f_46441_.m_188501_() * 360.0F;
                    // x and z keep the fractional target position while y uses the whole-number
                    // ground height; yaw is random between 0 and 360 degrees.
                    spike.m_7678_(cx + x, groundY, cz + z, randomYaw, 0.0F);
                    level.m_7967_(spike);
                }
            }
        }
    }


}
