/*
 * Void-type ray pyromancy that acts only on the server. It first finds the nearest eligible living
 * entity along the caster's look ray. It then walks the ray in quarter-block steps and stops at a
 * fire block, a solid block, the entity's distance or the end of the range. Flame particles trace
 * the walked path. The entity is damaged only if the walk reached it. When mob griefing is
 * allowed, a fire block that stopped the ray is converted to void fire, and void fire is placed at
 * the last free position or at the hit entity.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.registeries.Particle_Registery;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

/**
 * Pyromancy ray — shoots a targeted ray of Void Fire.
 *
 *  - Stops when it hits a solid block or a fire block.
 *  - Does damage if it reaches a living entity.
 *  - Shoots from the caster's eye position.
 *  Normal : 12-block range, 4 damage.
 *  Enhanced : 24-block range, 8 damage.
 */
public class VoidBurning extends PyromancyBase {

    @Override public int getCooldown() { return 80; }

    @Override public PyrmancyTexture getTextureForPyromancy() { return PyrmancyTexture.NONE; }
    @Override public boolean isLordPyromancy() { return false; }

    @Override public PyromancyType getPyromancyType() {return PyromancyType.VOID;}

    @Override
    public void cast(LivingEntity entity, Level level, ItemStack pyro, boolean isEnhanced) {
        if (level.f_46443_) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        // Enhanced doubles both values: 12 to 24 blocks of range and 4 to 8 damage.
        double range = isEnhanced ? 24.0 : 12.0;
        float voidDamage = isEnhanced ? 8.0f : 4.0f;

        Vec3 eyePos   = entity.m_146892_();
        Vec3 viewDir  = entity.m_20154_();
        Vec3 endPos   = eyePos.m_82549_(viewDir.m_82490_(range));
        // Search box built from the caster's bounding box, the full look vector and a 1.0 margin;
        // ProjectileUtil only tests entities inside this box against the eye-to-end segment.
        AABB rayBox   = entity.m_20191_().m_82369_(viewDir.m_82490_(range)).m_82400_(1.0);

        // Find the closest living entity along the ray first
        EntityHitResult entityHit = ProjectileUtil.m_37304_(
                level, entity, eyePos, endPos, rayBox,
                e -> e != entity && e instanceof LivingEntity
                        && e.m_6084_() && !e.m_5833_() && !entity.m_7307_(e));

        // With no entity hit this is Double.MAX_VALUE, so the d >= entityHitDist cutoff in the
        // walk never triggers.
        double entityHitDist = (entityHit != null) ? eyePos.m_82554_(entityHit.m_82450_()) : Double.MAX_VALUE;

        // Walk the ray in 0.25-block steps, stop at whichever comes first: a fire block, a solid block or the entity
        BlockPos bridgePos = null;
        // Last walked position that did not stop the ray; it stays null if the very first step is
        // blocked, and then fire is placed only if an entity was hit.
        BlockPos lastAirPos = null;
        // Ends as the distance where the walk stopped; if the loop runs to the end it holds the
        // last step, which is exactly range here because 12 and 24 are multiples of 0.25.
        double blockHitDist = range;
        int stepCount = 0;

        // Sampling starts half a block ahead of the eye; a 12-block range gives 47 samples, from
        // 0.5 to 12.0.
        for (double d = 0.5; d <= range; d += 0.25) {
            // Entity is closer — stop the walk here
            if (d >= entityHitDist) {
                blockHitDist = entityHitDist;
                break;
            }

            Vec3 stepPos = eyePos.m_82549_(viewDir.m_82490_(d));
            BlockPos block = BlockPos.m_274446_(stepPos);
            BlockState stepState = serverLevel.m_8055_(block);

            // Normal fire block — note its position for conversion and stop
            if (stepState.m_60713_(Blocks.f_50083_)) {
                // bridgePos marks the fire block for convertFire later; the walk ends here, so the
                // beam never passes through fire.
                bridgePos = block;
                blockHitDist = d;
                break;
            }

            // A blocking state ends the walk short of any entity behind it; blockHitDist then
            // stays below entityHitDist, so the damage check fails.
            if (!stepState.m_60812_(serverLevel, block).m_83281_()) {
                blockHitDist = d;
                break;
            }

            lastAirPos = block;
            blockHitDist = d;

            // stepCount only counts steps through free space, so a particle appears on every other
            // one of them, once per 0.5 blocks.
            if (stepCount % 2 == 0) {
                serverLevel.m_8767_(Particle_Registery.VOID_FIRE_FLAME.get(),
                        stepPos.f_82479_, stepPos.f_82480_, stepPos.f_82481_,
                        1, 0.03, 0.03, 0.03, 0.0);
            }
            stepCount++;
        }

        // Burst point: where the walk stopped, which is the entity's distance when the entity
        // ended the walk.
        Vec3 impactPos = eyePos.m_82549_(viewDir.m_82490_(blockHitDist));

        // Queried once per cast; it gates only fire conversion and placement, not damage or
        // particles.
        boolean mobGriefing = ForgeEventFactory.getMobGriefingEvent(serverLevel, entity);

        // Damage the entity only if no block stopped the beam before reaching it
        if (entityHit != null && (blockHitDist >= entityHitDist - 0.01)) {
            LivingEntity hit = (LivingEntity) entityHit.m_82443_();
            hit.m_6469_(serverLevel.m_269111_().m_269104_(entity, entity), voidDamage);
            // Fire placement moves to the block position of the hit entity instead of the last
            // free ray position.
            lastAirPos = hit.m_20183_();
        }

        serverLevel.m_8767_(Particle_Registery.VOID_FIRE_FLAME.get(),
                impactPos.f_82479_, impactPos.f_82480_, impactPos.f_82481_,
                15, 0.3, 0.3, 0.3, 0.05);

        if (mobGriefing) {
            // A fire block can only stop the walk before it reaches any entity, so in this branch
            // placeFire is centred on the converted fire instead of the last free position.
            if (bridgePos != null) {
                // A normal cast converts only that fire block (radius 0); an enhanced cast
                // converts fire throughout the 9×9×9 cube around it (radius 4).
                convertFire(serverLevel, bridgePos, isEnhanced ? 4 : 0, isEnhanced);
                lastAirPos = bridgePos;
            }
            if (lastAirPos != null) {
                // A normal cast tries only the centre; an enhanced cast covers the 5×5×5 cube of
                // radius 2 around it.
                placeFire(serverLevel, lastAirPos, isEnhanced ? 2 : 0, isEnhanced);
            }
        }

        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_11852_, SoundSource.PLAYERS, 0.8f, 0.6f);
    }

    // ── Internal helpers ──────────────────────────────────────────────────────

    private BlockState voidFire(RandomSource random, boolean isEnhanced) {
        // Returns the default VOID_FIRE state with its boolean property named "aggressive" set
        // from a fresh roll, true for rolls below 0.25, or below 0.5 when enhanced. A state
        // without that property comes back as the default.
        BlockState state = RegisteryItems_Blocks.VOID_FIRE.get().m_49966_();
        float chance = isEnhanced ? 0.5f : 0.25f;
        boolean aggressive = random.m_188501_() < chance;
        for (Property<?> prop : state.m_61147_()) {
            if (prop.m_61708_().equals("aggressive") && prop instanceof BooleanProperty bp) {
                return state.m_61124_(bp, aggressive);
            }
        }
        return state;
    }

    // Converts nearby normal fire blocks to void fire
    private void convertFire(ServerLevel level, BlockPos center, int radius, boolean isEnhanced) {
        for (BlockPos pos : BlockPos.m_121940_(
                center.m_7918_(-radius, -radius, -radius),
                center.m_7918_(radius, radius, radius))) {

            BlockState current = level.m_8055_(pos);
            // Only Blocks.f_50083_ states are converted, and each converted block gets its own
            // aggressive roll.
            if (!current.m_60713_(Blocks.f_50083_)) continue;

            BlockState voidFire = voidFire(level.f_46441_, isEnhanced);
            // Fire at a position that fails the void fire state's m_60710_ check is left as it is.
            if (!voidFire.m_60710_(level, pos)) continue;

            level.m_46597_(pos.m_7949_(), voidFire);
        }
    }

    /**
     * Tries up to three positions per chosen cube cell, stepping by 0, 1 and 2 with m_6625_. It
     * places void fire at the first position that passes m_46859_ and m_60710_ and then stops that
     * cell.
     */
    private void placeFire(ServerLevel level, BlockPos center, int radius, boolean isEnhanced) {
        for (BlockPos pos : BlockPos.m_121940_(
                center.m_7918_(-radius, -radius, -radius),
                center.m_7918_(radius, radius, radius))) {

            boolean isCenter = pos.equals(center);
            // The centre always gets an attempt; with enhanced radius 2, each of the other 124
            // cube cells is skipped when its roll exceeds 0.5.
            if (!isCenter && level.f_46441_.m_188501_() > 0.5f) continue;

            BlockPos firePos = pos.m_7949_();
            for (int step = 0; step < 3; step++) {
                BlockPos fPos = firePos.m_6625_(step);
                // The state is rolled before the checks, so every attempt, including ones that
                // then fail, draws from the level's random source.
                BlockState voidFire = voidFire(level.f_46441_, isEnhanced);
                if (!level.m_46859_(fPos)) continue;
                if (!voidFire.m_60710_(level, fPos)) continue;
                level.m_46597_(fPos, voidFire);
                break;
            }
        }
    }
}
