package syvedor.syvedor.blocks.altars.fire_gateway;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

/**
 * Teleporter for the Fire Tornado's destination.
 *
 * Lands the entity on a safe spot within a radius around a centre point, and
 * builds a tiny platform as a last resort.
 */
public class FireTornadoTeleporter implements ITeleporter {
    /**
     * Number of random columns tried before giving up and building the fallback platform.
     */
    private static final int ATTEMPTS = 64;

    private final int centerX;
    private final int centerZ;
    /** Horizontal search radius around the centre. */
    private final int radius;

    public FireTornadoTeleporter(int centerX, int centerZ, int radius) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.radius = radius;
    }

    @Override
    public PortalInfo getPortalInfo(Entity entity, ServerLevel dest,
                                    Function<ServerLevel, PortalInfo> defaultPortalInfo) {
        BlockPos spot = findSafeSpot(dest);
        // +0.5 centres the entity in the column. The feet block's y is used as is, so the entity
        // stands on top of the floor block.
        return new PortalInfo(
            new Vec3(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5),
            Vec3.f_82478_, entity.m_146908_(), entity.m_146909_());
    }

    @Override
    public Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld,
                              float yaw, Function<Boolean, Entity> repositionEntity) {
        // false means no portal is created at the destination.
        return repositionEntity.apply(false);
    }

    @Override
    public boolean playTeleportSound(ServerPlayer player, ServerLevel sourceWorld,
                                     ServerLevel destWorld) {
        // false suppresses the default teleport sound.
        return false;
    }

    @Override
    public boolean isVanilla() {
        return false;
    }

    /**
     * A sturdy floor with two blocks of free space above it, at a random
     * column within the radius.
     */
    private BlockPos findSafeSpot(ServerLevel level) {
        boolean ceiling = level.m_6042_().f_63856_();
        for (int i = 0; i < ATTEMPTS; i++) {
            // The bound radius * 2 + 1 gives offsets from -radius to +radius inclusive. For
            // example, radius 4 gives bound 9, so values 0..8 shift to -4..4. Radius 0 always
            // picks the centre. Assumes radius >= 0.
            int x = centerX + level.f_46441_.m_188503_(radius * 2 + 1) - radius;
            int z = centerZ + level.f_46441_.m_188503_(radius * 2 + 1) - radius;
            // Make sure the column's chunk is loaded.
            level.m_6325_(x >> 4, z >> 4);

            // If maxY ends up below minY, the scan below runs zero times and this attempt is
            // spent.
            int minY, maxY;
            if (ceiling) {
                minY = level.m_5736_() + 1;
                maxY = level.m_141937_() + level.m_6042_().f_63865_() - 8;
            } else {
                minY = level.m_141937_() + 2;
                maxY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            }
            // With a ceiling, scan upward from above sea level; otherwise scan
            // down from the surface.
            for (int y = 0; y <= maxY - minY; y++) {
                // y counts steps from the starting end, so both directions test the same maxY -
                // minY + 1 heights.
                BlockPos feet = new BlockPos(x, ceiling ? minY + y : maxY - y, z);
                if (isSafe(level, feet)) {
                    return feet;
                }
            }
        }
        // Reached only after all 64 columns failed. From here on the world is edited.
        return buildFallbackPlatform(level);
    }

    /** Solid supporting blocks, empty feet/head space and no lava nearby. */
    private static boolean isSafe(ServerLevel level, BlockPos feet) {
        BlockPos floor = feet.m_7495_();
        BlockState floorState = level.m_8055_(floor);
        if (!floorState.m_60783_(level, floor, Direction.UP)) {
            return false;
        }
        // Not on a magma block or fire.
        if (floorState.m_60713_(Blocks.f_50450_) || floorState.m_204336_(BlockTags.f_13076_)) {
            return false;
        }
        // Fluid also counts as blocked here, so water columns are rejected as well.
        for (BlockPos p : new BlockPos[] { feet, feet.m_7494_() }) {
            BlockState s = level.m_8055_(p);
            if (!s.m_60812_(level, p).m_83281_() || !level.m_6425_(p).m_76178_()
                || s.m_204336_(BlockTags.f_13076_)) {
                return false;
            }
        }
        // No lava near the feet.
        for (BlockPos p : BlockPos.m_121940_(feet.m_7918_(-3, -2, -3), feet.m_7918_(3, 1, 3))) {
            if (level.m_6425_(p).m_205070_(FluidTags.f_13132_)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Last resort: build a 3x3 platform with two blocks of headroom at the
     * centre, so the player always has solid ground.
     */
    private BlockPos buildFallbackPlatform(ServerLevel level) {
        // The platform goes at the centre column, ignoring radius, at the higher of the two lower
        // bounds.
        int y = Math.max(level.m_141937_() + 8, level.m_5736_() + 10);
        BlockPos base = new BlockPos(centerX, y, centerZ);
        level.m_6325_(base.m_123341_() >> 4, base.m_123343_() >> 4);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // This overwrites whatever is there. One floor layer and two clear layers match
                // the headroom isSafe requires.
                level.m_46597_(base.m_7918_(dx, -1, dz), Blocks.f_50080_.m_49966_());
                level.m_46597_(base.m_7918_(dx, 0, dz), Blocks.f_50016_.m_49966_());
                level.m_46597_(base.m_7918_(dx, 1, dz), Blocks.f_50016_.m_49966_());
            }
        }
        return base;
    }
}
