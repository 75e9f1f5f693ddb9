/*
 * A spell that marches a point along the caster's look line in quarter-block steps, up to 12
 * blocks or 24 when empowered. The march stops at Blocks.f_50083_ or at any position with a
 * non-empty collision shape, and it emits a particle every other step. If the griefing event
 * allows the caster, fire is placed at the last free position. When empowered, fire is also
 * scattered through a 5×5×5 cube. The sound plays whether or not fire was placed.
 */
package syvedor.syvedor.pyromancies.pyromancies;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

import syvedor.syvedor.pyromancies.PyromancyBase;

public class Embers extends PyromancyBase {
    @Override
    public int getCooldown() {
        return 80;
    }

    @Override
    public PyrmancyTexture getTextureForPyromancy() {
        return PyrmancyTexture.NONE;
    }

    @Override
    public boolean isLordPyromancy() {
        return false;
    }

    @Override
    public PyromancyType getPyromancyType() {
        return PyromancyType.NORMAL;
    }

    @Override
    public void cast(LivingEntity player, Level level, ItemStack stack, boolean isEmpowered) {
        if (level.f_46443_) return;

        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        double range = isEmpowered ? 24.0D : 12.0D;
        Vec3 start = player.m_146892_();
        Vec3 look = player.m_20154_();
        BlockPos lastFree = null;
        int stepCount = 0;

        // Starting half a block out skips the eye position itself. A 12-block range takes 47
        // steps, from 0.5 to 12.0.
        for (double d = 0.5D; d <= range; d += 0.25D) {
            Vec3 p = start.m_82549_(look.m_82490_(d));
            BlockPos pos = BlockPos.m_274446_(p);
            BlockState state = serverLevel.m_8055_(pos);

            // If the very first step is blocked, lastFree stays null and no fire is placed.
            if (state.m_60713_(Blocks.f_50083_)) break;
            if (!state.m_60812_(serverLevel, pos).m_83281_()) break;

            lastFree = pos;

            if (stepCount % 2 == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123744_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.03D, 0.03D, 0.03D, 0.0D);
            }
            stepCount++;
        }

        if (lastFree != null && ForgeEventFactory.getMobGriefingEvent(serverLevel, player)) {
            placeFire(serverLevel, lastFree, isEmpowered ? 2 : 0);
            serverLevel.m_8767_(ParticleTypes.f_123744_, lastFree.m_123341_() + 0.5D, lastFree.m_123342_() + 0.5D, lastFree.m_123343_() + 0.5D, 10, 0.3D, 0.3D, 0.3D, 0.03D);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.8F, 0.7F);
    }

    private void placeFire(ServerLevel serverLevel, BlockPos center, int radius) {
        BlockState fire = Blocks.f_50083_.m_49966_();
        // The cube spans center ± radius. Radius 0 covers only the center, and radius 2 covers 125
        // positions.
        Iterable<BlockPos> positions = BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius));
        for (BlockPos pos : positions) {
            // The center is always tried. Every other position is skipped when the random float
            // exceeds 0.5.
            if (!pos.equals(center) && serverLevel.f_46441_.m_188501_() > 0.5F) continue;

            BlockPos base = pos.m_7949_();
            // Tries the position and the two below it, and takes the first one that is empty and
            // where fire can survive. This lets flames drop onto a floor up to two blocks down.
            for (int d = 0; d < 3; d++) {
                BlockPos candidate = base.m_6625_(d);
                if (serverLevel.m_46859_(candidate) && fire.m_60710_(serverLevel, candidate)) {
                    serverLevel.m_46597_(candidate, fire);
                    break;
                }
            }
        }
    }
}
