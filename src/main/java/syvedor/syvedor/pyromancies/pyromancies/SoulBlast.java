/*
 * Casts a soul pyromancy in one of two modes, chosen by the enhanced flag, and acts only on the
 * server. The plain cast traces a ray up to 30 blocks along the caster's view, stopping at the
 * first block collider. It applies soul burn to the nearest living entity that ray crosses and
 * deals no damage. The enhanced cast centres a 14-block sphere on the caster's mid-height and
 * spawns expanding soul-fire particle shells and two sounds. It then damages every other living
 * entity in range with distance falloff and gives each of them soul burn.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Effect_Registery;

public class SoulBlast extends PyromancyBase {

    // ── Tuning ────────────────────────────────────────────────────────────────
    private static final double  BLAST_RADIUS    = 14.0; // blocks
    /**
     * Inside this distance calculateDamage returns MAX_DAMAGE unchanged, and falloff starts only
     * past it.
     */
    private static final double  FULL_DAMAGE_RADIUS = 4.0; // blocks — full damage
    private static final float   MAX_DAMAGE      = 100.0f;
    /**
     * At 0.1 per block, damage reaches zero at exactly 4 + 10 = 14 blocks, matching BLAST_RADIUS;
     * changing one value without the other leaves a zero-damage rim or cuts the falloff short.
     */
    private static final double  FALLOFF_PER_BLOCK = 0.1;  // 10% reduction per block beyond 4
    private static final int     SOUL_BURN_TICKS = 20 * 60; // 1 minute
    private static final double  TARGET_RANGE    = 30.0;

    @Override public int getCooldown() { return 600; }
    @Override public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }
    @Override public boolean isLordPyromancy() { return true; }
    @Override public PyromancyType getPyromancyType() { return PyromancyType.SOUL; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack pyromancy, boolean isEnhanced) {
        // Client-side calls do nothing, and the pattern binding supplies the ServerLevel needed
        // for particles and entity queries.
        if (!(level instanceof ServerLevel serverLevel)) return;

        if (isEnhanced) {
            castEnhanced(caster, serverLevel);
        } else {
            // Single-target soul burn on what they're looking at
            LivingEntity target = getLookTarget(caster, serverLevel);
            // If the ray finds no living entity, the plain cast has no effect at all, with no
            // sound or particles.
            if (target != null) applySoulBurn(target);
        }
    }

    // ── Enhanced: full sphere blast ───────────────────────────────────────────

    private void castEnhanced(LivingEntity caster, ServerLevel level) {
        // The origin is the caster's position raised by half its height, so the particle sphere
        // and every distance measurement centre on the body rather than the feet.
        Vec3 origin = caster.m_20182_().m_82520_(0, caster.m_20206_() * 0.5, 0);

        // Blast particles — expanding sphere of soul fire
        spawnBlastParticles(level, origin);

        // Sound — two low booms
        level.m_5594_(null, caster.m_20183_(),
                SoundEvents.f_11892_,        SoundSource.PLAYERS, 2.0f, 0.5f);
        level.m_5594_(null, caster.m_20183_(),
                SoundEvents.f_12404_,  SoundSource.PLAYERS, 2.0f, 0.5f);

        // AOE — all living entities within BLAST_RADIUS
        AABB area = new AABB(origin, origin).m_82400_(BLAST_RADIUS);
        // The box is a cube with sides of 28 blocks around the origin, so its corners reach beyond
        // the radius and the distance check below trims the result to a sphere; the caster and
        // entities that are not alive are filtered out here.
        List<LivingEntity> victims = level.m_6443_(
                LivingEntity.class, area,
                e -> e != caster && e.m_6084_()
        );

        for (LivingEntity victim : victims) {
            // Distance is measured from the origin to the centre of the victim's bounding box, not
            // to its feet.
            double dist = victim.m_20191_().m_82399_().m_82554_(origin);
            if (dist > BLAST_RADIUS) continue;

            float damage = calculateDamage(dist);
            // At exactly 14 blocks calculateDamage yields 0 and no hurt call is made, but the soul
            // burn below is still applied to every victim inside the radius.
            if (damage > 0) {
                victim.m_6469_(level.m_269111_().m_269104_(caster, caster), damage);
            }

            applySoulBurn(victim);
        }
    }

    /**
     * 100 damage within 4 blocks.
     * Beyond that, reduces by 10% per additional block.
     * Minimum damage at edge of blast radius (14 blocks) = 0.
     */
    private float calculateDamage(double distance) {
        if (distance <= FULL_DAMAGE_RADIUS) return MAX_DAMAGE;
        double overflow = distance - FULL_DAMAGE_RADIUS;
        // Worked example: a distance of 9 gives an overflow of 5 and a multiplier of 1 − 0.5 =
        // 0.5, so 50 damage; a distance of 2 already returned 100 above.
        double multiplier = 1.0 - (overflow * FALLOFF_PER_BLOCK);
        // Math.max stops the result from going negative if a distance beyond 14 ever reaches this
        // method.
        return (float) Math.max(0, MAX_DAMAGE * multiplier);
    }

    // ── Particle sphere ───────────────────────────────────────────────────────

    private void spawnBlastParticles(ServerLevel level, Vec3 origin) {
        // Expanding ring effect — multiple spheres at different radii
        double goldenAngle = Math.PI * (3 - Math.sqrt(5));

        // Draws one shell for each whole block of radius, 1 through 14, and spreads each shell's
        // points evenly over a sphere with a golden-angle spiral, y stepping from near +1 to near
        // −1.
        for (int r = 1; r <= (int) BLAST_RADIUS; r++) {
            // More particles on the larger outer shells
            int points = 12 + r * 6;
            // Shell r has 12 + 6r points, so 18 at r = 1 and 96 at r = 14, for 798 particles per
            // cast.
            for (int i = 0; i < points; i++) {
                double y     = 1 - (2.0 * i + 1) / points;
                double rad   = Math.sqrt(1 - y * y);
                double theta = goldenAngle * i + r; // offset by r so rings don't align
                double x     = Math.cos(theta) * rad;
                double z     = Math.sin(theta) * rad;

                // With a count of 0, the x, y, z arguments act as a direction scaled by 0.15, so
                // each particle moves outward along its own unit-sphere direction instead of being
                // scattered at random.
                level.m_8767_(ParticleTypes.f_123745_,
                        origin.f_82479_ + x * r,
                        origin.f_82480_ + y * r,
                        origin.f_82481_ + z * r,
                        0, x, y, z, 0.15);
            }
        }

        // Dense center burst
        level.m_8767_(ParticleTypes.f_123746_,
                origin.f_82479_, origin.f_82480_, origin.f_82481_,
                60, 0.5, 0.5, 0.5, 0.1);
    }

    // ── Raycast for target ────────────────────────────────────────────────────

    private LivingEntity getLookTarget(LivingEntity caster, ServerLevel level) {
        Vec3 start = caster.m_146892_();
        Vec3 look  = caster.m_20154_();
        // The ray runs 30 blocks from the eye along the view direction.
        Vec3 end   = start.m_82549_(look.m_82490_(TARGET_RANGE));

        HitResult blockHit = level.m_45547_(new ClipContext(
                start, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, caster));

        // Shortening the end to the block hit keeps targets from being picked through walls.
        if (blockHit.m_6662_() != HitResult.Type.MISS) end = blockHit.m_82450_();

        // The search box sweeps the caster's box along the ray and grows it by one block, which
        // limits the entities the entity ray test considers.
        AABB    searchBox = caster.m_20191_()
                .m_82369_(end.m_82546_(start))
                .m_82400_(1.0);

        // Returns the entity whose box the segment meets closest to the start, or null;
        // spectators, dead or non-living entities and the caster are excluded.
        EntityHitResult hit = ProjectileUtil.m_37304_(
                level, caster, start, end, searchBox,
                e -> e instanceof LivingEntity && e.m_6084_() && !e.m_5833_() && e != caster
        );

        if (hit == null) return null;
        Entity hitEntity = hit.m_82443_();
        return hitEntity instanceof LivingEntity living ? living : null;
    }

    // ── Soul burn ─────────────────────────────────────────────────────────────

    private void applySoulBurn(LivingEntity target) {
        // Soul burn lasts 1200 ticks at amplifier 0, and both cast modes use this same call.
        target.m_7292_(new MobEffectInstance(Effect_Registery.SOUL_BURN.get(), SOUL_BURN_TICKS));
    }

}
