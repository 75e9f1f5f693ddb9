// Stand-in for Minecraft's ProjectileUtil: only what syvedor calls; not the real game.
package net.minecraft.world.entity.projectile;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
public final class ProjectileUtil {
    private ProjectileUtil() {
    }
    // What the entity meets moving by its delta movement this tick: the first non-air block on the
    // way, or an accepted entity whose box the path crosses before that; a MISS at the end otherwise.
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Level level = projectile.m_9236_();
        Vec3 delta = projectile.m_20184_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(delta);
        HitResult hit = clipBlocks(level, from, to);
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        EntityHitResult entityHit = m_37304_(level, projectile, from, to, projectile.m_20191_().m_82369_(delta).m_82400_(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }
    // The nearest entity (other than the given one) accepted by the filter whose box, grown by 0.3,
    // the segment crosses; null if none.
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        for (Entity e : level.m_6249_(projectile, box, filter)) {
            Optional<Vec3> at = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (at.isPresent() && from.m_82557_(at.get()) < best) {
                best = from.m_82557_(at.get());
                found = e;
            }
        }
        return found == null ? null : new EntityHitResult(found);
    }
    // The nearest accepted entity whose box the segment crosses (or which holds its start) within
    // the squared distance; null if none.
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        double best = maxDistSqr;
        EntityHitResult found = null;
        for (Entity e : shooter.m_9236_().m_6249_(shooter, box, filter)) {
            AABB bb = e.m_20191_();
            if (bb.m_82390_(from)) {
                if (best >= 0.0) {
                    best = 0.0;
                    found = new EntityHitResult(e, from);
                }
                continue;
            }
            Optional<Vec3> at = bb.m_82371_(from, to);
            if (at.isPresent() && from.m_82557_(at.get()) < best) {
                best = from.m_82557_(at.get());
                found = new EntityHitResult(e, at.get());
            }
        }
        return found;
    }
    // Steps along the segment a tenth of a block at a time; the face is the side it entered by.
    private static HitResult clipBlocks(Level level, Vec3 from, Vec3 to) {
        Vec3 d = to.m_82546_(from);
        int steps = Math.max(1, (int) Math.ceil(d.m_82553_() * 10.0));
        BlockPos last = BlockPos.m_274446_(from);
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.m_82549_(d.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274446_(p);
            if (pos.equals(last)) continue;
            if (!level.m_8055_(pos).m_60795_()) return new BlockHitResult(p, entered(last, pos), pos, false);
            last = pos;
        }
        return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274446_(to));
    }
    private static Direction entered(BlockPos from, BlockPos to) {
        if (to.m_123342_() != from.m_123342_()) return to.m_123342_() > from.m_123342_() ? Direction.DOWN : Direction.UP;
        if (to.m_123341_() != from.m_123341_()) return to.m_123341_() > from.m_123341_() ? Direction.WEST : Direction.EAST;
        return to.m_123343_() > from.m_123343_() ? Direction.NORTH : Direction.SOUTH;
    }
}
