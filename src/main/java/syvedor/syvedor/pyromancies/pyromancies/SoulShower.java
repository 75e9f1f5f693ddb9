/*
 * On the server, picks a target point in front of the caster and raises staggered rings of soul
 * fireballs around it, one ring per block of radius: three rings normally and five when enhanced.
 * Each ring goes to a daemon thread that sleeps for its delay, then queues spawnRing on the
 * server's executor, so ring r appears (r − 1) × 3 ticks after the cast. Each ring places
 * fireballs at random angles near its radius, drops each one to the first solid block below, and
 * gives it a small upward velocity.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBall;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Registery_Entities;

public class SoulShower extends PyromancyBase {

    @Override public int getCooldown() { return 40; }
    @Override public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }
    @Override public boolean isLordPyromancy() { return false; }
    @Override public PyromancyType getPyromancyType() { return PyromancyType.SOUL; }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack pyromancy, boolean isEnhanced) {
        if (level.m_5776_()) return;

        if (!(level instanceof ServerLevel serverLevel)) return;

        // maxRadius is both the number of rings and the radius in blocks of the outermost ring.
        int maxRadius = isEnhanced ? 5 : 3;

        // Find target position — raycast ~20 blocks forward
        double targetX, targetY, targetZ;

        if (entity instanceof Player player) {
            // The range is 20 blocks and fluids are ignored; the type of the result decides which
            // branch below sets the centre.
            HitResult hit = player.m_19907_(20.0, 1.0f, false);
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                Vec3 loc = hit.m_82450_();
                targetX = loc.f_82479_; targetY = loc.f_82480_; targetZ = loc.f_82481_;
            } else if (hit instanceof EntityHitResult ehr) {
                // For an entity hit, the centre is that entity's position at cast time, so later
                // rings do not follow it if it moves.
                targetX = ehr.m_82443_().m_20185_();
                targetY = ehr.m_82443_().m_20186_();
                targetZ = ehr.m_82443_().m_20189_();
            } else {
                // On a miss, the point is 15 blocks along the view from the eye, but Y is reset to
                // the caster's feet so that ground snapping scans down from that height.
                Vec3 end = getFallbackTarget(entity, 15.0);
                targetX = end.f_82479_;
                targetY = entity.m_20186_();
                targetZ = end.f_82481_;
            }
        } else {
            // NPC or non-player — just shoot forward
            Vec3 end = getFallbackTarget(entity, 15.0);
            targetX = end.f_82479_;
            targetY = entity.m_20186_();
            targetZ = end.f_82481_;
        }

        // Schedule each ring on a separate thread with a delay
        for (int ring = 1; ring <= maxRadius; ring++) {
            // Copying the target coordinates into finals lets the scheduling lambdas capture them.
            final int r       = ring;
            final double fx   = targetX;
            final double fy   = targetY;
            final double fz   = targetZ;
            // Each ring waits (ring-1) * 3 ticks before firing
            final int delayTicks = (ring - 1) * 3;

            // The delays are 0, 3 and 6 ticks normally, and 0, 3, 6, 9 and 12 ticks when enhanced.
            scheduleRing(serverLevel, entity, fx, fy, fz, r, delayTicks, isEnhanced);
        }
    }

    // ── Fallback target if raycast misses everything ───────────────────────────

    private Vec3 getFallbackTarget(LivingEntity entity, double distance) {
        Vec3 eye  = entity.m_146892_();
        Vec3 look = entity.m_20154_();
        return eye.m_82549_(look.m_82490_(distance));
    }

    // ── Schedule a ring on its own thread ─────────────────────────────────────

    private void scheduleRing(ServerLevel level, LivingEntity caster,
                              double cx, double cy, double cz,
                              int ring, int delayTicks, boolean enhanced) {
        Thread thread = new Thread(() -> {
            // Wait for the delay then schedule back onto the server thread
            try {
                // The delay is counted in wall-clock time at 50 ms per tick, not in server ticks,
                // and an interruption ends the wait early while the ring still spawns.
                Thread.sleep(delayTicks * 50L); // 50ms per tick
            } catch (InterruptedException ignored) {}

            // All world access happens inside this task, so it runs on the server thread and not
            // on the sleeping helper thread.
            level.m_7654_().execute(() -> {
                // A ring is dropped if the caster has died or been removed before it fires, and
                // rings already spawned are left in place.
                if (!caster.m_6084_()) return;
                spawnRing(level, caster, cx, cy, cz, ring, enhanced);
            });
        });
        // As a daemon, the thread does not keep the JVM running at shutdown.
        thread.setDaemon(true);
        thread.start();
    }

    // ── Spawn fireball ring ────────────────────────────────────────────────────

    private void spawnRing(ServerLevel level, LivingEntity caster,
                           double cx, double cy, double cz,
                           int ring, boolean enhanced) {
        // How many fireballs in this ring
        int count = enhanced ? 6 : 3;

        double fallSpeed  = 0.6;

        // Each ring spawns 3 fireballs, or 6 when enhanced, so a full enhanced cast makes 30.
        for (int i = 0; i < count; i++) {
            // Random angle around the ring
            double angle  = level.f_46441_.m_188500_() * Math.PI * 2;
            // The radius falls in [ring − 0.5, ring + 0.5), so ring 3 places fireballs 2.5 to 3.5
            // blocks from the centre.
            double radius = ring - 0.5 + level.f_46441_.m_188500_(); // scatter within ring
            double x = cx + Math.cos(angle) * radius;
            double z = cz + Math.sin(angle) * radius;

            // Snap Y to actual ground at this position
            int groundY = (int) cy;
            int blockX = (int) Math.floor(x);
            int blockZ = (int) Math.floor(z);
            // Scans down from the target height to the world's minimum build height, and the first
            // solid block sets groundY one block above it; if no solid block is found, groundY
            // stays at the truncated target height.
            for (int y = (int) cy; y >= level.m_141937_(); y--) {
                if (level.m_8055_(new BlockPos(blockX, y, blockZ)).m_280296_()) {
                    groundY = y + 1;
                    break;
                }
            }

            PyromancyFireBall fireBall = new PyromancyFireBall(
                    Registery_Entities.PYROFIREBALL.get(),
                    caster, 0, 0, 0, level,
                    PyromancyFireBall.FireType.SOUL,
                    enhanced
            );

            // The fireball is placed on the snapped ground level at the scattered x and z.
            fireBall.m_6034_(x, groundY, z);

            // Slight random drift so they don't all rise perfectly straight
            double driftX = (level.f_46441_.m_188500_() - 0.5) * 0.1;
            double driftZ = (level.f_46441_.m_188500_() - 0.5) * 0.1;
            // The velocity is 0.6 upward, with horizontal drift in [−0.05, 0.05) on each axis.
            fireBall.m_20334_(driftX, fallSpeed, driftZ);

            level.m_7967_(fireBall);
        }

        // Per-ring sound
        level.m_6263_(null, cx, cy, cz,
                SoundEvents.f_11923_, SoundSource.PLAYERS,
                0.5f, 1.4f);
    }

}
