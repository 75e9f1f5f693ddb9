package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.entities.projeciles.fires.PyromancyFireBall;
import syvedor.syvedor.eventsandhandler.DelayedTasks;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Registery_Entities;

/**
 * Nether Rain — waves of Nether fireballs raining around the impact point.
 * <ul>
 *   <li>Base: 10 waves of 2–4 Nether fireballs within 4 blocks, one wave
 *       every 4 ticks.</li>
 *   <li>Enhanced: 14 waves within 5 blocks; about every third bolt
 *       explodes.</li>
 * </ul>
 * Locks to where the caster is looking — the volley rains centered on the
 * surface the crosshair ray hits (or 28/40 blocks straight ahead if nothing
 * is in the way).
 */
public class NetherRain extends PyromancyBase {

    @Override public int getCooldown() { return 200; }
    @Override public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }
    @Override public boolean isLordPyromancy() { return false; }
    @Override public PyromancyType getPyromancyType() { return PyromancyType.NETHER; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack item, boolean enhanced) {
        if (level.f_46443_) return;
        if (!(level instanceof ServerLevel server)) return;

        double range = enhanced ? 40.0D : 28.0D;

        Vec3 eye = caster.m_146892_();
        Vec3 dir = caster.m_20154_();
        Vec3 ray = eye.m_82549_(dir.m_82490_(range));
        // Stops at collision shapes and ignores fluids. On a miss, the location is the ray end,
        // which gives the 28/40-block fallback.
        BlockHitResult block = server.m_45547_(new ClipContext(
                eye, ray, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
        // impact is captured once, so every wave falls on the same spot even if the caster moves.
        Vec3 impact = block.m_82450_();

        // Drop bolts from just below whatever ceiling sits between impact and sky
        Vec3 above = impact.m_82520_(0.0D, 18.0D, 0.0D);
        // Starts 0.5 above impact so the surface just hit is not taken as the ceiling.
        BlockHitResult skyHit = server.m_45547_(new ClipContext(
                impact.m_82520_(0.0D, 0.5D, 0.0D), above, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, caster));
        // Under a ceiling, bolts start 0.6 below it; in open sky they start 18 above impact.
        double dropY = skyHit.m_6662_() == HitResult.Type.MISS ? above.f_82480_ : skyHit.m_82450_().f_82480_ - 0.6D;

        int waves = enhanced ? 14 : 10;
        double spread = enhanced ? 5.0D : 4.0D;

        for (int w = 0; w < waves; w++) {
            final int idx = w;
            // Wave w fires w*4 ticks after the cast: 0–36 ticks for the base form, 0–52 enhanced.
            DelayedTasks.run(w * 4, () -> {
                // Remaining waves are skipped once the caster is dead.
                if (!caster.m_6084_()) return;
                int perWave = 2 + server.f_46441_.m_188503_(3);
                for (int i = 0; i < perWave; i++) {
                    double theta = server.f_46441_.m_188500_() * Math.PI * 2.0D;
                    // The square root spreads bolts evenly over the disc's area; without it they
                    // would bunch near the centre.
                    double radius = Math.sqrt(server.f_46441_.m_188500_()) * spread;
                    double ox = impact.f_82479_ + Math.cos(theta) * radius;
                    double oz = impact.f_82481_ + Math.sin(theta) * radius;
                    // Each bolt starts up to 3 blocks above dropY.
                    double sy = dropY + server.f_46441_.m_188500_() * 3.0D;

                    // Bolts fall straight down; in the enhanced form some
                    // of them explode.
                    boolean scanning = enhanced && ((idx + i) % 3 == 0);
                    PyromancyFireBall ball = new PyromancyFireBall(
                            Registery_Entities.PYROFIREBALL.get(),
                            caster,
                            0.0D, -1.0D, 0.0D,
                            server,
                            PyromancyFireBall.FireType.NETHER,
                            scanning ? true : false);
                    ball.m_6034_(ox, sy, oz);
                    server.m_7967_(ball);
                }
                server.m_6263_(null, impact.f_82479_, impact.f_82480_, impact.f_82481_,
                        SoundEvents.f_11705_, SoundSource.PLAYERS, 0.5F,
                        0.6F + server.f_46441_.m_188501_() * 0.3F);
            });
        }
    }
}
