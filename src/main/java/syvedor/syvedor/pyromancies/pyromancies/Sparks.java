package syvedor.syvedor.pyromancies.pyromancies;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.pyromancies.PyromancyBase;

/**
 * Pyromancy: Sparks
 *
 * Places fire in every empty block inside the invisible blast sphere that
 * borders a flammable block also inside the sphere. Also sets fire to every
 * other entity within the radius. Entity fire is NOT part of the block ignite
 * pass — it is handled separately with setSecondsOnFire().
 *
 * Normal  — radius 1.5 blocks
 * Enhanced — radius 3.0 blocks
 */
public class Sparks extends PyromancyBase {

    private static final double NORMAL_RADIUS   = 1.5;
    private static final double ENHANCED_RADIUS = 3.0;

    private static final int ENTITY_BURN_SECONDS = 4;

    @Override public int getCooldown()               { return 100; }
    @Override public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }
    @Override public boolean isLordPyromancy()       { return false; }
    @Override public PyromancyType getPyromancyType(){ return PyromancyType.NORMAL; }

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack pyro, boolean isEnhanced) {
        // Only the server changes blocks and entities; a client-side call does nothing.
        if (level.m_5776_()) return;

        double radius = isEnhanced ? ENHANCED_RADIUS : NORMAL_RADIUS;
        // All range checks compare squared distances, so no square root is taken.
        double radiusSq = radius * radius;
        // Sphere centre at half the caster's height
        Vec3 ctr = entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0);

        // --- 1. Set all nearby entities on fire ---------------------------------
        List<Entity> targets = level.m_6249_(entity,
                entity.m_20191_().m_82400_(radius),
                e -> e != entity && e.m_20238_(ctr) <= radiusSq);

        // The distance is measured from the caster's mid-height centre to each target's position,
        // not its mid-height.
        for (Entity e : targets) {
            e.m_20254_(ENTITY_BURN_SECONDS);
        }

        // --- 2. Place fire in empty blocks inside the sphere --------------------
        int r = (int) Math.ceil(radius);
        BlockPos origin = entity.m_20183_();

        // The cube's half-width is the radius rounded up (1.5 → 2, giving 5×5×5 = 125 positions).
        // The sphere test below trims it.
        for (BlockPos pos : BlockPos.m_121940_(
                origin.m_7918_(-r, -r, -r),
                origin.m_7918_( r,  r,  r))) {

            // Block centre must be inside the sphere
            if (distSq(pos, ctr) > radiusSq) continue;

            // Only empty blocks can hold fire
            if (!level.m_46859_(pos)) continue;

            // The iterator reuses one mutable position, so take a fixed copy before handing it to
            // the world.
            BlockPos firePos = pos.m_7949_();

            // Only ignite next to a flammable block inside the sphere
            if (!touchesFlammable(level, firePos, ctr, radiusSq)) continue;

            // The fire block chooses the fire state that suits this position.
            BlockState fireState = BaseFireBlock.m_49245_(level, firePos);
            // Flags 11 = 1 | 2 | 8: update neighbours, send to clients, and re-render at once.
            level.m_7731_(firePos, fireState, 11);
        }

        // --- 3. Effects ---------------------------------------------------------
        level.m_6263_(null,
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0f, 1.2f);

        if (level instanceof ServerLevel sl) {
            int particleCount = isEnhanced ? 60 : 25;
            sl.m_8767_(ParticleTypes.f_123744_,
                    ctr.f_82479_, ctr.f_82480_, ctr.f_82481_,
                    particleCount,
                    radius * 0.4, radius * 0.3, radius * 0.4,
                    0.02);
            sl.m_8767_(ParticleTypes.f_123756_,
                    ctr.f_82479_, ctr.f_82480_, ctr.f_82481_,
                    isEnhanced ? 10 : 4,
                    radius * 0.3, radius * 0.2, radius * 0.3,
                    0.0);
        }
    }

    // ------------------------------------------------------------------------

    /**
     * Returns {@code true} if any of the six neighbours of {@code pos} lies
     * inside the blast sphere and is flammable on the face toward {@code pos}.
     */
    private static boolean touchesFlammable(Level level, BlockPos pos, Vec3 ctr, double radiusSq) {
        // The face passed is the one pointing back at pos, since that is the side the fire would
        // touch.
        for (Direction dir : Direction.values()) {
            BlockPos neighbour = pos.m_121945_(dir);
            if (distSq(neighbour, ctr) > radiusSq) continue; // neighbour outside sphere
            BlockState ns = level.m_8055_(neighbour);
            if (ns.isFlammable(level, neighbour, dir.m_122424_())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Measures from the block's centre. Example: block (0,1,0) against centre (0.5, 0.9, 0.5)
     * gives 0.6² = 0.36.
     */
    private static double distSq(BlockPos pos, Vec3 ctr) {
        double dx = pos.m_123341_() + 0.5 - ctr.f_82479_;
        double dy = pos.m_123342_() + 0.5 - ctr.f_82480_;
        double dz = pos.m_123343_() + 0.5 - ctr.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }
}
