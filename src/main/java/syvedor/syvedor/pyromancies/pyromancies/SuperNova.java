/*
 * Nether-type lord pyromancy with a 1200 cooldown. It traces the caster's line of sight up to 70
 * blocks against block colliders, ignoring fluids, and acts at the point the trace reports. It
 * only acts on a ServerLevel. An enhanced cast spawns a COLLAPSING_NEUTRON_STAR entity one block
 * above that point. A normal cast scans an 11×11 patch of columns around the impact block and
 * places NETHER_FIRE in them. Both branches play a sound and spawn particles at the target.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;
import syvedor.syvedor.registeries.Registery_Entities;

public class SuperNova extends PyromancyBase {

    /**
     * Length of the look ray in blocks: the ray ends at the eye position plus the look vector
     * scaled by this value.
     */
    private static final double TARGET_RANGE    = 70.0;
    /**
     * Half-width of the fire square: offsets -5..5 on x and z give 11 × 11 = 121 columns.
     */
    private static final int    FIRE_RADIUS     = 5;
    /**
     * Together with FIRE_SEARCH_DOWN this gives 12 heights per column; for example, impact y=64
     * scans from y=67 down to y=56.
     */
    private static final int    FIRE_SEARCH_UP  = 3;
    private static final int    FIRE_SEARCH_DOWN = 8;

    @Override public int getCooldown()                        { return 1200; }
    @Override public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }
    @Override public boolean isLordPyromancy()                { return true; }
    @Override public PyromancyType getPyromancyType() { return PyromancyType.NETHER; }

    @Override
    public void cast(LivingEntity caster, Level level, ItemStack pyro, boolean isEnhanced) {
        // Any Level that is not a ServerLevel, including the client side, does nothing; the star
        // spawn and the particle calls need the ServerLevel.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // The location of the result is used whatever its type, so on a MISS the enhanced branch
        // still spawns the star at the point the trace reports.
        BlockHitResult blockHit = getLookHit(caster, serverLevel);
        Vec3 look = blockHit.m_82450_();

        if (isEnhanced) {
            spawnNeutronStar(caster, serverLevel, look);
        } else {
            placeNetherFire(serverLevel, blockHit);

        }
    }


    /**
     * Only block colliders are tested, so entities in the way do not stop the trace; the caster is
     * handed to the ClipContext as its entity.
     */
    private BlockHitResult getLookHit(LivingEntity caster, ServerLevel level) {
        Vec3 eye    = caster.m_146892_();
        Vec3 end    = eye.m_82549_(caster.m_20154_().m_82490_(TARGET_RANGE));

        return level.m_45547_(new ClipContext(
                eye, end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                caster
        ));
    }

    /**
     * Places the new star one block above target with zero rotation, turns off gravity and zeroes
     * motion so it stays put, and sets the caster as owner only if it is a Projectile. If the
     * entity type's factory returns null, the method ends with no spawn, sound or particles.
     */
    private void spawnNeutronStar(LivingEntity caster, ServerLevel level, Vec3 target) {
        Entity star = Registery_Entities.COLLAPSING_NEUTRON_STAR.get().m_20615_(level);
        if (star == null) return;

        star.m_7678_(target.f_82479_, target.f_82480_ + 1.0, target.f_82481_, 0f, 0f);
        star.m_20242_(true);               // no gravity
        star.m_20256_(Vec3.f_82478_);      // stationary

        if (star instanceof Projectile proj) {
            proj.m_5602_(caster);
        }

        level.m_7967_(star);

        level.m_5594_(null, BlockPos.m_274446_(target),
                SoundEvents.f_11736_, SoundSource.PLAYERS, 2.0f, 0.5f);

        level.m_8767_(ParticleTypes.f_123747_,
                target.f_82479_, target.f_82480_ + 1.0, target.f_82481_,
                1, 0, 0, 0, 0);
    }

    /**
     * Each column gets fire at most once, at the highest scanned position that passes m_46859_ and
     * the fire state's m_60710_ check; a column with no such position gets none.
     */
    private void placeNetherFire(ServerLevel level, BlockHitResult hit) {
        Block   fireBlock = RegisteryItems_Blocks.NETHER_FIRE.get();
        BlockState fireState = fireBlock.m_49966_();

        // On a hit, the impact is the block next to the struck face, in front of it; on a MISS, it
        // is the block that contains the ray's end point.
        BlockPos impact = (hit.m_6662_() == HitResult.Type.MISS)
                ? BlockPos.m_274446_(hit.m_82450_())
                : hit.m_82425_().m_121945_(hit.m_82434_());

        // Search column: from FIRE_SEARCH_UP above impact down to FIRE_SEARCH_DOWN below
        int topY    = impact.m_123342_() + FIRE_SEARCH_UP;
        int bottomY = impact.m_123342_() - FIRE_SEARCH_DOWN;

        for (int dx = -FIRE_RADIUS; dx <= FIRE_RADIUS; dx++) {
            for (int dz = -FIRE_RADIUS; dz <= FIRE_RADIUS; dz++) {
                // Scan the column from top to bottom for the first air space where fire can stay
                for (int y = topY; y >= bottomY; y--) {
                    BlockPos scanPos = new BlockPos(impact.m_123341_() + dx, y, impact.m_123343_() + dz);

                    if (!level.m_46859_(scanPos)) continue;

                    if (fireState.m_60710_(level, scanPos)) {
                        level.m_46597_(scanPos, fireState);
                        break; // placed fire in this column — move to next dx/dz
                    }
                }
            }
        }

        // The sound and particles play at the impact even when no column received fire.
        level.m_5594_(null, impact,
                SoundEvents.f_11874_, SoundSource.PLAYERS, 1.5f, 0.6f);
        level.m_8767_(ParticleTypes.f_123756_,
                impact.m_123341_() + 0.5, impact.m_123342_() + 0.5, impact.m_123343_() + 0.5,
                40, 2.5, 0.3, 2.5, 0.1);
    }
}
