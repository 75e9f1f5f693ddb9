package syvedor.syvedor.pyromancies.pyromancies;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.event.ForgeEventFactory;

import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

/**
 * Kindle Flame — a beam of Nether flame along the caster's look direction.
 * It damages the first eligible living entity it reaches (4 dmg, range 12)
 * and stops at solid blocks. If it reaches a vanilla fire block, that fire
 * is converted into Nether Fire. Enhanced form doubles range and damage and
 * converts all vanilla fire within 4 blocks of the struck fire.
 */
public class KindleFlame extends PyromancyBase {

    @Override public int getCooldown() { return 80; }
    @Override public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }
    @Override public boolean isLordPyromancy() { return false; }
    @Override public PyromancyType getPyromancyType() { return PyromancyType.NETHER; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack item, boolean enhanced) {
        // Only the server resolves the beam; the pattern match below also supplies the ServerLevel
        // used for particles and block reads.
        if (level.f_46443_) return;
        if (!(level instanceof ServerLevel server)) return;

        double range = enhanced ? 24.0 : 12.0;
        float hitDamage = enhanced ? 8.0f : 4.0f;

        Vec3 eye = caster.m_146892_();
        Vec3 dir = caster.m_20154_();
        Vec3 rayEnd = eye.m_82549_(dir.m_82490_(range));

        // Find the nearest eligible living entity along the beam's line.
        Predicate<Entity> eligible = e -> e != caster && e instanceof LivingEntity
                && e.m_6084_() && !e.m_5833_() && !caster.m_7307_(e);
        // The caster's box is swept along the whole beam and grown by 1 block, so entities whose
        // hitbox sits just beside the line are still candidates.
        AABB search = caster.m_20191_().m_82369_(dir.m_82490_(range)).m_82400_(1.0);
        EntityHitResult hit = ProjectileUtil.m_37304_(level, caster, eye, rayEnd, search, eligible);

        // Walk the beam; it ends at the entity, a fire block or a solid block.
        double entityDist = hit == null ? Double.MAX_VALUE : eye.m_82554_(hit.m_82450_());
        double stopDist = range;
        BlockPos hitBlock = null;
        // Samples every 0.25 blocks from 0.5 out: 47 samples at range 12, 95 at range 24. The
        // entity test runs first, so an entity nearer than a wall stops the beam before that wall
        // is read.
        for (double d = 0.5; d <= range; d += 0.25) {
            if (d >= entityDist) { stopDist = entityDist; break; }
            Vec3 p = eye.m_82549_(dir.m_82490_(d));
            BlockPos bp = BlockPos.m_274446_(p);
            BlockState state = server.m_8055_(bp);
            // Tested before the collision shape; a block with an empty shape would otherwise let
            // the beam pass through it.
            if (state.m_60713_(Blocks.f_50083_)) {
                hitBlock = bp;
                stopDist = d;
                break;
            }
            VoxelShape shape = state.m_60812_(server, bp);
            if (!shape.m_83281_()) { stopDist = d; break; }
            // Tracks the last open sample, so the beam ends there if the range runs out.
            stopDist = d;
            // Particle stream on every other step along the beam path
            if ((int)(d * 4) % 2 == 0) {
                server.m_8767_(Particle_Registery.NETHER_FIRE_FLAME.get(),
                        p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.03, 0.03, 0.03, 0.0);
            }
        }

        Vec3 beamEnd = eye.m_82549_(dir.m_82490_(stopDist));
        // Damage hit entity (only if beam actually touches it before being blocked)
        if (hit != null && stopDist >= entityDist - 0.01) {
            // The predicate admits only LivingEntity, so this cast holds.
            LivingEntity liv = (LivingEntity) hit.m_82443_();
            DamageSource src = server.m_269111_().m_269104_(caster, caster);
            liv.m_6469_(src, hitDamage);
            server.m_8767_(Particle_Registery.NETHER_FIRE_FLAME.get(),
                    beamEnd.f_82479_, beamEnd.f_82480_, beamEnd.f_82481_, 15, 0.3, 0.3, 0.3, 0.05);
            server.m_8767_(ParticleTypes.f_123756_,
                    beamEnd.f_82479_, beamEnd.f_82480_, beamEnd.f_82481_, 4, 0.2, 0.2, 0.2, 0.0);
        }

        // Convert the struck fire (and, when enhanced, fire around it) to Nether Fire
        if (hitBlock != null && ForgeEventFactory.getMobGriefingEvent(server, caster)) {
            // Radius 0 covers just the struck block; radius 4 covers a 9×9×9 cube, 729 positions.
            int radius = enhanced ? 4 : 0;
            convertFire(server, hitBlock, radius);
        }

        // Played on every cast, hit or miss.
        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                SoundEvents.f_11705_, SoundSource.PLAYERS, 0.8f, 0.7f);
    }

    /** Replace any vanilla fire blocks in a cube around {@code origin}
     *  with Nether Fire where it can survive. */
    private void convertFire(ServerLevel server, BlockPos origin, int radius) {
        BlockState nether = RegisteryItems_Blocks.NETHER_FIRE.get()
                .m_49966_();
        BlockPos min = origin.m_7918_(-radius, -radius, -radius);
        BlockPos max = origin.m_7918_(radius, radius, radius);
        for (BlockPos p : BlockPos.m_121940_(min, max)) {
            if (!server.m_8055_(p).m_60713_(Blocks.f_50083_)) continue;
            // Positions where Nether Fire cannot survive keep their vanilla fire.
            if (!nether.m_60710_(server, p)) continue;
            BlockPos placed = p.m_7949_();
            server.m_46597_(placed, nether);
            server.m_8767_(ParticleTypes.f_123756_,
                    placed.m_123341_() + 0.5, placed.m_123342_() + 0.3, placed.m_123343_() + 0.5,
                    3, 0.2, 0.1, 0.2, 0.0);
        }
    }
}
