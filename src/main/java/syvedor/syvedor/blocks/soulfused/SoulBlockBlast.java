package syvedor.syvedor.blocks.soulfused;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.registeries.Effect_Registery;

/**
 * The blast of the soul-fused block family.
 *
 * <p>Breaking one of these blocks without Silk Touch ({@link
 * SoulSilkTouch#has}) sets off a soul blast: particles and sounds,
 * distance-scaled damage and Soulburn on every living entity in reach.
 *
 * <p>The tunables below shape the blast.
 */
public final class SoulBlockBlast {

    // ===================== TUNABLES — edit these ==========================

    /** Blast reach in blocks. */
    public static final double BLAST_RADIUS = 14.0D;

    /** Everything within this radius takes the full {@link #MAX_DAMAGE}. */
    public static final double FULL_DAMAGE_RADIUS = 4.0D;

    /** Damage at or inside {@link #FULL_DAMAGE_RADIUS} (5 hearts). */
    public static final float MAX_DAMAGE = 10.0F;

    /** Damage at the edge of {@link #BLAST_RADIUS};
     *  linearly interpolated between the two radii. */
    public static final float MIN_DAMAGE = 5.0F;

    /** Soulburn duration applied to everything caught in the blast.
     *  200 ticks ≈ 10 seconds. */
    public static final int SOUL_BURN_TICKS = 200;

    /** Whether the player who broke the block can also be hit. */
    public static final boolean DAMAGE_BREAKER = true;

    // ======================================================================

    private SoulBlockBlast() {}

    /**
     * Detonates at {@code pos}: particles + sounds always, damage +
     * soulburn for living entities inside the radius. Call only when the
     * player did NOT keep the block (no Silk Touch).
     */
    public static void trigger(ServerLevel level, BlockPos pos, Player breaker) {
        // Particles and both sounds fire before any entity query, so the effects play even when
        // nobody is in reach.
        Vec3 origin = Vec3.m_82512_(pos);
        spawnParticles(level, origin);

        // A null player excludes no listener, so the breaker hears both sounds too.
        level.m_5594_(null, pos,
                SoundEvents.f_11892_,
                SoundSource.BLOCKS, 2.0f, 0.5f);
        level.m_5594_(null, pos,
                SoundEvents.f_12404_,
                SoundSource.BLOCKS, 2.0f, 0.5f);

        // The query area is an axis-aligned box, so its corners reach about 24.2 blocks (14 × √3)
        // from the origin.
        AABB area = new AABB(origin, origin).m_82400_(BLAST_RADIUS);
        // With DAMAGE_BREAKER true, the breaker passes this filter like any other living entity.
        List<LivingEntity> victims = level.m_6443_(LivingEntity.class, area,
                entity -> entity.m_6084_()
                        && (DAMAGE_BREAKER || !entity.equals(breaker)));

        for (LivingEntity victim : victims) {
            double dist = victim.m_20191_().m_82399_().m_82554_(origin);
            // Entries inside the box but past BLAST_RADIUS are skipped, which makes the reach a
            // sphere.
            if (dist > BLAST_RADIUS) continue;

            // The breaker is given as both arguments of the damage source.
            victim.m_6469_(level.m_269111_().m_269104_(breaker, breaker), damage(dist));
            // Every victim in reach gets the full SOUL_BURN_TICKS, whatever its distance.
            victim.m_7292_(new MobEffectInstance(
                    Effect_Registery.SOUL_BURN.get(), SOUL_BURN_TICKS));
        }
    }

    /** 5 hearts inside {@link #FULL_DAMAGE_RADIUS}, tapering to
     *  {@link #MIN_DAMAGE} at {@link #BLAST_RADIUS}. */
    private static float damage(double distance) {
        if (distance <= FULL_DAMAGE_RADIUS) {
            return MAX_DAMAGE;
        }
        // Worked example: at distance 9, t = (9 - 4) / (14 - 4) = 0.5, so damage = 10 - 5 × 0.5 =
        // 7.5. FULL_DAMAGE_RADIUS must stay below BLAST_RADIUS for the taper to exist.
        double t = (distance - FULL_DAMAGE_RADIUS)
                / (BLAST_RADIUS - FULL_DAMAGE_RADIUS);
        // Math.min caps t at 1, so damage never drops below MIN_DAMAGE even past BLAST_RADIUS.
        return (float) (MAX_DAMAGE
                - (MAX_DAMAGE - MIN_DAMAGE) * Math.min(1.0D, t));
    }

    /**
     * Expanding shells — a golden-angle sphere of particles for each
     * metre of radius, moving outward — plus a burst at the centre.
     */
    private static void spawnParticles(ServerLevel level, Vec3 origin) {
        // Golden angle, about 2.39996 radians. Stepping by it spreads the points of each shell
        // evenly around the sphere.
        final double goldenAngle = Math.PI * (3.0D - Math.sqrt(5.0D));

        // Shells of radius 1 to 14 with 18 to 96 points each, 798 particles in total.
        for (int r = 1; r <= (int) BLAST_RADIUS; r++) {
            int count = 12 + r * 6;
            for (int i = 0; i < count; i++) {
                // Heights are the midpoints of count equal bands in (-1, 1), so neither pole is
                // hit twice.
                double y = 1.0D - (2.0D * i + 1.0D) / count;
                // Radius of the horizontal circle at height y, which keeps (dx, y, dz) a unit
                // vector.
                double ring = Math.sqrt(1.0D - y * y);
                // Adding r rotates each shell so its points don't line up with the shell inside
                // it.
                double theta = goldenAngle * i + r;
                double dx = Math.cos(theta) * ring;
                double dz = Math.sin(theta) * ring;

                // The unit direction goes in the offset slots with a count of 0, so each particle
                // moves outward at speed 0.15 instead of scattering.
                level.m_8767_(ParticleTypes.f_123745_,
                        origin.f_82479_ + dx * r,
                        origin.f_82480_ + y * r,
                        origin.f_82481_ + dz * r,
                        0, dx, y, dz, 0.15D);
            }
        }

        level.m_8767_(ParticleTypes.f_123746_,
                origin.f_82479_, origin.f_82480_, origin.f_82481_,
                60, 0.5D, 0.5D, 0.5D, 0.1D);
    }
}
