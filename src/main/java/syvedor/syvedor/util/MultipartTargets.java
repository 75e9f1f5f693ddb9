package syvedor.syvedor.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.entity.PartEntity;

/**
 * Utility for "find all living entities in a region" queries that also counts
 * living entities whose {@link PartEntity} hitboxes overlap the region.
 *
 * <p>This helper queries both living entities and part entities, maps part
 * entities back to their owning living entity, and dedupes.
 */
public final class MultipartTargets {

    private MultipartTargets() {}

    /** Reach used when scanning the inflated AABB for part entities. */
    public static final double DEFAULT_PART_REACH = 16.0;

    /**
     * Returns every living entity that overlaps {@code scanBox}, mapping part
     * entity hits back to their owning entity. Dead owners, non-{@link LivingEntity}
     * owners and owners rejected by {@code filter} are skipped.
     */
    public static List<LivingEntity> livingIn(Level level, AABB scanBox, Predicate<LivingEntity> filter) {
        return livingIn(level, scanBox, filter, DEFAULT_PART_REACH);
    }

    public static List<LivingEntity> livingIn(Level level, AABB scanBox, Predicate<LivingEntity> filter, double partReach) {
        // LinkedHashSet keeps first-seen order and drops owners found both directly and through
        // parts, or through several parts.
        Set<LivingEntity> found = new LinkedHashSet<>();

        // Direct living entities in the box.
        found.addAll(level.m_6443_(LivingEntity.class, scanBox, filter));

        // Part-entity path. Search a box padded by partReach, then keep only
        // parts whose bounding box overlaps the original (unpadded) scan box.
        AABB reach = scanBox.m_82400_(partReach);
        for (Entity e : level.m_6249_((Entity) null, reach, x -> x instanceof PartEntity<?>)) {
            // The overlap test uses the unpadded scanBox, so padding only widens the search and
            // never the hit area.
            if (!e.m_20191_().m_82381_(scanBox)) continue;
            Entity parent = ((PartEntity<?>) e).getParent();
            // The filter and the alive check apply to the owner, not the part. Parts with a
            // non-living owner are dropped.
            if (parent instanceof LivingEntity living
                    && living.m_6084_()
                    && filter.test(living)) {
                found.add(living);
            }
        }

        // Returns a new list each call: direct hits come first, then owners found only through
        // parts.
        return new ArrayList<>(found);
    }
}
