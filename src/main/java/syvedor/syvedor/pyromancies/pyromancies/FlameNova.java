/*
 * Sends an expanding ring of flame out from where the caster stood at cast time. cast picks the
 * maximum radius, damage and knockback from the enhanced flag, issues a sound and one burst
 * particle, then starts expand at STEP_RADIUS. Each expand step draws its ring, hurts entities at
 * that ring and schedules the next step STEP_TICKS later through DelayedTasks, with a radius 1.5
 * larger, until the radius passes the maximum. The center and the hit set are shared by every
 * step, so the ring stays where it began and each entity is struck at most once per cast.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.eventsandhandler.DelayedTasks;
import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Particle_Registery;

public class FlameNova extends PyromancyBase {

    private static final int   STEP_TICKS  = 2;
    private static final double STEP_RADIUS = 1.5;

    @Override public int getCooldown() { return 160; }
    @Override public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }
    @Override public boolean isLordPyromancy() { return false; }
    @Override public PyromancyType getPyromancyType() { return PyromancyType.NETHER; }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack stack, boolean enhanced) {
        if (level.f_46443_) return;
        if (!(level instanceof ServerLevel server)) return;

        // With STEP_RADIUS 1.5 the normal wave runs radii 1.5, 3.0, 4.5, 6.0 and 7.5 (five steps,
        // since 9.0 exceeds 8.0), and the enhanced wave runs eight steps ending exactly at 12.0.
        double maxRadius = enhanced ? 12.0 : 8.0;
        float  damage    = enhanced ? 7.0f : 4.0f;
        double knockback = enhanced ? 1.4  : 1.0;

        Vec3 center = entity.m_20182_();

        server.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_11705_, SoundSource.PLAYERS, 1.2f, 0.5f);

        // Initial burst
        server.m_8767_(ParticleTypes.f_123813_,
                center.f_82479_, center.f_82480_ + 0.5, center.f_82481_, 1, 0, 0, 0, 0);

        expand(server, entity, center, STEP_RADIUS, maxRadius, damage, knockback, new HashSet<>());
    }

    private void expand(ServerLevel server, LivingEntity caster, Vec3 center,
                        double radius, double maxRadius, float damage,
                        double knockback, Set<UUID> hit) {
        if (radius > maxRadius) return;

        // The point count grows with the radius so that spacing stays near 0.785 along the ring:
        // 12 points at radius 1.5 and 64 at 8.0.
        int points = (int)(radius * 8);
        for (int i = 0; i < points; i++) {
            double a = i * (2 * Math.PI / points);
            server.m_8767_(Particle_Registery.NETHER_FIRE_FLAME.get(),
                    center.f_82479_ + Math.cos(a) * radius,
                    center.f_82480_ + 0.2,
                    center.f_82481_ + Math.sin(a) * radius,
                    1, 0.1, 0.15, 0.1, 0.02);
        }

        // The box covers the ring plus 1 on each horizontal side and reaches from 2 below to 3
        // above the center; the horizontal check below keeps anyone within radius + 0.5, so a step
        // also catches entities inside the ring that no earlier step hit.
        AABB band = new AABB(
                center.f_82479_ - radius - 1, center.f_82480_ - 2, center.f_82481_ - radius - 1,
                center.f_82479_ + radius + 1, center.f_82480_ + 3, center.f_82481_ + radius + 1);

        for (LivingEntity e : server.m_6443_(LivingEntity.class, band,
                t -> t.m_6084_() && t != caster && !caster.m_7307_(t) && !hit.contains(t.m_20148_()))) {
            Vec3 rel = e.m_20182_().m_82546_(center);
            double dist = Math.sqrt(rel.f_82479_ * rel.f_82479_ + rel.f_82481_ * rel.f_82481_);
            // Example at radius 3.0: an entity 3.4 away horizontally is hit now, while one at 3.6
            // waits for the 4.5 step.
            if (dist > radius + 0.5) continue;

            // The UUID is recorded before damage, and every scheduled step receives this same set,
            // so later steps skip this entity.
            hit.add(e.m_20148_());
            e.m_6469_(server.m_269111_().m_269104_(caster, caster), damage);
            e.m_20254_(5);

            // Knockback points horizontally away from the center; an entity almost exactly on the
            // center is pushed toward +z, which avoids dividing by a near-zero distance. The
            // upward 0.4 is added whatever the knockback strength.
            Vec3 away = dist < 0.01 ? new Vec3(0, 0, 1) : new Vec3(rel.f_82479_ / dist, 0, rel.f_82481_ / dist);
            e.m_20256_(e.m_20184_().m_82520_(away.f_82479_ * knockback, 0.4, away.f_82481_ * knockback));
            e.f_19864_ = true;
        }

        // The steps stop only when the radius exceeds maxRadius, and each one reuses the server,
        // caster and center captured at cast time.
        DelayedTasks.run(STEP_TICKS, () ->
                expand(server, caster, center, radius + STEP_RADIUS, maxRadius, damage, knockback, hit));
    }
}
